// Stand-in for Minecraft's Registries: the sound events, a few vanilla ones registered as the game starts.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>();

    static {
        // Only eight vanilla sounds exist here.
        for (String path : new String[]{"entity.experience_orb.pickup", "entity.player.levelup", "block.note_block.bell",
                "block.note_block.pling", "ui.button.click", "block.anvil.land", "entity.villager.yes", "entity.arrow.hit_player"}) {
            class_2960 id = class_2960.method_60655("minecraft", path);
            field_41172.register(id, new class_3414(id));
        }
    }
}
