// Stand-in for Minecraft's Text: literal or translatable text, resolved through the loaded language.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    /** The game's language: translation key to text, with %s for each argument. */
    public static final Map<String, String> language = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    /** The text as shown; an unknown key shows as the key. */
    public String getString() {
        if (key == null) return literal;
        String text = language.getOrDefault(key, key);
        int from = 0;
        for (Object arg : args) {
            // Only plain %s is filled; Minecraft also fills %1$s and reads %% as a percent sign.
            int at = text.indexOf("%s", from);
            if (at < 0) break;
            String value = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            text = text.substring(0, at) + value + text.substring(at + 2);
            from = at + value.length();
        }
        return text;
    }

    public class_5481 method_30937() {
        return new class_5481(getString());
    }
}
