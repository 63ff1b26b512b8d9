/*
 * Checks the import rules that turn key codes into input keys and that check profile names and
 * keep them unique.
 */
package org.brivatix.nexa.Config;

import net.minecraft.class_3675;
import org.brivatix.nexa.TestClient;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ImportRulesTest {

    @Test
    void featherKeyCodesBecomeGlfwKeysAndMouseButtons() {
        TestClient.get();
        // Plain key codes pass straight through: 82 is the code of 'R'.
        assertEquals(class_3675.class_307.field_1668.method_1447('R'), KeybindingConfig.decode("82"));
        assertEquals(class_3675.class_307.field_1668.method_1447(259), KeybindingConfig.decode("8"), "backspace");
        assertEquals(class_3675.class_307.field_1668.method_1447(325), KeybindingConfig.decode("101"), "numpad 5");
        // Mouse buttons come as 100000 plus the button number plus one, so 100001 is button 0 and
        // 100005 is button 4.
        assertEquals(class_3675.class_307.field_1672.method_1447(0), KeybindingConfig.decode("100001"), "left mouse");
        assertEquals(class_3675.class_307.field_1672.method_1447(4), KeybindingConfig.decode("100005"));
        assertEquals(class_3675.field_16237, KeybindingConfig.decode("0"), "unbound");
        // A code joined with + is a key combination and gives null instead of one key, and an
        // unknown code such as 200 gives null as well.
        assertNull(KeybindingConfig.decode("16+82"), "combinations are not applied");
        assertNull(KeybindingConfig.decode("200"));
    }

    @Test
    void profileNamesAreCheckedAndMadeUnique(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        assertTrue(ProfileFiles.validName("PvP Ayarları"));
        // The bad names cover empty and blank text, a leading or trailing dot, a trailing space,
        // path separators, reserved device names with or without an extension, and a name of 121
        // characters.
        for (String bad : new String[]{"", "  ", ".hidden", "trailing.", "end ", "a/b", "a:b", "CON", "lpt1.json", "x".repeat(121)}) {
            assertFalse(ProfileFiles.validName(bad), bad);
        }
        Files.writeString(dir.resolve("Duel.json"), "{}");
        Files.writeString(dir.resolve("duel (2).json"), "{}");
        // Both files clash with Duel when case is ignored, so the numbering goes past (2) to (3).
        assertEquals("Duel (3)", ProfileFiles.unique(dir, "Duel"), "case-insensitive clash");
        assertEquals("profil-import", ProfileFiles.unique(dir, "bad/name"));
        // default is listed first, then the file names without their .json ending.
        assertEquals(java.util.List.of("default", "Duel", "duel (2)"), ProfileFiles.names(dir));
        // A name that climbs out of the folder is refused.
        assertThrows(IllegalArgumentException.class, () -> ProfileFiles.file(dir, "../x"));
    }
}
