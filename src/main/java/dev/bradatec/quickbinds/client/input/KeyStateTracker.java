/*
 * Polls GLFW key state once per client tick and turns each key's changes into
 * BindManager.handleInput calls. pressedKeys and holdProcessed remember what has already been
 * reported. A key gives ON_PRESS on the first tick it is down, MAIN_ACTION once on the next tick
 * it is still down, and ON_RELEASE on the tick it goes up.
 */
package dev.bradatec.quickbinds.client.input;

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
public class KeyStateTracker {
    private static final Set<Integer> pressedKeys = new HashSet<>();
    private static final Set<Integer> holdProcessed = new HashSet<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Polling stops completely here, so both sets keep their contents. A key released
            // during this time reports ON_RELEASE only once polling starts again.
            if (client.field_1724 == null || client.field_1755 != null) {
                return;
            }

            long window = class_310.method_1551().method_22683().method_4490();

            // 32 to 348 is GLFW's keyboard range, from space to GLFW_KEY_LAST.
            for (int key = 32; key <= 348; key++) {
                int state = GLFW.glfwGetKey(window, key);
                boolean isDown = state == GLFW.GLFW_PRESS;

                if (isDown && !pressedKeys.contains(key)) {
                    pressedKeys.add(key);
                    holdProcessed.remove(key);

                    BindManager.handleInput(key, ActionStage.ON_PRESS);

                } else if (isDown && pressedKeys.contains(key) && !holdProcessed.contains(key)) {
                    holdProcessed.add(key);

                    BindManager.handleInput(key, ActionStage.MAIN_ACTION);

                } else if (!isDown && pressedKeys.contains(key)) {
                    pressedKeys.remove(key);
                    holdProcessed.remove(key);

                    BindManager.handleInput(key, ActionStage.ON_RELEASE);
                }
            }
        });
    }
}
