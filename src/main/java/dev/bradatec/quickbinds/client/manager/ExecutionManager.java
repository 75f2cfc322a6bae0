/*
 * Time-based scheduler that runs a bind entry's actions. startExecution queues the first action of
 * a stage. tick releases inputs pressed on earlier ticks, takes out every task whose time has
 * come, runs it, logs it, and queues the next step: the next chain action, a random pick, or a
 * repeat from the start. All tasks live in one synchronized static list and are told apart by
 * entry reference and stage, so restarting or stopping a stage affects only that pair.
 */
package dev.bradatec.quickbinds.client.manager;

import dev.bradatec.quickbinds.client.ExecutionLog;
import dev.bradatec.quickbinds.client.action.ActionFactory;
import dev.bradatec.quickbinds.client.action.impl.KeyPressAction;
import dev.bradatec.quickbinds.client.action.impl.MouseClickAction;
import dev.bradatec.quickbinds.client.model.ActionStage;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.BindMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_304;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ExecutionManager {

    /**
     * Every read and write goes through a synchronized block on this list, because iterating a
     * synchronized list still needs manual locking.
     */
    private static final List<ExecutionTask> executionQueue = Collections.synchronizedList(new ArrayList<>());
    private static final Random RANDOM = new Random();

    @Environment(EnvType.CLIENT)
    private static class ExecutionTask {

        /**
         * Absolute wall-clock time in milliseconds; the task is due once now is at or past it.
         */
        long executeAt;
        BindEntry entry;
        ActionStage stage;
        /**
         * Index into the stage's action list as it is read again at run time, not a copy of the
         * action.
         */
        int actionIndex;

        ExecutionTask(long executeAt, BindEntry entry, ActionStage stage, int actionIndex) {
            this.executeAt = executeAt;
            this.entry = entry;
            this.stage = stage;
            this.actionIndex = actionIndex;
        }
    }

    /**
     * Example: initialDelay 100 and first delay -20 schedule at now+100, because a negative delay
     * is clamped to 0. The initial delay applies only here, not to later chain or repeat steps.
     */
    public static void startExecution(BindEntry entry, ActionStage stage) {
        List<BindEntry.BindAction> actions = entry.getActionsForStage(stage);
        if (actions == null || actions.isEmpty()) {
            return;
        }

        // Restarting a stage drops its pending tasks, so two start calls do not run two chains
        // side by side.
        removeTasks(entry, stage);
        long initialDelay = entry.getInitialDelay();

        if (entry.isRandom() && entry.isChain()) {
            int idx = RANDOM.nextInt(actions.size());
            BindEntry.BindAction action = actions.get(idx);
            long executeAt = System.currentTimeMillis() + initialDelay + Math.max(0L, action.delay);
            scheduleTask(new ExecutionTask(executeAt, entry, stage, idx));
        } else {
            BindEntry.BindAction first = actions.get(0);
            long executeAt = System.currentTimeMillis() + initialDelay + Math.max(0L, first.delay);
            scheduleTask(new ExecutionTask(executeAt, entry, stage, 0));
        }
    }

    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // One timestamp is used for the whole due check, so a task that becomes due mid-tick waits
        // for the next tick.
        long now = System.currentTimeMillis();

        // Release the key bindings pressed by KeyPressAction
        if (!KeyPressAction.keysToRelease.isEmpty()) {
            // Every binding that matches any queued code is set back to false. The list is then
            // cleared, so each queued code is released once, on a tick after it was queued.
            for (class_304 k : client.field_1690.field_1839) {
                for (int code : KeyPressAction.keysToRelease) {
                    if (k.method_1417(new class_11908(code, 0, 0))) {
                        k.method_23481(false);
                    }
                }
            }
            KeyPressAction.keysToRelease.clear();
        }

        // Release mouse buttons pressed by MouseClickAction
        for (class_304 k : MouseClickAction.mouseKeysToRelease) {
            k.method_23481(false);
        }
        MouseClickAction.mouseKeysToRelease.clear();

        List<ExecutionTask> ready = new ArrayList<>();

        // Take the tasks that are due out of the queue
        synchronized (executionQueue) {
            Iterator<ExecutionTask> it = executionQueue.iterator();
            while (it.hasNext()) {
                ExecutionTask task = it.next();
                if (task.executeAt <= now) {
                    ready.add(task);
                    it.remove();
                }
            }
        }

        for (ExecutionTask task : ready) {
            if (!shouldExecute(task)) {
                continue;
            }

            // The list is read again because it may have changed since scheduling. Tasks whose
            // index is now out of range are dropped without being rescheduled.
            List<BindEntry.BindAction> actions = task.entry.getActionsForStage(task.stage);
            if (actions == null || actions.isEmpty()) {
                continue;
            }

            if (task.actionIndex < 0 || task.actionIndex >= actions.size()) {
                continue;
            }

            BindEntry.BindAction action = actions.get(task.actionIndex);
            ActionFactory.execute(action, client);
            // Logs the action's value, or "key:" followed by the button code when the value is
            // null.
            ExecutionLog.addEntry(task.entry.getName(), action.type.getDisplayName(), action.value != null ? action.value : "key:" + action.buttonCode);

            // Scheduling for next action
            if (task.entry.isRandom() && task.entry.isChain()) {
                if (task.entry.isRepeat() && shouldRepeat(task.entry, task.stage)) {
                    int idx = RANDOM.nextInt(actions.size());
                    BindEntry.BindAction next = actions.get(idx);
                    scheduleTask(new ExecutionTask(System.currentTimeMillis() + Math.max(next.delay, 50L), task.entry, task.stage, idx));
                }
                continue;
            }

            // A non-chain entry runs only index 0. A chain moves forward one index at a time, and
            // after the last action only a repeat starts again from index 0.
            int nextIndex = task.actionIndex + 1;
            if (task.entry.isChain() && nextIndex < actions.size()) {
                BindEntry.BindAction next = actions.get(nextIndex);
                scheduleTask(new ExecutionTask(System.currentTimeMillis() + Math.max(0L, next.delay), task.entry, task.stage, nextIndex));
            } else if (task.entry.isRepeat() && shouldRepeat(task.entry, task.stage)) {
                BindEntry.BindAction first = actions.get(0);
                scheduleTask(new ExecutionTask(System.currentTimeMillis() + Math.max(first.delay, 50L), task.entry, task.stage, 0));
            }
        }
    }

    /**
     * Due MAIN_ACTION tasks of HOLD or TOGGLE entries are skipped once isActive is false. PRESS
     * entries and other stages always run.
     */
    private static boolean shouldExecute(ExecutionTask task) {
        if (task.stage == ActionStage.MAIN_ACTION) {
            return task.entry.getMode() == BindMode.PRESS || task.entry.isActive;
        }
        return true;
    }

    /**
     * Only the main stage repeats, and only while the entry is marked active.
     */
    private static boolean shouldRepeat(BindEntry entry, ActionStage stage) {
        return stage == ActionStage.MAIN_ACTION && entry.isActive;
    }

    private static void removeTasks(BindEntry entry, ActionStage stage) {
        synchronized (executionQueue) {
            executionQueue.removeIf(task -> task.entry == entry && task.stage == stage);
        }
    }

    /**
     * Unlike removeTasks, this spares queued ON_PRESS and ON_RELEASE tasks.
     */
    public static void stopActiveExecution(BindEntry entry) {
        synchronized (executionQueue) {
            executionQueue.removeIf(task -> task.entry == entry && task.stage == ActionStage.MAIN_ACTION);
        }
    }

    private static void scheduleTask(ExecutionTask task) {
        synchronized (executionQueue) {
            executionQueue.add(task);
        }
    }
}
