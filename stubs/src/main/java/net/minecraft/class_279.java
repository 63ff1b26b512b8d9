// Stand-in for Minecraft's PostEffectProcessor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_279 {
    protected final List<class_283> field_1497 = new ArrayList<>();
}
