/*
 * Holds one bind: the key combinations that trigger it, a mode, behaviour flags and the actions to
 * run, grouped by ActionStage. keyBlocks is the stored trigger and keys is a flat list derived
 * from it by updateKeysFromBlocks, so the two must be kept in step after edits through the live
 * getters. isAnyBlockPressed polls GLFW to test the blocks against a window. toJson and fromJson
 * convert to and from a JSON object, toBase64 and fromBase64 wrap that text, and fromJson also
 * accepts older layouts.
 */
package dev.bradatec.quickbinds.client.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BindEntry {
    private final String id;
    private String name;
    private BindMode mode;

    /**
     * Flattened copy of every non-negative code in keyBlocks, block by block; it is not serialized
     * and is rebuilt only by updateKeysFromBlocks.
     */
    private final List<Integer> keys;
    /**
     * Each inner list is one key combination; negative entries stay stored as placeholders but are
     * skipped by matching and flattening.
     */
    private final List<List<Integer>> keyBlocks;

    // Флаги логики
    private boolean isChain;
    private boolean isRandom;
    private boolean repeat;
    private boolean basic;
    private boolean favorite;
    private int color;
    private long initialDelay;

    /**
     * EnumMap with one list per ActionStage; the constructor and fromJson both fill every stage.
     */
    private Map<ActionStage, List<BindAction>> actions;
    // Транзиентный флаг состояния, не сохраняется
    public transient boolean isActive = false;

    /**
     * One step of a bind, serialized field by field; firstExecution is neither written nor read,
     * so a loaded action always starts with it true.
     */
    @Environment(EnvType.CLIENT)
    public static class BindAction {
        public ActionType type;
        public String value;
        public int buttonCode;
        public long delay;
        public long initialDelay;
        public ActionStage stage;
        public boolean firstExecution = true;

        public BindAction(ActionType type, String value, int buttonCode, long delay, ActionStage stage) {
            this.type = type; this.value = value; this.buttonCode = buttonCode;
            this.delay = delay; this.initialDelay = 0; this.stage = stage;
        }

        public JsonObject toJson() {
            JsonObject obj = new JsonObject();
            obj.addProperty("type", type.name());
            obj.addProperty("value", value);
            obj.addProperty("buttonCode", buttonCode);
            obj.addProperty("delay", delay);
            obj.addProperty("initialDelay", initialDelay);
            obj.addProperty("stage", stage.name());
            return obj;
        }

        /**
         * Only type is required: without it obj.get returns null and the read fails, and an
         * unknown type or stage name makes valueOf throw IllegalArgumentException; other fields
         * fall back to empty, 0 or MAIN_ACTION, and initialDelay is set after construction because
         * the constructor fixes it at 0.
         */
        public static BindAction fromJson(JsonObject obj) {
            BindAction a = new BindAction(
                    ActionType.valueOf(obj.get("type").getAsString()),
                    obj.has("value") ? obj.get("value").getAsString() : "",
                    obj.has("buttonCode") ? obj.get("buttonCode").getAsInt() : 0,
                    obj.has("delay") ? obj.get("delay").getAsLong() : 0L,
                    obj.has("stage") ? ActionStage.valueOf(obj.get("stage").getAsString()) : ActionStage.MAIN_ACTION
            );
            if (obj.has("initialDelay")) a.initialDelay = obj.get("initialDelay").getAsLong();
            return a;
        }
    }

    public BindEntry(String name, boolean isChain) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.mode = BindMode.PRESS;
        this.keys = new ArrayList<>();
        this.keyBlocks = new ArrayList<>();
        this.isChain = isChain;
        this.isRandom = false;
        this.repeat = false;
        this.basic = false;
        this.favorite = false;
        this.color = 15;
        this.initialDelay = 0;

        this.actions = new EnumMap<>(ActionStage.class);
        for (ActionStage stage : ActionStage.values()) {
            this.actions.put(stage, new ArrayList<>());
        }
        // A new bind starts with one empty SEND_MESSAGE placeholder in MAIN_ACTION and empty lists
        // for the other stages.
        this.actions.get(ActionStage.MAIN_ACTION).add(new BindAction(ActionType.SEND_MESSAGE, "", 0, 0, ActionStage.MAIN_ACTION));
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public BindMode getMode() { return mode; }
    public void setMode(BindMode mode) { this.mode = mode; }
    /**
     * Both key getters return the live lists; after changing keyBlocks, call updateKeysFromBlocks
     * so keys matches.
     */
    public List<Integer> getKeys() { return keys; }
    public List<List<Integer>> getKeyBlocks() { return keyBlocks; }
    public boolean isChain() { return isChain; }
    public void setChain(boolean chain) { isChain = chain; }
    public boolean isRandom() { return isRandom; }
    public void setRandom(boolean random) { isRandom = random; }
    public boolean isRepeat() { return repeat; }
    public void setRepeat(boolean repeat) { this.repeat = repeat; }
    public boolean isBasic() { return basic; }
    public void setBasic(boolean basic) { this.basic = basic; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public long getInitialDelay() { return initialDelay; }
    public void setInitialDelay(long delay) { this.initialDelay = delay; }

    public Map<ActionStage, List<BindAction>> getActions() { return actions; }
    public List<BindAction> getActionsForStage(ActionStage stage) { return this.actions.get(stage); }

    /**
     * Rebuilds keys from scratch; e.g. blocks [[5, -1], [7]] give keys [5, 7].
     */
    public void updateKeysFromBlocks() {
        keys.clear();
        for (List<Integer> block : keyBlocks) {
            for (int k : block) if (k >= 0) keys.add(k);
        }
    }

    /**
     * Blocks are OR-ed and keys inside a block AND-ed: true once every non-negative key of some
     * block reads GLFW_PRESS. For [[5, 7], [-1]] it is true only while 5 and 7 are both down; the
     * second block has no real key, so hasKey keeps it from matching, and no blocks at all gives
     * false.
     */
    public boolean isAnyBlockPressed(long window) {
        if (keyBlocks.isEmpty()) return false;
        for (List<Integer> block : keyBlocks) {
            boolean allPressed = true;
            boolean hasKey = false;
            for (int key : block) {
                if (key < 0) continue;
                hasKey = true;
                if (GLFW.glfwGetKey(window, key) != GLFW.GLFW_PRESS) { allPressed = false; break; }
            }
            if (hasKey && allPressed) return true;
        }
        return false;
    }

    /**
     * Encodes the toJson text as Base64; fromBase64 reverses it and turns any failure, such as bad
     * Base64, non-object JSON or an unknown enum name, into null.
     */
    public String toBase64() { return Base64.getEncoder().encodeToString(toJson().toString().getBytes()); }
    public static BindEntry fromBase64(String b64) {
        try {
            String json = new String(Base64.getDecoder().decode(b64));
            return fromJson(JsonParser.parseString(json).getAsJsonObject());
        } catch (Exception e) { return null; }
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        // The id is written here but fromJson does not read it back, so a loaded entry gets a new
        // random id.
        obj.addProperty("id", id); obj.addProperty("name", name); obj.addProperty("mode", mode.name());
        obj.addProperty("isChain", isChain); obj.addProperty("isRandom", isRandom);

        // Сохраняем только настройки, состояние isActive не сохраняется.
        obj.addProperty("repeat", repeat); obj.addProperty("basic", basic); obj.addProperty("favorite", favorite);
        obj.addProperty("color", color); obj.addProperty("initialDelay", initialDelay);

        // Blocks are written as-is, negative placeholders included; keys is left out because
        // fromJson rebuilds it.
        JsonArray blocksArr = new JsonArray();
        for (List<Integer> block : keyBlocks) {
            JsonArray blockArr = new JsonArray();
            for (int k : block) blockArr.add(k);
            blocksArr.add(blockArr);
        }
        obj.add("keyBlocks", blocksArr);

        JsonObject actionsObj = new JsonObject();
        // EnumMap iteration follows ordinal order, so stages are written as ON_PRESS, MAIN_ACTION,
        // ON_RELEASE.
        for (Map.Entry<ActionStage, List<BindAction>> entry : actions.entrySet()) {
            JsonArray actsArr = new JsonArray();
            for (BindAction a : entry.getValue()) actsArr.add(a.toJson());
            actionsObj.add(entry.getKey().name(), actsArr);
        }
        obj.add("actions", actionsObj);
        return obj;
    }

    public static BindEntry fromJson(JsonObject obj) {
        // Starts from a fresh entry, so any property missing from obj keeps the constructor
        // default, such as PRESS mode or the name Bind.
        BindEntry e = new BindEntry(obj.has("name") ? obj.get("name").getAsString() : "Bind", false);
        if (obj.has("mode")) e.mode = BindMode.valueOf(obj.get("mode").getAsString());
        if (obj.has("isChain")) e.isChain = obj.get("isChain").getAsBoolean();
        if (obj.has("isRandom")) e.isRandom = obj.get("isRandom").getAsBoolean();

        // Читаем только настройки. isActive всегда стартует как false.
        if (obj.has("repeat")) e.repeat = obj.get("repeat").getAsBoolean();
        if (obj.has("basic")) e.basic = obj.get("basic").getAsBoolean();
        if (obj.has("favorite")) e.favorite = obj.get("favorite").getAsBoolean();
        if (obj.has("color")) e.color = obj.get("color").getAsInt();
        if (obj.has("initialDelay")) e.initialDelay = obj.get("initialDelay").getAsLong();

        // keyBlocks wins when both it and the older flat keys array are present.
        if (obj.has("keyBlocks")) {
            JsonArray blocksArr = obj.getAsJsonArray("keyBlocks");
            for (JsonElement blockElem : blocksArr) {
                List<Integer> block = new ArrayList<>();
                for (JsonElement keyElem : blockElem.getAsJsonArray()) block.add(keyElem.getAsInt());
                e.keyBlocks.add(block);
            }
            e.updateKeysFromBlocks();
        } else if (obj.has("keys")) { // Для совместимости со старыми профилями
            List<Integer> oldKeys = new ArrayList<>();
            for (JsonElement k : obj.getAsJsonArray("keys")) oldKeys.add(k.getAsInt());
            // The old flat list becomes a single block, e.g. keys [5, 7] become keyBlocks [[5,
            // 7]]; an empty list adds no block.
            if (!oldKeys.isEmpty()) e.keyBlocks.add(new ArrayList<>(oldKeys));
            e.updateKeysFromBlocks();
        }

        // Drops the constructor's placeholder so loaded actions are not preceded by an extra empty
        // SEND_MESSAGE, then gives each stage an empty list.
        e.actions.clear();
        for (ActionStage stage : ActionStage.values()) e.actions.put(stage, new ArrayList<>());

        // Three layouts are accepted: an object keyed by stage name, a plain array put entirely
        // into MAIN_ACTION, or otherwise one action built from top-level fields.
        if (obj.has("actions") && obj.get("actions").isJsonObject()) {
            JsonObject actionsObj = obj.getAsJsonObject("actions");
            for (ActionStage stage : ActionStage.values()) {
                if (actionsObj.has(stage.name())) {
                    // Each action lands in the list of the stage key it was listed under, whatever
                    // its own stage field says.
                    for (JsonElement a : actionsObj.getAsJsonArray(stage.name())) {
                        e.actions.get(stage).add(BindAction.fromJson(a.getAsJsonObject()));
                    }
                }
            }
        } else if (obj.has("actions") && obj.get("actions").isJsonArray()) {
            for (JsonElement a : obj.getAsJsonArray("actions")) e.actions.get(ActionStage.MAIN_ACTION).add(BindAction.fromJson(a.getAsJsonObject()));
        } else {
            String val = obj.has("value") ? obj.get("value").getAsString() : "";
            // The oldest layout names the button mouseButton rather than buttonCode.
            int btn = obj.has("mouseButton") ? obj.get("mouseButton").getAsInt() : 0;
            long del = obj.has("delay") ? obj.get("delay").getAsLong() : 0L;
            String typeStr = obj.has("type") ? obj.get("type").getAsString() : "SEND_MESSAGE";
            // Only MOUSE_CLICK and KEY_PRESS are recognised here; any other type string, such as
            // WAIT, becomes SEND_MESSAGE.
            ActionType at = typeStr.equals("MOUSE_CLICK") ? ActionType.MOUSE_CLICK : (typeStr.equals("KEY_PRESS") ? ActionType.KEY_PRESS : ActionType.SEND_MESSAGE);
            e.actions.get(ActionStage.MAIN_ACTION).add(new BindAction(at, val, btn, del, ActionStage.MAIN_ACTION));
        }

        // Re-adds the placeholder so MAIN_ACTION is never empty after loading; the other stages
        // may stay empty.
        for (ActionStage stage : ActionStage.values()) {
            if (e.actions.get(stage).isEmpty() && stage == ActionStage.MAIN_ACTION) {
                e.actions.get(stage).add(new BindAction(ActionType.SEND_MESSAGE, "", 0, 0, stage));
            }
        }
        return e;
    }
}
