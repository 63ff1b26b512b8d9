// Stand-in for Mojang's RenderSystem: GL state calls do nothing; the projection matrix and shader fog are kept.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.class_5944;
import net.minecraft.class_6854;
import net.minecraft.class_8251;
import org.joml.Matrix4f;

import java.util.function.Supplier;

public final class RenderSystem {
    private static Matrix4f projection = new Matrix4f();
    private static class_8251 sorting = class_8251.field_43361;
    private static float fogStart;
    private static float fogEnd = 256.0f;

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 srcColor, GlStateManager.class_4534 dstColor,
                                         GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void disableScissor() {
    }

    public static void clearColor(float r, float g, float b, float a) {
    }

    /**
     * Always 16384 here, whereas the real RenderSystem asks the GL driver for the largest texture
     * it supports.
     */
    public static int maxSupportedTextureSize() {
        return 16384;
    }

    public static void setShader(Supplier<class_5944> shader) {
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static class_8251 getVertexSorting() {
        return sorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, class_8251 vertexSorting) {
        projection = matrix;
        sorting = vertexSorting;
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    /**
     * The shape is dropped here, though the real class keeps it for shaders to read.
     */
    public static void setShaderFogShape(class_6854 shape) {
    }
}
