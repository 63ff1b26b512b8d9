// Stand-in for Minecraft's RenderPhase: named begin/end actions; nothing is drawn here.
package net.minecraft;

public class class_4668 {
    protected static final class_5942 field_29442 = new class_5942();
    protected static final class_4672 field_21345 = new class_4672("always_depth_test");
    protected static final class_4671 field_21346 = new class_4671("disable_culling");
    protected static final class_4686 field_21350 = new class_4686("color_mask");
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
        public class_5942() {
            super("shader", () -> {}, () -> {});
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
