/*
 * Shows a seven-day reward strip and a claim button for the state returned by DailyReward.load().
 * method_25426 reloads that state and stores the panel layout in fields, and method_25394 reads
 * those fields and the same reward object every frame. claimReward changes that object, then
 * updates the claim button and the status text that the next frame draws. Closing hands the parent
 * back to method_1507.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.DailyReward;
import org.brivatix.nexa.api.CosmeticTextures;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public final class DailyRewardScreen extends class_437 {
    /**
     * Drawn once on every day card, scaled from its full 1254 by 1254 source size.
     */
    private static final class_2960 STAR = new class_2960("nexa", "textures/gui/title/daily_star.png");
    private final class_437 parent;
    /**
     * Stays null until method_25426 runs, and method_25394 dereferences it without a check.
     */
    private DailyReward reward;
    private StyledButton claimButton;
    /**
     * An empty string means no status line is drawn.
     */
    private String status = "";
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public DailyRewardScreen(class_437 parent) {
        super(class_2561.method_43470("Günlük Ödüller"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        this.reward = DailyReward.load();
        // The panel keeps an 18 px margin on the sides and a 19 px margin top and bottom, up to
        // 740 by 360. For example, a 500 by 300 screen gives panelW 464, panelH 262, panelX 18 and
        // panelY 19.
        this.panelW = Math.min(740, this.field_22789 - 36);
        this.panelH = Math.min(360, this.field_22790 - 38);
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;
        // Placed to the left of the panel, leaving a 6 px gap before its edge.
        this.method_37063(new StyledButton(this.panelX - 27, this.panelY, 21, 21, class_2561.method_43470("Geri"), button -> this.method_25419()).icon(UiIcons.Icon.BACK).warm());
        // A third of the panel height, capped at 105; panelH 262 gives an offset of 87.
        int buttonY = this.panelY + Math.min(105, this.panelH / 3);
        // With panelW 464 the offset is 154, so the button is 296 wide and ends 14 px before the
        // panel's right edge.
        int claimOffset = Math.max(115, this.panelW / 3);
        this.claimButton = this.method_37063(new StyledButton(this.panelX + claimOffset, buttonY, this.panelW - claimOffset - 14, 29,
                class_2561.method_43470(reward.claimedToday() ? "Bugünün Ödülü Alındı" : "Günlük Ödülü Al"), button -> this.claimReward()).crimson(true));
        this.claimButton.field_22763 = !reward.claimedToday();
        this.method_37063(new StyledButton(this.panelX + this.panelW - 164, this.panelY + this.panelH - 38, 150, 25,
                class_2561.method_43470("Görevler / Nexa Coin"), button -> this.field_22787.method_1507(new TasksScreen(this))).icon(UiIcons.Icon.STAR).warm());
    }

    private void claimReward() {
        try {
            int claimed = this.reward.claim();
            // A claim worth zero or less plays no sound and leaves the status and the button
            // unchanged.
            if (claimed <= 0) {
                return;
            }
            this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_14709, 1.0F));
            this.status = "+" + claimed + " puan hesabına eklendi!";
            // The cape is equipped only when the bonus is unlocked and nextDay() reports 7 after
            // the claim.
            if (this.reward.bonusCapeUnlocked && this.reward.nextDay() == 7) {
                CosmeticTextures.equipCape("NEXA_PULSE");
                this.status = this.status + " Özel pelerin açıldı.";
            }
            this.claimButton.method_25355(class_2561.method_43470("Bugünün Ödülü Alındı"));
            this.claimButton.field_22763 = false;
        } catch (Exception exception) {
            this.status = "Ödül kaydedilemedi: " + exception.getMessage();
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (this.parent instanceof MainMenuScreen menu) {
            menu.renderBackdrop(graphics);
        } else {
            UiRenderer.background(graphics, this.field_22789, this.field_22790);
        }
        // A translucent dark overlay dims the backdrop behind the panel.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x9804080C);
        UiRenderer.beginLayer(graphics);
        UiRenderer.roundedBorder(graphics, this.panelX, this.panelY, this.panelW, this.panelH, 6, 0xFF242B30, 0xF40D1014);
        int gap = Math.max(3, this.panelW / 100);
        // Seven cards and six gaps fill the width inside 14 px margins. With panelW 464, the gap
        // is 4 and each card is (464 - 28 - 24) / 7 = 58 wide.
        int dayWidth = (this.panelW - 28 - gap * 6) / 7;
        int cardH = Math.min(70, this.panelH / 3);
        int cardY = this.panelY + 14;
        int nextDay = reward.nextDay();
        for (int day = 1; day <= 7; day++) {
            int cardX = this.panelX + 14 + (day - 1) * (dayWidth + gap);
            // Only the nextDay card is highlighted, and only while it is still unclaimed. Days
            // after nextDay are neither highlighted nor greyed.
            boolean isToday = day == nextDay && !reward.claimedToday();
            boolean isDone = day < nextDay || day == nextDay && reward.claimedToday();
            UiRenderer.roundedBorder(graphics, cardX, cardY, dayWidth, cardH, 5, isToday ? 0xFF66DBE6 : 0xFF242B30, isToday ? 0xFF17262D : 0xFF101419);
            // A 70 px card gives min(43, 50) = 43.
            int iconSize = Math.min(43, cardH - 20);
            TexturedButton.blitFull(graphics, STAR, cardX + (dayWidth - iconSize) / 2, cardY + 10, iconSize, iconSize, 1254, 1254);
            graphics.method_51433(this.field_22793, "+" + reward.rewardForDay(day), cardX + dayWidth - 22, cardY + 5, isDone ? 0xFF94A0A5 : 0xFFFFD16D, true);
            String label = "Gün " + day;
            graphics.method_51433(this.field_22793, label, cardX + dayWidth - this.field_22793.method_1727(label) - 5, cardY + cardH - 13, isDone ? 0xFF899397 : 0xFFE4E9EA, true);
        }
        int infoY = this.panelY + Math.min(114, this.panelH / 3) + 9;
        // The larger of the two values is shown, so a running streak that beats bestStreak appears
        // at once.
        graphics.method_51433(this.field_22793, "En yüksek seri: " + Math.max(reward.bestStreak, reward.streak), this.panelX + 22, infoY, 0xFFF1F4F4, true);
        graphics.method_51433(this.field_22793, "Toplam puan: " + reward.points, this.panelX + 22, infoY + 17, 0xFF8EDCE5, false);
        // This footer line is drawn only when the panel is taller than 220 px.
        if (this.panelH > 220) {
            graphics.method_51433(this.field_22793, "7. gün ödülü: özel NEXA pelerini", this.panelX + 22, this.panelY + this.panelH - 29, 0xFF8B989F, false);
        }
        if (!this.status.isEmpty()) {
            // The status line sits 16 px above the footer line.
            graphics.method_51433(this.field_22793, this.status, this.panelX + 22, this.panelY + this.panelH - 45, 0xFF8DE7EB, false);
        }
        // Widgets are drawn after the panel, so they appear on top of it inside the same layer.
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    /**
     * The back button also calls this method.
     */
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
