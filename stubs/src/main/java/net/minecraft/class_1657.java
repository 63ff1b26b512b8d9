// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    public com.mojang.authlib.GameProfile gameProfile = new com.mojang.authlib.GameProfile(new java.util.UUID(0, 0), "Player");

    public boolean spectator;

    public boolean method_7325() {
        return spectator;
    }

    public com.mojang.authlib.GameProfile method_7334() {
        return gameProfile;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public float attackCooldown = 1.0F;
    private final class_1661 inventory = new class_1661();
    private final class_1796 itemCooldownManager = new class_1796();
    private final class_1702 hungerManager = new class_1702();

    /**
     * Returns the attackCooldown field and ignores baseTime, unlike the game, which works the
     * progress out from the ticks since the last swing.
     */
    public float method_7261(float baseTime) {
        return attackCooldown;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    /** The skin layers and the cape the player shows (all by default). */
    public final java.util.Set<class_1664> shownModelParts = java.util.EnumSet.allOf(class_1664.class);

    public boolean method_7348(class_1664 part) {
        return shownModelParts.contains(part);
    }
}
