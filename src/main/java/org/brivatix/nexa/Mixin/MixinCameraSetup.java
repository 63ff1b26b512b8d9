package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.api.FreelookCamera;
import org.brivatix.nexa.api.FreelookController;
import org.brivatix.nexa.api.PauseHooks;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class MixinCameraSetup {
    @Unique
    private boolean firstTime = true;

    /**
     * Edge detector: false while idle, and true from the first freelook frame until the first
     * frame after FreelookController.active turns false.
     */
    @Unique
    private boolean wasFreelookActive = false;

    /**
     * Perspective in effect before freelook began, restored on exit; the initial field_26664 is
     * replaced on the first entry.
     */
    @Unique
    private class_5498 savedCameraType = class_5498.field_26664;

    @Shadow
    private class_1297 field_18711;

    @Shadow
    private class_243 field_18712;

    @Shadow
    private boolean field_18719;

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Shadow
    protected abstract void method_19324(double x, double y, double z);

    @Shadow
    protected abstract double method_19318(double desiredCameraDistance);

    @Inject(
            method = "method_19321",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4184;method_19325(FF)V",
                    ordinal = 0,
                    shift = At.Shift.AFTER
            )
    )
    public void lockRotation(CallbackInfo ci) {
        // Only class_746 entities are cast to FreelookCamera; any other focused entity keeps the
        // vanilla rotation.
        if (!(field_18711 instanceof class_746)) {
            return;
        }

        class_310 mc = class_310.method_1551();
        FreelookCamera camera = (FreelookCamera) field_18711;

        if (FreelookController.active) {
            if (!wasFreelookActive) {
                // Saved once per freelook session, before switching to field_26665, so exit can
                // return to the perspective the user had.
                savedCameraType = mc.field_1690.method_31044();
                mc.field_1690.method_31043(class_5498.field_26665);

                // Seeding from the entity's current pitch and yaw makes the free camera start
                // where the player was looking instead of from a stale angle.
                camera.freelook$setCameraPitch(field_18711.method_36455());
                camera.freelook$setCameraYaw(field_18711.method_36454());
                firstTime = false;

                wasFreelookActive = true;
            }

            // Applied every frame, overriding the rotation vanilla just set from the entity.
            method_19325(
                    camera.freelook$getCameraYaw(),
                    camera.freelook$getCameraPitch()
            );
        } else if (wasFreelookActive) {
            // Runs once, on the frame freelook turns off, to restore the saved perspective and
            // clear the edge flag.
            mc.field_1690.method_31043(savedCameraType);
            firstTime = true;
            wasFreelookActive = false;
        }
    }

    @ModifyArg(
            method = "method_19321",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19318(D)D"),
            index = 0,
            require = 1
    )
    private double nexa$distance(double d) {
        CompatibilityConfig c = CompatibilityConfig.getInstance();
        // When enabled, the vanilla value d is replaced outright; for example, a cameraDistance of
        // 8.0 is used whatever d was.
        return c.camera ? c.cameraDistance : d;
    }

    @Inject(method = "method_19321", at = @At("TAIL"))
    public void nexa$onPauseCamera(class_1922 area, class_1297 focusedEntity, boolean thirdPersonReverse, boolean inverseView, float tickDelta, CallbackInfo ci) {
        if (!(focusedEntity instanceof class_746 player)) return;
        if (!PauseHooks.isActive()) return;

        // While paused the camera is treated as detached and positioned by PauseHooks.
        field_18719 = true;
        // The lambdas expose the shadowed rotate, set-position and move methods to PauseHooks; the
        // distance callback moves the camera by the negated result of method_19318.
        PauseHooks.apply(player, tickDelta,
                (yaw, pitch) -> method_19325(yaw, pitch),
                (x, y, z) -> method_19327(x, y, z),
                (distance) -> method_19324(-method_19318(distance), 0, 0));
    }
}
