// Stand-in for Minecraft's ClientPlayerInteractionManager: the player's game mode.
package net.minecraft;

public class class_636 {
    /**
     * Always survival here; Minecraft follows the server's game mode.
     */
    private final class_1934 gameMode = class_1934.SURVIVAL;

    public class_1934 method_2920() {
        return gameMode;
    }
}
