// Stand-in for Minecraft's TagKey: a named set of registry values (here it holds its members).
package net.minecraft;

import java.util.Set;

public record class_6862<T>(class_2960 id, Set<T> values) {
}
