/*
 * Checks that reloading a theme file saved at themeVersion 3 merges it with the bundled
 * theme.json. An accent equal to an old default takes the bundled value, a panel colour the user
 * chose stays, a missing background is filled in and the pvpBoost flag survives. The file written
 * back carries themeVersion 6 and no apiUrl key.
 */
package org.brivatix.nexa.Screen.Widget;

import com.google.gson.JsonParser;
import org.brivatix.nexa.TestClient;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class ThemeConfigTest {

    @Test
    void oldThemeFileIsMigratedKeepingOwnColours() throws Exception {
        TestClient.get();
        var bundled = JsonParser.parseString(new String(ThemeConfig.class
                .getResourceAsStream("/assets/nexa/ui/theme.json").readAllBytes())).getAsJsonObject();
        Files.createDirectories(ThemeConfig.file().getParent());
        Files.writeString(ThemeConfig.file(), "{\"themeVersion\":3,\"pvpBoost\":true,\"accent\":\"#22c55e\","
                + "\"panel\":\"#123456\",\"apiUrl\":\"http://example.invalid\"}");
        // reload reads the file written above and, as the checks on saved show, writes the
        // migrated result back to the same path.
        ThemeConfig.reload();

        assertEquals(bundled.get("accent").getAsString(), ThemeConfig.value("accent", ""), "old default replaced");
        // The six hex digits of #123456 come back as an ARGB int with an opaque FF alpha byte in
        // front, so the fallback 0 is not used.
        assertEquals(0xFF123456, ThemeConfig.color("panel", 0), "own colour kept");
        assertEquals(bundled.get("background").getAsString(), ThemeConfig.value("background", ""), "missing key filled");
        assertTrue(ThemeConfig.enabled("pvpBoost", false));
        var saved = JsonParser.parseString(Files.readString(ThemeConfig.file())).getAsJsonObject();
        assertEquals(6, saved.get("themeVersion").getAsInt());
        assertFalse(saved.has("apiUrl"), "a stored service URL is dropped");
    }
}
