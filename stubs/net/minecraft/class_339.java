// Stand-in for Minecraft's ClickableWidget: a widget that a screen draws as one line of text and that
// the host can click; an inactive one ignores clicks.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    protected final class_2561 message;
    boolean focused;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    /**
     * The tooltip is ignored here; Minecraft keeps and shows it.
     */
    public void method_47400(class_7919 tooltip) {
    }

    public boolean method_25370() {
        return focused;
    }

    public boolean method_25400(class_11905 input) {
        return false;
    }

    public boolean method_25404(class_11908 input) {
        return false;
    }

    /** The text the widget shows, less formatting codes. */
    public String shown() {
        return message.getString().replaceAll("§.", "");
    }

    /** What a mouse click on the widget does. */
    public abstract void click();

    public abstract void render(class_332 context);
}
