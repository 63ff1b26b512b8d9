// Stand-in for Minecraft's StatusEffectSpriteManager: the icon sprite of each status effect.
package net.minecraft;

public class class_4074 {
    public class_1058 method_18663(class_1291 effect) {
        return new class_1058(new class_2960("minecraft", "mob_effect/" + effect.method_5567().substring(effect.method_5567().lastIndexOf('.') + 1)));
    }
}
