/*
 * Lists recorded bind executions, one per row, as buttons that do nothing when clicked. Each init
 * reads the entries from ExecutionLog again, clamps scrollOffset to what fits, and adds the clear
 * button, the visible rows and a close button that returns to the parent. Clearing the log and
 * scrolling both remove every widget and run init again, and render only draws the title on top.
 */
package dev.bradatec.quickbinds.client.screen;

import dev.bradatec.quickbinds.client.ExecutionLog;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Screen for viewing the execution log.
 */
@Environment(EnvType.CLIENT)
public class ExecutionLogScreen extends class_437 {
    private final class_437 parent;
    /**
     * Index of the first entry shown; the scroll handler may push it out of range, and it is only
     * clamped on the next init.
     */
    private int scrollOffset = 0;
    private static final int ENTRY_HEIGHT = 24;
    private static final int VISIBLE_ENTRIES = 12;

    public ExecutionLogScreen(class_437 parent) {
        super(class_2561.method_43471("quickbinds.screen.log.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int y = 35;

        // Clear button
        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.log.clear"), btn -> {
                    // The log is emptied first, then every widget is removed before init adds them
                    // again, so the old rows are not left under the new ones.
                    ExecutionLog.clear();
                    this.method_37067();
                    this.method_25426();
                }).method_46434(this.field_22789 - 120, 10, 100, 20)
                .method_46431());

        // Get entries
        List<ExecutionLog.LogEntry> entries = ExecutionLog.getEntries();
        // Only the rows that end above the close button are shown: 12 at most, 8 on a screen 270
        // high.
        int visibleEntries = Math.min(VISIBLE_ENTRIES, (this.field_22790 - 30 - y) / ENTRY_HEIGHT);
        // Example: 20 entries with 8 visible give maxScroll 12, so the offset runs from 0 to 12
        // and at 12 the last row is entry 19.
        int maxScroll = Math.max(0, entries.size() - visibleEntries);
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;

        // Display entries
        for (int i = 0; i < visibleEntries && (i + scrollOffset) < entries.size(); i++) {
            ExecutionLog.LogEntry entry = entries.get(i + scrollOffset);
            int rowY = y + i * ENTRY_HEIGHT;

            // Display as a button that does nothing when clicked
            String display = "§7" + entry.time + " §f" + entry.bindName + " §7→ §e" + entry.actionType + " §7" + entry.value;
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470(display),
                    btn -> {} // Do nothing
            ).method_46434(20, rowY, this.field_22789 - 40, 20).method_46431());
        }

        // Close button
        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.list.close"),
                btn -> this.field_22787.method_1507(parent)).method_46434(centerX - 50, this.field_22790 - 30, 100, 20).method_46431());
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive wheel amount lowers the offset; the cast truncates, so amounts smaller than 1
        // move nothing, and the range check is left to init.
        scrollOffset -= (int) verticalAmount;
        this.method_37067();
        this.method_25426();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
    }
}
