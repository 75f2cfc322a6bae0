// Stand-in for Minecraft's Tooltip: the text shown over a widget (the text stand-in draws no tooltips).
package net.minecraft;

public class class_7919 {
    private final class_2561 text;

    private class_7919(class_2561 text) {
        this.text = text;
    }

    public static class_7919 method_47407(class_2561 text) {
        return new class_7919(text);
    }
}
