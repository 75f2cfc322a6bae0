// Stand-in for Minecraft's Window: its GLFW handle and its GUI size.
package net.minecraft;

public class class_1041 {
    public final int width = 960;
    public final int height = 540;

    public long method_4490() {
        // A fixed handle, where Minecraft gives the window's GLFW handle.
        return 1L;
    }
}
