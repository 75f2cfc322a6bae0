/*
 * Pairs each of two bind kinds with a key string; getDisplayName passes that key to
 * class_2561.method_43471 and returns the result of getString.
 */
package dev.bradatec.quickbinds.client.bind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum BindType {
    SEND_MESSAGE("quickbinds.type.send_message"),
    MOUSE_CLICK("quickbinds.type.mouse_click");

    private final String translationKey;

    BindType(String translationKey) {
        this.translationKey = translationKey;
    }

    public String getDisplayName() {
        return class_2561.method_43471(translationKey).getString();
    }
}
