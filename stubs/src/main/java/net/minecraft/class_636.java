// Stand-in for Minecraft's ClientPlayerInteractionManager.
package net.minecraft;

public class class_636 {

    public boolean breakingBlock;
    public int blockBreakingProgress = -1;

    public boolean method_2923() {
        return breakingBlock;
    }

    /** The breaking stage 0..9, or -1 when no block is being broken. */
    public int method_51888() {
        // Set by hand here; Minecraft derives it from the break progress.
        return blockBreakingProgress;
    }
}
