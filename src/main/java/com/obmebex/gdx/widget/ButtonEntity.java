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
				setRegion(this.pressedRegion);
			} else if (event == TouchManager.TOUCH_UP) {
				setRegion(this.normalRegion);
			}
		});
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
