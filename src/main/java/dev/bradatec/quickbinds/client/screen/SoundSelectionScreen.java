/*
 * Lists every id in the class_7923.field_41172 registry, sorted by its string form, lets the user
 * narrow the list by a case-insensitive substring search, and shows up to 12 matches at a time as
 * buttons. Clicking a row plays a preview, reports the id with the current volume and pitch
 * through SoundCallback, then switches to the parent screen. Search edits and scrolling both call
 * rebuildWidgets, which creates every widget again from the instance fields. That is why
 * searchQuery, scrollOffset, volume and pitch are kept in fields rather than read back from the
 * widgets.
 */
package dev.bradatec.quickbinds.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class SoundSelectionScreen extends class_437 {
    private final class_437 parent;
    private final SoundCallback callback;
    /**
     * Raw stored value in the form "id|volume|pitch". The constructor reads volume and pitch from
     * it, and rebuildWidgets uses it as a prefix to mark the row that matches.
     */
    private final String currentValue;

    private class_342 searchField;
    private String searchQuery = "";
    /**
     * Index in filteredSounds of the first visible row. It is clamped to 0..max(0, size -
     * VISIBLE_ENTRIES) wherever it changes.
     */
    private int scrollOffset = 0;
    private static final int ENTRY_HEIGHT = 20;
    private static final int VISIBLE_ENTRIES = 12;

    private List<class_2960> allSounds;
    private List<class_2960> filteredSounds;

    private class_342 volumeField;
    private class_342 pitchField;
    /**
     * Both default to 1.0. They are overwritten by parsing currentValue and by every parseable
     * edit of the two text fields; no range is enforced.
     */
    private float volume = 1.0f;
    private float pitch = 1.0f;

    @Environment(EnvType.CLIENT)
    public interface SoundCallback {
        void onSoundSelected(String soundId, float volume, float pitch);
    }

    public SoundSelectionScreen(class_437 parent, String currentValue, SoundCallback callback) {
        super(class_2561.method_43471("quickbinds.screen.sound.title"));
        this.parent = parent;
        this.callback = callback;
        this.currentValue = currentValue;

        if (currentValue != null && !currentValue.isEmpty()) {
            // The pipe is escaped because split takes a regex, and part 0, the id, is not used
            // here. For "minecraft:a|0.5", volume becomes 0.5 and pitch stays 1.0. A bad volume
            // also skips the pitch, since both share one try.
            String[] parts = currentValue.split("\\|");
            try {
                if (parts.length > 1) {
                    volume = Float.parseFloat(parts[1]);
                }
                if (parts.length > 2) {
                    pitch = Float.parseFloat(parts[2]);
                }
            } catch (NumberFormatException ignored) {}
        }

        this.allSounds = new ArrayList<>();
        for (class_3414 event : class_7923.field_41172) {
            allSounds.add(class_7923.field_41172.method_10221(event));
        }
        // Comparing full strings orders the ids by namespace first, then by path.
        allSounds.sort(Comparator.comparing(class_2960::toString));
        this.filteredSounds = new ArrayList<>(allSounds);
    }

    @Override
    protected void method_25426() {
        rebuildWidgets();
    }

    private void rebuildWidgets() {
        method_37067();

        int centerX = field_22789 / 2;
        int y = 30;

        searchField = new class_342(field_22793, centerX - 150, y, 300, 20, class_2561.method_43470(""));
        searchField.method_1852(searchQuery);
        searchField.method_47404(class_2561.method_43471("quickbinds.screen.sound.search"));
        // Each keystroke stores the query, refilters, returns to the top of the list and rebuilds.
        // The new search field is refilled from searchQuery, so the typed text survives the
        // rebuild.
        searchField.method_1863(s -> {
            searchQuery = s;
            filterSounds();
            scrollOffset = 0;
            rebuildWidgets();
        });
        method_37063(searchField);

        y += 30;

        volumeField = new class_342(field_22793, centerX - 150, y, 140, 20, class_2561.method_43470(""));
        volumeField.method_1852(String.valueOf(volume));
        // Text that does not parse, such as an empty or half-typed field, is ignored, and the last
        // valid volume is kept; the pitch field below works the same way.
        volumeField.method_1863(s -> {
            try {
                volume = Float.parseFloat(s);
            } catch (NumberFormatException ignored) {}
        });
        method_37063(volumeField);

        pitchField = new class_342(field_22793, centerX + 10, y, 140, 20, class_2561.method_43470(""));
        pitchField.method_1852(String.valueOf(pitch));
        pitchField.method_1863(s -> {
            try {
                pitch = Float.parseFloat(s);
            } catch (NumberFormatException ignored) {}
        });
        method_37063(pitchField);

        y += 30;

        // With 30 matches, maxScroll is 18, so rows 18–29 fill the last page; with 5 matches it is
        // 0. The clamp keeps the offset in range after the list shrinks.
        int maxScroll = Math.max(0, filteredSounds.size() - VISIBLE_ENTRIES);
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;

        // Stops after 12 rows or at the end of the filtered list, whichever comes first.
        for (int i = 0; i < VISIBLE_ENTRIES && i + scrollOffset < filteredSounds.size(); i++) {
            int idx = i + scrollOffset;
            class_2960 soundId = filteredSounds.get(idx);
            int rowY = y + i * ENTRY_HEIGHT;

            String displayName = soundId.toString();
            // Prefix match, because currentValue also carries the "|volume|pitch" suffix after the
            // id.
            boolean selected = currentValue != null && currentValue.startsWith(displayName);

            class_4185 btn = class_4185.method_46430(
                    class_2561.method_43470((selected ? "§a> " : "") + displayName.substring(0, Math.min(50, displayName.length()))),
                    b -> {
                        // The preview plays before the callback fires and the screen switches. The
                        // callback gets the bare id, with volume and pitch passed separately.
                        previewSound(soundId);
                        callback.onSoundSelected(soundId.toString(), volume, pitch);
                        field_22787.method_1507(parent);
                    })
                    .method_46434(centerX - 200, rowY, 400, 18)
                    .method_46431();
            method_37063(btn);
        }

        method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.close"),
                btn -> field_22787.method_1507(parent))
                .method_46434(centerX - 50, field_22790 - 30, 100, 20)
                .method_46431());
    }

    private void filterSounds() {
        if (searchQuery.isEmpty()) {
            filteredSounds = new ArrayList<>(allSounds);
        } else {
            // Both sides are lower-cased, so "STEP" matches "minecraft:block.stone.step".
            String query = searchQuery.toLowerCase();
            filteredSounds = allSounds.stream()
                    .filter(id -> id.toString().toLowerCase().contains(query))
                    .collect(Collectors.toList());
        }
    }

    private void previewSound(class_2960 soundId) {
        class_310 client = class_310.method_1551();
        // Looks up the event for the id. If the lookup returns null, no sound plays, but the
        // selection still goes through.
        class_3414 event = class_7923.field_41172.method_63535(soundId);
        if (event != null) {
            client.method_1483().method_4873(new class_1109(
                    soundId, class_3419.field_15250, volume, pitch,
                    class_5819.method_43047(),
                    false, 0, class_1113.class_1114.field_5478, 0, 0, 0, true
            ));
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int maxScroll = Math.max(0, filteredSounds.size() - VISIBLE_ENTRIES);
        // Subtracting means a positive vertical amount moves towards the start of the list: offset
        // 5 with amount 1 gives 4. The int cast drops fractions, so 0.5 moves nothing.
        scrollOffset -= (int)verticalAmount;
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        rebuildWidgets();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is centred at y=10. The labels at y=55 sit just above the volume and pitch
        // fields at y=60, each matching its field's x.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 10, -1);
        context.method_27535(field_22793, class_2561.method_43471("quickbinds.screen.sound.volume"),
                field_22789 / 2 - 150, 55, -1);
        context.method_27535(field_22793, class_2561.method_43471("quickbinds.screen.sound.pitch"),
                field_22789 / 2 + 10, 55, -1);
    }

}
