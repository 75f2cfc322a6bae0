/*
 * Second step of creating a bind: picks basic or extended and builds a fresh BindEntry with the
 * translated default name and the chain flag from the first step. That entry is passed to
 * EditBindScreen together with the original parent, so this screen is never returned to. Nothing
 * here adds the entry to a profile. The close widget returns to the parent and discards the
 * choice.
 */
package dev.bradatec.quickbinds.client.screen;

import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ComplexitySelectionScreen extends class_437 {
    private final class_437 parent;
    /**
     * Chosen on BindTypeSelectionScreen; the constructor receives it and passes it to every entry
     * built here.
     */
    private final boolean chain;

    public ComplexitySelectionScreen(class_437 parent, boolean chain) {
        super(class_2561.method_43471("quickbinds.screen.complexity.title"));
        this.parent = parent;
        this.chain = chain;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        this.method_37063(
                class_4185
                        .method_46430(
                                class_2561.method_43471("quickbinds.complexity.basic"),
                                b -> {
                                    // A new entry is built on each press, so going back and
                                    // choosing again never reuses an earlier one.
                                    BindEntry entry = new BindEntry(
                                            class_2561.method_43471("quickbinds.entry.new").getString(), chain);
                                    entry.setBasic(true);
                                    field_22787.method_1507(new EditBindScreen(entry, parent));
                                })
                        .method_46434(centerX - 100, centerY - 25, 200, 20).method_46431());

        this.method_37063(
                class_4185
                        .method_46430(
                                class_2561.method_43471("quickbinds.complexity.extended"),
                                b -> {
                                    BindEntry entry = new BindEntry(
                                            class_2561.method_43471("quickbinds.entry.new").getString(), chain);
                                    entry.setBasic(false);
                                    field_22787.method_1507(new EditBindScreen(entry, parent));
                                })
                        .method_46434(centerX - 100, centerY + 5, 200, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.close"),
                b -> field_22787.method_1507(parent)).method_46434(centerX - 100, centerY + 40, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn 55 above the middle, which puts it above the first widget at centerY - 25.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 55,
                0xFFFFFFFF);
    }
}
