/*
 * Turns key events into bind executions for the selected profile. handleInput checks each entry
 * that uses the key and sends it to handleBasic or handleExtended, which pick an action by the
 * entry's mode and call ExecutionManager to start or stop queued actions. Two static maps keyed by
 * entry id hold state between events. init must run first, because handleInput and tick use
 * manager fields that stay null until then.
 */
package dev.bradatec.quickbinds.client.manager;

import dev.bradatec.quickbinds.client.model.ActionStage;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.Profile;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class BindManager {

    /**
     * Both are set only in init, and the getters below return the same shared instances.
     */
    private static ProfileManager profileManager;
    private static ExecutionManager executionManager;

    /**
     * Stores each TOGGLE entry's on/off state by id; a missing id counts as off. It is never
     * cleared, so the state lasts across profile switches.
     */
    private static final Map<String, Boolean> toggleState = new HashMap<>();
    /**
     * Edge latch for each entry id: true from the press that triggered the entry until the next
     * release event, so repeated press events for a held key do not fire it again.
     */
    private static final Map<String, Boolean> comboActiveState = new HashMap<>();

    /**
     * The profile is loaded only after both managers exist, so a loaded profile can be used as
     * soon as init returns.
     */
    public static void init() {
        profileManager = new ProfileManager();
        executionManager = new ExecutionManager();
        profileManager.load();
    }

    /**
     * Does nothing until a profile is selected. An entry is handled only when the event's key is
     * one of its keys, so one key event can fire several entries that share that key.
     */
    public static void handleInput(int keyCode, ActionStage stage) {
        Profile currentProfile = profileManager.getCurrentProfile();
        if (currentProfile == null) return;

        // Computed once per event and passed to every entry's key check below.
        long window = class_310.method_1551().method_22683().method_4490();

        for (BindEntry entry : currentProfile.getEntries()) {
            if (!entry.getKeys().contains(keyCode)) {
                continue;
            }

            String entryId = entry.getId();
            boolean allPressedNow = areAllKeysPressed(entry, window);
            boolean wasActive = comboActiveState.getOrDefault(entryId, false);

            // Basic entries run only their MAIN_ACTION list. Extended entries also run their
            // ON_PRESS and ON_RELEASE lists around it.
            if (entry.isBasic()) {
                handleBasic(entry, entryId, stage, allPressedNow, wasActive);
            } else {
                handleExtended(entry, entryId, stage, allPressedNow, wasActive);
            }
        }
    }

    
    /**
     * Fires on a press only when the combination is held and the latch is open. Any release event
     * for a key of the entry closes the latch; it does not check whether the other keys are still
     * held.
     */
    private static void handleBasic(BindEntry entry, String entryId, ActionStage stage, boolean allPressedNow, boolean wasActive) {
        switch (entry.getMode()) {
            case PRESS:
                if (stage == ActionStage.ON_PRESS && allPressedNow && !wasActive) {
                    comboActiveState.put(entryId, true);
                    executionManager.startExecution(entry, ActionStage.MAIN_ACTION);
                } else if (stage == ActionStage.ON_RELEASE && wasActive) {
                    comboActiveState.put(entryId, false);
                }
                break;

            case HOLD:
                if (stage == ActionStage.ON_PRESS && allPressedNow && !wasActive) {
                    comboActiveState.put(entryId, true);
                    // Set before the start call because ExecutionManager skips due MAIN_ACTION
                    // tasks of non-PRESS entries whose isActive is false.
                    entry.isActive = true;
                    executionManager.startExecution(entry, ActionStage.MAIN_ACTION);
                } else if (stage == ActionStage.ON_RELEASE && wasActive) {
                    comboActiveState.put(entryId, false);
                    entry.isActive = false;
                    // Removes only queued MAIN_ACTION tasks. ON_PRESS and ON_RELEASE tasks are
                    // left alone.
                    executionManager.stopActiveExecution(entry);
                }
                break;

            case TOGGLE:
                if (stage == ActionStage.ON_PRESS && allPressedNow && !wasActive) {
                    comboActiveState.put(entryId, true);
                    // Example: on the first trigger the map has no value, so it reads false and
                    // newState becomes true, which starts execution. The next trigger after a
                    // release flips it to false, which stops execution.
                    boolean newState = !toggleState.getOrDefault(entryId, false);
                    toggleState.put(entryId, newState);

                    if (newState) {
                        entry.isActive = true;
                        executionManager.startExecution(entry, ActionStage.MAIN_ACTION);
                    } else {
                        entry.isActive = false;
                        executionManager.stopActiveExecution(entry);
                    }
                } else if (stage == ActionStage.ON_RELEASE && wasActive) {
                    comboActiveState.put(entryId, false);
                }
                break;
        }
    }

    
    /**
     * Same latch rules as handleBasic. Starting ON_PRESS before MAIN_ACTION queues both, and each
     * stage keeps its own delays.
     */
    private static void handleExtended(BindEntry entry, String entryId, ActionStage stage, boolean allPressedNow, boolean wasActive) {
        switch (entry.getMode()) {
            case PRESS:
                if (stage == ActionStage.ON_PRESS && allPressedNow && !wasActive) {
                    comboActiveState.put(entryId, true);
                    // In PRESS mode release runs the ON_RELEASE list but leaves queued MAIN_ACTION
                    // tasks running; those always pass ExecutionManager's check in PRESS mode.
                    executionManager.startExecution(entry, ActionStage.ON_PRESS);
                    executionManager.startExecution(entry, ActionStage.MAIN_ACTION);
                } else if (stage == ActionStage.ON_RELEASE && wasActive) {
                    comboActiveState.put(entryId, false);
                    executionManager.startExecution(entry, ActionStage.ON_RELEASE);
                }
                break;

            case HOLD:
                if (stage == ActionStage.ON_PRESS && allPressedNow && !wasActive) {
                    comboActiveState.put(entryId, true);
                    entry.isActive = true;
                    executionManager.startExecution(entry, ActionStage.ON_PRESS);
                    executionManager.startExecution(entry, ActionStage.MAIN_ACTION);
                } else if (stage == ActionStage.ON_RELEASE && wasActive) {
                    comboActiveState.put(entryId, false);
                    entry.isActive = false;
                    // MAIN_ACTION tasks are removed first and the ON_RELEASE list is queued after,
                    // so releasing does not cancel the release actions.
                    executionManager.stopActiveExecution(entry);
                    executionManager.startExecution(entry, ActionStage.ON_RELEASE);
                }
                break;

            case TOGGLE:
                if (stage == ActionStage.ON_PRESS && allPressedNow && !wasActive) {
                    comboActiveState.put(entryId, true);
                    boolean newState = !toggleState.getOrDefault(entryId, false);
                    toggleState.put(entryId, newState);

                    if (newState) {
                        entry.isActive = true;
                        executionManager.startExecution(entry, ActionStage.ON_PRESS);
                        executionManager.startExecution(entry, ActionStage.MAIN_ACTION);
                    } else {
                        entry.isActive = false;
                        executionManager.stopActiveExecution(entry);
                        // Turning the toggle off works like releasing a HOLD bind: main actions
                        // stop and the release list runs once.
                        executionManager.startExecution(entry, ActionStage.ON_RELEASE);
                    }
                } else if (stage == ActionStage.ON_RELEASE && wasActive) {
                    comboActiveState.put(entryId, false);
                }
                break;
        }
    }

    /**
     * Its result comes only from entry.isAnyBlockPressed with the given window value.
     */
    private static boolean areAllKeysPressed(BindEntry entry, long window) {
        return entry.isAnyBlockPressed(window);
    }

    
    /**
     * Forwards to the scheduler. It must be called regularly or no queued action ever runs.
     */
    public static void tick() {
        executionManager.tick();
    }

    public static ProfileManager getProfileManager() {
        return profileManager;
    }

    public static ExecutionManager getExecutionManager() {
        return executionManager;
    }
}
