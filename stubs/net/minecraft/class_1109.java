// Stand-in for Minecraft's PositionedSoundInstance: a sound by id with its volume and pitch.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final float volume;
    private final float pitch;

    /**
     * Only id, volume and pitch are kept; Minecraft's instance also stores the rest.
     */
    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
                      int repeatDelay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.volume = volume;
        this.pitch = pitch;
    }

    public class_2960 id() {
        return id;
    }

    public float volume() {
        return volume;
    }

    public float pitch() {
        return pitch;
    }
}
