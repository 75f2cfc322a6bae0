// Stand-in for Minecraft's RegistryEntry: a registered value by its key.
package net.minecraft;

import java.util.Optional;

public record class_6880(class_5321 key) {
    public Optional<class_5321> method_40230() {
        // Always present here; Minecraft's direct entries have no key.
        return Optional.of(key);
    }
}
