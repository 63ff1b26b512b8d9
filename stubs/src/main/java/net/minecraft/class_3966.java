// Stand-in for Minecraft's EntityHitResult.
package net.minecraft;

public class class_3966 extends class_239 {
    private final class_1297 entity;

    /** A hit on the entity at its position. */
    public class_3966(class_1297 entity) {
        this(entity, new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321()));
    }

    public class_3966(class_1297 entity, class_243 pos) {
        this.entity = entity;
        this.field_1329 = pos;
    }

    public class_1297 method_17782() {
        return entity;
    }
}
