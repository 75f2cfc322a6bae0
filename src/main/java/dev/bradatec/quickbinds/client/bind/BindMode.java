/*
 * Names the three ways a bind reacts to its keys; BindEntry stores the constant name and restores
 * it with valueOf, so renaming one makes saved binds fail to load.
 */
package dev.bradatec.quickbinds.client.bind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum BindMode {
    PRESS("quickbinds.mode.press"),
    TOGGLE("quickbinds.mode.toggle"),
    HOLD("quickbinds.mode.hold");

    private final String translationKey;

    BindMode(String translationKey) {
        this.translationKey = translationKey;
    }

    public String getDisplayName() {
        return class_2561.method_43471(translationKey).getString();
    }
}
