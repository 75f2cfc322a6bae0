// Stand-in for Minecraft's Direction, by the name it is written with.
package net.minecraft;

public enum class_2350 {
    NORTH("north");

    private final String name;

    class_2350(String name) {
        this.name = name;
    }

    public String method_15434() {
        return name;
    }
}
