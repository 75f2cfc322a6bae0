// Stand-in for Minecraft's KeyBinding: a named game action bound to a key, its pressed state and its
// count of clicks; the bindings the mod sets pressed are recorded.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final class_3675.class_306 key;
    public final class_11900 category;
    public boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        // Unlike Minecraft's constructor, this registers the binding nowhere; only field_1839
        // lists it.
        this.translationKey = translationKey;
        this.key = type.method_1447(code);
        this.category = category;
    }

    /** Takes one click, if there is one. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(class_11908 input) {
        return key.type() == class_3675.class_307.field_1668 && key.code() == input.comp_4795();
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
        if (pressed) class_310.method_1551().record("pressed: " + translationKey);
    }

    /** Counts a click on every binding bound to the key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : class_310.method_1551().field_1690.field_1839) {
            if (binding.key.equals(key)) binding.timesPressed++;
        }
    }

    /** The keyboard's part: every binding bound to the key goes down or up with it. */
    public static void setKeyPressed(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : class_310.method_1551().field_1690.field_1839) {
            if (binding.key.equals(key)) binding.pressed = pressed;
        }
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
