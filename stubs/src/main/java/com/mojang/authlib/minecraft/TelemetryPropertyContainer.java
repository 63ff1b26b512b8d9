// Stand-in for Mojang authlib's TelemetryPropertyContainer.
package com.mojang.authlib.minecraft;

public interface TelemetryPropertyContainer {
    void addProperty(String id, String value);
}
