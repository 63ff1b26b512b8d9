// Stand-in for Minecraft's HitResult.
package net.minecraft;

public class class_239 {
    protected class_243 field_1329;

    public class_243 method_17784() {
        return field_1329;
    }

    public class_240 type = class_240.field_1333;

    public class_240 method_17783() {
        return type;
    }

    // Stand-in for HitResult.Type.
    public enum class_240 {
        field_1333,
        field_1332,
        field_1331
    }
}
