/*
 * Plays a sound named by the action value once placeholders are parsed, with volume and pitch
 * defaulting to 1.0. The id must parse and exist in class_7923.field_41172 before a class_1109 is
 * built from it and handed to client.method_1483().method_4873.
 */
package dev.bradatec.quickbinds.client.action.impl;

import dev.bradatec.quickbinds.client.action.ActionExecutor;
import dev.bradatec.quickbinds.client.action.PlaceholderParser;
import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class SoundAction implements ActionExecutor {
    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        if (client.field_1724 == null || action == null || action.value == null) return;

        String val = PlaceholderParser.parse(action.value, client);

        // Format: soundId|volume|pitch
        String[] parts = val.split("\\|");
        // An empty value splits to one empty part, so soundId is "" and the call ends below.
        String soundId = parts.length > 0 ? parts[0] : "";
        float volume = 1.0f;
        float pitch = 1.0f;

        // Both parses share one try: for "x|bad|2" the volume fails, so pitch also stays 1.0
        // though 2 is valid.
        try {
            if (parts.length > 1) volume = Float.parseFloat(parts[1]);
            if (parts.length > 2) pitch = Float.parseFloat(parts[2]);
        } catch (NumberFormatException ignored) {
        }

        if (soundId.isEmpty()) return;

        // A null id from method_12829 ends the call quietly, as does an id with no registry entry
        // below.
        class_2960 id = class_2960.method_12829(soundId);
        if (id == null) return;

        // soundEvent serves only as an existence check; the class_1109 below takes id directly.
        class_3414 soundEvent = class_7923.field_41172.method_63535(id);
        if (soundEvent == null) return;

        // volume and pitch go in exactly as parsed, with no range check here.
        client.method_1483().method_4873(new class_1109(
                id,
                class_3419.field_15250,
                volume,
                pitch,
                class_5819.method_43047(),
                false,
                0,
                class_1113.class_1114.field_5478,
                0.0,
                0.0,
                0.0,
                true
        ));
    }

    @Override
    public ActionType getType() {
        return ActionType.SOUND;
    }
}
