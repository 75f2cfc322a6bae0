package dev.bradatec.quickbinds.client.mixins;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.ActionStage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public class KeyboardMixin {

    /**
     * Shadowed from the target class; its field_1755 gates bind presses in onKey.
     */
    @Shadow @Final private class_310 field_1678;

    // Массив для отслеживания состояния каждой клавиши (348 это максимальный код GLFW)
    // Это гарантирует, что ON_PRESS и ON_RELEASE сработают ровно один раз за нажатие.
    private static final boolean[] keyDown = new boolean[349];

    @Inject(method = "method_1466", at = @At("HEAD"))
    private void onKey(long window, int action, class_11908 input, CallbackInfo ci) {
        // Presses are ignored while field_1755 on the shadowed field is non-null, so nothing starts
        // through it and no press is recorded then; a release still ends a press recorded before.
        if (this.field_1678.field_1755 != null && action != GLFW.GLFW_RELEASE) return;
        int key = input.comp_4795(); // native GLFW key code

        // Ensure the key is within the valid range for our array to avoid errors
        if (key < 0 || key > 348) return;

        // GLFW action 1 is press and 0 is release; repeat (2) falls through both branches, so
        // holding a key never re-fires ON_PRESS.
        if (action == GLFW.GLFW_PRESS) { // Key Press Down
            // Сработает ТОЛЬКО если клавиша была 'false' (не нажата)
            if (!keyDown[key]) {
                keyDown[key] = true;
                BindManager.handleInput(key, ActionStage.ON_PRESS);
            }
        } else if (action == GLFW.GLFW_RELEASE) { // Key Release Up
            // Сработает ТОЛЬКО если клавиша была 'true' (нажата).
            if (keyDown[key]) {
                // Cleared before the handler runs so a handler that re-enters with the same key
                // sees it as already released.
                keyDown[key] = false;
                BindManager.handleInput(key, ActionStage.ON_RELEASE);
            }
        }
    }
}
