/*
 * Routes a bind action to the executor registered for its ActionType. The static block fills the
 * map with one executor per class, keyed by that executor's own getType, so a second executor with
 * the same type would replace the first. execute drops null and a few no-op cases before the
 * lookup.
 */
package dev.bradatec.quickbinds.client.action;

import dev.bradatec.quickbinds.client.action.impl.ActionBarAction;
import dev.bradatec.quickbinds.client.action.impl.KeyPressAction;
import dev.bradatec.quickbinds.client.action.impl.MessageAction;
import dev.bradatec.quickbinds.client.action.impl.MouseClickAction;
import dev.bradatec.quickbinds.client.action.impl.SoundAction;
import dev.bradatec.quickbinds.client.action.impl.SubtitleAction;
import dev.bradatec.quickbinds.client.action.impl.TitleAction;
import dev.bradatec.quickbinds.client.action.impl.WaitAction;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ActionFactory {
    /**
     * Filled only by the static block, since register is private and called nowhere else.
     */
    private static final Map<ActionType, ActionExecutor> executors = new EnumMap<>(ActionType.class);

    static {
        register(new MessageAction());
        register(new MouseClickAction());
        register(new KeyPressAction());
        register(new WaitAction());
        register(new SoundAction());
        register(new TitleAction());
        register(new SubtitleAction());
        register(new ActionBarAction());
    }

    private static void register(ActionExecutor executor) {
        executors.put(executor.getType(), executor);
    }

    public static void execute(BindEntry.BindAction action, class_310 client) {
        if (action == null) return;
        
        // A SEND_MESSAGE with null or blank text stops here; MessageAction repeats the same check.
        if (action.type == ActionType.SEND_MESSAGE && (action.value == null || action.value.trim().isEmpty())) return;  
        // A KEY_PRESS with a negative buttonCode stops here, matching KeyPressAction's own guard.
        if (action.type == ActionType.KEY_PRESS && action.buttonCode < 0) return;
        // WAIT returns here, so the registered WaitAction is never called through this path.
        if (action.type == ActionType.WAIT) return;  

        // A type with no registered executor gives null, and nothing runs.
        ActionExecutor executor = executors.get(action.type);
        if (executor != null) {
            executor.execute(action, client);
        }
    }
}
