// Stand-in for Minecraft's Keyboard: takes the key and character events of the keyboard device, and
// holds the clipboard.
package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

public class class_309 {
    private final class_310 field_1678;
    /** The system clipboard. */
    public String clipboard = "";

    public class_309(class_310 client) {
        this.field_1678 = client;
    }

    /** GLFW's key callback: action 1 is a press and 0 a release. */
    public void method_1466(long window, int action, class_11908 input) {
        Mixins.injectHead(this, "method_1466", window, action, input);
        class_437 screen = field_1678.field_1755;
        if (screen != null) {
            if (action == 1) screen.method_25404(input);
            return;
        }
        class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(input.comp_4795());
        // A repeat (action 2) releases here; Minecraft keeps the key down on repeat.
        class_304.setKeyPressed(key, action == 1);
        if (action == 1) class_304.method_1420(key);
    }

    /** GLFW's character callback. */
    public void onChar(class_11905 input) {
        if (field_1678.field_1755 != null) field_1678.field_1755.method_25400(input);
    }

    public void method_1455(String text) {
        clipboard = text;
        field_1678.record("clipboard: " + text);
    }

    public String method_1460() {
        return clipboard;
    }
}
