/*
 * Makes class_746 implement FreelookCamera by storing a separate camera pitch and yaw on each
 * player instance. MixinMouseHandler reads and writes these while freelook is active.
 * PlayerMovement.beforeMovement is also called at the start of every method_6007 call.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.brivatix.nexa.api.FreelookCamera;
import org.brivatix.nexa.api.PlayerMovement;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class MixinLocalPlayer implements FreelookCamera {
    /**
     * Both angles start at 0 and change only through the setters below. Nothing here keeps them in
     * step with the player's own rotation.
     */
    @Unique
    private float freelook$cameraPitch;

    @Unique
    private float freelook$cameraYaw;

    /**
     * require = 1 makes mixin application fail if method_6007 is not found, instead of silently
     * skipping the hook.
     */
    @Inject(method = "method_6007", at = @At("HEAD"), require = 1)
    private void nexa$restoreSprintInput(CallbackInfo ci) {
        PlayerMovement.beforeMovement((class_746) (Object) this);
    }

    @Override
    public float freelook$getCameraPitch() {
        return freelook$cameraPitch;
    }

    @Override
    public float freelook$getCameraYaw() {
        return freelook$cameraYaw;
    }

    @Override
    public void freelook$setCameraPitch(float pitch) {
        this.freelook$cameraPitch = pitch;
    }

    @Override
    public void freelook$setCameraYaw(float yaw) {
        this.freelook$cameraYaw = yaw;
    }
}
