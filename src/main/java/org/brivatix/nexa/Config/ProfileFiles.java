/*
 * Maps profile names to .json files in one directory. validName rejects names Windows cannot use
 * as file names. file resolves a name with a case-insensitive fallback, names lists the stored
 * profiles, and unique picks a free name for imports by probing file.
 */
package org.brivatix.nexa.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ProfileFiles {
    private ProfileFiles() {
    }

    /**
     * A valid name has at most 120 characters, no control characters or \ / : * ? " < > |, no
     * leading or trailing dot, and no trailing space. Reserved device names are refused in any
     * case and with any extension, so "con.backup" fails.
     */
    public static boolean validName(String name) {
        if (name == null || name.isBlank() || name.length() > 120) return false;
        if (name.startsWith(".") || name.endsWith(".") || name.endsWith(" ")) return false;
        for (char ch : name.toCharArray()) {
            if (Character.isISOControl(ch) || "\\/:*?\"<>|".indexOf(ch) >= 0) return false;
        }
        return !name.matches("(?i)(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(\\..*)?");
    }

    /**
     * The exact path is returned when it exists or when the directory is missing. Otherwise the
     * first regular file matching ignoring case is used, and any listing error falls back to the
     * exact path.
     */
    public static Path file(Path directory, String name) {
        if (!validName(name)) throw new IllegalArgumentException("Ge\u00e7ersiz profil ad\u0131");
        Path exact = directory.resolve(name + ".json");
        if (Files.exists(exact)) return exact;
        if (!Files.isDirectory(directory)) return exact;
        // Fall back to a case-insensitive match on the file name
        try (Stream<Path> files = Files.list(directory)) {
            return files.filter(Files::isRegularFile)
                    .filter(path -> path.getFileName().toString().equalsIgnoreCase(name + ".json"))
                    .findFirst().orElse(exact);
        } catch (Exception ignored) {
            return exact;
        }
    }

    /**
     * Read errors are rethrown as IllegalStateException, while a missing directory yields just
     * ["default"].
     */
    public static List<String> names(Path directory) {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(directory)) {
            try (Stream<Path> files = Files.list(directory)) {
                files.filter(Files::isRegularFile)
                        .map(path -> path.getFileName().toString())
                        .filter(raw -> raw.toLowerCase(Locale.ROOT).endsWith(".json"))
                        .map(raw -> raw.substring(0, raw.length() - 5))
                        .filter(ProfileFiles::validName)
                        .forEach(names::add);
            } catch (Exception exception) {
                throw new IllegalStateException("Profil klas\u00f6r\u00fc okunamad\u0131", exception);
            }
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        // Both branches put "default" first. Only the exact lowercase entry is removed beforehand,
        // so "Default" stays as a separate name.
        if (names.contains("default")) {
            names.remove("default");
            names.add(0, "default");
        } else {
            names.add(0, "default");
        }
        return names;
    }

    public static String unique(Path directory, String requested) {
        String base = validName(requested) ? requested : "profil-import";
        // Cutting to 100 characters leaves room for a " (n)" suffix under the 120 limit. Trailing
        // dots and spaces are trimmed because validName rejects them.
        if (base.length() > 100) base = base.substring(0, 100).replaceAll("[. ]+$", "");
        String candidate = base;
        // The loop tries base, then "base (2)", "base (3)" and so on. With pvp.json and "pvp
        // (2).json" present it returns "pvp (3)", and PVP.json also counts as taken.
        int suffix = 2;
        while (Files.exists(file(directory, candidate))) candidate = base + " (" + suffix++ + ")";
        return candidate;
    }
}
