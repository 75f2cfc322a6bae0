/*
 * Executor for TITLE: resolves placeholders in the action value and hands non-empty text to
 * client.field_1705.method_34004. A null client.field_1724, action or value returns before
 * parsing.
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
public class TitleAction implements ActionExecutor {
    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        if (client.field_1724 == null || action == null || action.value == null) return;
        String val = PlaceholderParser.parse(action.value, client);
        // A value that parses to empty, such as "", shows nothing.
        if (val.isEmpty()) return;
        client.field_1705.method_34004(class_2561.method_43470(val));
    }

    @Override
    public ActionType getType() {
        return ActionType.TITLE;
    }
}
