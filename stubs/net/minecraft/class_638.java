// Stand-in for Minecraft's ClientWorld: the overworld, plains everywhere.
package net.minecraft;

public class class_638 {
    private final class_5321 dimension = new class_5321(class_2960.method_60655("minecraft", "overworld"));
    private final class_6880 biome = new class_6880(new class_5321(class_2960.method_60655("minecraft", "plains")));

    public class_5321 method_27983() {
        return dimension;
    }

    /**
     * The position is ignored: plains everywhere, unlike a real world.
     */
    public class_6880 method_23753(class_2338 pos) {
        return biome;
    }
}
