/*
 * Tests that joining a server makes the profile listing its address current, and that joining any
 * other server leaves the current profile as it is. Each test writes both profiles to a fresh temp
 * game dir, starts the game, plays scripted input, then checks the profile manager and what the
 * game received.
 */
package dev.bradatec.quickbinds;

import static dev.bradatec.quickbinds.TestGame.bind;
import static dev.bradatec.quickbinds.TestGame.message;
import static dev.bradatec.quickbinds.TestGame.received;
import static dev.bradatec.quickbinds.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradatec.quickbinds.client.manager.BindManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerAutoSelectTest {
    private static final String PROFILES = "{\"profiles\": ["
            + "{\"name\": \"Home\", \"entries\": [" + bind("H", "71", "", message("home bind")) + "]},"
            + "{\"name\": \"Server\", \"serverAddresses\": [\"play.example.net\"], \"entries\": ["
            + bind("S", "71", "", message("/spawn")) + "]}]}";

    @TempDir
    Path dir;

    @Test
    void joiningAListedServerMakesItsProfileCurrent() throws Exception {
        Main game = TestGame.start(dir, PROFILES);

        // The padded, mixed-case address still matches, so lookup ignores case and outer spaces;
        // both profiles bind key 71, so what is received shows which profile fired.
        run(game, "join  PLAY.Example.NET ", "key 71", "wait 100", "key 96");
        assertEquals("Server", BindManager.getProfileManager().getCurrentProfile().getName());
        assertEquals(List.of("command: spawn"), received(game));
        assertTrue(game.screenLines().contains("[▶ Server] (inactive)"));
    }

    @Test
    void joiningAnUnlistedServerKeepsTheCurrentProfile() throws Exception {
        Main game = TestGame.start(dir, PROFILES);

        run(game, "join other.example.org", "key 71", "wait 100");
        assertEquals("Home", BindManager.getProfileManager().getCurrentProfile().getName());
        // Home stays current, so the shared key sends its chat message instead.
        assertEquals(List.of("chat: home bind"), received(game));
    }
}
