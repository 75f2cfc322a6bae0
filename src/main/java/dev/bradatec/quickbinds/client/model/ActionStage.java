/*
 * Names the three stages a bind's actions are grouped under; the keyboard hook reports ON_PRESS
 * and ON_RELEASE, and getDisplayName resolves each translation key into shown text.
 */
package dev.bradatec.quickbinds.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum ActionStage {
    ON_PRESS("quickbinds.stage.on_press"),
    MAIN_ACTION("quickbinds.stage.main_action"),
    ON_RELEASE("quickbinds.stage.on_release");

    private final String translationKey;
    ActionStage(String key) { this.translationKey = key; }
    public String getDisplayName() { return class_2561.method_43471(translationKey).getString(); }
}
