/*
 * Screen that checks whether another player's badge, skin and cosmetics reach this client. The
 * user types that player's name, and a button calls DiagnosticsService.refresh for a JSON report.
 * Once a report exists, the tick handler replaces it with a fresh snapshot about once a second and
 * saves it. diagnosticLines turns the report into text lines, and the render method wraps them,
 * offsets them by the scroll amount and draws them inside a bounded area. The draft field carries
 * the chosen name across widget rebuilds, snapshots and the report header.
 */
package org.brivatix.nexa.Screen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;
import org.brivatix.nexa.api.DiagnosticsService;

@Environment(EnvType.CLIENT)
public final class DiagnosticsScreen extends class_437 {
    private final class_437 parent;
    private ThemedTextField name;
    private String draft = "";
    /**
     * Message drawn under the input row; the button actions and any caught exception message
     * overwrite it.
     */
    private String notice = "İki oyuncu da bu ekranda karşı tarafın adını seçsin.";
    /**
     * Stays null until the first refresh succeeds; while it is null, no snapshots are taken and
     * the copy button does nothing.
     */
    private JsonObject report;
    /**
     * Time in epoch milliseconds after which the next snapshot is taken; setting it to 0 makes the
     * very next tick take one.
     */
    private long refreshAt;
    /**
     * Pixel offset of the line list, kept between 0 and 500 by the scroll handler.
     */
    private int scroll;
    /**
     * True when the input row is narrower than 520 px; the two buttons then move to a second row,
     * and the notice and list shift down.
     */
    private boolean compact;

    public DiagnosticsScreen(class_437 parent) {
        super(class_2561.method_43470("Oyuncu Eşitleme Tanısı"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // On a rebuild, copy the typed text out of the old field so the new field starts with it.
        if (name != null) draft = name.method_1882();
        int margin = 24;
        int inputWidth = field_22789 - margin * 2;
        // Example: width 500 gives inputWidth 452, which is compact, so the field is 452 px wide
        // and the buttons sit at y 112. Width 900 gives 852, so the field is 517 px wide, refresh
        // sits at x 551 and copy at x 689, all on row 83.
        compact = inputWidth < 520;
        name = new ThemedTextField(margin, 83, compact ? inputWidth : inputWidth - 335, 24, class_2561.method_43470("Diğer oyuncunun adı"));
        name.method_1880(16);
        name.method_1852(draft);
        method_37063(name);
        method_37063(new FlatButton(compact ? margin : margin + inputWidth - 325, compact ? 112 : 83,
                128, 24, class_2561.method_43470("Kontrol et / yenile"), button -> {
            try {
                // The trimmed name is stored in draft so that later tick snapshots and the report
                // header use the same name the refresh used.
                draft = name.method_1882().trim();
                report = DiagnosticsService.refresh(field_22787, draft);
                // Resetting refreshAt makes the next tick replace this report with a snapshot
                // right away.
                refreshAt = 0;
                notice = "Yenileme istendi. Birkaç saniye sonra son yanıtlar görünür.";
            } catch (Exception error) {
                // On failure the previous report, if any, is kept and only the message changes.
                notice = error.getMessage();
            }
        }).icon(null));
        method_37063(new FlatButton(compact ? margin + 140 : margin + inputWidth - 187, compact ? 112 : 83,
                110, 24, class_2561.method_43470("Raporu kopyala"), button -> {
            if (report != null) {
                // The report is serialised as pretty-printed JSON and handed to
                // field_22787.field_1774, and the same report is also written through
                // DiagnosticsService.save.
                field_22787.field_1774.method_1455(new GsonBuilder().setPrettyPrinting().create().toJson(report));
                DiagnosticsService.save(report);
                notice = "Yerel tanı raporu kopyalandı. Karşı oyuncunun kaydıyla birlikte incele.";
            }
        }).icon(null));
        // The back button is anchored 104 px from the right edge and 36 px from the bottom.
        method_37063(new FlatButton(field_22789 - 104, field_22790 - 36, 80, 22,
                class_2561.method_43470("Geri"), button -> method_25419()).icon(null));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Once a report exists, take a fresh snapshot every second
        if (report != null && System.currentTimeMillis() > refreshAt) {
            // Scheduling from the current time rather than from the old refreshAt means a late
            // tick never triggers catch-up snapshots.
            refreshAt = System.currentTimeMillis() + 1000L;
            // It uses draft, not the live field text, so editing the name without pressing the
            // button does not change which player is observed.
            report = DiagnosticsService.snapshot(field_22787, draft);
            DiagnosticsService.save(report);
        }
    }

    /**
     * Before any report exists, it returns two instruction lines. After that, every key read below
     * must be present, because Gson's get returns null for a missing member and the following
     * getAs call then throws during rendering.
     */
    private List<String> diagnosticLines() {
        if (report == null) {
            return List.of("İki client aynı sunucudayken diğer oyuncunun adını yaz ve Kontrol et’e bas.",
                    "Görünümünü karşı tarafın aldığını doğrulamak için onun da bu ekranı kullanması gerekir.");
        }
        JsonObject badge = report.getAsJsonObject("badge");
        JsonObject skin = report.getAsJsonObject("skin");
        JsonObject cosmetics = report.getAsJsonObject("cosmetics");
        return List.of(
                "Gözlemci: " + report.get("observer").getAsString() + "   |   Diğer oyuncu: " + draft,
                "Oyuncu sunucu listesinde: " + yesNo(report, "sameServerListed"),
                "Nexa servisi oyuncuyu doğruladı: " + yesNo(badge, "serverVerified")
                        + "   |   N rozeti etkin: " + yesNo(badge, "badgeActive"),
                "Oyuncu listesi: " + badge.get("presence").getAsString() + "   |   Son yanıt: " + ageText(badge, "presenceAgeSeconds"),
                "Benim heartbeat: " + badge.get("heartbeat").getAsString() + "   |   Son onay: " + ageText(badge, "heartbeatAgeSeconds"),
                "Skin: " + skin.get("state").getAsString() + "   |   Son yanıt: " + ageText(skin, "ageSeconds"),
                "Paylaşılan skin önbellekte: " + yesNo(skin, "cached") + "   |   Model: " + skin.get("model").getAsString(),
                "Skin sürümü: " + (skin.get("revision").getAsString().isEmpty() ? "Minecraft skini / kayıt yok" : skin.get("revision").getAsString()),
                "Kozmetikler: " + cosmetics.get("state").getAsString() + "   |   Son yanıt: " + ageText(cosmetics, "ageSeconds"),
                "Şapka: " + cosmetics.get("hat").getAsString() + "   |   Sırt/kanat: " + cosmetics.get("back").getAsString(),
                "Pelerin ataması: " + yesNo(cosmetics, "capeAssigned"),
                "Yalnız kendi kozmetiklerimi göster: " + yesNo(cosmetics, "onlyOwnCosmetics"),
                "Şapkaları göster: " + yesNo(cosmetics, "showHats") + "   |   Sırt/kanatları göster: " + yesNo(cosmetics, "showBackCosmetics"),
                "Servis hatasında son geçerli görünüm korunur; eski veri güncel olarak gösterilmez.",
                "Bu tanı yalnız senin gördüğünü ölçer. Karşı tarafın görünümü için ikinci kayıt gerekir."
        );
    }

    /**
     * Throws if the key is missing or does not hold a boolean.
     */
    private String yesNo(JsonObject object, String key) {
        return object.get(key).getAsBoolean() ? "Evet" : "Hayır";
    }

    /**
     * A negative age means no response yet. For example, -1 gives "henüz yok" and 7 gives "7 sn
     * önce".
     */
    private String ageText(JsonObject object, String key) {
        long seconds = object.get(key).getAsLong();
        return seconds < 0 ? "henüz yok" : seconds + " sn önce";
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        this.method_25420(graphics);
        WidgetPanels.header(graphics, field_22789);
        UiRenderer.text(graphics, UiRenderer.fit("OYUNCU EŞİTLEME TANISI", field_22789 - 150), 124, 29, 0xFFF2F2F2);
        UiRenderer.text(graphics, UiRenderer.fit(notice, field_22789 - 48), 24, compact ? 146 : 119, 0xFFE6B98C);
        // The list starts just below the notice, which is drawn at 146 in compact mode and 119
        // otherwise.
        int top = compact ? 170 : 145;
        int bottom = field_22790 - 50;
        graphics.method_44379(24, top, field_22789 - 24, bottom);
        // Lines start at top minus scroll. Each wrapped row advances 12 px and each report line
        // adds a 9 px gap, so a line wrapping to two rows takes 33 px.
        int y = top - scroll;
        for (String line : diagnosticLines()) {
            // Wrapping uses the screen width minus 64, matching the 32 px inset on each side.
            for (class_5481 sequence : field_22793.method_1728(class_2561.method_43470(line), field_22789 - 64)) {
                graphics.method_51430(field_22793, sequence, 32, y, 0xFFC7CDD6, false);
                y += 12;
            }
            y += 9;
        }
        graphics.method_44380();
        super.method_25394(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Each wheel step moves the list 24 px. For example, scroll 30 with amount 1.0 becomes 6.
        // The 500 cap is fixed and does not depend on how tall the content is. Returning true
        // consumes the event.
        scroll = Math.max(0, Math.min(500, scroll - (int) (amount * 24.0)));
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Returns to the parent screen given to the constructor.
        field_22787.method_1507(parent);
    }
}
