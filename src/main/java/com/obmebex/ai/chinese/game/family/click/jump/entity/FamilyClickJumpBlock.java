/*
 * Draws a block sprite with a smaller item sprite on top, both turned by the same fixed rotation.
 * update keeps the item centred on the turned block, draw paints the item after the block so it
 * sits above it, and getBoundsRect gives the turned block's axis-aligned bounds.
 */
package com.obmebex.ai.chinese.game.family.click.jump.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.SpriteEntity;

public class FamilyClickJumpBlock extends SpriteEntity {
    private Sprite itemSprite;
    private float rotation;
    private Rectangle viewBound;

    public FamilyClickJumpBlock(TextureRegion region, TextureRegion itemRegion, float rotation) {
        super(region);
        // A (0, 0) origin makes rotation pivot on the corner, which getBoundsRect accounts for.
        this.setOrigin(0, 0);
        this.itemSprite = new Sprite(itemRegion);
        this.rotation = rotation;
        this.viewBound = new Rectangle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        this.itemSprite.setRotation(this.rotation);
        this.itemSprite.setScale(0.9f);
        // The item centre is the block's middle after the block turns about its corner origin;
        // with rotation 90 and a block w wide and h high at (x, y), the centre is (x - h/2, y +
        // w/2).
        this.itemSprite.setCenterX(this.getX() - (this.rotation / 90) * (this.getHeight() / 2));
        this.itemSprite.setCenterY(this.getY() + (this.rotation / 90) * (this.getWidth() / 2));
    }


    public Rectangle getBoundsRect() {
        // Width and height swap because the turn is a quarter turn; a positive rotation puts the
        // box left of x, any other value puts it below y.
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

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        if (this.itemSprite != null) {
            this.itemSprite.draw(batch);
        }
    }
}
