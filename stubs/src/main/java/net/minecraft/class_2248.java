// Stand-in for Minecraft's Block: a name and the item it drops as.
package net.minecraft;

public class class_2248 {
    private final String name;
    private final class_1792 item;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String name, class_1792 item) {
        this.name = name;
        this.item = item;
    }

    public class_1792 method_8389() {
        return item;
    }

    public class_2561 method_9518() {
        return class_2561.method_43470(name);
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
