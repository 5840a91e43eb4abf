/*
 * Immutable event carrying a single float delta, read back through getDelta.
 */
package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

public class DeltaEvent implements Event {

	private final float delta;

	public DeltaEvent(float delta) {
		this.delta = delta;
	}

	public float getDelta() {
		return this.delta;
	}

}
