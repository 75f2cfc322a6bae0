/*
 * Edits a profile's name and up to six server addresses. init builds a name field plus one text
 * field and remove button per address, and it reads the addresses from the profile itself. Because
 * of that, the add and remove buttons first write the fields' current text into the profile's list
 * and then run init again. Saving trims the name and keeps it only if it is not blank, stores the
 * trimmed, non-blank, distinct addresses, and passes the profile to the profile manager. Both Done
 * and closing the screen save.
 */
package dev.bradatec.quickbinds.client.screen;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.Profile;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Screen for editing profile settings (name and server addresses).
 */
@Environment(EnvType.CLIENT)
public class ProfileSettingsScreen extends class_437 {
    private final class_437 parent;
    private final Profile profile;

    private class_342 nameField;
    /**
     * Rebuilt by each init, in the same order as the profile's address list.
     */
    private final List<class_342> serverFields = new ArrayList<>();

    public ProfileSettingsScreen(class_437 parent, Profile profile) {
        super(class_2561.method_43471("quickbinds.screen.profile_settings.title"));
        this.parent = parent;
        this.profile = profile;
    }

    @Override
    protected void method_25426() {
        this.method_37067();
        serverFields.clear();

        int panelWidth = 340;
        int left = (this.field_22789 - panelWidth) / 2;
        int centerX = this.field_22789 / 2;
        int y = 42;

        // A rebuild keeps the name as typed so far, like the address fields below.
        String name = nameField == null ? profile.getName() : nameField.method_1882();
        nameField = new class_342(this.field_22793, left, y, panelWidth, 20, class_2561.method_43470(""));
        nameField.method_1852(name);
        this.method_37063(nameField);

        y += 40;
        // A profile with no addresses still gets one blank field.
        List<String> existing = new ArrayList<>(profile.getServerAddresses());
        if (existing.isEmpty()) {
            existing.add("");
        }

        // Only the first six addresses get fields, and saving rebuilds the list from the fields
        // alone.
        for (int i = 0; i < existing.size() && i < 6; i++) {
            // idx is a copy fixed for this row; the list is rebuilt right after each removal, so
            // it stays in step with serverFields.
            int idx = i;
            class_342 field = new class_342(this.field_22793, left, y, panelWidth - 25, 20, class_2561.method_43470(""));
            field.method_1852(existing.get(i));
            serverFields.add(field);
            this.method_37063(field);

            // Drops the field at idx, then writes the remaining texts back to the profile so text
            // typed into the other fields survives the rebuild.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("✕"), btn -> {
                if (idx >= 0 && idx < serverFields.size()) {
                    serverFields.remove(idx);
                }
                rebuildFromCurrentFields();
            }).method_46434(left + panelWidth - 20, y, 20, 20).method_46431());

            y += 25;
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), btn -> {
            // At six fields the button does nothing, matching the loop limit in init.
            if (serverFields.size() < 6) {
                List<String> current = collectCurrentServerFieldTexts();
                current.add("");
                applyServerFieldTexts(current);
            }
        }).method_46434(left, y, 20, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.edit.done"), btn -> {
            saveProfile();
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    private List<String> collectCurrentServerFieldTexts() {
        List<String> result = new ArrayList<>();
        for (class_342 field : serverFields) {
            result.add(field.method_1882());
        }
        return result;
    }

    /**
     * Writes straight into the profile's own list, so unsaved edits reach the Profile object
     * before Done; init then reads them back from there.
     */
    private void applyServerFieldTexts(List<String> values) {
        profile.getServerAddresses().clear();
        profile.getServerAddresses().addAll(values);
        this.method_25426();
    }

    private void rebuildFromCurrentFields() {
        List<String> current = collectCurrentServerFieldTexts();
        profile.getServerAddresses().clear();
        profile.getServerAddresses().addAll(current);
        // Keeps one blank field after the last one is removed.
        if (profile.getServerAddresses().isEmpty()) {
            profile.getServerAddresses().add("");
        }
        this.method_25426();
    }

    private void saveProfile() {
        String newName = nameField.method_1882().trim();
        if (!newName.isEmpty()) {
            profile.setName(newName);
        }

        profile.getServerAddresses().clear();
        for (class_342 field : serverFields) {
            String text = field.method_1882().trim();
            // Example: fields " a.net ", "" and "a.net" save as the single address "a.net".
            if (!text.isEmpty() && !profile.getServerAddresses().contains(text)) {
                profile.getServerAddresses().add(text);
            }
        }

        BindManager.getProfileManager().updateProfile(profile);
    }

    @Override
    public void method_25419() {
        saveProfile();
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Uses the same layout values as init, so the labels sit above the name field at y 42 and
        // the first address field at y 82.
        int panelWidth = 340;
        int left = (this.field_22789 - panelWidth) / 2;

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.profile_settings.name"), left, 28, 0xFFFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43471("quickbinds.screen.profile_settings.servers"), left, 68, 0xFFFFFFFF);
    }
}
