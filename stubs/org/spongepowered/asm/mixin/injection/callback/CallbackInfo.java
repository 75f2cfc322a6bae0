// Stand-in for the Mixin framework's callback info, handed to every injected handler.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * There is no cancel here, unlike Mixin's CallbackInfo.
 */
public class CallbackInfo {
}
