/*
 * Stands for a wait step. execute has an empty body, so running it has no effect, and only getType
 * marks it as ActionType.WAIT.
 */
package dev.bradatec.quickbinds.client.action;

import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class WaitAction implements ActionExecutor {
    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
    }

    @Override
    public ActionType getType() {
        return ActionType.WAIT;
    }
}
