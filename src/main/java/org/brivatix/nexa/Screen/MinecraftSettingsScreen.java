/*
 * A ModOptionsScreen subclass whose options are all navigation actions. Each action opens a
 * built-in settings screen, the contributors screen or the installed Fabric mods list, passing
 * this screen so each can return here.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_404;
import net.minecraft.class_4189;
import net.minecraft.class_426;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.minecraft.class_443;
import net.minecraft.class_446;
import net.minecraft.class_458;

@Environment(EnvType.CLIENT)
public final class MinecraftSettingsScreen extends ModOptionsScreen {
    public MinecraftSettingsScreen(class_437 parent) {
        super(parent, "Minecraft Ayarları", "Minecraft'ın özgün ayar ekranları.");
    }

    @Override
    protected void setupOptions() {
        // Most built-in settings screens take the client's shared game options object, field_1690,
        // so changes apply to the running game.
        addAction("Görünümü Özelleştir", () -> this.field_22787.method_1507(new class_440(this, this.field_22787.field_1690)));
        addAction("Katkıda Bulunanlar", () -> this.field_22787.method_1507(new ContributorsScreen(this)));
        addAction("Kontroller", () -> this.field_22787.method_1507(new class_458(this, this.field_22787.field_1690)));
        addAction("Sohbet Ayarları", () -> this.field_22787.method_1507(new class_404(this, this.field_22787.field_1690)));
        addAction("Müzik ve Sesler", () -> this.field_22787.method_1507(new class_443(this, this.field_22787.field_1690)));
        addAction("Erişilebilirlik", () -> this.field_22787.method_1507(new class_4189(this, this.field_22787.field_1690)));
        addAction("Görüntü Ayarları", () -> this.field_22787.method_1507(new class_446(this, this.field_22787.field_1690)));
        // The language screen takes one more argument, the client's method_1526 result, on top of
        // the game options.
        addAction("Dil", () -> this.field_22787.method_1507(new class_426(this, this.field_22787.field_1690, this.field_22787.method_1526())));
        addAction("Tüm Minecraft Ayarları", () -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)));
        // Built through ModListScreen.create rather than a constructor, with this screen passed
        // in.
        addAction("Kurulu Fabric Modları", () -> this.field_22787.method_1507(ModListScreen.create(this)));
    }
}
