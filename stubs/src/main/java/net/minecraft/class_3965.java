// Stand-in for Minecraft's BlockHitResult: a hit on a block.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 pos;

    public class_3965(class_2338 pos) {
        this.pos = pos;
        this.type = class_240.field_1332;
        this.field_1329 = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
    }

    public class_2338 method_17777() {
        return pos;
    }
}
