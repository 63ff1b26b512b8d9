/*
 * Checks that nexa.mixins.json and the compiled mixin package agree. Every name in the client
 * array must load as a class whose @Mixin names at least one target, and no name may appear twice.
 * The set of names must equal the top-level .class files under the package folder, with subfolders
 * as dotted prefixes. The folder is found from the last listed class's code source, so the check
 * reads compiled output on the classpath.
 */
package org.brivatix.nexa;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MixinsJsonTest {
    @Test
    void everyNamedClassIsAMixinAndEveryMixinIsNamed() throws Exception {
        JsonObject json;
        try (var in = getClass().getResourceAsStream("/nexa.mixins.json")) {
            assertNotNull(in, "nexa.mixins.json on the classpath");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = json.get("package").getAsString();
        Set<String> named = new TreeSet<>();
        Path root = null;
        for (JsonElement element : json.getAsJsonArray("client")) {
            String name = element.getAsString();
            assertTrue(named.add(name), "named twice: " + name);
            // The false initialize flag loads each class without running its static initialisers.
            Class<?> type = Class.forName(pkg + "." + name, false, getClass().getClassLoader());
            Mixin mixin = type.getAnnotation(Mixin.class);
            assertNotNull(mixin, name + " carries no @Mixin");
            // value holds class targets and targets holds string names; together they must give at
            // least one.
            assertTrue(mixin.value().length + mixin.targets().length > 0, name + " targets nothing");
            // Overwritten on each pass, so the folder comes from the location of the last listed
            // class.
            root = Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
        }

        // The compiled Mixin folder (with accessor/), nested classes left out.
        Path dir = root.resolve(pkg.replace('.', '/'));
        Set<String> inFolder = new TreeSet<>();
        try (Stream<Path> files = Files.walk(dir)) {
            // Each path becomes a dotted name relative to the package, for example
            // accessor/X.class becomes accessor.X; backslashes are normalised first, and the
            // folder itself relativizes to an empty name that the .class filter drops.
            files.map(p -> dir.relativize(p).toString().replace('\\', '/').replace('/', '.'))
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .forEach(n -> inFolder.add(n.substring(0, n.length() - ".class".length())));
        }
        assertEquals(inFolder, named);
    }
}
