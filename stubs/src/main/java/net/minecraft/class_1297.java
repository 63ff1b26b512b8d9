// Stand-in for Minecraft's Entity.
package net.minecraft;

public class class_1297 {
    public boolean sprinting;
    public boolean alive = true;
    public double x, y, z;
    public float yaw, pitch;
    /**
     * Each stub entity starts at 1.62 whatever its kind, and sneaking leaves it there. In
     * Minecraft, eye height follows the entity type and pose.
     */
    public float eyeHeight = 1.62F;
    public class_1297 vehicle;
    public boolean swimming;
    public class_1937 world;

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** Turns by a mouse movement as the game does (0.15 degrees a unit, pitch kept within -90..90). */
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        this.yaw += (float) cursorDeltaX * 0.15F;
        this.pitch = Math.max(-90.0F, Math.min(90.0F, this.pitch + (float) cursorDeltaY * 0.15F));
    }

    /** The position between the last tick and this one; the stand-in does not move between ticks. */
    public class_243 method_30950(float tickDelta) {
        return new class_243(x, y, z);
    }

    public float method_5751() {
        return eyeHeight;
    }

    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight, z);
    }

    public class_238 method_5829() {
        // Always a 0.6 by 1.8 box from the feet up, while Minecraft sizes each entity's box from
        // its type's dimensions.
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public boolean method_5681() {
        return swimming;
    }

    public class_1937 method_37908() {
        return world;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public boolean method_5805() {
        return alive;
    }

    public boolean method_5722(class_1297 other) {
        return false;
    }

    public java.util.UUID uuid = java.util.UUID.randomUUID();
    public String name = "Entity";
    public int field_6012;
    public boolean removed, sneaking;
    public class_243 velocity = new class_243(0, 0, 0);

    public java.util.UUID method_5667() {
        return uuid;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public double method_5858(class_1297 other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public boolean method_31481() {
        return removed;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public String method_5820() {
        return name;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** What the entity looks at within maxDistance: the hit a run sets, else a miss. */
    public class_239 lookingAt;

    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        return lookingAt != null ? lookingAt : new class_239();
    }

    public boolean invisible;

    public boolean method_5767() {
        return invisible;
    }
}
