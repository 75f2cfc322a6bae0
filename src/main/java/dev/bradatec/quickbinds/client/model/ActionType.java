/*
 * Lists the kinds of step a bind action can perform, with getDisplayName resolving each
 * translation key for display.
 */
package dev.bradatec.quickbinds.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum ActionType {
    /**
     * Names are saved with name() and loaded with valueOf, so renaming a constant makes saved
     * actions using it fail to load.
     */
    SEND_MESSAGE("quickbinds.action.message"),
    MOUSE_CLICK("quickbinds.action.mouse"),
    KEY_PRESS("quickbinds.action.key"),
    WAIT("quickbinds.action.wait"),
    SOUND("quickbinds.action.sound"),
    TITLE("quickbinds.action.title"),
    SUBTITLE("quickbinds.action.subtitle"),
    ACTION_BAR("quickbinds.action.action_bar");

    private final String translationKey;
    ActionType(String key) { this.translationKey = key; }
    public String getDisplayName() { return class_2561.method_43471(translationKey).getString(); }
}
