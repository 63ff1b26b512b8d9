/*
 * Imports profile JSON into Nexa presets from a typed path, a native file dialog, dropped files,
 * clipboard text or a seven-character share code, and uploads the active preset to get such a
 * code. Every route ends by setting status and success, which renderEditor draws under the
 * buttons. Dialog and network work runs on CompletableFuture threads and is applied back through
 * field_22787.execute; choosingFile and sharing stop a second dialog or request from starting
 * while one is pending. importedPaths ties each source file to its preset name, so importing the
 * same file again reuses that name.
 */
package org.brivatix.nexa.Screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.brivatix.nexa.Config.FeatherImporter;
import org.brivatix.nexa.Config.ProfileFiles;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.api.ServiceClient;

@Environment(EnvType.CLIENT)
public class ProfileImportScreen extends ModOptionsScreen {
    private ThemedTextField pathField;
    /**
     * Replaced by the outcome of every import, share or load attempt.
     */
    private String status = "JSON dosyası seç, sürükle veya profil kodunu panodan aktar.";
    /**
     * Picks the status colour in renderEditor: green after a successful operation, grey otherwise.
     */
    private boolean success;
    private boolean choosingFile;
    /**
     * Guards both shareProfile and loadCode, so only one service request runs at a time.
     */
    private boolean sharing;
    /**
     * Holds the last clipboard text imported as JSON, so the same text is not imported twice.
     */
    private String lastImported;
    /**
     * Keyed by the absolute, normalised source path; it lives as long as this screen object,
     * across re-layouts.
     */
    private final Map<String, String> importedPaths = new HashMap<>();
    private int left, top, width, height;

    public ProfileImportScreen(class_437 parent) {
        super(parent, "Profil Aktarımı",
                "Feather, Dawn veya Nexa JSON dosyalarını seç, sürükle veya kodunu panodan aktar.");
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // On the first layout the field starts at a default file under field_22787.field_1697; on
        // later layouts the typed text is saved before the field is rebuilt.
        String oldPath = pathField == null
                ? field_22787.field_1697.toPath().resolve("feather/configuration/profiles/robin.json").toString()
                : pathField.method_1882();
        // Copies the panel bounds set by the superclass layout, which is why super.method_25426()
        // has to run first.
        width = panelW; height = panelH; left = panelX; top = panelY;
        pathField = method_37063(new ThemedTextField(left + 20, top + 75, width - 40, 26,
                class_2561.method_43470("Profil JSON dosyası")));
        pathField.method_1880(1024);
        pathField.method_1852(oldPath);
        // Two columns with an 8-pixel gap inside 20-pixel margins; a 400-wide panel gives (400 -
        // 48) / 2 = 176 per button.
        int half = (width - 48) / 2;
        method_37063(new StyledButton(left + 20, top + 112, half, 26, class_2561.method_43470("Dosya Seç"),
                b -> chooseFile()).icon(UiIcons.Icon.FOLDER));
        method_37063(new StyledButton(left + 28 + half, top + 112, half, 26,
                class_2561.method_43470("Panodan Aktar"), b -> importFromClipboard()).icon(UiIcons.Icon.IMPORT));
        method_37063(new StyledButton(left + 20, top + 150, half, 26,
                class_2561.method_43470("Dosyayı Aktar"), b -> importFromPathField()).icon(UiIcons.Icon.IMPORT).crimson(true));
        method_37063(new StyledButton(left + 28 + half, top + 150, half, 26,
                class_2561.method_43470("Modlara Dön"), b -> method_25419()).icon(UiIcons.Icon.BACK));
        method_37063(new StyledButton(left + 20, top + 188, half, 26,
                class_2561.method_43470("Profil Kodu Oluştur"), b -> shareProfile()).icon(UiIcons.Icon.IMPORT));
        // Runs the same handler as the Panodan Aktar button, which already accepts a share code
        // from the clipboard.
        method_37063(new StyledButton(left + 28 + half, top + 188, half, 26,
                class_2561.method_43470("Kodu Yapıştır ve Aktar"), b -> importFromClipboard()).icon(UiIcons.Icon.IMPORT));
    }

    private void importFromPathField() {
        // a seven-character share code is loaded from the server instead of a file
        if (pathField.method_1882().trim().matches("(?i)[A-HJ-NP-Z2-9]{7}")) { loadCode(pathField.method_1882().trim()); return; }
        // Quotes are stripped so a pasted quoted path works; a path that cannot be parsed throws
        // here, while a missing file is reported by importPaths.
        try { importPaths(List.of(Path.of(pathField.method_1882().replace("\"", "").trim()))); }
        catch (Exception e) { success = false; status = "Geçerli bir dosya yolu gir"; }
    }

    private void chooseFile() {
        // The flag is cleared on the client thread once the dialog returns, so repeated clicks
        // open only one dialog.
        if (choosingFile) return;
        choosingFile = true;
        String oldPath = pathField.method_1882();
        // The dialog call blocks, so it runs on a pool thread, with multi-select on and the
        // current field text as the starting path.
        CompletableFuture.supplyAsync(() -> TinyFileDialogs.tinyfd_openFileDialog(
                "Feather / Dawn / Nexa profillerini seç", oldPath, null, "JSON profil dosyası", true))
                .whenComplete((selected, err) -> field_22787.execute(() -> {
                    choosingFile = false;
                    if (err != null) { status = "Dosya seçilemedi"; return; }
                    // A null result (cancelled) or a different current screen drops the selection
                    // without touching the field.
                    if (selected == null || field_22787.field_1755 != this) return;
                    pathField.method_1852(selected);
                    // Multiple selections come back joined by '|', so each part becomes its own
                    // path.
                    importPaths(java.util.Arrays.stream(selected.split("\\|")).map(Path::of).toList());
                }));
    }

    private void importPaths(List<Path> inputs) {
        List<Path> files = new java.util.ArrayList<>();
        List<String> errors = new java.util.ArrayList<>();
        int ok = 0;
        for (Path input : inputs) {
            // Directories expand to their regular .json files in sorted order; anything else is
            // queued as is and checked in the second loop.
            if (Files.isDirectory(input)) {
                try (var paths = Files.list(input)) { paths.filter(Files::isRegularFile)
                        .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                        .sorted().forEach(files::add);
                } catch (Exception e) { errors.add(input.getFileName() + ": klasör okunamadı"); }
            } else files.add(input);
        }
        Path presetDir = field_22787.field_1697.toPath().resolve("nexa/presets");
        for (Path file : files) {
            try {
                // Files that are not regular or exceed 1,000,000 bytes are counted as errors and
                // not imported.
                if (!Files.isRegularFile(file) || Files.size(file) > 1_000_000L)
                    throw new IllegalArgumentException("Dosya okunamıyor veya 1 MB sınırını aşıyor");
                String base = file.getFileName().toString();
                // The extension check ignores case, so Robin.JSON becomes Robin.
                if (base.toLowerCase(Locale.ROOT).endsWith(".json")) base = base.substring(0, base.length() - 5);
                String sourceKey = file.toAbsolutePath().normalize().toString();
                // A file this screen already imported keeps its earlier preset name; a file that
                // already is the preset file for its base name imports in place; otherwise
                // ProfileFiles.unique picks a fresh name.
                String name = importedPaths.get(sourceKey);
                if (name == null) name = file.toAbsolutePath().normalize()
                        .equals(ProfileFiles.file(presetDir, base).toAbsolutePath().normalize())
                        ? base : ProfileFiles.unique(presetDir, base);
                FeatherImporter.importFile(file, name);
                // Recorded only after importFile returns, so a file that failed gets its name
                // worked out again on the next attempt.
                importedPaths.put(sourceKey, name);
                ok++;
            } catch (Exception e) { errors.add(file.getFileName() + ": " + e.getMessage()); }
        }
        success = ok > 0;
        // At most three errors are listed, for example "2 / 3 profil aktarıldı. x.json: …"; the
        // full list goes to the log file below.
        status = ok + " / " + files.size() + " profil aktarıldı. "
                + (errors.isEmpty() ? "Tümü Profiller sekmesinde hazır." : String.join(" · ", errors.subList(0, Math.min(3, errors.size()))));
        if (!errors.isEmpty()) try {
            Path log = field_22787.field_1697.toPath().resolve("nexa/imports/profile-errors.txt");
            Files.createDirectories(log.getParent());
            // Overwrites the log with this run's errors; if writing fails, the status just lacks
            // the log hint.
            Files.write(log, errors);
            status += " · Ayrıntılar: nexa/imports/profile-errors.txt";
        } catch (Exception ignored) {}
        if (success) {
            status += " · Etkin: " + PresetManager.INSTANCE.getActivePreset();
            syncParentSelection();
        }
    }

    private void importFromClipboard() {
        try {
            String clipboard = field_22787.field_1774.method_1460();
            // A share code takes priority over JSON and is fetched from the service instead.
            if (clipboard != null && clipboard.trim().matches("(?i)[A-HJ-NP-Z2-9]{7}")) {
                pathField.method_1852(clipboard.trim());
                loadCode(clipboard.trim()); return;
            }
            // lastImported is set only after importJson succeeds, so text that failed can be
            // pasted again.
            if (clipboard != null && clipboard.equals(lastImported)) {
                status = "Bu profil zaten aktarıldı."; return;
            }
            String preset = ProfileFiles.unique(field_22787.field_1697.toPath().resolve("nexa/presets"), "profil-import");
            FeatherImporter.importJson(clipboard, preset);
            lastImported = clipboard;
            success = true;
            status = preset + ": " + FeatherImporter.lastReport();
            syncParentSelection();
        } catch (Exception e) { success = false; status = e.getMessage(); }
    }

    private void syncParentSelection() {
        // Only a ModMenuScreen parent is told to select the now-active preset.
        if (parent instanceof ModMenuScreen menu)
            menu.selectProfile(PresetManager.INSTANCE.getActivePreset());
    }

    private void shareProfile() {
        if (sharing) return;
        try {
            String preset = PresetManager.INSTANCE.getActivePreset();
            // Saves the active preset before reading its file, so the upload contains what that
            // save wrote.
            PresetManager.INSTANCE.savePreset(preset);
            Path file = ProfileFiles.file(field_22787.field_1697.toPath().resolve("nexa/presets"), preset);
            JsonObject body = new JsonObject();
            body.addProperty("profileName", preset);
            body.add("settings", JsonParser.parseString(Files.readString(file)));
            // sharing is set only after local preparation succeeds, so a failure there leaves
            // sharing available.
            sharing = true; status = "Profil kodu oluşturuluyor…";
            CompletableFuture.supplyAsync(() -> {
                // Failures are wrapped in CompletionException, so err.getCause() in the callback
                // gives the original message.
                try { return ServiceClient.send("POST", "/profiles/share", body, true).get("shareCode").getAsString(); }
                catch (Exception e) { throw new java.util.concurrent.CompletionException(e); }
            }).whenComplete((code, err) -> field_22787.execute(() -> {
                sharing = false; success = err == null;
                if (err != null) { status = "Kod oluşturulamadı: " + err.getCause().getMessage(); return; }
                // The code goes into the path field and is written through field_22787.field_1774,
                // the same object the clipboard import reads from.
                pathField.method_1852(code);
                field_22787.field_1774.method_1455(code);
                status = "Profil kodun: " + code + " · Panoya kopyalandı. Bu kodu verdiğin Nexa oyuncuları profil ayarlarını alabilir.";
            }));
        } catch (Exception e) { sharing = false; success = false; status = "Profil hazırlanamadı: " + e.getMessage(); }
    }

    private void loadCode(String code) {
        if (sharing) return;
        sharing = true; status = "Profil kodu alınıyor…";
        CompletableFuture.supplyAsync(() -> {
            // The code is upper-cased for the request path because the pattern accepts either
            // case.
            try { return ServiceClient.send("GET", "/profiles/load/" + code.toUpperCase(Locale.ROOT), null, true); }
            catch (Exception e) { throw new java.util.concurrent.CompletionException(e); }
        }).whenComplete((response, err) -> field_22787.execute(() -> {
            // success is reset first, so any failure below shows in grey.
            sharing = false; success = false;
            if (err != null) { status = "Kod alınamadı: " + err.getCause().getMessage(); return; }
            try {
                String name = ProfileFiles.unique(field_22787.field_1697.toPath().resolve("nexa/presets"), "paylasilan-profil");
                // The settings element is turned back into text and imported under a fresh
                // paylasilan-profil name; the parent then selects that name directly, not the
                // active preset.
                FeatherImporter.importJson(response.get("settings").toString(), name);
                success = true; status = name + ": " + FeatherImporter.lastReport();
                if (parent instanceof ModMenuScreen menu) menu.selectProfile(name);
            } catch (Exception e) { status = "Profil uygulanamadı: " + e.getMessage(); }
        }));
    }

    @Override
    public void method_29638(List<Path> paths) {
        // The first dropped path is shown in the field; all dropped paths are imported.
        if (paths.isEmpty()) return;
        pathField.method_1852(paths.get(0).toString());
        importPaths(paths);
    }

    /**
     * Empty because this screen adds its own widgets in method_25426.
     */
    @Override protected void setupOptions() {}

    @Override
    protected void renderEditor(class_332 g, int mx, int my, float delta) {
        // A null status, possible when an exception has no message, is shown as "Profil
        // okunamadı"; the text wraps to the field width and at most five 13-pixel lines are drawn.
        List<class_5481> lines = field_22793.method_1728(UiRenderer.label(status == null ? "Profil okunamadı" : status), width - 40);
        for (int i = 0; i < Math.min(5, lines.size()); i++)
            g.method_51430(field_22793, lines.get(i), left + 20, top + 225 + i * 13, success ? 0xFF79D8AC : 0xFFB0B4B7, false);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
}
