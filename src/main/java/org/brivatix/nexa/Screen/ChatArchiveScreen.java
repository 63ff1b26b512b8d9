/*
 * Shows a centred panel of this session's chat history from ChatHistory, narrowed by a search box
 * and an all/mentions switch, and copies a clicked entry to the system clipboard. Init lays out
 * the tab buttons, the search field and the card list, then fills the list. Typing or switching
 * tabs refills it through rebuildResults, which also sets the status line drawn at the panel's
 * bottom. Closing reopens the chat screen with the draft it was given.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;

/**
 * Searchable browser for chat messages and mentions; clicking an entry copies it.
 */
@Environment(EnvType.CLIENT)
public final class ChatArchiveScreen extends class_437 {
    /**
     * Unsent chat text held from construction; on close it is handed to a new chat screen so the
     * draft is not lost.
     */
    private final String draft;
    private class_342 search;
    private org.brivatix.nexa.Screen.Widget.CardList list;
    /**
     * Mentions-only filter. Both tab buttons flip it and re-run init, and the two selected(...)
     * calls read it to highlight the active tab.
     */
    private boolean mentions;
    /**
     * Kept in a field because init rebuilds the search box. It is written back into the new box,
     * so the query survives a tab switch or a resize.
     */
    private String query = "";
    private String status = "Mesaja tıklayarak kopyala. Geçmiş yalnız bu oturumda tutulur.";
    private int x, y, w, h;

    public ChatArchiveScreen(String draft) {
        super(class_2561.method_43470("Sohbet Arşivi"));
        this.draft = draft;
    }

    @Override
    protected void method_25426() {
        w = org.brivatix.nexa.Screen.Widget.UiRenderer.menuWidth(field_22789);
        h = org.brivatix.nexa.Screen.Widget.UiRenderer.menuHeight(field_22790);
        x = (field_22789 - w) / 2;
        y = org.brivatix.nexa.Screen.Widget.UiRenderer.menuTop(field_22790, h);
        method_37063(new org.brivatix.nexa.Screen.Widget.StyledButton(
                x, y - 30, 90, 22, class_2561.method_43470("Tümü"), b -> {
            mentions = false;
            // Re-running init rebuilds every widget, so the highlight moves to the new tab and the
            // list is refilled with the new filter.
            method_25423(this.field_22787, this.field_22789, this.field_22790);
        }).selected(!mentions).icon(org.brivatix.nexa.Screen.Widget.UiIcons.Icon.CHAT));
        method_37063(new org.brivatix.nexa.Screen.Widget.StyledButton(
                x + 96, y - 30, 116, 22, class_2561.method_43470("Bahsetmeler"), b -> {
            mentions = true;
            method_25423(this.field_22787, this.field_22789, this.field_22790);
        }).selected(mentions).icon(org.brivatix.nexa.Screen.Widget.UiIcons.Icon.STAR));
        method_37063(new org.brivatix.nexa.Screen.Widget.StyledButton(
                x + w - 70, y - 30, 70, 22, class_2561.method_43470("Geri"), b -> method_25419())
                .icon(org.brivatix.nexa.Screen.Widget.UiIcons.Icon.BACK));

        search = method_37063(new class_342(field_22793, x + 12, y + 38, w - 24, 22,
                class_2561.method_43470("Mesaj ara")));
        // Caps the query at 120 characters.
        search.method_1880(120);
        search.method_1852(query);
        search.method_47404(class_2561.method_43470("Mesajlarda ara…"));
        // The list must exist before the change listener is attached below, because the listener
        // calls rebuildResults, which clears and fills it.
        list = method_37063(new org.brivatix.nexa.Screen.Widget.CardList(
                this.field_22787, x + 12, w - 24, field_22790, y + 69, y + h - 35, 44));
        // The listener is attached after method_1852 has restored the query, so that restore does
        // not trigger a rebuild. The explicit rebuildResults call at the end of init does the
        // first fill instead.
        search.method_1863(text -> {
            query = text;
            rebuildResults();
        });
        method_48265(search);
        rebuildResults();
    }

    private void rebuildResults() {
        list.clear();
        // The current player name is passed along with the query and the mentions flag; the
        // matching itself happens in ChatHistory.
        var entries = org.brivatix.nexa.api.ChatHistory.search(
                query, mentions, this.field_22787.method_1548().method_1676());
        for (var entry : entries) {
            // The subtitle is the entry time, with a repeat count added only when repeats exceeds
            // 1. For example, repeats 3 gives the time followed by " · ×3", while repeats 1 gives
            // the time alone.
            list.add(entry.text(), entry.time() + (entry.repeats() > 1 ? " · ×" + entry.repeats() : ""),
                    org.brivatix.nexa.Screen.Widget.UiIcons.Icon.CHAT,
                    () -> copyMessage(entry.text()), () -> false);
        }
        // Status is reset on every rebuild, so a previous copy result is replaced whenever the
        // query or the tab changes.
        status = entries.isEmpty() ? "Bu aramada mesaj bulunamadı." : "Mesaja tıklayarak kopyala. Geçmiş yalnız bu oturumda tutulur.";
    }

    private void copyMessage(String text) {
        try {
            // Writes the clipboard, then reads it back. A mismatch is reported as the clipboard
            // being busy in another program, not as success.
            this.field_22787.field_1774.method_1455(text);
            status = text.equals(this.field_22787.field_1774.method_1460())
                    ? "Mesaj kopyalandı." : "Pano şu anda başka bir uygulamada kullanılıyor. Yeniden tıkla.";
        } catch (RuntimeException ignored) {
            status = "Pano kullanılamıyor. Kopyalamayı yeniden dene.";
        }
    }

    @Override
    public void method_25394(net.minecraft.class_332 graphics, int mouseX, int mouseY, float delta) {
        org.brivatix.nexa.Screen.Widget.UiRenderer.background(graphics, this.field_22789, this.field_22790);
        org.brivatix.nexa.Screen.Widget.UiRenderer.beginLayer(graphics);
        org.brivatix.nexa.Screen.Widget.UiRenderer.roundedBorder(graphics, x, y, w, h, 6, 0xFF303236, 0xFA0D0E10);
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics, "Sohbet Arşivi",
                x + 12, y + 14, 0xFFF3F3F3);
        // The status is trimmed to the panel's inner width so a long message stays inside the
        // border.
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics,
                org.brivatix.nexa.Screen.Widget.UiRenderer.fit(status, w - 24),
                x + 12, y + h - 22, 0xFF9CA0A6);
        // Widgets are drawn after the panel so they sit on top of it, and inside the
        // beginLayer/endLayer pair opened above.
        super.method_25394(graphics, mouseX, mouseY, delta);
        org.brivatix.nexa.Screen.Widget.UiRenderer.endLayer(graphics);
    }

    @Override
    public void method_25419() {
        // Instead of returning to a parent, closing opens a fresh chat screen prefilled with the
        // saved draft.
        this.field_22787.method_1507(new class_408(draft));
    }
}
