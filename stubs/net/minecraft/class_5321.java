// Stand-in for Minecraft's RegistryKey: the identifier of a registry entry.
package net.minecraft;

/**
 * Unlike Minecraft's, this holds no registry identifier.
 */
public record class_5321(class_2960 value) {
    public class_2960 method_29177() {
        return value;
    }
}
