package org.brivatix.nexa.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.ApiClient;

/** Sends feedback reports to the Nexa service and re-sends the local copies (nexa/feedback/*.json) that did not arrive. */
@Environment(EnvType.CLIENT)
public final class FeedbackSubmitter {
    private static final String PROVIDER = "nexa-launcher";
    private static final long RETRY_MS = 60_000;
    private static final long IDLE_CHECK_MS = 1_000;
    // FeedbackScreen writes its copy, adds the attachments and sends it; a younger file may still be on its way.
    private static final long SETTLE_MS = 30_000;
    private static volatile boolean resending;
    private static long nextRound;

    private FeedbackSubmitter() {
    }

    /** A refusal of the service, with the text FeedbackScreen shows. */
    @Environment(EnvType.CLIENT)
    public static final class HttpError extends IllegalStateException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Sends the report under the signed-in account and returns the id the service confirmed. */
    public static String submit(JsonObject payload) throws Exception {
        String token = ApiClient.authToken();
        // Without a session the service answers 401, which postFeedback turns into the sign-in message.
        String id = FeedbackReporter.postFeedback(payload, PROVIDER, token == null ? "" : token);
        mark(id, "delivered", true);
        return id;
    }

    /** Once a minute, while signed in, re-sends the saved reports that were neither delivered nor refused. */
    public static void tick(class_310 client) {
        long now = System.currentTimeMillis();
        if (resending || now < nextRound) return;
        nextRound = now + IDLE_CHECK_MS;
        Path dir = client.field_1697.toPath().resolve("nexa/feedback");
        if (!Files.isDirectory(dir) || ApiClient.authToken() == null) return;
        nextRound = now + RETRY_MS;
        resending = true;
        CompletableFuture.runAsync(() -> {
            try {
                resend(dir);
            } finally {
                resending = false;
            }
        });
    }

    private static void resend(Path dir) {
        long settled = System.currentTimeMillis() - SETTLE_MS;
        for (Path file : reports(dir)) {
            JsonObject report;
            try {
                if (Files.getLastModifiedTime(file).toMillis() > settled) continue;
                report = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (Exception unreadable) {
                continue;
            }
            if (!report.has("id") || flag(report, "delivered") || report.has("refused")) continue;
            try {
                submit(report);
            } catch (HttpError error) {
                // Sign-in, rate limit and service faults pass; any other refusal would come again, so keep it as refused.
                if (error.status == 401 || error.status == 429 || error.status >= 500) return;
                mark(report.get("id").getAsString(), "refused", error.status);
            } catch (Exception offline) {
                return;
            }
        }
    }

    private static synchronized void mark(String id, String field, Object value) {
        for (Path file : reports(class_310.method_1551().field_1697.toPath().resolve("nexa/feedback"))) {
            try {
                JsonObject report = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (!report.has("id") || !report.get("id").getAsString().equals(id)) continue;
                if (value instanceof Boolean flag) report.addProperty(field, flag);
                else report.addProperty(field, (Number) value);
                report.addProperty(field + "At", System.currentTimeMillis());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(report));
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean flag(JsonObject report, String field) {
        JsonElement value = report.get(field);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static List<Path> reports(Path dir) {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(file -> file.getFileName().toString().endsWith(".json")).sorted().toList();
        } catch (IOException e) {
            return List.of();
        }
    }
}
