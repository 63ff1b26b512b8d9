// Stand-in for Minecraft's PostEffectProcessor: one pass for each pass of its JSON; it draws nothing. It offers the
// PostChainAccessor the mod's accessor mixin adds in the game (the mod creates it itself, so no subclass can).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.brivatix.nexa.Mixin.accessor.PostChainAccessor;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class class_279 implements PostChainAccessor {
    protected final List<class_283> field_1497 = new ArrayList<>();
    private final class_2960 id;
    private int width, height;

    public class_279(class_1060 textures, class_3300 resources, class_276 framebuffer, class_2960 id) throws java.io.IOException {
        this.id = id;
        this.width = framebuffer.field_1482;
        this.height = framebuffer.field_1481;
        class_3298 resource = resources.method_14486(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
        try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement ignored : json.getAsJsonArray("passes")) field_1497.add(new class_283());
        }
    }

    @Override
    public List<class_283> nexa$getPasses() {
        return field_1497;
    }

    public void method_1259(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void method_1258(float tickDelta) {
    }

    public void close() {
    }
}
