// Stand-in for Minecraft's RenderPhase: named begin/end actions; nothing is drawn here.
package net.minecraft;

/**
 * Phases run the Runnables they were given; every preset, shader and texture phase here does
 * nothing, while Minecraft's set render state such as blending, depth test, culling, shader and
 * texture.
 */
public class class_4668 {
    protected static final class_5942 field_29442 = new class_5942();
    protected static final class_4672 field_21345 = new class_4672("always_depth_test");
    protected static final class_4671 field_21346 = new class_4671("disable_culling");
    protected static final class_4686 field_21350 = new class_4686("color_mask");
    protected static final class_4686 field_21349 = new class_4686("all_mask");
    protected static final class_4685 field_21370 = new class_4685("translucent_transparency", () -> {}, () -> {});
    protected static final class_4676 field_21384 = new class_4676("lightmap");
    protected static final class_4679 field_21386 = new class_4679("overlay");
    protected final String field_21363;
    private final Runnable beginAction;
    private final Runnable endAction;

    public class_4668(String name, Runnable beginAction, Runnable endAction) {
        this.field_21363 = name;
        this.beginAction = beginAction;
        this.endAction = endAction;
    }

    public void method_23516() {
        beginAction.run();
    }

    public void method_23518() {
        endAction.run();
    }

    public static class class_5942 extends class_4668 {
        private final java.util.Optional<java.util.function.Supplier<class_5944>> supplier;

        public class_5942() {
            super("shader", () -> {}, () -> {});
            this.supplier = java.util.Optional.empty();
        }

        public class_5942(java.util.function.Supplier<class_5944> supplier) {
            super("shader", () -> {}, () -> {});
            this.supplier = java.util.Optional.of(supplier);
        }
    }

    public static class class_4683 extends class_4668 {
        private final class_2960 texture;

        /**
         * Blur and mipmap are ignored here, while Minecraft's texture phase binds the texture with
         * them.
         */
        public class_4683(class_2960 texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }
    }

    public static class class_4676 extends class_4668 {
        public class_4676(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class class_4679 extends class_4668 {
        public class_4679(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class class_4672 extends class_4668 {
        public class_4672(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class class_4671 extends class_4668 {
        public class_4671(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class class_4686 extends class_4668 {
        public class_4686(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class class_4685 extends class_4668 {
        public class_4685(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }
}
