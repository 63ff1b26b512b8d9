// Stand-in for Minecraft's VertexConsumerProvider: hands out a vertex buffer per render layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Stand-in for VertexConsumerProvider.Immediate: buffers kept until drawn; drawing ends them. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Each layer gets its own buffer; Minecraft shares one fallback buffer among unlisted
            // layers.
            return buffers.computeIfAbsent(layer, key -> {
                class_287 buffer = new class_287();
                buffer.method_1328(key.method_23033(), key.method_23031());
                return buffer;
            });
        }

        public void method_22993() {
            buffers.values().forEach(class_287::method_1326);
            buffers.clear();
        }
    }
}
