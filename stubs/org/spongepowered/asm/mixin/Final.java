// Stand-in for the Mixin framework's @Final marker on shadowed final fields.
package org.spongepowered.asm.mixin;

public @interface Final {
}
