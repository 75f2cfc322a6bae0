// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath, makes the mod's entrypoints,
// registers its mixin configs, loads its language file and gives the game's config dir.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixins;

public class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;
    private final JsonObject mod;

    private FabricLoader(Path gameDir, JsonObject mod) {
        this.gameDir = gameDir;
        this.mod = mod;
    }

    public static FabricLoader getInstance() {
        // Null until load has run, unlike Fabric Loader, whose instance is set before mods start.
        return instance;
    }

    /** Loads the mod on the classpath for a game whose files live in gameDir. */
    public static FabricLoader load(Path gameDir) {
        JsonObject mod = read("fabric.mod.json");
        instance = new FabricLoader(gameDir, mod);
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        JsonObject lang = read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
        lang.entrySet().forEach(e -> class_2561.language.put(e.getKey(), e.getValue().getAsString()));
        return instance;
    }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes one instance of each class listed under the key in the mod's entrypoints. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    // This stub throws IllegalStateException here, where Fabric Loader throws its
                    // EntrypointException.
                    throw new IllegalStateException("entrypoint " + name, e);
                }
            }
        }
        return result;
    }

    public static JsonObject read(String resource) {
        try (Reader in = new InputStreamReader(FabricLoader.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }
}
