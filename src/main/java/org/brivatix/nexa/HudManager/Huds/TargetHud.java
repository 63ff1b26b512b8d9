/*
 * Draws a panel for one remembered combat target: name, distance, health text, a health bar with a
 * slower trailing layer and an absorption strip, and up to six item stacks. A static weak
 * reference and a timestamp, set through setCombatTarget, carry the target between frames and
 * between callers, and render also feeds them from client.field_1692 when acceptsTarget passes.
 * Each frame render measures the elapsed time and eases fade, animatedHp and ghostHp toward their
 * goals with exponential smoothing. It then lays rows out top to bottom in the same order
 * getHeight sums their heights. While a HudEditorScreen is open, fixed preview values replace the
 * target.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_742;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public class TargetHud extends HudElement {

    /**
     * Each toggle pairs a config key with its label and the value used when the config holds none;
     * isOptionOn takes defaults from here.
     */
    @Environment(EnvType.CLIENT)
    public record Option(String key, String label, boolean defaultValue) {}

    public static final List<Option> OPTIONS = List.of(
            new Option("showName", "Hedefin İsmi", true),
            new Option("showHead", "Oyuncu Portresi", true),
            new Option("showHatLayer", "Skin Başlık Katmanı", true),
            new Option("showHealthNumber", "Canı Sayı Olarak Göster", true),
            new Option("healthInHearts", "Can Birimi: Kalp (Kapalı: HP)", true),
            new Option("showMaxHealth", "Maksimum Canı Göster", true),
            new Option("showHealthPercent", "Can Yüzdesi", false),
            new Option("showHealthBar", "Can Çubuğu", true),
            new Option("smoothHealth", "Yumuşak Can Animasyonu", true),
            new Option("damageTrail", "Gecikmeli Hasar İzi", true),
            new Option("dynamicHealthColor", "Cana Göre Çubuk Rengi", true),
            new Option("showAbsorption", "Emilim / Altın Kalpler", true),
            new Option("showDistance", "Hedef Mesafesi", true),
            new Option("showArmor", "Zırh Eşyaları", true),
            new Option("showMainHand", "Ana Eldeki Eşya", true),
            new Option("showOffhand", "İkinci Eldeki Eşya", true),
            new Option("showItemCount", "Eşya Adetleri", true),
            new Option("showDurability", "Eşya Dayanıklılık Çubuğu", true),
            new Option("playersOnly", "Yalnızca Oyuncuları Göster", false),
            new Option("requireLineOfSight", "Görüş Dışındaki Hedefi Gizle", false));

    /**
     * Static, so every instance and setCombatTarget share one target; the weak reference does not
     * keep the target alive, and get() may return null once it is cleared or collected.
     */
    private static WeakReference<class_1309> targetReference = new WeakReference<>(null);
    /**
     * System.nanoTime() of the last setCombatTarget call; render compares it with the retention
     * window.
     */
    private static long lastTargetTime;

    /**
     * Identity the animation values belong to; when it changes, animatedHp and ghostHp reset to
     * the current health so the bar does not sweep over from the previous target's value.
     */
    private UUID renderedTarget;
    private float animatedHp;
    private float ghostHp;
    /**
     * Panel opacity from 0 to 1, eased toward 1 while the target is active and toward 0 otherwise.
     */
    private float fade;
    /**
     * Zero means no frame has been drawn yet, for which render assumes a 1/60 s step.
     */
    private long lastFrame;
    /**
     * Line-of-sight results are cached per target for 100 ms so the sight check does not run on
     * every call.
     */
    private long visibilityAt;
    private WeakReference<class_1309> visibilityTarget = new WeakReference<>(null);
    private boolean visible;
    /**
     * Scratch buffer for collectEquipment, sized for the most it can add: main hand, four armor
     * slots and offhand; render nulls each used slot after drawing it.
     */
    private final class_1799[] equipment = new class_1799[6];

    /**
     * Queried in this order, which matches PREVIEW indices 1 to 4.
     */
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
    /**
     * Index 0 stands in for the main hand, 1 to 4 for ARMOR and 5 for the offhand, as
     * collectEquipment reads them; the last stack has count 64, so the count label appears in the
     * editor.
     */
    private static final List<class_1799> PREVIEW = List.of(
            new class_1799(class_1802.field_8802), new class_1799(class_1802.field_22027),
            new class_1799(class_1802.field_22028), new class_1799(class_1802.field_22029),
            new class_1799(class_1802.field_22030), new class_1799(class_1802.field_8463, 64));
    /**
     * Fixed id for the preview, so renderedTarget notices a switch between the preview and a real
     * target.
     */
    private static final UUID PREVIEW_ID = new UUID(0L, 0L);

    public TargetHud() {
        this.id = "target_hud";
        this.name = "Hedef Bilgisi";
        this.description = "Can, kalp, mesafe ve ekipman. Değerler sunucunun gönderdiği bilgilere bağlıdır.";
        this.x = 200;
        this.y = 120;
        this.enabled = true;
        this.bgOpacity = 0.9f;
        this.icon = new class_2960("nexa", "textures/gui/modcard/player_icon.png");
    }

    /**
     * Keys missing from OPTIONS yield false without reading the config.
     */
    private boolean isOptionOn(String key) {
        for (Option option : OPTIONS) {
            if (option.key.equals(key)) return getConfig().getBool(key, option.defaultValue);
        }
        return false;
    }

    private boolean showsHealthText() {
        return isOptionOn("showHealthNumber") || isOptionOn("showHealthPercent") || isOptionOn("showAbsorption");
    }

    private boolean showsEquipment() {
        return isOptionOn("showArmor") || isOptionOn("showMainHand") || isOptionOn("showOffhand");
    }

    @Override
    public int getWidth() {
        return class_3532.method_15340(getConfig().getInt("panelWidth", 224), 180, 300);
    }

    @Override
    public int getHeight() {
        // Starts from 16 of padding and adds each row's height as render advances y: 13 for name
        // and distance, 12 for health text, 10 for the bar, 20 for items. With the head shown the
        // minimum is 52, enough for the 36-pixel portrait drawn at 8; for example the name row
        // alone gives 29, which is raised to 52.
        int height = 16;
        if (isOptionOn("showName") || isOptionOn("showDistance")) height += 13;
        if (showsHealthText()) height += 12;
        if (isOptionOn("showHealthBar")) height += 10;
        if (showsEquipment()) height += 20;
        return Math.max(height, isOptionOn("showHead") ? 52 : 24);
    }

    /** Replaces NaN and infinite values with the given fallback. */
    private static float finiteOr(float value, float fallback) {
        return Float.isFinite(value) ? value : fallback;
    }

    /**
     * Ignores null, targets failing method_5805 and the local player. A new reference is made only
     * when the target changes, but every call refreshes the timestamp and so extends the retention
     * window.
     */
    public static void setCombatTarget(class_1309 target) {
        class_310 client = class_310.method_1551();
        if (target == null || !target.method_5805() || target == client.field_1724) return;
        if (targetReference.get() != target) targetReference = new WeakReference<>(target);
        lastTargetTime = System.nanoTime();
    }

    /**
     * Rejects null, the local player, targets failing method_5805 or method_31481, targets in a
     * world other than client.field_1687, non-players when playersOnly is on, and any call made
     * with no local player.
     */
    public boolean acceptsTarget(class_1309 target) {
        class_310 client = class_310.method_1551();
        if (target == null || target == client.field_1724 || !target.method_5805() || target.method_31481()
                || target.method_37908() != client.field_1687 || (isOptionOn("playersOnly") && !(target instanceof class_1657))
                || client.field_1724 == null) return false;

        // Default 32, kept between 1 and 64 by the bounds passed to method_15340.
        int maxDistance = class_3532.method_15340(getConfig().getInt("maxDistance", 32), 1, 64);
        if (client.field_1724.method_5739(target) > maxDistance) return false;

        if (isOptionOn("requireLineOfSight")) {
            long now = System.nanoTime();
            // Sight is rechecked only for a new target or a result older than 100 ms; otherwise
            // the cached flag is reused, so a target that has just moved out of sight may still
            // pass for up to 100 ms.
            if (visibilityTarget.get() != target || now - visibilityAt > 100_000_000L) {
                visibilityTarget = new WeakReference<>(target);
                visibilityAt = now;
                visible = client.field_1724.method_6057(target);
            }
            if (!visible) return false;
        }
        return true;
    }

    private String formatHealth(float value) {
        // The healthDecimals config sets 0 to 2 places, and Locale.ROOT keeps a dot separator:
        // 14.5 gives "14.5" with one place and "15" with none.
        int decimals = class_3532.method_15340(getConfig().getInt("healthDecimals", 1), 0, 2);
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    /** Formats HP as either points or hearts; health and max health fall back to safe values when not finite. */
    public String healthText(float hp, float maxHp, float absorption) {
        hp = Math.max(0f, finiteOr(hp, 0f));
        maxHp = Math.max(1f, finiteOr(maxHp, 20f));
        float divisor = isOptionOn("healthInHearts") ? 2f : 1f;
        StringBuilder out = new StringBuilder();
        if (isOptionOn("showHealthNumber")) {
            out.append(formatHealth(hp / divisor));
            if (isOptionOn("showMaxHealth")) out.append(" / ").append(formatHealth(maxHp / divisor));
            out.append(isOptionOn("healthInHearts") ? " ♥" : " HP");
        }
        if (isOptionOn("showHealthPercent")) {
            if (!out.isEmpty()) out.append(" · ");
            // The ratio hp/maxHp is bounded to 0..1 before rounding, so overheal still shows 100%;
            // 14.5 of 20 shows 73%.
            out.append(Math.round(class_3532.method_15363(hp / maxHp, 0f, 1f) * 100f)).append('%');
        }
        if (isOptionOn("showAbsorption") && Float.isFinite(absorption) && absorption > 0f) {
            if (!out.isEmpty()) out.append("  ");
            out.append('+').append(formatHealth(absorption / divisor)).append(isOptionOn("healthInHearts") ? " ♥" : " HP");
        }
        return out.toString();
    }

    private int withFadeAlpha(int rgb) {
        // The input's own alpha is discarded and replaced by fade scaled to 255, never below 5:
        // 0xFF333333 at fade 0.5 becomes 0x7F333333.
        int alpha = Math.max(5, Math.min(255, (int) (fade * 255f)));
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Fills equipment from index 0 in main hand, armor, offhand order, skips stacks for which
     * method_7960 is true, and returns how many it stored. In preview it reads only PREVIEW, so
     * target may be null.
     */
    private int collectEquipment(class_1309 target, boolean preview) {
        int count = 0;
        if (isOptionOn("showMainHand")) {
            class_1799 stack = preview ? PREVIEW.get(0) : target.method_6047();
            if (!stack.method_7960()) equipment[count++] = stack;
        }
        if (isOptionOn("showArmor")) {
            for (int i = 0; i < ARMOR.length; i++) {
                class_1799 stack = preview ? PREVIEW.get(i + 1) : target.method_6118(ARMOR[i]);
                if (!stack.method_7960()) equipment[count++] = stack;
            }
        }
        if (isOptionOn("showOffhand")) {
            class_1799 stack = preview ? PREVIEW.get(5) : target.method_6079();
            if (!stack.method_7960()) equipment[count++] = stack;
        }
        return count;
    }

    @Override
    public void render(class_332 ctx, float delta) {
        class_310 client = class_310.method_1551();
        boolean preview = client.field_1755 instanceof HudEditorScreen;
        long now = System.nanoTime();
        // When client.field_1692 is a class_1309 that passes acceptsTarget, it becomes the target;
        // because this runs every frame, lastTargetTime stays fresh for as long as it remains
        // there.
        if (!preview && client.field_1692 instanceof class_1309 living && acceptsTarget(living)) {
            setCombatTarget(living);
        }

        class_1309 target = targetReference.get();
        // A target left in another world is dropped and the panel hidden at once, with no
        // fade-out.
        if (!preview && target != null && target.method_37908() != client.field_1687) {
            targetReference.clear();
            fade = 0f;
            return;
        }
        // Frame time in seconds, capped at 0.25 so a long pause does not make the animations jump.
        double dt = lastFrame == 0 ? 1 / 60.0 : Math.min(0.25, (now - lastFrame) / 1_000_000_000.0);
        lastFrame = now;
        int retention = class_3532.method_15340(getConfig().getInt("retentionSeconds", 4), 1, 10);
        // acceptsTarget(null) is false, so a cleared or collected target counts as inactive;
        // retention defaults to 4 s within bounds of 1 to 10.
        boolean active = preview || (acceptsTarget(target) && now - lastTargetTime < retention * 1_000_000_000L);
        // Each frame closes 1 - e^(-12·dt) of the gap, about 18% at 60 fps; after a quarter second
        // roughly 95% of the change is done.
        fade = preview ? 1f : (float) (fade + ((active ? 1f : 0f) - fade) * (1.0 - Math.exp(-dt * 12.0)));
        // Below 0.025 the panel counts as gone, and the reference is dropped so a later target
        // starts fresh; in preview fade is pinned to 1.
        if (fade < 0.025f) {
            targetReference.clear();
            return;
        }
        // Reached while a collected target is still fading out; nothing is drawn during that time.
        if (!preview && target == null) return;

        // Non-finite values fall back as in healthText; the preview uses a fixed 14.5 of 20 with 2
        // absorption.
        float maxHp = preview ? 20f : Math.max(1f, finiteOr(target.method_6063(), 20f));
        float hp = preview ? 14.5f : Math.max(0f, finiteOr(target.method_6032(), 0f));
        float absorb = preview ? 2f : Math.max(0f, finiteOr(target.method_6067(), 0f));
        UUID targetId = preview ? PREVIEW_ID : target.method_5667();
        if (!targetId.equals(renderedTarget)) {
            renderedTarget = targetId;
            animatedHp = hp;
            ghostHp = hp;
        }
        // At rate 14 the main bar closes about 21% of the gap per frame at 60 fps, against about
        // 6% for the trail at rate 4.
        if (isOptionOn("smoothHealth")) animatedHp += (hp - animatedHp) * (float) (1.0 - Math.exp(-dt * 14.0));
        else animatedHp = hp;
        // The trail layer follows the current health more slowly than the main bar;
        // when the setting is off it snaps to the current health.
        if (isOptionOn("damageTrail")) ghostHp += (hp - ghostHp) * (float) (1.0 - Math.exp(-dt * 4.0));
        else ghostHp = hp;

        int w = getWidth();
        int h = getHeight();
        // Text and bars start right of the portrait when it is shown; the right margin is 9 either
        // way, which fixes contentW.
        int left = isOptionOn("showHead") ? 52 : 9;
        int y = 8;
        int contentW = w - left - 9;

        if (backgroundEnabled) {
            // Fade is multiplied by bgOpacity, so the default 0.9 at full fade gives alpha 229.
            int backgroundAlpha = Math.max(0, Math.min(255, (int) (fade * bgOpacity * 255f)));
            UiRenderer.rounded(ctx, 0, 0, w, h, 5, (backgroundAlpha << 24) | 0x080808);
            UiRenderer.roundedBorder(ctx, 0, 0, w, h, 5, withFadeAlpha(0xFF333333), 0);
        }

        if (isOptionOn("showHead")) {
            ctx.method_25294(7, 7, 45, 45, withFadeAlpha(0xFF171717));
            // The skin comes from the target when it is a class_742, or in preview from the local
            // player; any other target shows the first character of its name instead.
            class_2960 skin = target instanceof class_742 player ? player.method_3117()
                    : preview && client.field_1724 != null ? client.field_1724.method_3117() : null;
            if (skin != null) {
                // The tint is set to fade for the portrait and reset afterwards so later draws are
                // not left tinted.
                ctx.method_51422(1f, 1f, 1f, fade);
                ctx.method_25293(skin, 8, 8, 36, 36, 8f, 8f, 8, 8, 64, 64);
                // Same size and target area as the first draw but a texture offset of 40 instead
                // of 8, so it lands on top of it.
                if (isOptionOn("showHatLayer")) ctx.method_25293(skin, 8, 8, 36, 36, 40f, 8f, 8, 8, 64, 64);
                ctx.method_51422(1f, 1f, 1f, 1f);
            } else {
                String initials = preview ? "N" : target.method_5477().getString();
                if (!initials.isEmpty()) ctx.method_51433(client.field_1772, initials.substring(0, 1), 22, 22, withFadeAlpha(textColor), textShadow);
            }
        }

        if (isOptionOn("showName") || isOptionOn("showDistance")) {
            // The distance is built first because its width plus a 10-pixel gap is taken away from
            // the space the name is trimmed to.
            String distance = isOptionOn("showDistance")
                    ? String.format(Locale.ROOT, "%.1f m", preview ? 4.2 : client.field_1724.method_5739(target)) : "";
            int distanceW = client.field_1772.method_1727(distance);
            if (isOptionOn("showName")) {
                String name = preview ? "RakipOyuncu" : target.method_5477().getString();
                ctx.method_51433(client.field_1772, client.field_1772.method_27523(name, Math.max(0, contentW - (distance.isEmpty() ? 0 : distanceW + 10))), left, y, withFadeAlpha(getActiveColor()), textShadow);
            }
            if (!distance.isEmpty()) {
                // Right-aligned against the same 9-pixel margin the bar ends at.
                ctx.method_51433(client.field_1772, distance, w - 9 - distanceW, y, withFadeAlpha(0xFF9A9A9A), textShadow);
            }
            y += 13;
        }

        if (showsHealthText()) {
            String value = healthText(hp, maxHp, absorb);
            ctx.method_51433(client.field_1772, client.field_1772.method_27523(value, contentW), left, y, withFadeAlpha(0xFFE2E2E2), textShadow);
            y += 12;
        }

        if (isOptionOn("showHealthBar")) {
            // Layers are drawn back to front: track, trail, main bar, then a 2-pixel absorption
            // strip below the 5-pixel bar. Each width is a ratio to maxHp bounded to 0..1 times
            // contentW, so absorption at or above maxHp fills the strip.
            ctx.method_25294(left, y, w - 9, y + 5, withFadeAlpha(0xFF252525));
            if (isOptionOn("damageTrail")) {
                ctx.method_25294(left, y, left + Math.round(class_3532.method_15363(ghostHp / maxHp, 0f, 1f) * contentW), y + 5, withFadeAlpha(0xFFD0A36A));
            }
            int color = getConfig().getInt("healthColor", 0xFF67B28B);
            if (isOptionOn("dynamicHealthColor")) {
                // This overrides the healthColor config value: above half health is green, above a
                // quarter amber, otherwise red; 14.5 of 20 is 0.725 and shows green.
                color = hp / maxHp > 0.5f ? 0xFF67B28B : hp / maxHp > 0.25f ? 0xFFD4AA63 : 0xFFE06E70;
            }
            ctx.method_25294(left, y, left + Math.round(class_3532.method_15363(animatedHp / maxHp, 0f, 1f) * contentW), y + 5, withFadeAlpha(color));
            if (isOptionOn("showAbsorption") && absorb > 0f) {
                ctx.method_25294(left, y + 5, left + Math.round(class_3532.method_15363(absorb / maxHp, 0f, 1f) * contentW), y + 7, withFadeAlpha(0xFFE5C26C));
            }
            y += 10;
        }

        if (showsEquipment()) {
            // Slots are 18 pixels apart; six stacks span 108, which fits because contentW is at
            // least 119 (width 180 minus 52 and 9).
            int count = collectEquipment(target, preview);
            for (int i = 0; i < count; i++) {
                class_1799 stack = equipment[i];
                int slotX = left + i * 18;
                ctx.method_51427(stack, slotX, y);
                // The overlays are drawn inside a pushed matrix shifted by 200 on z so they sit
                // above the item icon, and the matrix is popped afterwards.
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(0f, 0f, 200f);
                if (isOptionOn("showDurability") && stack.method_31578()) {
                    ctx.method_25294(slotX + 2, y + 13, slotX + 15, y + 15, withFadeAlpha(0xFF000000));
                    // A black 13-by-2 backdrop with a 1-pixel bar whose width and color come from
                    // the stack.
                    ctx.method_25294(slotX + 2, y + 13, slotX + 2 + stack.method_31579(), y + 14, withFadeAlpha(stack.method_31580()));
                }
                if (isOptionOn("showItemCount") && stack.method_7947() > 1) {
                    String amount = Integer.toString(stack.method_7947());
                    ctx.method_51433(client.field_1772, amount, slotX + 17 - client.field_1772.method_1727(amount), y + 9, withFadeAlpha(0xFFFFFFFF), textShadow);
                }
                ctx.method_51448().method_22909();
                // Clears the slot so the shared buffer holds no stack between frames.
                equipment[i] = null;
            }
        }
    }
}
