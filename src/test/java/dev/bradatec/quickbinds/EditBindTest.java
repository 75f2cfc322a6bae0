/*
 * Works the bind editor screens through scripted clicks, focus changes and typing, then reads the
 * saved bind back from BindManager's current profile or from the config file. In screenLines a
 * button appears as its label in brackets, a text field as "field: " followed by its text, and the
 * selected stage or profile tab carries "(inactive)". A command such as "click ✎ 2" targets the
 * second control with that label. Edits reach the profile only through Done, or through Escape
 * when warnings are off, and onlyBind also asserts that the profile holds exactly one bind.
 */
package dev.bradatec.quickbinds;

import static dev.bradatec.quickbinds.TestGame.action;
import static dev.bradatec.quickbinds.TestGame.bind;
import static dev.bradatec.quickbinds.TestGame.message;
import static dev.bradatec.quickbinds.TestGame.profile;
import static dev.bradatec.quickbinds.TestGame.received;
import static dev.bradatec.quickbinds.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.ActionStage;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.BindMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditBindTest {
    @TempDir
    Path dir;

    private static BindEntry onlyBind() {
        List<BindEntry> entries = BindManager.getProfileManager().getCurrentProfile().getEntries();
        assertEquals(1, entries.size());
        return entries.get(0);
    }

    /**
     * Basic binds keep their single action in the MAIN_ACTION list too, so tests of either kind
     * read values from here.
     */
    private static List<BindEntry.BindAction> main(BindEntry entry) {
        return entry.getActionsForStage(ActionStage.MAIN_ACTION);
    }

    /** Opens the menu and the editor of the only bind (the first pencil is the profile's). */
    private Main edit(String bind) throws Exception {
        Main game = TestGame.start(dir, profile(bind));
        run(game, "key 96", "click ✎ 2");
        return game;
    }

    @Test
    void aBindIsCreatedThroughTheTypeAndComplexityScreens() throws Exception {
        Main game = TestGame.start(dir, profile());

        // Add Bind goes through a type screen (Chain or Single) and a complexity screen (Basic or
        // Extended) before the editor opens.
        run(game, "key 96", "click Add Bind", "click Chain", "click Extended");
        // A chain shows the Random toggle, and an extended bind shows stage tabs with Main Action
        // selected first.
        assertTrue(game.screenLines().containsAll(List.of("Edit Bind", "[Random: Off]", "[> Main Action <] (inactive)")));
        game.run("click Done");

        BindEntry entry = onlyBind();
        assertEquals("New Bind", entry.getName());
        assertTrue(entry.isChain());
        assertFalse(entry.isBasic());
        assertTrue(game.screenLines().contains("[[Extended] New Bind]"));
        // Done writes the config file as well as updating the profile in memory.
        assertTrue(Files.readString(dir.resolve("config/quickbinds.json")).contains("\"New Bind\""));
    }

    @Test
    void doneReplacesTheBindWithItsEditedNameModeRepeatKeysAndAction() throws Exception {
        Main game = edit(bind("Old", "71", "", message("hi")));

        // Three presses of key 259 delete the three letters of "Old" before New is typed. Each
        // Mode click names the label shown before it, and the cycle runs Press, Toggle, Hold,
        // Press, so four clicks leave Toggle. Field 2 is the action value, and ! is appended to
        // hi.
        run(game, "focus 1", "key 259", "key 259", "key 259", "type New", "click Mode: Press", "click Mode: Toggle",
                "click Mode: Hold", "click Mode: Press", "click Repeat", "focus 2", "type !");
        // In the key manager, clicking the slot labelled G and pressing 72 replaces it. The + adds
        // a block, "- 3" picks that block's empty slot and 341 fills it, which gives blocks [72]
        // and [341].
        run(game, "click Keys: 1 block(s)", "click G", "key 72", "click +", "click - 3", "key 341", "click Done");
        assertTrue(game.screenLines().contains("[Keys: 2 block(s)]"));
        game.run("click Done");

        BindEntry entry = onlyBind();
        assertEquals("New", entry.getName());
        assertEquals(BindMode.TOGGLE, entry.getMode());
        assertTrue(entry.isRepeat());
        assertEquals(List.of(List.of(72), List.of(341)), entry.getKeyBlocks());
        // getKeys flattens the blocks in order.
        assertEquals(List.of(72, 341), entry.getKeys());
        assertEquals("hi!", main(entry).get(0).value);
    }

    @Test
    void keyManagerCancelsCaptureOnEscapeDropsEmptySlotsAndHandsBlocksBackOnEscape() throws Exception {
        Main game = edit(bind("Keys", "71, 72", "", message("hi")));

        // Clicking H starts a capture, and key 256 cancels it, so both keys stay.
        run(game, "click Keys: 1 block(s)", "click H", "key 256");
        assertTrue(game.screenLines().containsAll(List.of("[G]", "[H]")));
        // 341 replaces G in the first block. The block added by the first + is removed with the
        // second ✕. A second + adds a block whose slot, reached by the second -, captures 65, and
        // the last key 256 leaves the key manager with the blocks handed back.
        run(game, "click G", "key 341", "click +", "click ✕ 2", "click +", "click - 2", "key 65", "key 256");
        assertTrue(game.screenLines().contains("[Keys: 2 block(s)]"));
        game.run("click Done");

        assertEquals(List.of(List.of(341, 72), List.of(65)), onlyBind().getKeyBlocks());
    }

    @Test
    void typeCycleTakesWaitOnlyInChains() throws Exception {
        Main game = edit(bind("Single", "71", "", message("hi")));
        // Each click shows the next type; for a single bind the cycle goes back to Message after
        // Action Bar and never offers Wait.
        String[] single = {"Mouse Click", "Key Press", "Sound", "Title", "Subtitle", "Action Bar", "Message"};
        String shown = "Message";
        for (String next : single) {
            game.run("click Type: " + shown);
            assertTrue(game.screenLines().contains("[Type: " + next + "]"), next);
            shown = next;
        }
        // Discard leaves without saving; a new basic chain is then created to show that Wait comes
        // after Key Press in chains.
        run(game, "key 256", "click Discard", "click Add Bind", "click Chain", "click Basic");
        shown = "Message";
        for (String next : new String[]{"Mouse Click", "Key Press", "Wait", "Sound"}) {
            game.run("click Type: " + shown);
            assertTrue(game.screenLines().contains("[Type: " + next + "]"), next);
            shown = next;
        }
    }

    @Test
    void actionValuesTakeMouseButtonsCapturedKeysAndWaitDigits() throws Exception {
        // A MOUSE_CLICK with an empty value shows Left, a KEY_PRESS with code -1 shows None, and a
        // WAIT starts at 50.
        Main game = edit(bind("Chain", "71", "\"isChain\": true,", action("MOUSE_CLICK", ""),
                "{\"type\": \"KEY_PRESS\", \"buttonCode\": -1}", "{\"type\": \"WAIT\", \"delay\": 50}"));

        // Clicking Left moves the button to Right; clicking None starts a capture that key 256
        // cancels, so None stays.
        run(game, "click Left", "click None", "key 256");
        assertTrue(game.screenLines().containsAll(List.of("[Right]", "[None]")));
        // The second capture takes 65. In the wait field only the digit of x0 is kept, so 50
        // becomes 500.
        run(game, "click None", "key 65", "focus 2", "type x0", "click Done");

        List<BindEntry.BindAction> actions = main(onlyBind());
        assertEquals(1, actions.get(0).buttonCode);
        assertEquals(65, actions.get(1).buttonCode);
        assertEquals(500, actions.get(2).delay);
    }

    @Test
    void messagesLongerThanTheDefaultFieldLengthAreKeptWhole() throws Exception {
        // Forty characters, placed at the end of existing text that the editor must keep whole.
        String text = "0123456789".repeat(4);
        Main game = TestGame.start(dir, profile(bind("Single", "71", "", message(text)),
                bind("Chain", "72", "\"isChain\": true,", message(text))));

        // The list sorts by name: Chain, then Single.
        run(game, "key 96", "click ✎ 2", "focus 2", "type ?", "click Done", "click ✎ 3", "focus 2", "type !", "click Done");
        // toMap keys on the name, and the two names here are distinct.
        Map<String, String> values = BindManager.getProfileManager().getCurrentProfile().getEntries().stream()
                .collect(Collectors.toMap(BindEntry::getName, entry -> main(entry).get(0).value));
        // Single got ! and Chain got ?, which confirms that the second pencil opened Chain.
        assertEquals(Map.of("Single", text + "!", "Chain", text + "?"), values);
    }

    @Test
    void chainRowsAreAddedMovedAndDeletedWithTheLastRowReset() throws Exception {
        Main game = edit(bind("Chain", "71", "\"isChain\": true,", message("a"), message("b")));

        // The new row receives c, and ↓ 2 moves it below b; ↑ 1 on the first row leaves the order
        // unchanged, so it ends a, b, c.
        run(game, "click + 1", "focus 3", "type c", "click ↓ 2", "click ↑ 1");
        run(game, "click Done");
        assertEquals(List.of("a", "b", "c"), main(onlyBind()).stream().map(a -> a.value).toList());

        // Rows are deleted down to one. The last ✕ does not remove the only row but resets it,
        // even though its type had been cycled away from Message, to an empty SEND_MESSAGE.
        run(game, "click ✎ 2", "click ✕ 1", "click ✕ 1", "click Type: Message", "click ✕ 1", "click Done");
        List<BindEntry.BindAction> actions = main(onlyBind());
        assertEquals(1, actions.size());
        assertEquals(ActionType.SEND_MESSAGE, actions.get(0).type);
        assertEquals("", actions.get(0).value);
    }

    @Test
    void stageTabsEditEachStageOfExtendedBindsAndRandomIsForChainsOnly() throws Exception {
        Main game = edit(bind("Basic", "71", "", message("hi")));
        // A basic bind shows neither the Random toggle nor any stage tab.
        assertFalse(game.screenLines().stream().anyMatch(l -> l.contains("Random") || l.contains("On Press")));

        // An extended single bind gets stage tabs but no Random toggle; with On Release selected,
        // field 2 edits that stage's value.
        run(game, "key 256", "click Add Bind", "click Single", "click Extended", "click On Release", "focus 2", "type bye");
        assertTrue(game.screenLines().contains("[> On Release <] (inactive)"));
        assertFalse(game.screenLines().stream().anyMatch(l -> l.contains("Random")));
        run(game, "click Done", "click Add Bind", "click Chain", "click Extended", "click Random: Off", "click On Press",
                "focus 2", "type hi", "click Done");

        // Profile entries keep creation order: the Basic bind, then the single bind and the chain
        // bind added here.
        List<BindEntry> entries = BindManager.getProfileManager().getCurrentProfile().getEntries();
        assertEquals("bye", entries.get(1).getActionsForStage(ActionStage.ON_RELEASE).get(0).value);
        assertTrue(entries.get(2).isRandom());
        assertEquals("hi", entries.get(2).getActionsForStage(ActionStage.ON_PRESS).get(0).value);
    }

    @Test
    void soundPickerListsSearchesAndPicksWithVolumeAndPitch() throws Exception {
        Main game = edit(bind("Ding", "71", "", action("SOUND", "")));

        // With an empty value the sound button shows None, and clicking it opens the sound picker.
        game.run("click None");
        List<String> lines = game.screenLines();
        List<String> sounds = lines.stream().filter(l -> l.startsWith("[minecraft:")).toList();
        // The picker lists eight sound ids, in sorted order.
        assertEquals(8, sounds.size());
        assertEquals(sounds.stream().sorted().toList(), sounds);
        // Field 1 filters the list by orb. Fields 2 and 3 hold volume and pitch, and each is
        // cleared with three deletions before 0.5 and 2 are typed.
        run(game, "focus 1", "type orb", "focus 2", "key 259", "key 259", "key 259", "type 0.5", "focus 3", "key 259",
                "key 259", "key 259", "type 2");
        assertEquals(List.of("[minecraft:entity.experience_orb.pickup]"),
                game.screenLines().stream().filter(l -> l.startsWith("[minecraft:")).toList());
        game.run("click minecraft:entity.experience_orb.pickup");
        // Clicking a sound plays it with the chosen volume and pitch; the typed 2 comes back as
        // 2.0.
        assertEquals(List.of("sound: minecraft:entity.experience_orb.pickup 0.5 2.0"), received(game));
        game.run("click Done");

        // The stored value joins id, volume and pitch with '|'.
        assertEquals("minecraft:entity.experience_orb.pickup|0.5|2.0", main(onlyBind()).get(0).value);
    }

    @Test
    void escapeAfterAChangeAsksAndDiscardWithDontShowAgainStopsAsking() throws Exception {
        Main game = edit(bind("Greet", "71", "", message("hi")));

        // With nothing changed, escape goes straight back to the list titled Quickbinds.
        game.run("key 256");
        assertEquals("Quickbinds", game.screenLines().get(0));
        run(game, "click ✎ 2", "focus 1", "type !", "key 256");
        assertEquals("Unsaved Changes", game.screenLines().get(0));
        run(game, "click Keep Editing");
        assertTrue(game.screenLines().contains("field: Greet!"));
        // Ticking Don't show again and then discarding keeps the old name and stores
        // skipUnsavedWarning in the config file.
        run(game, "key 256", "click Don't show again", "click Discard");
        assertEquals("Greet", onlyBind().getName());
        assertTrue(Files.readString(dir.resolve("config/quickbinds.json")).contains("\"skipUnsavedWarning\": true"));

        // With the flag set, escape after a change discards without asking.
        run(game, "click ✎ 2", "focus 1", "type !", "key 256");
        assertEquals("Quickbinds", game.screenLines().get(0));
        assertEquals("Greet", onlyBind().getName());
    }

    @Test
    void exportAndImportGoThroughTheClipboard() throws Exception {
        Main game = edit(bind("Greet", "71", "", message("hi")));

        // Exp puts the bind's JSON on the clipboard as Base64; received records the clipboard
        // write first, then an overlay.
        game.run("click Exp");
        String exported = received(game).get(0).substring("clipboard: ".length());
        assertTrue(new String(Base64.getDecoder().decode(exported), StandardCharsets.UTF_8).contains("\"Greet\""));
        assertEquals("overlay: Bind copied to the clipboard", received(game).get(1));

        // Text that does not decode to a bind is refused with an overlay.
        run(game, "clipboard not a bind", "click Imp");
        assertEquals("overlay: The clipboard does not hold a bind", received(game).get(2));
        String other = bind("Imported", "72", "", message("bye"));
        // A valid import fills the editor, but the bind is replaced only when Done is clicked.
        run(game, "clipboard " + Base64.getEncoder().encodeToString(other.getBytes(StandardCharsets.UTF_8)), "click Imp");
        assertEquals("overlay: Bind imported from the clipboard", received(game).get(3));
        assertTrue(game.screenLines().contains("field: Imported"));
        game.run("click Done");

        // onlyBind confirms that the import replaced the bind rather than adding one.
        assertEquals("bye", main(onlyBind()).get(0).value);
    }
}
