/*
 * Decides whether a stack is protected from dropping. When the held stack is protected, it
 * consumes all pending presses of a key binding from field_1690, so those presses have no effect.
 */
package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.ClientConfig;

@Environment(EnvType.CLIENT)
public final class ItemDropGuard {
    private ItemDropGuard() {
    }

    /**
     * A null or empty stack, or a disabled feature, is never protected. Otherwise one enabled rule
     * is enough: protect all; the enchanted rule with method_7942 true; a rarity other than
     * class_1814.field_8906; or the tools rule with method_7946 false.
     */
    public static boolean shouldPrevent(class_1799 stack) {
        if (!ClientConfig.dropPreventionEnabled || stack == null || stack.method_7960()) {
            return false;
        }

        return ClientConfig.dropProtectAll ||
                ClientConfig.dropProtectEnchanted && stack.method_7942() ||
                ClientConfig.dropProtectRare && stack.method_7932() != class_1814.field_8906 ||
                ClientConfig.dropProtectTools && !stack.method_7946();
    }

    /**
     * Does nothing with no player or with a screen open. Only presses still queued when this runs
     * are removed, and the checked stack comes from method_6047.
     */
    public static void suppressProtectedDrop(class_310 client) {
        if (
                client.field_1724 == null ||
                        client.field_1755 != null ||
                        !shouldPrevent(client.field_1724.method_6047())
        ) {
            return;
        }

        while (client.field_1690.field_1869.method_1436()) {
            // Korunan eşyayı yanlışlıkla atmamak için kuyruktaki basımları da tüket.
        }
    }
}
