package app.widget;

/**
 * SpineActor and SpriteActor meet this through their a(batch) method.
 */
public interface Renderable {
    /**
     * 绘制到 batch
     */
    void a(com.badlogic.gdx.graphics.g2d.Batch batch);
}
