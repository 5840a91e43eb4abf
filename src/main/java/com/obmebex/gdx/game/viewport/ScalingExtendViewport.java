package com.obmebex.gdx.game.viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * An ExtendViewport that tells which axis it extended to fill the screen: 0 for x, 1 for y, -1
 * when the screen has the design's aspect ratio.
 */
public class ScalingExtendViewport extends ExtendViewport {

    public ScalingExtendViewport(float minWorldWidth, float minWorldHeight, Camera camera) {
        super(minWorldWidth, minWorldHeight, camera);
    }

    public float getFillAxis() {
        if (getWorldWidth() > getMinWorldWidth()) {
            return 0f;
        }
        if (getWorldHeight() > getMinWorldHeight()) {
            return 1f;
        }
        return -1f;
    }
}
