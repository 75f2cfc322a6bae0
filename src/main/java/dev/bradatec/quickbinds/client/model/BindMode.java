/*
 * The three bind modes; new binds start in PRESS, stored names are read back with valueOf, and
 * getDisplayName resolves each translation key.
 */
package dev.bradatec.quickbinds.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum BindMode {
    PRESS("quickbinds.mode.press"),
    TOGGLE("quickbinds.mode.toggle"),
    HOLD("quickbinds.mode.hold");
    private final String translationKey;
    BindMode(String translationKey) { this.translationKey = translationKey; }
    public String getDisplayName() { return class_2561.method_43471(translationKey).getString(); }
}
