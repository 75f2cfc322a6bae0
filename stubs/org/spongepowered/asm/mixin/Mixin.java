// Stand-in for the Mixin framework's @Mixin: names the classes a mixin is applied to.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {
    /**
     * Only value here; Mixin's own also has targets, priority and remap.
     */
    Class<?>[] value();
}
