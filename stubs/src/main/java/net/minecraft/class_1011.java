// Stand-in for Minecraft's NativeImage: pixels in memory (ABGR ints), read from and written as PNG via javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final class_1012 format;
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this(class_1012.field_4997, width, height, useStb);
    }

    public class_1011(class_1012 format, int width, int height, boolean useStb) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.format = format;
        this.width = width;
        this.height = height;
        // useStb is ignored: pixels start zeroed, which the game does only with useStb true.
        this.pixels = new int[width * height];
    }

    /** Reads a PNG; the pixels are kept as ABGR like the game's NativeImage. */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a PNG image");
        class_1011 result = new class_1011(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < result.height; y++)
            for (int x = 0; x < result.width; x++) result.pixels[y * result.width + x] = swapRedBlue(image.getRGB(x, y));
        return result;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_4315(int x, int y) {
        checkBounds(x, y);
        return pixels[y * width + x];
    }

    public void method_4305(int x, int y, int color) {
        checkBounds(x, y);
        pixels[y * width + x] = color;
    }

    /** Scales the region (x, y, width, height) onto the whole target image (nearest pixel). */
    public void method_4300(int x, int y, int regionWidth, int regionHeight, class_1011 target) {
        for (int ty = 0; ty < target.height; ty++) {
            for (int tx = 0; tx < target.width; tx++) {
                // The game resamples with stb's filter; here each target pixel copies one source
                // pixel, so 64 columns onto 16 read every fourth.
                int sx = x + tx * regionWidth / target.width;
                int sy = y + ty * regionHeight / target.height;
                target.pixels[ty * target.width + tx] = method_4315(sx, sy);
            }
        }
    }

    /** The image encoded as PNG. */
    public byte[] method_24036() throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) image.setRGB(x, y, swapRedBlue(pixels[y * width + x]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Frees nothing, so the image stays usable; the game's frees its memory and later reads throw.
     */
    @Override
    public void close() {
    }

    private void checkBounds(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of " + width + "x" + height + " (" + format + ")");
    }

    private static int swapRedBlue(int color) {
        return (color & 0xFF00FF00) | (color >> 16 & 0xFF) | (color & 0xFF) << 16;
    }

    public enum class_1012 {
        field_4997
    }
}
