/*
 * Common entry point whose onInitialize hook is left empty.
 */
package dev.bradatec.quickbinds;

import net.fabricmc.api.ModInitializer;

public class Quickbinds implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
