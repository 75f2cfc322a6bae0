// Stand-in for Minecraft's SoundManager: the sounds played are recorded with volume and pitch.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1113 sound) {
        class_310.method_1551().record("sound: " + sound.id() + " " + sound.volume() + " " + sound.pitch());
    }
}
