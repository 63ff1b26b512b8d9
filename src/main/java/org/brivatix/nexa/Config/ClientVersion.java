/*
 * Holds the client version string as a constant; the class cannot be instantiated.
 */
package org.brivatix.nexa.Config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientVersion {
    public static final String VERSION = "3.2.7";

    private ClientVersion() {}
}
