// Stand-in for Minecraft's Util.
package net.minecraft;

public class class_156 {
    /** Remembers each result of the function. */
    public static <T, R> java.util.function.Function<T, R> method_34866(java.util.function.Function<T, R> function) {
        java.util.Map<T, R> cache = new java.util.concurrent.ConcurrentHashMap<>();
        return input -> cache.computeIfAbsent(input, function);
    }

    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }

    private static final class_158 OPERATING_SYSTEM = new class_158();

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    /** The operating system: opens nothing here, keeps what it was asked to open (links, files, folders). */
    public static class class_158 {
        public final java.util.List<String> opened = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void method_670(String uri) {
            opened.add(uri);
        }

        public void method_673(java.net.URI uri) {
            opened.add(uri.toString());
        }

        public void method_672(java.io.File file) {
            opened.add(file.toURI().toString());
        }
    }
}
