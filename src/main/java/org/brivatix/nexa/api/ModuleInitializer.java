/*
 * Registers every module card of the mod menu with PresetManager.INSTANCE.registerModule, in the
 * order the calls are written in init. Each card gets an id, a display name, a description, an
 * icon key and a function that builds its settings screen from the parent screen. Most modules
 * name their own screen class. Modules set up through profile all open ProfileScreen for their id
 * and name instead. add turns the icon key into a texture location and hands all of it on.
 */
package org.brivatix.nexa.api;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_437;

import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.ConfigScreen.AutoHideHudScreen;
import org.brivatix.nexa.Screen.ConfigScreen.AutoPerspectiveScreen;
import org.brivatix.nexa.Screen.ConfigScreen.BackupScreen;
import org.brivatix.nexa.Screen.ConfigScreen.BlockHighlightScreen;
import org.brivatix.nexa.Screen.ConfigScreen.BlockModScreen;
import org.brivatix.nexa.Screen.ConfigScreen.CrosshairScreen;
import org.brivatix.nexa.Screen.ConfigScreen.DebugToggleScreen;
import org.brivatix.nexa.Screen.ConfigScreen.DropProtectionScreen;
import org.brivatix.nexa.Screen.ConfigScreen.FogScreen;
import org.brivatix.nexa.Screen.ConfigScreen.FovChangerScreen;
import org.brivatix.nexa.Screen.ConfigScreen.FreelookScreen;
import org.brivatix.nexa.Screen.ConfigScreen.FullbrightScreen;
import org.brivatix.nexa.Screen.ConfigScreen.HitboxScreen;
import org.brivatix.nexa.Screen.ConfigScreen.HurtColorScreen;
import org.brivatix.nexa.Screen.ConfigScreen.InventoryToolsScreen;
import org.brivatix.nexa.Screen.ConfigScreen.MotionBlurScreen;
import org.brivatix.nexa.Screen.ConfigScreen.ParticleScreen;
import org.brivatix.nexa.Screen.ConfigScreen.ProfileScreen;
import org.brivatix.nexa.Screen.ConfigScreen.ReconnectScreen;
import org.brivatix.nexa.Screen.ConfigScreen.ShulkerTooltipScreen;
import org.brivatix.nexa.Screen.ConfigScreen.SkyConfigScreen;
import org.brivatix.nexa.Screen.ConfigScreen.SwingAnimationScreen;
import org.brivatix.nexa.Screen.ConfigScreen.TimeChangerScreen;
import org.brivatix.nexa.Screen.ConfigScreen.WeatherScreen;
import org.brivatix.nexa.Screen.ConfigScreen.ZoomScreen;

/** The module cards of the mod menu: each module with its name, description, icon and settings screen. */
@Environment(EnvType.CLIENT)
public final class ModuleInitializer {
    /**
     * Holds no state and is never instantiated; init is the only entry point.
     */
    private ModuleInitializer() {}

    /**
     * Each line registers one card. The first argument is the id that registerModule receives, and
     * profile modules also pass it to ProfileScreen. Calling init a second time would call
     * registerModule again with the same ids; what that does is up to registerModule.
     */
    public static void init() {
        // The icon key "default" loads default.png. Any other key gets "_icon" appended, so
        // "crosshair" on the next line loads crosshair_icon.png.
        add("zoom", "Zoom", "C tuşu ile yumuşak yakınlaştırma ve sinematik bakış sağlar.", "default", ZoomScreen::new);
        add("hitbox", "Hitbox", "Varlıkların gerçek çarpışma kutularını renkli çizgilerle gösterir.", "crosshair", HitboxScreen::new);
        add("motionblur", "Motion Blur", "Kamera hareketlerinde sinematik hareket bulanıklığı efekti sağlar.", "default", MotionBlurScreen::new);
        add("time_changer", "Zaman Değiştirici", "İstemci tarafı gökyüzü, güneş/ay pozisyonu ve saati ayarlar.", "time", TimeChangerScreen::new);
        add("crosshair", "Nişangah", "Nişangahın biçimini, renklerini ve hedefe göre davranışını ayarla.", "crosshair", CrosshairScreen::new);
        add("fullbright", "Fullbright", "Karanlıkta net görmenizi ve parlaklığı ayarlamanızı sağlar.", "fullbright", FullbrightScreen::new);
        add("fog_color", "Sis Rengi", "Oyun içi sis rengini ve yoğunluğunu özelleştirir.", "default", FogScreen::new);
        add("outline", "Blok Vurgusu", "Hedeflenen blokların dış çizgisini veya dolu kutusunu özelleştirir.", "blocks_modifier", BlockHighlightScreen::new);
        add("animations", "Animasyonlar", "Birinci şahıs vuruş animasyonunun hızını ayarlar.", "default", SwingAnimationScreen::new);
        add("backups", "Yedekler", "Tek oyunculu dünyalarınızı ZIP arşivi olarak koruyun.", "default", BackupScreen::new);
        add("auto_hide_hud", "HUD'u Otomatik Gizle", "Hareketsiz kalınca HUD'u gizler; hareket edince geri getirir.", "default", AutoHideHudScreen::new);
        add("auto_perspective", "Auto Perspective", "Seçilen hareketlerde kamerayı arkadan üçüncü şahsa geçirir.", "default", AutoPerspectiveScreen::new);
        add("weather_changer", "Hava Durumu Değiştirici", "Dünyanın yağmur ve gök gürültüsü görünümünü istemcide ayarlar.", "default", WeatherScreen::new);
        add("reconnect", "Yeniden Bağlan", "Son sunucuya elle veya sınırlı sayıda otomatik yeniden bağlanır.", "default", ReconnectScreen::new);
        add("drop_prevention", "Eşya Atma Koruması", "Seçtiğin eşyaların Q ve Ctrl+Q ile yanlışlıkla atılmasını engeller.", "default", DropProtectionScreen::new);
        add("shulker_tooltip", "Shulker Kutusu İçi Görme", "Shulker kutularının üzerine gelince içindeki eşyaları gösterir.", "itemupdate", ShulkerTooltipScreen::new);
        add("fov_changer", "FOV Değiştirici", "Koşma, uçuş ve efektler sırasında görüş alanını ayarla.", "speed", FovChangerScreen::new);
        // AutoTextScreen is named by its full package path because it is not among the imports.
        add("autotext", "Komut Kısayolları", "Klavye veya fare tuşuyla komut ve sohbet mesajı gönder.", "default",
                org.brivatix.nexa.Screen.ConfigScreen.AutoTextScreen::new);
        // Profile modules take no screen constructor. "nametags" opens new ProfileScreen(parent,
        // "nametags", its display name), and the other profile lines follow the same pattern.
        profile("nametags", "İsim Etiketleri", "Oyuncu isim etiketlerinin boyutunu, pingini ve hasar rengini ayarlar.", "player");
        profile("tablist", "Oyuncu Listesi", "Tab listesinde pingi sayıyla ve sabit renkle gösterir.", "player");
        profile("tooltips", "Eşya Bilgileri", "Eşya açıklamalarına dayanıklılık, büyü ve yiyecek bilgisi ekler.", "itemupdate");
        profile("custom_chat", "Özel Sohbet", "Sohbete saat, arama, birleştirme, bahsetme vurgusu ve filtre ekler.", "default");
        profile("camera", "Kamera", "Üçüncü şahıs kamera mesafesini ayarlar.", "default");
        profile("view_model", "El Görünümü", "Birinci şahısta elin konumunu, dönüşünü ve ölçeğini ayarlar.", "default");
        add("freelook", "Freelook", "Karakter yönünü bozmadan 360° etrafa bakmanızı sağlar.", "default", FreelookScreen::new);
        // ParticleScreen serves two cards: subtitles passes true here, and particles, the last
        // line, passes false.
        add("subtitles", "Altyazı", "Oyun seslerini ekranda yazı olarak gösterir.", "default", parent -> new ParticleScreen(parent, true));
        profile("color_saturation", "Renk Doygunluğu", "Ekranın doygunluk, parlaklık, kontrast ve renk tonunu ayarlar.", "fullbright");
        profile("snaplook", "Hızlı Bakış", "Tuşa basınca kamerayı kısa süre arkaya veya öne çevirir.", "default");
        add("inventory_tools", "Envanter Araçları", "Envanterde Ctrl+F ile ara. Yeni eşya ve nadirlik vurgularını seç.", "hotbar", InventoryToolsScreen::new);
        // DebugToggleScreen is shared the same way: custom_f3 passes true and toast_control passes
        // false.
        add("custom_f3", "Özel F3", "Normal F3 bilgilerindeki grupları göster veya gizle.", "coords", parent -> new DebugToggleScreen(parent, true));
        // KeybindScreen comes from the Screen package rather than Screen.ConfigScreen, so it is
        // also written out in full.
        add("key_search", "Tuş Arama", "Atanmış tuşları ada veya tuşa göre ara, çakışmaları bul.", "default",
                org.brivatix.nexa.Screen.KeybindScreen::new);
        add("toast_control", "Bildirim Denetimi", "Yeni başarı, tarif ve öğretici bildirimlerini seç.", "default", parent -> new DebugToggleScreen(parent, false));
        add("hit_color", "Vuruş Rengi", "Varlıklar hasar aldığında parlayan rengi ve yoğunluğunu özelleştirir.", "default", HurtColorScreen::new);
        add("sky_editor", "Gökyüzü Editörü", "Özel gökyüzü renkleri, akıcı su dalgaları, aurora ve kozmik efektler.", "time", SkyConfigScreen::new);
        add("blocks_modifier", "Blok Modifiye", "Daha temiz su ve cam görünümü ayarlarını yönetir.", "blocks_modifier", BlockModScreen::new);
        add("particles", "Parçacıklar", "Minecraft'ın parçacık yoğunluğunu ayarlar.", "default", parent -> new ParticleScreen(parent, false));
    }

    // Modules whose settings live in CompatibilityConfig share the profile settings screen
    private static void profile(String id, String name, String description, String icon) {
        // The lambda captures this call's id and name, so each profile card opens a ProfileScreen
        // bound to its own module.
        add(id, name, description, icon, parent -> new ProfileScreen(parent, id, name));
    }

    /**
     * The settings function is only stored here, never called, so no screen is built until
     * something applies it to a parent screen.
     */
    private static void add(String id, String name, String description, String icon, Function<class_437, class_437> settings) {
        // Worked example: the icon key "time" gives nexa:textures/gui/modcard/time_icon.png, and
        // "blocks_modifier" gives nexa:textures/gui/modcard/blocks_modifier_icon.png.
        class_2960 texture = new class_2960("nexa", "textures/gui/modcard/" + (icon.equals("default") ? "default" : icon + "_icon") + ".png");
        PresetManager.INSTANCE.registerModule(id, name, description, texture, settings);
    }
}
