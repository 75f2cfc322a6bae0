/*
 * Emulates a press of the key in buttonCode: it finds the first binding in
 * client.field_1690.field_1839 that matches the code, sets it pressed, counts one press through
 * class_304.method_1420, and records the code in keysToRelease. That list is public, static shared
 * state to which this class only adds.
 */
package dev.bradatec.quickbinds.client.action.impl;

import dev.bradatec.quickbinds.client.action.ActionExecutor;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class KeyPressAction implements ActionExecutor {
    public static final List<Integer> keysToRelease = new ArrayList<>();

    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        if (action == null || action.buttonCode < 0) return;

        // Computed before the search but only used once a binding matches.
        class_3675.class_306 inputKey = class_3675.class_307.field_1668.method_1447(action.buttonCode);

        class_304 target = null;
        for (class_304 k : client.field_1690.field_1839) {
            // Only the first match is pressed, so two bindings on one code get a single press.
            if (k.method_1417(new class_11908(action.buttonCode, 0, 0))) {
                target = k;
                break;
            }
        }

        if (target != null) {
            target.method_23481(true);
            class_304.method_1420(inputKey);
            // Repeated presses append the same code again; the list keeps duplicates.
            keysToRelease.add(action.buttonCode);
        }
    }

    @Override
    public ActionType getType() {
        return ActionType.KEY_PRESS;
    }
}
