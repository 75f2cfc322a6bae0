/*
 * Keeps a static, newest-first list of executed bind actions, capped at MAX_ENTRIES. addEntry
 * inserts at the front and trims the tail, getEntries returns a copy so callers can iterate while
 * entries are added, and clear empties it. The list is shared and unsynchronized.
 */
package dev.bradatec.quickbinds.client;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ExecutionLog {
    private static final List<LogEntry> entries = new ArrayList<>();
    private static final int MAX_ENTRIES = 100;

    @Environment(EnvType.CLIENT)
    public static class LogEntry {
        public final String bindName;
        public final String actionType;
        public final String value;
        public final String time;
        public final long timestamp;

        public LogEntry(String bindName, String actionType, String value) {
            this.bindName = bindName;
            this.actionType = actionType;
            // A 60-char value is stored as its first 47 chars plus "...", 50 in all; a 50-char
            // value is kept whole, and a null value throws here.
            this.value = value.length() > 50 ? value.substring(0, 47) + "..." : value;
            this.time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
            this.timestamp = System.currentTimeMillis();
        }
    }

    public static void addEntry(String bindName, String actionType, String value) {
        // Front insertion keeps index 0 newest; the 101st add drops the last, oldest entry, so the
        // size never exceeds 100.
        entries.add(0, new LogEntry(bindName, actionType, value));
        if (entries.size() > MAX_ENTRIES) {
            entries.remove(entries.size() - 1);
        }
    }

    public static List<LogEntry> getEntries() {
        return new ArrayList<>(entries);
    }

    public static void clear() {
        entries.clear();
    }
}
