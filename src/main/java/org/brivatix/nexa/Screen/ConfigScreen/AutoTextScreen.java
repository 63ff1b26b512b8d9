/*
 * Edits a list of shortcut entries, each pairing a command or chat text with a keyboard key or
 * mouse button, plus one master switch, all held in the shared AutoTextConfig instance.
 * method_25426 builds only the page of rows that starts at firstRow. Every handler writes straight
 * into the config, saves it and then calls method_25423 with the current client and size. Binding
 * takes two steps: a row's key button sets listeningIndex, and the next key press or mouse click
 * is stored in that entry and resets listeningIndex to -1.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.brivatix.nexa.Config.AutoTextConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.ToggleSwitch;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public class AutoTextScreen extends ModOptionsScreen {
    /**
     * Shared singleton: each handler changes its fields and calls save() at once, so no edit waits
     * for onSave.
     */
    private final AutoTextConfig config = AutoTextConfig.getInstance();
    /**
     * Index into config.entries of the row waiting for a key, or -1 when none is; the handlers
     * check it against the list size before use.
     */
    private int listeningIndex = -1;
    private final List<ThemedTextField> editBoxes = new ArrayList<>();
    private int firstRow;
    private int visibleRows;

    public AutoTextScreen(class_437 parent) { super(parent, "Komut Kısayolları", "Klavye veya fare tuşuyla komut ve sohbet mesajı gönder. Diğer kısayollar için kaydır."); }
    @Override protected void setupOptions() {}

    @Override
    protected void method_25426() {
        super.method_25426();
        editBoxes.clear();
        // Rows are 30 px apart after 154 px reserved, e.g. panelH 304 gives (304-154)/30 = 5 rows;
        // small panels still get 1.
        visibleRows = Math.max(1, (panelH - 154) / 30);
        // Clamps the top index to 0..size-visibleRows, e.g. 7 entries and 5 rows allow 0 to 2;
        // fewer entries than rows gives 0.
        firstRow = Math.max(0, Math.min(firstRow, Math.max(0, config.entries.size() - visibleRows)));
        method_37063(new ToggleSwitch(panelX + panelW - 48, panelY + 58, 32, 16, class_2561.method_43473(), config.enabled, false, b -> { config.enabled = ((ToggleSwitch)b).isEnabled(); config.save(); }));
        // The text field takes what the fixed parts leave: toggle 28, key button 100 and delete
        // 54, with 6 px gaps, end at contentX + editW + 202.
        int editW = panelW - 230;
        for (int row = 0; row < visibleRows && firstRow + row < config.entries.size(); row++) {
            int i = firstRow + row; var entry = config.entries.get(i); int y = panelY + 88 + row * 30;
            method_37063(new ToggleSwitch(contentX, y + 3, 28, 16, class_2561.method_43473(), entry.enabled, false, b -> { entry.enabled = ((ToggleSwitch)b).isEnabled(); config.save(); }));
            ThemedTextField box = new ThemedTextField(contentX + 36, y, editW, 20, class_2561.method_43470("Komut veya mesaj")); box.method_1880(256); box.method_1852(entry.command == null ? "" : entry.command); box.method_1863(v -> { entry.command = v; config.save(); }); editBoxes.add(box); method_37063(box);
            // Clicking the same row's button again sets listeningIndex back to -1, cancelling the
            // capture.
            method_37063(new StyledButton(contentX + 42 + editW, y, 100, 20, class_2561.method_43470(listeningIndex == i ? "Tuşa bas..." : entry.keyName == null ? "Atanmadı" : entry.keyName), b -> { listeningIndex = listeningIndex == i ? -1 : i; this.method_25423(this.field_22787, this.field_22789, this.field_22790); }).icon(null).warm());
            method_37063(new StyledButton(contentX + 148 + editW, y, 54, 20, class_2561.method_43470("Sil"), b -> { config.entries.remove(i); config.save(); this.method_25423(this.field_22787, this.field_22789, this.field_22790); }).icon(null).danger(true));
        }
        // New entries start enabled with keyCode -1, and firstRow jumps to the last page, e.g. 6
        // entries and 5 rows give firstRow 1.
        method_37063(new StyledButton(contentX, panelY + panelH - 60, 140, 22, class_2561.method_43470("Yeni Kısayol"), b -> { config.entries.add(new AutoTextConfig.AutoTextEntry("Kısayol", "/spawn", -1, "Atanmadı", true)); firstRow = Math.max(0, config.entries.size() - visibleRows); config.save(); this.method_25423(this.field_22787, this.field_22789, this.field_22790); }).icon(UiIcons.Icon.MODS).warm());
    }
    /**
     * Scrolls only over the list area and moves one row per event through signum, so amount 3.0
     * still lowers firstRow by one, within the same bounds as method_25426.
     */
    @Override public boolean method_25401(double mx,double my,double amount){ if(mx>=panelX&&mx<panelX+panelW&&my>=panelY+80&&my<panelY+panelH-65){ firstRow=Math.max(0,Math.min(Math.max(0,config.entries.size()-visibleRows),firstRow-(int)Math.signum(amount))); this.method_25423(this.field_22787,this.field_22789,this.field_22790); return true; } return super.method_25401(mx,my,amount); }
    // Mouse buttons are stored as key codes below -100 to keep them apart from keyboard keys
    @Override public boolean method_25402(double mx, double my, int button) { if (listeningIndex >= 0 && listeningIndex < config.entries.size()) { var entry = config.entries.get(listeningIndex); entry.keyCode = -100 - button; entry.keyName = getMouseName(button); listeningIndex = -1; config.save(); this.method_25423(this.field_22787, this.field_22789, this.field_22790); return true; } return super.method_25402(mx,my,button); }
    /**
     * Buttons 0 to 7 get fixed labels; any other number gets the generic label followed by that
     * number.
     */
    public static String getMouseName(int b) { return switch(b) { case 0 -> "Fare Sol (M1)"; case 1 -> "Fare Sağ (M2)"; case 2 -> "Fare Orta (M3)"; case 3 -> "Fare Yan 1 (M4)"; case 4 -> "Fare Yan 2 (M5)"; case 5 -> "Fare Tuşu 6 (M6)"; case 6 -> "Fare Tuşu 7 (M7)"; case 7 -> "Fare Tuşu 8 (M8)"; default -> "Fare Tuşu " + b; }; }
    /**
     * While listening, Backspace clears the binding to keyCode -1, Escape leaves it unchanged, and
     * any other key is stored under its GLFW name in upper case, or "KEY " plus the code when GLFW
     * gives no name, e.g. F5 gives "KEY 294". In all three cases the event returns true and is not
     * passed to super.
     */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) { if (listeningIndex >= 0 && listeningIndex < config.entries.size()) { var entry = config.entries.get(listeningIndex); if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { entry.keyCode = -1; entry.keyName = "YOK"; } else if (keyCode != GLFW.GLFW_KEY_ESCAPE) { entry.keyCode = keyCode; String n = GLFW.glfwGetKeyName(keyCode, scanCode); entry.keyName = (n == null || n.isEmpty()) ? "KEY " + keyCode : n.toUpperCase(); } listeningIndex = -1; config.save(); this.method_25423(this.field_22787,this.field_22789,this.field_22790); return true; } return super.method_25404(keyCode, scanCode, modifiers); }
    @Override protected void renderEditor(class_332 context,int mx,int my,float delta){ UiRenderer.text(context,"Kısayollar: "+config.entries.size(),contentX,panelY+62,0xFFB0B4B7); if(listeningIndex>=0) UiRenderer.text(context,"Bir klavye veya fare tuşuna bas. ESC: iptal",contentX+150,panelY+panelH-53,0xFFFFA65B);} 
    @Override protected void onSave() { config.save(); }
}
