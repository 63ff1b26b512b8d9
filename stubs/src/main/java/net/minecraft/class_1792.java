// Stand-in for Minecraft's Item.
package net.minecraft;

public class class_1792 {
    public String name = "Item";
    public int maxDamage;
    public int maxUseTime;
    public class_1839 useAction = class_1839.field_8952;

    public class_1792() {
    }

    public class_1792(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    /** An item that is used over time (eaten, drunk, drawn). */
    public class_1792(String name, class_1839 useAction, int maxUseTime) {
        this.name = name;
        this.useAction = useAction;
        this.maxUseTime = maxUseTime;
    }

    public class_2561 method_7848() {
        // A literal name here; the game gives a translatable text.
        return class_2561.method_43470(name);
    }
}
