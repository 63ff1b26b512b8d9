/*
 * Client-only Mixin accessor that reads the private class_2561 field field_2018 of class_329
 * directly, with no reflection.
 */
package org.brivatix.nexa.Mixin.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public interface GuiAccessor {

    @Accessor("field_2018")
    class_2561 nexa$getOverlayMessage();

}
