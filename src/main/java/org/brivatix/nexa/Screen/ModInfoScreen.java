/*
 * Opens a settings page for a Fabric mod. open first asks Mod Menu for that mod's own config
 * screen by reflection, and falls back to a ModInfoScreen when it gets none. setupOptions fills
 * that fallback with a version line, a link to the installed-mod list and an action that opens the
 * config folder.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class ModInfoScreen extends ModOptionsScreen {
    private final String id;

    public ModInfoScreen(class_437 parent, String id, String title) {
        super(parent, title, "Bu Fabric modunun sağladığı ayar ekranı ve sürüm bilgisi.");
        this.id = id;
    }

    public static class_437 open(class_437 parent, String id, String title) {
        // Prefer the mod's own config screen through Mod Menu when it is installed.
        if (FabricLoader.getInstance().isModLoaded("modmenu")) {
            try {
                // Reflection avoids a compile-time dependency on Mod Menu.
                Object screen = Class.forName("com.terraformersmc.modmenu.ModMenu")
                        .getMethod("getConfigScreen", String.class, class_437.class)
                        .invoke(null, id, parent);
                // A null result or a result of any other type falls through to the fallback
                // screen.
                if (screen instanceof class_437 configured) {
                    return configured;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return new ModInfoScreen(parent, id, title);
    }

    @Override
    protected void setupOptions() {
        // orElseThrow throws NoSuchElementException if no loaded mod has this id.
        String version = FabricLoader.getInstance().getModContainer(this.id).orElseThrow()
                .getMetadata().getVersion().getFriendlyString();
        // The empty action makes this entry show the version only.
        this.addAction("Sürüm: " + version, () -> { });
        this.addAction("Tüm Kurulu Modlar", () -> this.field_22787.method_1507(ModListScreen.create(this)));
        // Passes the Fabric config directory as a File to method_672.
        this.addAction("Mod Ayar Klasörünü Aç",
                () -> class_156.method_668().method_672(FabricLoader.getInstance().getConfigDir().toFile()));
    }
}
