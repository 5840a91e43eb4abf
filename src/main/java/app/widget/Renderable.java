package app.widget;

/**
 * SpineActor and SpriteActor meet this through their draw(batch) method.
 */
public interface Renderable {
    /**
     * 绘制到 batch
     */
    void draw(com.badlogic.gdx.graphics.g2d.Batch batch);
}
