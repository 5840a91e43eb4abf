package com.obmebex.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import app.effect.motion.RotateHandler;
import touch.TouchManager;

/**
 * A sprite with a normal and a pressed image: it shows the pressed one from a touch down on it until the touch up.
 */
public class ButtonEntity extends SpriteEntity {

	private TextureRegion normalRegion;
	private TextureRegion pressedRegion;

	public ButtonEntity(TextureRegion region) {
		this(0, 0, region, region);
	}

	public ButtonEntity(TextureRegion normalRegion, TextureRegion pressedRegion) {
		this(0, 0, normalRegion, pressedRegion);
	}

	public ButtonEntity(float x, float y, TextureRegion normalRegion, TextureRegion pressedRegion) {
		super(x, y, normalRegion);
		this.normalRegion = normalRegion;
		this.pressedRegion = pressedRegion;
		addTouchHandler((Entity entity, int event, float worldX, float worldY, float screenX, float screenY) -> {
			if (event == TouchManager.TOUCH_DOWN) {
				press();
			} else if (event == TouchManager.TOUCH_UP) {
				release();
			}
		});
	}

	/** how far (a share of its height) the button sinks, and its alpha, while pressed; 0 and 1 leave it as is */
	private float pressOffset;
	private float pressAlpha = 1f;

	private boolean pressed;
	private float releasedAlpha;

	public void setPressOffset(float pressOffset) {
		this.pressOffset = pressOffset;
	}

	public void setPressAlpha(float pressAlpha) {
		this.pressAlpha = pressAlpha;
	}

	private void press() {
		setRegion(pressedRegion);
		if (!pressed) {
			pressed = true;
			releasedAlpha = getAlpha();
			setY(getY() + pressOffset * getHeight());
			setAlpha(releasedAlpha * pressAlpha);
		}
	}

	private void release() {
		setRegion(normalRegion);
		if (pressed) {
			pressed = false;
			setY(getY() - pressOffset * getHeight());
			setAlpha(releasedAlpha);
		}
	}

	/** Back to the normal, unpressed look and usable again. */
	public void resetState() {
		release();
		setEnabled(true);
	}

	/** Scales the button by the factor while it is pressed, and back over the duration (seconds) on release. */
	public void setPressEffect(float scale, float duration) {
		addTouchHandler(new RotateHandler(scale, duration));
	}

	public void setNormalRegion(TextureRegion normalRegion) {
		this.normalRegion = normalRegion;
		setRegion(normalRegion);
	}

	public void setPressedRegion(TextureRegion pressedRegion) {
		this.pressedRegion = pressedRegion;
	}
}
