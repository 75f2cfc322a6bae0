/*
 * Drives a scripted game through TestGame, feeding key, wait and clipboard commands with run and
 * reading back what reached the game with received, to check when binds fire and what their
 * actions produce. Each test starts a fresh game from a one-profile JSON built by profile, bind,
 * message and action, inside the JUnit temporary directory. Timing checks use lower bounds, or
 * compare counts before and after a release, so a repeat rate only has to be fast enough rather
 * than exact. ExecutionLog is used through static methods, so its entries outlive a single game,
 * and the tests that count them clear it first.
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

import dev.bradatec.quickbinds.client.ExecutionLog;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BindFiringTest {
    /**
     * JUnit injects a new directory for each test, so no game reads a config file written by
     * another test.
     */
    @TempDir
    Path dir;

    /**
     * Counts exact matches of line among everything received so far; the received list keeps
     * growing across run calls until a test clears it.
     */
    private static int count(Main game, String line) {
        return Collections.frequency(received(game), line);
    }

    @Test
    void pressBindFiresOncePerPressOfItsWholeKeyBlock() throws Exception {
        // The key block "341, 71" needs both keys down, and the bind fires when the block becomes
        // fully pressed.
        Main game = TestGame.start(dir, profile(bind("Combo", "341, 71", "", message("combo"))));

        // A lone tap of 71 does nothing; holding 341 and then pressing 71 completes the block and
        // fires once, and 200 ms with both keys down adds no second message.
        run(game, "key 71", "down 341", "down 71", "wait 200", "up 71");
        assertEquals(List.of("chat: combo"), received(game));
        // With 341 still held, a new tap of 71 completes the block again and gives the second
        // message; releasing 341 afterwards fires nothing.
        run(game, "key 71", "up 341", "wait 100");
        assertEquals(List.of("chat: combo", "chat: combo"), received(game));
    }

    @Test
    void holdRepeatsItsMainActionUntilTheKeysAreReleased() throws Exception {
        // The third argument of bind is spliced into the bind's JSON ahead of its actions; here it
        // selects HOLD mode with repeat.
        Main game = TestGame.start(dir, profile(bind("Hold", "72", "\"mode\": \"HOLD\", \"repeat\": true,", message("held"))));

        run(game, "down 72", "wait 400");
        int whileHeld = count(game, "chat: held");
        // Only a lower bound is checked: 400 ms of holding must give at least four messages, which
        // leaves the exact interval free.
        assertTrue(whileHeld >= 4, "repeats while held: " + whileHeld);
        run(game, "up 72", "wait 200");
        // The count is unchanged 200 ms after the release, so repeating stopped together with the
        // keys.
        assertEquals(whileHeld, count(game, "chat: held"));
    }

    @Test
    void toggleStartsOnTheFirstPressAndStopsOnTheSecond() throws Exception {
        Main game = TestGame.start(dir, profile(bind("Toggle", "84", "\"mode\": \"TOGGLE\", \"repeat\": true,", message("on"))));

        run(game, "key 84", "wait 300");
        int whileOn = count(game, "chat: on");
        // At least three messages in 300 ms shows the toggle keeps repeating after the key itself
        // is released.
        assertTrue(whileOn >= 3, "repeats while on: " + whileOn);
        run(game, "key 84", "wait 200");
        assertEquals(whileOn, count(game, "chat: on"));
    }

    @Test
    void extendedStagesRunOnPressThenMainAndOnReleaseWhenReleasedOrToggledOff() throws Exception {
        // Both binds share one stage map: ON_PRESS sends a '*' message, MAIN_ACTION a '/' message
        // and ON_RELEASE a title, so the received prefixes show which stage ran.
        String stages = "\"actions\": {\"ON_PRESS\": [" + message("*pressed") + "], \"MAIN_ACTION\": [" + message("/main")
                + "], \"ON_RELEASE\": [" + action("TITLE", "released") + "]}}";
        Main game = TestGame.start(dir, profile(
                "{\"name\": \"Press\", \"keyBlocks\": [[69]], " + stages,
                "{\"name\": \"Toggle\", \"mode\": \"TOGGLE\", \"keyBlocks\": [[84]], " + stages));

        run(game, "down 69", "wait 100");
        // A '*' message arrives as a "message:" line and a '/' message as a "command:" line, each
        // without its prefix; ON_RELEASE has not run while 69 is held.
        assertEquals(List.of("message: pressed", "command: main"), received(game));
        run(game, "up 69", "wait 100");
        assertEquals(List.of("message: pressed", "command: main", "title: released"), received(game));

        // Cleared so the toggle bind's output is checked starting from empty.
        received(game).clear();
        run(game, "key 84", "wait 100");
        // For TOGGLE the first tap plays the part of the press; the second tap, not a key release,
        // is what runs ON_RELEASE.
        assertEquals(List.of("message: pressed", "command: main"), received(game));
        run(game, "key 84", "wait 100");
        assertEquals(List.of("message: pressed", "command: main", "title: released"), received(game));
    }

    @Test
    void chainRunsInOrderAfterTheInitialDelayWithWaitPausing() throws Exception {
        // The chain waits 300 ms, sends one, pauses on a 400 ms WAIT, then sends two.
        Main game = TestGame.start(dir, profile(bind("Chain", "67", "\"isChain\": true, \"initialDelay\": 300,",
                message("one"), "{\"type\": \"WAIT\", \"delay\": 400}", message("two"))));

        run(game, "key 67", "wait 100");
        // At 100 ms the initial delay has not yet passed.
        assertEquals(List.of(), received(game));
        run(game, "wait 300");
        // At 400 ms one has run, while two is still held back by the WAIT.
        assertEquals(List.of("chat: one"), received(game));
        run(game, "wait 500");
        // At 900 ms, past 300 + 400 = 700, two has run as well.
        assertEquals(List.of("chat: one", "chat: two"), received(game));
    }

    @Test
    void randomChainRunsOneActionPickedAtRandom() throws Exception {
        Main game = TestGame.start(dir, profile(bind("Random", "82", "\"isChain\": true, \"isRandom\": true,",
                message("r1"), message("r2"), message("r3"))));

        run(game, "key 82", "wait 300");
        // A random chain sends exactly one of its three messages, so the test checks only the
        // count and which message it was.
        assertEquals(1, received(game).size());
        assertTrue(List.of("chat: r1", "chat: r2", "chat: r3").contains(received(game).get(0)));
    }

    @Test
    void noBindFiresWhileAScreenIsOpen() throws Exception {
        Main game = TestGame.start(dir, profile(bind("Greet", "71", "", message("hi"))));

        // Key 96 opens the menu, so the 71 that follows is ignored; after key 256 closes the menu,
        // 71 fires.
        run(game, "key 96", "key 71", "wait 100");
        assertEquals(List.of(), received(game));
        run(game, "key 256", "key 71", "wait 100");
        assertEquals(List.of("chat: hi"), received(game));
    }

    @Test
    void aKeyReleasedWhileTheScreenItOpenedIsShownFiresAgainOnItsNextPress() throws Exception {
        Main game = TestGame.start(dir, profile(bind("Menu", "96", "", message("menu"))));

        // Here 96 is both the bind's key and the menu key: the first press fires and opens the
        // menu, the release happens while the menu is up, and after key 256 closes it a new press
        // must fire again.
        run(game, "down 96", "wait 100", "up 96", "key 256", "down 96", "wait 100", "up 96");
        assertEquals(List.of("chat: menu", "chat: menu"), received(game));
    }

    @Test
    void everyActionTypeReachesTheGameAndIsLogged() throws Exception {
        // Earlier tests also write to the static log, which would spoil the count of 13 below.
        ExecutionLog.clear();
        Main game = TestGame.start(dir, profile(bind("All", "71", "\"isChain\": true,",
                message("hi"), message("/home"), message("*local"), message("\"/literal\""), message(" "),
                "{\"type\": \"MOUSE_CLICK\", \"buttonCode\": 0}", "{\"type\": \"MOUSE_CLICK\", \"buttonCode\": 1}",
                "{\"type\": \"KEY_PRESS\", \"buttonCode\": 32}",
                action("SOUND", "minecraft:ui.button.click|0.5|1.5"), action("SOUND", "minecraft:no.such.sound"),
                action("TITLE", "T"), action("SUBTITLE", "S"), action("ACTION_BAR", "A"))));

        run(game, "key 71", "wait 1000");
        // Thirteen actions give eleven lines: message(" ") and the unknown sound reach nothing,
        // yet all thirteen are logged. The quoted "/literal" goes to chat as plain text without
        // its quotes, and button codes 0, 1 and 32 press key.attack, key.use and key.jump.
        assertEquals(List.of("chat: hi", "command: home", "message: local", "chat: /literal",
                "pressed: key.attack", "pressed: key.use", "pressed: key.jump", "sound: minecraft:ui.button.click 0.5 1.5",
                "title: T", "subtitle: S", "overlay: A"), received(game));
        assertEquals(13, ExecutionLog.getEntries().size());
        // Entry 0 is the ACTION_BAR value "A", the last action run, so getEntries lists the newest
        // entry first.
        assertEquals("A", ExecutionLog.getEntries().get(0).value);
        assertEquals("All", ExecutionLog.getEntries().get(0).bindName);
    }

    @Test
    void clicksAndKeyPressesHoldTheirBindingForOneTick() throws Exception {
        Main game = TestGame.start(dir, profile(bind("Clicks", "71", "\"isChain\": true,",
                "{\"type\": \"MOUSE_CLICK\", \"buttonCode\": 0}", "{\"type\": \"KEY_PRESS\", \"buttonCode\": 32}")));
        // The assertions below show that the MOUSE_CLICK with code 0 sets this class_304,
        // field_1886, and that the KEY_PRESS with code 32 sets element 2 of field_1839.
        class_304 attack = game.client.field_1690.field_1886;
        class_304 jump = game.client.field_1690.field_1839[2];

        game.run("key 71");
        // Straight after the tap, the first chain action has pressed attack and method_1436
        // reports it.
        assertTrue(attack.pressed);
        assertTrue(attack.method_1436());
        // One tick releases attack, and by then the next chain action has pressed jump; a further
        // tick releases jump.
        game.tick();
        assertFalse(attack.pressed);
        assertTrue(jump.pressed);
        assertTrue(jump.method_1436());
        game.tick();
        assertFalse(jump.pressed);
    }

    @Test
    void placeholdersAreFilledFromThePlayerAndWorld() throws Exception {
        Main game = TestGame.start(dir, profile(bind("Info", "71", "", message(
                "{x} {y} {z} {dimension} {nickname} {health} {held_item} {armor} {food} {xp_level} {durability} "
                        + "{held_amount} {biome} {direction} {server_ip} {ping} {fps} {offhand_item} {gamemode} {clipboard} {2+3}"))));

        run(game, "clipboard copied", "key 71", "wait 100");
        // The expected values come from the world that the test game sets up; {2+3} becomes 5, and
        // {clipboard} becomes the text copied just before.
        assertEquals(List.of("chat: 12 64 -3 overworld Player 20 Diamond Sword 0 18 7 1500 1 minecraft:plains north "
                + "Singleplayer 0 20 Torch SURVIVAL copied 5"), received(game));

        received(game).clear();
        // Clipboard text that looks like placeholders is inserted as it stands rather than
        // expanded again, while the message's own {2+3} still gives 5.
        run(game, "clipboard {2+3} {clipboard}", "key 71", "wait 100");
        assertTrue(received(game).get(0).endsWith(" SURVIVAL {2+3} {clipboard} 5"), received(game).get(0));
    }

    @Test
    void logKeepsTheNewestHundredWithValuesCutToFifty() {
        ExecutionLog.clear();
        // 101 values, each a number followed by sixty x's, so every value is longer than fifty
        // characters.
        for (int i = 1; i <= 101; i++) ExecutionLog.addEntry("Bind", "Message", i + "x".repeat(60));

        List<ExecutionLog.LogEntry> entries = ExecutionLog.getEntries();
        assertEquals(100, entries.size());
        // Newest first and cut to fifty characters: "101" plus 44 x's is 47 characters, and "..."
        // brings it to 50.
        assertEquals("101" + "x".repeat(44) + "...", entries.get(0).value);
        // The oldest value, "1x...", has been dropped, so the value added second is now last.
        assertTrue(entries.get(99).value.startsWith("2x"));
    }
}
