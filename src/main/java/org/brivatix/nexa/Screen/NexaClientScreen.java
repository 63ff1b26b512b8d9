/*
 * Shows the client hub as an options screen with three actions, each replacing the current screen
 * with a new HUD editor, mod menu or wardrobe screen whose parent is this hub, so closing that
 * screen comes back here.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class NexaClientScreen extends ModOptionsScreen {
    public NexaClientScreen(class_437 parent) {
        super(parent, "Nexa Client", "Modlar, HUD düzeni ve kozmetiklerine buradan ulaş.");
    }

    @Override
    protected void setupOptions() {
        addAction("HUD Düzenle", () -> field_22787.method_1507(new HudEditorScreen(this)));
        addAction("Mod Menüsü", () -> field_22787.method_1507(new ModMenuScreen(this)));
        addAction("Kozmetikler", () -> field_22787.method_1507(new WardrobeScreen(this)));
    }
}
