/*
 * Mixin accessor that lets callers write any object straight into field_37868 of a class_7172.
 */
package org.brivatix.nexa.Mixin.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_7172.class)
public interface OptionInstanceAccessor {

    @Accessor("field_37868")
    void nexa$setValue(Object value);

}
