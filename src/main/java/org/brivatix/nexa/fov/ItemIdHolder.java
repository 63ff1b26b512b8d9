/*
 * Lets an object carry a string item id through a paired setter and getter.
 */
package org.brivatix.nexa.fov;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface ItemIdHolder {
    void nexa$setItemId(String id);
    String nexa$getItemId();
}
