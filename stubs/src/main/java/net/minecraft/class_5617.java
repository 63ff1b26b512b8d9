// Stand-in for Minecraft's EntityRendererFactory: only its Context, what entity renderers are built from.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    // Stand-in for EntityRendererFactory.Context: hands out model parts by layer.
    class class_5618 {
        private final class_5599 modelLoader;

        public class_5618(class_5599 modelLoader) {
            this.modelLoader = modelLoader;
        }

        public class_630 method_32167(class_5601 layer) {
            return modelLoader.method_32072(layer);
        }
    }
}
