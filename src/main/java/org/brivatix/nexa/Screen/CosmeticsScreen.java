/*
 * Implements a cosmetics store and locker screen. The constructor seeds products from
 * CosmeticCatalog and preselects the currently equipped item. The setup override lays out category
 * tabs, search, a card grid, an optional preview mannequin and action buttons from the current
 * screen size. Catalog reloads and purchases run through CompletableFuture, and their results are
 * applied inside field_22787.execute, which merges server data into products and owned. Equip and
 * unequip write SkinConfig (capes go through CosmeticTextures.equipCape) and then call
 * CosmeticTextures.syncCosmeticsToServer. Each frame eases scroll toward targetScroll and advances
 * the preview rotation.
 */
package org.brivatix.nexa.Screen;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Config.CosmeticCatalog;
import org.brivatix.nexa.Config.CosmeticCatalog.CosmeticItem;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.api.CosmeticTextures;
import org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

/**
 * Nexa cosmetics store screen.
 *
 * Cosmetics are visible to every Nexa-using player. Purchases are paid with credits.
 */
@Environment(EnvType.CLIENT)
public class CosmeticsScreen extends class_437 {

    /**
     * Start time for the open animation. The render method scales the panel up over 220 ms
     * (220_000_000 ns) measured from this value.
     */
    private final long openedAt = System.nanoTime();

    /**
     * One client shared by every instance and request, with a 3 s connect timeout. requestJson
     * adds a 5 s timeout to each request.
     */
    private static final java.net.http.HttpClient HTTP = java.net.http.HttpClient.newBuilder()
            .connectTimeout(java.time.Duration.ofSeconds(3)).build();

    private final class_437 parent;
    /**
     * Chooses which title string the constructor passes to the super constructor.
     */
    private final boolean locker;

    @Environment(EnvType.CLIENT)
    public record Product(String id, String name, String source, int price, boolean included, String type, String style, int color, boolean available) {
    }

    /**
     * Holds the full product list. A reload replaces entries by id and appends the new ones at the
     * end, so reloaded items move behind local-only items in card order.
     */
    private final List<Product> products = new ArrayList<>();
    /**
     * Filtered view rebuilt by refreshVisibleProducts. Card index i maps to visibleProducts.get(i)
     * in both drawing and click hit testing.
     */
    private final List<Product> visibleProducts = new ArrayList<>();
    /**
     * Item ids reported by the server. The set is cleared and refilled on each successful reload
     * and extended after a purchase.
     */
    private final Set<String> owned = new HashSet<>();
    /**
     * Null when the catalog is empty or when a reload drops the selected id, so every reader
     * checks for null first.
     */
    private Product selected;
    private ThemedTextField search;
    private ThemedTextField urlField;
    private String status = "Nexa Kozmetik Koleksiyonu · Nexa kullanan oyuncular tarafından görülebilir.";
    private String balance = "Bakiye yükleniyor";
    private String category = "all";
    /**
     * Ensures the catalog is fetched only once per screen instance, even though the setup override
     * runs again on every rebuild.
     */
    private boolean requested;
    /**
     * loading and purchasing block overlapping requests. Each is reset only inside its completion
     * callback.
     */
    private boolean loading;
    private boolean purchasing;
    private boolean elytraPreview;
    /**
     * scroll is the offset actually drawn and is eased toward targetScroll each frame. Wheel and
     * scrollbar input set only targetScroll, while tab and search changes snap both values to 0.
     */
    private double scroll = 0;
    private double targetScroll = 0;
    private boolean draggingScroll;
    private boolean holdingPreview;
    private float previewRotation = 180.0F;
    /**
     * Fling speed in degrees per frame, taken from the last drag step and decayed after release.
     */
    private float rotationVelocity = 0.0F;
    private long lastFrameTime = System.nanoTime();
    /**
     * Geometry computed by layoutPanel from the screen size. Drawing, hit testing and maxScroll
     * all read these values, so they must be recomputed before widgets are placed.
     */
    private int panelX, panelY, panelW, panelH;
    private int gridX, gridY, gridW, gridBottom;
    private int previewX, previewY, previewW, previewH;
    private int columns = 3;
    private int cardW;
    private int cardH;
    /**
     * Pixel spacing between cards, both horizontally and vertically, used by the card positions
     * and by maxScroll.
     */
    private static final int GAP = 8;
    /**
     * Reassigned on every setup. refreshButtons reads these fields and does nothing until
     * equipButton exists.
     */
    private StyledButton equipButton;
    private StyledButton buyButton;
    private StyledButton resetButton;
    private StyledButton colorButton;

    public CosmeticsScreen(class_437 parent) {
        this(parent, false);
    }

    protected CosmeticsScreen(class_437 parent, boolean locker) {
        super(class_2561.method_43470(locker ? "Nexa Gardırop" : "Kozmetikler"));
        this.parent = parent;
        this.locker = locker;
        for (CosmeticItem item : CosmeticCatalog.items()) {
            // Every catalog item becomes a Product, with included taken from starter. available is
            // false only for the emerald exclusive id.
            products.add(new Product(item.id(), item.name(), item.source(), item.price(), item.starter(), item.type(), item.style(), item.color(), !item.id().equals("nexa-back-emerald-exclusive")));
        }
        // Pre-select currently equipped item from config
        SkinConfig cfg = SkinConfig.getInstance();
        // Selects the first product in catalog order whose non-empty source equals the configured
        // cape URL, or whose id equals the hat or back id. If several slots are equipped, the
        // earliest match wins. Otherwise it falls back to the first product, or to null when the
        // list is empty.
        selected = products.stream().filter(p ->
                (p.source != null && !p.source.isEmpty() && p.source.equals(cfg.capeUrl))
                || p.id.equals(cfg.hatId)
                || p.id.equals(cfg.backId)
        ).findFirst().orElse(products.isEmpty() ? null : products.get(0));
    }

    @Override
    protected void method_25426() {
        // Reads the query before the widgets are replaced, so a rebuild after a tab click, preview
        // toggle or reload keeps the search text. On the first run search is null, so an empty
        // query is used.
        String searchText = search == null ? "" : search.method_1882();
        method_37067();
        layoutPanel();

        // Header action icons
        method_37063(new StyledButton(panelX + panelW - 32, panelY + 10, 24, 24,
                class_2561.method_43470("×"), b -> method_25419()).icon(UiIcons.Icon.CLOSE));
        // The pill width is the text width plus 20 px. With panelW 880 and a 60 px balance text,
        // balanceW is 80, the pill starts at panelX+762, and the 64 px refresh button starts at
        // panelX+688, leaving a 10 px gap.
        int balanceW = field_22793.method_1727(balance) + 20;
        // The no-op handler makes this button display only.
        method_37063(new StyledButton(panelX + panelW - 38 - balanceW, panelY + 10, balanceW, 24,
                class_2561.method_43470(balance), b -> {}).icon(null).pill(true));
        method_37063(new StyledButton(panelX + panelW - 44 - balanceW - 68, panelY + 10, 64, 24,
                class_2561.method_43470("Yenile"), b -> reloadCatalog())
                .icon(UiIcons.Icon.REFRESH).pill(true));

        // ── Category tabs ──
        buildCategoryTabs();

        // ── Search field ──
        search = new ThemedTextField(gridX, panelY + 70, gridW, 20, class_2561.method_43470("Ara..."));
        // Each text change refilters the list and snaps scrolling to the top, so an old offset
        // cannot point past a shorter list.
        search.method_1863(value -> {
            refreshVisibleProducts();
            targetScroll = 0;
            scroll = 0;
        });
        search.method_1852(searchText);
        method_37063(search);

        // ── Preview toolbar ──
        if (previewW > 0) {
            int toggleW = 54;
            // Both toggles rebuild the screen so the selected() highlight matches the new
            // elytraPreview value.
            method_37063(new StyledButton(previewX + previewW - toggleW * 2 - 10, previewY + 8,
                    toggleW, 20, class_2561.method_43470("Pelerin"), b -> { elytraPreview = false; method_25423(field_22787, field_22789, field_22790); })
                    .selected(!elytraPreview).pill(true));
            method_37063(new StyledButton(previewX + previewW - toggleW - 6, previewY + 8,
                    toggleW, 20, class_2561.method_43470("Elytra"), b -> { elytraPreview = true; method_25423(field_22787, field_22789, field_22790); })
                    .selected(elytraPreview).pill(true));
            // previewW is either 250 or 0, so each setup assigns colorButton on exactly one of
            // this branch or the action-row branch below. refreshButtons relies on that and
            // dereferences it without a null check.
            colorButton = method_37063(new StyledButton(previewX + 8, previewY + 8, 70, 20,
                    class_2561.method_43470("Renk Paleti"), b -> openColorPicker()).pill(true));
        }

        // ── Action buttons (equip / buy / reset / color) ──
        int actionY = panelY + panelH - 50;
        int actionX = previewW > 0 ? previewX : gridX;
        // Three actions share the preview column, because the palette sits in the preview toolbar.
        // Four share the grid width otherwise. Without a preview and with gridW 572, actionW is
        // (572-18)/4 = 138. With the preview it is (250-12)/3 = 79.
        int actionCount = previewW > 0 ? 3 : 4;
        int actionW = ((previewW > 0 ? previewW : gridW) - (actionCount - 1) * 6) / actionCount;
        equipButton = method_37063(new StyledButton(actionX, actionY, actionW, 22,
                class_2561.method_43470("Tak"), b -> equipSelected()).accent(true));
        buyButton = method_37063(new StyledButton(actionX + actionW + 6, actionY, actionW, 22,
                class_2561.method_43470("Satın Al"), b -> buySelected()));
        resetButton = method_37063(new StyledButton(actionX + (actionW + 6) * 2, actionY, actionW, 22,
                class_2561.method_43470("Çıkar"), b -> unequipSelected()));
        // Color palette button in the action row when there is no preview panel
        if (previewW == 0) {
            colorButton = method_37063(new StyledButton(actionX + (actionW + 6) * 3, actionY, actionW, 22,
                    class_2561.method_43470("Renk Paleti"), b -> openColorPicker()));
        }

        // Refilters and updates button states only after the new widgets exist. The catalog
        // request is issued only on the first setup.
        refreshVisibleProducts();
        refreshButtons();
        if (!requested) {
            requested = true;
            reloadCatalog();
        }
    }

    /**
     * Caps the panel at 880x520 with at least 12 px of margin per side, then centres it. The
     * preview column appears only when panelW is at least 640. For example, a width of 700 gives
     * panelW 676, gridW 676-250-36 = 390, 2 columns and cardW (390-8)/2 = 191.
     */
    private void layoutPanel() {
        panelW = Math.min(880, field_22789 - 24);
        panelH = Math.min(520, field_22790 - 24);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;

        previewW = panelW >= 640 ? 250 : 0;
        previewX = panelX + panelW - previewW - 14;
        previewY = panelY + 44;
        // previewH never drops below 80, even on very short screens.
        previewH = Math.max(80, panelY + panelH - 86 - previewY);
        gridX = panelX + 14;
        gridY = panelY + 96;
        gridW = previewW > 0 ? panelW - previewW - 36 : panelW - 28;
        // The grid stops 32 px above the panel bottom when the action row sits in the preview
        // column, and 58 px above it when the action row sits under the grid.
        gridBottom = panelY + panelH - (previewW > 0 ? 32 : 58);
        columns = gridW >= 420 ? 3 : gridW >= 280 ? 2 : 1;
        cardW = (gridW - GAP * (columns - 1)) / columns;
        cardH = 110;
    }

    /**
     * Tab counts come from the full products list at build time, so they refresh only when the
     * screen is rebuilt, for example after a reload or a purchase. Each of the 5 tabs gets
     * (gridW-20)/5 px, which is 110 for gridW 572, and its label is fitted to that width minus 10.
     */
    private void buildCategoryTabs() {
        int total = products.size();
        int capes = (int) products.stream().filter(p -> "cape".equals(p.type)).count();
        int hats = (int) products.stream().filter(p -> "hat".equals(p.type)).count();
        int backs = (int) products.stream().filter(p -> "back".equals(p.type)).count();
        int ownedCount = (int) products.stream().filter(this::isOwned).count();

        String[] ids = {"all", "cape", "hat", "back", "owned"};
        String[] names = {"Tümü " + total, "Pelerinler " + capes, "Şapkalar " + hats, "Sırt & Kanat " + backs, "Sahiplerim " + ownedCount};
        int tx = gridX;
        for (int i = 0; i < ids.length; i++) {
            // The id is copied into a final local per iteration so each tab's handler sets its own
            // category.
            final String id = ids[i];
            String label = names[i];
            int tw = (gridW - (ids.length - 1) * 5) / ids.length;
            String displayLabel = UiRenderer.fit(label, tw - 10);
            method_37063(new StyledButton(tx, panelY + 44, tw, 20,
                    class_2561.method_43470(displayLabel), b -> { category = id; refreshVisibleProducts(); targetScroll = 0; scroll = 0; method_25423(field_22787, field_22789, field_22790); })
                    .selected(category.equals(id)).pill(true));
            tx += tw + 5;
        }
    }

    /**
     * A product counts as owned if it is a starter item or the server listed its id.
     */
    private boolean isOwned(Product p) {
        return p.included || owned.contains(p.id);
    }

    /**
     * A cape counts as equipped only while capeEnabled is set and the configured URL equals its
     * source or its id. Hats and backs compare ids only. Any other type is never reported as
     * equipped.
     */
    private boolean isEquipped(Product p) {
        SkinConfig cfg = SkinConfig.getInstance();
        if ("cape".equals(p.type)) return cfg.capeEnabled && (p.source.equals(cfg.capeUrl) || p.id.equals(cfg.capeUrl));
        if ("hat".equals(p.type)) return p.id.equals(cfg.hatId);
        if ("back".equals(p.type)) return p.id.equals(cfg.backId);
        return false;
    }

    /**
     * Applies a case-insensitive substring match on the name after trimming the query. An empty
     * query matches everything, and an unknown category behaves like "all". The result keeps the
     * order of products.
     */
    private void refreshVisibleProducts() {
        visibleProducts.clear();
        String filter = search == null ? "" : search.method_1882().trim().toLowerCase();
        for (Product product : products) {
            boolean categoryMatch = switch (category) {
                case "cape" -> "cape".equals(product.type);
                case "hat" -> "hat".equals(product.type);
                case "back" -> "back".equals(product.type);
                case "owned" -> isOwned(product);
                default -> true;
            };
            boolean searchMatch = filter.isEmpty() || product.name.toLowerCase().contains(filter);
            if (categoryMatch && searchMatch) {
                visibleProducts.add(product);
            }
        }
    }

    /**
     * Does nothing for capes or the emerald exclusive, the same rule refreshButtons uses to
     * disable colorButton. The colour screen receives this screen as its parent.
     */
    private void openColorPicker() {
        if (selected == null || selected.type.equals("cape")) return;
        if (selected.id.equals("nexa-back-emerald-exclusive")) return; // emerald exclusive is not colorable
        field_22787.method_1507(new CosmeticColorScreen(this, selected.id, selected.name));
    }

    /**
     * Recomputes every action button from the selection and config. Equip is enabled only when the
     * item is owned and not equipped. Buy is enabled only when the item is unowned, available and
     * no purchase is running. The buy label shows ownership, the special-assignment text, or the
     * price, in that order of priority.
     */
    private void refreshButtons() {
        if (selected == null || equipButton == null) return;
        boolean isCape = selected.type.equals("cape");
        boolean isEmeraldBack = selected.id.equals("nexa-back-emerald-exclusive");
        colorButton.field_22763 = !isCape && !isEmeraldBack;
        boolean ownedItem = isOwned(selected);
        boolean equipped = isEquipped(selected);
        equipButton.method_25355(class_2561.method_43470(equipped ? "Takılı" : "Tak"));
        equipButton.field_22763 = !equipped && ownedItem;
        buyButton.method_25355(class_2561.method_43470(ownedItem ? "Sahipsin" : (!selected.available ? "Özel Atama" : selected.price + " Kredi")));
        buyButton.field_22763 = !ownedItem && selected.available && !purchasing;
    }

    /**
     * Refuses unowned items. Hats and backs store their id in SkinConfig and save it, while capes
     * go through CosmeticTextures.equipCape. Every path then refreshes the buttons and syncs to
     * the server.
     */
    private void equipSelected() {
        if (selected == null || !isOwned(selected)) return;
        SkinConfig cfg = SkinConfig.getInstance();
        if ("cape".equals(selected.type)) {
            CosmeticTextures.equipCape(selected.source);
            status = selected.name + " takıldı · Tüm Nexa oyuncuları görebilir.";
        } else if ("hat".equals(selected.type)) {
            cfg.hatId = selected.id;
            cfg.save();
            status = selected.name + " baş kozmetiği takıldı.";
        } else if ("back".equals(selected.type)) {
            cfg.backId = selected.id;
            cfg.save();
            status = selected.name + " sırt kozmetiği takıldı.";
        }
        refreshButtons();
        CosmeticTextures.syncCosmeticsToServer();
    }

    private void buySelected() {
        if (selected == null || isOwned(selected) || purchasing) return;
        purchasing = true;
        status = "Satın alma işleniyor...";
        // Captures the product so the callback credits and equips the item that was bought, even
        // if the user selects another card while the request runs.
        Product item = selected;
        // The POST body carries the account name and item id. requestJson throws on HTTP 400 and
        // above, which lands in error.
        java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("username", ApiClient.accountName());
            body.addProperty("itemId", item.id);
            return requestJson("/cosmetics/shop/buy", body);
        }).whenComplete((result, error) -> field_22787.execute(() -> {
            purchasing = false;
            // error is the completion exception wrapping the one thrown by requestJson, so its
            // message includes the wrapped exception's description.
            if (error != null) status = "Bağlantı hatası: " + error.getMessage();
            else if (result.has("success") && result.get("success").getAsBoolean()) {
                owned.add(item.id);
                selected = item;
                balance = result.has("remainingCoins") ? result.get("remainingCoins").getAsString() + " kredi" : balance;
                status = item.name + " envanterine eklendi!";
                equipSelected();
                // Rebuilds only while field_22787.field_1755 is still this screen, because the
                // callback can arrive after the user has left.
                if (field_22787.field_1755 == this) method_25423(field_22787, field_22789, field_22790); // the balance pill
            } else status = result.has("error") ? result.get("error").getAsString() : "Satın alma reddedildi.";
            refreshButtons();
            refreshVisibleProducts();
        }));
    }

    /**
     * Clears the slot matching the selected item's type, whether or not that item is the one
     * equipped. Capes also drop capeEnabled and the URL.
     */
    private void unequipSelected() {
        if (selected == null) return;
        SkinConfig cfg = SkinConfig.getInstance();
        if ("cape".equals(selected.type)) {
            cfg.capeEnabled = false;
            cfg.capeUrl = "";
            cfg.save();
            status = "Pelerin çıkarıldı.";
        } else if ("hat".equals(selected.type)) {
            cfg.hatId = "";
            cfg.save();
            status = "Şapka / baş kozmetiği çıkarıldı.";
        } else if ("back".equals(selected.type)) {
            cfg.backId = "";
            cfg.save();
            status = "Sırt / kanat kozmetiği çıkarıldı.";
        }
        refreshButtons();
        CosmeticTextures.syncCosmeticsToServer();
    }

    private void applyCustomCapeUrl() {
        if (urlField == null) return;
        String url = urlField.method_1882().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            status = "Geçerli bir PNG pelerin URL adresi girin.";
            return;
        }
        CosmeticTextures.equipCape(url);
        status = "Özel pelerin URL uygulandı.";
        refreshButtons();
        CosmeticTextures.syncCosmeticsToServer();
    }

    /**
     * Rows are rounded up, so 10 items in 2 columns give 5 rows. Content height is 5*118-8 = 582.
     * Against a 392 px visible grid (panelH 520 with a preview) the maximum offset is 190. It
     * never goes below 0.
     */
    private int maxScroll() {
        int rows = (visibleProducts.size() + columns - 1) / columns;
        return Math.max(0, rows * (cardH + GAP) - GAP - (gridBottom - gridY));
    }

    private int cardX(int index) { return gridX + (index % columns) * (cardW + GAP); }
    /**
     * Subtracting the truncated scroll moves every card up as the offset grows.
     */
    private int cardY(int index) { return gridY + (index / columns) * (cardH + GAP) - (int) scroll; }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        // dt is capped at 0.05 s so a stalled frame does not make scrolling or spinning jump. The
        // easing factor min(1, dt*16) is about 0.27 at 60 fps, closing roughly a quarter of the
        // remaining distance each frame.
        float dt = Math.min(0.05F, (now - lastFrameTime) / 1_000_000_000F);
        lastFrameTime = now;
        scroll += (targetScroll - scroll) * Math.min(1F, dt * 16F);
        // After release, the fling velocity is applied and multiplied by 0.9 each frame until it
        // falls to 0.05 or below. After that the model turns slowly at 18 degrees per second. A
        // drag in progress suspends both.
        if (!holdingPreview) {
            if (Math.abs(rotationVelocity) > 0.05F) {
                previewRotation = (previewRotation + rotationVelocity) % 360F;
                rotationVelocity *= 0.90F;
            } else {
                previewRotation = (previewRotation + dt * 18F) % 360F;
            }
        }

        if (parent instanceof MainMenuScreen main) {
            main.renderBackdrop(graphics);
        } else {
            graphics.method_25296(0, 0, field_22789, field_22790, 0xAA080A0E, 0xCC050608);
        }
        UiRenderer.beginLayer(graphics);
        graphics.method_25294(0, 0, field_22789, field_22790, 0x75000000);

        // Uses an ease-out cubic, 1-(1-t)^3 with t the fraction of 220 ms elapsed. At t = 0.5
        // progress is 0.875, so the panel scale is 0.97+0.03*0.875 ≈ 0.996.
        float progress = 1F - (float) Math.pow(1F - Math.min(1F, (now - openedAt) / 220_000_000F), 3);
        // Pushes the pose, scales around the panel centre and translates back. The pop comes after
        // the super render call, so the widgets scale together with the panel.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(panelX + panelW / 2F, panelY + panelH / 2F, 0);
        graphics.method_51448().method_22905(0.97F + 0.03F * progress, 0.97F + 0.03F * progress, 1);
        graphics.method_51448().method_46416(-(panelX + panelW / 2F), -(panelY + panelH / 2F), 0);

        UiRenderer.window(graphics, panelX, panelY, panelW, panelH);
        graphics.method_25294(panelX + 6, panelY + 40, panelX + panelW - 6, panelY + 41, 0xFF232630);
        TexturedButton.blitFull(graphics, UiRenderer.LOGO, panelX + 14, panelY + 12, 20, 20, 1024, 1024);
        graphics.method_51433(field_22793, "Kozmetikler", panelX + 40, panelY + 18, 0xFFFFFFFF, false);


        // Grid of cosmetic cards
        graphics.method_44379(gridX, gridY, gridX + gridW, gridBottom);
        for (int i = 0; i < visibleProducts.size(); i++) {
            int cx = cardX(i);
            int cy = cardY(i);
            if (cy + cardH < gridY || cy > gridBottom) continue;
            Product p = visibleProducts.get(i);
            drawCard(graphics, cx, cy, cardW, cardH, p, mouseX, mouseY);
        }
        graphics.method_44380();
        drawScrollbar(graphics);
        if (previewW > 0) drawPreview(graphics);

        // Status bar
        graphics.method_51433(field_22793, UiRenderer.fit(CosmeticTextures.cosmeticSyncError().isBlank() ? status : CosmeticTextures.cosmeticSyncError(), gridW),
                gridX, panelY + panelH - 24, 0xFF8E95A5, false);
        super.method_25394(graphics, mouseX, mouseY, delta);
        graphics.method_51448().method_22909();
        UiRenderer.endLayer(graphics);
    }

    /**
     * A hovered card is drawn 2 px higher. Selection is tested by reference, which still matches
     * after a reload because reloadCatalog reselects the new instance by id.
     */
    private void drawCard(class_332 g, int x, int y, int w, int h, Product p, int mx, int my) {
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + h;
        boolean sel = (p == selected);
        boolean ownedItem = isOwned(p);
        boolean equipped = isEquipped(p);
        int top = hov ? y - 2 : y;

        // Card background
        int bg = sel ? 0xFFE5A83B : (hov ? 0xFF353C4D : 0xFF232630);
        int br = sel ? 0xFF222735 : (hov ? 0xFF1F232D : 0xFF181B22);
        UiRenderer.roundedBorder(g, x, top, w, h, 8, bg, br);

        // Equipped check / lock indicator (top-left)
        if (equipped) {
            UiIcons.draw(g, UiIcons.Icon.CHECK, x + 8, top + 8, 12, 0xFF55E47A);
        } else if (!ownedItem) {
            UiIcons.draw(g, UiIcons.Icon.LOCK, x + 8, top + 8, 11, 0x60FFFFFF);
        }

        // Cosmetic icon
        int ih = 50;
        int ix = x + 8;
        int iy = top + 14;
        // Only capes get a preview texture. The dispatcher draws other types from type, style and
        // the colour read from SkinConfig.
        class_2960 tex = "cape".equals(p.type) ? CosmeticTextures.getPreviewTexture(p.source) : null;
        SkinConfig cfgIcon = SkinConfig.getInstance();
        int itemColor = cfgIcon.cosmeticColor(p.id);
        CosmeticRenderDispatcher.cosmeticCardIcon(g, p.type, p.style, itemColor, tex, ix, iy, w - 16, ih);

        // Name (centered)
        String name = p.name;
        // When the name is wider than w-14, it is trimmed to w-20 and an ellipsis is appended.
        if (field_22793.method_1727(name) > w - 14) name = field_22793.method_27523(name, w - 20) + "…";
        g.method_51433(field_22793, name, x + (w - field_22793.method_1727(name)) / 2, top + 70, 0xFFFFFFFF, false);

        // Status line
        String statusText;
        int statusColor;
        // The status shown follows a fixed priority: equipped first, then owned (starter items get
        // the collection label), then unavailable, then the price.
        if (equipped) { statusText = "Takılı"; statusColor = 0xFF55E47A; }
        else if (ownedItem) { statusText = p.included ? "Nexa Koleksiyonu" : "Sahipsin"; statusColor = 0xFF7E8492; }
        else if (!p.available) { statusText = "Özel Atama"; statusColor = 0xFFE6CD84; }
        else { statusText = p.price + " Kredi"; statusColor = 0xFFE6CD84; }
        g.method_51433(field_22793, statusText, x + (w - field_22793.method_1727(statusText)) / 2, top + 84, statusColor, false);
    }

    /**
     * The mannequin shows the selected item in its own slot and the configured items in the other
     * slots. A configured cape appears only while capeEnabled is set.
     */
    private void drawPreview(class_332 g) {
        UiRenderer.rounded(g, previewX, previewY, previewW, previewH, 8, 0xFF13151D);
        UiRenderer.roundedBorder(g, previewX, previewY, previewW, previewH, 8, 0xFF232630, 0);

        SkinConfig cfg = SkinConfig.getInstance();
        String previewCapeUrl = selected != null && "cape".equals(selected.type) ? selected.source : (cfg.capeEnabled ? cfg.capeUrl : null);
        String previewHatId = selected != null && "hat".equals(selected.type) ? selected.id : cfg.hatId;
        String previewBackId = selected != null && "back".equals(selected.type) ? selected.id : cfg.backId;
        CosmeticRenderDispatcher.mannequin(g, previewCapeUrl, previewHatId, previewBackId,
                previewX + 10, previewY + 36, previewW - 20, previewH - 70, elytraPreview, previewRotation);

        // Rotation hint
        String hint = "Sürükle: 360° Döndür · Tıkla: Durdur";
        int hintW = field_22793.method_1727(hint);
        g.method_51433(field_22793, hint, previewX + (previewW - hintW) / 2, previewY + previewH - 18, 0xFF5A6273, false);

        // Selected item info
        int infoY = panelY + panelH - 78;
        if (selected != null) {
            g.method_51433(field_22793, selected.name, previewX, infoY, 0xFFFFFFFF, false);
            String typeLabel = switch (selected.type) {
                case "cape" -> "Pelerin Kozmetiği";
                case "hat" -> "Baş / Şapka Kozmetiği";
                case "back" -> "Sırt & Kanat Kozmetiği";
                default -> "Kozmetik";
            };
            g.method_51433(field_22793, typeLabel, previewX, infoY + 11, 0xFF7E8492, false);
        } else {
            g.method_51433(field_22793, "Seçili Kozmetik Yok", previewX, infoY, 0xFF7E8492, false);
        }
        g.method_51433(field_22793, UiRenderer.fit("Oyun içinden satın al · Kredi otomatik güncellenir.", previewW), previewX, panelY + panelH - 22, 0xFF5A6273, false);
    }

    /**
     * The thumb height is trackH²/(trackH+max) with a minimum of 24. With trackH 392 and max 190
     * it is 153664/582 = 264. Its top maps scroll 0..max onto gridY..gridY+trackH-barH.
     */
    private void drawScrollbar(class_332 g) {
        int max = maxScroll();
        if (max <= 0) return;
        int x = gridX + gridW - 4;
        int trackH = gridBottom - gridY;
        int barH = Math.max(24, trackH * trackH / (trackH + max));
        int barY = gridY + (int) (scroll * (trackH - barH) / max);
        g.method_25294(x, gridY, x + 3, gridBottom, 0xFF222631);
        g.method_25294(x, barY, x + 3, barY + barH, 0xFF4A5266);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Widgets get the press first. Only button 0 is handled after that, tested in order
        // against the preview area, the scrollbar strip and then the cards.
        if (super.method_25402(mx, my, button)) return true;
        if (button == 0) {
            if (previewW > 0 && mx >= previewX && mx <= previewX + previewW && my >= previewY && my <= previewY + previewH) {
                holdingPreview = true;
                // Pressing the preview stops any fling and starts a rotation drag.
                rotationVelocity = 0.0F;
                return true;
            }
            // Scrollbar drag (the strip lies over the last column's cards)
            if (mx >= gridX + gridW - 8 && mx <= gridX + gridW && my >= gridY && my <= gridBottom && maxScroll() > 0) {
                draggingScroll = true;
                setScrollFromMouse(my);
                return true;
            }
            // Card click
            if (mx >= gridX && mx <= gridX + gridW && my >= gridY && my <= gridBottom) {
                for (int i = 0; i < visibleProducts.size(); i++) {
                    int cx = cardX(i);
                    int cy = cardY(i);
                    if (mx >= cx && mx <= cx + cardW && my >= cy && my <= cy + cardH) {
                        selected = visibleProducts.get(i);
                        refreshButtons();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Performs the inverse of drawScrollbar: it centres the thumb on the pointer and clamps the
     * offset to 0..max. Math.max(1, ...) avoids dividing by zero when the thumb fills the track.
     */
    private void setScrollFromMouse(double my) {
        int max = maxScroll();
        int trackH = gridBottom - gridY;
        int barH = Math.max(24, trackH * trackH / (trackH + max));
        targetScroll = (my - gridY - barH / 2D) * max / Math.max(1, trackH - barH);
        targetScroll = Math.max(0, Math.min(targetScroll, max));
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        if (holdingPreview) {
            // Each pixel of drag turns the model by 0.75 degrees. The last step's amount becomes
            // the fling velocity used after release.
            previewRotation = (float) (previewRotation + dx * 0.75D) % 360F;
            rotationVelocity = (float) dx * 0.75F;
            return true;
        }
        if (draggingScroll) {
            setScrollFromMouse(my);
            return true;
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Both drag modes end on any release, whichever button it is.
        holdingPreview = false;
        draggingScroll = false;
        return super.method_25406(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        if (mx >= gridX && mx <= gridX + gridW && my >= gridY && my <= gridBottom) {
            // Each wheel unit moves the target by 38 px, clamped to 0..maxScroll. Scrolling only
            // takes effect while the pointer is over the grid.
            targetScroll = Math.max(0, Math.min(maxScroll(), targetScroll - amount * 38));
            return true;
        }
        return super.method_25401(mx, my, amount);
    }

    /**
     * The loading guard drops repeated refresh clicks. The account name is URL-encoded because it
     * goes into the request paths.
     */
    private void reloadCatalog() {
        if (loading) return;
        loading = true;
        status = "Mağaza verileri güncelleniyor...";
        String account = URLEncoder.encode(ApiClient.accountName(), StandardCharsets.UTF_8);
        java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            // The catalog request sits outside the try, so its failure fails the whole future. The
            // status then reports the local catalog and products stays unchanged.
            JsonObject catalogResponse = requestJson("/cosmetics/shop/items", null);
            JsonObject balanceResponse = new JsonObject();
            JsonObject ownedResponse = new JsonObject();
            try {
                balanceResponse = requestJson("/economy/" + account, null);
                ownedResponse = requestJson("/cosmetics/" + account + "/owned", null);
            } catch (RuntimeException exception) {
                balanceResponse.addProperty("sessionError", "Nexa oturumu doğrulanamadı. Launcher’dan hesabına yeniden giriş yapıp oyunu başlat.");
            }
            return new JsonObject[]{catalogResponse, balanceResponse, ownedResponse};
        }).whenComplete((result, error) -> field_22787.execute(() -> {
            loading = false;
            if (error != null) {
                status = "Sunucuya bağlanılamadı · Yerel katalog aktif.";
                return;
            }
            // Only cape, hat and back types are kept, case-insensitively. The id falls back to
            // imageUrl. Items with no image and no local entry are skipped, and a local source
            // fills in a blank image. Prices are clamped to 0 or more. Unknown items get a default
            // name, an empty style and a fixed colour, and only local starters are included.
            if (result[0].has("items") && result[0].get("items").isJsonArray()) {
                for (var element : result[0].getAsJsonArray("items")) {
                    if (!element.isJsonObject()) continue;
                    JsonObject object = element.getAsJsonObject();
                    String type = stringOr(object, "type", "").toLowerCase();
                    if (!type.equals("cape") && !type.equals("hat") && !type.equals("back")) continue;
                    String source = stringOr(object, "imageUrl", "");
                    String id = stringOr(object, "id", source);
                    CosmeticItem local = CosmeticCatalog.find(id);
                    if (source.isBlank() && local == null) continue;
                    if (local != null && source.isBlank()) source = local.source();
                    products.removeIf(p -> p.id.equals(id));
                    products.add(new Product(id, stringOr(object, "name", local == null ? "Kozmetik" : local.name()), source, Math.max(0, object.has("price") ? object.get("price").getAsInt() : 0),
                            local != null && local.starter(), type, local == null ? "" : local.style(), local == null ? 0xFF55E47A : local.color(), !id.equals("nexa-back-emerald-exclusive")));
                }
            }
            if (result[1].has("coins")) balance = result[1].get("coins").getAsString() + " kredi";
            // products now holds new instances, so the selection is looked up again by id. It
            // becomes null if the id is gone.
            if (selected != null) {
                String selectedId = selected.id;
                selected = products.stream().filter(p -> p.id.equals(selectedId)).findFirst().orElse(null);
            }
            // owned is replaced as a whole. If the owned call failed, result[2] is empty and only
            // starter items remain owned.
            owned.clear();
            if (result[2].has("items") && result[2].get("items").isJsonArray()) {
                for (var element : result[2].getAsJsonArray("items")) if (element.isJsonObject()) owned.add(stringOr(element.getAsJsonObject(), "itemId", ""));
            }
            status = result[1].has("sessionError") ? result[1].get("sessionError").getAsString() : "Kozmetikler güncel · " + products.size() + " ürün mevcut.";
            if (result[1].has("sessionError")) balance = "Oturum gerekli";
            // Rebuilds the screen so the tab counts, balance pill and button labels reflect the
            // merged data.
            if (field_22787.field_1755 == this) method_25423(field_22787, field_22789, field_22790);
        }));
    }

    /**
     * Returns the fallback for a null object, a missing key or a JSON null. Other values are read
     * with getAsString.
     */
    private static String stringOr(JsonObject object, String key, String fallback) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? fallback : object.get(key).getAsString();
    }

    /**
     * Sends a GET when body is null and a JSON POST otherwise, adding a bearer token when
     * ApiClient provides one. The body is parsed before the status check so the server's error
     * field becomes the exception message. Every failure, including a non-object body, is rethrown
     * as IllegalStateException.
     */
    private static JsonObject requestJson(String path, JsonObject body) {
        try {
            java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(java.net.URI.create(ApiClient.base() + path))
                    .timeout(java.time.Duration.ofSeconds(5));
            String token = ApiClient.authToken();
            if (token != null) builder.header("Authorization", "Bearer " + token);
            if (body != null) builder.header("Content-Type", "application/json").POST(java.net.http.HttpRequest.BodyPublishers.ofString(body.toString()));
            java.net.http.HttpResponse<String> response = HTTP.send(builder.build(), java.net.http.HttpResponse.BodyHandlers.ofString());
            JsonObject object = com.google.gson.JsonParser.parseString(response.body()).getAsJsonObject();
            if (response.statusCode() >= 400) throw new IllegalStateException(stringOr(object, "error", "Sunucu hatası"));
            return object;
        } catch (Exception exception) {
            throw new IllegalStateException(exception.getMessage(), exception);
        }
    }

    /**
     * Closing returns to the parent screen passed to the constructor.
     */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
