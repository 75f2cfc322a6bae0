// Stand-in for Minecraft's ItemStack: an item's name, count and wear.
package net.minecraft;

public class class_1799 {
    private final String name;
    private final int count;
    private final int maxDamage;
    private final int damage;

    /**
     * Built from a name and numbers; Minecraft's ItemStack is built from an item.
     */
    public class_1799(String name, int count, int maxDamage, int damage) {
        this.name = name;
        this.count = count;
        this.maxDamage = maxDamage;
        this.damage = damage;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(name);
    }

    public int method_7947() {
        return count;
    }

    public int method_7936() {
        return maxDamage;
    }

    public int method_7919() {
        return damage;
    }
}
