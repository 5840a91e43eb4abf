package engine.framework.core.render;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * draws itself into a sprite batch
 */
public interface BatchRenderable {

    void draw(Batch batch);
}
