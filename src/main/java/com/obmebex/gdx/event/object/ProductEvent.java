package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when the product catalog (prices, purchase flags) changes. */
public class ProductEvent implements Event {
}
