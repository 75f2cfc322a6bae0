// Stand-in for the Mixin framework's @Inject: a handler run inside the named target methods.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    String[] method();

    At[] at();
}
