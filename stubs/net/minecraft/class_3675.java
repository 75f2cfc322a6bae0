// Stand-in for Minecraft's InputUtil: keys by type and code, with a readable name computed from the code.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668, // keyboard key
        field_1672; // mouse button

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public record class_306(class_307 type, int code) {
        /**
         * Names are fixed English text built here, while Minecraft's key gives translatable text,
         * so its name follows the game's language.
         */
        public class_2561 method_27445() {
            return class_2561.method_43470(type == class_307.field_1672 ? "Mouse " + (code + 1) : keyName());
        }

        private String keyName() {
            return switch (code) {
                case 32 -> "Space";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 258 -> "Tab";
                case 259 -> "Backspace";
                case 262 -> "Right";
                case 263 -> "Left";
                case 264 -> "Down";
                case 265 -> "Up";
                case 340 -> "Left Shift";
                case 341 -> "Left Control";
                case 342 -> "Left Alt";
                case 344 -> "Right Shift";
                case 345 -> "Right Control";
                case 346 -> "Right Alt";
                default -> code >= 290 && code <= 314 ? "F" + (code - 289)
                        : code > 32 && code < 127 ? String.valueOf((char) code) : "Key " + code;
            };
        }
    }
}
