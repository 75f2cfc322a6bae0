// Stand-in for Minecraft's CharInput: a typed character with its modifiers.
package net.minecraft;

public record class_11905(int codepoint, int modifiers) {
}
