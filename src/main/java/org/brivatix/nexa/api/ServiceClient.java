/*
 * Sends JSON requests to the service through one shared JDK HttpClient. send builds the URI from
 * ApiClient.base() plus the path and adds a bearer token when auth is set. It returns the response
 * body as a JSON object, or throws IllegalStateException for a missing token, an error status or a
 * body that is not an object. encoded prepares path and query pieces for callers.
 */
package org.brivatix.nexa.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.brivatix.nexa.Config.ApiClient;

/** JSON requests to the Nexa service (ApiClient.base()): shared skins, profile codes and the shop. */
@Environment(EnvType.CLIENT)
public final class ServiceClient {
    /**
     * This is a 5 s connect timeout; each request also gets a 10 s overall timeout when it is
     * built.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    private ServiceClient() {
    }

    /** Sends the request; an answer of 400 or more becomes an IllegalStateException with the service's "error" text. */
    public static JsonObject send(String method, String path, JsonObject body, boolean auth) throws Exception {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(ApiClient.base() + path))
                .timeout(Duration.ofSeconds(10))
                .header("Accept", "application/json");
        if (auth) {
            String token = ApiClient.authToken();
            // Throws before any network traffic when auth is requested but no token exists.
            if (token == null || token.isBlank())
                throw new IllegalStateException("Nexa oturumu bulunamadı. Launcher’dan hesabına giriş yap.");
            builder.header("Authorization", "Bearer " + token);
        }
        if (body != null) builder.header("Content-Type", "application/json");
        // A null body still sends the given method, GET for example, only without content.
        builder.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.toString()));

        HttpResponse<String> response = HTTP.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        // Parsing runs before the status check so that error responses can supply their "error"
        // text.
        JsonObject object = parse(response.body());
        if (response.statusCode() >= 400) {
            JsonElement error = object == null ? null : object.get("error");
            // A 404 with {"error":"x"} throws "x". A 500 with an HTML body throws the generic text
            // with the status code.
            throw new IllegalStateException(error != null && error.isJsonPrimitive()
                    ? error.getAsString()
                    : "Sunucu hatası (" + response.statusCode() + ")");
        }
        // Reached when the status is below 400 but the body is malformed or a non-object value
        // such as a JSON array.
        if (object == null) throw new IllegalStateException("Sunucu geçersiz yanıt verdi.");
        return object;
    }

    /** One path segment or query value, percent-encoded. */
    public static String encoded(String value) {
        // URLEncoder uses form encoding and turns spaces into '+', so those become %20. A literal
        // '+' is already %2B and stays as it is. A null value is encoded as "".
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static JsonObject parse(String text) {
        try {
            // A null or blank body is parsed as "{}", so an empty success answer returns an empty
            // object instead of failing.
            JsonElement element = JsonParser.parseString(text == null || text.isBlank() ? "{}" : text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }
}
