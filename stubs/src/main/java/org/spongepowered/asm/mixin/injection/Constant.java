// Stand-in for Mixin's @Constant annotation (org.spongepowered.asm); compiles the mixins, nothing applies them here.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Constant {
    int intValue() default 0;
    float floatValue() default 0;
    double doubleValue() default 0;
    int ordinal() default -1;
}
