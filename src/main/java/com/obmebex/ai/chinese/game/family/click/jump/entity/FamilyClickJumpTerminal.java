/*
 * Shows a terminal sprite turned about its corner origin, and getBoundsRect reports its
 * axis-aligned bounds using the same swapped-size rule as the blocks.
 */
package com.obmebex.ai.chinese.game.family.click.jump.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.SpriteEntity;

public class FamilyClickJumpTerminal extends SpriteEntity {

    private float rotation;
    private Rectangle viewBound;

    public FamilyClickJumpTerminal(TextureRegion region, float rotation) {
        super(region);
        this.setOrigin(0, 0);
        this.rotation = rotation;
        this.viewBound = new Rectangle();
    }

    @Override
    public Rectangle getBoundsRect() {
        // Rotation 90 extends the box left of x by the sprite height; any other value, zero
        // included, extends it down from y by the sprite width.
        if (this.rotation > 0) {
            this.viewBound.setHeight(this.getWidth());
            this.viewBound.setWidth(this.getHeight());
            this.viewBound.x = this.getX() - this.getHeight();
            this.viewBound.y = this.getY();
        } else {
            this.viewBound.setHeight(this.getWidth());
            this.viewBound.setWidth(this.getHeight());
            this.viewBound.x = this.getX();
            this.viewBound.y = this.getY() - this.getWidth();
        }
        return this.viewBound;
    }
}
