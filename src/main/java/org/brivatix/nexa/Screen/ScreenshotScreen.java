/*
 * Shows a paged, searchable grid of PNG and JPG files from the client's screenshots folder, plus a
 * full-screen preview of one file. The init method builds either the grid widgets or the preview
 * widgets depending on lightboxOpen, and every change of state calls the clear-and-init method so
 * the widgets are rebuilt from the fields. reloadScreenshots fills screenshots, and applyFilter
 * derives filteredScreenshots, page and totalPages from it. Drawing, the thumbnail buttons and
 * mouse clicks all index filteredScreenshots with the same four-column grid arithmetic. Images are
 * read on first draw, cached by file name and released when the screen is removed.
 */
package org.brivatix.nexa.Screen;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.slf4j.Logger;

@Environment(EnvType.CLIENT)
public class ScreenshotScreen extends class_437 {
    /**
     * Screen returned to by the grid's Back button; the preview's Back only leaves the preview.
     */
    private final class_437 parent;
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Every matching file in the folder, newest first; filteredScreenshots is always rebuilt from
     * this list.
     */
    private List<File> screenshots = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * Two rows of four, so page p shows filtered indices 8p through 8p+7.
     */
    private static final int THUMBS_PER_PAGE = 8;
    private int page = 0;
    private int totalPages = 1;

    /**
     * Thumbnail cell size in pixels; a row is THUMB_H + 20 = 65 tall, leaving room for the name
     * button under each image.
     */
    private static final int THUMB_W = 80;
    private static final int THUMB_H = 45;
    private static final int THUMB_GAP = 6;

    private ThemedTextField searchBox;
    private String searchQuery = "";
    private List<File> filteredScreenshots = new ArrayList<>();

    private boolean lightboxOpen = false;
    /**
     * Guards the directory scan, because init runs again on every rebuild and would otherwise
     * rescan the folder each time.
     */
    private boolean loaded = false;
    private File lightboxFile = null;

    /**
     * Keyed by bare file name, so two files with the same name share one texture and its recorded
     * size.
     */
    private final Map<String, class_2960> textureCache = new HashMap<>();
    /**
     * Pixel width and height per file name, written in loadTexture and needed by drawFittedTexture
     * to scale an image.
     */
    private final Map<String, int[]> textureSizes = new HashMap<>();

    public ScreenshotScreen(class_437 parent) {
        super(class_2561.method_43470("Screenshots"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        if (!loaded) {
            reloadScreenshots();
            loaded = true;
        }

        int cx = this.field_22789 / 2;
        int btnW = 100;
        int btnH = 20;
        int bottomY = this.field_22790 - 28;

        // Preview mode builds only its own four buttons and returns, so no search box or thumbnail
        // buttons exist while it is open.
        if (lightboxOpen) {
            this.method_37063(new StyledButton(10, 10, 70, 20, class_2561.method_43470("← Back"), btn -> {
                lightboxOpen = false;
                lightboxFile = null;
                this.method_41843();
            }));

            // After deleting, the list is rescanned, which also resets the page to 0, and the view
            // returns to the grid.
            this.method_37063(new StyledButton(cx - 130, this.field_22790 - 32, 60, 20, class_2561.method_43470("Delete"), btn -> {
                if (lightboxFile != null && lightboxFile.exists()) {
                    lightboxFile.delete();
                    reloadScreenshots();
                    lightboxOpen = false;
                    lightboxFile = null;
                    this.method_41843();
                }
            }));

            this.method_37063(new StyledButton(cx - 60, this.field_22790 - 32, 80, 20, class_2561.method_43470("Open File"), btn -> {
                if (lightboxFile != null && lightboxFile.exists()) {
                    class_156.method_668().method_672(lightboxFile);
                }
            }));

            this.method_37063(new StyledButton(cx + 30, this.field_22790 - 32, 80, 20, class_2561.method_43470("Copy Path"), btn -> {
                if (lightboxFile != null) {
                    this.field_22787.field_1774.method_1455(lightboxFile.getAbsolutePath());
                }
            }));

            return;
        }

        int searchW = 200;
        this.searchBox = new ThemedTextField(
                cx - searchW / 2,
                36,
                searchW,
                18,
                class_2561.method_43470("Search screenshots...")
        );
        // The rebuild creates a new text field each time, so the current query is copied back into
        // it to keep what was typed.
        this.searchBox.method_1852(this.searchQuery);
        this.method_37063(this.searchBox);

        this.method_37063(new StyledButton(cx - btnW - 4, bottomY, btnW, btnH, class_2561.method_43470("← Previous"), btn -> {
            if (page > 0) {
                page--;
                this.method_41843();
            }
        }));

        this.method_37063(new StyledButton(cx + 4, bottomY, btnW, btnH, class_2561.method_43470("Next →"), btn -> {
            if (page < totalPages - 1) {
                page++;
                this.method_41843();
            }
        }));

        // Leaves for the parent screen, unlike the preview's Back, which stays on this screen.
        this.method_37063(new StyledButton(10, bottomY, 70, btnH, class_2561.method_43470("← Back"), btn ->
                this.field_22787.method_1507(this.parent)
        ));

        this.method_37063(new StyledButton(this.field_22789 - 100, bottomY, 90, btnH, class_2561.method_43470("Open Folder"), btn -> {
            File dir = getScreenshotDirectory();
            if (dir.exists()) {
                class_156.method_668().method_672(dir);
            }
        }));

        addThumbnailButtons();
    }

    /**
     * Places one clickable name button beneath each thumbnail on the current page; the image area
     * above it is handled by the mouse-click override instead.
     */
    private void addThumbnailButtons() {
        int start = page * THUMBS_PER_PAGE;
        // Clamps the last page, e.g. 11 matches on page 1 gives start 8 and end 11, so only three
        // cells are placed.
        int end = Math.min(start + THUMBS_PER_PAGE, filteredScreenshots.size());

        int cols = 4;
        // 4 * 80 + 3 * 6 = 338 pixels wide; on a 480-wide screen startX is (480 - 338) / 2 = 71.
        int gridW = cols * THUMB_W + (cols - 1) * THUMB_GAP;
        int startX = (this.field_22789 - gridW) / 2;
        int startY = 64;
        int rowH = THUMB_H + 20;

        for (int i = start; i < end; i++) {
            int localIndex = i - start;
            int col = localIndex % cols;
            int row = localIndex / cols;

            int x = startX + col * (THUMB_W + THUMB_GAP);
            int y = startY + row * rowH;

            File file = filteredScreenshots.get(i);

            // The button sits 2 pixels below the image, inside the 20 spare pixels of the row
            // height.
            this.method_37063(new StyledButton(
                    x,
                    y + THUMB_H + 2,
                    THUMB_W,
                    12,
                    class_2561.method_43470(truncateName(file.getName(), 10)),
                    btn -> {
                        // The loop variable file is captured per button, so each button opens its
                        // own screenshot.
                        lightboxFile = file;
                        lightboxOpen = true;
                        this.method_41843();
                    }
            ));
        }
    }

    @Override
    public void method_25420(class_332 ctx) {
        // Adds a translucent overlay on top of the default background.
        super.method_25420(ctx);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, -1442840576);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The gradient is drawn over the whole screen first, so everything below is painted over
        // it.
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, -15920875, -16250355);

        // In preview mode the grid, header and divider are skipped, but super still draws the
        // preview's buttons on top.
        if (lightboxOpen && lightboxFile != null) {
            drawLightbox(ctx, mouseX, mouseY);
            super.method_25394(ctx, mouseX, mouseY, delta);
            return;
        }

        drawHeader(ctx);
        drawThumbnails(ctx, mouseX, mouseY);
        drawDivider(ctx);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    private void drawHeader(class_332 ctx) {
        int cx = this.field_22789 / 2;
        ctx.method_27534(this.field_22793, class_2561.method_43470("SCREENSHOTS"), cx, 14, -1);

        // Counts matches, not all files, and shows the page one-based.
        String info = filteredScreenshots.size() + " files  •  Page " + (page + 1) + " / " + totalPages;
        ctx.method_27534(this.field_22793, class_2561.method_43470(info), cx, 24, -10066330);

        ctx.method_25294(20, 33, this.field_22789 - 20, 34, -14540254);
    }

    private void drawThumbnails(class_332 ctx, int mouseX, int mouseY) {
        int cols = 4;
        int gridW = cols * THUMB_W + (cols - 1) * THUMB_GAP;
        int startX = (this.field_22789 - gridW) / 2;
        int startY = 64;
        int rowH = THUMB_H + 20;

        int start = page * THUMBS_PER_PAGE;
        int end = Math.min(start + THUMBS_PER_PAGE, filteredScreenshots.size());

        // Checked after computing the range so an empty result only shows the message; start and
        // end would both be 0 anyway.
        if (filteredScreenshots.isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No screenshots found."), this.field_22789 / 2, this.field_22790 / 2, -11184811);
            return;
        }

        for (int i = start; i < end; i++) {
            int localIndex = i - start;
            int col = localIndex % cols;
            int row = localIndex / cols;

            int x = startX + col * (THUMB_W + THUMB_GAP);
            int y = startY + row * rowH;

            File file = filteredScreenshots.get(i);
            // The hover box covers the image only, matching the area the mouse-click override
            // treats as a click.
            boolean hovering = mouseX >= x && mouseX < x + THUMB_W && mouseY >= y && mouseY < y + THUMB_H;

            // The frame is one pixel larger on each side, and the fill below covers its interior,
            // leaving a one-pixel border that turns a different color on hover.
            drawFrame(ctx, x - 1, y - 1, THUMB_W + 2, THUMB_H + 2, hovering ? -1 : -13421773);
            ctx.method_25294(x, y, x + THUMB_W, y + THUMB_H, -15921907);

            // May read the file from disk on the first frame it is shown; later frames reuse the
            // cached texture.
            class_2960 texture = loadTexture(file);
            if (texture != null) {
                drawFittedTexture(ctx, file, texture, x, y, THUMB_W, THUMB_H);
            } else {
                ctx.method_27534(this.field_22793, class_2561.method_43470("🖼"), x + THUMB_W / 2, y + THUMB_H / 2 - 4, -12303292);
            }

            if (hovering) {
                ctx.method_51438(this.field_22793, class_2561.method_43470(file.getName()), mouseX, mouseY);
            }
        }
    }

    /**
     * Fills the screen black first so areas outside the letterboxed image are covered, then fits
     * the image to the whole screen.
     */
    private void drawLightbox(class_332 ctx, int mouseX, int mouseY) {
        class_2960 texture = loadTexture(lightboxFile);

        if (texture != null) {
            ctx.method_25294(0, 0, this.field_22789, this.field_22790, -16777216);
            drawFittedTexture(ctx, lightboxFile, texture, 0, 0, this.field_22789, this.field_22790);
        } else {
            ctx.method_25294(0, 0, this.field_22789, this.field_22790, -16777216);
            ctx.method_27534(this.field_22793, class_2561.method_43470("Preview unavailable"), this.field_22789 / 2, this.field_22790 / 2, -11184811);
        }

        // Gradients at top and bottom darken the areas behind the Back button and the bottom
        // buttons and file name.
        ctx.method_25296(0, 0, this.field_22789, 40, -872415232, 0);
        ctx.method_25296(0, this.field_22790 - 40, this.field_22789, this.field_22790, 0, -872415232);

        ctx.method_27534(this.field_22793, class_2561.method_43470(lightboxFile.getName()), this.field_22789 / 2, this.field_22790 - 45, -2236963);
    }

    private void drawDivider(class_332 ctx) {
        ctx.method_25294(20, this.field_22790 - 32, this.field_22789 - 20, this.field_22790 - 31, -14540254);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes only the preview and is consumed; in grid mode it falls through to the
        // default handling.
        if (lightboxOpen && keyCode == 256) {
            lightboxOpen = false;
            lightboxFile = null;
            this.method_41843();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25393() {
        // Polls the search box each tick instead of listening for edits; nothing happens while the
        // preview is open, since the box is not rebuilt then.
        if (searchBox != null && !lightboxOpen) {
            String value = searchBox.method_1882();
            // Only a real change refilters, because the rebuild resets the page to 0 and would
            // otherwise jump pages every tick.
            if (!value.equals(searchQuery)) {
                searchQuery = value;
                applyFilter();
                this.method_41843();
                // The rebuild replaced the text field, so focus is moved to the new one to keep
                // typing working.
                this.method_25395(this.searchBox);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // In preview mode clicks go only to the buttons, so clicking the image does nothing.
        if (lightboxOpen) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Only the primary button opens a thumbnail; the hit test repeats the grid layout used by
        // drawThumbnails.
        if (button == 0) {
            int cols = 4;
            int startX = (this.field_22789 - (cols * THUMB_W + (cols - 1) * THUMB_GAP)) / 2;
            int startY = 64;
            int rowH = THUMB_H + 20;
            int start = page * THUMBS_PER_PAGE;
            int end = Math.min(start + THUMBS_PER_PAGE, filteredScreenshots.size());

            for (int i = start; i < end; i++) {
                int localIndex = i - start;
                int col = localIndex % cols;
                int row = localIndex / cols;

                int x = startX + col * (THUMB_W + THUMB_GAP);
                int y = startY + row * rowH;

                if (mouseX >= x && mouseX < x + THUMB_W && mouseY >= y && mouseY < y + THUMB_H) {
                    lightboxFile = filteredScreenshots.get(i);
                    lightboxOpen = true;
                    this.method_41843();
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Missing or non-directory folders leave the list empty, so the grid shows its empty message.
     */
    private void reloadScreenshots() {
        screenshots.clear();

        File dir = getScreenshotDirectory();
        if (dir.exists() && dir.isDirectory()) {
            // The extension test is case-insensitive, so IMG.PNG matches too.
            File[] files = dir.listFiles((d, name) ->
                    name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg")
            );

            if (files != null) {
                // Sorting by modification time descending puts the newest screenshot on page 1.
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                screenshots.addAll(Arrays.asList(files));
            }
        }

        applyFilter();
    }

    /**
     * Matches the query as a case-insensitive substring of the file name; an empty query keeps
     * every file.
     */
    private void applyFilter() {
        filteredScreenshots.clear();

        String q = searchQuery.toLowerCase();
        for (File file : screenshots) {
            if (q.isEmpty() || file.getName().toLowerCase().contains(q)) {
                filteredScreenshots.add(file);
            }
        }

        // Always back to the first page, since the old page may not exist in the new result.
        page = 0;
        // 17 matches give ceil(17 / 8) = 3 pages; 0 matches still give 1 so the header never reads
        // "Page 1 / 0".
        totalPages = Math.max(1, (int) Math.ceil(filteredScreenshots.size() / (double) THUMBS_PER_PAGE));
    }

    private File getScreenshotDirectory() {
        return new File(this.field_22787.field_1697, "screenshots");
    }

    /**
     * Returns a registered texture id, or null for missing files, files under 24 bytes, or images
     * that fail to decode, which callers draw as a placeholder.
     */
    private class_2960 loadTexture(File file) {
        if (file == null || !file.exists() || file.length() < 24L) {
            return null;
        }

        String key = file.getName();
        // A hit skips disk access but also means a file replaced under the same name keeps its old
        // image.
        if (textureCache.containsKey(key)) {
            return textureCache.get(key);
        }

        try (FileInputStream fis = new FileInputStream(file)) {
            class_1011 image = class_1011.method_4309(fis);

            // The size is recorded before registering, because the id alone gives
            // drawFittedTexture no dimensions.
            textureSizes.put(key, new int[]{image.method_4307(), image.method_4323()});

            class_1043 tex = new class_1043(image);
            // Non-allowed characters become underscores, and the name's hash is appended so names
            // that collapse to the same text still get distinct ids.
            class_2960 id = new class_2960(
                    "feather_legacy",
                    "screenshot/" + key.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_") + "_" + Integer.toHexString(key.hashCode())
            );

            // Registered with the client's texture manager; method_25432 later destroys every id
            // stored here.
            this.field_22787.method_1531().method_4616(id, tex);
            textureCache.put(key, id);
            return id;
        } catch (Exception e) {
            LOGGER.error("Failed to load screenshot texture: {}", key, e);
            return null;
        }
    }

    /**
     * Draws the whole image scaled uniformly to fit inside the box and centered, letterboxed on
     * the longer side.
     */
    private void drawFittedTexture(class_332 ctx, File file, class_2960 texture, int x, int y, int maxW, int maxH) {
        int imgW = maxW;
        int imgH = maxH;

        int[] size = textureSizes.get(file.getName());
        // Without a recorded positive size nothing is drawn, leaving the box's background showing.
        if (size != null && size[0] > 0 && size[1] > 0) {
            imgW = size[0];
            imgH = size[1];
        } else {
            return;
        }

        // The smaller ratio keeps both sides inside the box, e.g. a 1000x1000 image in an 80x45
        // cell gives min(0.08, 0.045) = 0.045, so 45x45 drawn at x + 17.
        double scale = Math.min((double) maxW / imgW, (double) maxH / imgH);
        int dstW = Math.max(1, (int) Math.round(imgW * scale));
        int dstH = Math.max(1, (int) Math.round(imgH * scale));

        // The source region is the full image and the texture size equals it, so the whole picture
        // is sampled and stretched to dstW by dstH.
        ctx.method_25293(
                texture,
                x + (maxW - dstW) / 2,
                y + (maxH - dstH) / 2,
                dstW,
                dstH,
                0.0F,
                0.0F,
                imgW,
                imgH,
                imgW,
                imgH
        );
    }

    private String truncateName(String text, int maxLen) {
        if (text.length() <= maxLen) {
            return text;
        }
        // Keeps maxLen characters in total, e.g. "screenshot.png" with 10 becomes "screensh..".
        return text.substring(0, maxLen - 2) + "..";
    }

    // Filled box with its four corner pixels left out
    private void drawFrame(class_332 ctx, int x, int y, int w, int h, int color) {
        // Three fills: the full-height middle, then one-pixel left and right columns shortened by
        // a pixel at top and bottom.
        ctx.method_25294(x + 1, y, x + w - 1, y + h, color);
        ctx.method_25294(x, y + 1, x + 1, y + h - 1, color);
        ctx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    @Override
    public void method_25432() {
        // Frees every texture this screen registered, then empties both maps so a reused instance
        // would reload from disk.
        textureCache.values().forEach(id -> this.field_22787.method_1531().method_4615(id));
        textureCache.clear();
        textureSizes.clear();
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        // Keeps the game running while the screen is open.
        return false;
    }
}
