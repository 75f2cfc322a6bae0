// Stand-in for Minecraft's TextRenderer: a fixed width per character, lines wrapped at word boundaries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            // Every character counts six pixels here, unlike Minecraft, whose glyphs vary in
            // width.
            if (!line.isEmpty() && joined.replaceAll("§.", "").length() * CHAR_WIDTH > width) {
                lines.add(new class_5481(line));
                line = word;
            } else {
                line = joined;
            }
        }
        lines.add(new class_5481(line));
        return lines;
    }
}
