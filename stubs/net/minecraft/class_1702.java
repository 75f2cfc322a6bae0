// Stand-in for Minecraft's HungerManager.
package net.minecraft;

public class class_1702 {
    private final int foodLevel = 18;

    public int method_7586() {
        // Always 18 here; Minecraft's hunger starts at 20 and changes in play.
        return foodLevel;
    }
}
