/*
 * Edits a list of key blocks, each shown as a row of three slots that hold a key code or -1 for
 * empty. Clicking a slot starts a capture, held in waitingForKey and the two index fields. The
 * next key press fills that slot, and Escape cancels instead. Every change goes through
 * rebuildWidgets, which recreates all buttons from keyBlocks and the capture state. On Done or on
 * close, empty slots and blocks are dropped, and the result goes to the parent if it is an
 * EditBindScreen before the parent is shown again.
 */
package dev.bradatec.quickbinds.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Screen for managing key blocks (simultaneous key combinations).
 */
@Environment(EnvType.CLIENT)
public class KeyManagerScreen extends class_437 {
    private final class_437 parent;
    /**
     * Working copy; every block has at least three entries and the list always keeps at least one
     * block.
     */
    private final List<List<Integer>> keyBlocks;
    private int scrollOffset = 0;
    private static final int BLOCK_HEIGHT = 28;
    private static final int VISIBLE_BLOCKS = 10;
    /**
     * While true, the slot at waitingBlockIndex and waitingKeyIndex shows "..." and takes the next
     * key press; both indexes go back to -1 when a key press or Escape ends the capture.
     */
    private boolean waitingForKey = false;
    private int waitingBlockIndex = -1;
    private int waitingKeyIndex = -1;

    public KeyManagerScreen(class_437 parent, List<List<Integer>> existingBlocks) {
        super(class_2561.method_43471("quickbinds.screen.keymanager.title"));
        this.parent = parent;
        
        // Copies each block so edits stay off the caller's lists until saving; shorter blocks are
        // padded with -1 up to three slots, while longer ones keep their extra keys, which the
        // rows do not show.
        this.keyBlocks = new ArrayList<>();
        for (List<Integer> block : existingBlocks) {
            List<Integer> newBlock = new ArrayList<>();
            for (int key : block) newBlock.add(key);
            while (newBlock.size() < 3) newBlock.add(-1);
            this.keyBlocks.add(newBlock);
        }
        // Empty input still gets one blank row to edit.
        if (this.keyBlocks.isEmpty()) {
            List<Integer> defaultBlock = new ArrayList<>();
            defaultBlock.add(-1); defaultBlock.add(-1); defaultBlock.add(-1);
            this.keyBlocks.add(defaultBlock);
        }
    }

    @Override
    protected void method_25426() {
        rebuildWidgets();
    }

    private void rebuildWidgets() {
        // All widgets are removed first, so each call rebuilds the screen entirely from keyBlocks
        // and the capture state.
        this.method_37067();

        int centerX = this.field_22789 / 2;
        int rowWidth = 300;
        int rowX = centerX - rowWidth / 2;
        int y = 40;

        // Add button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), btn -> {
            List<Integer> newBlock = new ArrayList<>();
            newBlock.add(-1);
            newBlock.add(-1);
            newBlock.add(-1);
            keyBlocks.add(newBlock);
            // Scrolls to the end so the new row is visible; for example, with 12 blocks and 10
            // visible the offset becomes 2.
            scrollOffset = Math.max(0, keyBlocks.size() - VISIBLE_BLOCKS);
            rebuildWidgets();
        }).method_46434(centerX + rowWidth / 2 - 20, y - 20, 20, 20)
          .method_46431());

        // Deleting blocks can shrink the list below the current offset, so the offset is clamped
        // on every rebuild.
        int maxScroll = Math.max(0, keyBlocks.size() - VISIBLE_BLOCKS);
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;

        for (int i = 0; i < VISIBLE_BLOCKS && (i + scrollOffset) < keyBlocks.size(); i++) {
            final int blockIndex = i + scrollOffset;
            List<Integer> block = keyBlocks.get(blockIndex);
            int blockY = y + i * BLOCK_HEIGHT;

            for (int j = 0; j < 3; j++) {
                final int keyPos = j;
                int keyCode = block.get(j);
                String keyName;
                
                if (waitingForKey && waitingBlockIndex == blockIndex && waitingKeyIndex == keyPos) {
                    keyName = "...";
                } else {
                    if (keyCode < 0) {
                        keyName = "-";
                    } else {
                        // Localized name of the keyboard key
                        keyName = class_3675.class_307.field_1668.method_1447(keyCode)
                                .method_27445().getString();
                    }
                }

                // Clicking any slot moves the capture there, replacing one already in progress.
                class_4185 keyBtn = class_4185.method_46430(class_2561.method_43470(keyName), btn -> {
                            waitingForKey = true;
                            waitingBlockIndex = blockIndex;
                            waitingKeyIndex = keyPos;
                            rebuildWidgets();
                        }).method_46434(rowX + j * 85, blockY, 80, 20)
                          .method_46431();
                this.method_37063(keyBtn);
            }

            // blockIndex is fixed when the row is built, which is why every change rebuilds the
            // rows at once.
            class_4185 delBtn = class_4185.method_46430(class_2561.method_43470("✕"), btn -> {
                        keyBlocks.remove(blockIndex);
                        // A capture waiting in a later block moves up with it; one in this block
                        // ends.
                        if (blockIndex < waitingBlockIndex) waitingBlockIndex--;
                        else if (blockIndex == waitingBlockIndex) waitingForKey = false;
                        // Deleting the last block leaves one blank row in its place.
                        if (keyBlocks.isEmpty()) {
                            List<Integer> defaultBlock = new ArrayList<>();
                            defaultBlock.add(-1); defaultBlock.add(-1); defaultBlock.add(-1);
                            keyBlocks.add(defaultBlock);
                        }
                        rebuildWidgets();
                    }).method_46434(rowX + 260, blockY, 20, 20)
                      .method_46431();
            this.method_37063(delBtn);
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43471("quickbinds.screen.edit.done"), btn -> saveAndClose())
                .method_46434(centerX - 100, this.field_22790 - 30, 200, 20)
                .method_46431());
    }

    private void saveAndClose() {
        // Only -1 slots are dropped, and blocks left empty vanish; for example, [65, -1, -1] and
        // [-1, -1, -1] save as [[65]].
        List<List<Integer>> cleanedBlocks = new ArrayList<>();
        for (List<Integer> block : keyBlocks) {
            List<Integer> cleanedBlock = new ArrayList<>();
            for (int key : block) {
                if (key >= 0) cleanedBlock.add(key);
            }
            if (!cleanedBlock.isEmpty()) cleanedBlocks.add(cleanedBlock);
        }
        // When nothing is left, a single [-1] block is handed back, so the parent never gets an
        // empty list.
        if (cleanedBlocks.isEmpty()) {
            List<Integer> defaultBlock = new ArrayList<>();
            defaultBlock.add(-1);
            cleanedBlocks.add(defaultBlock);
        }
        
        // Any other parent gets no result and is only shown again.
        if (parent instanceof EditBindScreen) {
            ((EditBindScreen) parent).updateKeyBlocks(cleanedBlocks);
        }
        this.field_22787.method_1507(parent);
    }

    /**
     * Closing the screen any other way saves just as Done does.
     */
    @Override
    public void method_25419() {
        saveAndClose();
    }

    /**
     * Key press handling for assigning keys.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (waitingForKey) {
            // 1. Cancel when pressing ESC
            if (input.method_74231()) {
                waitingForKey = false;
                waitingBlockIndex = -1;
                waitingKeyIndex = -1;
                rebuildWidgets();
                return true;
            }

            // 2. Get key code
            int code = input.comp_4795();
            
            // 3. Filter: skip unknown key (-1) and ESC
            if (code != -1 && code != GLFW.GLFW_KEY_ESCAPE && waitingBlockIndex >= 0 && waitingBlockIndex < keyBlocks.size()) {
                List<Integer> block = keyBlocks.get(waitingBlockIndex);
                block.set(waitingKeyIndex, code);
            }
            
            waitingForKey = false;
            waitingBlockIndex = -1;
            waitingKeyIndex = -1;
            rebuildWidgets();
            return true;
        }
        // Outside a capture, key presses get the default handling.
        return super.method_25404(input);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int maxScroll = Math.max(0, keyBlocks.size() - VISIBLE_BLOCKS);
        // Rows scroll one block per wheel step, a positive amount moving up, and the offset is
        // clamped before the rebuild.
        scrollOffset -= (int) verticalAmount;
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        rebuildWidgets();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
    }
}
