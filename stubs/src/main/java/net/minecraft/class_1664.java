// Stand-in for Minecraft's PlayerModelPart: the skin layers and the cape a player can show or hide.
package net.minecraft;

public enum class_1664 {
    field_7559("cape"),
    field_7564("jacket"),
    field_7568("left_sleeve"),
    field_7570("right_sleeve"),
    field_7566("left_pants_leg"),
    field_7565("right_pants_leg"),
    field_7563("hat");

    private final String name;

    class_1664(String name) {
        this.name = name;
    }

    /** The name options.txt keeps it under (modelPart_<name>). */
    public String method_7429() {
        return name;
    }
}
