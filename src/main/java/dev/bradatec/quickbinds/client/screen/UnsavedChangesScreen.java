/*
 * Asks whether to drop unsaved edits, with a checkbox to skip the question in future. Discard
 * switches to listScreen and keep editing switches back to editScreen. The checkbox starts from
 * the static StorageService.skipUnsavedWarning. Only a checked box on discard changes that flag,
 * setting it to true and saving through the profile manager; an unchecked box never clears it.
 */
package dev.bradatec.quickbinds.client.screen;

import dev.bradatec.quickbinds.client.manager.BindManager;
import dev.bradatec.quickbinds.client.persistence.StorageService;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class UnsavedChangesScreen extends class_437 {
    /**
     * Screen shown again on keep editing.
     */
    private final class_437 editScreen;
    /**
     * Screen shown on discard.
     */
    private final class_437 listScreen;

    private class_4286 dontShowAgain;

    public UnsavedChangesScreen(class_437 editScreen, class_437 listScreen) {
        super(class_2561.method_43471("quickbinds.screen.unsaved.title"));
        this.editScreen = editScreen;
        this.listScreen = listScreen;
    }

    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        int centerY = field_22790 / 2;

        dontShowAgain = class_4286.method_54787(
                class_2561.method_43471("quickbinds.screen.unsaved.dont_show"),
                field_22793
        ).method_54789(centerX - 100, centerY - 20).method_54794(StorageService.skipUnsavedWarning).method_54788();
        method_37063(dontShowAgain);

        method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.unsaved.discard"), btn -> {
            // The box is read only when discard is pressed, so ticking it and then choosing keep
            // editing stores nothing.
            if (dontShowAgain.method_20372()) {
                StorageService.skipUnsavedWarning = true;
                BindManager.getProfileManager().save();
            }
            field_22787.method_1507(listScreen);
        }).method_46434(centerX - 105, centerY + 10, 100, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.unsaved.keep_editing"), btn -> {
            field_22787.method_1507(editScreen);
        }).method_46434(centerX + 5, centerY + 10, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is drawn in red, 50 pixels above centre, with the message 15 pixels below it.
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 50, 0xFFFF5555);
        context.method_27534(field_22793, class_2561.method_43471("quickbinds.screen.unsaved.message"),
                field_22789 / 2, field_22790 / 2 - 35,  -1);
    }
}
