/*
 * Keeps the list of profiles and which one is selected, in memory. Each change saves through a
 * StorageService that is given this manager, and load fills the state through the same service.
 * The selected profile stays null until something loads or creates one, and entry edits are
 * ignored while it is null.
 */
package dev.bradatec.quickbinds.client.manager;

import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.Profile;
import dev.bradatec.quickbinds.client.persistence.StorageService;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ProfileManager {

    private final List<Profile> profiles = new ArrayList<>();
    private Profile currentProfile;
    /**
     * Created with this instance so the service can read and fill the profile list and selection
     * it saves or loads.
     */
    private final StorageService storage = new StorageService(this);

    public List<Profile> getProfiles() {
        return profiles;
    }

    public Profile getCurrentProfile() {
        return currentProfile;
    }

    public void setCurrentProfile(Profile p) {
        currentProfile = p;
        save();
    }

    /**
     * A new profile is selected right away and saved.
     */
    public void createProfile(String name) {
        Profile p = new Profile(name);
        profiles.add(p);
        currentProfile = p;
        save();
    }

    /**
     * Refuses to remove the last remaining profile, so a selection always stays possible. If the
     * selected profile is removed, the first remaining one is selected.
     */
    public void removeProfile(Profile p) {
        if (profiles.size() > 1) {
            profiles.remove(p);
            if (currentProfile == p) {
                currentProfile = profiles.get(0);
            }
            save();
        }
    }

    public void addEntry(BindEntry entry) {
        if (currentProfile != null) {
            currentProfile.getEntries().add(entry);
            save();
        }
    }

    public void removeEntry(BindEntry entry) {
        if (currentProfile != null) {
            currentProfile.getEntries().remove(entry);
            save();
        }
    }

    /**
     * Saves all state, not only the given profile, so edits already made to any profile object are
     * written too.
     */
    public void updateProfile(Profile profile) {
        if (profile != null) {
            save();
        }
    }

    /**
     * Încearcă să găsească și să selecteze automat profilul atașat acestui IP de
     * server.
     */
    public void autoSelectProfileForServer(String address) {
        // Both sides are trimmed and lower-cased, so values that differ only in spaces or capital
        // letters match. The first match in profile order wins. It saves only if the selection
        // changes, and no match leaves the selection as it is.
        if (address == null || address.isBlank()) return;
        String normalized = address.trim().toLowerCase();

        for (Profile profile : profiles) {
            for (String server : profile.getServerAddresses()) {
                if (server != null && normalized.equals(server.trim().toLowerCase())) {
                    if (this.currentProfile != profile) {
                        this.currentProfile = profile;
                        save();
                    }
                    return;
                }
            }
        }
    }

    public void load() {
        storage.load();
    }

    public void save() {
        storage.save();
    }
}
