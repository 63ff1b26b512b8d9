/*
 * Supplies the inverting blend for the crosshair. beginInverse sets the blend state and endInverse
 * restores it. The single class_1921 stored in INVERSE runs them as its start and end callbacks
 * through a class_4668.class_4685, while the vanilla crosshair path calls them directly.
 */
package org.brivatix.nexa.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4668;

/**
 * Custom {@link class_1921} that applies the {@code (ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_COLOR)}
 * blend function so crosshair pixels invert whatever's already on screen.
 */
@Environment(EnvType.CLIENT)
public final class InverseRenderType extends class_1921 {

    private InverseRenderType() {
        super("nexa_unused", class_290.field_1576, class_293.class_5596.field_27382, 256, false, false,
                () -> {}, () -> {});
    }

    public static void beginInverse() {
        // With a white source, each channel becomes (1 − dst)·1 + dst·0 = 1 − dst, so a background
        // channel of 0.2 turns into 0.8. Alpha takes the source value unchanged.
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.ONE_MINUS_DST_COLOR,
                GlStateManager.class_4534.ONE_MINUS_SRC_COLOR,
                GlStateManager.class_4535.ONE,
                GlStateManager.class_4534.ZERO
        );
    }

    public static void endInverse() {
        // Restores the default blend function and then disables blending, so blending is off
        // afterwards even if it was enabled before beginInverse.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Built once when the class loads and returned by every inverted() call.
     */
    private static final class_1921 INVERSE = class_1921.method_24049(
            "nexa_inverse_crosshair",
            class_290.field_1576,
            class_293.class_5596.field_27382,
            4096,
            false,
            false,
            class_1921.class_4688.method_23598()
                    .method_34578(field_29442)
                    .method_23603(field_21345)
                    .method_23604(field_21346)
                    .method_23616(field_21350)
                    .method_23615(new class_4668.class_4685("nexa_inverse", InverseRenderType::beginInverse, InverseRenderType::endInverse))
                    .method_23617(false)
    );

    public static class_1921 inverted() {
        return INVERSE;
    }
}
