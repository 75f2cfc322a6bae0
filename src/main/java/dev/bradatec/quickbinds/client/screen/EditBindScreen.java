package dev.bradatec.quickbinds.client.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.ActionStage;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.BindMode;
import dev.bradatec.quickbinds.client.persistence.CodecService;
import dev.bradatec.quickbinds.client.persistence.StorageService;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class EditBindScreen extends class_437 {

    private final BindEntry original;
    private final class_437 parent;
    private BindEntry temp;

    private boolean waitingForActionKey = false;
    private ActionStage waitingStage = null;
    private int waitingActionIndex = -1;

    private class_342 nameField;
    private class_4185 modeBtn;
    private class_4286 repeatCheckbox;
    private class_4185 randomBtn;

    private ActionStage selectedStage = ActionStage.MAIN_ACTION;
    private int stageScroll = 0;
    private boolean rebuildRequested = false;

    public EditBindScreen(BindEntry entry, class_437 parent) {
        super(class_2561.method_43471("quickbinds.screen.edit.title"));
        this.original = entry;
        this.parent = parent;
        // Edits go to a deep copy made by a JSON round trip, so the original entry stays untouched
        // until Done, and isDirty can compare the two.
        this.temp = BindEntry.fromJson(entry.toJson());

        if (this.temp.isBasic()) {
            this.selectedStage = ActionStage.MAIN_ACTION;
        }
    }

    @Override
    protected void method_25426() {
        rebuildScreen();
    }

    private void requestRebuild() {
        this.rebuildRequested = true;
    }

    private void rebuildScreen() {
        this.rebuildRequested = false;
        this.method_37067();

        // The panel is at most 560 wide and keeps a 20 pixel margin on each side. For a width of
        // 400, it is 360 wide starting at x 20.
        int panelWidth = Math.min(560, this.field_22789 - 40);
        int left = (this.field_22789 - panelWidth) / 2;
        int right = left + panelWidth;
        int centerX = this.field_22789 / 2;
        int y = 24;

        class_4185 helpBtn = class_4185.method_46430(class_2561.method_43470("?"), btn ->
                        this.field_22787.method_1507(new HelpScreen(this))
                ).method_46434(left, 10, 20, 20)
                .method_46431();
        helpBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.help")));
        this.method_37063(helpBtn);

        class_4185 exportBtn = class_4185.method_46430(class_2561.method_43471("quickbinds.btn.export"), btn -> {
                    this.field_22787.field_1774.method_1455(CodecService.toBase64(temp));
                    if (this.field_22787.field_1724 != null) {
                        this.field_22787.field_1724.method_7353(class_2561.method_43471("quickbinds.export.success"), true);
                    }
                }).method_46434(right - 60, 10, 28, 20)
                .method_46431();
        exportBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.export")));
        this.method_37063(exportBtn);

        class_4185 importBtn = class_4185.method_46430(class_2561.method_43471("quickbinds.btn.import"), btn -> {
                    try {
                        // Anything that fails to decode, whether it returns null or throws, shows
                        // the import error and leaves temp unchanged.
                        BindEntry loaded = CodecService.fromBase64(this.field_22787.field_1774.method_1460());
                        if (loaded != null) {
                            this.temp = loaded;
                            requestRebuild();
                            if (this.field_22787.field_1724 != null) {
                                this.field_22787.field_1724.method_7353(class_2561.method_43471("quickbinds.import.success"), true);
                            }
                        } else if (this.field_22787.field_1724 != null) {
                            this.field_22787.field_1724.method_7353(class_2561.method_43471("quickbinds.import.error"), true);
                        }
                    } catch (Exception e) {
                        if (this.field_22787.field_1724 != null) {
                            this.field_22787.field_1724.method_7353(class_2561.method_43471("quickbinds.import.error"), true);
                        }
                    }
                }).method_46434(right - 28, 10, 28, 20)
                .method_46431();
        importBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.import")));
        this.method_37063(importBtn);

        nameField = new class_342(this.field_22793, left + 110, y + 10, panelWidth - 110, 20, class_2561.method_43470(""));
        nameField.method_1852(temp.getName());
        nameField.method_1863(temp::setName);
        this.method_37063(nameField);
        y += 54;

        int keysListY = y;
        String keysText;
        if (temp.getKeyBlocks().isEmpty()) {
            keysText = class_2561.method_43471("quickbinds.key.none").getString();
        } else {
            int totalBlocks = temp.getKeyBlocks().size();
            keysText = class_2561.method_43469("quickbinds.screen.edit.keys_count", totalBlocks).getString();
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43469("quickbinds.screen.edit.keys", keysText),
                        btn -> this.field_22787.method_1507(new KeyManagerScreen(this, temp.getKeyBlocks())))
                .method_46434(left, keysListY, panelWidth, 20)
                .method_46431());
        y += 44;

        modeBtn = class_4185.method_46430(class_2561.method_43469("quickbinds.screen.edit.mode.display", temp.getMode().getDisplayName()), btn -> {
                    BindMode[] modes = BindMode.values();
                    // The mode cycles through all BindMode values and wraps from the last back to
                    // the first.
                    BindMode next = modes[(temp.getMode().ordinal() + 1) % modes.length];
                    temp.setMode(next);
                    requestRebuild();
                })
                .method_46434(left, y, 160, 20)
                .method_46431();
        this.method_37063(modeBtn);

        repeatCheckbox = class_4286.method_54787(class_2561.method_43471("quickbinds.screen.edit.repeat"), this.field_22793)
                .method_54789(left + 170, y)
                .method_54794(temp.isRepeat())
                .method_54791((checkbox, checked) -> temp.setRepeat(checked))
                .method_54788();
        this.method_37063(repeatCheckbox);

        if (temp.isChain()) {
            randomBtn = class_4185.method_46430(class_2561.method_43469("quickbinds.screen.edit.random.display", temp.isRandom() ? class_2561.method_43471("quickbinds.on") : class_2561.method_43471("quickbinds.off")), btn -> {
                        temp.setRandom(!temp.isRandom());
                        requestRebuild();
                    })
                    .method_46434(right - 180, y, 180, 20)
                    .method_46431();
            this.method_37063(randomBtn);
        }
        y += 44;

        if (!temp.isBasic()) {
            // Three stage tabs with two 5 pixel gaps share the panel width. For a 560 wide panel,
            // each tab is 183 wide.
            int stageBtnW = (panelWidth - 10) / 3;
            for (int i = 0; i < 3; i++) {
                // Only the first three ActionStage values get tabs.
                ActionStage stage = ActionStage.values()[i];
                class_4185 btn = class_4185.method_46430(class_2561.method_43469(stage == selectedStage ? "quickbinds.screen.edit.stage.display" : "quickbinds.screen.edit.stage", stage.getDisplayName()), b -> {
                            selectedStage = stage;
                            stageScroll = 0;
                            requestRebuild();
                        })
                        .method_46434(left + i * (stageBtnW + 5), y, stageBtnW, 20)
                        .method_46431();
                // The selected tab is deactivated, which marks it as the current stage.
                if (stage == selectedStage) btn.field_22763 = false;
                this.method_37063(btn);
            }
            y += 44;
        } else {
            // Basic binds have no tabs and always edit MAIN_ACTION.
            selectedStage = ActionStage.MAIN_ACTION;
        }

        if (temp.isChain()) {
            buildChainEditor(left, right, y);
        } else {
            buildSingleEditor(left, right, y);
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.edit.done"), btn -> {
                    saveChanges();
                    this.field_22787.method_1507(parent);
                }).method_46434(centerX - 100, this.field_22790 - 28, 200, 20)
                .method_46431());
    }

    private void buildSingleEditor(int left, int right, int y) {
        BindEntry.BindAction action = getSingleAction();

        this.method_37063(class_4185.method_46430(class_2561.method_43469("quickbinds.screen.edit.type.display", action.type.getDisplayName()),
                        btn -> {
                            cycleSingleActionType(action);
                            requestRebuild();
                        })
                .method_46434(left, y, 135, 20)
                .method_46431());

        if (action.type == ActionType.SEND_MESSAGE || action.type == ActionType.TITLE || 
            action.type == ActionType.SUBTITLE || action.type == ActionType.ACTION_BAR) {
            class_342 valueField = new class_342(this.field_22793, left + 140, y, 280, 20, class_2561.method_43470(""));
            valueField.method_1880(256);
            valueField.method_1852(action.value == null ? "" : action.value);
            valueField.method_1863(s -> action.value = s);
            this.method_37063(valueField);
        } else if (action.type == ActionType.MOUSE_CLICK) {
            String mouseText = class_2561.method_43471(action.buttonCode == 0 ? "quickbinds.mouse.left.short" : "quickbinds.mouse.right.short").getString();
            this.method_37063(class_4185.method_46430(class_2561.method_43470(mouseText),
                    btn -> {
                        action.buttonCode = action.buttonCode == 0 ? 1 : 0;
                        requestRebuild();
                    }).method_46434(left + 140, y, 100, 20).method_46431());
        } else if (action.type == ActionType.KEY_PRESS) {
            String kName = action.buttonCode <= 0 ? class_2561.method_43471("quickbinds.key.none").getString() : class_3675.class_307.field_1668.method_1447(action.buttonCode).method_27445().getString();
            this.method_37063(class_4185.method_46430(class_2561.method_43470(kName),
                    btn -> {
                        waitingForActionKey = true;
                        waitingStage = selectedStage;
                        waitingActionIndex = 0;
                    }).method_46434(left + 140, y, 180, 20).method_46431());
        } else if (action.type == ActionType.SOUND) {
            // Sound values are stored as id|volume|pitch, and only the id is shown. Names longer
            // than 30 characters are cut to 27 and given "...".
            String soundName = action.value == null || action.value.isEmpty()? class_2561.method_43471("quickbinds.key.none").getString() : action.value.split("\\|")[0];
            if (soundName.length() > 30) soundName = soundName.substring(0, 27) + "...";
            this.method_37063(class_4185.method_46430(class_2561.method_43470(soundName),
                    btn -> this.field_22787.method_1507(new SoundSelectionScreen(this, action.value,
                                    (soundId, vol, pitch) -> {
                                        action.value = soundId + "|" + vol + "|" + pitch;
                                        requestRebuild();
                                    })))
                    .method_46434(left + 140, y, 280, 20).method_46431());
        } else if (action.type == ActionType.WAIT) {
            class_342 waitField = new class_342(this.field_22793, left + 140, y, 100, 20, class_2561.method_43470(""));
            waitField.method_1852(String.valueOf(action.delay));
            // Non-digits are stripped before parsing. An empty result or one too large for a long
            // is ignored, so the delay keeps its last value.
            waitField.method_1863(s -> { try { action.delay = Long.parseLong(s.replaceAll("[^0-9]", "")); } catch (Exception ignored) {} });
            waitField.method_1880(256);
            this.method_37063(waitField);
        }

    }

    private void buildChainEditor(int left, int right, int y) {
        int visibleRows = 6;
        int rowHeight = 24;
        List<BindEntry.BindAction> actions = getSelectedActions();
        // The scroll is clamped to the range 0 to size minus 6, so a deletion that shrinks the
        // list can't leave the view past its end.
        int maxScroll = Math.max(0, actions.size() - visibleRows);
        if (stageScroll > maxScroll) stageScroll = maxScroll;
        if (stageScroll < 0) stageScroll = 0;

        // Rows are drawn from stageScroll onward, at most six of them. For example, with 10
        // actions and stageScroll 4, indices 4 to 9 are shown.
        for (int i = 0; i < visibleRows && i + stageScroll < actions.size(); i++) {
            int index = i + stageScroll;
            BindEntry.BindAction action = actions.get(index);
            int rowY = y + i * rowHeight;

            this.method_37063(class_4185.method_46430(class_2561.method_43469("quickbinds.screen.edit.type.display", action.type.getDisplayName()),
                            btn -> {
                                cycleChainActionType(action);
                                requestRebuild();
                            })
                    .method_46434(left, rowY, 135, 20)
                    .method_46431());

            if (action.type == ActionType.SEND_MESSAGE || action.type == ActionType.TITLE || 
                action.type == ActionType.SUBTITLE || action.type == ActionType.ACTION_BAR) {
                class_342 valueField = new class_342(this.field_22793, left + 140, rowY, 235, 20, class_2561.method_43470(""));
                valueField.method_1880(256);
                valueField.method_1852(action.value == null ? "" : action.value);
                valueField.method_1863(s -> action.value = s);
                this.method_37063(valueField);
            } else if (action.type == ActionType.MOUSE_CLICK) {
                String mouseText = class_2561.method_43471(action.buttonCode == 0 ? "quickbinds.mouse.left.short" : "quickbinds.mouse.right.short").getString();
                this.method_37063(class_4185.method_46430(class_2561.method_43470(mouseText),
                        btn -> {
                            action.buttonCode = action.buttonCode == 0 ? 1 : 0;
                            requestRebuild();
                        }).method_46434(left + 140, rowY, 90, 20).method_46431());
            } else if (action.type == ActionType.KEY_PRESS) {
                String kName = action.buttonCode <= 0 ? class_2561.method_43471("quickbinds.key.none").getString() : class_3675.class_307.field_1668.method_1447(action.buttonCode).method_27445().getString();
                this.method_37063(class_4185.method_46430(class_2561.method_43470(kName),
                        btn -> {
                            waitingForActionKey = true;
                            waitingStage = selectedStage;
                            // The key capture stores the stage and index now, not the action
                            // object. The key handler looks the action up again from these, and
                            // drops the key if the index no longer fits the list.
                            waitingActionIndex = index;
                        }).method_46434(left + 140, rowY, 150, 20).method_46431());
            } else if (action.type == ActionType.WAIT) {
                class_342 waitField = new class_342(this.field_22793, left + 140, rowY, 100, 20, class_2561.method_43470(""));
                waitField.method_1852(String.valueOf(action.delay));
                waitField.method_1863(s -> { try { action.delay = Long.parseLong(s.replaceAll("[^0-9]", "")); } catch (Exception ignored) {} });
                waitField.method_1880(256);
                this.method_37063(waitField);
            } else if (action.type == ActionType.SOUND) {
                String soundName = action.value == null || action.value.isEmpty()? class_2561.method_43471("quickbinds.key.none").getString() : action.value.split("\\|")[0];
                // The chain rows are narrower, so names here are cut at 25 characters down to 22
                // plus "...".
                if (soundName.length() > 25) soundName = soundName.substring(0, 22) + "...";
                this.method_37063(class_4185.method_46430(class_2561.method_43470(soundName),
                        btn -> this.field_22787.method_1507(new SoundSelectionScreen(this, action.value,
                                        (soundId, vol, pitch) -> {
                                            action.value = soundId + "|" + vol + "|" + pitch;
                                            requestRebuild();
                                        })))
                        .method_46434(left + 140, rowY, 235, 20).method_46431());
            }

            this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), btn -> {
                        // The new action is inserted right after the clicked row. The list is the
                        // live stage list from temp, so the change reaches the entry without any
                        // copy step.
                        actions.add(index + 1, new BindEntry.BindAction(ActionType.SEND_MESSAGE, "", 0, 0, selectedStage));
                        requestRebuild();
                    })
                    .method_46434(right - 90, rowY, 20, 20)
                    .method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("↑"), btn -> {
                        if (index > 0) {
                            BindEntry.BindAction moved = actions.remove(index);
                            actions.add(index - 1, moved);
                            requestRebuild();
                        }
                    })
                    .method_46434(right - 65, rowY, 20, 20)
                    .method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("↓"), btn -> {
                        if (index < actions.size() - 1) {
                            BindEntry.BindAction moved = actions.remove(index);
                            actions.add(index + 1, moved);
                            requestRebuild();
                        }
                    })
                    .method_46434(right - 40, rowY, 20, 20)
                    .method_46431());
            // The last row of a stage is never removed. It is reset to an empty SEND_MESSAGE
            // action instead, which keeps at least one editable row.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("✕"), btn -> {
                        if (actions.size() > 1) actions.remove(index);
                        else actions.set(0, new BindEntry.BindAction(ActionType.SEND_MESSAGE, "", 0, 0, selectedStage));
                        requestRebuild();
                    })
                    .method_46434(right - 15, rowY, 20, 20)
                    .method_46431());
        }
    }

    private BindEntry.BindAction getSingleAction() {
        java.util.List<BindEntry.BindAction> actions = temp.getActionsForStage(selectedStage);
        // A stage with no list gets a new empty list in the entry's action map. The list is then
        // read back through the getter, so the caller holds the stored list.
        if (actions == null) {
            temp.getActions().put(selectedStage, new java.util.ArrayList<>());
            actions = temp.getActionsForStage(selectedStage);
        }

        if (actions.isEmpty()) {
            actions.add(new BindEntry.BindAction(ActionType.SEND_MESSAGE, "", 0, 0, selectedStage));
        }

        // Single mode keeps only the first action of the stage and drops the rest in place.
        // Switching a chain bind to single mode therefore loses the extra actions once this screen
        // is built.
        if (actions.size() > 1) {
            BindEntry.BindAction first = actions.get(0);
            actions.clear();
            actions.add(first);
        }
        return actions.get(0);
    }

    private java.util.List<BindEntry.BindAction> getSelectedActions() {
        java.util.List<BindEntry.BindAction> list = temp.getActionsForStage(selectedStage);
        if (list == null) {
            temp.getActions().put(selectedStage, new java.util.ArrayList<>());
            list = temp.getActionsForStage(selectedStage);
        }
        // An empty stage is given one default action, so the editor always has a row to show.
        if (list.isEmpty()) {
            list.add(new BindEntry.BindAction(ActionType.SEND_MESSAGE, "", 0, 0, selectedStage));
        }
        return list;
    }

    private void cycleSingleActionType(BindEntry.BindAction action) {
        // The single-mode cycle leaves out WAIT. An unknown current type starts the cycle from
        // index 0, so the next type is MOUSE_CLICK.
        ActionType[] types = {ActionType.SEND_MESSAGE, ActionType.MOUSE_CLICK, ActionType.KEY_PRESS, ActionType.SOUND, ActionType.TITLE, ActionType.SUBTITLE, ActionType.ACTION_BAR};
        int idx = 0;
        for (int i = 0; i < types.length; i++) if (types[i] == action.type) {
            idx = i;
            break;
        }
        ActionType next = types[(idx + 1) % types.length];
        action.type = next;
        action.value = "";
        // Changing the type clears the value. KEY_PRESS starts at -1, which is shown as no key
        // because codes of 0 or less mean unset.
        action.buttonCode = next == ActionType.KEY_PRESS ? -1 : 0;
    }

    private void cycleChainActionType(BindEntry.BindAction action) {
        ActionType[] types = {ActionType.SEND_MESSAGE, ActionType.MOUSE_CLICK, ActionType.KEY_PRESS, ActionType.WAIT, ActionType.SOUND, ActionType.TITLE, ActionType.SUBTITLE, ActionType.ACTION_BAR};
        int idx = 0;
        for (int i = 0; i < types.length; i++) if (types[i] == action.type) {
            idx = i;
            break;
        }
        ActionType next = types[(idx + 1) % types.length];
        action.type = next;
        action.value = "";
        action.buttonCode = next == ActionType.KEY_PRESS ? -1 : 0;
        // A WAIT action gets a delay of at least 50. For example, a delay of 0 becomes 50, and 200
        // stays 200.
        if (next == ActionType.WAIT) action.delay = Math.max(50L, action.delay);
    }

    private void saveChanges() {
        // Saving removes the original entry and adds the edited copy, rather than changing the
        // entry in place.
        BindManager.getProfileManager().removeEntry(original);
        BindManager.getProfileManager().addEntry(temp);
    }

    private boolean isDirty() {
        // The entries count as changed when their serialized JSON differs in anything but the id,
        // which every copy made by fromJson draws anew.
        JsonObject before = original.toJson();
        JsonObject after = temp.toJson();
        before.remove("id");
        after.remove("id");
        // A stage that was empty and only holds the blank row that building the editor gave it
        // still counts as empty.
        for (ActionStage stage : ActionStage.values()) {
            List<BindEntry.BindAction> actions = temp.getActionsForStage(stage);
            if (original.getActionsForStage(stage).isEmpty() && actions.size() == 1
                    && actions.get(0).toJson().equals(new BindEntry.BindAction(ActionType.SEND_MESSAGE, "", 0, 0, stage).toJson())) {
                after.getAsJsonObject("actions").add(stage.name(), new JsonArray());
            }
        }
        return !before.toString().equals(after.toString());
    }

    /**
     * The flat key list is rebuilt from the blocks. Negative codes are skipped, and the same key
     * in two blocks is added twice.
     */
    public void updateKeyBlocks(List<List<Integer>> blocks) {
        temp.getKeyBlocks().clear();
        temp.getKeyBlocks().addAll(blocks);
        temp.getKeys().clear();
        for (List<Integer> block : blocks) {
            for (int key : block) {
                if (key >= 0) temp.getKeys().add(key);
            }
        }
        requestRebuild();
    }

    @Override
    public void method_25419() {
        // Closing with unsaved edits opens a confirmation screen, unless the storage setting says
        // to skip the warning.
        if (!StorageService.skipUnsavedWarning && isDirty()) {
            this.field_22787.method_1507(new UnsavedChangesScreen(this, parent));
        } else {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Widget callbacks only set a flag, and the rebuild runs here on the next tick. Clearing
        // and re-adding widgets inside a click or scroll handler would change the child list while
        // the screen is still dispatching the event.
        if (rebuildRequested) {
            rebuildScreen();
        }
    }

    @Override
    public boolean method_25404(class_11908 keyEvent) {
        if (waitingForActionKey) {
            // When this check is true, capture is cancelled without changing the action and
            // without a rebuild.
            if (keyEvent.method_74231()) {
                waitingForActionKey = false;
                waitingStage = null;
                waitingActionIndex = -1;
                return true;
            }

            int code = keyEvent.comp_4795();
            // A key code of -1 and Escape are never stored as the action's key. The capture state
            // is cleared either way.
            if (code != -1 && code != GLFW.GLFW_KEY_ESCAPE && waitingStage != null) {
                java.util.List<BindEntry.BindAction> actions = temp.getActionsForStage(waitingStage);
                if (waitingActionIndex >= 0 && waitingActionIndex < actions.size()) {
                    actions.get(waitingActionIndex).buttonCode = code;
                }
            }

            waitingForActionKey = false;
            waitingStage = null;
            waitingActionIndex = -1;
            requestRebuild();
            return true;
        }
        return super.method_25404(keyEvent);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only chain binds scroll. Scrolling up by 1 lowers stageScroll by 1, and the value is
        // clamped to 0 through size minus 6.
        if (!temp.isChain()) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        java.util.List<BindEntry.BindAction> actions = getSelectedActions();
        int maxScroll = Math.max(0, actions.size() - 6);
        stageScroll -= (int) verticalAmount;
        if (stageScroll < 0) stageScroll = 0;
        if (stageScroll > maxScroll) stageScroll = maxScroll;
        requestRebuild();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int panelWidth = Math.min(560, this.field_22789 - 40);
        int left = (this.field_22789 - panelWidth) / 2;
        int centerX = this.field_22789 / 2;

        context.method_27534(this.field_22793, this.field_22785, centerX, 10, -1);

        int y = 40;
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.edit.name_label"), left, y, -1);
        y += 28;
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.edit.keys_label"), left, y, -1);
        y += 44;
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.edit.mode_label"), left, y, -1);
        // These label offsets are laid out to match the widget positions in rebuildScreen, so the
        // two must change together.
        if (temp.isBasic()) y += 56; else y += 44;

        if (!temp.isBasic()) {
            context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.edit.stage_label"), left, y, -1);
            y += 56;
        }

        int listTop = y;
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.edit.type_label"), left, listTop - 12, -1);
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.edit.value_label"), left + 138, listTop - 12, -1);
    }
}
