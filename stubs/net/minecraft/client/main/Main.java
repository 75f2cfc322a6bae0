// Stand-in for Minecraft's main class: starts the stand-in game with the mod on the classpath, enters a
// singleplayer world, then plays device events read from standard input, one a line, at 20 ticks a second,
// and prints what the game receives and what the open screen draws.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class Main {
    /** The game client; null when the run only generated data. */
    public final class_310 client;
    /** Every line printed, in order. */
    public final List<String> out = new ArrayList<>();
    private final PrintStream echo;
    private int reported;
    private List<String> shownScreen = List.of();
    private long nextTick = System.currentTimeMillis();

    public Main(Path gameDir, PrintStream echo) {
        this.echo = echo;
        FabricLoader loader = FabricLoader.load(gameDir);
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator();
            loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                    .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
            print("datagen: " + generator.packs.size() + " pack(s) made");
            client = null;
            return;
        }
        client = new class_310(loader);
        client.enterWorld();
        report();
    }

    /**
     * Only --gameDir is read, defaulting to run, while Minecraft's main parses many more launch
     * options and then hands control to the client's own loop.
     */
    public static void main(String[] args) {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        Main game = new Main(gameDir, System.out);
        if (game.client == null) return;

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String end = new String("end of input");
        // Device events come from standard input on a daemon thread, while Minecraft's client
        // takes keys and mouse input from its window through GLFW callbacks.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(end);
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; (line = lines.peek()) != end; ) {
            if (line == null) game.tick();
            else game.run(lines.poll());
        }
    }

    /** Plays one line of device input, then lets a tick pass. */
    public void run(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "down" -> key(Integer.parseInt(rest), true);
                case "up" -> key(Integer.parseInt(rest), false);
                case "key" -> {
                    key(Integer.parseInt(rest), true);
                    key(Integer.parseInt(rest), false);
                }
                case "type" -> rest.codePoints().forEach(c -> client.field_1774.onChar(new class_11905(c, 0)));
                case "click" -> click(rest);
                case "focus" -> click(widgets(class_342.class, null), Integer.parseInt(rest), line);
                case "scroll" -> scroll(rest.split(" "));
                case "wait" -> {
                    long until = System.currentTimeMillis() + Long.parseLong(rest);
                    while (System.currentTimeMillis() < until) tick();
                }
                case "join" -> client.joinServer(rest);
                case "clipboard" -> client.field_1774.clipboard = rest;
                case "" -> {
                }
                default -> print("unknown input: " + line);
            }
        } catch (NumberFormatException e) {
            print("bad input: " + line);
        }
        tick();
    }

    /** The keyboard device: the key's GLFW state changes, then GLFW's key callback runs. */
    private void key(int key, boolean down) {
        long window = client.method_22683().method_4490();
        GLFW.setKey(window, key, down);
        client.field_1774.method_1466(window, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, new class_11908(key, 0, 0));
    }

    /** "TEXT" or "TEXT N": the first or N-th widget showing TEXT. */
    private void click(String arg) {
        List<class_339> found = widgets(class_339.class, arg);
        int n = 1;
        int space = arg.lastIndexOf(' ');
        if (found.isEmpty() && space > 0 && arg.substring(space + 1).matches("\\d+")) {
            n = Integer.parseInt(arg.substring(space + 1));
            found = widgets(class_339.class, arg.substring(0, space));
        }
        click(found, n, "click " + arg);
    }

    private void click(List<class_339> found, int n, String line) {
        if (n < 1 || n > found.size()) print("no such widget: " + line);
        else client.field_1755.click(found.get(n - 1));
    }

    private List<class_339> widgets(Class<? extends class_339> type, String text) {
        List<class_339> found = new ArrayList<>();
        if (client.field_1755 == null) return found;
        for (class_339 widget : client.field_1755.children) {
            if (type.isInstance(widget) && (text == null || widget.shown().equals(text))) found.add(widget);
        }
        return found;
    }

    /** "N [X Y]": N notches of the wheel, positive up, at X, Y or the screen's centre. */
    private void scroll(String[] args) {
        class_437 screen = client.field_1755;
        if (screen == null) return;
        double x = args.length > 2 ? Double.parseDouble(args[1]) : client.method_22683().width / 2.0;
        double y = args.length > 2 ? Double.parseDouble(args[2]) : client.method_22683().height / 2.0;
        screen.method_25401(x, y, 0, Double.parseDouble(args[0]));
    }

    /** Waits for the next tick's time, ticks the client and prints what changed. */
    public void tick() {
        long now = System.currentTimeMillis();
        try {
            if (nextTick > now) Thread.sleep(nextTick - now);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A late tick is never made up: the schedule restarts from now, while Minecraft's tick
        // counter can run several ticks in one frame to catch up.
        nextTick = Math.max(nextTick, now) + 50;
        client.tick();
        report();
    }

    /** What the open screen draws, its title first; empty with no screen open. */
    public List<String> screenLines() {
        class_437 screen = client.field_1755;
        if (screen == null) return List.of();
        class_332 context = new class_332();
        context.draw(screen.title().getString());
        screen.method_25394(context, 0, 0, 0);
        return context.lines;
    }

    private void report() {
        while (reported < client.received.size()) print(client.received.get(reported++));
        List<String> screen = screenLines();
        if (screen.equals(shownScreen)) return;
        shownScreen = screen;
        print("screen: " + (screen.isEmpty() ? "none" : screen.get(0)));
        for (String line : screen.subList(Math.min(1, screen.size()), screen.size())) print("  " + line);
    }

    private void print(String line) {
        out.add(line);
        if (echo != null) echo.println(line);
    }
}
