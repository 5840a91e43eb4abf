package engine.framework.core.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * Draws once into an off-screen texture: what the drawer draws inside the world rectangle
 * (x, y, width, height) becomes a region of that size.
 */
public class RegionRenderer {

    public interface Drawer {
        void draw(Batch batch);
    }

    /**
     * @param world the world whose coordinates the rectangle is given in
     * @param flipY flips the region vertically, so it shows upright (frame buffers are stored
     *              bottom-up)
     */
    public static TextureRegion render(JadeWorld world, Drawer drawer, int x, int y, int width, int height, boolean flipY) {
        FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Math.max(width, 1), Math.max(height, 1), false);
        SpriteBatch batch = new SpriteBatch();
        batch.getProjectionMatrix().setToOrtho2D(x, y, width, height);
        frameBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        drawer.draw(batch);
        batch.end();
        frameBuffer.end();
        batch.dispose();
        // The frame buffer is kept: its texture is the region's.
        TextureRegion region = new TextureRegion(frameBuffer.getColorBufferTexture());
        region.flip(false, flipY);
        return region;
    }

    /** What the renderable draws inside the world rectangle, as an upright region of its size. */
    public static TextureRegion capture(JadeWorld world, app.widget.Renderable renderable, com.badlogic.gdx.math.Rectangle area) {
        return render(world, renderable::draw, (int) area.x, (int) area.y, (int) area.width, (int) area.height, true);
    }
}
