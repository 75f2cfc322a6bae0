// Stand-in for Minecraft's TextFieldWidget: text typed at its end while focused (Backspace deletes),
// kept to its max length, with a listener told of every change, setText included.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!focused) return false;
        if (text.length() < maxLength) method_1852(text + Character.toString(input.codepoint()));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only Backspace (259) edits here; Minecraft's field also handles Delete, arrows and
        // selection.
        if (!focused || input.comp_4795() != 259) return false;
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public String shown() {
        return text;
    }

    /** A click gives the field the focus, which the screen does. */
    @Override
    public void click() {
    }

    @Override
    public void render(class_332 context) {
        String shown = text.isEmpty() && placeholder != null ? "(" + placeholder.getString() + ")" : text;
        context.draw((focused ? "field*: " : "field: ") + shown);
    }
}
