/*
 * Builds a scrolling help page from translation keys. init wraps each entry to the screen width
 * into one flat list of rendered lines, with headings followed by a blank line and sections ended
 * by a blank line, then works out how far the page can scroll. The scroll handler moves
 * scrollOffset in pixels within 0 to maxScroll. render walks the list at 10 pixels per line and
 * draws only the lines inside the band between the title and the close button.
 */
package dev.bradatec.quickbinds.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Help and documentation screen for QuickBinds mod.
 * Provides information about features and usage.
 */
@Environment(EnvType.CLIENT)
public class HelpScreen extends class_437 {
    private final class_437 parent;
    /**
     * Filled in full by each init, so a resize rewraps the text at the new width.
     */
    private final List<class_5481> lines = new ArrayList<>();
    /**
     * Pixels scrolled down from the top, kept within 0 to maxScroll by the scroll handler.
     */
    private int scrollOffset = 0;
    /**
     * Set by init; zero when every line fits in the visible band.
     */
    private int maxScroll = 0;

    public HelpScreen(class_437 parent) {
        super(class_2561.method_43471("quickbinds.screen.help.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Leaves a 20 pixel margin on each side, matching the x of 20 used in render.
        int wrapWidth = this.field_22789 - 40;

        // Without this, each init, for example after a resize, would append another copy of the
        // whole text.
        lines.clear();

        // General
        addSection(wrapWidth, "quickbinds.help.general");
        addLines(wrapWidth, "quickbinds.help.profiles");
        addLines(wrapWidth, "quickbinds.help.profile_settings");
        addLines(wrapWidth, "quickbinds.help.server_autoload");
        addLines(wrapWidth, "quickbinds.help.search");
        addLines(wrapWidth, "quickbinds.help.favorite");
        addLines(wrapWidth, "quickbinds.help.export");
        addLines(wrapWidth, "quickbinds.help.color");
        addLines(wrapWidth, "quickbinds.help.log");
        // An empty line still takes a 10 pixel row in render, which spaces the sections apart.
        lines.add(class_5481.field_26385);

        // Bind Creation
        addSection(wrapWidth, "quickbinds.help.creation.title");
        addLines(wrapWidth, "quickbinds.help.creation.type");
        addLines(wrapWidth, "quickbinds.help.creation.complexity");
        addLines(wrapWidth, "quickbinds.help.creation.basic");
        addLines(wrapWidth, "quickbinds.help.creation.extended");
        lines.add(class_5481.field_26385);

        // Bind Stages
        addSection(wrapWidth, "quickbinds.help.stages.title");
        addLines(wrapWidth, "quickbinds.help.stage.press");
        addLines(wrapWidth, "quickbinds.help.stage.main");
        addLines(wrapWidth, "quickbinds.help.stage.release");
        lines.add(class_5481.field_26385);

        // Modes of Operation
        addSection(wrapWidth, "quickbinds.help.modes.title");
        addLines(wrapWidth, "quickbinds.help.modes.press");
        addLines(wrapWidth, "quickbinds.help.modes.toggle");
        addLines(wrapWidth, "quickbinds.help.modes.hold");
        lines.add(class_5481.field_26385);

        // Bind Types
        addSection(wrapWidth, "quickbinds.help.bind_types.title");
        addLines(wrapWidth, "quickbinds.help.bind_types.single");
        addLines(wrapWidth, "quickbinds.help.bind_types.chain");
        addLines(wrapWidth, "quickbinds.help.wait");
        addLines(wrapWidth, "quickbinds.help.random");
        lines.add(class_5481.field_26385);

        // Actions
        addSection(wrapWidth, "quickbinds.help.actions.title");
        addLines(wrapWidth, "quickbinds.help.action.message");
        addLines(wrapWidth, "quickbinds.help.action.mouse");
        addLines(wrapWidth, "quickbinds.help.action.key");
        addLines(wrapWidth, "quickbinds.help.action.wait");
        addLines(wrapWidth, "quickbinds.help.action.sound");
        addLines(wrapWidth, "quickbinds.help.action.title");
        addLines(wrapWidth, "quickbinds.help.action.subtitle");
        addLines(wrapWidth, "quickbinds.help.action.action_bar");
        lines.add(class_5481.field_26385);

        // Special Prefixes
        addSection(wrapWidth, "quickbinds.help.prefixes.title");
        addLines(wrapWidth, "quickbinds.help.prefixes.slash");
        addLines(wrapWidth, "quickbinds.help.prefixes.star");
        addLines(wrapWidth, "quickbinds.help.prefixes.quote");
        lines.add(class_5481.field_26385);

        // Placeholders
        addSection(wrapWidth, "quickbinds.help.placeholders.title");
        // The placeholder names are literal text; only their descriptions come from translation
        // keys.
        addPlaceholder(wrapWidth, "{x}, {y}, {z}", "quickbinds.placeholder.xyz");
        addPlaceholder(wrapWidth, "{dimension}", "quickbinds.placeholder.dimension");
        addPlaceholder(wrapWidth, "{nickname}", "quickbinds.placeholder.nickname");
        addPlaceholder(wrapWidth, "{health}", "quickbinds.placeholder.health");
        addPlaceholder(wrapWidth, "{held_item}", "quickbinds.placeholder.held_item");
        addPlaceholder(wrapWidth, "{held_amount}", "quickbinds.placeholder.held_amount");
        addPlaceholder(wrapWidth, "{durability}", "quickbinds.placeholder.durability");
        addPlaceholder(wrapWidth, "{offhand_item}", "quickbinds.placeholder.offhand");
        addPlaceholder(wrapWidth, "{armor}", "quickbinds.placeholder.armor");
        addPlaceholder(wrapWidth, "{food}", "quickbinds.placeholder.food");
        addPlaceholder(wrapWidth, "{xp_level}", "quickbinds.placeholder.xp");
        addPlaceholder(wrapWidth, "{gamemode}", "quickbinds.placeholder.gamemode");
        addPlaceholder(wrapWidth, "{biome}", "quickbinds.placeholder.biome");
        addPlaceholder(wrapWidth, "{direction}", "quickbinds.placeholder.direction");
        addPlaceholder(wrapWidth, "{server_ip}", "quickbinds.placeholder.server");
        addPlaceholder(wrapWidth, "{ping}", "quickbinds.placeholder.ping");
        addPlaceholder(wrapWidth, "{fps}", "quickbinds.placeholder.fps");
        addPlaceholder(wrapWidth, "{clipboard}", "quickbinds.placeholder.clip");

        // Calculate max scroll
        maxScroll = Math.max(0, (lines.size() * 10) - (this.field_22790 - 70));

        // Close button
        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.close"),
                btn -> this.field_22787.method_1507(parent)).method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    /**
     * The heading goes in as a single unwrapped line, so a long heading is not split, and a blank
     * line follows it.
     */
    private void addSection(int wrapWidth, String key) {
        lines.add(class_2561.method_43471(key).method_30937());
        lines.add(class_5481.field_26385);
    }

    /**
     * Wraps one translated entry into as many lines as it needs at wrapWidth.
     */
    private void addLines(int wrapWidth, String key) {
        lines.addAll(this.field_22793.method_1728(class_2561.method_43471(key), wrapWidth));
    }

    private void addPlaceholder(int wrapWidth, String name, String descKey) {
        // The description is resolved to a plain string here, so the whole entry becomes one
        // literal text with the name in yellow and the rest in grey, then wraps like any other
        // entry.
        class_2561 t = class_2561.method_43470("§e" + name + "§7 - " + class_2561.method_43471(descKey).getString());
        lines.addAll(this.field_22793.method_1728(t, wrapWidth));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel step moves 20 pixels, two lines; clamping here keeps the offset valid without
        // a rebuild, since render reads it directly.
        scrollOffset -= (int) (verticalAmount * 20);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);

        // 35 is the top of the first line when nothing is scrolled.
        int y = 35 - scrollOffset;
        int x = 20;

        for (class_5481 line : lines) {
            // Lines outside the band are skipped but still advance y, so scrolling shifts the
            // whole page while the title and close button stay clear.
            if (y > 25 && y < this.field_22790 - 40) {
                context.method_35720(this.field_22793, line, x, y, 0xFFFFFFFF);
            }
            y += 10;
        }
    }
}
