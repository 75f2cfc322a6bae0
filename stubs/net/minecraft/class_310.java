// Stand-in for Minecraft's game client: one instance with its options, keyboard, window, HUD, sound and
// open screen, the world it plays in, and a record, in order, of what the mod handed the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;

    public final List<String> received = new ArrayList<>();
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309(this);
    public final class_329 field_1705 = new class_329();
    public final class_327 textRenderer = new class_327();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private class_642 serverEntry;

    /** Creates the client; the loaded mod's main, then client entrypoints run while it is created. */
    public class_310(FabricLoader loader) {
        instance = this;
        // Cleared so each new client starts fresh; Fabric API events keep listeners for the whole
        // run.
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        ClientPlayConnectionEvents.JOIN.listeners.clear();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.width, window.height);
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    /** The stand-in draws one frame a tick. */
    public int method_47599() {
        // A fixed 20, unlike Minecraft, which measures the frame rate.
        return 20;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public void record(String what) {
        received.add(what);
    }

    public void enterWorld() {
        field_1724 = new class_746();
        field_1687 = new class_638();
        field_1761 = new class_636();
    }

    /** Joins the server at the address and tells the JOIN listeners. */
    public void joinServer(String address) {
        serverEntry = new class_642(address);
        enterWorld();
        for (ClientPlayConnectionEvents.Join listener : ClientPlayConnectionEvents.JOIN.listeners) {
            listener.onPlayReady(field_1724.field_3944, null, this);
        }
    }

    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(this);
        if (field_1755 != null) field_1755.method_25393();
    }
}
