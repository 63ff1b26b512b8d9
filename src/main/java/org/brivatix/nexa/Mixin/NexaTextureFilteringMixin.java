/*
 * Sets the first boolean argument of method_4527 to true for any texture that
 * TextureRegistry.contains reports, and leaves it as passed for all others.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1044;

import org.brivatix.nexa.Screen.Widget.TextureRegistry;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_1044.class)
public abstract class NexaTextureFilteringMixin {

    /**
     * Forces linear filtering for textures registered for smooth UI rendering.
     */
    @ModifyVariable(
        method = "method_4527",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0,
        require = 1
    )
    private boolean nexa$linearUiFiltering(boolean linear) {
        // The OR keeps a true request true, so the registry can only raise false to true. The cast
        // through Object is needed because the mixin class is not a class_1044 at compile time.
        return linear || TextureRegistry.contains((class_1044) (Object) this);
    }
}
