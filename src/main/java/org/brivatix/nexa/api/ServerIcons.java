/*
 * Fetches a server's status-ping favicon and turns it into a registered texture, keyed by the
 * trimmed, lower-cased address. getIcon returns what ICONS holds; on a miss it calls preload.
 * preload runs favicon on a background thread and hands the decoded image to the client thread for
 * registration. LOADING stops duplicate requests, FAILED holds off retries for a minute, and
 * GENERATION lets clear discard loads already running.
 */
package org.brivatix.nexa.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** A partner server's icon: the favicon its status ping answers with, as a texture. */
@Environment(EnvType.CLIENT)
public final class ServerIcons {
    private static final int PROTOCOL_1_20_1 = 763;
    private static final int TIMEOUT_MS = 4_000;
    /**
     * Largest status JSON accepted, 1 MiB. A longer length prefix fails the load before any JSON
     * bytes are read.
     */
    private static final int MAX_STATUS = 1 << 20;
    private static final long RETRY_MS = 60_000;
    private static final Map<String, class_2960> ICONS = new ConcurrentHashMap<>();
    private static final Map<String, Long> FAILED = new ConcurrentHashMap<>();
    private static final Set<String> LOADING = ConcurrentHashMap.newKeySet();
    /**
     * Bumped by clear. A load whose captured value no longer matches closes its image instead of
     * registering it.
     */
    private static final AtomicInteger GENERATION = new AtomicInteger();

    private ServerIcons() {
    }

    /** Asks the server for its icon in the background; repeated calls while loading, loaded or recently failed do nothing. */
    public static void preload(String ip) {
        String key = key(ip);
        Long failedAt = FAILED.get(key);
        // Skipped for an empty key, an icon already loaded, a failure under a minute old, or a key
        // already in LOADING. The add both tests the key and claims it.
        if (key.isEmpty() || ICONS.containsKey(key) || failedAt != null && System.currentTimeMillis() - failedAt < RETRY_MS
                || !LOADING.add(key)) return;
        int generation = GENERATION.get();
        CompletableFuture.runAsync(() -> {
            try {
                class_1011 image = class_1011.method_4309(new ByteArrayInputStream(favicon(key)));
                class_310 client = class_310.method_1551();
                // Registration runs on the client thread. LOADING is released there too, so no
                // second request starts between decoding and registering.
                client.execute(() -> {
                    LOADING.remove(key);
                    if (generation != GENERATION.get()) { image.close(); return; }
                    // The path is the key's hash in hex, so the same address always gives the same
                    // id.
                    class_2960 id = new class_2960("nexa", "server_icons/" + Integer.toHexString(key.hashCode()));
                    client.method_1531().method_4616(id, new class_1043(image));
                    ICONS.put(key, id);
                    FAILED.remove(key);
                });
            } catch (Exception e) {
                // Any thrown failure blocks retries for RETRY_MS: an unreachable host, a bad port
                // number, broken JSON or no PNG favicon.
                FAILED.put(key, System.currentTimeMillis());
                LOADING.remove(key);
            }
        });
    }

    /** The icon's texture, or null while it loads or when the server has none. */
    public static class_2960 getIcon(String ip) {
        class_2960 icon = ICONS.get(key(ip));
        if (icon == null) preload(ip);
        return icon;
    }

    /** Frees every icon texture; the next getIcon asks again. */
    public static void clear() {
        GENERATION.incrementAndGet();
        class_310 client = class_310.method_1551();
        if (client != null) ICONS.values().forEach(id -> client.method_1531().method_4615(id));
        ICONS.clear();
        FAILED.clear();
    }

    private static String key(String ip) {
        return ip == null ? "" : ip.trim().toLowerCase(Locale.ROOT);
    }

    /** Minecraft's server list ping: handshake, status request, the JSON answer's "favicon" data URI. */
    private static byte[] favicon(String address) throws IOException {
        String host = address;
        int port = 25565;
        int colon = address.lastIndexOf(':');
        // Splits off a port only when there is exactly one colon and it is not the first
        // character. "host:25570" gives host "host" and port 25570, while an address with several
        // colons stays whole with port 25565.
        if (colon > 0 && address.indexOf(':') == colon) {
            host = address.substring(0, colon);
            port = Integer.parseInt(address.substring(colon + 1));
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            ByteArrayOutputStream handshake = new ByteArrayOutputStream();
            DataOutputStream packet = new DataOutputStream(handshake);
            writeVarInt(packet, 0x00);
            writeVarInt(packet, PROTOCOL_1_20_1);
            byte[] hostBytes = host.getBytes(StandardCharsets.UTF_8);
            writeVarInt(packet, hostBytes.length);
            packet.write(hostBytes);
            // Written as two bytes, so ports above 32767 still go out with the right bits.
            packet.writeShort(port);
            // Next state 1 asks for status rather than login.
            writeVarInt(packet, 1);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            writeVarInt(out, handshake.size());
            out.write(handshake.toByteArray());
            // The status request: length 1, then packet id 0 with no fields.
            out.write(new byte[]{0x01, 0x00});
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The packet's total length is read and ignored; the packet id and the JSON string's
            // length follow.
            readVarInt(in);
            if (readVarInt(in) != 0x00) throw new IOException("unexpected status packet");
            int length = readVarInt(in);
            if (length < 0 || length > MAX_STATUS) throw new IOException("status too long");
            byte[] json = in.readNBytes(length);
            JsonObject status = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            String favicon = status.has("favicon") ? status.get("favicon").getAsString() : "";
            if (!favicon.startsWith("data:image/png;base64,")) throw new IOException("server has no icon");
            // The MIME decoder tolerates line breaks inside the base64 text.
            return Base64.getMimeDecoder().decode(favicon.substring("data:image/png;base64,".length()));
        }
    }

    private static void writeVarInt(DataOutputStream out, int value) throws IOException {
        // Seven bits per byte, lowest first, with the high bit set while more bytes follow. For
        // example, 300 becomes 0xAC 0x02. The unsigned shift makes a negative value take five
        // bytes.
        while ((value & ~0x7F) != 0) {
            out.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    private static int readVarInt(DataInputStream in) throws IOException {
        int value = 0;
        // Reads at most five bytes (shifts 0 to 28); if the fifth still has its continuation bit
        // set, the read fails.
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.readUnsignedByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IOException("VarInt too long");
    }
}
