// Stand-in for Mixin's CallbackInfo (org.spongepowered.asm); compiles the mixins, nothing applies them here.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    /**
     * Never refused here, unlike Mixin, which throws when the injector is not cancellable.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
