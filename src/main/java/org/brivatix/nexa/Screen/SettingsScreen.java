/*
 * Builds a client-side settings menu with eight tabs. Each build lays out widgets for the selected
 * tab and records section headers and toggle labels as string arrays, which the render method
 * parses and draws every frame. Toggles write straight into config objects or PresetManager when
 * flipped, so closing needs no save step. The profiles tab lists preset files under nexa/presets
 * and copies, duplicates, renames or deletes them with java.nio file calls plus PresetManager.
 * beginSection, addToggle, addButton and flushSection share a layout cursor (currentY,
 * openSection, sectionY, toggleCount), so they must run in order within a single build.
 */
package org.brivatix.nexa.Screen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1664;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_5522;

import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Config.AutoTextConfig;
import org.brivatix.nexa.Config.BlocksConfig;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.FogConfig;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.Config.MotionBlurConfig;
import org.brivatix.nexa.Config.ProfileFiles;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.Config.SkyConfig;
import org.brivatix.nexa.Screen.ConfigScreen.AutoTextScreen;
import org.brivatix.nexa.Screen.Widget.CardList;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.ThemeConfig;
import org.brivatix.nexa.Screen.Widget.ToggleButton;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;
import org.brivatix.nexa.api.PvpBoost;

@Environment(EnvType.CLIENT)
public class SettingsScreen extends class_437 {
    /**
     * Tab index is the key used everywhere: it matches ICONS, the width table in method_25426, the
     * build switch, resetTab and the title switch in method_25394.
     */
    private static final String[] TABS = {"MODLAR", "GENEL", "SOHBET", "PERFORMANS",
            "KOZMETİK", "GRAFİK", "SOSYAL", "PROFİLLER"};
    private static final UiIcons.Icon[] ICONS = {UiIcons.Icon.MODS, UiIcons.Icon.SETTINGS,
            UiIcons.Icon.CHAT, UiIcons.Icon.HUD, UiIcons.Icon.TSHIRT, UiIcons.Icon.THEME,
            UiIcons.Icon.USERS, UiIcons.Icon.PROFILE};
    private final class_437 parent;
    /**
     * Taken once at construction and passed to openingFade each frame, so rebuilding for a tab
     * change does not restart the fade.
     */
    private final long openedAt = System.nanoTime();
    // Each entry: label, x, y
    private final List<String[]> rows = new ArrayList<>();
    // Each entry: title, y, height
    private final List<String[]> sections = new ArrayList<>();
    /**
     * Recreated only when tab 7 is built and nulled at the start of every build; profileScroll and
     * profileDraft carry its scroll and the text field's content from one build to the next.
     */
    private CardList profileList;
    private double profileScroll;
    private String profileDraft = "";
    private int profileTotal;
    /**
     * Starts on tab 1 and stays within 1..7, because index 0 opens ModMenuScreen instead of being
     * selected.
     */
    private int selectedTab = 1;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    /**
     * Layout cursor: where the next button or section starts; flushSection moves it below the
     * finished section box.
     */
    private int currentY;
    private int toggleCount;
    private ThemedTextField profileName;
    /**
     * Title of the section still collecting toggles, or null when none is open; while null,
     * flushSection does nothing.
     */
    private String openSection;
    private int sectionY;
    /**
     * Not cleared in method_25426, so a message set just before a rebuild still shows afterwards.
     */
    private String notice = "";
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd  hh:mm a", Locale.ENGLISH);

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43470("NEXA Ayarları"));
        this.parent = parent;
    }

    /**
     * Clamps the requested tab into 1..7, for example 0 becomes 1 and 12 becomes 7.
     */
    public SettingsScreen(class_437 parentScreen, int tab) {
        this(parentScreen);
        selectedTab = Math.max(1, Math.min(TABS.length - 1, tab));
    }

    protected void method_25426() {
        // Saves the profile field text and list scroll before everything is reset below, so a
        // rebuild on the profiles tab restores both; these are non-null only if the last build was
        // tab 7.
        if (profileName != null) profileDraft = profileName.method_1882();
        if (profileList != null) profileScroll = profileList.method_25341();
        method_37067();
        rows.clear();
        sections.clear();
        profileList = null;
        openSection = null;
        toggleCount = 0;
        profileName = null;
        // The panel is centred horizontally: with width 854 and panelW 600, panelX is (854 - 600)
        // / 2 = 127.
        panelW = UiRenderer.menuWidth(field_22789);
        panelH = UiRenderer.menuHeight(field_22790);
        panelX = (field_22789 - panelW) / 2;
        panelY = UiRenderer.menuTop(field_22790, panelH);

        // Tabs are placed left to right from x 124, each advancing by its width plus a 4 px gap:
        // tab 0 at 124, tab 1 at 196, tab 2 at 254.
        int tabX = 124;
        int[] tabWidths = {68, 54, 62, 92, 82, 62, 62, 86};
        for (int tabIndex = 0; tabIndex < TABS.length; tabIndex++) {
            // Final copy of the loop index for the lambda to capture.
            final int tab = tabIndex;
            method_37063(new FlatButton(tabX, 20, tabWidths[tabIndex], 30,
                            class_2561.method_43470(TABS[tabIndex]),
                            button -> {
                                // Index 0 opens ModMenuScreen with this screen as parent; every
                                // other index stores the tab and rebuilds through method_25423.
                                if (tab == 0) this.field_22787.method_1507(new ModMenuScreen(this));
                                else {
                                    this.selectedTab = tab;
                                    this.method_25423(this.field_22787, this.field_22789, this.field_22790);
                                }
                            })
            .tab().selected(tabIndex == selectedTab));
            tabX += tabWidths[tabIndex] + 4;
        }

        method_37063(new FlatButton(field_22789 - 46, 22, 24, 24,
                        class_2561.method_43470("Kapat"),
                        button -> this.method_25419())
        .icon(UiIcons.Icon.CLOSE));

        // Only tabs that have a branch in resetTab get the reset button; tabs 4, 6 and 7 would
        // fall into its default branch, which returns without doing anything.
        if (selectedTab == 1 || selectedTab == 2 || selectedTab == 3 || selectedTab == 5) {
            method_37063(new FlatButton(panelX + panelW - 122, panelY + 10, 110, 21,
                            class_2561.method_43470("Ayarları Sıfırla"),
                            button -> resetTab())
            .icon(null).warm());
        }

        // Content starts 52 px below the panel top, leaving room for the tab title and the reset
        // button.
        currentY = panelY + 52;
        switch (selectedTab) {
            case 1 -> buildGeneralTab();
            case 2 -> buildChatTab();
            case 3 -> buildRenderTab();
            case 4 -> buildCosmeticsTab();
            case 5 -> buildVisualsTab();
            case 6 -> buildSocialTab();
            case 7 -> buildProfilesTab();
            default -> buildGeneralTab();
        }
        // Records whichever section the tab builder left open, since builders do not close their
        // last section.
        flushSection();
    }

    /**
     * Closes the previous section first, so the new one starts at the currentY that flushSection
     * moved below the old box.
     */
    private void beginSection(String title) {
        flushSection();
        openSection = title;
        sectionY = currentY;
        toggleCount = 0;
    }

    private void flushSection() {
        if (openSection == null) return;
        // Two toggles per row at 18 px each plus 15 px padding, with at least one row: 3 toggles
        // give (3+1)/2 = 2 rows, 2*18+15 = 51; 0 toggles still give 33.
        int rowHeight = Math.max(1, (toggleCount + 1) / 2) * 18 + 15;
        sections.add(new String[]{openSection, String.valueOf(sectionY), String.valueOf(rowHeight)});
        // The next element begins 22 px below the box, leaving space for the following section's
        // header.
        currentY = sectionY + rowHeight + 22;
        openSection = null;
    }

    /**
     * Requires an open section from beginSection, since rows are placed relative to sectionY; even
     * counts fill the left column, odd counts the right.
     */
    private void addToggle(String label, boolean enabled, Consumer<Boolean> consumer) {
        int column = toggleCount % 2;
        int row = toggleCount / 2;
        // With panelW 400 the column is (400-54)/2 = 173 px wide; the switch sits 36 px in from
        // the column's right edge and row n sits at sectionY + 24 + n*18.
        int columnWidth = (panelW - 54) / 2;
        int x = panelX + 22 + column * columnWidth;
        int y = sectionY + 24 + row * 18;
        // Label and position are stored as strings and parsed back when rendering, where the label
        // is drawn and trimmed.
        rows.add(new String[]{label, String.valueOf(x), String.valueOf(y)});
        method_37063(new ToggleButton(x + columnWidth - 36, y - 1, 24, 12, enabled, consumer).warm());
        toggleCount++;
        // Keeps currentY below the last row, though flushSection later recomputes it from sectionY
        // and the row count.
        currentY = y + 18;
    }

    /**
     * Closes any open section first so the button lands below its box; width is capped at 170 px
     * or the panel width minus margins, and each button takes 27 px.
     */
    private void addButton(String label, UiIcons.Icon icon, Runnable runnable) {
        flushSection();
        method_37063(new FlatButton(panelX + 22, currentY + 6, Math.min(170, panelW - 44), 21,
                        class_2561.method_43470(label),
                        button -> runnable.run())
        .icon(icon).warm());
        currentY += 27;
    }

    /**
     * Writes default values for the current tab, then sets a notice and rebuilds so the toggles
     * show the new state; tabs without a branch return before either happens.
     */
    private void resetTab() {
        switch (selectedTab) {
            case 1 -> {
                ClientConfig.useNexaTitleScreen = true;
                ClientConfig.useNexaPauseScreen = true;
                ClientConfig.showLogo = true;
                ClientConfig.enableShulkerTooltip = true;
                ClientConfig.cinematicPauseCamera = true;
                ClientConfig.smoothWorldTransitions = true;
                ClientConfig.zoomScroll = true;
                ClientConfig.zoomToggle = false;
                ClientConfig.zoomSensitivityScaling = true;
                ClientConfig.save();
            }
            // Chat defaults only switch the autotext preset off through PresetManager, the same
            // path its toggle uses.
            case 2 -> PresetManager.INSTANCE.setEnabled("autotext", false);
            case 3 -> {
                ThemeConfig.setEnabled("pvpBoost", false);
                // Turning the boost off is paired with PvpBoost.reset, as in the render tab's
                // toggle.
                PvpBoost.reset(field_22787);
                // 3.0 is the same intensity the Optik Zoom toggle writes when switched on.
                ClientConfig.zoomIntensity = 3.0f;
                ClientConfig.cinematicPauseCamera = true;
                ClientConfig.save();
            }
            case 5 -> {
                // These ids match the five toggles of the visuals tab, so each is turned off by
                // the same PresetManager path that enables it.
                for (String preset : List.of("fullbright", "motionblur", "fog_color", "sky_editor", "blocks_modifier")) {
                    PresetManager.INSTANCE.setEnabled(preset, false);
                }
            }
            default -> { return; }
        }
        notice = "Bu sekmenin ayarları sıfırlandı";
        method_25423(field_22787, field_22789, field_22790);
    }

    private void buildGeneralTab() {
        beginSection("Genel Ayarlar");
        // Each toggle writes its ClientConfig field and saves immediately.
        addToggle("NEXA Ana Menü", ClientConfig.useNexaTitleScreen, value -> {
            ClientConfig.useNexaTitleScreen = value;
            ClientConfig.save();
        });
        addToggle("NEXA ESC Menüsü", ClientConfig.useNexaPauseScreen, value -> {
            ClientConfig.useNexaPauseScreen = value;
            ClientConfig.save();
        });
        addToggle("NEXA Logo Rozeti", ClientConfig.showLogo, value -> {
            ClientConfig.showLogo = value;
            ClientConfig.save();
        });
        // addButton closes the first section, so the next beginSection has nothing to flush and
        // starts below this button.
        addButton("Logo Stili", UiIcons.Icon.SETTINGS, () -> field_22787.method_1507(new org.brivatix.nexa.Screen.ConfigScreen.LogoStyleScreen(this)));

        beginSection("İstemci Ayarları");
        addToggle("Shulker Önizleme", ClientConfig.enableShulkerTooltip, value -> {
            ClientConfig.enableShulkerTooltip = value;
            ClientConfig.save();
        });
        addToggle("Sinematik ESC Kamerası", ClientConfig.cinematicPauseCamera, value -> {
            ClientConfig.cinematicPauseCamera = value;
            ClientConfig.save();
        });

        beginSection("Yakınlaştırma");
        addToggle("Zoom Kaydırma", ClientConfig.zoomScroll, value -> {
            ClientConfig.zoomScroll = value;
            ClientConfig.save();
        });
        addToggle("Zoom Tuşunu Aç/Kapat", ClientConfig.zoomToggle, value -> {
            ClientConfig.zoomToggle = value;
            ClientConfig.save();
        });
        addToggle("Zoom Hassasiyet Ölçeği", ClientConfig.zoomSensitivityScaling, value -> {
            ClientConfig.zoomSensitivityScaling = value;
            ClientConfig.save();
        });
        addButton("Minecraft Ayarları", UiIcons.Icon.SETTINGS,
                () -> field_22787.method_1507(new MinecraftSettingsScreen(this)));
    }

    private void buildChatTab() {
        beginSection("Sohbet Ayarları");
        // Reads the state from AutoTextConfig but changes it only through PresetManager under the
        // "autotext" id.
        addToggle("AutoText Kısayolları", AutoTextConfig.getInstance().enabled,
                value -> PresetManager.INSTANCE.setEnabled("autotext", value));
        addButton("AutoText Komutlarını Düzenle", UiIcons.Icon.CHAT,
                () -> field_22787.method_1507(new AutoTextScreen(this)));
    }

    private void buildRenderTab() {
        beginSection("Render Ayarları");
        addToggle("Kısa Dünya Geçişlerini Yumuşat", ClientConfig.smoothWorldTransitions, value -> {
            ClientConfig.smoothWorldTransitions = value;
            ClientConfig.save();
        });
        addToggle("PvP FPS Optimizasyonu", ThemeConfig.enabled("pvpBoost", false), value -> {
            // Switching on does not set the flag here; it opens PvpBoostConfirmScreen with this
            // screen as parent, and enablePvpBoost sets the flag. Switching off clears it and
            // calls PvpBoost.reset.
            if (value) { field_22787.method_1507(new PvpBoostConfirmScreen(this)); return; }
            ThemeConfig.setEnabled("pvpBoost", value);
            if (!value) PvpBoost.reset(field_22787);
        });
        // Shown as on whenever the intensity is above zero; flipping it writes 3.0 or 0.0, so any
        // other stored value is lost.
        addToggle("Optik Zoom", ClientConfig.zoomIntensity > 0.0f, value -> {
            ClientConfig.zoomIntensity = value ? 3.0f : 0.0f;
            ClientConfig.save();
        });
        addToggle("Sinematik ESC Kamerası", ClientConfig.cinematicPauseCamera, value -> {
            ClientConfig.cinematicPauseCamera = value;
            ClientConfig.save();
        });
        addButton("Minecraft Grafik Ayarları", UiIcons.Icon.HUD,
                () -> field_22787.method_1507(new class_429(this, field_22787.field_1690)));
    }

    private void buildCosmeticsTab() {
        // One SkinConfig instance is captured by every toggle below and saved after each change.
        SkinConfig instance = SkinConfig.getInstance();
        beginSection("Genel Ayarlar");
        addToggle("Yalnızca Kendi Kozmetiklerimi Göster", instance.onlyOwnCosmetics, value -> {
            instance.onlyOwnCosmetics = value;
            instance.save();
        });

        beginSection("Pelerin Ayarları");
        addToggle("Pelerinleri Göster", instance.capeEnabled, value -> {
            instance.capeEnabled = value;
            // Besides the SkinConfig flag, the cape toggle also writes the value into field_1690
            // for class_1664.field_7559 and calls method_1640 before saving.
            field_22787.field_1690.method_1631(class_1664.field_7559, value);
            field_22787.field_1690.method_1640();
            instance.save();
        });
        addToggle("Pelerin Desenini Elytra'da Göster", instance.capeOnElytra, value -> {
            instance.capeOnElytra = value;
            instance.save();
        });
        addToggle("Şapkaları Göster", instance.showHats, value -> {
            instance.showHats = value;
            instance.save();
        });
        addToggle("Sırt Kozmetiklerini Göster", instance.showBackCosmetics, value -> {
            instance.showBackCosmetics = value;
            instance.save();
        });
        addToggle("Uçuşta Kozmetik Kanatları Kullan", instance.flightCosmeticWings, value -> {
            instance.flightCosmeticWings = value;
            instance.save();
        });

        beginSection("Skin Katmanları");
        // Six layer toggles fill three rows of the two-column grid.
        addSkinLayerToggle("Başlık Katmanı", class_1664.field_7563);
        addSkinLayerToggle("Ceket", class_1664.field_7564);
        addSkinLayerToggle("Sol Kol", class_1664.field_7568);
        addSkinLayerToggle("Sağ Kol", class_1664.field_7570);
        addSkinLayerToggle("Sol Paça", class_1664.field_7566);
        addSkinLayerToggle("Sağ Paça", class_1664.field_7565);

        // Closes the skin layer section so it is recorded; the three buttons below are anchored to
        // the panel bottom rather than to currentY.
        flushSection();
        // Three equal buttons with 5 px gaps: with panelW 400, buttonW is min(138, 350/3) = 116
        // and the buttons start at panelX+22, +143 and +264.
        int buttonW = Math.min(138, (panelW - 50) / 3);
        int bottomY = panelY + panelH - 28;
        method_37063(new FlatButton(panelX + 22, bottomY, buttonW, 20,
                        class_2561.method_43470("Pelerinler"),
                        button -> field_22787.method_1507(new WardrobeScreen(this)))
        .icon(UiIcons.Icon.CAPE).warm());
        method_37063(new FlatButton(panelX + 27 + buttonW, bottomY, buttonW, 20,
                        class_2561.method_43470("Skin"),
                        button -> field_22787.method_1507(new SkinScreen(this)))
        .icon(UiIcons.Icon.TSHIRT).warm());
        method_37063(new FlatButton(panelX + 32 + buttonW * 2, bottomY, buttonW, 20,
                        class_2561.method_43470("Market"),
                        button -> field_22787.method_1507(new CosmeticsScreen(this)))
        .icon(UiIcons.Icon.SHOP).warm());
    }

    /**
     * Reads and writes the layer state only in field_1690, calling method_1640 after each change;
     * no NEXA config is involved.
     */
    private void addSkinLayerToggle(String label, class_1664 part) {
        addToggle(label, field_22787.field_1690.method_32594(part), value -> {
            field_22787.field_1690.method_1631(part, value);
            field_22787.field_1690.method_1640();
        });
    }

    private void buildVisualsTab() {
        beginSection("Görsel Ayarlar");
        // Each visual toggle reads its own config's enabled flag but changes it through
        // PresetManager under an id that resetTab reuses.
        addToggle("Parlaklık (Fullbright)", FullbrightConfig.getInstance().enabled,
                value -> PresetManager.INSTANCE.setEnabled("fullbright", value));
        addToggle("Hareket Bulanıklığı", MotionBlurConfig.getInstance().enabled,
                value -> PresetManager.INSTANCE.setEnabled("motionblur", value));
        addToggle("Sis Rengi", FogConfig.getInstance().enabled,
                value -> PresetManager.INSTANCE.setEnabled("fog_color", value));
        addToggle("Özel Gökyüzü", SkyConfig.getInstance().enabled,
                value -> PresetManager.INSTANCE.setEnabled("sky_editor", value));
        addToggle("Blok Görünümü", BlocksConfig.getInstance().enabled,
                value -> PresetManager.INSTANCE.setEnabled("blocks_modifier", value));
    }

    private void buildSocialTab() {
        // This button comes before any section, so addButton's flush does nothing here.
        addButton("Skin / Kozmetik / N Eşitleme Tanısı", UiIcons.Icon.USERS,
                () -> field_22787.method_1507(new DiagnosticsScreen(this)));

        beginSection("Sosyal Araçlar");
        // The section is closed with no toggles, giving an empty 33 px box; the buttons below
        // start 22 px under it.
        flushSection();
        addButton("Hesaplar", UiIcons.Icon.USER,
                () -> field_22787.method_1507(new AccountScreen(this)));
        addButton("Oyuncular", UiIcons.Icon.USERS, () -> {
            // With no value from method_1562 only the notice changes; render shows it on the next
            // frame without a rebuild.
            if (field_22787.method_1562() == null) {
                notice = "Oyuncu listesi bir dünyaya veya sunucuya bağlandığında açılır.";
            } else {
                field_22787.method_1507(new class_5522());
            }
        });
        addButton("Geri Bildirim", UiIcons.Icon.CHAT,
                () -> field_22787.method_1507(new FeedbackScreen(this)));
    }

    private void buildProfilesTab() {
        method_37063(new FlatButton(panelX + panelW - 276, panelY + 11, 87, 23,
                        class_2561.method_43470("Yenile"),
                        button -> {
                            // Rebuilding re-reads the preset folder; the notice is set afterwards
                            // and survives because method_25426 does not clear it.
                            method_25423(field_22787, field_22789, field_22790);
                            notice = "Profil klasörü yenilendi";
                        })
        .icon(UiIcons.Icon.REFRESH).warm());

        // On any failure to list the folder, the list falls back to a single "default" entry and
        // the exception message becomes the notice.
        Path presetDir = field_22787.field_1697.toPath().resolve("nexa/presets");
        List<String> list;
        try {
            list = ProfileFiles.names(presetDir);
        } catch (Exception e) {
            list = List.of("default");
            notice = e.getMessage();
        }
        // Shown in the profiles header as the number of listed entries.
        profileTotal = list.size();

        int bottomY = panelY + panelH - 38;
        profileList = method_37063(new CardList(field_22787, panelX + 12, panelW - 24,
                field_22790, panelY + 43, bottomY - 27, 53));

        for (String preset : list) {
            // The selected-state supplier compares against the active preset, so the highlight
            // follows it without a rebuild; choosing a card calls selectProfile.
            CardList.Card card = profileList.add(preset,
                    "Yüklemek için seç",
                    UiIcons.Icon.PROFILE,
                    () -> selectProfile(preset),
                    () -> preset.equals(PresetManager.INSTANCE.getActivePreset()));
            UiIcons.Icon[] icons = {UiIcons.Icon.LINK, UiIcons.Icon.SAVE,
                    UiIcons.Icon.SETTINGS, UiIcons.Icon.CLOSE};
            String[] labels = {"Profili panoya kopyala", "Profili çoğalt",
                    "Alttaki adla yeniden adlandır", "Profili sil"};
            // Action indexes match the branches of profileAction: 0 copies, 1 duplicates, 2
            // renames, 3 deletes; && binds tighter than ||, so only indexes 2 and 3 on "default"
            // are disabled.
            for (int i = 0; i < 4; i++) {
                final int actionIndex = i;
                // The default profile cannot be renamed or deleted
                card.action(labels[i], icons[i], () -> profileAction(preset, actionIndex),
                        !preset.equals("default") || actionIndex != 2 && actionIndex != 3);
            }
        }
        // Restores the scroll position saved at the start of method_25426.
        profileList.method_25307(profileScroll);

        profileName = method_37063(new ThemedTextField(panelX + 12, bottomY, panelW - 98, 26,
                class_2561.method_43470("Profil adı")).warm());
        // 120 matches the 1–120 character range named in createProfile's notice.
        profileName.method_1880(120);
        // Restores text typed before the rebuild.
        profileName.method_1852(profileDraft);
        method_37063(new FlatButton(panelX + panelW - 79, bottomY, 67, 26,
                        class_2561.method_43470("Oluştur"),
                        button -> createProfile())
        .icon(null).crimson(true));
        // Share runs the copy action on whichever preset is active.
        method_37063(new FlatButton(panelX + panelW - 184, panelY + 11, 87, 23,
                        class_2561.method_43470("Paylaş"),
                        button -> profileAction(PresetManager.INSTANCE.getActivePreset(), 0))
        .icon(UiIcons.Icon.LINK).warm());
        method_37063(new FlatButton(panelX + panelW - 92, panelY + 11, 80, 23,
                        class_2561.method_43470("Aktar"),
                        button -> field_22787.method_1507(new ProfileImportScreen(this)))
        .icon(UiIcons.Icon.IMPORT).warm());
    }

    /**
     * Works in the same nexa/presets folder as the list; any exception from the file calls is
     * caught and shown as a notice.
     */
    private void profileAction(String preset, int action) {
        Path presetDir = field_22787.field_1697.toPath().resolve("nexa/presets");
        Path presetFile = ProfileFiles.file(presetDir, preset);
        try {
            if (action == 0) {
                // The active preset is saved first, so the file holds the current settings before
                // it is read.
                if (preset.equals(PresetManager.INSTANCE.getActivePreset())) {
                    PresetManager.INSTANCE.savePreset(preset);
                }
                if (!Files.isRegularFile(presetFile)) {
                    notice = "Profil dosyası bulunamadı";
                    return;
                }
                // Places the whole file text through field_1774.method_1455.
                field_22787.field_1774.method_1455(Files.readString(presetFile));
                notice = preset + " profili panoya kopyalandı";
            } else if (action == 1) {
                if (preset.equals(PresetManager.INSTANCE.getActivePreset())) {
                    PresetManager.INSTANCE.savePreset(preset);
                }
                if (!Files.isRegularFile(presetFile)) {
                    notice = "Profil dosyası bulunamadı";
                    return;
                }
                // The copy name keeps at most 18 characters plus "_copy"; on a clash the first 20
                // characters get a counter from 2: "pvp" gives pvp_copy, then pvp_copy2,
                // pvp_copy3; "abcdefghijklmnopqrs" gives abcdefghijklmnopqr_copy, then
                // abcdefghijklmnopqr_c2.
                String copyName = preset.length() > 18 ? preset.substring(0, 18) : preset;
                copyName = copyName + "_copy";
                String uniqueName = copyName;
                int suffix = 2;
                while (Files.exists(presetDir.resolve(uniqueName + ".json"))) {
                    uniqueName = copyName.substring(0, Math.min(copyName.length(), 20)) + suffix;
                    suffix++;
                }
                // Files.copy without options throws if the target exists; the loop above picks a
                // free name first.
                Files.copy(presetFile, presetDir.resolve(uniqueName + ".json"));
                notice = uniqueName + " oluşturuldu";
                method_25423(field_22787, field_22789, field_22790);
            } else if (action == 2) {
                // Rename takes the new name from the text field; "default" and invalid names are
                // refused, and an existing target is never overwritten.
                String newName = profileName.method_1882().trim();
                if (preset.equals("default") || !ProfileFiles.validName(newName)) {
                    notice = "Yeni adı alana yazın; varsayılan profil değiştirilemez";
                    return;
                }
                Path renamedFile = presetDir.resolve(newName + ".json");
                if (Files.exists(renamedFile)) {
                    notice = "Bu adda profil var";
                    return;
                }
                Files.move(presetFile, renamedFile);
                // A renamed active preset keeps being active under its new name.
                if (preset.equals(PresetManager.INSTANCE.getActivePreset())) {
                    PresetManager.INSTANCE.setActivePreset(newName);
                }
                notice = newName + " olarak adlandırıldı";
                method_25423(field_22787, field_22789, field_22790);
            } else if (action == 3) {
                // Deleting "default" does nothing and sets no notice; deleting the active preset
                // loads "default" and makes it active.
                if (!preset.equals("default")) {
                    Files.deleteIfExists(presetFile);
                    if (preset.equals(PresetManager.INSTANCE.getActivePreset())) {
                        PresetManager.INSTANCE.loadPreset("default");
                        PresetManager.INSTANCE.setActivePreset("default");
                    }
                    notice = preset + " silindi";
                    method_25423(field_22787, field_22789, field_22790);
                }
            }
        } catch (Exception e) {
            notice = "Profil işlemi başarısız: " + e.getMessage();
        }
    }

    /**
     * Validates the typed name, refuses one whose file exists, calls savePreset with the new name,
     * makes it active, tells a ModMenuScreen parent, and rebuilds so the list shows it.
     */
    private void createProfile() {
        String name = profileName.method_1882().trim();
        if (!ProfileFiles.validName(name)) {
            notice = "1–120 karakterlik geçerli bir profil adı gir.";
            return;
        }
        if (Files.exists(ProfileFiles.file(field_22787.field_1697.toPath().resolve("nexa/presets"), name))) {
            notice = "Bu adda bir profil zaten var";
            return;
        }
        PresetManager.INSTANCE.savePreset(name);
        PresetManager.INSTANCE.setActivePreset(name);
        if (parent instanceof ModMenuScreen menu) menu.selectProfile(name);
        notice = name + " profili oluşturuldu";
        method_25423(field_22787, field_22789, field_22790);
    }

    /**
     * Completes the path the PvP toggle defers to its confirm screen: sets the flag, selects the
     * render tab and rebuilds so the toggle shows on.
     */
    public void enablePvpBoost() {
        ThemeConfig.setEnabled("pvpBoost", true);
        selectedTab = 3;
        method_25423(field_22787, field_22789, field_22790);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Over the main menu its backdrop is drawn with a translucent fill; otherwise a vertical
        // gradient covers the screen.
        if (parent instanceof MainMenuScreen mainMenu) {
            mainMenu.renderBackdrop(context);
            context.method_25294(0, 0, field_22789, field_22790, 0x9905090C);
        } else {
            context.method_25296(0, 0, field_22789, field_22790, 0xA6080B0E, 0xC007090C);
        }
        UiRenderer.beginLayer(context);
        WidgetPanels.header(context, field_22789);
        WidgetPanels.content(context, panelX, panelY, panelW, panelH);

        // The profiles tab shows its entry count; every other tab shows a fixed title, falling
        // back to its TABS name.
        if (selectedTab == 7) {
            UiRenderer.text(context, "Profiller · " + profileTotal, panelX + 12, panelY + 18, 0xFFD9DFE3);
        }
        if (selectedTab != 7) {
            String title = switch (selectedTab) {
                case 1 -> "Genel";
                case 2 -> "Sohbet ayarları";
                case 3 -> "Ekstra performans seçenekleri";
                case 4 -> "Kozmetik ayarları";
                case 5 -> "Grafik ve görsel ayarlar";
                case 6 -> "Sosyal / sohbet ayarları";
                default -> TABS[selectedTab];
            };
            UiRenderer.text(context, "●  " + title, panelX + 12, panelY + 14, 0xFF8E9396);
        }

        // Section records are parsed back to numbers; the chevron and title sit at y and the box
        // starts 16 px lower.
        for (String[] section : sections) {
            int y = Integer.parseInt(section[1]);
            int height = Integer.parseInt(section[2]);
            UiIcons.draw(context, UiIcons.Icon.CHEVRON_DOWN, panelX + 11, y, 8, 0xFFFF7211);
            UiRenderer.text(context, section[0], panelX + 22, y, 0xFFE8EBEC);
            WidgetPanels.section(context, panelX + 11, y + 16, panelW - 22, height);
        }
        for (String[] row : rows) {
            int x = Integer.parseInt(row[1]);
            int y = Integer.parseInt(row[2]);
            String label = row[0];
            // Labels wider than half the content width minus 50 px lose two characters and gain an
            // ellipsis per pass, a net loss of one, stopping at 3 characters; with panelW 400 the
            // limit is 123 px.
            while (this.field_22793.method_27525(UiRenderer.label(label)) > ((panelW - 54) / 2 - 50) && label.length() > 3) {
                label = label.substring(0, label.length() - 2) + "…";
            }
            UiRenderer.text(context, label, x, y + 2, 0xFFB4B4B4);
        }

        // On the profiles tab the notice sits 55 px above the panel bottom, clear of the name
        // field; elsewhere 62 px.
        if (!notice.isEmpty()) {
            context.method_51433(this.field_22793, notice, panelX + 27, panelY + panelH
                    - (selectedTab == 7 ? 55 : 62), 0xFF8EE0E7, false);
        }
        // Widgets are drawn after the panels and labels so they appear on top; the opening fade is
        // drawn over everything.
        super.method_25394(context, mouseX, mouseY, delta);
        UiRenderer.openingFade(context, field_22789, field_22790, openedAt);
        UiRenderer.endLayer(context);
    }

    /**
     * Returns straight to the parent; nothing needs saving because every control saves when
     * changed.
     */
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /**
     * Saves the active preset before loading another so its changes are kept; if loading fails,
     * the active preset stays unchanged and the manager's error becomes the notice.
     */
    private void selectProfile(String preset) {
        PresetManager.INSTANCE.savePreset(PresetManager.INSTANCE.getActivePreset());
        if (!PresetManager.INSTANCE.loadPreset(preset)) {
            notice = PresetManager.INSTANCE.getProfileError();
            return;
        }
        PresetManager.INSTANCE.setActivePreset(preset);
        if (parent instanceof ModMenuScreen menu) menu.selectProfile(preset);
        notice = preset + " profili yüklendi";
    }
}
