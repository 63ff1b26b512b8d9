// Stand-in for Minecraft's StatusEffect.
package net.minecraft;

public class class_1291 {

    /**
     * This key stays fixed unless one is passed in, while the game builds it from the effect's
     * registry id.
     */
    private String translationKey = "effect.minecraft.effect";

    public class_1291() {
    }

    public class_1291(String translationKey) {
        this.translationKey = translationKey;
    }

    public String method_5567() {
        return translationKey;
    }
}
