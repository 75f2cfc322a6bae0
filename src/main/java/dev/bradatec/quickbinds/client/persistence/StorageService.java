/*
 * Keeps the ProfileManager's profiles in quickbinds.json in the Fabric config directory. save
 * writes one root object holding skipUnsavedWarning, the current profile's id, and each profile's
 * id, name, server addresses and entries. load reads that object form, or an older form that is a
 * bare array of entries, and adds profiles to whatever the manager already holds. A missing file,
 * or a file that cannot be read, leaves the manager with a single Default profile, and an
 * unreadable file is copied aside first.
 */
package dev.bradatec.quickbinds.client.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.bradatec.quickbinds.client.manager.ProfileManager;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.Profile;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class StorageService {
    /**
     * Pretty printing writes the file with indentation, so it can be read and edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final ProfileManager profileManager;
    private final Path configPath;
    /**
     * Static, so every instance shares it; load overwrites it only when the file has the key, and
     * save always writes it.
     */
    public static boolean skipUnsavedWarning = false;

    public StorageService(ProfileManager profileManager) {
        this.profileManager = profileManager;
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve("quickbinds.json");
    }

    public void save() {
        JsonObject rootObj = new JsonObject();
        rootObj.addProperty("skipUnsavedWarning", skipUnsavedWarning);
        // With no current profile the key is left out, and load then falls back to the first
        // profile in the file.
        if (profileManager.getCurrentProfile() != null) {
            rootObj.addProperty("currentProfileId", profileManager.getCurrentProfile().getId());
        }

        JsonArray profArr = new JsonArray();
        for (Profile p : profileManager.getProfiles()) {
            JsonObject pObj = new JsonObject();
            pObj.addProperty("id", p.getId());
            pObj.addProperty("name", p.getName());

            JsonArray serverArr = new JsonArray();
            for (String address : p.getServerAddresses()) {
                serverArr.add(address);
            }
            pObj.add("serverAddresses", serverArr);

            JsonArray entries = new JsonArray();
            for (BindEntry e : p.getEntries()) {
                entries.add(e.toJson());
            }
            pObj.add("entries", entries);
            profArr.add(pObj);
        }
        rootObj.add("profiles", profArr);

        // A write failure is only printed, so the caller is never told that nothing was saved.
        try (Writer writer = new FileWriter(configPath.toFile())) {
            GSON.toJson(rootObj, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void load() {
        File file = configPath.toFile();
        // The new Default profile is not written here; the file appears only once save is called.
        if (!file.exists()) {
            profileManager.createProfile("Default");
            return;
        }

        try (Reader reader = new FileReader(file)) {
            JsonElement json = JsonParser.parseReader(reader);

            // Old bare-array form: every entry goes into one new Default profile, which is added
            // straight to the list and made current, with no server addresses and with
            // skipUnsavedWarning left unchanged.
            if (json.isJsonArray()) {
                Profile def = new Profile("Default");
                JsonArray arr = json.getAsJsonArray();
                for (JsonElement e : arr) {
                    def.getEntries().add(BindEntry.fromJson(e.getAsJsonObject()));
                }
                profileManager.getProfiles().add(def);
                profileManager.setCurrentProfile(def);
            } else if (json.isJsonObject()) {
                JsonObject rootObj = json.getAsJsonObject();
                if (rootObj.has("skipUnsavedWarning")) {
                    skipUnsavedWarning = rootObj.get("skipUnsavedWarning").getAsBoolean();
                }
                // An object without "profiles" adds nothing and sets no current profile, so the
                // manager stays as it was.
                if (rootObj.has("profiles")) {
                    JsonArray profArr = rootObj.getAsJsonArray("profiles");
                    for (JsonElement pe : profArr) {
                        JsonObject po = pe.getAsJsonObject();
                        // A profile without "name" or "entries" throws here, and the catch below
                        // then sets the file aside and discards every profile loaded so far.
                        Profile p = new Profile(po.get("name").getAsString());
                        // The saved id is kept, so currentProfileId finds its profile again.
                        if (po.has("id")) p.setId(po.get("id").getAsString());

                        // Server addresses are optional, and a non-array value is ignored rather
                        // than treated as an error.
                        if (po.has("serverAddresses") && po.get("serverAddresses").isJsonArray()) {
                            for (JsonElement se : po.getAsJsonArray("serverAddresses")) {
                                p.getServerAddresses().add(se.getAsString());
                            }
                        }

                        for (JsonElement be : po.getAsJsonArray("entries")) {
                            p.getEntries().add(BindEntry.fromJson(be.getAsJsonObject()));
                        }
                        profileManager.getProfiles().add(p);
                    }
                    // If there is no saved id, or the id matches no loaded profile, the first
                    // profile becomes current; a new Default is created only when the "profiles"
                    // array was empty.
                    String curId = rootObj.has("currentProfileId") ? rootObj.get("currentProfileId").getAsString()
                            : "";
                    Profile current = profileManager.getProfiles().stream()
                            .filter(p -> p.getId().equals(curId))
                            .findFirst()
                            .orElse(profileManager.getProfiles().isEmpty() ? null : profileManager.getProfiles().get(0));
                    if (current != null) {
                        profileManager.setCurrentProfile(current);
                    } else {
                        profileManager.createProfile("Default");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The unreadable file is kept as quickbinds.json.bak before the new Default profile is
            // saved over it, so the binds it holds are not lost.
            try {
                Files.copy(file.toPath(), configPath.resolveSibling("quickbinds.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException copyError) {
                copyError.printStackTrace();
            }
            // Clearing drops the profiles already added from the bad file, so only the fresh
            // Default remains.
            profileManager.getProfiles().clear();
            profileManager.createProfile("Default");
        }
    }
}
