// Stand-in for Minecraft's InGameHud: the titles the mod shows are recorded.
package net.minecraft;

public class class_329 {
    public void method_34004(class_2561 title) {
        class_310.method_1551().record("title: " + title.getString());
    }

    public void method_34002(class_2561 subtitle) {
        class_310.method_1551().record("subtitle: " + subtitle.getString());
    }
}
