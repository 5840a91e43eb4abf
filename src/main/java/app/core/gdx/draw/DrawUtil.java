package app.core.gdx.draw;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * drawing helpers
 */
public final class DrawUtil {

    private DrawUtil() {
    }

    /**
     * draw the part of the region given by partial (in the region's pixels, from its top left
     * corner) into dest; an empty part draws nothing
     */
    public static void drawPartial(Batch batch, TextureRegion region, Rectangle partial, Rectangle dest) {
        if (region == null || partial.width <= 0 || partial.height <= 0) {
            return;
        }
        TextureRegion part = new TextureRegion(region, (int) partial.x, (int) partial.y, (int) partial.width, (int) partial.height);
        batch.draw(part, dest.x, dest.y, dest.width, dest.height);
    }
}
