// Stand-in for Minecraft's TelemetryEventProperty: one property of a telemetry event (the mixin drops its export).
package net.minecraft;

public class class_7969 {
}
