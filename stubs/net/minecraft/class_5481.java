// Stand-in for Minecraft's OrderedText: one line of text ready to draw.
package net.minecraft;

/**
 * A plain string here; Minecraft's is an interface over styled characters.
 */
public final class class_5481 {
    public static final class_5481 field_26385 = new class_5481("");

    public final String text;

    public class_5481(String text) {
        this.text = text;
    }
}
