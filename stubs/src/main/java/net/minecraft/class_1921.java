// Stand-in for Minecraft's RenderLayer.
package net.minecraft;

public class class_1921 extends class_4668 {
    private static final class_1921 GUI_OVERLAY = method_24049("gui_overlay", class_290.field_1576,
            class_293.class_5596.field_27382, 256, false, false, class_4688.method_23598().method_23617(false));
    private static final java.util.Map<class_2960, class_1921> ENTITY_CUTOUT_NO_CULL = new java.util.HashMap<>();
    private final class_293 vertexFormat;
    private final class_293.class_5596 drawMode;

    /**
     * expectedBufferSize, hasCrumbling and translucent are dropped here, while the game keeps them
     * on the layer.
     */
    public class_1921(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
                      boolean hasCrumbling, boolean translucent, Runnable startAction, Runnable endAction) {
        super(name, startAction, endAction);
        this.vertexFormat = vertexFormat;
        this.drawMode = drawMode;
    }

    public static class_1921 method_24049(String name, class_293 vertexFormat, class_293.class_5596 drawMode,
                                          int expectedBufferSize, boolean hasCrumbling, boolean translucent,
                                          class_4688 phases) {
        return new class_1921(name, vertexFormat, drawMode, expectedBufferSize, hasCrumbling, translucent,
                () -> phases.phases.forEach(class_4668::method_23516), () -> phases.phases.forEach(class_4668::method_23518));
    }

    /** The entity layer (cutout, no culling) of a texture; one layer per texture, as the game keeps them. */
    public static class_1921 method_23578(class_2960 texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, id -> method_24049("entity_cutout_no_cull", class_290.field_1580,
                class_293.class_5596.field_27382, 256, true, false,
                class_4688.method_23598().method_34577(new class_4668.class_4683(id, false, false)).method_23617(true)));
    }

    public static class_1921 method_51784() {
        return GUI_OVERLAY;
    }

    public class_293 method_23031() {
        return vertexFormat;
    }

    public class_293.class_5596 method_23033() {
        return drawMode;
    }

    public static final class class_4688 {
        final java.util.List<class_4668> phases = new java.util.ArrayList<>();

        public static class_4689 method_23598() {
            return new class_4689();
        }
    }

    public static final class class_4689 {
        private final class_4688 parameters = new class_4688();

        private class_4689 add(class_4668 phase) {
            parameters.phases.add(phase);
            return this;
        }

        public class_4689 method_34578(class_4668.class_5942 program) {
            return add(program);
        }

        public class_4689 method_34577(class_4668.class_4683 texture) {
            return add(texture);
        }

        public class_4689 method_23608(class_4668.class_4676 lightmap) {
            return add(lightmap);
        }

        public class_4689 method_23611(class_4668.class_4679 overlay) {
            return add(overlay);
        }

        public class_4689 method_23603(class_4668.class_4672 depthTest) {
            return add(depthTest);
        }

        public class_4689 method_23604(class_4668.class_4671 cull) {
            return add(cull);
        }

        public class_4689 method_23616(class_4668.class_4686 writeMask) {
            return add(writeMask);
        }

        public class_4689 method_23615(class_4668.class_4685 transparency) {
            return add(transparency);
        }

        /**
         * Returns the builder's single parameter object and ignores affectsOutline, which the game
         * keeps as the layer's outline mode.
         */
        public class_4688 method_23617(boolean affectsOutline) {
            return parameters;
        }
    }
}
