package org.brivatix.nexa;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import standin.ApiServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Opens screens on the stand-in client and presses their buttons by the label a player reads. */
public final class TestScreens {
    private TestScreens() {
    }

    /** Opens {@code screen} as the game would and returns the screen now open. */
    public static class_437 open(class_437 screen) {
        class_310 client = TestClient.get();
        client.method_1507(screen);
        // The open screen is returned, which may differ from the argument.
        return client.field_1755;
    }

    /** The text one frame of the screen draws (a frame also places widgets laid out while drawing). */
    public static List<class_332.DrawnText> draw(class_437 screen) {
        class_332 context = new class_332(TestClient.get());
        screen.method_25394(context, 0, 0, 1.0f);
        return context.texts;
    }

    /** The strings of {@link #draw}. */
    public static List<String> texts(class_437 screen) {
        return draw(screen).stream().map(class_332.DrawnText::text).toList();
    }

    /** Types {@code text} into the focused field as a player would, a client tick after each key. */
    public static void type(class_437 screen, String text) {
        for (char c : text.toCharArray()) {
            // Fails when no focused element took the character.
            assertTrue(screen.method_25400(c, 0), "not focused");
            // One tick per key, so screens that react on a tick see each character.
            screen.method_25393();
        }
    }

    /** The button whose text is {@code label}, also on the cards of the screen's lists. */
    public static class_339 button(class_437 screen, String label) {
        return widgets(screen).stream().filter(w -> w.method_25369().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    /** Every widget of the screen, the cards' own included (a frame places the cards first). */
    public static List<class_339> widgets(class_437 screen) {
        // Lists place their cards while drawing, so one frame is drawn first whenever the screen
        // has a list.
        if (screen.method_25396().stream().anyMatch(c -> c instanceof class_350)) draw(screen);
        List<class_339> out = new ArrayList<>();
        collect(screen.method_25396(), out);
        return out;
    }

    private static void collect(List<? extends class_364> elements, List<class_339> out) {
        for (class_364 element : elements) {
            if (element instanceof class_339 widget) out.add(widget);
            // Each list entry must be a class_4265.class_4266; any other entry fails the cast.
            if (element instanceof class_350<?> list) list.method_25396().forEach(e -> collect(((class_4265.class_4266<?>) e).method_25396(), out));
        }
    }

    /** Clicks the button {@code label} on the list card titled {@code card}, scrolling the list until it shows it. */
    public static void press(class_437 screen, String card, String label) {
        double x = screen.field_22789 / 2.0, y = screen.field_22790 / 2.0;
        // First scroll far up (100), then step down one notch per try, for at most 40 tries.
        screen.method_25401(x, y, 100);
        for (int i = 0; i < 40; i++, screen.method_25401(x, y, -1)) {
            draw(screen);
            for (class_364 child : screen.method_25396()) {
                if (!(child instanceof class_350<?> list)) continue;
                for (Object entry : list.method_25396()) {
                    List<class_339> row = new ArrayList<>();
                    collect(((class_4265.class_4266<?>) entry).method_25396(), row);
                    // A card is identified by the label of its first widget.
                    if (row.isEmpty() || !row.get(0).method_25369().getString().equals(card)) continue;
                    // The card was found, so a missing label fails here rather than scrolling on.
                    class_339 button = row.stream().filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
                    int bx = button.method_46426() + 2, by = button.method_46427() + 2;
                    // Both the list and the entry must contain the point, so a card scrolled
                    // partly out of view is not clicked.
                    if (list.method_25405(bx, by) && ((class_364) entry).method_25405(bx, by)) {
                        click(screen, button);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no card " + card);
    }

    /** Clicks the button whose text is {@code label}, scrolling the screen until it can be clicked. */
    public static void press(class_437 screen, String label) {
        class_339 button = button(screen, label);
        // Scrolls until the button's flag is set, for at most 40 steps. It then clicks regardless,
        // and click() asserts the hit.
        for (int i = 0; i < 40 && !button.field_22763; i++) screen.method_25401(screen.field_22789 / 2.0, screen.field_22790 / 2.0, -1);
        click(screen, button);
    }

    /** Clicks the switch drawn on the row of the text {@code label} (switches that show no label of their own). */
    public static void toggle(class_437 screen, String label) {
        class_332.DrawnText text = draw(screen).stream().filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no label " + label));
        // The nearest widget to the right of the label, within 3 px vertically.
        class_339 button = screen.method_25396().stream()
                .filter(c -> c instanceof class_339 w && w.method_46426() > text.x() && Math.abs(w.method_46427() - text.y()) <= 3)
                .map(c -> (class_339) c).min(Comparator.comparingInt(class_339::method_46426)).orElseThrow();
        click(screen, button);
    }

    /** Clicks where the screen draws {@code text} (for rows drawn by the screen itself, not widgets). */
    public static void clickText(class_437 screen, String text) {
        class_332.DrawnText at = draw(screen).stream().filter(t -> t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no text " + text));
        // One pixel inside where the text starts.
        assertTrue(screen.method_25402(at.x() + 1, at.y() + 1, 0), "click missed");
    }

    private static void click(class_437 screen, class_339 button) {
        // Two pixels inside the button's top-left corner.
        assertTrue(screen.method_25402(button.method_46426() + 2, button.method_46427() + 2, 0), "click missed");
    }

    /** Runs the client's queued tasks until {@code done} holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms, running the client's queued tasks between checks; fails after 10 s.
        for (long until = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < until, "timed out");
            TestClient.get().runTasks();
        }
    }

    /** The Nexa service stand-in on a free loopback port, the client pointed at it and signed in as Tester. */
    public static ApiServer service(Path sponsors) throws Exception {
        // Port 0 lets the server pick a free port.
        ApiServer api = ApiServer.start(0, sponsors);
        System.setProperty("nexa.qa", "true");
        System.setProperty("nexa.qa.api", api.baseUrl());
        Path session = TestClient.get().field_1697.toPath().resolve("nexa/auth-session.json");
        Files.createDirectories(session.getParent());
        // The session expires one hour after now (3,600,000 ms); the token is the username.
        Files.writeString(session, "{\"username\":\"Tester\",\"token\":\"Tester\",\"expiresAt\":" + (System.currentTimeMillis() + 3_600_000) + "}");
        return api;
    }

    /** A JSON file under the game dir. */
    public static JsonObject json(String path) throws Exception {
        return JsonParser.parseString(Files.readString(TestClient.get().field_1697.toPath().resolve(path))).getAsJsonObject();
    }
}
