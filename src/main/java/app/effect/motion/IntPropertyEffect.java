/*
 * Sets an entity's int property to a fixed value on apply and writes a saved value back on
 * restore; restore does nothing until a saved value exists.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;

/**
 * 更改实体的 int 类型属性的效果
 */
public class IntPropertyEffect extends BaseTouchHandler<Entity> {

	private transient Integer value;

	private transient Integer savedValue;

	public IntPropertyEffect(int value) {

		this.value = value;
	}

	public IntPropertyEffect(int value, int savedValue) {

		this.value = value;
		this.savedValue = savedValue;
	}

	@Override
	public void apply(Entity entity, float x, float y) {

		// The pre-effect value is captured only once, so repeated applies still restore the first
		// value seen; a value passed to the constructor skips the capture.
		if (savedValue == null) {
			savedValue = entity.getIntProperty();
		}
		entity.setIntProperty(value);
	}

	@Override
	public void restore(Entity entity, float x, float y) {

		if (savedValue == null) {
			return;
		}

		entity.setIntProperty(savedValue);
	}
}
