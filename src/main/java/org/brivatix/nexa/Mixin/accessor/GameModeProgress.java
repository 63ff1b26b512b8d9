/*
 * Client-only Mixin accessor on class_636 that exposes two of its private fields through generated
 * getters: the float in field_3715 and the class_2338 in field_3714.
 */
package org.brivatix.nexa.Mixin.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public interface GameModeProgress {

    @Accessor("field_3715")
    float nexa$destroyProgress();

    @Accessor("field_3714")
    class_2338 nexa$destroyBlockPos();

}
