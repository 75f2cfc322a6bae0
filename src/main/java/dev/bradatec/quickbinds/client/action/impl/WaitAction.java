/*
 * Executor for WAIT whose execute does nothing; ActionFactory.execute returns on WAIT before its
 * lookup, so the factory never calls it.
 */
package dev.bradatec.quickbinds.client.action.impl;

import dev.bradatec.quickbinds.client.action.ActionExecutor;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class WaitAction implements ActionExecutor {
    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        // No-op
    }

    @Override
    public ActionType getType() {
        return ActionType.WAIT;
    }
}
