// Stand-in for Minecraft's ResourcePackProfile: a pack's id, title and description.
package net.minecraft;

public class class_3288 {
    private final String name;
    private final class_2561 displayName;
    private final class_2561 description;

    public class_3288(String name, class_2561 displayName, class_2561 description) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    public String method_14463() {
        return name;
    }

    public class_2561 method_14457() {
        return displayName;
    }

    public class_2561 method_14459() {
        return description;
    }
}
