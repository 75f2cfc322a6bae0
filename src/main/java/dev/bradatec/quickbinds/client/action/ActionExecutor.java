package dev.bradatec.quickbinds.client.action;

import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * One implementation per ActionType, registered in ActionFactory and looked up by getType().
 */
@Environment(EnvType.CLIENT)
public interface ActionExecutor {
    /**
     * Executes the given action if possible.
     *
     * @param action The action to execute.
     * @param client The Minecraft client instance.
     */
    void execute(BindEntry.BindAction action, class_310 client);

    /**
     * Must be unique across executors; a second executor with the same type replaces the first in
     * the factory map.
     */
    ActionType getType();
}
