/*
 * Adds up to three cosmetics on top of a player model: an animated cape, a hat and a back item.
 * Each is looked up by the player's profile name through CosmeticTextures. Each drawn piece pushes
 * the pose stack, copies one model part's transform, renders and pops, so no piece leaks a
 * transform into the next piece or into later layers. The back piece also receives an elytra blend
 * from ElytraCosmetics and a speed factor.
 */
package org.brivatix.nexa.cosmetic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.brivatix.nexa.api.CosmeticTextures;

@Environment(EnvType.CLIENT)
public class CosmeticFeatureRenderer extends class_3887<class_742, class_591<class_742>> {
    public CosmeticFeatureRenderer(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    public void render(class_4587 poseStack, class_4597 bufferSource,
                       int light, class_742 player,
                       float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Nothing at all is drawn while player.method_5767() is true.
        if (player.method_5767()) return;

        // Every cosmetic lookup below is keyed on this name string.
        String playerName = player.method_7334().getName();
        net.minecraft.class_2960 capeTexture = CosmeticTextures.getCapeForPlayer(playerName);
        // The cape needs a texture and a passing method_7348(field_7559) check. The field_6174
        // slot must also not hold class_1802.field_8833, the same item ElytraCosmetics checks for.
        if (capeTexture != null
                && player.method_7348(net.minecraft.class_1664.field_7559)
                && !player.method_6118(net.minecraft.class_1304.field_6174).method_31574(net.minecraft.class_1802.field_8833)) {
            poseStack.method_22903();
            // Copying field_3391's transform makes the cape follow that part's rotation and
            // position.
            this.method_17165().field_3391.method_22703(poseStack);
            // Offsets the cape 0.145 units along z before tilting it.
            poseStack.method_46416(0.0F, 0.0F, 0.145F);
            // Clamps the swing amount to [0,1], so the tilt ranges from 7° at rest to 25° at full
            // swing.
            float limbPose = Math.min(1.0F, Math.abs(limbSwingAmount));
            poseStack.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(7.0F + limbPose * 18.0F));
            // ageInTicks serves as the clock, so the cape advances one frame every 2.5 units of
            // age.
            AnimatedCape.render(poseStack, bufferSource, capeTexture, ageInTicks);
            poseStack.method_22909();
        }

        String hatCosmetic = CosmeticTextures.getHatForPlayer(playerName);
        String backCosmetic = CosmeticTextures.getBackForPlayer(playerName);

        // The hat is drawn only for a non-empty id while the field_6169 slot is empty (method_7960
        // true).
        if (hatCosmetic != null && !hatCosmetic.isEmpty() && player.method_6118(net.minecraft.class_1304.field_6169).method_7960()) {
            poseStack.method_22903();
            this.method_17165().method_2838().method_22703(poseStack);
            org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher.renderHat(poseStack, bufferSource,
                    light, hatCosmetic, ageInTicks, CosmeticTextures.cosmeticColorForPlayer(playerName, hatCosmetic, true));
            poseStack.method_22909();
        }

        // The back piece has no slot check; any interplay with the field_6174 item goes through
        // the blend argument instead.
        if (backCosmetic != null && !backCosmetic.isEmpty()) {
            poseStack.method_22903();
            this.method_17165().field_3391.method_22703(poseStack);
            org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher.renderBack(poseStack, bufferSource,
                    light, backCosmetic, ageInTicks, CosmeticTextures.cosmeticColorForPlayer(playerName, backCosmetic, false),
                    ElytraCosmetics.blend(player, partialTicks),
                    (float) Math.min(1.0D, player.method_18798().method_1033() / 1.8D));
            poseStack.method_22909();
        }
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 bufferSource,
                            int light, class_742 player,
                            float limbSwing, float limbSwingAmount,
                            float partialTicks, float ageInTicks,
                            float netHeadYaw, float headPitch) {
        // Forwards everything unchanged to the public render.
        render(poseStack, bufferSource, light, player, limbSwing, limbSwingAmount, partialTicks, ageInTicks,
                netHeadYaw, headPitch);
    }
}
