/*
 * Checks the bind list, the help screen and the execution log through scripted input, reading rows
 * from screenLines and state from BindManager or the config file. At the default size the bind
 * list shows eight rows and the log twelve, so scrolling is checked by which rows come into view.
 * Each test starts its own game in a fresh directory; the log is static, so its test clears it
 * first.
 */
package dev.bradatec.quickbinds;

import static dev.bradatec.quickbinds.TestGame.bind;
import static dev.bradatec.quickbinds.TestGame.message;
import static dev.bradatec.quickbinds.TestGame.profile;
import static dev.bradatec.quickbinds.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradatec.quickbinds.client.ExecutionLog;
import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.BindEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListScreensTest {
    @TempDir
    Path dir;

    /**
     * Every bind in these tests is basic, so the [Basic] tag picks out list rows from the buttons
     * and fields.
     */
    private static List<String> rows(Main game) {
        return game.screenLines().stream().filter(l -> l.contains("[Basic]")).toList();
    }

    @Test
    void bindListSearchesSortsFavoritesFirstCyclesColoursDeletesOnYesAndScrolls() throws Exception {
        List<String> binds = new ArrayList<>();
        // Binds are added from Bind 10 down to Bind 01, so a sorted list shows the screen orders
        // by name rather than by entry order.
        for (int i = 10; i >= 1; i--) binds.add(bind(String.format("Bind %02d", i), "71", "", message("hi")));
        Main game = TestGame.start(dir, profile(binds.toArray(String[]::new)));

        game.run("key 96");
        assertEquals(8, rows(game).size());
        assertEquals("[[Basic] Bind 01]", rows(game).get(0));
        // scroll -5 moves only two rows, to the end of ten entries with eight shown.
        game.run("scroll -5");
        assertEquals("[[Basic] Bind 03]", rows(game).get(0));
        assertEquals("[[Basic] Bind 10]", rows(game).get(7));

        run(game, "focus 1", "type 07");
        assertEquals(List.of("[[Basic] Bind 07]"), rows(game));
        // Bind 07 is made a favourite, and two deletions clear the search; it then comes first
        // with a ★ mark.
        run(game, "click ☆", "focus 1", "key 259", "key 259");
        assertEquals("[★ [Basic] Bind 07]", rows(game).get(0));

        // ■ cycles the colour, and one click here lands on 0.
        run(game, "click ■");
        // Index 3 because entries keep insertion order, Bind 10 down to Bind 01, and Bind 07 was
        // added fourth.
        BindEntry first = BindManager.getProfileManager().getCurrentProfile().getEntries().get(3);
        assertEquals("Bind 07", first.getName());
        assertEquals(0, first.getColor());
        assertTrue(first.isFavorite());

        // No keeps the bind, so all ten remain; only Yes on the confirmation deletes it.
        run(game, "click ✕", "click No");
        assertEquals(10, BindManager.getProfileManager().getCurrentProfile().getEntries().size());
        game.run("click ✕");
        assertEquals("Delete \"Bind 07\"? This cannot be undone.", game.screenLines().get(1));
        game.run("click Yes");
        assertEquals(9, BindManager.getProfileManager().getCurrentProfile().getEntries().size());
        assertEquals("[[Basic] Bind 01]", rows(game).get(0));
        // Deleting also saves, so the file no longer mentions the bind.
        assertFalse(Files.readString(dir.resolve("config/quickbinds.json")).contains("Bind 07"));
    }

    @Test
    void helpShowsEverySectionFromTheLanguageFileAndScrolls() throws Exception {
        Main game = TestGame.start(dir, profile());
        // The ? button in the editor opens help.
        run(game, "key 96", "click Add Bind", "click Single", "click Basic", "click ?");

        Set<String> seen = new LinkedHashSet<>(game.screenLines());
        String top = game.screenLines().get(3);
        game.run("scroll -1");
        assertFalse(game.screenLines().get(3).equals(top));
        // Twenty more steps collect every line that scrolls past into seen.
        for (int i = 0; i < 20; i++) {
            game.run("scroll -1");
            seen.addAll(game.screenLines());
        }
        assertTrue(seen.contains("Quickbinds runs actions when you press key combinations. Press ` to open the bind list."));
        assertTrue(seen.contains("Message prefixes"));
        assertTrue(seen.contains("{clipboard} - the text on the clipboard"));
        // No raw translation key appears, so each section was found in the language file.
        assertFalse(seen.stream().anyMatch(l -> l.contains("quickbinds.")), seen.toString());
        game.run("click Close");
        // Close goes back to the editor.
        assertEquals("Edit Bind", game.screenLines().get(0));
    }

    @Test
    void logScreenShowsFiredActionsNewestFirstClearsAndScrolls() throws Exception {
        ExecutionLog.clear();
        List<String> messages = new ArrayList<>();
        for (int i = 1; i <= 14; i++) messages.add(message(String.format("m%02d", i)));
        Main game = TestGame.start(dir, profile(bind("Many", "71", "\"isChain\": true,", messages.toArray(String[]::new))));

        run(game, "key 71", "wait 1000", "key 96", "click Execution Log");
        List<String> entries = game.screenLines().stream().filter(l -> l.contains("Many → Message")).toList();
        // Fourteen logged actions, of which twelve fit at the default size, newest first.
        assertEquals(12, entries.size());
        assertTrue(entries.get(0).endsWith("Many → Message m14]"), entries.get(0));
        game.run("scroll -1");
        assertTrue(game.screenLines().get(2).endsWith("m13]"));
        // Re-initialising the open screen, field_1755, at 960 by 270 leaves room for only eight
        // entries.
        game.client.field_1755.init(game.client, 960, 270);
        // scroll -20 goes past the end and stops with the oldest, m01, as the last row.
        game.run("scroll -20");
        entries = game.screenLines().stream().filter(l -> l.contains("Many → Message")).toList();
        assertEquals(8, entries.size());
        assertTrue(entries.get(7).endsWith("m01]"), entries.get(7));
        game.run("click Clear");
        // After Clear the screen lists no entries.
        assertEquals(List.of("Execution Log", "[Clear]", "[Close]", "Execution Log"), game.screenLines());
    }
}
