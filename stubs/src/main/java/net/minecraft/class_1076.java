// Stand-in for Minecraft's LanguageManager: handed to the language screen, holds nothing here.
package net.minecraft;

public class class_1076 {
}
