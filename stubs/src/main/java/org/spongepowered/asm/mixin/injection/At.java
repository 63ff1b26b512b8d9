// Stand-in for Mixin's @At annotation (org.spongepowered.asm); compiles the mixins, nothing applies them here.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
    String target() default "";
    int ordinal() default -1;
    Shift shift() default Shift.NONE;
    boolean remap() default true;

    enum Shift { NONE, BEFORE, AFTER, BY }
}
