// Stand-in for Minecraft's EntityRenderDispatcher: whether hitboxes are drawn (F3+B); draws nothing.
package net.minecraft;

public class class_898 {
    private boolean renderHitboxes;

    public void method_3955(boolean value) {
        this.renderHitboxes = value;
    }

    public boolean method_3958() {
        return renderHitboxes;
    }
}
