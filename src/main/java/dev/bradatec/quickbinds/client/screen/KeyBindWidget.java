/*
 * Polls the keyboard at the end of every client tick and turns raw key state into press and
 * release events for BindManager. A static set remembers which key codes were down on the last
 * poll, so each change is reported once. Nothing runs until register is called.
 */
package dev.bradatec.quickbinds.client.screen;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.ActionStage;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeyBindWidget {
    /**
     * Holds the key codes seen down on the previous poll. It persists across ticks and is only
     * changed inside the tick callback.
     */
    private static final Set<Integer> pressedKeys = new HashSet<>();
    
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While this early return holds, keys stay in the set. So a key released during that
            // time gets its ON_RELEASE on the first polled tick afterwards.
            if (client.field_1724 == null || client.field_1755 != null) {
                return;
            }
            
            long windowHandle = class_310.method_1551().method_22683().method_4490();
            
            // Check each key from 32 to 348
            for (int key = 32; key <= 348; key++) {
                boolean isPressed = GLFW.glfwGetKey(windowHandle, key) == GLFW.GLFW_PRESS;
                
                // For example, a key held for three ticks yields one ON_PRESS on the first tick
                // and nothing on the next two.
                if (isPressed && !pressedKeys.contains(key)) {
                    // Key was just pressed
                    pressedKeys.add(key);
                    BindManager.handleInput(key, ActionStage.ON_PRESS);
                } else if (!isPressed && pressedKeys.contains(key)) {
                    // Key was just released
                    pressedKeys.remove(key);
                    BindManager.handleInput(key, ActionStage.ON_RELEASE);
                }
            }
        });
    }
}
