// Stand-in for Minecraft's GameOptions: the game's key bindings, to which mods add theirs.
package net.minecraft;

public class class_315 {
    private static final class_304.class_11900 GAMEPLAY = category("gameplay");
    private static final class_304.class_11900 MOVEMENT = category("movement");
    private static final class_304.class_11900 INVENTORY = category("inventory");

    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, GAMEPLAY);
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, GAMEPLAY);
    /**
     * Only five bindings here; Minecraft's options list every game binding, with these same
     * default keys.
     */
    public class_304[] field_1839 = {
            field_1886,
            field_1904,
            new class_304("key.jump", class_3675.class_307.field_1668, 32, MOVEMENT),
            new class_304("key.inventory", class_3675.class_307.field_1668, 69, INVENTORY),
            new class_304("key.drop", class_3675.class_307.field_1668, 81, INVENTORY)
    };

    private static class_304.class_11900 category(String name) {
        return class_304.class_11900.method_74698(class_2960.method_60655("minecraft", name));
    }
}
