/*
 * Runs a mouse-click step of a bind. buttonCode 0 picks client.field_1690.field_1886 and 1 picks
 * field_1904. The step calls method_23481(true) on that binding and queues it in
 * mouseKeysToRelease for a later release.
 */
package dev.bradatec.quickbinds.client.action;

import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class MouseClickAction implements ActionExecutor {
    // Mouse key bindings pressed by this action that still have to be released
    public static final List<class_304> mouseKeysToRelease = new ArrayList<>();

    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        if (client.field_1724 == null || action == null) return;

        // Any other code, such as a negative value or 2, is ignored, and nothing is queued.
        if (action.buttonCode != 0 && action.buttonCode != 1) return;

        class_304 key = (action.buttonCode == 0) ? client.field_1690.field_1886 : client.field_1690.field_1904;

        key.method_23481(true);

        mouseKeysToRelease.add(key);
    }

    @Override
    public ActionType getType() {
        return ActionType.MOUSE_CLICK;
    }
}
