// Stand-in for Minecraft's Enchantments.
package net.minecraft;

public class class_1893 {
    public static final class_1887 field_9111 = new class_1887();
    public static final class_1887 field_9095 = new class_1887();
    public static final class_1887 field_9107 = new class_1887();
    public static final class_1887 field_9096 = new class_1887();
    public static final class_1887 field_9101 = new class_1887();
    public static final class_1887 field_9097 = new class_1887();
}
