/*
 * Draws an entity through a libGDX Sprite that mirrors the entity's position, rotation, alpha,
 * size, origin and scale. syncSprite is the single path that pushes entity state into the sprite,
 * so the sprite is only as current as the last call that ran it. With adjustBound on, size flows
 * the other way: the region's pixel size times the entity scale sets the sprite size, which is
 * written back into the entity. Every constructor ends in the five-argument Sprite constructor,
 * which flips the sprite vertically once.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import app.engine.core.util.SpriteUtils;

/**
 * SpriteEntity.java
 *
 * 基于Sprite的Entity
 *
 * 用一个Sprite对象表示这个Entity,而Entity的属性例如Position,Rotation都同步传到Sprite
 *
 */
public class SpriteEntity extends Entity {

    // 纹理已预乘透明度时,绘制使用1(GL_ONE)作为源混合因子
    protected boolean premultiplyAlpha = false;

    // 将width,height同步到sprite的时候,将region设定的原始大小也乘上display width及display height
    protected boolean adjustBound = false;

    // Sprite对象表示这个Entity
    protected transient Sprite sprite;

    /** Raised whenever the sprite or its region is replaced. */
    protected boolean isSpriteDirty;

    /**
     * The default sprite has no texture, so draw skips it until a sprite or region is supplied.
     */
    public SpriteEntity() {
        this(0, 0, 0, 0, new Sprite());
    }

    /**
     * Pushes entity state into the sprite. Each property is written only when it differs, so an
     * unchanged entity costs only comparisons. This runs from onUpdate, draw and getBounds.
     */
    private void syncSprite() {
        if (sprite.getX() != getX() || sprite.getY() != getY())
            sprite.setPosition(getX(), getY());

        if (sprite.getRotation() != getRotation())
            sprite.setRotation(getRotation());

        if (sprite.getColor().a != getAlpha())
            sprite.setAlpha(getAlpha());

        // scale
        if (!adjustBound) {
            // In plain mode size and scale go to the sprite separately, so width 50 at scale 2
            // draws 100 wide about the origin.
            if (sprite.getWidth() != getWidth() || sprite.getHeight() != getHeight())
                sprite.setSize(getWidth(), getHeight());

            // Rotation and scale pivot on the origin taken from getDisplayPosition, measured from
            // the sprite's corner.
            if (sprite.getOriginX() != getDisplayPosition().x || sprite.getOriginY() != getDisplayPosition().y)
                sprite.setOrigin(getDisplayPosition().x, getDisplayPosition().y);

            if (sprite.getScaleX() != getScaleX() || sprite.getScaleY() != getScaleY())
                sprite.setScale(getScaleX(), getScaleY());
        } else {
            // Entity Org-scale is overriden
            if (sprite.getWidth() != sprite.getRegionWidth() * getScaleX() || sprite.getHeight() != sprite.getRegionHeight() * getScaleY())
                sprite.setSize(sprite.getRegionWidth() * getScaleX(), sprite.getRegionHeight() * getScaleY());

            // adjustBound mode: e.g. a 64x32 region at scale 2 by 1 gives a 128x32 sprite, and
            // that size then overwrites the entity's width and height.
            if (getWidth() != sprite.getWidth() || getHeight() != sprite.getHeight()) {
                setWidth(sprite.getWidth());
                setHeight(sprite.getHeight());
            }

            // Scale is already folded into the size, so the sprite's own scale is reset to 1 to
            // avoid applying it twice.
            sprite.setScale(1f);
            // The origin moves to the sprite center, (64,16) in that example, and the next check
            // copies it back into the entity's origin values.
            sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);

            if (getDisplayPosition().x != sprite.getOriginX() || getDisplayPosition().y != sprite.getOriginY())
                setOriginValues(sprite.getOriginX(), sprite.getOriginY());
        }
    }

    /**
     * @return 表示这个entity的Sprite对象
     */
    public Sprite getSprite() {
        return sprite;
    }

    public boolean isAdjustBound() {
        return adjustBound;
    }

    /**
     * 替换该实体的图像
     *
     * @param sprite
     */
    public void setSprite(Sprite sprite) {
        // Assigns the sprite as is, without the vertical flip the constructors apply; entity state
        // is pushed onto it at the next sync.
        this.sprite = sprite;
        isSpriteDirty = true;
    }

    @Override
    public Rectangle getBoundsRect() {
        return super.getBoundsRect();
    }

    /**
     * 判断 TextureRegion 是否和自身相同.
     */
    public boolean isSameRegion (TextureRegion re) {
        // The texture is compared by reference and the region by its integer pixel rectangle; flip
        // state is not compared.
        return ((getSprite().getTexture() == re.getTexture()) &&
                (getSprite().getRegionX() == re.getRegionX()) &&
                (getSprite().getRegionY() == re.getRegionY()) &&
                (getSprite().getRegionWidth() == re.getRegionWidth()) &&
                (getSprite().getRegionHeight() == re.getRegionHeight()));
    }

    public void setAdjustBound(boolean isAdjust) {
        // Takes effect at the next syncSprite.
        adjustBound = isAdjust;
    }

    /**
     * 获取当前边界,有缩放或旋转时使用sprite的外接矩形
     */
    @Override
    public Rectangle getBounds() {
        // A bounds supplier, when set, overrides every computed bounds.
        if (boundsSupplier != null) {
            return boundsSupplier.get();
        }

        if (mScaleX == 1 && mScaleY == 1 && mRotation == 0f) {
            return getBoundsRect();
        } else {
            // 有scale和rotation的情况下,需要考虑sprite里面的bounds
            syncSprite();
            // The sync runs first so the axis-aligned box reflects current scale and rotation; in
            // adjustBound mode it can also rewrite the entity's size.
            return getSprite().getBoundingRectangle();
        }
    }

    @Override
    public String toString() {
        // Only file-backed textures have a path to show; e.g. name "hero" with path "a.png" gives
        // "hero->a.png", and no name gives just the path.
        if (sprite != null && sprite.getTexture() != null &&
                sprite.getTexture().getTextureData() instanceof com.badlogic.gdx.graphics.glutils.FileTextureData) {
            String sn = getName();
            String path = ((com.badlogic.gdx.graphics.glutils.FileTextureData) sprite.getTexture().getTextureData()).getFileHandle().path();
            return sn == null ? path : sn + "->" + path;
        }

        return super.toString();
    }

    @Override
    public void onUpdate(float timeScale) {
        // timeScale is not used; the update only syncs the sprite.
        syncSprite();
    }

    /**
     * @param src SpriteEntity来源对象
     */
    public SpriteEntity(SpriteEntity src) {
        // Shares src's Sprite instance, so both entities write to one sprite; it is already
        // flipped, so no second flip happens.
        this(src.getX(), src.getY(), src.getWidth(), src.getHeight(), src.getSprite());
    }

    /**
     * @param src SpriteEntity来源对象
     * @param isCopyTag 是否将tag也进行复制
     */
    public SpriteEntity(SpriteEntity src, boolean isCopyTag) {
        this(src);

        if (isCopyTag) {
            setTag(src.getTag());
        }
    }

    /**
     * @param region 要显示的贴图
     */
    public void setRegion(TextureRegion region) {
        // Alignment 1 on both axes keeps the entity's center fixed while it resizes to the region.
        setRegionAligned(region, 1, 1);
    }

    public void setRegionAligned(TextureRegion region, int xAlign, int yAlign) {
        applyRegion(this, region, xAlign, yAlign);
    }

    public SpriteEntity(TextureRegion region) {
        this(0, 0, SpriteUtils.toSprite(region));
    }

    /**
     * 将实体大小设为TextureRegion的大小,并按对齐方式调整位置。
     * <p>
     * 对齐方式为0时不移动,为1时按大小差的一半移动,其他值按整个大小差移动。
     */
    public static void applyRegion(SpriteEntity entity, TextureRegion region, int alignFromCenterX, int alignFromCenterY) {
        // E.g. x 10, width 20 and a 40-wide region give offset 20: align 1 moves x to 0, keeping
        // the center; any other non-zero value moves it to -10, keeping the right edge; 0 leaves
        // it. A smaller region gives a negative offset.
        float offsetX = region.getRegionWidth() - entity.getWidth();
        float offsetY = region.getRegionHeight() - entity.getHeight();

        if (alignFromCenterX != 0) {
            if (alignFromCenterX == 1) {
                entity.setX(entity.getX() - offsetX / 2);
            } else {
                entity.setX(entity.getX() - offsetX);
            }
        }

        if (alignFromCenterY != 0) {
            if (alignFromCenterY == 1) {
                entity.setY(entity.getY() - offsetY / 2);
            } else {
                entity.setY(entity.getY() - offsetY);
            }
        }

        // Size is set only after the offsets have used the old size.
        entity.setWidth(region.getRegionWidth());
        entity.setHeight(region.getRegionHeight());
        entity.getSprite().setRegion(region);
        entity.isSpriteDirty = true;
    }

    public SpriteEntity(Vector2 pos, TextureRegion region) {
        this(pos, SpriteUtils.toSprite(region));
    }

    public SpriteEntity(float x, float y, TextureRegion region) {
        this(x, y, SpriteUtils.toSprite(region));
    }

    public SpriteEntity(Rectangle rect, TextureRegion region) {
        this(rect, SpriteUtils.toSprite(region));
    }

    public SpriteEntity(float x, float y, float width, float height, TextureRegion region) {
        this(x, y, width, height, SpriteUtils.toSprite(region));
    }

    public SpriteEntity(Sprite sprite) {
        // 初始大小为sprite大小
        this(0, 0, sprite.getWidth(), sprite.getHeight(), sprite);
    }

    public SpriteEntity(Vector2 pos, Sprite sprite) {
        this(pos.x, pos.y, sprite.getWidth(), sprite.getHeight(), sprite);
    }

    public SpriteEntity(float x, float y, Sprite sprite) {
        // 初始大小为sprite大小
        this(x, y, sprite.getWidth(), sprite.getHeight(), sprite);
    }

    public SpriteEntity(Rectangle rect, Sprite sprite) {
        this(rect.x, rect.y, rect.width, rect.height, sprite);
    }

    /**
     * 创建一个SpriteEntity
     *
     * @param sprite   表示Entity的贴图
     *
     */
    public SpriteEntity(float x, float y, float width, float height, Sprite sprite) {
        super(x, y, width, height);

        this.sprite = sprite;
        isSpriteDirty = true;

        // Only an unflipped sprite is flipped, so the passed sprite, changed in place, ends up
        // flipped on Y once.
        if (!sprite.isFlipY())
            this.sprite.flip(false, true);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Without a texture nothing is drawn and no sync happens.
        if (sprite.getTexture() == null) {
            return;
        }

        syncSprite();

        if (premultiplyAlpha) {
            // The current blend factors are saved so they can be restored after this one draw.
            int ss = batch.getBlendSrcFunc();
            int sd = batch.getBlendDstFunc();
            // 源混合因子设为1(GL_ONE)
            batch.setBlendFunction(GL20.GL_ONE, sd);
            sprite.draw(batch);
            batch.setBlendFunction(ss, sd);
        } else {
            sprite.draw(batch);
        }
    }
}
