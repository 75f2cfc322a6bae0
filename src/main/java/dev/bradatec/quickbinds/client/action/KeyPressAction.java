/*
 * Runs a key-press step of a bind. It takes the first binding in client.field_1690.field_1839 that
 * method_1417 matches against the action's buttonCode, calls method_23481(true) and
 * class_304.method_1420 on it, and records the code in keysToRelease so other code can release it
 * later.
 */
package dev.bradatec.quickbinds.client.action;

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
    // Key codes pressed by this action that still have to be released
    public static final List<Integer> keysToRelease = new ArrayList<>();

    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        // A negative buttonCode means no key is set, so the step does nothing.
        if (action == null || action.buttonCode < 0) return;

        class_3675.class_306 inputKey = class_3675.class_307.field_1668.method_1447(action.buttonCode);

        class_304 targetKey = null;
        // Only the first matching binding is used; if none matches, nothing is called and
        // keysToRelease is left unchanged.
        for (class_304 k : client.field_1690.field_1839) {
            if (k.method_1417(new class_11908(action.buttonCode, 0, 0))) {
                targetKey = k;
                break;
            }
        }

        if (targetKey != null) {
            targetKey.method_23481(true);
            class_304.method_1420(inputKey);
            keysToRelease.add(action.buttonCode);
        }
    }

    @Override
    public ActionType getType() {
        return ActionType.KEY_PRESS;
    }
}
