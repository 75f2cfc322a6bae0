package dev.bradatec.quickbinds;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Starts the stand-in game as the README's start does, on a game dir whose config holds the given
 * profiles, and plays device input to it.
 */
final class TestGame {
    private TestGame() {
    }

    static Main start(Path dir, String config) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/quickbinds.json"), config);
        return new Main(dir, null);
    }

    /** A config with one profile, Default, holding the binds. */
    static String profile(String... binds) {
        return "{\"skipUnsavedWarning\": false, \"profiles\": [{\"name\": \"Default\", \"entries\": ["
                + String.join(",", binds) + "]}]}";
    }

    /** A bind on one block of keys running the actions as its main stage; extra adds fields. */
    static String bind(String name, String keys, String extra, String... actions) {
        // keys goes into the array unquoted, as comma-separated codes like "71"; a non-empty extra
        // must end with a comma, since the actions field follows it.
        return "{\"name\": \"" + name + "\", \"basic\": true, \"keyBlocks\": [[" + keys + "]], " + extra
                + " \"actions\": {\"MAIN_ACTION\": [" + String.join(",", actions) + "]}}";
    }

    static String action(String type, String value) {
        // Double quotes in value are escaped so that they stay inside the JSON string.
        return "{\"type\": \"" + type + "\", \"value\": \"" + value.replace("\"", "\\\"") + "\"}";
    }

    static String message(String text) {
        return action("SEND_MESSAGE", text);
    }

    static void run(Main game, String... lines) {
        for (String line : lines) game.run(line);
    }

    static List<String> received(Main game) {
        return game.client.received;
    }
}
