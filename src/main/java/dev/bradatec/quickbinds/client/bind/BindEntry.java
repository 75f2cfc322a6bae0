/*
 * Holds one bind: its name, mode, up to three key codes, the chain, random and repeat flags and an
 * ordered list of actions, plus transient run state that BindManager reads and changes while the
 * bind runs. toJson builds the form BindManager writes to the config file, and toBase64 encodes
 * that same JSON text as one Base64 string; fromJson and fromBase64 rebuild an entry from either.
 * Reading keeps constructor defaults for missing fields and turns an older layout, with a single
 * action stored on the bind itself, into a one-item action list.
 */
package dev.bradatec.quickbinds.client.bind;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BindEntry {
    private final String id;
    private String name;
    private BindMode mode;
    /**
     * Holds at most three distinct codes when filled through addKey; fromJson adds saved codes
     * without that check.
     */
    private final List<Integer> keys;
    private boolean isChain;
    private boolean isRandom;
    private boolean repeat;
    private List<BindAction> actions;

    /**
     * Left out of toJson, so every loaded bind starts inactive; BindManager sets it from key
     * events and clears it when it drops the bind's tasks.
     */
    public transient boolean isActive = false;
    public transient long nextExecutionTime = 0;
    /**
     * Index of the next action in a sequential run; BindManager resets it to 0 in startChain and
     * steps it after each action.
     */
    public transient int currentActionIndex = 0;

    /**
     * One step of a bind: value is the SEND_MESSAGE text, buttonCode is the button choice for
     * MOUSE_CLICK (0 or any other value) or the key code for KEY_PRESS, and delay is the wait in
     * milliseconds before the step runs; a WAIT step uses only its delay.
     */
    @Environment(EnvType.CLIENT)
    public static class BindAction {
        public ActionType type;
        public String value;
        public int buttonCode;
        public long delay;

        public BindAction(ActionType type, String value, int buttonCode, long delay) {
            this.type = type;
            this.value = value;
            this.buttonCode = buttonCode;
            this.delay = delay;
        }

        public JsonObject toJson() {
            JsonObject obj = new JsonObject();
            obj.addProperty("type", type.name());
            obj.addProperty("value", value);
            obj.addProperty("buttonCode", buttonCode);
            obj.addProperty("delay", delay);
            return obj;
        }

        /**
         * type is required and must be an ActionType constant name, or this throws; value,
         * buttonCode and delay default to "", 0 and 0.
         */
        public static BindAction fromJson(JsonObject obj) {
            return new BindAction(
                    ActionType.valueOf(obj.get("type").getAsString()),
                    obj.has("value") ? obj.get("value").getAsString() : "",
                    obj.has("buttonCode") ? obj.get("buttonCode").getAsInt() : 0,
                    obj.has("delay") ? obj.get("delay").getAsLong() : 0
            );
        }
    }

    /**
     * A new bind starts in PRESS mode with no keys, all flags off and one empty SEND_MESSAGE
     * action; fromJson clears that action before adding its own.
     */
    public BindEntry(String name, boolean isChain) {
        this.id = UUID.randomUUID().toString();
        this.name = name; this.mode = BindMode.PRESS; this.keys = new ArrayList<>();
        this.isChain = isChain; this.isRandom = false; this.repeat = false;
        this.actions = new ArrayList<>();
        this.actions.add(new BindAction(ActionType.SEND_MESSAGE, "", 0, 0));
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public BindMode getMode() { return mode; }
    public void setMode(BindMode mode) { this.mode = mode; }
    public List<Integer> getKeys() { return keys; }
    public boolean isChain() { return isChain; }
    public void setChain(boolean chain) { isChain = chain; }
    public boolean isRandom() { return isRandom; }
    public void setRandom(boolean random) { isRandom = random; }
    public boolean isRepeat() { return repeat; }
    public void setRepeat(boolean repeat) { this.repeat = repeat; }
    public List<BindAction> getActions() { return actions; }

    /**
     * Returns false and changes nothing when three keys are set or the code is already there: with
     * [65, 66], adding 66 gives false, 67 gives true, then 68 gives false.
     */
    public boolean addKey(int keyCode) {
        if (keys.size() < 3 && !keys.contains(keyCode)) { keys.add(keyCode); return true; }
        return false;
    }
    public void clearKeys() { keys.clear(); }

    public String toBase64() {
        return Base64.getEncoder().encodeToString(toJson().toString().getBytes());
    }

    /**
     * Any decoding or parsing error, or a bad field, yields null instead of an exception, so
     * callers must check for null.
     */
    public static BindEntry fromBase64(String b64) {
        try {
            String json = new String(Base64.getDecoder().decode(b64));
            return fromJson(new JsonParser().parse(json).getAsJsonObject());
        } catch (Exception e) { return null; }
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("name", name); obj.addProperty("mode", mode.name());
        obj.addProperty("isChain", isChain); obj.addProperty("isRandom", isRandom);
        obj.addProperty("repeat", repeat);
        JsonArray keysArr = new JsonArray(); for(int k : keys) keysArr.add(k); obj.add("keys", keysArr);
        JsonArray actsArr = new JsonArray(); for(BindAction a : actions) actsArr.add(a.toJson()); obj.add("actions", actsArr);
        return obj;
    }

    /**
     * Missing fields keep constructor defaults: name "Bind", PRESS, flags false. The saved id is
     * never read, so each loaded bind gets a fresh random id.
     */
    public static BindEntry fromJson(JsonObject obj) {
        BindEntry e = new BindEntry(obj.has("name") ? obj.get("name").getAsString() : "Bind", false);
        if (obj.has("mode")) e.mode = BindMode.valueOf(obj.get("mode").getAsString());
        if (obj.has("isChain")) e.isChain = obj.get("isChain").getAsBoolean();
        if (obj.has("isRandom")) e.isRandom = obj.get("isRandom").getAsBoolean();
        if (obj.has("repeat")) e.repeat = obj.get("repeat").getAsBoolean();
        if (obj.has("keys")) for(JsonElement k : obj.getAsJsonArray("keys")) e.keys.add(k.getAsInt());

        // An empty "actions" array leaves the bind with no actions.
        e.actions.clear();
        if (obj.has("actions")) {
            for(JsonElement a : obj.getAsJsonArray("actions")) {
                e.actions.add(BindAction.fromJson(a.getAsJsonObject()));
            }
        } else {
            // Backward compatibility migration
            String val = obj.has("value") ? obj.get("value").getAsString() : "";
            int btn = obj.has("mouseButton") ? obj.get("mouseButton").getAsInt() : 0;
            long del = obj.has("delay") ? obj.get("delay").getAsLong() : 0;
            String typeStr = obj.has("type") ? obj.get("type").getAsString() : "SEND_MESSAGE";
            // Only MOUSE_CLICK survives from the old type field, with any other or missing type
            // becoming SEND_MESSAGE, and the button is read from mouseButton rather than
            // buttonCode.
            ActionType at = typeStr.equals("MOUSE_CLICK") ? ActionType.MOUSE_CLICK : ActionType.SEND_MESSAGE;
            e.actions.add(new BindAction(at, val, btn, del));
        }
        return e;
    }
}
