/*
 * Builds a feedback form with a category list on the left, title and description fields, a
 * frequency picker and attachment toggles on the right, and turns the result into a JSON report.
 * layoutPanel sets the geometry. The same fixed offsets appear in method_25394 for drawing and in
 * method_25402 for hit testing, so they must change together. A shared bodyScroll shifts the drawn
 * body and moves the two text fields, and it is added back to mouse Y before hit tests. Submitting
 * writes a local JSON copy at once; a pool thread then adds attachments, rewrites the file, calls
 * FeedbackReporter.send and posts the outcome back through execute.
 */
package org.brivatix.nexa.Screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.api.FeedbackReporter;

@Environment(EnvType.CLIENT)
public class FeedbackScreen extends class_437 {
    /**
     * Screen shown again by method_25419 when the form closes.
     */
    private final class_437 parent;
    private final long openedAt = System.nanoTime();

    // Geometri
    private int panelX, panelY, panelW, panelH;
    private int colW, contentX, contentW;

    // Widget'lar
    private ThemedTextField titleField;
    private ThemedTextField descField;

    // Kategori: 0 Hata/Bug, 1 Oyun Cökmesi, 2 Performans, 3 Mod Sorunu, 4 Özellik Önerisi, 5 Diger
    private int selectedCategory = 0;
    /**
     * Each row holds a label and a short hint. The row index is what selectedCategory stores and
     * what CATEGORY_COLORS is read by, so both arrays must keep the same length and order.
     */
    private static final String[][] CATEGORIES = {
            {"Hata bildir",   "Bir şey yanlış çalışıyor"},
            {"Oyun çöktü",    "Kapandı, dondu ya da açılmadı"},
            {"Performans",    "FPS düşüşü, takılma, gecikme"},
            {"Mod sorunu",    "Fabric modum çalışmıyor"},
            {"Öneri",         "Bir fikrin mi var?"},
            {"Diğer",         "Aklındaki her şey"}
    };
    /**
     * Opaque ARGB accent per category row; the renderer lowers the alpha for the icon tile.
     */
    private static final int[] CATEGORY_COLORS = {
            0xFFEF4444, 0xFFF59E0B, 0xFFEAB308, 0xFFA855F7, 0xFF10B981, 0xFF3B82F6
    };
    /**
     * Indexes freqLabels in method_25394 and picks the frequency text written in sendFeedback.
     */
    private int selectedFrequency = 0; // 0 her zaman 1 bazen 2 bir kez

    // Ekler
    private boolean attachLogs = true;
    /**
     * Together with attachLogs, each flag is flipped by one attachment card in method_25402 and
     * copied into locals by sendFeedback before the async job starts.
     */
    private boolean attachCrashReports = false;
    private boolean attachModList = true;
    private boolean attachSystemInfo = true;
    private boolean attachGameSettings = false;
    private boolean attachScreenshot = false;

    // Scroll
    private int bodyScroll = 0;

    // Durum
    private boolean sentSuccess = false;
    private long sentTime = 0L;
    /**
     * Set from a valid submit until the async job posts its result; sendFeedback returns early
     * while it is set, so a second upload cannot start.
     */
    private boolean sending = false;
    private String deliveryStatus = "";
    /**
     * Report id reused across retries of identical form content. pendingContent holds the JSON
     * signature it belongs to, and a successful send clears pendingId so the next report gets a
     * fresh id.
     */
    private String pendingId;
    private String pendingContent;

    public FeedbackScreen(class_437 parent) {
        super(class_2561.method_43470("Nexa Geri Bildirim"));
        this.parent = parent;
    }

    /**
     * The body counts as 294 px tall and the visible band as panelH minus 66. A 410 px panel gives
     * 294 - 344 = -56, so no scrolling; a 300 px panel allows 294 - 234 = 60.
     */
    private int maxScroll() {
        return Math.max(0, 294 - (panelH - 66));
    }

    // Alanlari kaydirmaya gore tasir, gorunur bolgenin disinda kalanlari gizler
    private void updateFieldPositions() {
        if (titleField != null) {
            int baseTitleY = panelY + 36;
            titleField.method_46419(baseTitleY + 12 - bodyScroll);
            // Hidden once any part of the 20 px field leaves the band from panelY+34 to
            // panelY+panelH-68, the same band the renderer clips to and method_25402 treats as
            // scroll content.
            titleField.field_22764 = !(titleField.method_46427() < panelY + 34 || titleField.method_46427() + 20 > panelY + panelH - 68);
        }
        if (descField != null) {
            int baseDescY = panelY + 74;
            descField.method_46419(baseDescY + 12 - bodyScroll);
            // Same rule as the title, using the 46 px height of the description field.
            descField.field_22764 = !(descField.method_46427() < panelY + 34 || descField.method_46427() + 46 > panelY + panelH - 68);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Each unit of amount moves 22 px, and a positive amount lowers bodyScroll. The result is
        // clamped to 0..maxScroll(), and the fields then follow.
        bodyScroll = Math.max(0, Math.min(maxScroll(), bodyScroll - (int)(amount * 22)));
        updateFieldPositions();
        return true;
    }

    private void layoutPanel() {
        // Panel is capped at 680x410 and keeps 12 px side and 10 px top margins. The left column
        // is a quarter of the width clamped to 112..155; a 680 wide panel gives colW 155, contentX
        // panelX+171 and contentW 495.
        panelW = Math.min(680, field_22789 - 24);
        panelH = Math.min(410, field_22790 - 20);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        colW = Math.min(155, Math.max(112, panelW / 4));
        contentX = panelX + colW + 16;
        contentW = panelW - colW - 30;
    }

    @Override
    protected void method_25426() {
        // Text is read before method_37067 drops the widgets, so the typed title and description
        // survive a rebuild such as a resize.
        String oldTitle = titleField == null ? "" : titleField.method_1882();
        String oldDesc = descField == null ? "" : descField.method_1882();
        this.method_37067();
        layoutPanel();
        // A rebuild can shrink the panel and lower maxScroll, so the old offset is clamped to the
        // new limit.
        bodyScroll = Math.min(bodyScroll, maxScroll());

        int closeX = panelX + panelW - 30;
        this.method_37063(new StyledButton(closeX, panelY + 10, 20, 20,
                class_2561.method_43470("×"), b -> this.method_25419())
                .icon(UiIcons.Icon.CLOSE).pill(true));

        // Baslik
        titleField = new ThemedTextField(contentX, panelY + 36 + 12, contentW, 20,
                class_2561.method_43470("Örn. Kozmetik menüsünde pelerin görünmüyor"));
        titleField.method_1880(160);
        titleField.method_1852(oldTitle);
        this.method_37063(titleField);

        // Açıklama
        descField = new ThemedTextField(contentX, panelY + 74 + 12, contentW, 46,
                class_2561.method_43470("Ne yapıyordun? Ne olmasını bekliyordun?"));
        // 4000 matches the counter drawn beside the description label in method_25394.
        descField.method_1880(4000);
        descField.method_1852(oldDesc);
        this.method_37063(descField);
        // The fresh fields were built at unscrolled positions, so the current bodyScroll is
        // applied to them here.
        updateFieldPositions();

        // Gönder butonu
        int sendW = 110;
        // The send button sits below the scroll band, where method_25402 hands clicks straight to
        // super whatever bodyScroll is.
        this.method_37063(new StyledButton(panelX + panelW - sendW - 14, panelY + panelH - 32, sendW, 22,
                class_2561.method_43470("Gönder Ctrl ↵"), b -> sendFeedback()).primary().pill(true));
    }

    private void playClickSound() {
        field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    private void sendFeedback() {
        // Nothing happens before the fields exist or while a previous send is still in flight.
        if (titleField == null || descField == null || sending) return;
        String title = titleField.method_1882().trim();
        String desc = descField.method_1882().trim();
        // Needs a non-empty trimmed title and at least 5 trimmed description characters; otherwise
        // only the status text changes.
        if (title.isEmpty() || desc.length() < 5) {
            deliveryStatus = "Ba\u015fl\u0131k ve en az 5 karakterlik a\u00e7\u0131klama yaz.";
            return;
        }
        playClickSound();

        sentSuccess = false;
        sending = true;
        deliveryStatus = "Geri bildirim g\u00f6nderiliyor\u2026";
        // The signature is the JSON of every form value. If it matches the last unsent report, the
        // old id is kept so a retry after failure reuses it; any edit yields a new UUID.
        String signature = new Gson().toJson(List.of(title, desc, selectedCategory, selectedFrequency,
                attachLogs, attachCrashReports, attachModList, attachSystemInfo,
                attachGameSettings, attachScreenshot));
        if (pendingId == null || !signature.equals(pendingContent)) {
            pendingId = UUID.randomUUID().toString();
            pendingContent = signature;
        }

        try {
            File dir = new File(field_22787.field_1697, "nexa/feedback");
            if (!dir.exists()) dir.mkdirs();

            JsonObject fb = new JsonObject();
            fb.addProperty("id", pendingId);
            fb.addProperty("timestamp", System.currentTimeMillis());
            fb.addProperty("username", field_22787.method_1548().method_1676());
            fb.addProperty("category", CATEGORIES[selectedCategory][0]);
            fb.addProperty("frequency", selectedFrequency == 0 ? "Her seferinde" : selectedFrequency == 1 ? "Bazen" : "Bir kez oldu");
            fb.addProperty("title", title);
            fb.addProperty("description", desc);
            fb.addProperty("attachLogs", attachLogs);
            fb.addProperty("attachCrashReports", attachCrashReports);
            fb.addProperty("attachModList", attachModList);
            fb.addProperty("attachSystemInfo", attachSystemInfo);
            // Toggles are copied into locals so clicks made while the job runs do not change what
            // it collects.
            boolean sendLogs = attachLogs;
            boolean sendCrash = attachCrashReports;
            boolean sendMods = attachModList;
            boolean sendSystem = attachSystemInfo;
            boolean sendSettings = attachGameSettings;
            Path gameDir = field_22787.field_1697.toPath();
            JsonObject media = new JsonObject();
            if (attachScreenshot) {
                // The capture is resized into an 80x45 image, and try-with-resources closes both
                // images. The Base64 of the bytes from method_24036 waits in media until the
                // worker merges it.
                try (class_1011 screenshot = class_318.method_1663(field_22787.method_1522());
                     class_1011 scaled = new class_1011(80, 45, false)) {
                    screenshot.method_4300(0, 0, screenshot.method_4307(), screenshot.method_4323(), scaled);
                    media.addProperty("screenshotPng", Base64.getEncoder().encodeToString(scaled.method_24036()));
                }
            }

            // Named by millisecond time and first written without attachments, so a copy exists
            // even if collecting or uploading fails.
            File file = new File(dir, "feedback_" + System.currentTimeMillis() + ".json");
            try (FileWriter w = new FileWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(fb, w);
            }
            // Runs on the common ForkJoinPool and shares fb and file with this method. It adds
            // attachments, trims them with limitAttachments, rewrites the same file and only then
            // sends.
            CompletableFuture.runAsync(() -> {
                try {
                    JsonObject att = FeedbackReporter.attachments(gameDir, sendLogs, sendCrash, sendMods, sendSystem, sendSettings);
                    for (var entry : media.entrySet()) att.add(entry.getKey(), entry.getValue());
                    FeedbackReporter.limitAttachments(att);
                    fb.add("attachments", att);
                    Files.writeString(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(fb));
                    String id = FeedbackReporter.send(fb);
                    // The outcome is posted through execute instead of being set from the pool
                    // thread. Clearing pendingId on success makes identical content count as a new
                    // report later.
                    field_22787.execute(() -> {
                        sending = false; sentSuccess = true; sentTime = System.currentTimeMillis();
                        deliveryStatus = "Sunucuya ulaştı · Bildirim " + id.substring(0, 8); pendingId = null;
                    });
                } catch (Exception e) {
                    field_22787.execute(() -> {
                        sending = false;
                        // An IllegalStateException shows its own message; any other failure gets
                        // generic text saying the local copy was kept.
                        deliveryStatus = e instanceof IllegalStateException ? e.getMessage() : "Bağlantı kurulamadı. Yerel kopya saklandı; yeniden dene.";
                    });
                }
            });
        } catch (Exception e) {
            // Covers failures before the job starts, such as the directory, the screenshot or the
            // first write, and leaves the form open for another try.
            sending = false; deliveryStatus = "Bildirim hazırlanamadı. Yeniden dene.";
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // A full-screen vertical gradient dims whatever lies behind the panel.
        ctx.method_25296(0, 0, field_22789, field_22790, 0x8806080E, 0xB0030407);

        UiRenderer.beginLayer(ctx);
        UiRenderer.window(ctx, panelX, panelY, panelW, panelH);

        if (!deliveryStatus.isEmpty()) {
            String fit = field_22793.method_27523(deliveryStatus, contentW);
            // Green after a successful send, amber for progress and errors; the text is cut to
            // contentW.
            ctx.method_51433(field_22793, fit, contentX, panelY + panelH - 60, sentSuccess ? 0xFF79DEA8 : 0xFFE3B577, false);
        }

        int sepX = panelX + colW + 4;
        ctx.method_25294(sepX, panelY + 40, sepX + 1, panelY + panelH - 42, 0xFF222838);

        // LOGO
        TexturedButton.blitFull(ctx, UiRenderer.LOGO, panelX + 14, panelY + 11, 18, 18, 1024, 1024);
        // Nexa
        ctx.method_51433(field_22793, "Nexa", panelX + 36, panelY + 15, 0xFFFFFFFF, false);
        // Geri Bildirim
        ctx.method_51433(field_22793, "Geri Bildirim", panelX + 36 + field_22793.method_1727("Nexa "), panelY + 15, 0xFF8E95A5, false);

        // cip yardimci
        int cx = panelX + panelW - 170;
        drawChip(ctx, cx, panelY + 11, UiRenderer.fit(field_22787.method_1548().method_1676(), 100));
        String server = field_22787.method_1542() ? "Tek Oyunculu"
                : field_22787.method_1558() != null ? field_22787.method_1558().field_3761 : "Sunucu";

        // The clip band and the -bodyScroll translation apply to everything drawn up to the pop
        // below. hitMouseY moves the mouse into the same unscrolled coordinates the layout uses.
        ctx.method_44379(panelX + 6, panelY + 34, panelX + panelW - 6, panelY + panelH - 68);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, -bodyScroll, 0);
        int hitMouseY = mouseY + bodyScroll;

        // Sol kolon
        ctx.method_51433(field_22793, "Ne hakk\u0131nda?", panelX + 14, panelY + 40, 0xFF6B7280, false);

        // Six 34 px rows starting at panelY+54 end at panelY+258; method_25402 repeats these
        // values.
        int cy = panelY + 54;
        int entryH = 34;
        for (int i = 0; i < CATEGORIES.length; i++) {
            boolean hover = mouseX >= panelX + 10 && mouseX < panelX + colW && hitMouseY >= cy && hitMouseY < cy + entryH;
            boolean active = i == selectedCategory;
            if (active) {
                UiRenderer.rounded(ctx, panelX + 8, cy, colW - 6, entryH - 2, 6, 0x331D2528);
                UiRenderer.roundedBorder(ctx, panelX + 8, cy, colW - 6, entryH - 2, 6, 0xFF30383D, 0);
            } else if (hover) UiRenderer.rounded(ctx, panelX + 8, cy, colW - 6, entryH - 2, 6, 0x1AFFFFFF);
            // Keeps the row colour but sets alpha to 0x2B, so 0xFFEF4444 becomes 0x2BEF4444, a
            // faint tile behind the solid dot.
            UiRenderer.rounded(ctx, panelX + 14, cy + 7, 18, 18, 4, (CATEGORY_COLORS[i] & 0xFFFFFF) | 0x2B000000);
            UiRenderer.rounded(ctx, panelX + 21, cy + 14, 4, 4, 2, CATEGORY_COLORS[i]);
            ctx.method_51433(field_22793, CATEGORIES[i][0], panelX + 38, cy + 6, active ? 0xFFFFFFFF : 0xFFE2E8F0, false);
            ctx.method_51433(field_22793, UiRenderer.fit(CATEGORIES[i][1], colW - 54), panelX + 38, cy + 17, 0xFF6B7280, false);
            if (active) ctx.method_51433(field_22793, "\u25CF", panelX + colW - 14, cy + 11, 0xFFE5A83B, false);
            cy += entryH;
        }

        // Sag kolon
        int rx = contentX;
        int ry = panelY + 36;

        // Baslik
        ctx.method_51433(field_22793, "Ba\u015fl\u0131k", rx, ry, 0xFFE2E8F0, false);
        // Açıklama
        ctx.method_51433(field_22793, "Açıklama", rx, ry + 38, 0xFFE2E8F0, false);
        // Reads the live field length, so the count follows typing frame by frame.
        String counter = (descField != null ? descField.method_1882().length() : 0) + " / 4000";
        ctx.method_51433(field_22793, counter, rx + contentW - field_22793.method_1727(counter), ry + 38, 0xFF6B7280, false);

        // chipY and attachmentY are fixed offsets from panelY that method_25402 repeats for hit
        // testing.
        int chipY = panelY + 150;
        ctx.method_51433(field_22793, "Ne s\u0131kl\u0131kla oluyor?", rx, chipY - 12, 0xFFE2E8F0, false);

        String[] freqLabels = {"Her seferinde", "Bazen", "Bir kez oldu"};
        int chipX = rx;
        for (int i = 0; i < freqLabels.length; i++) {
            // drawOption returns the next x, 6 px past the chip, which matches the gaps
            // method_25402 adds after w0 and w1.
            chipX = drawOption(ctx, chipX, chipY, freqLabels[i], selectedFrequency == i, mouseX, hitMouseY);
        }

        int attachmentY = panelY + 180;
        ctx.method_51433(field_22793, "Rapora eklenecekler", rx, attachmentY, 0xFFE2E8F0, false);
        // Two cards per row with an 8 px gap, and rows 30 px apart. For example, contentW 495
        // gives cardW 243 and a right column at rx+251.
        int cardW = (contentW - 8) / 2;
        int cardH = 26;
        int leftX = rx;
        int rightX = rx + cardW + 8;
        int firstY = attachmentY + 14;
        int secondY = firstY + cardH + 4;
        int thirdY = secondY + cardH + 4;
        drawAttachmentCard(ctx, leftX, firstY, cardW, cardH, "Oyun loglar\u0131", "latest.log + oturumlar", true, attachLogs, mouseX, hitMouseY);
        drawAttachmentCard(ctx, rightX, firstY, cardW, cardH, "\u00c7\u00f6kme raporlar\u0131", "\u00c7\u00f6kme raporu yok", true, attachCrashReports, mouseX, hitMouseY);
        drawAttachmentCard(ctx, leftX, secondY, cardW, cardH, "Mod listesi", "Y\u00fckl\u00fc modlar", true, attachModList, mouseX, hitMouseY);
        drawAttachmentCard(ctx, rightX, secondY, cardW, cardH, "Sistem bilgisi", "\u0130\u015fletim sistemi, Java, GPU", true, attachSystemInfo, mouseX, hitMouseY);
        drawAttachmentCard(ctx, leftX, thirdY, cardW, cardH, "Oyun ayarlar\u0131", "options.txt, nexa.json", false, attachGameSettings, mouseX, hitMouseY);
        drawAttachmentCard(ctx, rightX, thirdY, cardW, cardH, "Son ekran g\u00f6r\u00fcnt\u00fcs\u00fc", "Ekran g\u00f6r\u00fcnt\u00fcs\u00fc", false, attachScreenshot, mouseX, hitMouseY);
        // Pop and scissor end must follow all scrolled drawing; the footer below is placed at
        // fixed screen positions.
        ctx.method_51448().method_22909();
        ctx.method_44380();
        int footerY = panelY + panelH - 26;
        UiIcons.draw(ctx, UiIcons.Icon.LOCK, rx, footerY, 10, 0xFF10B981);
        ctx.method_51433(field_22793, field_22793.method_27523("Oturum anahtarlar\u0131 loglardan temizlenir.", contentW - 140),
                rx + 16, footerY + 1, 0xFF64748B, false);
        // Hint appears only when the panel is short enough to scroll.
        if (maxScroll() > 0) ctx.method_51433(field_22793, "Kayd\u0131r: di\u011fer se\u00e7enekler", panelX + 14, panelY + panelH - 55, 0xFF8E95A5, false);

        super.method_25394(ctx, mouseX, mouseY, delta);
        UiRenderer.endLayer(ctx);
    }

    /**
     * Returns the x just past the chip plus 6 px, so chips can be laid out in a row.
     */
    private int drawChip(class_332 g, int x, int y, String label) {
        int cw = field_22793.method_1727(label) + 12;
        UiRenderer.rounded(g, x, y, cw, 16, 8, 0x26FFFFFF);
        g.method_51433(field_22793, label, x + 6, y + 4, 0xFF94A3B8, false);
        return x + cw + 6;
    }

    /**
     * Width is the label width plus 14. A selected chip gets a blue border and a hovered one a
     * lighter fill. Returns the next chip's x.
     */
    private int drawOption(class_332 g, int x, int y, String label, boolean selected, int mx, int my) {
        int w = field_22793.method_1727(label) + 14;
        int h = 18;
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + h;
        int bg = selected ? 0xFF2A3348 : hover ? 0x22FFFFFF : 0x14FFFFFF;
        int brd = selected ? 0xFF38BDF8 : 0xFF272F40;
        UiRenderer.rounded(g, x, y, w, h, 9, bg);
        UiRenderer.roundedBorder(g, x, y, w, h, 9, brd, 0);
        g.method_51433(field_22793, label, x + 7, y + 5, selected ? 0xFFFFFFFF : 0xFF94A3B8, false);
        return x + w + 6;
    }

    private void drawAttachmentCard(class_332 g, int x, int y, int w, int h, String title, String desc, boolean recommended, boolean checked, int mx, int my) {
        // my arrives already shifted by bodyScroll, so hover is compared in layout coordinates.
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + h;
        int bg = hover ? 0xD91B2232 : 0xC0141926;
        UiRenderer.rounded(g, x, y, w, h, 6, bg);
        UiRenderer.roundedBorder(g, x, y, w, h, 6, 0xFF242C3E, 0);
        int tx = x + 10;
        g.method_51433(field_22793, UiRenderer.fit(title, w - 50), tx, y + 5, 0xFFF1F5F9, false);
        if (recommended && w > 245) {
            int titleW = field_22793.method_1727(title);
            g.method_51433(field_22793, "Önerilen", tx + titleW + 6, y + 5, 0xFFE5A83B, false);
        }
        g.method_51433(field_22793, UiRenderer.fit(desc, w - 50), tx, y + 15, 0xFF64748B, false);
        // A 24x12 switch, centred vertically and 8 px from the right edge. Its 10 px knob sits at
        // the right when checked and at the left otherwise.
        int tw = 24, th = 12, tx2 = x + w - tw - 8, ty = y + (h - th) / 2;
        UiRenderer.rounded(g, tx2, ty, tw, th, 6, checked ? 0xFF10B981 : 0xFF333D52);
        UiRenderer.rounded(g, checked ? tx2 + tw - 11 : tx2 + 1, ty + 1, 10, 10, 5, 0xFFFFFFFF);
    }


    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks above or below the scroll band go only to super, which covers the close and send
        // buttons placed there.
        if (mouseY < panelY + 34 || mouseY >= panelY + panelH - 68) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // Inside the band super gets the first chance, so the text fields can take the click
        // before the custom hit tests.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        // Converts to layout coordinates to match what method_25394 drew under the -bodyScroll
        // translation.
        mouseY += bodyScroll;
        if (button == 0) {
            // Sol kolon kategori
            int cy = panelY + 54;
            int entryH = 34;
            for (int i = 0; i < CATEGORIES.length; i++) {
                if (mouseX >= panelX + 8 && mouseX < panelX + colW && mouseY >= cy && mouseY < cy + entryH) {
                    playClickSound(); selectedCategory = i; return true;
                }
                cy += entryH;
            }
            // Frekans
            int rx = contentX;
            int chipY = panelY + 150;
            int freqX = rx;
            // Chip widths are recomputed the way drawOption sizes them, label width plus 14, with
            // 6 px gaps.
            int w0 = field_22793.method_1727("Her seferinde") + 14;
            int w1 = field_22793.method_1727("Bazen") + 14;
            int w2 = field_22793.method_1727("Bir kez oldu") + 14;
            if (mouseY >= chipY && mouseY < chipY + 18) {
                if (mouseX >= freqX && mouseX < freqX + w0) { playClickSound(); selectedFrequency = 0; return true; }
                int ix2 = freqX + w0 + 6;
                if (mouseX >= ix2 && mouseX < ix2 + w1) { playClickSound(); selectedFrequency = 1; return true; }
                int ix3 = ix2 + w1 + 6;
                if (mouseX >= ix3 && mouseX < ix3 + w2) { playClickSound(); selectedFrequency = 2; return true; }
            }
            // Ekler
            int attachmentY = panelY + 180;
            int cardW = (contentW - 8) / 2;
            int cardH = 26;
            int leftX = rx;
            int rightX = rx + cardW + 8;
            int firstY = attachmentY + 14;
            int secondY = firstY + cardH + 4;
            int thirdY = secondY + cardH + 4;
            // Each card flips only its own flag, on the same grid as the drawAttachmentCard calls
            // in method_25394.
            if (mouseX >= leftX && mouseX < leftX + cardW && mouseY >= firstY && mouseY < firstY + cardH) { playClickSound(); attachLogs = !attachLogs; return true; }
            if (mouseX >= rightX && mouseX < rightX + cardW && mouseY >= firstY && mouseY < firstY + cardH) { playClickSound(); attachCrashReports = !attachCrashReports; return true; }
            if (mouseX >= leftX && mouseX < leftX + cardW && mouseY >= secondY && mouseY < secondY + cardH) { playClickSound(); attachModList = !attachModList; return true; }
            if (mouseX >= rightX && mouseX < rightX + cardW && mouseY >= secondY && mouseY < secondY + cardH) { playClickSound(); attachSystemInfo = !attachSystemInfo; return true; }
            if (mouseX >= leftX && mouseX < leftX + cardW && mouseY >= thirdY && mouseY < thirdY + cardH) { playClickSound(); attachGameSettings = !attachGameSettings; return true; }
            if (mouseX >= rightX && mouseX < rightX + cardW && mouseY >= thirdY && mouseY < thirdY + cardH) { playClickSound(); attachScreenshot = !attachScreenshot; return true; }
            // Acil durum linki
            int linkX = panelX + 12 + field_22793.method_1727("Acil bir durum mu? ");
            int linkW = field_22793.method_1727("Discord'da ticket aç.");
            if (mouseX >= linkX && mouseX < linkX + linkW && mouseY >= panelY + panelH - 28 && mouseY < panelY + panelH - 12) {
                playClickSound();
                try { class_156.method_668().method_673(new URI("https://discord.gg/example")); } catch (Exception ignored) {}
                return true;
            }
        }
        return false;
    }

    /**
     * Enter (key 257) with control bit 2 set in modifiers submits. The key is consumed even when
     * sendFeedback rejects or ignores the attempt.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Ctrl + Enter gönder
        if (keyCode == 257 && (modifiers & 2) != 0) { sendFeedback(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Shows the parent again; the typed text is not kept once this screen is left.
     */
    public void method_25419() { this.field_22787.method_1507(this.parent); }
}
