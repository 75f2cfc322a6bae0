// Stand-in for Minecraft's ConfirmScreen: a question answered with Yes or No through the callback.
package net.minecraft;

import java.util.function.Consumer;

public class class_410 extends class_437 {
    private final Consumer<Boolean> callback;
    private final class_2561 message;

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void method_25426() {
        // The buttons get literal Yes and No text and no position, while Minecraft's confirm
        // screen uses the translated yes and no texts and lays the buttons out.
        method_37063(class_4185.method_46430(class_2561.method_43470("Yes"), b -> callback.accept(true)).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("No"), b -> callback.accept(false)).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, message, field_22789 / 2, 70, -1);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
