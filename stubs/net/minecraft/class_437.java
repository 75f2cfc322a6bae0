// Stand-in for Minecraft's Screen: its title, size and widgets, the focused widget, and the input and
// ticks that the game hands it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    public final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 title() {
        return field_22785;
    }

    /** What the client does when it shows the screen: sizes it, clears its widgets and runs init. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.textRenderer;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        setFocused(null);
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37067() {
        children.clear();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : children) widget.render(context);
    }

    public void method_25393() {
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            method_25419();
            return true;
        }
        // There is no Tab focus navigation here, unlike Minecraft's screen.
        return focused != null && focused.method_25404(input);
    }

    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    /**
     * Always false here; Minecraft passes a scroll to the widget under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** A mouse click on one of the widgets: it takes the focus, then does what its click does. */
    public void click(class_339 widget) {
        setFocused(widget);
        widget.click();
    }

    private void setFocused(class_339 widget) {
        if (focused != null) focused.focused = false;
        focused = widget;
        if (widget != null) widget.focused = true;
    }
}
