// Stand-in for Minecraft's SimpleOption: one game option holding a value. As in the game, a value its check refuses
// (gamma outside 0..1) puts the default back. It also offers the value setter that the mod's accessor mixin adds.
package net.minecraft;

import java.util.function.Predicate;

import org.brivatix.nexa.Mixin.accessor.OptionInstanceAccessor;

public class class_7172<T> implements OptionInstanceAccessor {
    private final String key;
    private final T defaultValue;
    private final Predicate<T> valid;
    private T value;

    public class_7172(String key, T value, Predicate<T> valid) {
        this.key = key;
        this.defaultValue = value;
        this.valid = valid;
        this.value = value;
    }

    public T method_41753() {
        return value;
    }

    public void method_41748(T value) {
        this.value = valid.test(value) ? value : defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void nexa$setValue(Object value) {
        this.value = (T) value;
    }

    @Override
    public String toString() {
        return key + ": " + value;
    }
}
