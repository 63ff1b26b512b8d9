// Stand-in for Minecraft's BlockItem: an item that places a block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(String name, class_2248 block) {
        super(name, 0);
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }

    /** The stack's "BlockEntityTag" compound, or null. */
    public static class_2487 method_38072(class_1799 stack) {
        // Always null here, since the stub compound answers type 10 with false; the game returns
        // the tag.
        class_2487 nbt = stack.method_7969();
        return nbt != null && nbt.method_10573("BlockEntityTag", 10) ? nbt.method_10562("BlockEntityTag") : null;
    }
}
