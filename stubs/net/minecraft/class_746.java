// Stand-in for Minecraft's ClientPlayerEntity: the player of the stand-in world, where it stands and what
// it carries; the messages shown to it are recorded.
package net.minecraft;

public class class_746 {
    public final class_634 field_3944 = new class_634();
    public int field_7520 = 7;
    private final double x = 12.7;
    private final double y = 64.0;
    private final double z = -3.4;
    private final class_1799 mainHand = new class_1799("Diamond Sword", 1, 1561, 61);
    private final class_1799 offHand = new class_1799("Torch", 16, 0, 0);
    private final class_1702 hunger = new class_1702();

    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().record((overlay ? "overlay: " : "message: ") + message.getString());
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470("Player");
    }

    /**
     * Health, armor, position and facing are fixed values here, while Minecraft's player reports
     * its live state.
     */
    public float method_6032() {
        return 20.0f;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public int method_6096() {
        return 0;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_2350 method_5735() {
        return class_2350.NORTH;
    }
}
