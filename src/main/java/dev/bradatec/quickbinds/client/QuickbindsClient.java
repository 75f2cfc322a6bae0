/*
 * Client entry point that wires the mod into the game loop. It initializes BindManager, registers
 * openMenuKey, runs BindManager.tick at the end of every client tick before polling that key, and
 * on join hands client.method_1558().field_3761 to autoSelectProfileForServer.
 */
package dev.bradatec.quickbinds.client;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.screen.BindListScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class QuickbindsClient implements ClientModInitializer {

    /**
     * Null until onInitializeClient assigns it.
     */
    public static class_304 openMenuKey;

    @Override
    public void onInitializeClient() {
        // Runs before the tick handler that calls BindManager.tick is registered.
        BindManager.init();

        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.quickbinds.open",
                class_3675.class_307.field_1668,
                96,
                class_304.class_11900.method_74698(class_2960.method_60655("quickbinds", "bindings"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            BindManager.tick();
            // Looping drains every true result method_1436 gives this tick; BindListScreen opens
            // only while client.field_1755 is null.
            while (openMenuKey.method_1436()) {
                if (client.field_1755 == null) client.method_1507(new BindListScreen());
            }
        });

        // Joining a server makes the profile that lists its address the current one.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // With a null method_1558(), field_3761 is not read and no profile is selected.
            if (client.method_1558() != null) {
                BindManager.getProfileManager().autoSelectProfileForServer(client.method_1558().field_3761);
            }
        });
    }
}
