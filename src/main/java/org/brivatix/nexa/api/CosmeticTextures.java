/*
 * Resolves and loads the textures and item ids used for player capes, elytras, skins, hats and
 * back cosmetics. The local player's choices come from SkinConfig, and built-in sources map
 * straight to bundled texture ids. URLs are downloaded on background tasks, checked, then
 * registered through tasks queued with class_310.method_1551().execute. Other players' selections
 * are fetched on demand from the cosmetics service into maps keyed by lowercase name, and local
 * selections are pushed back with an authenticated PUT. Cape and skin loads carry a request
 * counter, so a result that finishes after a newer request is dropped.
 */
package org.brivatix.nexa.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_1664;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_640;
import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Config.CosmeticCatalog;
import org.brivatix.nexa.Config.SkinConfig;

/**
 * Client-side helpers for custom player cosmetic textures.
 */
@Environment(EnvType.CLIENT)
public class CosmeticTextures {
	
	/**
	 * Set from queued tasks and read by the getters; volatile so other threads see each new value.
	 * Null means no loaded custom texture, and getters then fall back to defaults.
	 */
	public static volatile class_2960 CUSTOM_SKIN_ASSET = null;
	public static volatile class_2960 CUSTOM_CAPE_ASSET = null;
	/**
	 * Maps a preview URL to the id it was registered under. Entries are only added once the image
	 * is registered, so a miss can also mean the load is still in progress.
	 */
	private static final Map<String, class_2960> PREVIEW_CACHE = new ConcurrentHashMap<>();
	/**
	 * URLs with a download in flight. The add() result lets only one task start per URL.
	 */
	private static final Set<String> LOADING_URLS = ConcurrentHashMap.newKeySet();
	/**
	 * Time of the last failed preview load per URL. isPreviewFailed blocks retries for 60 seconds
	 * after that time.
	 */
	private static final Map<String, Long> FAILED_URLS = new ConcurrentHashMap<>();

	/**
	 * Real pixel size of each downloaded preview, read by getTextureSize.
	 */
	private static final Map<class_2960, int[]> TEXTURE_SIZES = new ConcurrentHashMap<>();

	/**
	 * Maps a cape texture id to the elytra id derived from it by registerElytraTexture.
	 */
	private static final Map<class_2960, class_2960> CAPE_ELYTRAS = new ConcurrentHashMap<>();
	public static final class_2960 VANILLA_ELYTRA = new class_2960("minecraft", "textures/entity/elytra.png");

	/**
	 * Fixed sizes reported for bundled capes and for paths under textures/cape/collection/.
	 * Anything unrecorded falls back to 64x32.
	 */
	private static final int[] BUILTIN_CAPE_SIZE = {1024, 512};
	private static final int[] COLLECTION_CAPE_SIZE = {512, 256};
	private static final int[] DEFAULT_TEXTURE_SIZE = {64, 32};
	/**
	 * Bumped on every cape request. An async load applies its image only if its captured id still
	 * equals the current value.
	 */
	private static final java.util.concurrent.atomic.AtomicLong CAPE_REQUEST = new java.util.concurrent.atomic.AtomicLong();

	/**
	 * Per-player state from the cosmetics service, keyed by lowercase name. All of these maps
	 * except REQUESTED_PLAYERS are pruned together in fetchCosmetics.
	 */
	private static final Map<String, String> PLAYER_CAPE_SOURCES = new ConcurrentHashMap<>();
	private static final Map<String, class_2960> PLAYER_CAPES = new ConcurrentHashMap<>();
	private static final Map<String, class_2960> PLAYER_ELYTRAS = new ConcurrentHashMap<>();
	private static final Map<String, String> PLAYER_HATS = new ConcurrentHashMap<>();
	private static final Map<String, String> PLAYER_BACKS = new ConcurrentHashMap<>();
	private static final Map<String, Long> PLAYER_FETCHED = new ConcurrentHashMap<>();
	private static final Map<String, Integer> PLAYER_HAT_COLORS = new ConcurrentHashMap<>();
	private static final Map<String, Integer> PLAYER_BACK_COLORS = new ConcurrentHashMap<>();
	/**
	 * Names with a fetch in flight. fetchCosmetics starts no new fetch once this holds 8 names.
	 */
	private static final Set<String> REQUESTED_PLAYERS = ConcurrentHashMap.newKeySet();
	/**
	 * Success time and a status text per player. diagnostics reads these.
	 */
	private static final Map<String, Long> COSMETIC_SUCCESS = new ConcurrentHashMap<>();
	private static final Map<String, String> COSMETIC_STATE = new ConcurrentHashMap<>();
	private static volatile String capeError = "";

	// Identifiers where textures will be registered
	public static final class_2960 SKIN_ID = new class_2960("nexa", "custom_skin");
	public static final class_2960 CAPE_ID = new class_2960("nexa", "custom_cape");
	
	// Resource locations for Nexa default assets
	public static final class_2960 DEFAULT_NEXA_SKIN = new class_2960("nexa", "textures/skin/default_nexa.png");
	public static final class_2960 DEFAULT_NEXA_CAPE = new class_2960("nexa", "textures/cape/default_nexa.png");
	public static final class_2960 DEFAULT_NEXA_ELYTRA = new class_2960("nexa", "textures/cape/default_nexa_elytra.png");

	public static final class_2960 NEXA_SIGNATURE_CAPE = new class_2960("nexa", "textures/cape/nexa_signature.png");
	public static final class_2960 NEXA_SIGNATURE_ELYTRA = new class_2960("nexa", "textures/cape/nexa_signature_elytra.png");
	public static final class_2960 NEXA_PULSE_CAPE = new class_2960("nexa", "textures/cape/nexa_pulse.png");
	public static final class_2960 NEXA_PULSE_ELYTRA = new class_2960("nexa", "textures/cape/nexa_pulse_elytra.png");
	public static final class_2960 NEXA_BLACK_CAPE = new class_2960("nexa", "textures/cape/nexa_black.png");
	public static final class_2960 NEXA_BLACK_ELYTRA = new class_2960("nexa", "textures/cape/nexa_black_elytra.png");
	public static final class_2960 DISCORD_CLOAK = new class_2960("nexa", "textures/cape/discord_cloak.png");
	public static final class_2960 DISCORD_CLOAK_ELYTRA = new class_2960("nexa", "textures/cape/discord_cloak_elytra.png");
	
	/**
	 * A null URL is stored as "". The selection is saved and enabled before updateCape starts, so
	 * it persists even if the download later fails.
	 */
	public static void equipCape(String url) {
		SkinConfig config = SkinConfig.getInstance();
		config.capeUrl = url == null ? "" : url.trim();
		config.capeEnabled = true;
		config.save();
		class_310.method_1551().field_1690.method_1631(class_1664.field_7559, true);
		updateCape(config.capeUrl);
	}

	/**
	 * Resolution order: CapeResolver first, then the named built-ins, then the loaded custom cape.
	 * While a URL cape is loading or after it fails, CUSTOM_CAPE_ASSET is null and
	 * DEFAULT_NEXA_CAPE is shown.
	 */
	public static class_2960 getCapeTexture() {
		SkinConfig config = SkinConfig.getInstance();
		String url = config.capeUrl;
		class_2960 managed = CapeResolver.source(url);
		if (managed != null) return managed;
		if ("DISCORD_CLOAK".equalsIgnoreCase(url) || "DISCORD".equalsIgnoreCase(url)) return DISCORD_CLOAK;
		if ("NEXA_PULSE".equals(url)) return NEXA_PULSE_CAPE;
		if ("NEXA_BLACK".equals(url)) return NEXA_BLACK_CAPE;
		if ("NEXA_SIGNATURE".equals(url)) return NEXA_SIGNATURE_CAPE;
		// Fallbacks
		return CUSTOM_CAPE_ASSET == null ? DEFAULT_NEXA_CAPE : CUSTOM_CAPE_ASSET;
	}

	/**
	 * A blank or null URL gives the default elytra. Every other value, including URLs, goes
	 * through elytraFor.
	 */
	public static class_2960 getElytraTexture() {
		String url = SkinConfig.getInstance().capeUrl;
		return url == null || url.isBlank() ? DEFAULT_NEXA_ELYTRA : elytraFor(url);
	}

	/** Whether the saved skin selection for this account explicitly picks the Nexa default. */
	public static boolean explicitDefault() {
		// A savedUsername of null or "Player" counts as matching any session. Otherwise the
		// selection only applies when it equals the session name, ignoring case.
		SkinConfig config = SkinConfig.getInstance();
		String current = class_310.method_1551().method_1548().method_1676();
		return config.skinEnabled && (config.savedUsername == null || config.savedUsername.equals("Player")
				|| config.savedUsername.equalsIgnoreCase(current))
			&& ("NEXA_DEFAULT".equals(config.currentSkinSource) || "DEFAULT".equals(config.sourceType));
	}

	public static class_2960 getCurrentSkin() {
		class_310 client = class_310.method_1551();
		// An explicit default wins even over the player entity's own texture. Once an entity
		// exists, its method_3117 result is used before CUSTOM_SKIN_ASSET.
		if (explicitDefault()) return DEFAULT_NEXA_SKIN;
		if (client.field_1724 != null) return client.field_1724.method_3117();
		if (SkinConfig.getInstance().skinEnabled && CUSTOM_SKIN_ASSET != null) {
			return CUSTOM_SKIN_ASSET;
		}
		// With no entity and no enabled custom skin, the texture comes from method_44705 on a
		// GameProfile built from the session's method_44717 and name.
		class_320 session = client.method_1548();
		return client.method_1582().method_44705(
			new GameProfile(session.method_44717(), session.method_1676()));
	}

	/** Resolves the elytra texture that belongs to a cape source. */
	public static class_2960 elytraFor(String url) {
		// Built-in names return fixed elytras. A URL resolves through its preview id to the
		// derived elytra in CAPE_ELYTRAS. While the preview is not yet loaded, or no elytra was
		// derived, VANILLA_ELYTRA is returned.
		class_2960 managed = CapeResolver.elytra(url);
		if (managed != null) return managed;
		if ("DISCORD_CLOAK".equalsIgnoreCase(url) || "DISCORD".equalsIgnoreCase(url)) return DISCORD_CLOAK_ELYTRA;
		if ("NEXA_PULSE".equals(url)) return NEXA_PULSE_ELYTRA;
		if ("NEXA_BLACK".equals(url)) return NEXA_BLACK_ELYTRA;
		if ("DEFAULT_NEXA".equals(url)) return DEFAULT_NEXA_ELYTRA;
		if ("NEXA_SIGNATURE".equals(url)) return NEXA_SIGNATURE_ELYTRA;
		// Calling getPreviewTexture here may also start the download whose completion later fills
		// CAPE_ELYTRAS.
		class_2960 body = getPreviewTexture(url);
		return body == null ? VANILLA_ELYTRA : CAPE_ELYTRAS.getOrDefault(body, VANILLA_ELYTRA);
	}

	/** Resolve a player's selected cape. */
	public static class_2960 getCapeForPlayer(String name) {
		// Returns null when the player has no cape yet. That includes the period while their fetch
		// is pending, so callers must allow a cape to appear on a later call.
		if (name == null || name.isEmpty()) return null;
		class_310 mc = class_310.method_1551();
		SkinConfig config = SkinConfig.getInstance();
		// The local player always uses local config and is never fetched from the service.
		if (mc.field_1724 != null && name.equalsIgnoreCase(mc.field_1724.method_7334().getName())) {
			return config.capeEnabled ? getCapeTexture() : null;
		}
		// With onlyOwnCosmetics set, other players get no cape and no network request is made.
		if (config.onlyOwnCosmetics) return null;
		fetchCosmetics(name);
		// A source that has a loaded preview is preferred over the cached PLAYER_CAPES entry. A
		// changed selection therefore shows as soon as its preview is ready.
		String selected = PLAYER_CAPE_SOURCES.get(name.toLowerCase(java.util.Locale.ROOT));
		if (selected != null && !selected.isBlank()) {
			class_2960 preview = getPreviewTexture(selected);
			if (preview != null) return CapeResolver.animate(preview);
		}
		class_2960 cape = PLAYER_CAPES.get(name.toLowerCase(java.util.Locale.ROOT));
		if (cape != null) return CapeResolver.animate(cape);
		fetchCosmetics(name);
		return null;
	}

	/** Resolve a player's selected elytra for flight rendering. */
	public static class_2960 getElytraForPlayer(String name) {
		if (name == null || name.isEmpty()) return null;
		class_310 mc = class_310.method_1551();
		SkinConfig config = SkinConfig.getInstance();
		// capeOnElytra gates every player, the local one included, before any lookup.
		if (!config.capeOnElytra) return null;
		if (mc.field_1724 != null && name.equalsIgnoreCase(mc.field_1724.method_7334().getName())) {
			return config.capeEnabled ? getElytraTexture() : null;
		}
		if (config.onlyOwnCosmetics) return null;
		fetchCosmetics(name);
		String selected = PLAYER_CAPE_SOURCES.get(name.toLowerCase(java.util.Locale.ROOT));
		// elytraFor is only called once the preview exists, so it does not return VANILLA_ELYTRA
		// merely because the download is still running.
		if (selected != null && !selected.isBlank() && getPreviewTexture(selected) != null) return elytraFor(selected);
		class_2960 elytra = PLAYER_ELYTRAS.get(name.toLowerCase(java.util.Locale.ROOT));
		if (elytra != null) return elytra;
		fetchCosmetics(name); return null;
	}

	/** Get a player's visible hat item. */
	public static String getHatForPlayer(String name) {
		// The empty string means no item. Both the showHats switch and onlyOwnCosmetics yield it
		// without a fetch.
		if (name == null || name.isEmpty()) return "";
		SkinConfig config = SkinConfig.getInstance();
		if (!config.showHats) return "";
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 != null && name.equalsIgnoreCase(mc.field_1724.method_7334().getName()))
			return config.hatId;
		if (config.onlyOwnCosmetics) return "";
		fetchCosmetics(name);
		String hatId = PLAYER_HATS.get(name.toLowerCase(java.util.Locale.ROOT));
		if (hatId != null) return hatId;
		fetchCosmetics(name); return "";
	}

	/** Get a player's visible back/wing item. */
	public static String getBackForPlayer(String name) {
		if (name == null || name.isEmpty()) return "";
		SkinConfig config = SkinConfig.getInstance();
		if (!config.showBackCosmetics) return "";
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 != null && name.equalsIgnoreCase(mc.field_1724.method_7334().getName()))
			return config.backId;
		if (config.onlyOwnCosmetics) return "";
		fetchCosmetics(name);
		String backId = PLAYER_BACKS.get(name.toLowerCase(java.util.Locale.ROOT));
		if (backId != null) return backId;
		fetchCosmetics(name); return "";
	}

	/**
	 * Shared by fetches and uploads: 3 s to connect, and each request sets its own 4 s timeout.
	 */
	private static final HttpClient COSMETIC_HTTP = HttpClient.newBuilder()
		.connectTimeout(Duration.ofSeconds(3)).build();
	/**
	 * Starts at most one background GET per player and does nothing while a fetch is throttled.
	 * Results are written through a task queued with execute, so all map updates run from that
	 * queue.
	 */
	private static void fetchCosmetics(String name) {
		String key = name.toLowerCase(java.util.Locale.ROOT);
		long now = System.currentTimeMillis();
		// Skips names that are not 1–16 letters, digits or underscores. It also skips names
		// fetched under 5 s ago (e.g. fetched at 10,000 ms, asked again at 13,000 ms), calls made
		// while 8 fetches are pending, and names already pending.
		if (!name.matches("[A-Za-z0-9_]{1,16}") || now - PLAYER_FETCHED.getOrDefault(key, 0L) < 5_000
				|| REQUESTED_PLAYERS.size() >= 8 || !REQUESTED_PLAYERS.add(key)) return;
		// Stamped before the request, so a failed or slow fetch also starts the 5 s cooldown.
		PLAYER_FETCHED.put(key, now);
		java.util.concurrent.CompletableFuture.runAsync(() -> {
			try {
				String encoded = java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8);
				String url = ApiClient.base() + "/cosmetics/" + encoded;
				HttpResponse<String> response = COSMETIC_HTTP.send(HttpRequest.newBuilder(URI.create(url))
					.timeout(Duration.ofSeconds(4)).GET().build(),
					HttpResponse.BodyHandlers.ofString());
				// Any other status only changes the state text. The cached cosmetics stay as they
				// were.
				if (response.statusCode() == 200) {
					var json = com.google.gson.JsonParser.parseString(response.body()).getAsJsonObject();
					class_310.method_1551().execute(() -> {
						COSMETIC_SUCCESS.put(key, System.currentTimeMillis());
						COSMETIC_STATE.put(key, "güncel");
						// A missing or null cape becomes "", and the stored cape and elytra ids
						// are then removed. Hats and backs are reset to "" here, then set again
						// below only if the response names them.
						PLAYER_CAPE_SOURCES.put(key, json.has("cape") && !json.get("cape").isJsonNull() ? json.get("cape").getAsString() : "");
						if (PLAYER_CAPE_SOURCES.get(key).isBlank()) PLAYER_CAPES.remove(key);
						if (PLAYER_CAPE_SOURCES.get(key).isBlank()) PLAYER_ELYTRAS.remove(key);
						PLAYER_HATS.put(key, ""); PLAYER_BACKS.put(key, "");
						// OR-ing 0xFF000000 sets full alpha. For example, 0xFF0000 becomes
						// 0xFFFF0000, and even a sent 0 becomes nonzero, so cosmeticColorForPlayer
						// treats it as a real color. An absent field stores 0, meaning no remote
						// color.
						PLAYER_HAT_COLORS.put(key, json.has("hatColor") ? json.get("hatColor").getAsInt() | 0xFF000000 : 0);
						PLAYER_BACK_COLORS.put(key, json.has("backColor") ? json.get("backColor").getAsInt() | 0xFF000000 : 0);
						// PLAYER_CAPES is only filled if the preview is already registered.
						// Otherwise getCapeForPlayer relies on PLAYER_CAPE_SOURCES once the
						// preview finishes loading.
						if (json.has("cape") && !json.get("cape").isJsonNull()) {
							String source = json.get("cape").getAsString();
							if (source != null && !source.isBlank()) {
								class_2960 preview = getPreviewTexture(source);
								if (preview != null) {
									PLAYER_CAPES.put(name.toLowerCase(java.util.Locale.ROOT), preview);
									PLAYER_ELYTRAS.put(name.toLowerCase(java.util.Locale.ROOT), elytraFor(source)); }
							}
						}
						if (json.has("hat") && !json.get("hat").isJsonNull())
							PLAYER_HATS.put(name.toLowerCase(java.util.Locale.ROOT), json.get("hat").getAsString());
						if (json.has("wings") && !json.get("wings").isJsonNull())
							PLAYER_BACKS.put(name.toLowerCase(java.util.Locale.ROOT), json.get("wings").getAsString());
						// Above 256 tracked players, every per-player map keeps only names in the
						// network's method_2880 list. If there is no network, that set is empty
						// and all entries are cleared.
						if (PLAYER_FETCHED.size() > 256) {
							java.util.Set<String> visible = new java.util.HashSet<>();
							var network = class_310.method_1551().method_1562();
							if (network != null) for (class_640 p : network.method_2880()) visible.add(p.method_2966().getName().toLowerCase(java.util.Locale.ROOT));
							for (var map : java.util.List.of(PLAYER_FETCHED, COSMETIC_SUCCESS, COSMETIC_STATE,
									PLAYER_HATS, PLAYER_BACKS, PLAYER_CAPE_SOURCES, PLAYER_CAPES, PLAYER_ELYTRAS,
									PLAYER_HAT_COLORS, PLAYER_BACK_COLORS)) map.keySet().retainAll(visible);
						}
					});
				} else COSMETIC_STATE.put(key, "servis yanıtı alınamadı; geçerli görünüm korunuyor");
			} catch (Exception ignored) { COSMETIC_STATE.put(key, "yenileme başarısız; geçerli görünüm korunuyor");
			} finally { class_310.method_1551().execute(() -> REQUESTED_PLAYERS.remove(key)); }
		});
	}

	/** Clears the fetch timestamp and requests the player's cosmetics again. */
	public static void refreshPlayer(String name) {
		// Removing the timestamp bypasses the 5 s cooldown. The pending check and the cap of 8
		// still apply.
		if (name != null && name.matches("[A-Za-z0-9_]{1,16}")) { PLAYER_FETCHED.remove(name.toLowerCase(java.util.Locale.ROOT)); fetchCosmetics(name); }
	}

	/**
	 * The name must be non-null. ageSeconds is -1 if no fetch has succeeded, else whole seconds
	 * since the last success (e.g. 12,500 ms gives 12).
	 */
	public static JsonObject diagnostics(String name) {
		String key = name.toLowerCase(java.util.Locale.ROOT);
		JsonObject json = new JsonObject();
		SkinConfig config = SkinConfig.getInstance();
		json.addProperty("state", COSMETIC_STATE.getOrDefault(key, "henüz kontrol edilmedi"));
		json.addProperty("ageSeconds", COSMETIC_SUCCESS.containsKey(key) ? (System.currentTimeMillis() - COSMETIC_SUCCESS.get(key)) / 1000 : -1);
		json.addProperty("pending", REQUESTED_PLAYERS.contains(key)); json.addProperty("hat", PLAYER_HATS.getOrDefault(key, ""));
		json.addProperty("back", PLAYER_BACKS.getOrDefault(key, "")); json.addProperty("capeAssigned", !PLAYER_CAPE_SOURCES.getOrDefault(key, "").isBlank());
		json.addProperty("onlyOwnCosmetics", config.onlyOwnCosmetics); json.addProperty("showHats", config.showHats);
		json.addProperty("showBackCosmetics", config.showBackCosmetics); return json;
	}

	/** Use the local color for the own player, otherwise the fetched color or the catalog default. */
	public static int cosmeticColorForPlayer(String name, String item, boolean hat) {
		// The name must be non-null, since it is lowercased for the lookup.
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null && name.equalsIgnoreCase(client.field_1724.method_7334().getName()))
			return SkinConfig.getInstance().cosmeticColor(item);
		// A remote color of 0 means none was received.
		int remote = (hat ? PLAYER_HAT_COLORS : PLAYER_BACK_COLORS).getOrDefault(name.toLowerCase(java.util.Locale.ROOT), 0);
		CosmeticCatalog.CosmeticItem catalog = CosmeticCatalog.find(item);
		// Falls back to the catalog color, and to -1 when the catalog does not know the item.
		return remote != 0 ? remote : catalog == null ? -1 : catalog.color();
	}

	/**
	 * A single daemon thread runs uploads one at a time in call order, so a later PUT cannot
	 * overtake an earlier one.
	 */
	private static final java.util.concurrent.ExecutorService COSMETIC_SYNC =
		java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "Nexa cosmetic sync"); t.setDaemon(true); return t; });
	private static volatile String cosmeticSyncError = "";
	public static String cosmeticSyncError() { return cosmeticSyncError; }

	/** Uploads the local cosmetic selection to the cosmetics service. */
	public static void syncCosmeticsToServer() {
		// Returns silently without an account name or auth token. The upload needs both for the
		// URL path and the Bearer header.
		String owner = class_310.method_1551().method_1548() == null ? null
			: ApiClient.accountName();
		if (owner == null || owner.isBlank()) return;
		String token = ApiClient.authToken();
		if (token == null || token.isBlank()) return;
		SkinConfig config = SkinConfig.getInstance();
		JsonObject body = new JsonObject();
		// The body is built on the calling thread, so it captures the config as it was at call
		// time. A disabled cape is sent as "".
		body.addProperty("cape", config.capeEnabled ? config.capeUrl : "");
		body.addProperty("hat", config.hatId); body.addProperty("wings", config.backId);
		// The alpha byte is masked off for upload. fetchCosmetics adds it back when reading.
		body.addProperty("hatColor", config.cosmeticColor(config.hatId) & 0xFFFFFF);
		body.addProperty("backColor", config.cosmeticColor(config.backId) & 0xFFFFFF);
		// A 200 clears cosmeticSyncError. A 401 and other statuses set distinct messages, and
		// exceptions set a connection message.
		COSMETIC_SYNC.execute(() -> { try {
				String url = ApiClient.base() + "/cosmetics/" + java.net.URLEncoder.encode(owner, java.nio.charset.StandardCharsets.UTF_8);
				HttpResponse<Void> response = COSMETIC_HTTP.send(HttpRequest.newBuilder(URI.create(url))
					.timeout(Duration.ofSeconds(4)).header("Content-Type", "application/json")
					.header("Authorization", "Bearer " + token)
					.PUT(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.discarding());
				cosmeticSyncError = response.statusCode() == 200 ? ""
					: response.statusCode() == 401 ? "Kozmetik paylaşımı için launcher’dan yeniden giriş yap."
					: "Kozmetik sunucuda kaydedilemedi; sahiplik ve bağlantını kontrol et.";
			} catch (Exception ignored) { cosmeticSyncError = "Kozmetik kaydı sunucuya ulaşmadı. Bağlantını kontrol et."; } });
	}
	
	// Synchronizes and loads a new cape or reverts to nothing
	public static void updateCape(String url) {
		// Every call bumps the counter, including built-in selections. Any URL load still running
		// then sees a newer id and discards its image.
		long id = CAPE_REQUEST.incrementAndGet();
		class_2960 managed = CapeResolver.source(url);
		// For a CapeResolver source capeError is left as it was. All later branches clear it
		// first.
		if (managed != null) { CUSTOM_CAPE_ASSET = managed; return; }
		capeError = "";
		if (url == null || url.isEmpty() || "DEFAULT_NEXA".equals(url)) {
			CUSTOM_CAPE_ASSET = null; return;
		} else if ("NEXA_SIGNATURE".equals(url)) {
			CUSTOM_CAPE_ASSET = NEXA_SIGNATURE_CAPE; return;
		} else if ("NEXA_PULSE".equals(url)) {
			CUSTOM_CAPE_ASSET = NEXA_PULSE_CAPE; return;
		} else if ("NEXA_BLACK".equals(url)) {
			CUSTOM_CAPE_ASSET = NEXA_BLACK_CAPE; return;
		} else if ("DISCORD_CLOAK".equalsIgnoreCase(url) || "DISCORD".equalsIgnoreCase(url)) {
			CUSTOM_CAPE_ASSET = DISCORD_CLOAK; return;
		}

		// Else treat as external URL
		CUSTOM_CAPE_ASSET = null;
		// CUSTOM_CAPE_ASSET is cleared first, so getters show the default until the download is
		// applied.
		java.util.concurrent.CompletableFuture.runAsync(() -> {
			try (InputStream stream = openUrlStream(url)) {
				class_1011 rawImage = class_1011.method_4309(stream);
				// A cape must be at least 64x32 and exactly twice as wide as tall. For example,
				// 128x64 passes, while 64x64 or 100x50 fail. A rejected image is closed before
				// throwing.
				if (rawImage == null || rawImage.method_4307() < 64
						|| rawImage.method_4323() < 32 || rawImage.method_4307() != rawImage.method_4323() * 2) {
					if (rawImage != null) rawImage.close();
					throw new IllegalArgumentException("Pelerin resmi 2:1 oraninda ve en az 64x32 olmali");
				}
				class_310.method_1551().execute(() -> {
					// A newer request arrived while downloading, so this image is closed rather
					// than applied.
					if (id != CAPE_REQUEST.get()) {
						rawImage.close();
						return;
					}
					// applyTexture registers the image under CAPE_ID with a derived elytra and
					// then sets CUSTOM_CAPE_ASSET.
					applyTexture(rawImage, CAPE_ID, false);
				});
			} catch (Exception e) {
				System.err.println("[Nexa] Cape load failed: " + e.getMessage());
				if (id == CAPE_REQUEST.get()) {
					capeError = "Pelerin yuklenemedi: " + e.getMessage();
				}
			}
		});
	}

	public static String getCapeError() {
		return capeError;
	}

	// Detect if skin texture has active arm pixels at specific layout locations indicating wide style
	public static String detectModelType(class_2960 skinId) {
		// Reads alpha at pixel (54, 20), taken from the top byte of method_4315. Any nonzero alpha
		// (e.g. 255) gives "wide", and 0 gives "slim".
		try {
			class_1044 abstractTex = class_310.method_1551().method_1531().method_4619(skinId);
			if (abstractTex instanceof class_1043 nativeTex) {
				class_1011 img = nativeTex.method_4525();
				if (img != null) {
					// Check right arm upper layout coordinates (54, 20)
					// In Wide layout, alpha is active. In Slim, this area is transparent.
					int rgba = img.method_4315(54, 20);
					int alpha = (rgba >> 24) & 0xFF;
					return alpha > 0 ? "wide" : "slim";
				}
			}
		} catch (Exception ignored) {}
		// "slim" is also the answer when the texture is not a class_1043, has no image, or reading
		// throws.
		return "slim";
	}

	/**
	 * Skin counterpart of CAPE_REQUEST. Only the newest updateSkinAsync call may apply its image
	 * or write its result.
	 */
	private static final java.util.concurrent.atomic.AtomicLong SKIN_REQUEST = new java.util.concurrent.atomic.AtomicLong();

	/** Restores the saved skin selection, falling back to the session username. */
	public static void initializeSkin() {
		// When the saved username belongs to another account, its source is ignored and the
		// session name is loaded with type USERNAME.
		SkinConfig config = SkinConfig.getInstance();
		if (!config.skinEnabled) return;
		String current = class_310.method_1551().method_1548().method_1676(); boolean matches = config.savedUsername == null || config.savedUsername.equals("Player") || config.savedUsername.equalsIgnoreCase(current); String source = matches ? config.currentSkinSource : "", type = matches ? config.sourceType : "NONE";
		if (source == null || source.isBlank() || "NONE".equalsIgnoreCase(type)) { source = current; type = "USERNAME"; }
		// Failures are mapped to false, so the future never completes exceptionally.
		updateSkinAsync(source, type).exceptionally(error -> false);
	}

	/**
	 * The file name is a name-based UUID of the lowercased session name, type and source joined by
	 * newlines. Different accounts or sources therefore get separate cached PNGs.
	 */
	private static Path skinCachePath(String source, String type) {
		String key = UUID.nameUUIDFromBytes((class_310.method_1551().method_1548().method_1676().toLowerCase(java.util.Locale.ROOT) + "\n" + type + "\n" + source).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
		return class_310.method_1551().field_1697.toPath().resolve("config/nexa/skin-cache/" + key + ".png");
	}

	// Loads a new skin without waiting for the result
	public static void updateSkin(String source, String type) {
		// The returned future is dropped, so callers learn nothing of success or failure.
		updateSkinAsync(source, type);
	}

	public static CompletableFuture<Boolean> updateSkinAsync(String source, String type) {
		long id = SKIN_REQUEST.incrementAndGet();
		// Cleared and default selections finish at once with true, without a background task.
		// Bumping the counter first still cancels any earlier load.
		if (source == null || source.isBlank() || "NONE".equalsIgnoreCase(type)) { CUSTOM_SKIN_ASSET = null; return CompletableFuture.completedFuture(true); }
		if ("NEXA_DEFAULT".equalsIgnoreCase(source) || "DEFAULT".equalsIgnoreCase(source)) {
			CUSTOM_SKIN_ASSET = DEFAULT_NEXA_SKIN; return CompletableFuture.completedFuture(true);
		}
		return CompletableFuture.supplyAsync(() -> {
			Path cache = skinCachePath(source, type);
			try {
				// An existing cache file is applied right away, if still current, for a fast
				// display. Execution then continues to refresh from the network.
				if (Files.isRegularFile(cache)) try (InputStream stream = Files.newInputStream(cache)) {
					class_1011 image = class_1011.method_4309(stream);
					class_310.method_1551().execute(() -> { if (SKIN_REQUEST.get() == id) applyTexture(image, SKIN_ID, true); else image.close(); });
				} catch (Exception ignored) {}
				String url = source; String model = null;
				// A 1–16 character name is treated as a username. It is resolved to a profile id,
				// then to session properties, whose "textures" value is Base64 JSON holding
				// SKIN.url and an optional slim model.
				if (source.matches("[A-Za-z0-9_]{1,16}")) {
					HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
					var profile = client.send(HttpRequest.newBuilder(URI.create(ApiClient.qa("nexa.qa.mojang", "https://api.mojang.com") + "/users/profiles/minecraft/" + source)).timeout(Duration.ofSeconds(8)).GET().build(), HttpResponse.BodyHandlers.ofString());
					if (profile.statusCode() != 200) throw new IllegalArgumentException("Bu kullanıcı için skin bulunamadı");
					var session = client.send(HttpRequest.newBuilder(URI.create(ApiClient.qa("nexa.qa.mojang", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + JsonParser.parseString(profile.body()).getAsJsonObject().get("id").getAsString())).timeout(Duration.ofSeconds(8)).GET().build(), HttpResponse.BodyHandlers.ofString());
					if (session.statusCode() != 200) throw new IllegalArgumentException("Skin servisine ulaşılamadı");
					String encoded = null;
					for (JsonElement property : JsonParser.parseString(session.body()).getAsJsonObject().getAsJsonArray("properties")) if (property.getAsJsonObject().get("name").getAsString().equals("textures")) encoded = property.getAsJsonObject().get("value").getAsString();
					if (encoded == null) throw new IllegalArgumentException("Kullanıcı skini yok");
					JsonObject skin = JsonParser.parseString(new String(Base64.getDecoder().decode(encoded), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN");
					url = skin.get("url").getAsString();
					// Any model other than "slim", or none, is recorded as "classic". Direct URL
					// and FILE sources leave model null, so the saved model is not changed.
					model = skin.has("metadata") && skin.getAsJsonObject("metadata").has("model") && skin.getAsJsonObject("metadata").get("model").getAsString().equals("slim") ? "slim" : "classic";
				}
				// FILE reads a local path. Every other type goes through openUrlStream, which only
				// accepts http(s).
				try (InputStream stream = "FILE".equals(type) ? new java.io.FileInputStream(new java.io.File(url)) : openUrlStream(url)) {
					// Reading one byte past 2 MiB (2,097,152 bytes) detects an oversized file
					// without loading more of it.
					byte[] data = stream.readNBytes((1 << 21) + 1);
					if (data.length > (1 << 21)) throw new IllegalArgumentException("Skin dosyası çok büyük");
					class_1011 validation = class_1011.method_4309(new java.io.ByteArrayInputStream(data));
					// Accepts only 64x64 or 64x32 images.
					if (validation.method_4307() != 64 || (validation.method_4323() != 64 && validation.method_4323() != 32)) {
						validation.close(); throw new IllegalArgumentException("Skin PNG dosyası 64×64 veya 64×32 olmalı");
					}
					// Checked before writing the cache, so a stale request never overwrites the
					// newer selection's file.
					if (SKIN_REQUEST.get() != id) { validation.close(); return false; }
					Files.createDirectories(cache.getParent());
					Files.write(cache, data);
					java.util.concurrent.CompletableFuture<Boolean> done = new java.util.concurrent.CompletableFuture<>();
					String selectedModel = model;
					// Checked again inside the queued task, since a newer request may arrive after
					// the cache write.
					class_310.method_1551().execute(() -> { if (SKIN_REQUEST.get() != id) { validation.close(); done.complete(false); return; }
						try { if (selectedModel != null) { SkinConfig.getInstance().model = selectedModel; SkinConfig.getInstance().save(); }
						applyTexture(validation, SKIN_ID, true); done.complete(true); } catch (Exception error) { done.completeExceptionally(error); } });
					// Blocks this background task until the queued apply completes, so the future
					// reports whether the skin was really applied.
					return done.join();
				}
			} catch (Exception error) { if (Files.isRegularFile(cache) && SKIN_REQUEST.get() == id) return true; throw new java.util.concurrent.CompletionException(error); }
		});
	}

	public static class_2960 getPreviewTexture(String url) {
		class_2960 managed = CapeResolver.source(url);
		if (managed != null) return managed;
		// Null or empty returns null with no download. Built-in names map to bundled ids before
		// the cache is consulted.
		if (url == null || url.isEmpty()) return null;
		if ("DEFAULT_NEXA".equals(url)) return DEFAULT_NEXA_CAPE;
		if ("DISCORD_CLOAK".equalsIgnoreCase(url) || "DISCORD".equalsIgnoreCase(url)) return DISCORD_CLOAK;
		if ("NEXA_SIGNATURE".equals(url)) return NEXA_SIGNATURE_CAPE;
		if ("NEXA_PULSE".equals(url)) return NEXA_PULSE_CAPE;
		if ("NEXA_BLACK".equals(url)) return NEXA_BLACK_CAPE;
		class_2960 existing = PREVIEW_CACHE.get(url);
		if (existing != null) return CapeResolver.animate(existing);
		// Returns null for 60 s after a failure, instead of downloading again on each call.
		if (isPreviewFailed(url)) return null;

		// Reached only when no failure is recent, so this drops an expired timestamp.
		FAILED_URLS.remove(url);
		// Only the caller that adds the URL starts a download. Others get null until PREVIEW_CACHE
		// is filled.
		if (LOADING_URLS.add(url)) {
			java.util.concurrent.CompletableFuture.runAsync(() -> {
				try (InputStream stream = openUrlStream(url)) {
					class_1011 rawImage = class_1011.method_4309(stream);
					// The registration id comes from the URL's hash code. For example, a hash of
					// -42 gives textures/preview_42.png in the nexa namespace.
					String safeName = "preview_" + Math.abs(url.hashCode());
					class_2960 dynamicId = new class_2960("nexa", "textures/" + safeName + ".png");
					class_310.method_1551().execute(() -> {
						// Register the derived elytra texture before the preview itself
						registerElytraTexture(dynamicId, rawImage);
						class_1043 newTex = new class_1043(rawImage);
						class_310.method_1551().method_1531().method_4616(dynamicId, newTex);
						// The actual image size is recorded, since previews are not checked for
						// the 2:1 shape.
						TEXTURE_SIZES.put(dynamicId, new int[]{rawImage.method_4307(), rawImage.method_4323()});
						PREVIEW_CACHE.put(url, dynamicId);
						LOADING_URLS.remove(url);
					});
				} catch (Exception e) {
					System.err.println("[Nexa] Preview failed: " + url);
					// A failure leaves nothing in PREVIEW_CACHE and starts the 60 s retry block.
					FAILED_URLS.put(url, System.currentTimeMillis());
					LOADING_URLS.remove(url);
				}
			});
		}
		return null;
	}
		
	/**
	 * Queues its own task, even when called from a queued task. The id's path is wrapped, so
	 * "custom_cape" becomes "textures/custom_cape.png" in the same namespace.
	 */
	public static void applyTexture(class_1011 rawImage, class_2960 fallbackId, boolean isSkin) {
		// For skins SkinCache.changed() runs immediately, before the texture is registered.
		if (isSkin) SkinCache.changed();
		class_310.method_1551().execute(() -> {
			class_1060 textures = class_310.method_1551().method_1531();
			class_1043 newTex = new class_1043(rawImage);
			class_2960 finalId = fallbackId.method_45134(p -> "textures/" + p + ".png");
			
			if (!isSkin) {
				// Capes also get a converted elytra texture.
				registerElytraTexture(finalId, rawImage);
			}
			// The asset field is set only after registration, so getters never return an id that
			// is not yet registered.
			textures.method_4616(finalId, newTex);
			newTex.method_4524();
			if (isSkin) {
				CUSTOM_SKIN_ASSET = finalId;
			} else {
				CUSTOM_CAPE_ASSET = finalId;
			}
		});
	}

	static void registerElytraTexture(class_2960 cape, class_1011 rawImage) {
		// ".png" becomes "_elytra.png". For example, textures/custom_cape.png yields
		// textures/custom_cape_elytra.png, which is recorded in CAPE_ELYTRAS under the cape id.
		class_2960 elytraId = cape.method_45134(p -> p.replace(".png", "_elytra.png"));
		class_1043 elytra = new class_1043(
			org.brivatix.nexa.cosmetic.SkinConverter.convert(rawImage));
		class_310.method_1551().method_1531().method_4616(elytraId, elytra);
		CAPE_ELYTRAS.put(cape, elytraId);
	}

	/** Whether the texture is an elytra texture in the Nexa namespace. */
	public static boolean isNexaElytra(class_2960 texture) {
		// Matches the bundled elytras and derived ids such as textures/preview_42_elytra.png.
		return texture != null && texture.method_12836().equals("nexa")
			&& texture.method_12832().contains("_elytra");
	}

	public static int[] getTextureSize(class_2960 texture) {
		// Bundled capes report 1024x512, paths under textures/cape/collection/ report 512x256, and
		// downloaded previews report their recorded size. Anything else, including ids set through
		// applyTexture, reports 64x32.
		if (DEFAULT_NEXA_CAPE.equals(texture) || NEXA_SIGNATURE_CAPE.equals(texture)
			|| NEXA_PULSE_CAPE.equals(texture) || NEXA_BLACK_CAPE.equals(texture)
			|| DISCORD_CLOAK.equals(texture) || DISCORD_CLOAK_ELYTRA.equals(texture)) {
			return BUILTIN_CAPE_SIZE;
		}
		if (texture.method_12832().startsWith("textures/cape/collection/")) return COLLECTION_CAPE_SIZE;
		return TEXTURE_SIZES.getOrDefault(texture, DEFAULT_TEXTURE_SIZE);
	}

	public static boolean isPreviewFailed(String url) {
		// A URL never seen or last failed 60,000 ms or more ago is not blocked.
		Long failedAt = FAILED_URLS.get(url);
		return failedAt != null && System.currentTimeMillis() - failedAt < 60_000;
	}

	// Web images only (as the cape field asks), read up to the size a skin may have
	private static InputStream openUrlStream(String url) throws Exception {
		java.net.URL address = new java.net.URL(url);
		// Only http and https are accepted. file: and other schemes throw before any connection is
		// opened.
		if (!address.getProtocol().equals("http") && !address.getProtocol().equals("https")) throw new IllegalArgumentException("Yalnız http(s) adresleri açılır");
		java.net.URLConnection connection = address.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (InputStream stream = connection.getInputStream()) {
			// The whole body is buffered up to 2 MiB, with 5 s connect and read timeouts. The
			// returned in-memory stream does not depend on the connection, which is closed here.
			byte[] data = stream.readNBytes((1 << 21) + 1);
			if (data.length > (1 << 21)) throw new IllegalArgumentException("Resim dosyası çok büyük");
			return new java.io.ByteArrayInputStream(data);
		}
	}

	public static void refreshCape() {
		SkinConfig config = SkinConfig.getInstance();
		// A disabled or empty cape still bumps CAPE_REQUEST. Any download still running is then
		// discarded instead of reapplying the old cape.
		if (!config.capeEnabled || config.capeUrl.isEmpty()) {
			CAPE_REQUEST.incrementAndGet();
			CUSTOM_CAPE_ASSET = null;
		} else {
			updateCape(config.capeUrl);
		}
	}
}
