/*
 * Main bind list screen, rebuilt from scratch by rebuildWidgets after every change. It lays out a
 * row of profile tabs that can scroll sideways, tools to add, remove and edit profiles, a search
 * field, up to eight rows for the current profile's binds, and widgets that lead on to bind
 * creation and the log. State that must outlive a rebuild is held in scrollOffset, profileScroll
 * and searchQuery. The scroll handler and input handlers change that state and then rebuild.
 * method_25394 draws the scroll bars, and it repeats rebuildWidgets' layout numbers (460, 26, +30,
 * +38), so all of these must change together.
 */
package dev.bradatec.quickbinds.client.screen;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.Profile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class BindListScreen extends class_437 {
    /**
     * Index in the filtered list of the first row shown; rebuildWidgets clamps it to 0..size-8 and
     * the scroll handler moves it.
     */
    private int scrollOffset = 0;
    private static final int ENTRY_HEIGHT = 24;
    private static final int VISIBLE_ENTRIES = 8;
    /**
     * Index of the first profile tab shown; it is clamped both on rebuild and on scroll.
     */
    private int profileScroll = 0;
    private class_342 searchField;
    /**
     * Kept apart from searchField because that widget is created anew on each rebuild, and its
     * text is restored from here.
     */
    private String searchQuery = "";

    public BindListScreen() {
        super(class_2561.method_43471("quickbinds.screen.list.title"));
    }

    @Override
    protected void method_25426() {
        this.rebuildWidgets();
    }

    /**
     * Filters by a trimmed, case-insensitive substring of the name, where a blank query keeps
     * every entry. It then sorts favourites first and by name ignoring case within each group.
     * reversed() applies only to the favourite key, so true sorts before false while names stay
     * ascending. For example, "b"(fav), "A", "c"(fav) comes out as "b", "c", "A".
     */
    private List<BindEntry> getFilteredEntries() {
        Profile profile = BindManager.getProfileManager().getCurrentProfile();
        // With no current profile the list is empty, which later sends rebuildWidgets to its
        // single-widget branch.
        if (profile == null) return new ArrayList<>();

        String query = searchQuery == null ? "" : searchQuery.trim().toLowerCase();
        List<BindEntry> result = new ArrayList<>();
        for (BindEntry entry : profile.getEntries()) {
            if (!query.isEmpty() && !entry.getName().toLowerCase().contains(query)) continue;
            result.add(entry);
        }

        result.sort(Comparator
                .comparing(BindEntry::isFavorite).reversed()
                .thenComparing(BindEntry::getName, String.CASE_INSENSITIVE_ORDER));
        return result;
    }

    private void rebuildWidgets() {
        // Every widget is re-created from the current state, so the callbacks below change state
        // and call rebuildWidgets rather than editing widgets in place.
        this.method_37067();
        int centerX = this.field_22789 / 2;
        int profilesWidth = 460;
        int profilesStartX = centerX - profilesWidth / 2;
        int profilesY = 26;
        int profilesEndX = centerX + profilesWidth / 2;
        int availableWidth = (profilesEndX - profilesStartX);

        // Profile tabs with scroll support
        var profiles = BindManager.getProfileManager().getProfiles();
        int totalProfiles = profiles.size();
        // Tabs sit 90 apart and are 85 wide, so (460 - 40) / 90 = 4 tabs fit; the floor of 1 keeps
        // the count positive.
        int maxVisible = Math.max(1, (availableWidth - 40) / 90);

        // Pulls the scroll back after profiles are removed; for example, with scroll 2 and six
        // profiles down to five, it becomes 5 - 4 = 1.
        if (profileScroll > totalProfiles - maxVisible)
            profileScroll = Math.max(0, totalProfiles - maxVisible);

        int visibleCount = Math.min(maxVisible, Math.max(0, totalProfiles - profileScroll));
        for (int i = 0; i < visibleCount; i++) {
            Profile p = profiles.get(i + profileScroll);
            // Identity comparison: only the exact object the manager holds as current is marked
            // with ▶.
            boolean isSelected = p == BindManager.getProfileManager().getCurrentProfile();
            class_4185 pBtn = this.method_37063(
                    class_4185.method_46430(
                            class_2561.method_43470((isSelected ? "▶ " : "") + p.getName()),
                            b -> {
                                BindManager.getProfileManager().setCurrentProfile(p);
                                this.rebuildWidgets();
                            })
                            .method_46434(profilesStartX + i * 90, profilesY, 85, 20)
                            .method_46431());
            // Only the current profile's tab gets field_22763 false; every other tab gets true.
            pBtn.field_22763 = !isSelected;
        }

        int toolsY = profilesY + 30;
        class_4185 addProfileBtn = this
                .method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> {
                    // profiles is the live list, so the number in the name is one more than the
                    // profile count when the widget is used, not when it was built.
                    BindManager.getProfileManager().createProfile(class_2561.method_43469("quickbinds.profile.new", profiles.size() + 1).getString());
                    this.rebuildWidgets();
                }).method_46434(profilesStartX, toolsY, 20, 20).method_46431());
        addProfileBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.add_profile")));

        // Removing and editing a profile are offered only when there is a current profile to act
        // on.
        if (BindManager.getProfileManager().getCurrentProfile() != null) {
            class_4185 removeProfileBtn = this
                    .method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> {
                        BindManager.getProfileManager()
                                .removeProfile(BindManager.getProfileManager().getCurrentProfile());
                        this.rebuildWidgets();
                    }).method_46434(profilesStartX + 25, toolsY, 20, 20).method_46431());
            removeProfileBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.delete_profile")));

            class_4185 editProfileBtn = this
                    .method_37063(class_4185.method_46430(class_2561.method_43470("✎"),
                            b -> field_22787.method_1507(
                                    new ProfileSettingsScreen(this,
                                            BindManager.getProfileManager().getCurrentProfile())))
                            .method_46434(profilesStartX + 50, toolsY, 20, 20)
                            .method_46431());
            editProfileBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.profile_settings")));
        }

        // A new field on every rebuild; method_1852 puts the saved query back so typing is not
        // lost.
        searchField = new class_342(this.field_22793, centerX - 110, toolsY, 220, 20, class_2561.method_43470(""));
        searchField.method_1852(searchQuery);
        searchField.method_47404(class_2561.method_43471("quickbinds.screen.list.search"));
        // This callback and the two input handlers below all copy the text into searchQuery and
        // rebuild.
        searchField.method_1863(s -> {
            searchQuery = s;
            rebuildWidgets();
        });
        this.method_37063(searchField);

        int listStartY = toolsY + 38;

        List<BindEntry> entries = getFilteredEntries();

        // An empty filter result also takes the else branch, so a search with no matches shows
        // only the centred add widget and hides the log widget.
        if (BindManager.getProfileManager().getCurrentProfile() != null && !entries.isEmpty()) {
            // For example, 12 entries give maxScroll 4, so rows can start at index 0 through 4 and
            // the last start shows entries 4..11.
            int maxScroll = Math.max(0, entries.size() - VISIBLE_ENTRIES);
            if (scrollOffset > maxScroll)
                scrollOffset = maxScroll;
            if (scrollOffset < 0)
                scrollOffset = 0;

            int rowWidth = 400;
            int rowX = centerX - rowWidth / 2;

            for (int i = 0; i < VISIBLE_ENTRIES && (i + scrollOffset) < entries.size(); i++) {
                BindEntry entry = entries.get(i + scrollOffset);
                int entryY = listStartY + i * ENTRY_HEIGHT;

                String prefix = entry.isBasic()
                        ? class_2561.method_43471("quickbinds.bind.basic").getString()
                        : class_2561.method_43471("quickbinds.bind.extended").getString();
                String star = entry.isFavorite() ? "★ " : "";
                // Colours stay 0..15, so this is one hex digit after §; for example, colour 10
                // gives "§a".
                String colorCode = "§" + Integer.toHexString(entry.getColor());

                // The callback is empty; the row's actions live in the small widgets to its right.
                class_4185 mainBtn = this
                        .method_37063(class_4185
                                .method_46430(class_2561.method_43470(colorCode + star + prefix + " " + entry.getName()),
                                        b -> {
                                        })
                                .method_46434(rowX, entryY, 230, 20)
                                .method_46431());
                mainBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.bind_entry")));

                class_4185 colorBtn = this.method_37063(
                        class_4185.method_46430(class_2561.method_43470("§" + Integer.toHexString(entry.getColor()) + "■"), b -> {
                            // Cycles through the 16 colours and wraps from 15 back to 0; the
                            // change is saved at once.
                            int nextColor = (entry.getColor() + 1) % 16;
                            entry.setColor(nextColor);
                            BindManager.getProfileManager().save();
                            rebuildWidgets();
                        }).method_46434(rowX + 235, entryY, 20, 20).method_46431());
                colorBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.color")));

                class_4185 favBtn = this
                        .method_37063(class_4185
                                .method_46430(
                                        class_2561.method_43470(entry.isFavorite() ? "★" : "☆"),
                                        b -> {
                                            // Toggling the favourite moves the entry to the other
                                            // group when the rebuild sorts again.
                                            entry.setFavorite(!entry.isFavorite());
                                            BindManager.getProfileManager().save();
                                            rebuildWidgets();
                                        })
                                .method_46434(rowX + 260, entryY, 20, 20)
                                .method_46431());
                favBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.favorite")));

                class_4185 editBtn = this.method_37063(class_4185.method_46430(class_2561.method_43470("✎"),
                        b -> field_22787.method_1507(new EditBindScreen(entry, this))).method_46434(rowX + 285, entryY, 20, 20)
                        .method_46431());
                editBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.edit_bind")));

                class_4185 deleteBtn = this
                        .method_37063(class_4185.method_46430(class_2561.method_43470("✕"), b -> {
                            // Both outcomes pass this same instance back to
                            // field_22787.method_1507, so the scroll position and the query
                            // survive; only true removes the entry before the rebuild.
                            field_22787.method_1507(new class_410(c -> {
                                if (c) {
                                    BindManager.getProfileManager().removeEntry(entry);
                                    field_22787.method_1507(this);
                                    this.rebuildWidgets();
                                } else {
                                    field_22787.method_1507(this);
                                }
                            }, class_2561.method_43471("quickbinds.screen.confirm.title"),
                                    class_2561.method_43469("quickbinds.screen.confirm.desc", entry.getName())));
                        }).method_46434(rowX + 310, entryY, 20, 20).method_46431());
                deleteBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.delete_bind")));
            }

            // These two are placed from field_22790, at 75 and 50 from that edge.
            class_4185 addBindBtn = this
                    .method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.add"),
                            b -> field_22787.method_1507(new BindTypeSelectionScreen(this)))
                            .method_46434(centerX - 100, this.field_22790 - 75, 200, 20).method_46431());
            addBindBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.add_bind")));

            this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.log"),
                    b -> field_22787.method_1507(new ExecutionLogScreen(this)))
                    .method_46434(centerX - 100, this.field_22790 - 50, 200, 20).method_46431());
        } else {
            class_4185 addBindBtn = this
                    .method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.add"), b -> {
                        // This branch can run with no current profile, so one is created before
                        // bind creation starts.
                        if (BindManager.getProfileManager().getCurrentProfile() == null) {
                            BindManager.getProfileManager()
                                    .createProfile(class_2561.method_43471("quickbinds.profile.default").getString());
                        }
                        field_22787.method_1507(new BindTypeSelectionScreen(this));
                    }).method_46434(centerX - 90, this.field_22790 / 2, 180, 20).method_46431());
            addBindBtn.method_47400(class_7919.method_47407(class_2561.method_43471("quickbinds.tooltip.add_bind")));
        }
    }

    /**
     * Scrolling over the tab row, with 20 of slack on each side, moves profileScroll; anywhere
     * else it moves scrollOffset, but only when there is a current profile. The amount is
     * subtracted and truncated to an int, so a positive 1.0 lowers the index by 1 and 0.5 does
     * nothing. scrollOffset is not clamped here, since the rebuild clamps it. The event always
     * counts as handled.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        var profiles = BindManager.getProfileManager().getProfiles();
        int centerX = this.field_22789 / 2;
        int profilesWidth = 460;
        int profilesStartX = centerX - profilesWidth / 2;
        int profilesEndX = centerX + profilesWidth / 2;
        int profilesY = 26;
        int profilesHeight = 20;

        if (mouseX >= profilesStartX - 20 && mouseX <= profilesEndX + 20 && mouseY >= profilesY
                && mouseY <= profilesY + profilesHeight) {
            int maxVisible = Math.max(1, (profilesEndX - profilesStartX - 40) / 90);
            int maxProfileScroll = Math.max(0, profiles.size() - maxVisible);
            profileScroll -= (int) verticalAmount;
            if (profileScroll < 0)
                profileScroll = 0;
            if (profileScroll > maxProfileScroll)
                profileScroll = maxProfileScroll;
            this.rebuildWidgets();
            return true;
        }
        if (BindManager.getProfileManager().getCurrentProfile() != null) {
            scrollOffset -= (int) verticalAmount;
            this.rebuildWidgets();
        }
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (searchField != null && searchField.method_25370()) {
            boolean handled = searchField.method_25400(input);
            if (handled) {
                searchQuery = searchField.method_1882();
                rebuildWidgets();
            }
            return handled;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Unlike character input, a key the focused field does not handle still falls through to
        // super.
        if (searchField != null && searchField.method_25370()) {
            boolean handled = searchField.method_25404(input);
            if (handled) {
                searchQuery = searchField.method_1882();
                rebuildWidgets();
                return true;
            }
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        int profilesWidth = 460;
        int profilesStartX = centerX - profilesWidth / 2;
        int profilesEndX = centerX + profilesWidth / 2;
        int profilesY = 26;
        int toolsY = profilesY + 30;
        int listStartY = toolsY + 38;

        var profiles = BindManager.getProfileManager().getProfiles();
        int totalProfiles = profiles.size();
        int maxVisible = Math.max(1, (profilesEndX - profilesStartX - 40) / 90);
        // The tab bar is 80 wide and moves over 460 - 80 = 380; for example, six profiles, four
        // visible and scroll 1 give 1/2 * 380 = 190. The guard also rules out division by zero.
        if (totalProfiles > maxVisible) {
            int sbW = 80;
            int sbX = profilesStartX
                    + (int) ((float) profileScroll / (totalProfiles - maxVisible)
                            * (profilesEndX - profilesStartX - sbW));
            context.method_25294(sbX, profilesY + 22, sbX + sbW, profilesY + 24, 0x80FFFFFF);
        }

        List<BindEntry> entries = getFilteredEntries();
        int maxScroll = Math.max(0, entries.size() - VISIBLE_ENTRIES);
        if (maxScroll > 0) {
            // Bar height is the visible share of the 192-pixel list; for example, 16 entries give
            // 8/16 * 192 = 96, and scroll offset 4 of 8 puts it 48 below listStartY.
            int sbH = (int) ((float) VISIBLE_ENTRIES / entries.size() * (VISIBLE_ENTRIES * ENTRY_HEIGHT));
            int sbY = listStartY + (int) ((float) scrollOffset / maxScroll * (VISIBLE_ENTRIES * ENTRY_HEIGHT - sbH));
            context.method_25294(centerX + 175, sbY, centerX + 180, sbY + sbH, 0x80FFFFFF);
        }
    }
}
