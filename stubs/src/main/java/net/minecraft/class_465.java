// Stand-in for Minecraft's HandledScreen: the base of the inventory and container screens.
package net.minecraft;

public abstract class class_465 extends class_437 {
    protected class_465(class_2561 title) {
        super(title);
    }
}
