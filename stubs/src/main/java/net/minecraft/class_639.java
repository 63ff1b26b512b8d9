// Stand-in for Minecraft's ServerAddress: host and port parsed from "host[:port]".
package net.minecraft;

/**
 * Unlike Minecraft's parser, a bad port leaves the whole text as the host.
 */
public final class class_639 {
    private final String host;
    private final int port;

    private class_639(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static class_639 method_2950(String address) {
        String text = address.strip();
        int colon = text.lastIndexOf(':');
        if (colon > 0 && text.indexOf(':') == colon) {
            try {
                return new class_639(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
            } catch (NumberFormatException ignored) {
            }
        }
        return new class_639(text, 25565);
    }

    public String method_2952() {
        return host;
    }

    public int method_2954() {
        return port;
    }
}
