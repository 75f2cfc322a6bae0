// Stand-in for the Mixin framework's @Shadow: the field mirrors the target's field of the same name.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Shadow {
}
