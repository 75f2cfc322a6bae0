/*
 * Exercises the profile tabs, their paging by wheel, and the profile settings screen, reading tabs
 * from screenLines and the results from BindManager and the config file. The selected tab shows a
 * ▶ mark and "(inactive)". Text is cleared with key 259, one character per press, so the number of
 * presses matches the length of the name being removed.
 */
package dev.bradatec.quickbinds;

import static dev.bradatec.quickbinds.TestGame.profile;
import static dev.bradatec.quickbinds.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.Profile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileScreensTest {
    @TempDir
    Path dir;

    /**
     * Keeps lines naming Default or a Profile, which in these tests are only the tab buttons.
     */
    private static List<String> tabs(Main game) {
        return game.screenLines().stream().filter(l -> l.contains("Default") || l.contains("Profile")).toList();
    }

    @Test
    void profilesAreAddedSelectedAndDeletedButTheLastStays() throws Exception {
        Main game = TestGame.start(dir, profile());

        // + adds Profile 2 and selects it.
        run(game, "key 96", "click +");
        assertEquals(List.of("[Default]", "[▶ Profile 2] (inactive)"), tabs(game));
        run(game, "click Default");
        assertEquals(List.of("[▶ Default] (inactive)", "[Profile 2]"), tabs(game));
        // - deletes the selected profile; once a single profile is left, - does nothing.
        run(game, "click -");
        assertEquals(List.of("[▶ Profile 2] (inactive)"), tabs(game));
        run(game, "click -");
        assertEquals(List.of("[▶ Profile 2] (inactive)"), tabs(game));
        assertTrue(Files.readString(dir.resolve("config/quickbinds.json")).contains("\"Profile 2\""));
    }

    @Test
    void theWheelOverTheTabStripPagesTheTabs() throws Exception {
        StringBuilder profiles = new StringBuilder();
        for (int i = 1; i <= 6; i++) profiles.append(i > 1 ? "," : "").append("{\"name\": \"Profile ").append(i).append("\", \"entries\": []}");
        Main game = TestGame.start(dir, "{\"profiles\": [" + profiles + "]}");

        // With six profiles, four tabs show. The wheel over the strip at y 30 pages by one tab,
        // and -5 stops at the last page.
        run(game, "key 96", "scroll -1 480 30");
        assertEquals(List.of("[Profile 2]", "[Profile 3]", "[Profile 4]", "[Profile 5]"), tabs(game));
        run(game, "scroll -5 480 30");
        assertEquals(List.of("[Profile 3]", "[Profile 4]", "[Profile 5]", "[Profile 6]"), tabs(game));
        // The same wheel at y 300, off the strip, leaves the tabs unchanged.
        run(game, "scroll 5 480 300");
        assertEquals(List.of("[Profile 3]", "[Profile 4]", "[Profile 5]", "[Profile 6]"), tabs(game));
        // Scrolling 5 back returns to the first page.
        run(game, "scroll 5 480 30");
        assertEquals(List.of("[▶ Profile 1] (inactive)", "[Profile 2]", "[Profile 3]", "[Profile 4]"), tabs(game));
    }

    @Test
    void settingsRenameTheProfileAndKeepUpToSixAddressesWithoutBlanksOrRepeats() throws Exception {
        Main game = TestGame.start(dir, profile());

        run(game, "key 96", "click ✎", "focus 1");
        // Seven deletions clear "Default".
        for (int i = 0; i < 7; i++) game.run("key 259");
        // The address typed with surrounding spaces is trimmed, and the same address typed again
        // counts as a repeat. The + clicks stop at seven fields: the name and six addresses.
        run(game, "type Work", "focus 2", "type  play.example.net ", "click +", "focus 3", "type play.example.net", "click +");
        for (int i = 0; i < 5; i++) game.run("click +");
        assertEquals(7, game.screenLines().stream().filter(l -> l.startsWith("field")).count());
        assertTrue(game.screenLines().contains("field: Work"), "the typed name survives adding fields");
        game.run("click Done");

        Profile profile = BindManager.getProfileManager().getCurrentProfile();
        assertEquals("Work", profile.getName());
        // Only one address remains, because blank fields are dropped and the repeat is merged.
        assertEquals(List.of("play.example.net"), profile.getServerAddresses());
        assertTrue(game.screenLines().contains("[▶ Work] (inactive)"));
        assertTrue(Files.readString(dir.resolve("config/quickbinds.json")).contains("\"play.example.net\""));
    }

    @Test
    void escapeSavesSettingsWithABlankNameKeepingTheOldOneAndARemovedAddressGone() throws Exception {
        Main game = TestGame.start(dir, "{\"profiles\": [{\"name\": \"Main\", \"serverAddresses\": [\"a.example.net\", "
                + "\"b.example.net\"], \"entries\": []}]}");

        // Four deletions blank "Main", ✕ removes the first address, and escape saves the settings
        // instead of discarding them.
        run(game, "key 96", "click ✎", "focus 1", "key 259", "key 259", "key 259", "key 259", "click ✕", "key 256");

        Profile profile = BindManager.getProfileManager().getCurrentProfile();
        // A blank name keeps the old one.
        assertEquals("Main", profile.getName());
        assertEquals(List.of("b.example.net"), profile.getServerAddresses());
        assertEquals("Quickbinds", game.screenLines().get(0));
    }
}
