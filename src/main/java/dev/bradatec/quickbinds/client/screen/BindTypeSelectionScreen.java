/*
 * First step of creating a bind: the user picks a single or a chain bind. Either choice passes
 * that flag to ComplexitySelectionScreen. The list screen that opened this one is handed on in
 * place of this screen, so later steps and the close widget go straight back to it. The title is
 * drawn centred 40 above the middle.
 */
package dev.bradatec.quickbinds.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BindTypeSelectionScreen extends class_437 {
    /**
     * The screen to return to; passed on unchanged through the creation steps.
     */
    private final class_437 parent;

    public BindTypeSelectionScreen(class_437 parent) {
        super(class_2561.method_43471("quickbinds.screen.type.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        this.method_37063(class_4185
                .method_46430(class_2561.method_43471("quickbinds.type.single"),
                        b -> field_22787.method_1507(new ComplexitySelectionScreen(parent, false)))
                .method_46434(centerX - 105, centerY - 10, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.type.chain"),
                b -> field_22787.method_1507(new ComplexitySelectionScreen(parent, true)))
                .method_46434(centerX + 5, centerY - 10, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.close"),
                b -> field_22787.method_1507(parent)).method_46434(centerX - 50, centerY + 30, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 40,
                0xFFFFFFFF);
    }
}
