/*
 * A screen that reads the daily-reward state from DailyReward.load() each time method_25426 runs,
 * lays out one centred panel, and adds a back button beside it. Each frame draws the coin total,
 * the streak line and two task rows from that state. Closing returns to the screen that opened it.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.DailyReward;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

/** Günlük ödül serisinden çıkan görevler ve biriken Nexa Coin puanı. */
@Environment(EnvType.CLIENT)
public final class TasksScreen extends class_437 {
    private final class_437 parent;
    private DailyReward reward;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public TasksScreen(class_437 parent) {
        super(class_2561.method_43470("Görevler"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        reward = DailyReward.load();
        // Panel width is capped at 420 with an 18 px margin on each side: a 300 px window gives
        // 264 wide at x = (300 - 264) / 2 = 18. The height works the same way, capped at 220 with
        // 38 px kept in total.
        panelW = Math.min(420, field_22789 - 36);
        panelH = Math.min(220, field_22790 - 38);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        // The 21 px button sits 27 px left of the panel, leaving a 6 px gap.
        method_37063(new StyledButton(panelX - 27, panelY, 21, 21, class_2561.method_43470("Geri"), button -> method_25419()).icon(UiIcons.Icon.BACK).warm());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        UiRenderer.background(graphics, field_22789, field_22790);
        graphics.method_25294(0, 0, field_22789, field_22790, 0x9804080C);
        // The panel and the widgets drawn by super.method_25394 stay between beginLayer and
        // endLayer.
        UiRenderer.beginLayer(graphics);
        UiRenderer.roundedBorder(graphics, panelX, panelY, panelW, panelH, 6, 0xFF242B30, 0xF40D1014);
        UiIcons.draw(graphics, UiIcons.Icon.STAR, panelX + 16, panelY + 14, 12, 0xFFFFD16D);
        graphics.method_51433(field_22793, "Nexa Coin: " + reward.points, panelX + 34, panelY + 16, 0xFFFFD16D, true);
        // The best value takes the larger of bestStreak and streak, so a current streak past the
        // stored best still shows as the best.
        graphics.method_51433(field_22793, "Seri: " + reward.streak + " gün · En yüksek: " + Math.max(reward.bestStreak, reward.streak), panelX + 16, panelY + 36, 0xFF8EDCE5, false);
        boolean today = reward.claimedToday();
        // Progress counts today only once it has been claimed: with nextDay() at 4, an unclaimed
        // day shows 3 / 7 and a claimed one 4 / 7.
        int week = today ? reward.nextDay() : reward.nextDay() - 1;
        // Before claiming, the detail shows the points for nextDay().
        task(graphics, panelY + 62, "Bugünün ödülünü al", today ? "Tamamlandı" : "+" + reward.rewardForDay(reward.nextDay()) + " puan", today);
        task(graphics, panelY + 98, "7 günlük seriyi tamamla · " + week + " / 7",
                reward.bonusCapeUnlocked ? "NEXA pelerini açıldı" : "Ödül: özel NEXA pelerini", reward.bonusCapeUnlocked);
        graphics.method_51433(field_22793, "Ödülleri günlük ödül ekranından alabilirsin.", panelX + 16, panelY + panelH - 22, 0xFF8B989F, false);
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    /**
     * A 30 px tall row inset 14 px from the panel sides; done rows change their border, fill and
     * detail colours and gain a check icon.
     */
    private void task(class_332 graphics, int y, String title, String detail, boolean done) {
        UiRenderer.roundedBorder(graphics, panelX + 14, y, panelW - 28, 30, 5, done ? 0xFF66DBE6 : 0xFF242B30, done ? 0xFF17262D : 0xFF101419);
        if (done) UiIcons.draw(graphics, UiIcons.Icon.CHECK, panelX + 22, y + 9, 12, 0xFF8DE7EB);
        graphics.method_51433(field_22793, title, panelX + 40, y + 5, 0xFFE4E9EA, true);
        graphics.method_51433(field_22793, detail, panelX + 40, y + 17, done ? 0xFF8DE7EB : 0xFF94A0A5, false);
    }

    @Override
    public void method_25419() {
        // Goes back to the parent screen rather than leaving the menus.
        field_22787.method_1507(parent);
    }
}
