/*
 * Holds the inventory tool switches and highlight duration as a lazily loaded singleton, read from
 * and written to nexa-inventory-tools.json in the Fabric config directory.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class InventoryToolsConfig {
  private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
  private static InventoryToolsConfig instance;
  private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("nexa-inventory-tools.json"); }
  public boolean enabled = false, search = true, rarityBorders = false, newItems = false, pickupFeed = false;
  public int highlightSeconds = 5;

  public static InventoryToolsConfig getInstance() {
    if (instance == null) {
      // Keys absent from the file keep their initializer values, because Gson builds the object
      // through the no-argument constructor; an unreadable or empty file yields all defaults.
      try { instance = JSON.fromJson(Files.readString(file()), InventoryToolsConfig.class); }
      catch (Exception ignored) {}
      if (instance == null) instance = new InventoryToolsConfig();
    }
    return instance;
  }

  public void save() {
    // A write failure only prints a message; the in-memory values stay as they are.
    try { Files.createDirectories(file().getParent()); Files.writeString(file(), JSON.toJson(this)); }
    catch (Exception ignored) { System.err.println("[Nexa] Envanter araç ayarları kaydedilemedi."); }
  }
}
