/*
 * Client-only Mixin interface on class_757. Two invokers let outside code call its private methods
 * method_3168 (which takes a class_2960 id) and method_3207, and one accessor reads its class_279
 * field.
 */
package org.brivatix.nexa.Mixin.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererAccessor {

    @Invoker("method_3168")
    void nexa$loadEffect(class_2960 id);

    @Invoker("method_3207")
    void nexa$shutdownEffect();

    @Accessor("field_4024")
    class_279 nexa$getPostEffect();

}
