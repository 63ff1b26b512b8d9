/*
 * Builds and sends feedback reports. It gathers optional attachments (log excerpts, the newest
 * crash report, the mod list, system details and selected game settings), masks tokens and
 * passwords in text, and shrinks the JSON toward 60,000 bytes. postFeedback performs the HTTP call
 * with a provider and bearer token and turns status codes and the reply into exceptions. send
 * hands a payload to FeedbackSubmitter. The file readers return an empty string on any error, so a
 * missing file leaves a field empty instead of stopping the report.
 */
package org.brivatix.nexa.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Config.ClientVersion;

@Environment(EnvType.CLIENT)
public final class FeedbackReporter {
    /**
     * A single shared client with a 5-second connect timeout; each request also sets its own
     * 15-second overall timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    private FeedbackReporter() {
    }

    /**
     * Applies the masking rules in order: bearer header values, three dot-separated segments
     * starting with eyJ, and then values after access token, refresh token or password keys. Those
     * keys can appear as key=value, key: value, a quoted key, or --key value. The key is kept and
     * only the value is replaced; for example, --access_token abc123 keeps "--access_token " and
     * replaces abc123. Null yields the empty string.
     */
    public static String sanitize(String value) {
        if (value == null) return "";

        return value
                .replaceAll("(?i)Bearer\\s+[A-Za-z0-9._~+/=-]+", "Bearer [gizlendi]")
                .replaceAll("eyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+", "[oturum gizlendi]")
                .replaceAll(
                        "(?i)([\"']?(?:--)?(?:access[_-]?token|refresh[_-]?token|password|şifre)[\"']?\\s*(?:[=:]\\s*|\\s+))(?:\"[^\"\\r\\n]*\"|'[^'\\r\\n]*'|[^\\s,;}]+)",
                        "$1[gizlendi]"
                )
                .replace("203.0.113.10", "[sunucu]");
    }

    /**
     * Reads at most the last `bytes` bytes and decodes them as UTF-8; a 3,000-byte file with bytes
     * 5,000 starts at position 0 and is read whole. A cut through a multibyte character decodes to
     * a replacement character. The result is sanitized, and any error returns the empty string.
     */
    public static String tail(Path file, int bytes) {
        try (SeekableByteChannel channel = Files.newByteChannel(file)) {
            channel.position(Math.max(0, channel.size() - bytes));
            ByteBuffer buffer = ByteBuffer.allocate(bytes);
            channel.read(buffer);
            buffer.flip();
            return sanitize(StandardCharsets.UTF_8.decode(buffer).toString());
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Keeps the first 11,000 bytes so the report header survives. When the file is longer, it
     * appends a separator and the last 5,000 bytes via tail. A file of exactly 11,000 bytes is
     * returned whole.
     */
    public static String crashSummary(Path file) {
        try (InputStream input = Files.newInputStream(file)) {
            String head = sanitize(new String(input.readNBytes(11_000), StandardCharsets.UTF_8));

            return Files.size(file) <= 11_000
                    ? head
                    : head + "\n[... aradaki bölüm kısaltıldı ...]\n" + tail(file, 5_000);
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Joins the last 18,000 bytes of the log with the most recent error marker found in the last
     * 160,000 bytes. The marker is either a render-thread ERROR line or a "Caused by:" line,
     * whichever occurs later. When neither is present, marker is -1 and only the short tail is
     * returned.
     */
    public static String logSummary(Path file) {
        String latest = tail(file, 18_000);
        String wide = tail(file, 160_000);

        int marker = Math.max(
                wide.lastIndexOf("[Render thread/ERROR]"),
                wide.lastIndexOf("Caused by:")
        );

        // Only prepend the last error block when it lies before the short tail.
        if (marker < 0 || marker >= wide.length() - 18_000) {
            return latest;
        }

        // Starts at the line break before the marker so the whole marker line is included. If the
        // marker is at index 0 or has no earlier newline, lastIndexOf returns -1 and the start is
        // clamped to 0. At most 6,000 characters are taken from there.
        int start = Math.max(0, wide.lastIndexOf('\n', marker - 1));

        return wide.substring(start, Math.min(wide.length(), start + 6_000)) +
                "\n[... son günlük ...]\n" +
                latest;
    }

    /**
     * Each flag adds its own keys: gameLog, crash, mods, os/java/processors/allocatedMemoryMb, or
     * gameSettings. A failure while listing crash reports or reading options.txt is swallowed, and
     * that key is simply absent. The object passes through limitAttachments before it is returned.
     */
    public static JsonObject attachments(
            Path gameDirectory,
            boolean includeLogs,
            boolean includeCrashReport,
            boolean includeModList,
            boolean includeSystemInfo,
            boolean includeGraphicsSettings
    ) {
        JsonObject attachments = new JsonObject();

        if (includeLogs) {
            attachments.addProperty(
                    "gameLog",
                    logSummary(gameDirectory.resolve("logs/latest.log"))
            );
        }

        if (includeCrashReport) {
            // Picks the regular .txt file with the newest modification time; an empty or missing
            // crash-reports folder adds no crash key.
            try (Stream<Path> crashes = Files.list(gameDirectory.resolve("crash-reports"))) {
                crashes
                        .filter(Files::isRegularFile)
                        .filter(path -> path.getFileName().toString().endsWith(".txt"))
                        .max(Comparator.comparingLong(path -> path.toFile().lastModified()))
                        .ifPresent(path -> attachments.addProperty("crash", crashSummary(path)));
            } catch (Exception ignored) {
            }
        }

        if (includeModList) {
            JsonArray mods = new JsonArray();

            // Records at most the first 200 mods in the loader's order, each as "id version".
            FabricLoader.getInstance()
                    .getAllMods()
                    .stream()
                    .limit(200)
                    .forEach(mod -> mods.add(
                            mod.getMetadata().getId() + " " +
                                    mod.getMetadata().getVersion().getFriendlyString()
                    ));

            attachments.add("mods", mods);
        }

        if (includeSystemInfo) {
            attachments.addProperty("os", System.getProperty("os.name"));
            attachments.addProperty("java", System.getProperty("java.version"));
            attachments.addProperty("processors", Runtime.getRuntime().availableProcessors());
            // maxMemory is in bytes, so dividing by 1,048,576 gives MiB; for example,
            // 4,294,967,296 bytes becomes 4096.
            attachments.addProperty("allocatedMemoryMb", Runtime.getRuntime().maxMemory() / 1_048_576L);
        }

        if (includeGraphicsSettings) {
            try {
                // Keeps only the listed option keys from options.txt, as their original key:value
                // lines joined by newlines.
                attachments.addProperty(
                        "gameSettings",
                        Files.readAllLines(gameDirectory.resolve("options.txt"))
                                .stream()
                                .filter(line -> line.matches(
                                        "^(renderDistance|simulationDistance|graphicsMode|guiScale|maxFps|enableVsync|fullscreen|particles|biomeBlendRadius):.*"
                                ))
                                .collect(Collectors.joining("\n"))
                );
            } catch (Exception ignored) {
            }
        }

        limitAttachments(attachments);

        return attachments;
    }

    /**
     * Works in place and only when the serialized UTF-8 size exceeds 60,000 bytes. It drops
     * screenshotPng and sets truncated. It cuts gameLog and crash values longer than 3,000
     * characters to their first and last 1,500 characters. Finally it removes mods from the end
     * until the size fits or the list is empty. No other key is shortened, so the object can still
     * exceed the limit.
     */
    public static void limitAttachments(JsonObject attachments) {
        if (attachments.toString().getBytes(StandardCharsets.UTF_8).length <= 60_000) {
            return;
        }

        attachments.remove("screenshotPng");
        attachments.addProperty("truncated", true);

        for (String key : new String[]{"gameLog", "crash"}) {
            if (!attachments.has(key)) continue;

            String value = attachments.get(key).getAsString();

            if (value.length() > 3_000) {
                attachments.addProperty(
                        key,
                        value.substring(0, 1_500) +
                                "\n[... kısaltıldı ...]\n" +
                                value.substring(value.length() - 1_500)
                );
            }
        }

        if (attachments.has("mods") && attachments.get("mods").isJsonArray()) {
            JsonArray mods = attachments.getAsJsonArray("mods");

            // Each pass re-serializes the whole object to measure it again after removing one mod.
            while (
                    mods.size() > 0 &&
                            attachments.toString().getBytes(StandardCharsets.UTF_8).length > 60_000
                    ) {
                mods.remove(mods.size() - 1);
            }
        }
    }

    /**
     * Public entry point; the payload is passed straight to FeedbackSubmitter.submit and its
     * result returned.
     */
    public static String send(JsonObject payload) throws Exception {
        return FeedbackSubmitter.submit(payload);
    }

    /**
     * Writes provider and reportedVersion into the caller's payload, POSTs it as JSON with a
     * bearer token, and returns the id the server echoes. 401 and 429 get their own HttpError
     * messages, and any other status besides 200 or 201 gets a generic one. A body that is not a
     * JSON object makes parsing throw.
     */
    static String postFeedback(
            JsonObject payload,
            String provider,
            String token
    ) throws Exception {
        payload.addProperty("provider", provider);
        payload.addProperty("reportedVersion", ClientVersion.VERSION);

        HttpRequest request = HttpRequest.newBuilder(
                        URI.create(ApiClient.base() + "/feedback")
                )
                .timeout(Duration.ofSeconds(15))
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + token)
                .POST(HttpRequest.BodyPublishers.ofString(payload.toString()))
                .build();

        HttpResponse<String> response = HTTP.send(
                request,
                HttpResponse.BodyHandlers.ofString()
        );

        if (response.statusCode() == 401) {
            throw new FeedbackSubmitter.HttpError(
                    401,
                    "Oturumun sona ermiş. Launcher’dan yeniden giriş yap."
            );
        }

        if (response.statusCode() == 429) {
            throw new FeedbackSubmitter.HttpError(
                    429,
                    "Çok sık bildirim gönderdin. Bir dakika sonra yeniden dene."
            );
        }

        if (response.statusCode() != 200 && response.statusCode() != 201) {
            throw new FeedbackSubmitter.HttpError(
                    response.statusCode(),
                    "Bildirim sunucuya ulaşmadı. Yerel kopya saklandı; yeniden deneyebilirsin."
            );
        }

        JsonObject responseJson = JsonParser
                .parseString(response.body())
                .getAsJsonObject();

        // A reply missing success, or with success false, is rejected even with a 200 or 201
        // status.
        if (
                !responseJson.has("success") ||
                        !responseJson.get("success").getAsBoolean()
        ) {
            throw new IllegalStateException("Sunucu bildirimi onaylamadı.");
        }

        // The payload must already carry an id. The ids are compared by their string form, so a
        // numeric 42 and the string "42" match.
        if (
                !responseJson.has("id") ||
                        !responseJson.get("id").isJsonPrimitive() ||
                        !payload.has("id") ||
                        !responseJson.get("id").getAsString().equals(payload.get("id").getAsString())
        ) {
            throw new IllegalStateException(
                    "Sunucu bildirim kimliğini doğrulamadı. Yerel kopya saklandı."
            );
        }

        return responseJson.get("id").getAsString();
    }
}
