// Stand-in for LWJGL's GLFW: the key state of each window, as the stand-in keyboard device sets it.
package org.lwjgl.glfw;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_ESCAPE = 256;

    private static final Map<Long, Set<Integer>> keysDown = new HashMap<>();

    public static int glfwGetKey(long window, int key) {
        return keysDown.getOrDefault(window, Set.of()).contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** The keyboard device: a key of the window goes down or up. */
    public static void setKey(long window, int key, boolean down) {
        Set<Integer> keys = keysDown.computeIfAbsent(window, w -> new HashSet<>());
        if (down) keys.add(key);
        else keys.remove(key);
    }
}
