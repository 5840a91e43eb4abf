package extra.framework.core.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

/**
 * Captures what a drawer draws inside an area (world coordinates) into an upright texture region
 * of the area's size, using the given batch; the batch's projection is restored afterwards.
 */
public class TextureCapture {

    public interface Drawer {
        void draw(Batch batch);
    }

    public static TextureRegion capture(Batch batch, Drawer drawer, Rectangle area) {
        int width = Math.max((int) area.width, 1);
        int height = Math.max((int) area.height, 1);
        FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        Matrix4 projection = new Matrix4(batch.getProjectionMatrix());
        boolean drawing = batch.isDrawing();
        if (drawing) {
            batch.end();
        }
        batch.setProjectionMatrix(new Matrix4().setToOrtho2D(area.x, area.y, area.width, area.height));
        frameBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        drawer.draw(batch);
        batch.end();
        frameBuffer.end();
        batch.setProjectionMatrix(projection);
        if (drawing) {
            batch.begin();
        }
        // The frame buffer is kept: its texture is the region's. Frame buffers are stored
        // bottom-up, so the region is flipped to show upright.
        TextureRegion region = new TextureRegion(frameBuffer.getColorBufferTexture());
        region.flip(false, true);
        return region;
    }
}
