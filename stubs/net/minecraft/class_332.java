// Stand-in for Minecraft's DrawContext: collects, in order, the text that a screen draws, less
// formatting codes; shapes draw no text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        draw(text.getString());
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        draw(text.getString());
    }

    public void method_35720(class_327 renderer, class_5481 text, int x, int y, int color) {
        draw(text.text);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void draw(String text) {
        lines.add(text.replaceAll("§.", ""));
    }
}
