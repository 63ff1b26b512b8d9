/*
 * Appends two StyledButton widgets at the end of method_25426 on both class_526 and class_500,
 * stacked near the right edge. Each one opens a Nexa screen through method_1507 and passes the
 * current screen to that screen's constructor.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin({net.minecraft.class_526.class, net.minecraft.class_500.class})
public abstract class NexaWorldNavigationMixin extends net.minecraft.class_437 {

    // Present only so the class can extend class_437. Mixin merges the injected method into the
    // targets and does not use this constructor.
    protected NexaWorldNavigationMixin(net.minecraft.class_2561 title) {
        super(title);
    }

    /**
     * Adds Nexa shop and mod list buttons to the world and server selection screens.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void nexa$quickActions(CallbackInfo ci) {
        // Kept as a local so both click lambdas hand this same screen to the screens they open.
        var parent = (net.minecraft.class_437) this;
        // x = width − 91 keeps the 86-wide buttons 5 pixels from the right edge. The second starts
        // at y 26, 3 pixels below the first, which ends at 5 + 18 = 23.
        this.method_37063(new StyledButton(this.field_22789 - 91, 5, 86, 18,
            net.minecraft.class_2561.method_43470("Nexa Shop"),
            button -> this.field_22787.method_1507(new org.brivatix.nexa.Screen.CosmeticsScreen(parent))));
        this.method_37063(new StyledButton(this.field_22789 - 91, 26, 86, 18,
            net.minecraft.class_2561.method_43470("Modlar"),
            button -> this.field_22787.method_1507(new org.brivatix.nexa.Screen.ModMenuScreen(parent))));
    }
}
