/*
 * Resolves the API base address, with a loopback override gated behind system properties, and
 * reads a saved login session from nexa/auth-session.json under the client's field_1697 directory.
 * session() reads and checks that file on every call without caching anything. authToken() and
 * accountName() both build on it; accountName() falls back to the method_1548().method_1676() name
 * when no valid session exists.
 */
package org.brivatix.nexa.Config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** API base address; a local loopback override is only honoured when the "nexa.qa" system property is set. */
@Environment(EnvType.CLIENT)
public final class ApiClient {
  private static final String BASE = "https://api.client-service.example/api";
  private ApiClient() {}
  public static String base() {
    return qa("nexa.qa.api", BASE);
  }
  /** The loopback address of the system property (honoured only with "nexa.qa"), else the real address. */
  public static String qa(String property, String real) {
    if (Boolean.getBoolean("nexa.qa")) {
      var override = System.getProperty(property);
      // Only loopback prefixes pass; trailing slashes are then removed, so a value ending in
      // "/api//" ends in "/api".
      if (override != null && (override.startsWith("http://127.0.0.1:") || override.startsWith("http://localhost:")))
        return override.replaceAll("/+$", "");
    }
    return real;
  }
  @Environment(EnvType.CLIENT)
  public record AuthSession(String username, String token) {}

  /**
   * Returns null when the file is missing or expired, has a bad username or a blank token, or
   * fails to parse in any way.
   */
  public static AuthSession session() {
    try {
      var file = new File(class_310.method_1551().field_1697, "nexa/auth-session.json");
      if (!file.isFile()) return null;
      JsonObject root = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
      long expiresAt = root.get("expiresAt").getAsLong();
      if (expiresAt < System.currentTimeMillis()) return null;
      var username = root.get("username").getAsString();
      var token = root.get("token").getAsString();
      if (!username.matches("[A-Za-z0-9_]{3,16}") || token.isBlank()) return null;
      return new AuthSession(username, token);
    } catch (Exception ignored) {}
    return null;
  }

  public static String authToken() {
    var session = session();
    return session == null ? null : session.token();
  }

  public static String accountName() {
    var session = session();
    return session == null ? class_310.method_1551().method_1548().method_1676() : session.username();
  }
}
