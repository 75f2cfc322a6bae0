/*
 * Lists the four kinds of step a bind can hold; BindEntry saves each by constant name and restores
 * it with valueOf, so renaming a constant breaks saved binds.
 */
package dev.bradatec.quickbinds.client.bind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum ActionType {
    SEND_MESSAGE("quickbinds.action.message"),
    MOUSE_CLICK("quickbinds.action.mouse"),
    KEY_PRESS("quickbinds.action.key"),
    WAIT("quickbinds.action.wait");

    private final String translationKey;

    ActionType(String key) {
        this.translationKey = key;
    }

    public String getDisplayName() {
        return class_2561.method_43471(translationKey).getString();
    }
}
