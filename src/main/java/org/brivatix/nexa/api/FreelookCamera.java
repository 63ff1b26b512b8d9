package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The freelook camera angles a local player carries (Mixin/MixinLocalPlayer adds them), apart from where it faces. */
@Environment(EnvType.CLIENT)
public interface FreelookCamera {
    float freelook$getCameraYaw();

    float freelook$getCameraPitch();

    void freelook$setCameraYaw(float yaw);

    void freelook$setCameraPitch(float pitch);
}
