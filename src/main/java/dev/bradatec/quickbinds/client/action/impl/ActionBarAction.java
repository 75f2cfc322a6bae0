/*
 * Executor for ACTION_BAR: resolves placeholders in the action value and passes the text to
 * client.field_1724.method_7353 with the flag true.
 */
package dev.bradatec.quickbinds.client.action.impl;

import dev.bradatec.quickbinds.client.action.ActionExecutor;
import dev.bradatec.quickbinds.client.action.PlaceholderParser;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ActionBarAction implements ActionExecutor {
    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        // The field_1724 check also guards the call below, where it is dereferenced.
        if (client.field_1724 == null || action == null || action.value == null) return;
        String val = PlaceholderParser.parse(action.value, client);
        // An empty value such as "" parses to "" and shows nothing.
        if (val.isEmpty()) return;
        client.field_1724.method_7353(class_2561.method_43470(val), true);
    }

    @Override
    public ActionType getType() {
        return ActionType.ACTION_BAR;
    }
}
