/*
 * Reworks how class_338 adds messages while customChat is on. Each message is checked against
 * ChatHistory's filter and compared with earlier ones to stack repeats. A repeated entry is
 * removed from field_2061, and the text is re-added through method_44811 with a count from
 * ChatHistory.decorate, guarded against re-entry by nexa$adding. The maps nexa$recent and
 * nexa$counts remember entries and counts per key, the history constant 100 becomes
 * ChatHistory.limit(), and method_1808 resets all of this.
 */
package org.brivatix.nexa.Mixin;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.api.ChatHistory;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public abstract class NexaChatToolsMixin {

    @Shadow
    @Final
    private List<class_303> field_2061;

    /**
     * True while this hook re-enters method_44811 itself, so the nested call runs the original
     * code instead of being processed again.
     */
    @Unique
    private boolean nexa$adding;

    @Unique
    private String nexa$lastText;

    /**
     * The entry at index 0 of field_2061 right after the last message was added, or null if the
     * list was empty.
     */
    @Unique
    private class_303 nexa$lastWritten;

    @Unique
    private int nexa$repeats;

    @Unique
    private boolean nexa$lastSigned;

    /**
     * Maps each key to its last entry in insertion order. Keys are removed and re-put on use, so
     * the first key is always the least recently written one.
     */
    @Unique
    private java.util.LinkedHashMap<String, class_303> nexa$recent;

    /**
     * Maps each key to its repeat count; it is trimmed together with nexa$recent.
     */
    @Unique
    private java.util.Map<String, Integer> nexa$counts;

    /**
     * The thrown AssertionError only marks the body as a placeholder for the shadowed method.
     */
    @Shadow
    private void method_44813() {
        throw new AssertionError();
    }

    /**
     * Creates the maps lazily; nexa$clear therefore checks them for null, because it can run
     * before any message is added.
     */
    @Unique
    private void nexa$ensureState() {
        if (this.nexa$recent == null) {
            this.nexa$recent = new java.util.LinkedHashMap<>();
        }
        if (this.nexa$counts == null) {
            this.nexa$counts = new java.util.HashMap<>();
        }
    }

    @Inject(method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$prepare(class_2561 component, class_7469 signed,
            class_7591 options, CallbackInfo ci) {
        CompatibilityConfig compatibility = CompatibilityConfig.getInstance();
        // Both the nested call from below and a disabled customChat fall through to the original
        // method.
        if (this.nexa$adding || !compatibility.customChat) {
            return;
        }
        this.nexa$ensureState();
        String text = component.getString();
        // Filtered messages are dropped entirely: they are neither counted, recorded nor shown.
        if (ChatHistory.filtered(text)) {
            ci.cancel();
            return;
        }

        // The prefix keeps signed and unsigned messages with the same text apart, such as "s:hi"
        // and "u:hi".
        String key = (signed == null ? "u:" : "s:") + text;
        // In consecutive mode, only the message written last can be stacked onto; otherwise any
        // remembered message with the same key can.
        class_303 previous = compatibility.chatConsecutive
                ? this.nexa$lastWritten
                : this.nexa$recent.get(key);
        // Consecutive mode also requires the same text and signedness as last time, with the
        // remembered entry still at index 0. Otherwise, the entry only has to still be in
        // field_2061.
        boolean repeat = compatibility.chatStack && previous != null
                && (compatibility.chatConsecutive
                        ? text.equals(this.nexa$lastText)
                                && (signed != null) == this.nexa$lastSigned
                                && !this.field_2061.isEmpty()
                                && this.field_2061.get(0) == previous
                        : this.field_2061.contains(previous));

        if (repeat) {
            this.field_2061.remove(previous);
            this.method_44813();
            // Example: a third identical message finds a stored count of 2 and becomes 3, and
            // counts stop at 9999. A key missing from nexa$counts counts as 1, so the message
            // becomes 2.
            int stored = compatibility.chatConsecutive
                    ? this.nexa$repeats
                    : this.nexa$counts.getOrDefault(key, 1);
            this.nexa$repeats = Math.min(9999, stored + 1);
        } else {
            this.nexa$repeats = 1;
        }
        this.nexa$lastText = text;
        this.nexa$lastSigned = signed != null;
        ChatHistory.record(text, this.nexa$repeats);

        // Setting the flag before the nested call makes the re-entered hook return at once; the
        // finally block clears it even if the call throws.
        this.nexa$adding = true;
        try {
            class_338 hud = (class_338) (Object) this;
            hud.method_44811(ChatHistory.decorate(
                    component, this.nexa$repeats, class_310.method_1551().method_1548().method_1676()), signed,
                    options);
            // Index 0 is read back as the entry just added, and later repeats are compared against
            // that entry.
            this.nexa$lastWritten = this.field_2061.isEmpty() ? null : this.field_2061.get(0);
            this.nexa$recent.remove(key);
            // Removing and then putting the key moves it to the end of the insertion order.
            this.nexa$recent.put(key, this.nexa$lastWritten);
            this.nexa$counts.put(key, this.nexa$repeats);
            // Oldest keys are evicted until at most min(500, ChatHistory.limit()) remain; a limit
            // of 200 caps at 200, and a limit of 1000 caps at 500.
            while (this.nexa$recent.size() > Math.min(500, ChatHistory.limit())) {
                String old = this.nexa$recent.keySet().iterator().next();
                this.nexa$recent.remove(old);
                this.nexa$counts.remove(old);
            }
        } finally {
            this.nexa$adding = false;
        }
        // Cancelling the outer call keeps the undecorated message from being added a second time.
        ci.cancel();
    }

    /**
     * require = 2 expects the constant 100 twice in method_1815. Both occurrences become
     * ChatHistory.limit() while customChat is on and stay 100 otherwise.
     */
    @ModifyConstant(method = "method_1815(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;ILnet/minecraft/class_7591;Z)V", constant = @Constant(intValue = 100), require = 2)
    private int nexa$historyLimit(int defaultLimit) {
        return CompatibilityConfig.getInstance().customChat ? ChatHistory.limit() : defaultLimit;
    }

    @Inject(method = "method_1808", at = @At("TAIL"), require = 1)
    private void nexa$clear(boolean pendingHistory, CallbackInfo ci) {
        this.nexa$lastText = null;
        this.nexa$lastWritten = null;
        this.nexa$repeats = 0;
        this.nexa$lastSigned = false;
        this.nexa$adding = false;
        if (this.nexa$recent != null) {
            this.nexa$recent.clear();
        }
        if (this.nexa$counts != null) {
            this.nexa$counts.clear();
        }
        // ChatHistory is cleared together with the local stacking state.
        ChatHistory.clear();
    }
}
