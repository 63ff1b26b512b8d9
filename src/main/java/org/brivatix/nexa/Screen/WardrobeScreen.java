/*
 * Opens the cosmetics screen with its second constructor argument set to true and the given screen
 * as its parent.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class WardrobeScreen extends CosmeticsScreen {

    public WardrobeScreen(class_437 parent) {
        super(parent, true);
    }
}
