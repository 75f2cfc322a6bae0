/*
 * Checks start-up in a fresh directory each time: loading a profile file, registering the menu key
 * and its keyboard hook, a first run with no file that creates a Default profile, and the
 * data-generation path driven by a system property.
 */
package dev.bradatec.quickbinds;

import static dev.bradatec.quickbinds.TestGame.bind;
import static dev.bradatec.quickbinds.TestGame.message;
import static dev.bradatec.quickbinds.TestGame.received;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradatec.quickbinds.client.QuickbindsClient;
import dev.bradatec.quickbinds.client.manager.BindManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path dir;

    @Test
    void loadingReadsProfilesRegistersTheMenuKeyAndAppliesTheKeyboardMixin() throws Exception {
        // The current file layout is an object holding a profiles array.
        Main game = TestGame.start(dir, "{\"profiles\": [{\"name\": \"Work\", \"entries\": ["
                + bind("Greet", "71", "", message("hi")) + "]}]}");

        assertEquals("Work", BindManager.getProfileManager().getCurrentProfile().getName());
        // The menu key is registered among field_1839 with key 96 and the category
        // quickbinds:bindings.
        assertTrue(List.of(game.client.field_1690.field_1839).contains(QuickbindsClient.openMenuKey));
        assertEquals(96, QuickbindsClient.openMenuKey.key.code());
        assertEquals("quickbinds:bindings", QuickbindsClient.openMenuKey.category.id().toString());

        // Firing the bind shows that keyboard input reaches the bind manager.
        game.run("key 71");
        game.run("wait 100");
        assertEquals(List.of("chat: hi"), received(game));
    }

    @Test
    void menuKeyOnANewGameShowsTheBindListOfADefaultProfile() throws Exception {
        // Main is built directly, not through TestGame.start, so no config file exists beforehand.
        Main game = new Main(dir, null);
        game.run("key 96");

        assertEquals(List.of("Quickbinds", "[▶ Default] (inactive)", "[+]", "[-]", "[✎]",
                "field: (Search binds...)", "[Add Bind]"), game.screenLines());
        // Opening the menu with no file creates a Default profile and saves it.
        String saved = Files.readString(dir.resolve("config/quickbinds.json"));
        assertTrue(saved.contains("\"name\": \"Default\""), saved);
    }

    @Test
    void dataGenerationMakesOnePack() {
        // The property switches Main into data generation; finally clears it so later tests start
        // the game normally.
        System.setProperty("fabric-api.datagen", "true");
        try {
            Main run = new Main(dir, null);
            assertEquals(List.of("datagen: 1 pack(s) made"), run.out);
        } finally {
            System.clearProperty("fabric-api.datagen");
        }
    }
}
