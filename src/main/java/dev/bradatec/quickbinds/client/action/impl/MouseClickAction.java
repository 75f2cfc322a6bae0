/*
 * Emulates a mouse click for buttonCode 0 or 1: sets field_1886 (for 0) or field_1904 (for 1) of
 * client.field_1690 pressed, counts a click on that code, and queues the binding in
 * mouseKeysToRelease.
 */
package dev.bradatec.quickbinds.client.action.impl;

import dev.bradatec.quickbinds.client.action.ActionExecutor;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class MouseClickAction implements ActionExecutor {
    public static final List<class_304> mouseKeysToRelease = new ArrayList<>();

    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        if (client.field_1724 == null || action == null) return;
        // Any other code, such as 2, does nothing.
        if (action.buttonCode != 0 && action.buttonCode != 1) return;

        class_304 key = action.buttonCode == 0 ? client.field_1690.field_1886 : client.field_1690.field_1904;
        key.method_23481(true);
        // A click is counted too, as for a real button press, so one-shot uses such as an attack
        // see it.
        class_304.method_1420(class_3675.class_307.field_1672.method_1447(action.buttonCode));
        // Appended once per call, so repeated clicks leave the same binding in the list several
        // times.
        mouseKeysToRelease.add(key);
    }

    @Override
    public ActionType getType() {
        return ActionType.MOUSE_CLICK;
    }
}
