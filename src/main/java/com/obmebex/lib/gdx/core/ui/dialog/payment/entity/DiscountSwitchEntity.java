package com.obmebex.lib.gdx.core.ui.dialog.payment.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

import touch.tap.TapHandler;

/**
 * The coin discount switch of a product: starts on, each tap flips it, shows the matching texture
 * and asks for the price to be refreshed.
 */
public abstract class DiscountSwitchEntity extends SpriteEntity {

    private final TextureRegion onRegion;
    private final TextureRegion offRegion;
    private boolean on = true;

    public DiscountSwitchEntity(TextureRegion onRegion, TextureRegion offRegion) {
        super(onRegion);
        this.onRegion = onRegion;
        this.offRegion = offRegion;
        addHandler(new TapHandler<Entity>() {
            @Override
            public void onTap(Entity entity) {
                on = !on;
                setRegion(on ? DiscountSwitchEntity.this.onRegion : DiscountSwitchEntity.this.offRegion);
                refreshPrice();
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    /** Shows the product's price for the current state (with or without coins). */
    public abstract void refreshPrice();
}
