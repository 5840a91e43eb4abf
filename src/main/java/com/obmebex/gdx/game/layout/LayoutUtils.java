package com.obmebex.gdx.game.layout;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.widget.Layer;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** A layout of the same design size and viewport kind, with a camera and viewport of its own, fitted to the screen. */
    public static Layer.Layout copy(Layer.Layout layout) {
        Layer.Layout copy = new Layer.Layout(layout.contentWidth, layout.contentHeight, layout.viewportType);
        if (Gdx.graphics != null) {
            copy.viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        }
        return copy;
    }
}
