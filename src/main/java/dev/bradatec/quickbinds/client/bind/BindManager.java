/*
 * Keeps every profile of binds in static state, saves them to quickbinds.json in the Fabric config
 * folder and runs the binds. handleInput takes key events and, once all keys of a bind in the
 * current profile are down, starts its chain by queueing ExecutionTask objects; tick runs the
 * tasks whose time has come and queues the next step. Keys and buttons pressed by actions are
 * released on the following tick through keysToRelease and mouseKeysToRelease. init must run first
 * because it sets configPath, and nothing here locks the shared lists, so every call must come
 * from one thread.
 */
package dev.bradatec.quickbinds.client.bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BindManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<Profile> profiles = new ArrayList<>();
    private static Profile currentProfile;

    /**
     * Pending steps in no time order; tick scans every one each call, and removing a bind's tasks
     * here is how the code stops a running bind.
     */
    private static final List<ExecutionTask> executionQueue = new ArrayList<>();
    /**
     * Key codes pressed by KEY_PRESS actions; the next tick releases the matching bindings and
     * empties this list.
     */
    private static final List<Integer> keysToRelease = new ArrayList<>();
    private static final List<class_304> mouseKeysToRelease = new ArrayList<>();
    private static Path configPath;
    public static boolean skipUnsavedWarning = false;

    /**
     * One scheduled step: the bind, the index of the action to run, and the
     * System.currentTimeMillis() time from which tick may run it.
     */
    @Environment(EnvType.CLIENT)
    private static class ExecutionTask {
        long executeAt;
        BindEntry entry;
        int actionIndex;
        ExecutionTask(long executeAt, BindEntry entry, int actionIndex) {
            this.executeAt = executeAt; this.entry = entry; this.actionIndex = actionIndex;
        }
    }

    /**
     * configPath must be set before load. load leaves profiles empty when there is no file or the
     * object has neither "profiles" nor "entries", so a Default profile is then created, which
     * also writes the file.
     */
    public static void init() {
        configPath = FabricLoader.getInstance().getConfigDir().resolve("quickbinds.json");
        load();
        if (profiles.isEmpty()) createProfile("Default");
        if (currentProfile == null) currentProfile = profiles.get(0);
    }

    public static List<Profile> getProfiles() { return profiles; }
    public static Profile getCurrentProfile() { return currentProfile; }
    /**
     * Saves at once so the choice is stored as currentProfileId; queued tasks of the old profile's
     * binds stay until tick drops them.
     */
    public static void setCurrentProfile(Profile p) { currentProfile = p; save(); }

    public static void createProfile(String name) {
        Profile p = new Profile(name); profiles.add(p); currentProfile = p; save();
    }

    /**
     * Does nothing while only one profile exists, so the last one is never removed. Queued tasks
     * of the removed profile's binds are dropped and those binds made inactive; if it was current,
     * the first remaining profile takes over.
     */
    public static void removeProfile(Profile p) {
        if (profiles.size() > 1) {
            executionQueue.removeIf(task -> {
                boolean remove = p != null && p.getEntries().contains(task.entry);
                if (remove) task.entry.isActive = false;
                return remove;
            });
            profiles.remove(p);
            if (currentProfile == p) currentProfile = profiles.get(0);
            save();
        }
    }

    public static void addEntry(BindEntry entry) {
        if (currentProfile != null) { currentProfile.getEntries().add(entry); save(); }
    }

    /**
     * Tasks are matched by identity, so only this exact object's pending steps stop.
     */
    public static void removeEntry(BindEntry entry) {
        if (currentProfile != null) {
            executionQueue.removeIf(task -> {
                if (task.entry == entry) { task.entry.isActive = false; return true; }
                return false;
            });
            currentProfile.getEntries().remove(entry); save();
        }
    }

    /**
     * Rewrites the whole file on each call; an IOException is only printed, so callers get no sign
     * of a failed write.
     */
    public static void save() {
        JsonObject root = new JsonObject();
        root.addProperty("skipUnsavedWarning", skipUnsavedWarning);
        if (currentProfile != null) root.addProperty("currentProfileId", currentProfile.getId());

        JsonArray profArr = new JsonArray();
        for (Profile p : profiles) {
            JsonObject pObj = new JsonObject();
            pObj.addProperty("id", p.getId());
            pObj.addProperty("name", p.getName());
            JsonArray entries = new JsonArray();
            for (BindEntry e : p.getEntries()) entries.add(e.toJson());
            pObj.add("entries", entries);
            profArr.add(pObj);
        }
        root.add("profiles", profArr);

        try (Writer writer = new FileWriter(configPath.toFile())) { GSON.toJson(root, writer); }
        catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Accepts three layouts: a bare array of binds, an object with "profiles", or an object with
     * "entries". On any error the file is kept as quickbinds.json.bak and all profiles are
     * replaced by one Default.
     */
    public static void load() {
        File file = configPath.toFile();
        // Appends to profiles and clears them only on error; with no file nothing changes and init
        // supplies the Default profile.
        if (!file.exists()) return;
        try (Reader reader = new FileReader(file)) {
            JsonElement json = JsonParser.parseReader(reader);
            if (json.isJsonArray()) {
                Profile def = new Profile("Default");
                JsonArray arr = json.getAsJsonArray();
                for (JsonElement e : arr) def.getEntries().add(BindEntry.fromJson(e.getAsJsonObject()));
                profiles.add(def); currentProfile = def;
            } else if (json.isJsonObject()) {
                JsonObject root = json.getAsJsonObject();
                if (root.has("skipUnsavedWarning")) skipUnsavedWarning = root.get("skipUnsavedWarning").getAsBoolean();

                if (root.has("profiles")) {
                    JsonArray profArr = root.getAsJsonArray("profiles");
                    for (JsonElement pe : profArr) {
                        JsonObject po = pe.getAsJsonObject();
                        // Each profile needs name and entries; a missing one throws, and the catch
                        // then discards every profile read so far.
                        Profile p = new Profile(po.get("name").getAsString());
                        for (JsonElement be : po.getAsJsonArray("entries")) p.getEntries().add(BindEntry.fromJson(be.getAsJsonObject()));
                        profiles.add(p);
                    }
                    String curId = root.has("currentProfileId") ? root.get("currentProfileId").getAsString() : "";
                    // The argument profiles.get(0) is evaluated even when an id matches, so an
                    // empty "profiles" array throws here and ends in the reset; a missing or
                    // unknown id selects the first profile.
                    currentProfile = profiles.stream().filter(p -> p.getId().equals(curId)).findFirst().orElse(profiles.get(0));
                } else if (root.has("entries")) {
                    Profile def = new Profile("Default");
                    for (JsonElement be : root.getAsJsonArray("entries")) def.getEntries().add(BindEntry.fromJson(be.getAsJsonObject()));
                    profiles.add(def); currentProfile = def;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The bad file is copied before createProfile saves over it, so its contents survive
            // as quickbinds.json.bak.
            try { Files.copy(file.toPath(), configPath.resolveSibling("quickbinds.json.bak"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException copyError) { copyError.printStackTrace(); }
            profiles.clear(); createProfile("Default");
        }
    }

    /**
     * Checks only binds of the current profile whose keys include keyCode. Every other key of the
     * bind must read GLFW_PRESS from glfwGetKey on the window handle from class_310, while the key
     * of this event counts by pressed: with keys [341, 65], pressing 65 fires only if 341 is held.
     */
    public static void handleInput(int keyCode, boolean pressed) {
        if (currentProfile == null) return;

        for (BindEntry entry : currentProfile.getEntries()) {
            if (entry.getKeys().contains(keyCode)) {
                boolean allPressed = true;
                long window = class_310.method_1551().method_22683().method_4490();

                for (int k : entry.getKeys()) {
                    if (k != keyCode && GLFW.glfwGetKey(window, k) != GLFW.GLFW_PRESS) { allPressed = false; break; }
                }

                if (pressed && allPressed) {
                    // PRESS and HOLD restart the chain on every full press; TOGGLE starts only
                    // when the flip turns it on.
                    if (entry.getMode() == BindMode.PRESS) {
                        entry.isActive = true; startChain(entry);
                    } else if (entry.getMode() == BindMode.TOGGLE) {
                        // Turning a toggle off leaves its queued tasks, which tick then skips
                        // because the bind is inactive.
                        entry.isActive = !entry.isActive;
                        if (entry.isActive) startChain(entry);
                    } else if (entry.getMode() == BindMode.HOLD) {
                        entry.isActive = true; startChain(entry);
                    }
                } else if (!pressed && entry.getMode() == BindMode.HOLD && entry.getKeys().contains(keyCode)) {
                    entry.isActive = false;
                }
            }
        }
    }

    /**
     * Drops the bind's pending tasks first, so a restart never runs two chains at once. Random
     * mode runs one random action right away, with no delay.
     */
    private static void startChain(BindEntry entry) {
        executionQueue.removeIf(task -> task.entry == entry);
        if (entry.isRandom()) {
            int idx = new Random().nextInt(entry.getActions().size());
            scheduleTask(new ExecutionTask(System.currentTimeMillis(), entry, idx));
        } else {
            entry.currentActionIndex = 0;
            scheduleNextAction(entry);
        }
    }

    private static void scheduleNextAction(BindEntry entry) {
        // Without chain or repeat only the first action runs; with repeat on, a non-chain bind
        // steps through every action like a chain.
        if (!entry.isChain() && entry.currentActionIndex > 0 && !entry.isRepeat()) return;

        if (entry.currentActionIndex >= entry.getActions().size()) {
            // At the end of the list, an active TOGGLE or HOLD bind with repeat starts over at
            // action 0 after that action's delay, or after 50 ms when the delay is 0 or less; a
            // PRESS bind reaching this branch turns inactive.
            if (entry.isRepeat() && entry.isActive && entry.getMode() != BindMode.PRESS) {
                entry.currentActionIndex = 0;
                long delay = entry.getActions().get(0).delay;
                scheduleTask(new ExecutionTask(System.currentTimeMillis() + (delay > 0 ? delay : 50), entry, 0));
            } else if (entry.getMode() == BindMode.PRESS) {
                entry.isActive = false;
            }
            return;
        }

        BindEntry.BindAction action = entry.getActions().get(entry.currentActionIndex);
        scheduleTask(new ExecutionTask(System.currentTimeMillis() + action.delay, entry, entry.currentActionIndex));
    }

    private static void scheduleTask(ExecutionTask task) {
        executionQueue.add(task);
    }

    /**
     * Without a player (client.field_1724 null) nothing happens, so queued steps and pending
     * releases wait.
     */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        long now = System.currentTimeMillis();

        if (!keysToRelease.isEmpty()) {
            for (class_304 k : client.field_1690.field_1839) {
                for (int code : keysToRelease) if (k.method_1417(code, 0)) k.method_23481(false);
            }
            keysToRelease.clear();
        }
        for (class_304 k : mouseKeysToRelease) k.method_23481(false);
        mouseKeysToRelease.clear();

        // The queue is copied and emptied before the loop because running and scheduling steps add
        // to it; steps added now are first checked on the next tick, so even a 0 ms delay waits at
        // least one tick.
        List<ExecutionTask> tasksToProcess = new ArrayList<>(executionQueue);
        executionQueue.clear();

        for (ExecutionTask task : tasksToProcess) {
            // Steps of binds no longer in the current profile, such as after a profile switch, are
            // dropped and their bind set inactive.
            if (currentProfile == null || !currentProfile.getEntries().contains(task.entry)) {
                task.entry.isActive = false; continue;
            }
            if (now >= task.executeAt) {
                // A TOGGLE or HOLD bind that went inactive loses this step and so stops; PRESS
                // steps run whatever isActive holds.
                if (!task.entry.isActive && task.entry.getMode() != BindMode.PRESS) continue;
                executeAction(task.entry, task.entry.getActions().get(task.actionIndex));

                // Random mode picks again only for an active repeating TOGGLE or HOLD bind,
                // waiting the chosen action's delay or 50 ms if that is 0 or less.
                if (task.entry.isRandom()) {
                    if (task.entry.isRepeat() && task.entry.isActive && task.entry.getMode() != BindMode.PRESS) {
                        int idx = new Random().nextInt(task.entry.getActions().size());
                        long delay = task.entry.getActions().get(idx).delay;
                        scheduleTask(new ExecutionTask(System.currentTimeMillis() + (delay > 0 ? delay : 50), task.entry, idx));
                    }
                } else {
                    task.entry.currentActionIndex++;
                    // The next step comes from the bind's own counter, not task.actionIndex;
                    // scheduleNextAction is called while actions remain or when an active
                    // repeating TOGGLE or HOLD bind should wrap to 0.
                    if (task.entry.currentActionIndex < task.entry.getActions().size() || (task.entry.isRepeat() && task.entry.isActive && task.entry.getMode() != BindMode.PRESS)) {
                        scheduleNextAction(task.entry);
                    }
                }
            } else executionQueue.add(task);
        }
    }

    private static void executeAction(BindEntry entry, BindEntry.BindAction action) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        switch (action.type) {
            case SEND_MESSAGE -> {
                String val = parsePlaceholders(action.value, client);
                // Prefixes are checked in order: text wrapped in double quotes goes to
                // method_45729 without the quotes, so "\"/spawn\"" sends /spawn there rather than
                // to method_45730; a leading * passes the rest to method_7353, a leading / passes
                // the rest to method_45730, and anything else goes to method_45729 whole. The
                // length check keeps a lone " from reaching substring(1, 0).
                if (val.startsWith("\"") && val.endsWith("\"") && val.length() > 1)
                    client.field_1724.field_3944.method_45729(val.substring(1, val.length() - 1));
                else if (val.startsWith("*"))
                    client.field_1724.method_7353(class_2561.method_43470(val.substring(1)), false);
                else if (val.startsWith("/"))
                    client.field_1724.field_3944.method_45730(val.substring(1));
                else
                    client.field_1724.field_3944.method_45729(val);
            }
            case MOUSE_CLICK -> {
                // buttonCode 0 picks field_1886 and any other value picks field_1904, and the same
                // split gives 0 or 1 for the input passed to method_1420; the binding is released
                // on the next tick.
                class_304 key = (action.buttonCode == 0) ? client.field_1690.field_1886 : client.field_1690.field_1904;
                key.method_23481(true);
                class_304.method_1420(class_3675.class_307.field_1672.method_1447(action.buttonCode == 0 ? 0 : 1));
                mouseKeysToRelease.add(key);
            }
            case KEY_PRESS -> {
                class_3675.class_306 inputKey = class_3675.class_307.field_1668.method_1447(action.buttonCode);
                class_304 target = null;
                // Only a key binding whose method_1417 matches buttonCode is pressed; a code bound
                // to nothing does nothing.
                for (class_304 k : client.field_1690.field_1839) { if (k.method_1417(action.buttonCode, 0)) { target = k; break; } }
                if (target != null) {
                    target.method_23481(true);
                    class_304.method_1420(inputKey);
                    keysToRelease.add(action.buttonCode);
                }
            }
            // WAIT does nothing when run; its delay alone postpones the steps after it.
            default -> {
            }
        }
    }

    /**
     * Returns the text unchanged when there is no player or world. Replacement is literal and runs
     * in a fixed order; braces of inserted names and texts are held as U+FFFF until the end, so
     * no such value becomes a placeholder or a sum itself.
     */
    private static String parsePlaceholders(String text, class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return text;
        String t = text;
        // Casting to int truncates toward zero, so x = -3.7 gives -3.
        t = t.replace("{x}", String.valueOf((int) client.field_1724.method_23317()));
        t = t.replace("{y}", String.valueOf((int) client.field_1724.method_23318()));
        t = t.replace("{z}", String.valueOf((int) client.field_1724.method_23321()));
        t = t.replace("{dimension}", client.field_1687.method_27983().method_29177().method_12832());
        t = t.replace("{nickname}", client.field_1724.method_5477().getString().replace('{', '\uFFFF'));
        t = t.replace("{health}", String.valueOf((int) client.field_1724.method_6032()));
        t = t.replace("{held_item}", client.field_1724.method_6047().method_7964().getString().replace('{', '\uFFFF'));
        t = t.replace("{armor}", String.valueOf(client.field_1724.method_6096()));
        t = t.replace("{food}", String.valueOf(client.field_1724.method_7344().method_7586()));
        t = t.replace("{xp_level}", String.valueOf(client.field_1724.field_7520));
        // {durability} is method_7936() minus method_7919() of the held stack: 250 and 10 give
        // 240.
        t = t.replace("{durability}", String.valueOf(client.field_1724.method_6047().method_7936() - client.field_1724.method_6047().method_7919()));
        t = t.replace("{held_amount}", String.valueOf(client.field_1724.method_6047().method_7947()));

        t = t.replace("{biome}", client.field_1687.method_23753(client.field_1724.method_24515()).method_40230().map(k -> k.method_29177().toString()).orElse("unknown"));
        t = t.replace("{direction}", client.field_1724.method_5735().method_15434());
        if (client.method_1558() != null) {
            t = t.replace("{server_ip}", client.method_1558().field_3761.replace('{', '\uFFFF'));
            t = t.replace("{ping}", String.valueOf(client.method_1558().field_3758));
        } else {
            t = t.replace("{server_ip}", "Singleplayer");
            t = t.replace("{ping}", "0");
        }
        t = t.replace("{fps}", String.valueOf(client.method_47599()));
        t = t.replace("{offhand_item}", client.field_1724.method_6079().method_7964().getString().replace('{', '\uFFFF'));
        t = t.replace("{gamemode}", client.field_1761.method_2920().toString());
        try {
            String clip = client.field_1774.method_1460();
            // If reading the clipboard throws, {clipboard} stays in the text unchanged.
            t = t.replace("{clipboard}", clip.replace('{', '\uFFFF'));
        } catch (Exception ignored) {}

        // Inline integer arithmetic such as {2+3}
        Pattern p = Pattern.compile("\\{(\\d+)\\s*([+\\-*/])\\s*(\\d+)\\}");
        // Only unsigned whole numbers with one operator match: {7/2} gives 3 by integer division
        // and {2 * 3} gives 6. Numeric placeholders are filled first, so with x = 5, {{x}+1}
        // becomes {5+1} and then 6, while x = -3 gives {-3+1}, which stays. Each match replaces
        // every copy of its literal text.
        Matcher m = p.matcher(t);
        while (m.find()) {
            try {
                // Division by zero or an operand beyond int range throws and leaves that text as
                // it is; a result beyond int range wraps around.
                int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
                String op = m.group(2);
                int res = 0;
                if (op.equals("+")) res = a + b; if (op.equals("-")) res = a - b;
                if (op.equals("*")) res = a * b; if (op.equals("/")) res = a / b;
                t = t.replace(m.group(0), String.valueOf(res));
            } catch (Exception ignored) {}
        }
        return t.replace('\uFFFF', '{');
    }
}
