/*
 * Provides per-texture render types that draw with a custom core shader registered through Fabric.
 * init registers the shader, and its load callback stores the result in a static field. unlit maps
 * a texture through TYPES. Each type's shader state reads that field through a supplier each time
 * it is used rather than capturing it, so types built before loading still see the shader. ready
 * reports whether the load callback has run.
 */
package org.brivatix.nexa.cosmetic;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;
import net.minecraft.class_5944;

@Environment(EnvType.CLIENT)
public final class CosmeticRenderType extends class_1921 {
    /**
     * The constructor is private and unused here. Extending class_1921 lets the static code reach
     * its protected members, such as method_24049 and the field_ constants.
     */
    private CosmeticRenderType() {
        super("nexa_unused", class_290.field_1580, class_293.class_5596.field_27382, 256, false, false, () -> {
        }, () -> {
        });
    }

    /**
     * Stays null until the load callback in init runs.
     */
    private static class_5944 shader;

    /**
     * The vertex format field_1580 matches the one the shader is registered with in init.
     */
    private static final Function<class_2960, class_1921> TYPES = class_156.method_34866(tx -> method_24049(
            "nexa_cosmetic_unlit",
            class_290.field_1580,
            class_293.class_5596.field_27382,
            16384,
            false,
            true,
            class_1921.class_4688.method_23598()
                    .method_34578(new class_4668.class_5942(() -> shader))
                    .method_34577(new class_4668.class_4683(tx, false, false))
                    .method_23615(field_21370)
                    .method_23603(field_21345)
                    .method_23608(field_21384)
                    .method_23611(field_21386)
                    .method_23616(field_21349)
                    .method_23617(false)
    ));

    public static void init() {
        // Must be called before resources load for the callback to fire; it registers the id
        // nexa:cosmetic_unlit.
        CoreShaderRegistrationCallback.EVENT.register(context ->
                context.register(new class_2960("nexa", "cosmetic_unlit"), class_290.field_1580, loaded -> shader = loaded));
    }

    public static class_1921 unlit(class_2960 texture) {
        return TYPES.apply(texture);
    }

    /**
     * Lets callers skip cosmetic drawing while the shader is still null.
     */
    public static boolean ready() {
        return shader != null;
    }
}
