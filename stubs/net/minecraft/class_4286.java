// Stand-in for Minecraft's CheckboxWidget: drawn as [x] or [ ] and its text, toggled by a click.
package net.minecraft;

public class class_4286 extends class_339 {
    private boolean checked;
    private final class_8930 callback;

    private class_4286(class_2561 message, boolean checked, class_8930 callback) {
        super(message);
        this.checked = checked;
        this.callback = callback;
    }

    /**
     * The text renderer is ignored here, while Minecraft's builder uses it to size the checkbox to
     * its text.
     */
    public static class_8931 method_54787(class_2561 message, class_327 textRenderer) {
        return new class_8931(message);
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void click() {
        if (!field_22763) return;
        checked = !checked;
        if (callback != null) callback.onValueChange(this, checked);
    }

    @Override
    public void render(class_332 context) {
        context.draw((checked ? "[x] " : "[ ] ") + shown());
    }

    public interface class_8930 {
        void onValueChange(class_4286 checkbox, boolean checked);
    }

    public static class class_8931 {
        private final class_2561 message;
        private boolean checked;
        private class_8930 callback;

        private class_8931(class_2561 message) {
            this.message = message;
        }

        /**
         * The position is ignored, while Minecraft's builder places the checkbox there.
         */
        public class_8931 method_54789(int x, int y) {
            return this;
        }

        public class_8931 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_8931 method_54791(class_8930 callback) {
            this.callback = callback;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(message, checked, callback);
        }
    }
}
