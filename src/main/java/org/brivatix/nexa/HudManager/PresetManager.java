/*
 * Keeps the HUD elements and module cards for the mod menu, and saves and loads named presets that
 * bundle every HUD config with the module settings. Startup runs in a set order: init reads the
 * active preset name and the favourites, register runs once per element and turns its constructed
 * fields into defaults, and finishRegistration applies the active preset's saved HUDs. Elements
 * and their HudConfig objects are two copies of the same fields. copyToConfig brings the configs
 * up to date before a write, and copyToElement brings the elements up to date after a load. Module
 * switches are not stored here; they are routed by id to each module's own config class or to the
 * game options.
 */
package org.brivatix.nexa.HudManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4066;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.AutoTextConfig;
import org.brivatix.nexa.Config.BlocksConfig;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.ClientToolsConfig;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Config.FreelookConfig;
import org.brivatix.nexa.Config.CrosshairConfig;
import org.brivatix.nexa.Config.FogConfig;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.Config.HitColorConfig;
import org.brivatix.nexa.Config.HitboxConfig;
import org.brivatix.nexa.Config.InventoryToolsConfig;
import org.brivatix.nexa.Config.ModuleConfigs;
import org.brivatix.nexa.Config.MotionBlurConfig;
import org.brivatix.nexa.Config.OutlineConfig;
import org.brivatix.nexa.Config.ProfileFiles;
import org.brivatix.nexa.Config.SkyConfig;
import org.brivatix.nexa.Config.TimeChangerConfig;
import org.brivatix.nexa.Screen.ModInfoScreen;
import org.brivatix.nexa.Screen.Widget.FeatureEntry;

/**
 * The HUD registry and the presets: {@code <gameDir>/nexa/presets/<name>.json} holds one key per HUD id (its
 * {@link HudConfig}) and {@code "__nexa_modules"} (the module settings of {@link ModuleConfigs#capture()}).
 * The "default" preset loads from its file like any other; the registered defaults only while it has none.
 */
@Environment(EnvType.CLIENT)
public final class PresetManager {
    /**
     * The private constructor keeps this the only instance, and isHudEnabled reads its registry
     * statically.
     */
    public static final PresetManager INSTANCE = new PresetManager();

    /**
     * serializeSpecialFloatingPointValues lets a NaN or infinite float in a config or module
     * setting be written out instead of making Gson throw.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create();

    // Module ids whose on/off switch this manager keeps (see moduleEnabled/setModuleEnabled)
    private static final List<String> MODULE_IDS = List.of("zoom", "hitbox", "motionblur", "time_changer", "crosshair",
            "fullbright", "fog_color", "outline", "animations", "backups", "auto_hide_hud", "auto_perspective",
            "weather_changer", "reconnect", "drop_prevention", "shulker_tooltip", "fov_changer", "autotext", "nametags",
            "tablist", "tooltips", "custom_chat", "camera", "view_model", "freelook", "subtitles", "color_saturation",
            "snaplook", "inventory_tools", "custom_f3", "key_search", "toast_control", "hit_color", "sky_editor",
            "blocks_modifier", "particles");

    /**
     * HUD elements in registration order. Ids stay unique because register drops an earlier
     * element with the same id.
     */
    private final List<HudElement> registry = new ArrayList<>();
    /**
     * A frozen copy of each element's config as registered. applyHuds falls back to it for any HUD
     * a preset does not mention.
     */
    private final Map<String, HudConfig> defaults = new LinkedHashMap<>();
    /**
     * Not final because applyHuds replaces the whole map, so a HudConfig fetched before a load
     * stops being the live one. It can also hold ids that have no element (anything passed to
     * getConfig), and write saves those too.
     */
    private Map<String, HudConfig> configs = new LinkedHashMap<>();
    /**
     * If registerModule is called again with an existing id, the card is replaced but keeps its
     * first position, because LinkedHashMap keeps insertion order when a key is put again.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();
    /**
     * Saved together with the active preset name in preset-state.json by writeState.
     */
    private final Set<String> favorites = new LinkedHashSet<>();
    private String activePreset = "default";
    /**
     * The last failure message from savePreset or loadPreset. Only a successful loadPreset clears
     * it.
     */
    private String profileError = "";

    /** A module card of the mod menu, as ModuleInitializer registers it. */
    public record Module(String id, String name, String description, class_2960 icon, Function<class_437, class_437> settings) {
    }

    private PresetManager() {
    }

    // ---- registry ---------------------------------------------------------------------------------------------

    /** Starts a new registration and reads the active preset and the favourites. Registered modules are kept. */
    public void init() {
        // Clears everything tied to elements so a second init does not keep stale elements or
        // defaults. The modules map is left alone.
        registry.clear();
        defaults.clear();
        configs = new LinkedHashMap<>();
        favorites.clear();
        // Reset before reading, so a missing or broken state file leaves "default" active.
        activePreset = "default";
        try {
            Path state = stateFile();
            if (Files.isRegularFile(state)) {
                JsonObject root = JsonParser.parseString(Files.readString(state)).getAsJsonObject();
                String active = root.has("active") ? root.get("active").getAsString() : "default";
                // A stored name that validName rejects is ignored and "default" stays active.
                if (ProfileFiles.validName(active)) activePreset = active;
                // Any exception here is only logged. The active name already taken and the
                // favourites added so far are kept.
                if (root.has("favorites") && root.get("favorites").isJsonArray())
                    for (JsonElement e : root.getAsJsonArray("favorites")) favorites.add(e.getAsString());
            }
        } catch (Exception e) {
            System.err.println("[Nexa] Profil durumu okunamadı: " + e.getMessage());
        }
    }

    /** Adds a HUD element; its fields as constructed are its registered defaults. */
    public void register(HudElement element) {
        // Registering an id again replaces the old element and moves it to the end of the list.
        registry.removeIf(e -> e.id.equals(element.id));
        registry.add(element);
        // If the config already exists, any extra values set on it are not touched by
        // copyToConfig, so they become part of the default too. copy() keeps later edits to the
        // live config out of the defaults map.
        HudConfig config = getConfig(element.id);
        copyToConfig(element, config);
        defaults.put(element.id, config.copy());
    }

    /** Ends the registration: the active preset's saved HUDs come back (the module configs keep their own files). */
    public void finishRegistration() {
        JsonObject root = null;
        try {
            root = read(activePreset);
        } catch (Exception e) {
            System.err.println("[Nexa] Etkin profil okunamadı (" + activePreset + "): " + e.getMessage());
        }
        // read returns null for a missing file, and root also stays null when read threw. In
        // either case a non-default active preset falls back to "default", and the state file is
        // rewritten.
        if (root == null && !activePreset.equals("default")) {
            setActivePreset("default");
            try {
                root = read("default");
            } catch (Exception e) {
                System.err.println("[Nexa] Etkin profil okunamadı (default): " + e.getMessage());
            }
        }
        // If root is still null, every element gets its registered default. The preset's module
        // section is not applied on this path.
        applyHuds(root);
    }

    public List<HudElement> getRegistry() {
        // Read-only as a list, but the elements it returns are the live, mutable ones.
        return Collections.unmodifiableList(registry);
    }

    public <T extends HudElement> T getComponent(Class<T> type) {
        // Returns the first match in registration order, or null when no element is of that type.
        for (HudElement element : registry) if (type.isInstance(element)) return type.cast(element);
        return null;
    }

    /** The config of a HUD (or other) id: never null, the same object until a preset loads. */
    public HudConfig getConfig(String id) {
        // computeIfAbsent stores a blank HudConfig for an unknown id, so even a stray id adds an
        // entry that the next write saves.
        return configs.computeIfAbsent(id, key -> new HudConfig());
    }

    public static boolean isHudEnabled(String id) {
        // Reads the element's live flag, not its config. An id with no registered element reads
        // false.
        for (HudElement element : INSTANCE.registry) if (element.id.equals(id)) return element.enabled;
        return false;
    }

    // ---- presets ----------------------------------------------------------------------------------------------

    public String getActivePreset() {
        return activePreset;
    }

    public void setActivePreset(String name) {
        // A rejected name is ignored silently and the state file is not touched.
        if (!ProfileFiles.validName(name)) return;
        activePreset = name;
        // Every change of the active name or the favourites rewrites the whole state file.
        writeState();
    }

    public String getProfileError() {
        return profileError;
    }

    /** Copies the elements' fields into their configs and writes them with the module settings as {@code name}. */
    public void savePreset(String name) {
        try {
            write(name);
        } catch (Exception e) {
            // Not thrown: callers find out through getProfileError. A later successful save does
            // not clear this message.
            profileError = "Profil kaydedilemedi: " + e.getMessage();
            System.err.println("[Nexa] " + profileError);
        }
    }

    /** Like savePreset, but a failure reaches the importer. */
    public void saveImportedPreset(String name) {
        try {
            write(name);
        } catch (Exception e) {
            // Unlike savePreset, profileError is left unchanged here.
            throw new IllegalStateException("İçe aktarılan profil kaydedilemedi: " + e.getMessage(), e);
        }
    }

    /** Loads {@code name} and makes it active; false (and getProfileError) when it cannot be read. */
    public boolean loadPreset(String name) {
        JsonObject root;
        try {
            // Thrown into the catch below so that a bad name reaches profileError the same way a
            // read failure does.
            if (!ProfileFiles.validName(name)) throw new IllegalArgumentException("Geçersiz profil adı");
            root = read(name);
            // A missing "default" file is allowed. root stays null and every HUD gets its
            // registered default.
            if (root == null && !name.equals("default")) throw new IllegalArgumentException("Profil bulunamadı: " + name);
        } catch (Exception e) {
            profileError = "Profil yüklenemedi: " + e.getMessage();
            return false;
        }
        // A preset with no module object, or one that is not an object, leaves the module settings
        // as they are. applyHuds skips this key on its own.
        Object modules = root == null ? null : root.get(ModuleConfigs.KEY);
        applyHuds(root);
        // toMap decodes through Gson, so whole numbers in the module settings reach
        // ModuleConfigs.apply as Doubles.
        if (modules instanceof JsonObject object) ModuleConfigs.apply(toMap(object));
        profileError = "";
        // The preset becomes active only after it has been applied, and setActivePreset also
        // rewrites the state file.
        setActivePreset(name);
        return true;
    }

    /** A Nexa preset (with "__nexa_modules") taken over unchanged as {@code target} and made active. */
    public void importNativePreset(JsonObject root, String target) {
        if (!ProfileFiles.validName(target)) throw new IllegalArgumentException("Geçersiz profil adı");
        // Saves the current preset first so its live layout survives the switch. If the target is
        // already active, the live state is dropped in favour of the imported file.
        if (!activePreset.equals(target)) savePreset(activePreset);
        try {
            Path file = ProfileFiles.file(presetDir(), target);
            Files.createDirectories(file.getParent());
            // root is written as given. loadPreset then reads it back, and a load failure is
            // thrown with profileError as its message.
            Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Profil yazılamadı: " + e.getMessage(), e);
        }
        if (!loadPreset(target)) throw new IllegalArgumentException(profileError);
    }

    /** Turns off every HUD and module whose id is not among the imported ones. */
    public void resetAbsentImportedModules(Set<String> imported) {
        // For example, imported = {"zoom"} turns off every HUD element and any module other than
        // zoom that is on. The moduleEnabled check skips modules that are already off, which
        // avoids needless config saves.
        for (HudElement element : registry) if (!imported.contains(element.id)) setEnabled(element.id, false);
        for (String id : MODULE_IDS) if (!imported.contains(id) && moduleEnabled(id)) setModuleEnabled(id, false);
    }

    // ---- switches, cards, favourites ----------------------------------------------------------------------------

    /** Switches a HUD element (and its config) or a module on or off; a module's config saves itself. */
    public void setEnabled(String id, boolean enabled) {
        // Element ids are searched first, so a HUD with a module's id takes that id here. Both the
        // element and its config are set so that readers of either agree before the next write.
        for (HudElement element : registry) {
            if (element.id.equals(id)) {
                element.enabled = enabled;
                getConfig(id).enabled = enabled;
                return;
            }
        }
        // An id that is neither an element nor a known module falls into setModuleEnabled's
        // default branch and changes nothing.
        setModuleEnabled(id, enabled);
    }

    public void registerModule(String id, String name, String description, class_2960 icon, Function<class_437, class_437> settings) {
        modules.put(id, new Module(id, name, description, icon, settings));
    }

    /** The mod menu's cards: the HUD elements, the registered modules, then the other installed Fabric mods. */
    public List<FeatureEntry> getModEntries() {
        List<FeatureEntry> entries = new ArrayList<>();
        for (HudElement e : registry) {
            // A null description becomes empty text. The settings screen is bound as a method
            // reference on the element.
            entries.add(new FeatureEntry(e.id, class_2561.method_43470(e.name), class_2561.method_43470(e.description == null ? "" : e.description),
                    e.icon, "HUD", e::getSettingsScreen, e.enabled));
        }
        for (Module m : modules.values()) {
            entries.add(new FeatureEntry(m.id(), class_2561.method_43470(m.name()), class_2561.method_43470(m.description()),
                    m.icon(), "Mod", m.settings(), moduleEnabled(m.id())));
        }
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String id = mod.getMetadata().getId();
            String name = mod.getMetadata().getName();
            // Skips this mod itself. Other mods' ids get a "fabric:" prefix so they can be told
            // apart from HUD and module ids, and they always show as on.
            if (id.equals("nexa")) continue;
            entries.add(new FeatureEntry("fabric:" + id, class_2561.method_43470(name),
                    class_2561.method_43470("Fabric modu · " + mod.getMetadata().getVersion().getFriendlyString()),
                    new class_2960("nexa", "textures/gui/modcard/default.png"), "Fabric",
                    parent -> ModInfoScreen.open(parent, id, name), true));
        }
        return entries;
    }

    public boolean isFavorite(String id) {
        return favorites.contains(id);
    }

    public void toggleFavorite(String id) {
        // remove returns false when the id is absent, so one call adds it and the next removes it.
        if (!favorites.remove(id)) favorites.add(id);
        writeState();
    }

    // ---- modules ------------------------------------------------------------------------------------------------

    private static boolean moduleEnabled(String id) {
        // If method_1551 returns null, options stays null and the subtitles and particles cases
        // read false.
        class_315 options = class_310.method_1551() == null ? null : class_310.method_1551().field_1690;
        return switch (id) {
            // Zoom has no on/off flag; it counts as on while its intensity is positive.
            case "zoom" -> ClientConfig.zoomIntensity > 0.0F;
            case "hitbox" -> HitboxConfig.getInstance().enabled;
            case "motionblur" -> MotionBlurConfig.getInstance().enabled;
            case "time_changer" -> TimeChangerConfig.getInstance().enabled;
            case "crosshair" -> CrosshairConfig.getInstance().enabled;
            case "fullbright" -> FullbrightConfig.getInstance().enabled;
            case "fog_color" -> FogConfig.getInstance().enabled;
            case "outline" -> OutlineConfig.getInstance().enabled;
            case "animations" -> ClientConfig.animationsEnabled;
            case "backups" -> ClientConfig.backupsEnabled;
            case "auto_hide_hud" -> ClientConfig.autoHideHudEnabled;
            case "auto_perspective" -> ClientConfig.autoPerspectiveEnabled;
            case "weather_changer" -> ClientConfig.weatherChangerEnabled;
            case "reconnect" -> ClientConfig.reconnectEnabled;
            case "drop_prevention" -> ClientConfig.dropPreventionEnabled;
            case "shulker_tooltip" -> ClientConfig.enableShulkerTooltip;
            case "fov_changer" -> ClientConfig.fovChangerEnabled;
            case "autotext" -> AutoTextConfig.getInstance().enabled;
            case "nametags", "tablist", "tooltips", "custom_chat", "camera", "view_model", "color_saturation", "snaplook" ->
                    CompatibilityConfig.getInstance().enabled(id);
            case "freelook" -> FreelookConfig.enabled;
            case "subtitles" -> options != null && options.method_42443().method_41753();
            // Particles count as on unless set to field_18199, the value setModuleEnabled uses for
            // off.
            case "particles" -> options != null && options.method_42475().method_41753() != class_4066.field_18199;
            case "inventory_tools" -> InventoryToolsConfig.getInstance().enabled;
            case "custom_f3" -> ClientToolsConfig.getInstance().customF3;
            case "key_search" -> ClientToolsConfig.getInstance().keySearch;
            case "toast_control" -> ClientToolsConfig.getInstance().toastControl;
            case "hit_color" -> HitColorConfig.getInstance().enabled;
            case "sky_editor" -> SkyConfig.getInstance().enabled;
            case "blocks_modifier" -> BlocksConfig.getInstance().enabled;
            default -> false;
        };
    }

    private static void setModuleEnabled(String id, boolean on) {
        switch (id) {
            // For example, intensity 0 switched on becomes 3.0, intensity 5 switched on stays 5,
            // and switching off always sets 0.
            case "zoom" -> { ClientConfig.zoomIntensity = on ? (ClientConfig.zoomIntensity > 0.0F ? ClientConfig.zoomIntensity : 3.0F) : 0.0F; ClientConfig.save(); }
            case "hitbox" -> { HitboxConfig c = HitboxConfig.getInstance(); c.enabled = on; c.save(); }
            // Motion blur also calls updateBlur after saving.
            case "motionblur" -> { MotionBlurConfig c = MotionBlurConfig.getInstance(); c.enabled = on; c.save(); c.updateBlur(); }
            case "time_changer" -> { TimeChangerConfig c = TimeChangerConfig.getInstance(); c.enabled = on; c.save(); }
            case "crosshair" -> { CrosshairConfig c = CrosshairConfig.getInstance(); c.enabled = on; c.save(); }
            case "fullbright" -> { FullbrightConfig c = FullbrightConfig.getInstance(); c.enabled = on; c.save(); }
            case "fog_color" -> { FogConfig c = FogConfig.getInstance(); c.enabled = on; c.save(); }
            case "outline" -> { OutlineConfig c = OutlineConfig.getInstance(); c.enabled = on; c.save(); }
            case "animations" -> { ClientConfig.animationsEnabled = on; ClientConfig.save(); }
            case "backups" -> { ClientConfig.backupsEnabled = on; ClientConfig.save(); }
            case "auto_hide_hud" -> { ClientConfig.autoHideHudEnabled = on; ClientConfig.save(); }
            case "auto_perspective" -> { ClientConfig.autoPerspectiveEnabled = on; ClientConfig.save(); }
            case "weather_changer" -> { ClientConfig.weatherChangerEnabled = on; ClientConfig.save(); }
            case "reconnect" -> { ClientConfig.reconnectEnabled = on; ClientConfig.save(); }
            case "drop_prevention" -> { ClientConfig.dropPreventionEnabled = on; ClientConfig.save(); }
            case "shulker_tooltip" -> { ClientConfig.enableShulkerTooltip = on; ClientConfig.save(); }
            case "fov_changer" -> { ClientConfig.fovChangerEnabled = on; ClientConfig.save(); }
            case "autotext" -> { AutoTextConfig c = AutoTextConfig.getInstance(); c.enabled = on; c.save(); }
            case "nametags", "tablist", "tooltips", "custom_chat", "camera", "view_model", "color_saturation", "snaplook" ->
                    CompatibilityConfig.getInstance().setEnabled(id, on);
            case "freelook" -> { FreelookConfig.enabled = on; FreelookConfig.save(); }
            case "subtitles", "particles" -> {
                // Unlike moduleEnabled, there is no null check here, so method_1551 must return a
                // client when these two ids are switched.
                class_315 options = class_310.method_1551().field_1690;
                if (id.equals("subtitles")) options.method_42443().method_41748(on);
                else options.method_42475().method_41748(on ? class_4066.field_18197 : class_4066.field_18199);
                options.method_1640();
            }
            case "inventory_tools" -> { InventoryToolsConfig c = InventoryToolsConfig.getInstance(); c.enabled = on; c.save(); }
            case "custom_f3", "key_search", "toast_control" -> {
                ClientToolsConfig c = ClientToolsConfig.getInstance();
                // Three flags live in one ClientToolsConfig, so one save covers any of them.
                if (id.equals("custom_f3")) c.customF3 = on; else if (id.equals("key_search")) c.keySearch = on; else c.toastControl = on;
                c.save();
            }
            case "hit_color" -> { HitColorConfig c = HitColorConfig.getInstance(); c.enabled = on; c.save(); }
            case "sky_editor" -> { SkyConfig c = SkyConfig.getInstance(); c.enabled = on; c.save(); }
            case "blocks_modifier" -> { BlocksConfig c = BlocksConfig.getInstance(); c.enabled = on; c.save(); }
            default -> { }
        }
    }

    // ---- files --------------------------------------------------------------------------------------------------

    private static Path nexaDir() {
        // Presets, the state file and the module configs all sit under "nexa" in the field_1697
        // directory.
        return class_310.method_1551().field_1697.toPath().resolve("nexa");
    }

    private static Path presetDir() {
        return nexaDir().resolve("presets");
    }

    private static Path stateFile() {
        return nexaDir().resolve("preset-state.json");
    }

    private void writeState() {
        JsonObject root = new JsonObject();
        root.addProperty("active", activePreset);
        JsonArray list = new JsonArray();
        favorites.forEach(list::add);
        root.add("favorites", list);
        try {
            Files.createDirectories(nexaDir());
            Files.writeString(stateFile(), GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Only logged, so the active name and favourites in memory can differ from the file
            // until the next successful write.
            System.err.println("[Nexa] Profil durumu kaydedilemedi: " + e.getMessage());
        }
    }

    /** The preset file's content, or null when there is no such file. */
    private static JsonObject read(String name) throws Exception {
        // Returns null for a missing file, while a broken file throws. Callers use that difference
        // to tell "absent" from "unreadable".
        Path file = ProfileFiles.file(presetDir(), name);
        if (!Files.isRegularFile(file)) return null;
        JsonElement root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        // JSON that parses but is an array or a primitive counts as unreadable.
        if (!root.isJsonObject()) throw new IllegalArgumentException("Profil dosyası bir JSON nesnesi değil");
        return root.getAsJsonObject();
    }

    private void write(String name) throws Exception {
        if (!ProfileFiles.validName(name)) throw new IllegalArgumentException("Geçersiz profil adı");
        // Without this step the file would hold the positions and switches from the last load
        // instead of the live ones.
        for (HudElement element : registry) copyToConfig(element, getConfig(element.id));
        JsonObject root = new JsonObject();
        // Every config is stored under its id, including ids with no element. Its extra map is
        // written as it stands.
        for (var entry : configs.entrySet()) root.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
        root.add(ModuleConfigs.KEY, GSON.toJsonTree(ModuleConfigs.capture()));
        Path file = ProfileFiles.file(presetDir(), name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8);
    }

    /** New configs: each HUD from {@code root} when it has its key, else its registered default; then into the elements. */
    private void applyHuds(JsonObject root) {
        Map<String, HudConfig> fresh = new LinkedHashMap<>();
        if (root != null) {
            for (var entry : root.entrySet()) {
                // The module section and any non-object value are skipped, so a stray string or
                // number never becomes a config.
                if (entry.getKey().equals(ModuleConfigs.KEY) || !entry.getValue().isJsonObject()) continue;
                try {
                    // Gson builds HudConfig through its no-arg constructor, so fields missing from
                    // the file keep their initialiser values. An explicit null for extra still
                    // comes through, hence the check below.
                    HudConfig config = GSON.fromJson(entry.getValue(), HudConfig.class);
                    if (config.extra == null) config.extra = new HashMap<>();
                    fresh.put(entry.getKey(), config);
                } catch (Exception ignored) {
                    // a malformed entry falls back to the registered default below
                }
            }
        }
        // Only registered elements are filled in. Configs for other ids in the file are kept
        // exactly as read.
        for (HudElement element : registry) {
            HudConfig config = fresh.get(element.id);
            // A HUD with no usable entry gets a copy of its default, so later edits never change
            // the defaults map.
            if (config == null) fresh.put(element.id, config = defaults.getOrDefault(element.id, new HudConfig()).copy());
            copyToElement(config, element);
        }
        // HudConfig objects that callers held from the old map are no longer saved or read by this
        // manager.
        configs = fresh;
    }

    private static void copyToConfig(HudElement e, HudConfig c) {
        // extra is not touched; it lives only on the config.
        c.enabled = e.enabled; c.x = e.x; c.y = e.y; c.scale = e.scale;
        c.backgroundEnabled = e.backgroundEnabled; c.bgOpacity = e.bgOpacity; c.textColor = e.textColor;
        c.rainbowMode = e.rainbowMode; c.textShadow = e.textShadow; c.textThickness = e.textThickness;
    }

    private static void copyToElement(HudConfig c, HudElement e) {
        e.enabled = c.enabled; e.x = c.x; e.y = c.y; e.scale = c.scale;
        e.backgroundEnabled = c.backgroundEnabled; e.bgOpacity = c.bgOpacity; e.textColor = c.textColor;
        e.rainbowMode = c.rainbowMode; e.textShadow = c.textShadow; e.textThickness = c.textThickness;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(JsonObject object) {
        // Gson decodes untyped JSON into maps, lists, strings, booleans and Doubles.
        return GSON.fromJson(object, Map.class);
    }

    /** One HUD element's saved state: its common fields and its own options in {@code extra} (never null). */
    public static class HudConfig {
        public boolean enabled = false;
        public int x, y;
        public float scale = 1.0f;
        public boolean backgroundEnabled = true;
        public float bgOpacity = 0.78f;
        public int textColor = 0xFFFFFFFF;
        public boolean rainbowMode = false;
        public boolean textShadow = false;
        public int textThickness = 0;
        /**
         * Holds element-specific options. After a JSON round trip its whole numbers are Doubles,
         * which the getters below accept.
         */
        public Map<String, Object> extra = new HashMap<>();

        public boolean getBool(String key, boolean fallback) {
            Object value = extra.get(key);
            if (value instanceof Boolean b) return b;
            // The strings "true" and "false" are accepted in any case; any other value returns the
            // fallback.
            if (value instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) return Boolean.parseBoolean(s);
            return fallback;
        }

        public void setBool(String key, boolean value) {
            extra.put(key, value);
        }

        /** Whole numbers come back from JSON as doubles; colours above 0x7FFFFFFF wrap as ints do. */
        public int getInt(String key, int fallback) {
            Object value = extra.get(key);
            // longValue truncates fractions, so 2.7 gives 2. The int cast wraps, so 4294967295
            // (0xFFFFFFFF as a long) gives -1.
            if (value instanceof Number n) return (int) n.longValue();
            if (value instanceof String s) {
                // The string is trimmed and parsed as a whole number. A fraction such as "2.5"
                // fails and returns the fallback.
                try { return (int) Long.parseLong(s.trim()); } catch (NumberFormatException ignored) { }
            }
            return fallback;
        }

        public void setInt(String key, int value) {
            extra.put(key, value);
        }

        public String getString(String key, String fallback) {
            // A non-string value, including a number, returns the fallback without conversion.
            return extra.get(key) instanceof String s ? s : fallback;
        }

        public void setString(String key, String value) {
            extra.put(key, value);
        }

        HudConfig copy() {
            // The Gson round trip copies extra deeply, but its Integers come back as Doubles,
            // which getInt still reads.
            HudConfig copy = GSON.fromJson(GSON.toJsonTree(this), HudConfig.class);
            // An extra map that serialised as null would come back null, so it is replaced to keep
            // the never-null rule.
            if (copy.extra == null) copy.extra = new HashMap<>();
            return copy;
        }
    }
}
