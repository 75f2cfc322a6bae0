// Stand-in for Minecraft's SoundInstance: a sound to play.
package net.minecraft;

public interface class_1113 {
    class_2960 id();

    float volume();

    float pitch();

    enum class_1114 {
        field_5478 // no attenuation
    }
}
