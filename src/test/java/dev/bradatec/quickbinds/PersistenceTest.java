/*
 * Checks what survives a restart and how older or broken config files load. A restart is a second
 * Main in the same directory, which reads quickbinds.json back into BindManager. Broken files fall
 * back to a single Default profile and are copied aside.
 */
package dev.bradatec.quickbinds;

import static dev.bradatec.quickbinds.TestGame.received;
import static dev.bradatec.quickbinds.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.model.ActionStage;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;
import dev.bradatec.quickbinds.client.model.Profile;
import dev.bradatec.quickbinds.client.persistence.StorageService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @TempDir
    Path dir;

    /**
     * Asserts a single MAIN_ACTION and returns it.
     */
    private static BindEntry.BindAction mainAction(BindEntry entry) {
        List<BindEntry.BindAction> actions = entry.getActionsForStage(ActionStage.MAIN_ACTION);
        assertEquals(1, actions.size());
        return actions.get(0);
    }

    @Test
    void profilesBindsAndTheCurrentProfileAreKeptAcrossARestart() throws Exception {
        Main game = new Main(dir, null);
        // One session adds Profile 2, creates a basic bind on key 71 sending kept, marks it
        // favourite and sets its colour, ticks Don't show again while discarding an edit, and adds
        // a server address in the profile settings.
        run(game, "key 96", "click +", "click Add Bind", "click Single", "click Basic", "focus 2", "type kept",
                "click Keys: None", "click -", "key 71", "click Done", "click Done", "click ☆", "click ■", "click ✎ 2",
                "focus 1", "type !", "key 256", "click Don't show again", "click Discard", "click ✎", "focus 2",
                "type play.example.net", "click Done", "key 256");
        // The static flag is reset, so the check after the restart proves it was read from the
        // file rather than left in memory.
        StorageService.skipUnsavedWarning = false;

        Main restarted = new Main(dir, null);
        Profile current = BindManager.getProfileManager().getCurrentProfile();
        // Profile 2 stays current, as it was when the first game ended.
        assertEquals(List.of("Default", "Profile 2"), BindManager.getProfileManager().getProfiles().stream().map(Profile::getName).toList());
        assertEquals("Profile 2", current.getName());
        assertEquals(List.of("play.example.net"), current.getServerAddresses());
        assertTrue(StorageService.skipUnsavedWarning);
        BindEntry entry = current.getEntries().get(0);
        assertTrue(entry.isFavorite());
        assertEquals(0, entry.getColor());
        // Key 71 firing kept shows the bind itself was reloaded.
        run(restarted, "key 71", "wait 100");
        assertEquals(List.of("chat: kept"), received(restarted));
    }

    @Test
    void olderLayoutsLoadIntoADefaultProfile() throws Exception {
        // A bare array of binds, the older layout, in three shapes: flat type fields, an actions
        // array, and an empty actions map.
        TestGame.start(dir, "["
                + "{\"name\": \"Fields\", \"keys\": [71], \"type\": \"MOUSE_CLICK\", \"mouseButton\": 1, \"delay\": 100},"
                + "{\"name\": \"Array\", \"keys\": [72, 73], \"actions\": [{\"type\": \"SEND_MESSAGE\", \"value\": \"hi\"}]},"
                + "{\"name\": \"Empty\", \"keyBlocks\": [[74]], \"actions\": {}}]");

        Profile profile = BindManager.getProfileManager().getCurrentProfile();
        assertEquals("Default", profile.getName());
        List<BindEntry> entries = profile.getEntries();
        // A flat keys list becomes one key block, and mouseButton becomes buttonCode.
        assertEquals(List.of(List.of(71)), entries.get(0).getKeyBlocks());
        assertEquals(ActionType.MOUSE_CLICK, mainAction(entries.get(0)).type);
        assertEquals(1, mainAction(entries.get(0)).buttonCode);
        assertEquals(100, mainAction(entries.get(0)).delay);
        assertEquals(List.of(List.of(72, 73)), entries.get(1).getKeyBlocks());
        assertEquals("hi", mainAction(entries.get(1)).value);
        // An empty actions map still yields one empty SEND_MESSAGE main action.
        assertEquals(ActionType.SEND_MESSAGE, mainAction(entries.get(2)).type);
        assertEquals("", mainAction(entries.get(2)).value);
    }

    @Test
    void aBrokenFileIsKeptAsideAndGivesOneDefaultProfile() throws Exception {
        // Three broken files: invalid JSON, a profile without a name, and a profile without
        // entries.
        for (String broken : new String[]{"{not json", "{\"profiles\": [{\"entries\": []}]}", "{\"profiles\": [{\"name\": \"A\"}]}"}) {
            // Each case gets its own directory, named by the file's length (9, 31 and 29), so the
            // .bak files stay separate.
            Path gameDir = dir.resolve(String.valueOf(broken.length()));
            TestGame.start(gameDir, broken);
            List<Profile> profiles = BindManager.getProfileManager().getProfiles();
            assertEquals(List.of("Default"), profiles.stream().map(Profile::getName).toList(), broken);
            // The unreadable text is copied unchanged to quickbinds.json.bak.
            assertEquals(broken, Files.readString(gameDir.resolve("config/quickbinds.json.bak")));
        }
    }
}
