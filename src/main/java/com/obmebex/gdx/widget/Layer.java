package com.obmebex.gdx.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.game.viewport.ScalingExtendViewport;

/**
 * One of a world's two entity layers (content, overlay): the entities drawn through one camera and viewport. The
 * layout is the design size in pixels and the kind of viewport (GameWorld's EXTEND_VIEWPORT_FIT ... SCREEN_VIEWPORT)
 * that fits it to the screen.
 */
public class Layer extends ContainerEntity {

	/** A layer's design size, its viewport kind and the viewport made for it. */
	public static class Layout {
		public int contentWidth;
		public int contentHeight;
		public final int viewportType;
		public final Viewport viewport;

		public Layout(int contentWidth, int contentHeight, int viewportType) {
			this.contentWidth = contentWidth;
			this.contentHeight = contentHeight;
			this.viewportType = viewportType;
			OrthographicCamera camera = new OrthographicCamera();
			switch (viewportType) {
				case GameWorld.STRETCH_VIEWPORT:
					viewport = new StretchViewport(contentWidth, contentHeight, camera);
					break;
				case GameWorld.FIT_VIEWPORT:
					viewport = new FitViewport(contentWidth, contentHeight, camera);
					break;
				case GameWorld.FILL_VIEWPORT:
					viewport = new FillViewport(contentWidth, contentHeight, camera);
					break;
				case GameWorld.SCREEN_VIEWPORT:
					viewport = new ScreenViewport(camera);
					break;
				default:
					viewport = new ScalingExtendViewport(contentWidth, contentHeight, camera);
			}
		}
	}

	private final Layout layout;

	/** Width the layer's content scrolls over; the view width when not set. */
	private int scrollWidth;

	public Layer(int width, int height, int viewportType) {
		this(new Layout(width, height, viewportType));
	}

	public Layer(Layout layout) {
		this.layout = layout;
		// a layer's own listeners (scrolling, taps beside the buttons) hear a touch and pass it on to the entities on it
		setTouchThrough(true);
		if (Gdx.graphics != null) {
			resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	/** Fits the viewport to a screen of the given size, its camera centred on the world. */
	public void resize(int screenWidth, int screenHeight) {
		layout.viewport.update(screenWidth, screenHeight, true);
	}

	public Layout getLayout() {
		return layout;
	}

	public void setGame(GameWorld game) {
		setScene(game);
	}

	public Viewport getViewport() {
		return layout.viewport;
	}

	public void setContentSize(int width, int height) {
		layout.contentWidth = width;
		layout.contentHeight = height;
	}

	/** A layer's own touch listeners hear touches anywhere in the world area its viewport shows. */
	@Override
	public boolean containsPoint(float x, float y) {
		return x >= 0 && y >= 0 && x <= layout.viewport.getWorldWidth() && y <= layout.viewport.getWorldHeight();
	}

	public int getContentWidth() {
		return layout.contentWidth;
	}

	public int getContentHeight() {
		return layout.contentHeight;
	}

	public float getWorldWidth() {
		return layout.viewport.getWorldWidth();
	}

	public float getWorldHeight() {
		return layout.viewport.getWorldHeight();
	}

	public int getViewWidth() {
		return (int) getWorldWidth();
	}

	public int getViewHeight() {
		return (int) getWorldHeight();
	}

	/** How far the design area sits from the world's edge once the viewport extended it (half the extra). */
	public float getOffsetX() {
		return (getWorldWidth() - layout.contentWidth) / 2f;
	}

	public float getOffsetY() {
		return (getWorldHeight() - layout.contentHeight) / 2f;
	}

	/** World size over design size on each axis. */
	public float getFitScaleX() {
		return getWorldWidth() / layout.contentWidth;
	}

	public float getFitScaleY() {
		return getWorldHeight() / layout.contentHeight;
	}

	public int getScrollWidth() {
		return scrollWidth > 0 ? scrollWidth : getViewWidth();
	}

	public void setScrollWidth(int scrollWidth) {
		this.scrollWidth = scrollWidth;
	}

	public void addEntity(Entity entity) {
		addChild(entity);
	}

	public void add(Entity entity) {
		addEntity(entity);
	}

	public boolean removeEntity(Entity entity) {
		return removeChild(entity);
	}

	/** Takes the entity off this layer, leaving it as it is (not disposed). */
	public boolean detachEntity(Entity entity) {
		return removeChild(entity);
	}

	public <T extends Entity> T findEntityByName(String name) {
		return findEntity(entity -> name.equals(entity.getName()));
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
		if (isVisible()) {
			super.draw(batch);
		}
	}

	/** The children are laid out again from scratch on the next draw. */
	@Override
	public void prepareLayers() {
		childrenChanged = true;
	}

	@Override
	public void releaseOwnLayers() {
		clearLayers();
	}
}
