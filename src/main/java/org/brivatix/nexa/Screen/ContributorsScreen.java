/*
 * Shows the contributors page on top of ModOptionsScreen: the constructor passes the parent, title
 * and subtitle up, setupOptions registers three actions, and renderEditor draws six credit lines
 * inside the panel the superclass lays out.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_8219;

import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public final class ContributorsScreen extends ModOptionsScreen {
    public ContributorsScreen(class_437 parent) {
        super(parent, "Nexa · Katkıda Bulunanlar", "Oyunun senin dünyan. Bu istemciyi birlikte geliştiriyoruz.");
    }

    @Override
    protected void setupOptions() {
        addAction("Nexa Topluluğu", () -> class_156.method_668().method_670("https://community.example"));
        // Both of these actions pass this screen into the new screen as its parent.
        addAction("Hata Bildir / Öneri Gönder", () -> field_22787.method_1507(new FeedbackScreen(this)));
        addAction("Minecraft ve Üçüncü Taraf Lisansları", () ->
                field_22787.method_1507(new class_8219(this)));
    }

    @Override
    protected void renderEditor(class_332 context, int mouseX, int mouseY, float delta) {
        // Starts the text 200 pixels below panelY, or 118 pixels above the panel's bottom edge
        // when the panel is shorter than 318 pixels, so the six 15-pixel rows stay inside it.
        int y = panelY + Math.min(panelH - 118, 200);
        String[] lines = {
                "NEXA EKİBİ",
                "İstemci, launcher ve topluluk geliştirmesi",
                "BUG HUNTER & TOPLULUK",
                "Hata raporları, testler ve öneriler için teşekkürler.",
                "AÇIK KAYNAK",
                "Minecraft · Fabric · Fabric API ve kullanılan modlar"
        };
        for (int i = 0; i < lines.length; i++) {
            // Even indexes are headings drawn in orange and odd ones are descriptions in grey; fit
            // trims each line to the panel width minus 50.
            UiRenderer.text(context, UiRenderer.fit(lines[i], panelW - 50), panelX + 24, y + i * 15, i % 2 == 0 ? 0xFFFF7A18 : 0xFFC3CDD5);
        }
    }
}
