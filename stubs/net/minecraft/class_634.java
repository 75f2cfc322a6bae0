// Stand-in for Minecraft's ClientPlayNetworkHandler: the chat messages and commands sent are recorded.
package net.minecraft;

public class class_634 {
    /**
     * Only recorded here; Minecraft sends a packet to the server.
     */
    public void method_45729(String message) {
        class_310.method_1551().record("chat: " + message);
    }

    public void method_45730(String command) {
        class_310.method_1551().record("command: " + command);
    }
}
