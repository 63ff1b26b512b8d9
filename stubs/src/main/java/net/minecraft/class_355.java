// Stand-in for Minecraft's PlayerListHud: the tab list (the mixins hook its name and ping drawing).
package net.minecraft;

public class class_355 {
}
