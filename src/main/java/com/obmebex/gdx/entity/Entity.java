/*
 * Entity is the base scene object: it holds position, size, scale, rotation and alpha, plus layout
 * state, hit and overlap shapes, render steps, anchors, updaters, behaviors, tweens and key-value
 * data. Setters for position, size, margins, gravity and visibility raise layoutDirty, which a
 * later layout pass clears through clearLayoutDirty. Size and layout-origin changes raise
 * originDirty so the derived origin is rebuilt. Each update applies anchors, then onUpdate, then
 * updaters. Each draw runs the render steps' before in list order, the entity's draw, then their
 * after in reverse. Tweens, scheduled actions, state and texture creation all go through the
 * GameWorld given to setScene, so those calls need a scene.
 */
package com.obmebex.gdx.entity;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BodyAnchor;
import com.obmebex.gdx.entity.component.Component;
import com.obmebex.gdx.entity.component.ComponentContainer;
import com.obmebex.gdx.entity.component.ComponentMap;
import com.obmebex.gdx.entity.store.DataStore;
import com.obmebex.gdx.entity.store.MapDataStore;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.shape.ShapeOverlap;
import com.obmebex.gdx.tween.target.FloatObject;

import app.action.Pausable;
import app.engine.core.base.Transformable;
import engine.framework.core.lifecycle.Lifecycle;
import app.engine.core.behavior.Behavior;
import app.function.ActionCallback;
import app.function.EntityOperation;
import app.engine.core.function.Supplier;
import engine.framework.core.graphics.PixmapFactory;
import app.widget.Align;
import app.widget.Bounded;
import app.widget.Renderable;
import app.render.step.RenderStep;
import engine.framework.core.physics.ActorState;
import app.tween.accessors.EntityAccessor;
import app.touch.TouchHandler;
import com.obmebex.gdx.jade.JadeWorld;
import app.engine.core.tween.builder.TweenBuilder;
import app.framework.core.motion.tween.BaseMoveTween;
import app.tween.accessors.ProgressAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base entity class
 */

public class Entity implements Updatable, Renderable, Bounded, DataStore, ComponentContainer, Pausable, Transformable,
        Comparable<Entity>, Keepable, Lifecycle {

    /**
     * Visibility values. isVisible treats only 0 as visible, so any other stored value counts as
     * invisible.
     */
    static final public int VISIBLE = 0;

    static final public int INVISIBLE = 1;

    /**
     * Alignment bits: horizontal values 1, 3, 5 and vertical 16, 48, 80.
     * Align.getHorizontal/getVertical split one int into its two parts, and getOffsetX/Y map those
     * parts to 0, half or full size. LEFT and TOP, like any value not matched, give an offset of
     * 0.
     */
    static final public int CENTER_HORIZONTAL = 1;

    static final public int LEFT = 3;

    static final public int RIGHT = 5;

    static final public int CENTER_VERTICAL = 16;

    static final public int BOTTOM = 80;
    
    static final public int TOP = 48;

    /**
     * Both centre bits together: 16 | 1 = 17. It is the default layoutOrigin, which makes the
     * derived origin the middle of the entity.
     */
    static final public int CENTER = 17;

    /**
     * Negative sentinel stored by default in layoutWidth and layoutHeight. Here it is only a
     * stored value, read back through the getters.
     */
    static final public int WRAP_CONTENT = -2;

    /** 位置、大小、缩放、旋转和透明度 */
    protected float mX, mY, mWidth, mHeight, mScaleX = 1, mScaleY = 1, mRotation, mAlpha = 1;

    /** 是否已启用 **/
    transient protected boolean enabled = true;
    /**
     * Defaults to true. It is only stored here and read back through isDraggable.
     */
    transient protected boolean draggable = true;

    /** 内容容器对象的引用 **/
    transient protected ContainerEntity parent;

    /** 布局原点定义 **/
    protected int layoutOrigin = CENTER;

    /** 场景引用 */
    transient protected GameWorld scene;

    /**
     * Render steps wrapped around each draw: drawBefore walks them forward and drawAfter walks
     * them backward. addRenderer keeps the entries unique.
     */
    transient protected List<RenderStep> renderers = new ArrayList<RenderStep>();

    /**
     * Anchors applied again on each update unless anchorEnabled is false. clearBody removes the
     * BodyAnchor entries for the current body from this list.
     */
    transient protected List<Anchor> attachments = new ArrayList<Anchor>();

    /**
     * Holds only the tweens started by tweenFloat. Their target is a FloatObject, which
     * killTarget(this) would not reach. The list is copy-on-write, so a completion callback can
     * remove an entry while stopTweens is iterating.
     */
    transient private List<Tween> tweens = new CopyOnWriteArrayList<Tween>();

    /**
     * The default is LEFT | TOP, that is 3 | 48 = 51. setGravity replaces the whole value and
     * marks the layout dirty.
     */
    protected int layoutGravity = LEFT | TOP;

    /**
     * WRAP_CONTENT (-2) until setLayoutWidth is called. The float overloads truncate toward zero.
     */
    protected int layoutWidth = WRAP_CONTENT;

    protected int layoutHeight = WRAP_CONTENT;

    /**
     * Free-form layout options keyed by string. They are stored and returned as given, with an
     * unchecked cast on read.
     */
    protected HashMap<String, Object> layoutParams = new HashMap<String, Object>();

    /** layout的改变标记，代表需要重新计算布局。 */
    transient protected boolean layoutDirty;

    /**
     * Raised by setZOrder only when the value really changes. The owner reads it through
     * isSortDirty and lowers it with resetSortDirty.
     */
    transient protected boolean sortDirty;

    /**
     * Raised by setWidth, setHeight and setLayoutOrigin. getDisplayPosition rebuilds cachedOrigin
     * when it sees this flag, then lowers it again.
     */
    transient protected boolean originDirty;

    /**
     * Stored flag only, changed through setRendered.
     */
    protected boolean isRendered;

    /**
     * Stored flag only, changed through setSensor.
     */
    protected boolean isSensor;

    /**
     * Origin derived from layoutOrigin and size, used only while no explicit origin is set. It is
     * returned by reference, so callers must copy it before changing it, as getOriginOnScreen
     * does.
     */
    private transient Vector2 cachedOrigin;

    /** 显示层顺序 */
    protected int zOrder;

    /** 每次update时调用的更新行为 */
    transient protected CopyOnWriteArrayList<ValueApplier<?>> updaters;

    /** 修改位置或大小时会执行的方法 */
    transient protected CopyOnWriteArrayList<BoundsApplier<?>> boundsListeners;

    /** 此object的行为列表。此处使用CopyOnWriteArrayList以供iteration时添加行为。 */
    transient protected CopyOnWriteArrayList<Behavior<?>> behaviors;

    /** 临时储存的值快照的map */
    transient protected HashMap<String, EntitySnapshot> snapshots;

    /**
     * Margins stored for the layout pass. Each margin setter raises layoutDirty, while getBounds
     * and the shapes ignore them.
     */
    protected float marginLeft, marginBottom, marginTop, marginRight;

    /**
     * Starts at VISIBLE (0), since int fields start at zero.
     */
    protected int visibility;

    /** 布局使用的外边界 */
    protected Rectangle layoutBound;

    /**
     * Physics state that the entity follows through a BodyAnchor added by setBody. clearBody
     * destroys it.
     */
    transient protected ActorState body;

    /**
     * A single value that hasFlag compares whole, not bit by bit. With flag 3, hasFlag(1) is
     * false.
     */
    protected int flag;

    /** 用于像素碰撞的Pixmap */
    transient private Pixmap pixmap;

    /**
     * Built lazily from the pixmap by createTexture, or handed in through setTexture. dispose
     * frees it.
     */
    transient private Texture texture;

    /**
     * Region over the texture, flipped on its vertical axis. It is rebuilt whenever createTexture
     * makes a new texture.
     */
    transient private TextureRegion textureRegion;

    /** 自定义tag */
    protected Object tag;

    /** Labels given by addTag */
    private final java.util.Set<String> labels = new java.util.HashSet<>();

    /** 显示名称 **/
    protected String name;

    /** 预先定义的rotate/scale操作点 */
    protected Vector2 origin;

    /**
     * When set, getBounds returns this supplier's rectangle instead of the live x, y and size. Hit
     * and overlap shapes both fall back to getBounds, so this affects all three.
     */
    transient protected Supplier<Rectangle> boundsSupplier;

    /** 点击判定所需的shape，默认为bounds */
    transient protected Supplier<Shape2D> hitSupplier;

    /** 重叠判定所需的shape，默认为bounds */
    transient protected Supplier<Shape2D> shapeProvider;
    
    /** 使用者数据的map **/
    transient protected MapDataStore userData = new MapDataStore();

    /**
     * Backs the ComponentContainer methods; each of those calls is forwarded unchanged.
     */
    transient protected ComponentMap componentHolder = new ComponentMap();

    /**
     * Set by pause/resume and dispose. This class only records them, and update reads neither
     * flag.
     */
    private transient boolean paused, disposed;

    /**
     * Reused by getBoundsRect, so each call overwrites the rectangle returned by the last call.
     * Copy it to keep its values.
     */
    private final transient Rectangle boundsBuffer = new Rectangle();

    /**
     * Reused by the supplier that expandHitBounds installs, so it is overwritten on every
     * getHitShape call.
     */
    private final transient Rectangle hitBoundsBuffer = new Rectangle();

    /**
     * Reused by the supplier that expandBounds installs, so it is overwritten on every getShape
     * call.
     */
    private final transient Rectangle marginBuffer = new Rectangle();

    /**
     * Stored flag only, changed through setAttached.
     */
    transient protected boolean attached = false;

    /** 触摸事件处理器，按加入顺序接收事件 */
    transient protected CopyOnWriteArrayList<TouchHandler<?>> touchListeners = new CopyOnWriteArrayList<TouchHandler<?>>();

    /** 事件是否穿透到下面的实体 */
    protected boolean touchThrough;

    /** 按 ViewState 记录的显示状态值 */
    transient protected HashMap<Object, Object> viewState = new HashMap<Object, Object>();

    /**
     * Zero position and size. Every constructor ends in the four-float one.
     */
    public Entity() {
        this(0, 0, 0, 0);
    }

    public Entity(float x, float y) {
        this(x, y, 0, 0);
    }

    /**
     * Copies the four values, so later changes to rect are not seen.
     */
    public Entity(Rectangle rect) {
        this(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Writes the fields directly rather than through the setters, so a new entity fires no bounds
     * listener and does not mark the layout or origin dirty.
     */
    public Entity(float x, float y, float width, float height) {
        this.mX = x;
        this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Copies only position and size. Scale, rotation, alpha, origin, anchors, data and tag start
     * at their defaults.
     */
    public Entity(Entity other) {
        this(other.getX(), other.getY(), other.getWidth(), other.getHeight());
    }

    /**
     * With replace true, the new entity takes other's place in the scene's content or overlay. If
     * other has no scene, only the bounds are copied.
     */
    public Entity(Entity other, boolean replace) {
        this(other);
        if (replace) {
            replaceInParent(other);
        }
    }

    /**
     * Overlap shape used by overlaps and collidesWith. A null supplier brings back the default,
     * getBounds.
     */
    public void setShapeSupplier(Supplier<Shape2D> supplier) {
        shapeProvider = supplier;
    }

    /**
     * Captures this one shape object. It follows later moves only if the shape itself is updated.
     */
    public void setShapeProvider(Shape2D shape) {
        shapeProvider = () -> shape;
    }

    /**
     * 当object被放到场景中时调用. 此function会被框架调用所以应该不直接使用.
     * 
     * @param scene The scene.
     */
    public void setScene(GameWorld scene) {
        // Tweens, scheduled actions, state, camera, texture and world lookups all read this field,
        // so they need it set first.
        this.scene = scene;
    }

    public boolean hasLayoutParam(String key) {
        return layoutParams.containsKey(key);
    }

    /**
     * 取得layout参数，不存在时返回默认值
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getLayoutParamOr(String key, T defaultValue) {
        // Uses containsKey rather than a null check, so a key mapped to null returns null, not
        // defaultValue.
        if (layoutParams.containsKey(key)) {
            return (T) layoutParams.get(key);
        }
        return defaultValue;
    }

    /**
     * 取得layout参数
     * 
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getLayoutParam(String key) {
        // Unchecked cast. A wrong T fails with ClassCastException where the caller assigns the
        // result, not here.
        return (T) layoutParams.get(key);
    }

    /**
     * 设定layout参数
     * 
     * @param key
     * @param value
     */
    public <T> void setLayoutParam(String key, T value) {
        layoutParams.put(key, value);
    }

    /**
     * 设定父对象。
     * 
     * @param parent
     */
    public void setParent(ContainerEntity parent) {
        // Only a real change marks the layout dirty. Setting the same parent again changes
        // nothing.
        if (parent != this.parent) {
            this.parent = parent;
            layoutDirty = true;
        }
    }

    public ContainerEntity getParent() {
        return parent;
    }

    /**
     * Example: x 100, width 40. LEFT gives 100, CENTER_HORIZONTAL gives 120, RIGHT gives 140.
     */
    public final float getAlignedX(int position) {
        return getX() + getOffsetX(position);
    }

    @Override
    public final float getCenterX() {
        return getAlignedX(CENTER_HORIZONTAL);
    }

    @Override
    public final void setCenterX(float x) {
        // Moves x so the horizontal middle lands on the given x. Example: x 120 with width 40 sets
        // x to 100.
        setXAligned(x, Entity.CENTER_HORIZONTAL);
    }

    @Override
    public float getOffsetX(int alignment) {
        // The switch looks only at the part Align.getHorizontal extracts. LEFT, like any value not
        // matched, gives 0.
        switch (Align.getHorizontal(alignment)) {
        case CENTER_HORIZONTAL:
            return getWidth() / 2;
        case RIGHT:
            return getWidth();
        default:
            return 0;
        }
    }

    @Override
    public final Vector2 getOffset(int x, int y) {
        // Returns a new vector on each call, so callers may keep or change it.
        return new Vector2(getOffsetX(x), getOffsetY(y));
    }

    /**
     * Passes the same alignment for both axes, and each axis reads only its own part.
     */
    public final Vector2 getOffset(int alignment) {
        return getOffset(alignment, alignment);
    }

    public final boolean containsPoint(Vector2 position) {
        return containsPoint(position.x, position.y);
    }

    /**
     * Tests the hit shape: getBounds, unless a hit supplier is set through setHitShape or
     * expandHitBounds. Overlap tests use getShape instead.
     */
    public boolean containsPoint(float x, float y) {
        return getHitShape().contains(x, y);
    }

    /**
     * Example: y 50, height 20. TOP gives 50, CENTER_VERTICAL gives 60, BOTTOM gives 70. The
     * offsets grow toward BOTTOM.
     */
    public final float getAlignedY(int position) {
        return getY() + getOffsetY(position);
    }

    @Override
    public final float getCenterY() {
        return getAlignedY(Entity.CENTER_VERTICAL);
    }

    @Override
    public final void setCenterY(float y) {
        // setOriginYAligned moves the y position, not the origin. Example: a centre of 60 with
        // height 20 sets y to 50.
        setOriginYAligned(y, Entity.CENTER_VERTICAL);
    }

    public final Vector2 getAnchorPosition(int alignment) {
        return getAnchorPosition(alignment, alignment);
    }

    /** 取得指定对齐方式在场景里的位置 */
    public final Vector2 getAnchorPosition(int xAlignment, int yAlignment) {
        // Returns a new vector in the same coordinates as x and y, built from the two aligned
        // coordinates.
        return new Vector2(getAlignedX(xAlignment), getAlignedY(yAlignment));
    }

    public Pixmap getPixmap() {
        // Built on first use, then returned unchanged until createPixmap runs again.
        if (pixmap == null) {
            createPixmap();
        }
        return pixmap;
    }

    public void createPixmap() {
        // Frees the old pixmap's native memory before PixmapFactory builds a new one from the
        // entity. An existing texture keeps the old pixels until createTexture runs.
        if (pixmap != null) {
            pixmap.dispose();
        }
        pixmap = PixmapFactory.create(this);
    }

    /**
     * Synchronized with setTexture and getTextureRegion. A texture handed in by setTexture is
     * returned as is, because createTexture is only called while the field is null.
     */
    public synchronized Texture getTexture() {
        if (texture == null) {
            createTexture();
        }
        return texture;
    }

    /** Hands the entity a texture to give out in place of the one createTexture would make. */
    public synchronized void setTexture(Texture texture) {
        // Only the texture field changes; textureRegion keeps its previous value.
        this.texture = texture;
    }

    /**
     * Calls createTexture whenever no region exists yet, even if a texture already does.
     */
    public synchronized TextureRegion getTextureRegion() {
        if (textureRegion == null) {
            createTexture();
        }
        return textureRegion;
    }

    /**
     * Handles three cases against the current pixmap. With no texture yet, it creates the texture
     * and region. If the sizes differ, it disposes and recreates both. If the sizes match, it
     * redraws the pixmap into the existing texture and keeps the region. It needs getWorld() for
     * the asset factory, and a null pixmap leaves everything unchanged.
     */
    public void createTexture() {
        Pixmap pm = getPixmap();
        if (pm != null) {
            if (texture == null) {
                texture = getWorld().getAsset().createTexture(pm);
                textureRegion = new TextureRegion(texture);
                // flip(false, true) mirrors only the vertical axis of the region.
                textureRegion.flip(false, true);
            } else if (texture.getWidth() != pm.getWidth() || texture.getHeight() != pm.getHeight()) {
                // 长宽不一致，需要重新创建
                texture.dispose();
                texture = getWorld().getAsset().createTexture(pm);
                textureRegion = new TextureRegion(texture);
                textureRegion.flip(false, true);
            } else {
                // 更新texture
                texture.draw(pm, 0, 0);
            }
        }
    }

    @Override
    public float getOffsetY(int alignment) {
        // Mirrors getOffsetX on the vertical part: TOP and unmatched values give 0,
        // CENTER_VERTICAL half the height, BOTTOM the full height.
        switch (Align.getVertical(alignment)) {
        case CENTER_VERTICAL:
            return getHeight() / 2;
        case BOTTOM:
            return getHeight();
        default:
            return 0;
        }
    }

    @Override
    public final void setCenter(Vector2 position) {
        setCenter(position.x, position.y);
    }

    @Override
    public final void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    @Override
    public final void setCenter(float x, float y) {
        // Sets x, then y. Each setter notifies the bounds listeners on its own, so they fire
        // twice.
        setCenterX(x);
        setCenterY(y);
    }

    public boolean collidesWith(Entity e) {
        // A null entity gives false. Compares this entity's overlap shape with e's overlap shape,
        // not their hit shapes.
        return e != null && overlaps(e.getShape());
    }

    public boolean overlaps(Shape2D shape) {
        // A null shape gives false. Otherwise ShapeOverlap compares it with this entity's
        // getShape.
        return shape != null && ShapeOverlap.overlaps(getShape(), shape);
    }

    @Override
    public Vector2 getDisplayPosition() {
        // An explicit origin wins and is returned as the live field, so changing that vector moves
        // the origin.
        Vector2 origin = this.origin;
        if (origin != null) {
            return origin;
        }
        // Rebuilds only when the cache is missing or dirty. Example: size 40x20 with layoutOrigin
        // CENTER gives (20, 10); with LEFT | TOP it gives (0, 0).
        if (cachedOrigin == null || originDirty) {
            float x;
            switch (Align.getHorizontal(getLayoutOrigin())) {
            case CENTER_HORIZONTAL:
                x = getWidth() / 2;
                break;
            case RIGHT:
                x = getWidth();
                break;
            default:
                x = 0;
                break;
            }
            float y;
            switch (Align.getVertical(getLayoutOrigin())) {
            case CENTER_VERTICAL:
                y = getHeight() / 2;
                break;
            case BOTTOM:
                y = getHeight();
                break;
            default:
                y = 0;
                break;
            }
            // Each rebuild makes a new vector, so a vector handed out earlier keeps the old value.
            cachedOrigin = new Vector2(x, y);
            originDirty = false;
        }
        return cachedOrigin;
    }

    /**
     * True once any setOrigin* or setAlignment call has created the explicit origin.
     */
    public boolean hasOrigin() {
        return origin != null;
    }

    /**
     * 设置相对于自身位置的origin
     * 
     * @param x
     * @param y
     */
    public void setOriginValues(float x, float y) {
        // Values are relative to the entity's own x and y. The vector is created on first use and
        // reused afterwards.
        if (origin == null) {
            origin = new Vector2();
        }
        origin.set(x, y);
    }

    public void setOriginVector(Vector2 position) {
        setOriginValues(position.x, position.y);
    }

    public void setOrigin(float x, float y) {
        setOriginValues(x, y);
    }

    /** The origin at a scene point (its callers pass another entity's centre to pivot on). */
    public void setOrigin(Vector2 position) {
        // Unlike setOrigin(float, float), treats the point as scene coordinates and subtracts x
        // and y.
        setOriginFromPosition(position.x, position.y);
    }

    public void setOriginXKeepY(float x) {
        // getOriginY reads the derived origin when none is set. The first call therefore turns the
        // derived y into a fixed explicit value.
        setOriginValues(x, getOriginY());
    }

    public void setOriginYKeepX(float y) {
        setOriginValues(getOriginX(), y);
    }

    /**
     * 以场景座标设置origin
     * 
     * @param x
     * @param y
     */
    public void setOriginFromPosition(float x, float y) {
        // Example: the entity at (100, 50) and the point (120, 60) give an origin of (20, 10).
        setOriginValues(x - getX(), y - getY());
    }

    public void setPositionVector(Vector2 position) {
        setPosition(position.x, position.y);
    }

    /** 把origin设在指定对齐方式的位置 */
    public void setOriginAligned(int alignment) {
        // Example: size 40x20 with CENTER gives (20, 10). The explicit origin does not follow
        // later size changes.
        setOriginValues(getOffsetX(Align.getHorizontal(alignment)), getOffsetY(Align.getVertical(alignment)));
    }

    public boolean hasFlag(int flag) {
        return this.flag == flag;
    }

    public void expandBounds(float margin) {
        expandBounds(margin, margin, margin, margin);
    }

    /** 以扩大后的bounds作为重叠判定的shape */
    public void expandBounds(final float top, final float left, final float bottom, final float right) {
        // Replaces any overlap shape with a supplier that grows getBounds. Example: bounds (10,
        // 20, 30, 40) with all margins 5 give (5, 15, 40, 50). Top is taken off y and bottom is
        // added to the height.
        setShapeSupplier(() -> {
            Rectangle bounds = getBounds();
            marginBuffer.set(bounds.x - left, bounds.y - top, bounds.width
                    + left + right, bounds.height
                    + top + bottom);
            return marginBuffer;
        });

    }

    public Rectangle getBoundsRect() {
        boundsBuffer.set(getX(), getY(), getWidth(), getHeight());
        return boundsBuffer;
    }

    public Rectangle getBounds() {
        // The base shape for getHitShape and getShape when neither has a supplier of its own.
        return boundsSupplier != null ? boundsSupplier.get() : getBoundsRect();
    }

    /**
     * 设定固定的bounds
     * 
     * @param bounds
     */
    public void setBounds(Rectangle bounds) {
        // Captures the rectangle object. Later changes to it show through, but moving the entity
        // no longer changes the bounds.
        this.boundsSupplier = () -> bounds;
    }

    public void setBounds(Supplier<Rectangle> supplier) {
        this.boundsSupplier = supplier;
    }

    /**
     * Stored only for the layout pass; getBounds ignores it.
     */
    public final void setLayoutBounds(float x, float y, float width, float height) {
        setLayoutBounds(new Rectangle(x, y, width, height));
    }

    public final void setLayoutBounds(Rectangle layoutBound) {
        this.layoutBound = layoutBound;
    }

    /**
     * 设定固定的hit shape
     * 
     * @param shape
     */
    public void setHitShape(Shape2D shape) {
        // Captures this one shape, which replaces any hit supplier, including one from
        // expandHitBounds.
        hitSupplier = () -> shape;
    }

    public void setHitShape(Supplier<Shape2D> supplier) {
        hitSupplier = supplier;
    }

    /** 以Pixmap中像素的透明度判定点击的shape */
    public Shape2D getPixelShape() {
        // Returns a shape without installing it. Pass it to setHitShape to use pixel-accurate
        // hits.
        return new Shape2D() {

            @Override
            public boolean contains(float x, float y) {
                // Converts the point to pixmap coordinates from the entity's top-left corner, then
                // tests the low byte of getPixel. That byte is the alpha in libGDX's RGBA8888
                // packing, so any non-zero alpha counts as inside. Each test calls getPixmap,
                // which builds the pixmap on first use.
                return (getPixmap().getPixel((int) (x - getAlignedX(LEFT)), (int) (y - getAlignedY(TOP))) & 0x000000ff) != 0;
            }

            @Override
            public boolean contains(Vector2 position) {
                return contains(position.x, position.y);
            }
        };
    }

    /**
     * 取得点击判定的shape
     * 
     * @return
     */
    public Shape2D getHitShape() {
        // A supplier set by setHitShape or expandHitBounds wins over the bounds.
        if (hitSupplier != null) {
            return hitSupplier.get();
        }

        return getBounds();
    }

    /**
     * 取得重叠判定的shape
     * 
     * @return
     */
    public Shape2D getShape() {
        // A supplier set by setShapeSupplier, setShapeProvider or expandBounds wins over the
        // bounds.
        if (shapeProvider != null) {
            return shapeProvider.get();
        }

        return getBounds();
    }

    /**
     * @return an amalgamation of the width and height.
     */
    public final Vector2 getSize() {
        // Returns a new vector on each call.
        return new Vector2(getWidth(), getHeight());
    }

    public final void setSize(Vector2 size) {
        setSize(size.x, size.y);
    }

    public Rectangle getLayoutBounds() {
        return layoutBound;
    }

    /** 快速取得这个object的快照 **/
    public EntitySnapshot captureSnapshot() {
        // EntitySnapshot.capture decides which values are recorded.
        return EntitySnapshot.capture(this);
    }

    /**
     * 保存当前状态到指定的key值中
     * 
     * @param key
     */
    public void saveSnapshot(String key) {
        // The map is created on first save. Saving under an existing key overwrites the earlier
        // snapshot.
        if (snapshots == null) {
            snapshots = new HashMap<String, EntitySnapshot>();
        }
        snapshots.put(key, captureSnapshot());
    }

    /**
     * 恢复某个状态。
     * 
     * @param key
     */
    public void restoreSnapshot(String key) {
        // A missing key, or one mapped to null, does nothing.
        if (snapshots != null && snapshots.containsKey(key)) {
            EntitySnapshot snapshot = snapshots.get(key);
            if (snapshot != null) {
                applySnapshot(snapshot);
            }
        }
    }

    /**
     * 叠加快照状态在这个对象上
     * 
     * @param snapshot
     */
    public void applySnapshot(EntitySnapshot snapshot) {
        EntitySnapshot.restore(this, snapshot);
    }

    @Override
    public float getOriginY() {
        // Reads the explicit origin if set, otherwise the cached origin derived from layoutOrigin.
        return getDisplayPosition().y;
    }

    @Override
    public float getOriginX() {
        return getDisplayPosition().x;
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    /**
     * 取得平均缩放值
     * 
     * @return
     */
    @Override
    public final float getScale() {
        // Example: scaleX 1 and scaleY 2 give 1.5.
        return (mScaleX + mScaleY) / 2;
    }

    public int getVisibility() {
        return visibility;
    }

    /** 查询这个对象是否在场景中 */
    public boolean isInScene() {
        // Needs a scene; the scene decides whether it holds this entity.
        return getScene().containsEntity(this);
    }

    /** Whether a drag listener moves this entity (see DragListener). */
    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final boolean isDisabled() {
        return !enabled;
    }

    /** 判断是否可见 */
    public final boolean isVisible() {
        // Only the value 0 counts, so any other visibility value hides the entity.
        return getVisibility() == VISIBLE;
    }

    /** 判断是否不可见 */
    public final boolean isInvisible() {
        return getVisibility() != VISIBLE;
    }

    /** 取得所有行为 */
    public List<Behavior<?>> getBehaviors() {
        // Creates the list on first call, so callers may add to the returned list directly.
        if (behaviors == null) {
            behaviors = new CopyOnWriteArrayList<Behavior<?>>();
        }
        return behaviors;
    }

    public String getName() {
        return name;
    }

    public int getZOrder() {
        return zOrder;
    }

    /** The frame the entity is drawn as: its z-order (a FrameSource's frame index is the z of its layer); a LevelListEntity shows its region of that index. */
    public int getFrame() {
        return getZOrder();
    }

    public void setFrame(int frame) {
        // Goes through setZOrder, so a change also re-inserts the entity into its parent and
        // raises sortDirty.
        setZOrder(frame);
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public int getLayoutOrigin() {
        return layoutOrigin;
    }

    public Vector2 getOriginOnScreen() {
        // Copies the origin before adding x and y, so the explicit or cached vector stays
        // unchanged. Example: origin (20, 10) at (100, 50) gives (120, 60).
        return getDisplayPosition().cpy().add(getX(), getY());
    }

    public int getFlag() {
        return flag;
    }

    public boolean isAttached() {
        return attached;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTag() {
        return (T) tag;
    }

    /** zorder改变后为true */
    public boolean isSortDirty() {
        return sortDirty;
    }

    @Override
    public List<Component> getComponents() {
        return componentHolder.getComponents();
    }

    @SuppressWarnings("unchecked")
    public <T extends GameWorld> T getScene() {
        // Null until setScene; unchecked cast to the caller's world type.
        return (T) scene;
    }

    public boolean isRendered() {
        return isRendered;
    }

    public boolean isLayoutDirty() {
        return layoutDirty;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public final Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    @Override
    public final Vector2 getCenterPosition() {
        return new Vector2(getCenterX(), getCenterY());
    }

    /** The center, under the name the TV focus managers and panes call. */
    public final Vector2 getCenter() {
        return getCenterPosition();
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public float getMarginRight() {
        return marginRight;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public List<RenderStep> getRenderers() {
        return renderers;
    }

    public List<Anchor> getAttachments() {
        return attachments;
    }

    public ActorState getBody() {
        return body;
    }

    /** 根据最上层容器是场景的内容还是覆盖层返回对应的camera */
    public OrthographicCamera getCamera() {
        // A container starts from itself; any other entity starts from its parent, so a
        // non-container needs a parent here.
        Entity entity;
        if (this instanceof ContainerEntity) {
            entity = (ContainerEntity) this;
        } else {
            entity = getParent();
        }
        // Empty loop body: climbs the parent links up to the root.
        for (; entity.getParent() != null; entity = entity.getParent()) {
        }
        // The root is compared by identity with the scene's content and overlay. Any other root
        // gives null.
        if (entity == getScene().getContent()) {
            return getScene().getWorldCamera();
        }
        if (entity == getScene().getOverlay()) {
            return getScene().getLayerCamera();
        }
        return null;
    }

    public void setGravity(int layoutGravity) {
        // Replaces both axes at once; there is no per-axis setter.
        this.layoutGravity = layoutGravity;
        layoutDirty = true;
    }

    public void setRendered(boolean rendered) {
        this.isRendered = rendered;
    }

    public void setSensor(boolean sensor) {
        this.isSensor = sensor;
    }

    public boolean isSensor() {
        return isSensor;
    }

    public void clearLayoutDirty() {
        layoutDirty = false;
    }

    public void resetSortDirty() {
        sortDirty = false;
    }

    /**
     * 设置zorder值
     * 
     * @param zOrder
     */
    public void setZOrder(int zOrder) {
        // An equal value returns early, so there is no re-insert and sortDirty stays as it was.
        if (getZOrder() != zOrder) {
            this.zOrder = zOrder;
            if (getParent() != null) {
                // 刷新顺序
                getParent().getChildren().remove(this);
                getParent().getChildren().add(this);
            }
            sortDirty = true;
        }
    }

    /**
     * 设置布局原点
     * 
     * @param layoutOrigin
     */
    public void setLayoutOrigin(int layoutOrigin) {
        // Raises only originDirty, not layoutDirty. An explicit origin still overrides the value.
        this.layoutOrigin = layoutOrigin;
        originDirty = true;
    }

    /**
     * 设置layout宽度
     * 
     * @param layoutWidth
     */
    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        layoutDirty = true;
    }

    /**
     * 设置layout高度
     * 
     * @param layoutHeight
     */
    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        layoutDirty = true;
    }

    /** The layout size given in world units (a view's width or height); whole units are kept. */
    public void setLayoutWidth(float layoutWidth) {
        // The cast truncates toward zero: 12.7 becomes 12 and -0.5 becomes 0.
        setLayoutWidth((int) layoutWidth);
    }

    public void setLayoutHeight(float layoutHeight) {
        setLayoutHeight((int) layoutHeight);
    }

    public void setSize(float width, float height) {
        // Sets width, then height. Bounds listeners fire twice, the first time with the new width
        // and the old height.
        setWidth(width);
        setHeight(height);
    }

    @Override
    public final void setScale(float scale) {
        setScale(scale, scale);
    }

    @Override
    public void pause() {
        // Only records the flag. Tweens keep running and update does not read it.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void dispose() {
        // Marks the entity disposed and frees the pixmap and texture native memory. A texture
        // handed in through setTexture is disposed as well.
        disposed = true;
        if (pixmap != null) {
            pixmap.dispose();
        }
        if (texture != null) {
            texture.dispose();
        }
    }

    public final void disable() {
        setEnabled(false);
    }

    public final void enable() {
        setEnabled(true);
    }

    /** 停用，在指定时间后重新启用 **/
    public final void disableAfter(float time) {
        // Without a scene nothing is scheduled, and the entity stays disabled until enable is
        // called.
        disable();
        if (getScene() != null) {
            getScene().scheduleAction(() -> {
                enable();
            }, time);
        }
    }

    public final void hide() {
        setVisible(false);
    }

    public final void show() {
        setVisible(true);
    }

    public final void setXAligned(float x, int alignment) {
        // Example: x 120 with CENTER_HORIZONTAL and width 40 sets x to 100.
        setX(x - getOffsetX(alignment));
    }

    public final void setOriginYAligned(float y, int alignment) {
        // Example: y 70 with BOTTOM and height 20 sets y to 50.
        setY(y - getOffsetY(alignment));
    }

    public final void setPositionAligned(float x, float y, int xAlignment, int yAlignment) {
        // Sets x, then y, so bounds listeners fire once for each.
        setXAligned(x, xAlignment);
        setOriginYAligned(y, yAlignment);
    }

    public final void setPositionAligned(Vector2 origin, int alignment) {
        setPositionAligned(origin.x, origin.y, alignment, alignment);
    }

    public final void setPositionAligned(float x, float y, int alignment) {
        setPositionAligned(x, y, alignment, alignment);
    }

    public final void setPositionAligned(Vector2 origin, int xAlignment, int yAlignment) {
        setPositionAligned(origin.x, origin.y, xAlignment, yAlignment);
    }

    /** 依次调用drawBefore、绘制本身和drawAfter */
    public final void drawMode(com.badlogic.gdx.graphics.g2d.Batch batch, int mode) {
        // A FrameSource draws through drawFrame and receives mode. Any other entity ignores mode
        // and calls draw. Render steps wrap both cases.
        drawBefore(batch);

        if (this instanceof FrameSource) {
            ((FrameSource) this).drawFrame(batch, mode);
        } else {
            draw(batch);
        }

        drawAfter(batch);
    }

    /** 在绘制前后额外执行给定的渲染步骤 */
    public final void drawWithSteps(com.badlogic.gdx.graphics.g2d.Batch batch, RenderStep... steps) {
        // Extra steps run outside the entity's own render steps. Their after calls keep the given
        // order rather than reversing.
        for (RenderStep step : steps) {
            step.before(batch, this);
        }

        drawWithZOrder(batch);

        for (RenderStep step : steps) {
            step.after(batch, this);
        }

    }

    /** Whether the last layer draw found this entity inside the camera view (set by DrawLayer). */
    private boolean inView;

    public boolean isInView() {
        return inView;
    }

    public void setInView(boolean inView) {
        // Only stored here; the draw layer sets it.
        this.inView = inView;
    }

    public final void drawWithZOrder(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Passes the z order as the frame mode, which drawMode hands to a FrameSource.
        drawMode(batch, getZOrder());
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
    }

    /**
     * 绘制前按顺序调用所有渲染步骤
     * 
     * @param batch
     */
    public void drawBefore(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The size is read once, so a step added during this pass is not run until the next draw.
        int zSize = renderers.size();
        for (int i = 0; i < zSize; ++i) {
            renderers.get(i).before(batch, this);
        }
    }

    /**
     * 绘制后按相反顺序调用所有渲染步骤
     * 
     * @param batch
     */
    public void drawAfter(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Reverse order unwinds the steps like a stack. For steps A and B the calls are A.before,
        // B.before, draw, B.after, A.after.
        for (int i = renderers.size() - 1; i >= 0; --i) {
            renderers.get(i).after(batch, this);
        }
    }

    /**
     * Returns the first step of that type in list order, or null.
     */
    public <T extends RenderStep> T getRenderer(Class<T> type) {
        for (RenderStep renderer : renderers) {
            if (type.isInstance(renderer)) {
                return type.cast(renderer);
            }
        }
        return null;
    }

    /**
     * Animates a float value and passes each step to the action
     * 
     * @param action The action to run
     * @param start The start value
     * @param value The target value
     * @param duration Time it takes
     * @return
     */
    public Tween tweenFloat(ActionCallback.Visitor<Float> action, float start, float value, float duration) {
        // Animates a FloatObject from start to value on the scene's tween manager. Its listener
        // passes each current value to action.
        FloatObject data = new FloatObject(start);
        data.setListener((current) -> action.accept(current));
        Tween tween = Tween.to(data, ProgressAccessor.PROGRESS, duration)
                .target(value)
                .start(getScene().getTweenManager());
        // Only a tween still running after start is tracked. The COMPLETE callback removes it
        // again, so the list holds only live ones.
        if (tween.isStarted() && !tween.isFinished()) {
            tweens.add(tween);
            tween.setCallback((type, source) -> tweens.remove(tween)).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.COMPLETE);
        }
        return tween;
    }

    public Timeline createTimelineTo(int tweenType, float[] values, float[] durations) {
        return createTimelineTo(tweenType, values, durations, new TweenEquation[0]);
    }

    public Timeline createTimelineTo(int tweenType, float[] values, float[] durations, TweenEquation[] easings) {
        // Mismatched arrays report an error and return null without starting anything. easings may
        // be shorter than values; the later steps keep the default ease.
        if (values.length != durations.length) {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid tween parameters"));
            return null;
        }
        Timeline timeline = Timeline.createSequence();
        for (int i = 0; i < values.length; ++i) {
            // targetRelative adds each value to where the previous step left off. Example: X
            // values {10, -5} from x 100 end at 110, then 105.
            Tween tween = Tween.to(this, tweenType, durations[i]).targetRelative(values[i]);
            if (i < easings.length) {
                tween.ease(easings[i]);
            }
            timeline.push(tween);
        }
        timeline.start(getScene().getTweenManager());
        return timeline;
    }

    public Timeline animate(int tweenType, float[] values, float[] durations) {
        return animate(tweenType, values, durations, new TweenEquation[0]);
    }

    public Timeline animate(int tweenType, float[] values, float[] durations, TweenEquation[] easings) {
        if (values.length != durations.length) {
            ExceptionHandler.reportError(new AppRuntimeException("value size and duration size do not match"));
            return null;
        }
        Timeline timeline = Timeline.createSequence();
        for (int i = 0; i < values.length; ++i) {
            // Absolute targets: each step goes to values[i] itself. Example: X values {10, -5} end
            // at 10, then -5.
            Tween tween = Tween.to(this, tweenType, durations[i]).target(values[i]);
            if (i < easings.length) {
                tween.ease(easings[i]);
            }
            timeline.push(tween);
        }
        timeline.start(getScene().getTweenManager());
        return timeline;
    }

    public Tween tweenTo(int tweenType, float value, float duration) {
        // Starts at once on the scene's tween manager and returns the running tween, for example
        // to chain or kill it.
        Tween tween = Tween.to(this, tweenType, duration).target(value);
        tween.start(getScene().getTweenManager());
        return tween;
    }

    @Deprecated
    public BaseTween applyTween(BaseMoveTween factory) {
        // The factory builds the tween for this entity, and it is started on the scene's manager.
        return (BaseTween) factory.create(this).start(getScene().getTweenManager());
    }

    public BaseTween<?> tween(TweenBuilder builder) {
        // Sets this entity as the builder's target before building, then returns the built tween.
        builder.target(this);
        return builder.build();
    }

    public Tween tweenToValue(int tweenType, float value, float duration) {
        // value is an offset: X with 30 from x 100 goes to 130.
        Tween tween = Tween.to(this, tweenType, duration).targetRelative(value);
        tween.start(getScene().getTweenManager());
        return tween;
    }

    public Tween tweenTo(int tweenType, float startValue, float targetValue, float duration) {
        // The two floats are the two targets of a two-value tween type, such as POSITION's x and
        // y, not the start and end of one value.
        Tween tween = Tween.to(this, tweenType, duration).target(startValue, targetValue);
        tween.start(getScene().getTweenManager());
        return tween;
    }

    public Tween tweenToRelativeRange(int tweenType, float startValue, float targetValue, float duration) {
        // Two relative targets, each added to the current value of its axis.
        Tween tween = Tween.to(this, tweenType, duration).targetRelative(startValue, targetValue);
        tween.start(getScene().getTweenManager());
        return tween;
    }

    public Tween tweenFromRange(int fromTweenType, float startValue, float targetValue, float duration) {
        // Tween.from starts at the given pair and animates back to the current values.
        Tween tween = Tween.from(this, fromTweenType, duration).target(startValue, targetValue);
        tween.start(getScene().getTweenManager());
        return tween;
    }

    public Tween tweenFrom(int fromTweenType, float value, float duration) {
        // Starts at value and tweens back to the current value.
        Tween tween = Tween.from(this, fromTweenType, duration).target(value);
        tween.start(getScene().getTweenManager());
        return tween;
    }

    /** 按对齐方式缓动位置 */
    public Tween tweenToAlign(float x, float y, int xAlignment, int yAlignment, float duration) {
        // EntityAccessor.alignType picks the tween type for that pair of alignments; x and y are
        // the targets for that aligned point.
        return tweenTo(EntityAccessor.alignType(xAlignment, yAlignment), x, y, duration);
    }

    public Tween tweenToAlignVector(Vector2 value, int xAlignment, int yAlignment, float duration) {
        return tweenToAlign(value.x, value.y, xAlignment, yAlignment, duration);
    }

    public Tween tweenToAlign(float x, float y, int align, float duration) {
        // Splits one combined alignment into its horizontal and vertical parts.
        return tweenToAlign(x, y, Align.getHorizontal(align), Align.getVertical(align), duration);
    }

    public Tween tweenToAlignVector(Vector2 value, int align, float duration) {
        return tweenToAlign(value.x, value.y, Align.getHorizontal(align), Align.getVertical(align), duration);
    }

    public Tween tweenToHorizontal(float x, int alignment, float duration) {
        // Tweens only x, so the point at that horizontal alignment ends at x.
        return tweenTo(EntityAccessor.horizontalAlignType(alignment), x, duration);
    }

    public Tween tweenToVertical(float y, int alignment, float duration) {
        return tweenTo(EntityAccessor.verticalAlignType(alignment), y, duration);
    }

    // 以下方法按数字编号的缓动类型缓动

    public Tween tweenTo100(float value, float duration) {
        // Each tweenToNNN tweens to the given value. Each tweenFromNNN starts at the value and
        // tweens back to the current one.
        return tweenTo(EntityAccessor.ROTATION, value, duration);
    }

    public Tween tweenFrom100(float value, float duration) {
        return tweenFrom(EntityAccessor.ROTATION, value, duration);
    }

    public Tween tweenTo200(float value, float duration) {
        return tweenTo(EntityAccessor.X, value, duration);
    }

    public Tween tweenFrom200(float value, float duration) {
        return tweenFrom(EntityAccessor.X, value, duration);
    }

    public Tween tweenTo202(float value, float duration) {
        return tweenTo(EntityAccessor.X_CENTER, value, duration);
    }

    public Tween tweenFrom202(float value, float duration) {
        return tweenFrom(EntityAccessor.X_CENTER, value, duration);
    }

    public Tween tweenTo204(float value, float duration) {
        return tweenTo(EntityAccessor.Y, value, duration);
    }

    public Tween tweenFrom204(float value, float duration) {
        return tweenFrom(EntityAccessor.Y, value, duration);
    }

    public Tween tweenTo206(float value, float duration) {
        return tweenTo(EntityAccessor.Y_CENTER, value, duration);
    }

    public Tween tweenFrom206(float value, float duration) {
        return tweenFrom(EntityAccessor.Y_CENTER, value, duration);
    }

    public Tween tweenTo210(float x, float y, float duration) {
        return tweenTo(EntityAccessor.POSITION, x, y, duration);
    }

    public Tween tweenTo210(Vector2 value, float duration) {
        return tweenTo210(value.x, value.y, duration);
    }

    public Tween tweenFrom210(float x, float y, float duration) {
        // Starts at (x, y) and tweens back to the current position.
        return tweenFromRange(EntityAccessor.POSITION, x, y, duration);
    }

    public Tween tweenFrom210(Vector2 value, float duration) {
        return tweenFrom210(value.x, value.y, duration);
    }

    public Tween tweenTo232(float x, float y, float duration) {
        return tweenTo(EntityAccessor.ANCHOR_CENTER, x, y, duration);
    }

    public Tween tweenTo232(Vector2 value, float duration) {
        return tweenTo232(value.x, value.y, duration);
    }

    public Tween tweenFrom232(float x, float y, float duration) {
        // Starts the anchor centre at (x, y) and tweens it back to where it is now.
        return tweenFromRange(EntityAccessor.ANCHOR_CENTER, x, y, duration);
    }

    public Tween tweenFrom232(Vector2 value, float duration) {
        return tweenFrom232(value.x, value.y, duration);
    }

    public Tween tweenTo300(float value, float duration) {
        return tweenTo(EntityAccessor.SCALE_X, value, duration);
    }

    public Tween tweenFrom300(float value, float duration) {
        return tweenFrom(EntityAccessor.SCALE_X, value, duration);
    }

    public Tween tweenTo301(float value, float duration) {
        return tweenTo(EntityAccessor.SCALE_Y, value, duration);
    }

    public Tween tweenFrom301(float value, float duration) {
        return tweenFrom(EntityAccessor.SCALE_Y, value, duration);
    }

    public Tween tweenTo302(float x, float y, float duration) {
        return tweenTo(EntityAccessor.SCALE_XY, x, y, duration);
    }

    public Tween tweenFrom302(float x, float y, float duration) {
        // Starts at scales (x, y) and tweens back to the current scales.
        return tweenFromRange(EntityAccessor.SCALE_XY, x, y, duration);
    }

    public Tween tweenTo303(float value, float duration) {
        return tweenTo(EntityAccessor.SCALE, value, duration);
    }

    public Tween tweenFrom303(float value, float duration) {
        return tweenFrom(EntityAccessor.SCALE, value, duration);
    }

    public Tween tweenTo400(float value, float duration) {
        return tweenTo(EntityAccessor.ALPHA, value, duration);
    }

    public Tween tweenFrom400(float value, float duration) {
        return tweenFrom(EntityAccessor.ALPHA, value, duration);
    }

    /** 添加附着行为并立即执行一次 */
    public Anchor addAttachment(Anchor anchor) {
        // Null and duplicates (by equals) are ignored. A new anchor is applied once right away, so
        // the entity is in place before the next update. The argument is returned either way.
        if (anchor != null && !attachments.contains(anchor)) {
            attachments.add(anchor);
            anchor.apply(this);
        }
        return anchor;
    }

    /** The panes' name for addAttachment. */
    public Anchor addAnchor(Anchor anchor) {
        return addAttachment(anchor);
    }

    public <T> Anchor addAttachment(T target, EntityOperation<T, Entity> action) {
        // Builds a new lambda on each call, so every call adds one more anchor. Keep the returned
        // anchor to remove it later.
        Anchor anchor = (entity) -> {
            action.apply(target, entity);
        };
        addAttachment(anchor);
        return anchor;
    }

    public <V> Anchor addAttachment(Supplier<V> suppier, ActionCallback.Visitor<V> action) {
        Anchor anchor = (entity) -> {
            // The supplier is read on every apply, so the action always sees the current value.
            action.accept(suppier.get());
        };
        addAttachment(anchor);
        return anchor;
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public <T extends Anchor> T getAttachment(Class<T> type) {
        // Returns the first anchor of that type in list order, or null.
        for (Anchor consumer : attachments) {
            if (type.isInstance(consumer)) {
                return (T) consumer;
            }
        }
        return null;
    }

    public void removeAttachment(Anchor attachment) {
        attachments.remove(attachment);
    }

    public void clearAttachments() {
        attachments.clear();
    }

    /**
     * 清除所有附着行为后添加新的附着行为
     * 
     * @param value
     * @param action
     * @return
     */
    public <T> Anchor setAttachment(T value, EntityOperation<T, Entity> action) {
        // Clears every anchor first, including a body's BodyAnchor, so a body stops being
        // followed.
        clearAttachments();
        return addAttachment(value, action);
    }

    public <V> Anchor setAttachment(Supplier<V> supplier, ActionCallback.Visitor<V> action) {
        clearAttachments();
        return addAttachment(supplier, action);
    }

    public Anchor replaceAttachment(Anchor attachment) {
        // Clears first. A null argument then leaves no anchors at all.
        clearAttachments();
        return addAttachment(attachment);
    }

    /** 在场景的内容或覆盖层中用这个对象替换other */
    protected void replaceInParent(Entity other) {
        // Does nothing when other has no scene or is not a direct child of the content or overlay.
        // This entity is added before other is removed.
        if (other.getScene() != null) {
            ContainerEntity parent = other.getScene().getContent();
            ContainerEntity overlay = other.getScene().getOverlay();

            if (parent.getChildren().contains(other)) {
                parent.addChild(this);
                parent.removeChild(other);
            } else if (overlay.getChildren().contains(other)) {
                overlay.addChild(this);
                overlay.removeChild(other);
            }
        }
    }

    /**
     * 添加每次update时调用的更新行为
     * 
     * @param updater
     */
    public <T extends Entity> void addUpdater(ValueApplier<T> updater) {
        // The list is created on first use. Duplicates are allowed, and such an updater runs once
        // per entry.
        if (updaters == null) {
            updaters = new CopyOnWriteArrayList<ValueApplier<?>>();
        }
        updaters.add(updater);
    }

    /**
     * 移除指定的更新行为
     * 
     * @param updater
     * @return
     */
    public boolean removeUpdater(ValueApplier<?> updater) {
        // False when no updater list exists or the updater was not in it.
        boolean result = false;
        if (updaters != null) {
            result = updaters.remove(updater);
        }
        return result;
    }

    /**
     * 添加位置或大小改变时调用的方法
     * 
     * @param updater
     */
    public <T extends Entity> void addBoundsListener(BoundsApplier<T> updater) {
        // Listeners run from setX, setY, setWidth and setHeight, but not from scale or rotation
        // changes.
        if (boundsListeners == null) {
            boundsListeners = new CopyOnWriteArrayList<BoundsApplier<?>>();
        }
        boundsListeners.add(updater);
    }

    /**
     * 移除指定的bounds监听
     * 
     * @param updater
     * @return
     */
    public boolean removeBoundsListener(BoundsApplier<?> updater) {
        boolean result = false;
        if (boundsListeners != null) {
            result = boundsListeners.remove(updater);
        }
        return result;
    }

    /**
     * 添加渲染步骤，已存在时不重复添加
     * 
     * @param renderer
     */
    public void addRenderer(RenderStep renderer) {
        // Each step is added at most once; order of adding is the order drawBefore uses.
        if (!renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    /**
     * 移除指定的渲染步骤
     * 
     * @param renderer
     */
    public void removeRenderer(RenderStep renderer) {
        renderers.remove(renderer);
    }

    /**
     * 添加行为
     * 
     * @param behavior
     */
    public void addBehavior(Behavior<?> behavior) {
        // Behaviors are stored here, but update does not run them.
        if (behaviors == null) {
            behaviors = new CopyOnWriteArrayList<Behavior<?>>();
        }
        behaviors.add(behavior);
    }

    /**
     * 添加行为到指定位置
     * 
     * @param index
     * @param behavior
     */
    public void addBehavior(int index, Behavior<?> behavior) {
        if (behaviors == null) {
            behaviors = new CopyOnWriteArrayList<Behavior<?>>();
        }
        // The index must lie between 0 and the size, or the list throws IndexOutOfBoundsException.
        behaviors.add(index, behavior);
    }

    /**
     * 取得指定类型的行为
     * 
     * @return
     */
    public <T extends Behavior> T getBehavior(Class<T> cls) {
        // Returns the first behavior of that type in list order, or null.
        if (behaviors != null) {
            for (Behavior<?> behavior : behaviors) {
                if (cls.isInstance(behavior)) {
                    return cls.cast(behavior);
                }
            }
        }
        return null;
    }

    /**
     * 移除一个指定行为
     * 
     * @param behavior
     * @return
     */
    public boolean removeBehavior(Behavior behavior) {
        boolean result = false;
        if (behaviors != null) {
            result = behaviors.remove(behavior);
        }
        return result;
    }

    /**
     * 清除所有行为
     */
    public void clearBehaviors() {
        if (behaviors != null) {
            behaviors.clear();
        }
    }

    /**
     * 清除所有更新行为
     */
    public void clearUpdaters() {
        if (updaters != null) {
            updaters.clear();
        }
    }

    /**
     * 清除所有bounds监听
     */
    public void clearBoundsListeners() {
        if (boundsListeners != null) {
            boundsListeners.clear();
        }
    }

    /**
     * 清除所有渲染步骤
     */
    public void clearRenderers() {
        renderers.clear();
    }

    public boolean hasState(int state) {
        // State is held by the scene and keyed by this entity, so these calls need a scene.
        return getScene().hasState(this, state);
    }

    public void setState(int state) {
        getScene().setState(this, state);
    }

    public int getState() {
        return getScene().getState(this);
    }

    /** Active: shown and taking input; deactivate hides and disables it until activate. */
    public boolean isActive() {
        // Both the enabled flag and VISIBLE (0) are needed.
        return isEnabled() && isVisible();
    }

    public void activate() {
        setEnabled(true);
        setVisible(true);
    }

    public void deactivate() {
        setEnabled(false);
        setVisible(false);
    }

    /** Marks the layout for recomputing on the next layout pass; subclasses re-apply their own state too. */
    public void refresh() {
        // Only raises layoutDirty here.
        layoutDirty = true;
    }

    /** Slides in from offset below its place, back to where it stands. */
    public Tween slideIn(float offset, float duration) {
        // Starts at y + offset and tweens back to the current y. Example: y 100 with offset 50
        // runs from 150 to 100.
        return tweenFrom(EntityAccessor.Y, getY() + offset, duration);
    }

    /** Slides away by offset from where it stands. */
    public Tween slideOut(float offset, float duration) {
        // The target y + offset is fixed at call time. Example: y 100 with offset 50 ends at 150.
        return tweenTo(EntityAccessor.Y, getY() + offset, duration);
    }

    /** Tweens (started) the position, scale, rotation, alpha or y to the given value. */
    public Tween moveTo(float x, float y, float duration) {
        // Uses the two-value POSITION type, with x and y as its targets.
        return tweenTo(EntityAccessor.POSITION, x, y, duration);
    }

    public Tween moveTo(Vector2 position, float duration) {
        return moveTo(position.x, position.y, duration);
    }

    /** Tweens (started) the position to x, keeping y. */
    public Tween moveToX(float x, float duration) {
        // Uses the y at call time, so a change to y during the tween is overridden.
        return moveTo(x, getY(), duration);
    }

    public Tween moveToY(float y, float duration) {
        return tweenTo(EntityAccessor.Y, y, duration);
    }

    public Tween scaleTo(float scale, float duration) {
        // The same value goes to both scale targets.
        return tweenTo(EntityAccessor.SCALE_XY, scale, scale, duration);
    }

    public Tween rotateTo(float rotation, float duration) {
        return tweenTo(EntityAccessor.ROTATION, rotation, duration);
    }

    public Tween fadeTo(float alpha, float duration) {
        return tweenTo(EntityAccessor.ALPHA, alpha, duration);
    }

    /** Stops this entity's running tweens: those on it and the value tweens started through tweenFloat. */
    public void stopTweens() {
        // killTarget stops tweens whose target is this entity, and the tracked list covers
        // tweenFloat's FloatObject tweens. Without a scene, only the tracked ones are killed.
        if (getScene() != null) {
            getScene().getTweenManager().killTarget(this);
        }
        for (Tween tween : tweens) {
            tween.kill();
        }
        tweens.clear();
    }

    /** 从场景中移除，连同其数值缓动 */
    public void removeFromScene() {
        // Needs a scene. It kills only the tweenFloat tweens; tweens targeting the entity itself
        // are left to the tween manager.
        getScene().removeEntity(this);

        for (Tween tween : tweens) {
            tween.kill();
        }
    }

    @Override
    public String toString() {
        String name = getName();
        // Falls back to Object's class-and-hash text when no name is set.
        return name == null ? super.toString() : name;
    }

    /**
     * 按比例缩放以放进指定大小
     * 
     * @param width
     * @param height
     */
    public void fitScale(float width, float height) {
        // Takes the smaller ratio so both sides fit. Example: 200x100 fitted into 100x100 gives
        // min(0.5, 1) = 0.5. A zero width or height gives an infinite or NaN ratio.
        setScale(Math.min(width / getWidth(), height / getHeight()));
    }

    /** While false the attachments are kept but not applied, e.g. while the entity is dragged. */
    private boolean anchorEnabled = true;

    public void setAnchorEnabled(boolean anchorEnabled) {
        this.anchorEnabled = anchorEnabled;
    }

    public void updateAttachments() {
        // Attachments stay in the list while disabled and are applied again once it is true.
        if (!anchorEnabled) {
            return;
        }
        for (Anchor attachment : attachments) {
            attachment.apply(this);
        }
    }

    /**
     * 子类可覆写的更新方法
     * 
     * @param delta The amount of time between the previous update call.
     */
    public void onUpdate(float delta) {
    }

    /**
     * Update entity publicly. 子类请覆写 onUpdate(float)。
     * 
     * @param delta The amount of time between the previous update call.
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void update(float delta) {
        // Anchors run first, so onUpdate and the updaters see the anchored position. Updaters then
        // run in the order they were added; copy-on-write lets one remove itself during the loop,
        // as unbind does.
        updateAttachments();
        onUpdate(delta);
        if (updaters != null && updaters.size() > 0) {
            for (ValueApplier<?> updater : updaters) {
                ((ValueApplier) updater).applyValue(this, delta);
            }
        }
    }

    /**
     * 设置边距
     * 
     * @param top
     * @param left
     * @param bottom
     * @param right
     */
    public void setMargins(float top, float left, float bottom, float right) {
        // The parameter order is top, left, bottom, right, not the usual left-first order.
        marginTop = top;
        marginLeft = left;
        marginBottom = bottom;
        marginRight = right;
        layoutDirty = true;
    }

    /**
     * 四边设置相同的边距
     * 
     * @param margin
     */
    public void setMargins(float margin) {
        // The same margin goes to all four sides, and the layout is marked dirty once.
        marginTop = margin;
        marginLeft = margin;
        marginBottom = margin;
        marginRight = margin;
        layoutDirty = true;
    }

    /**
     * 设置左边距
     * 
     * @param margin
     */
    public void setMarginLeft(float margin) {
        marginLeft = margin;
        layoutDirty = true;
    }

    /**
     * 设置下边距
     * 
     * @param margin
     */
    public void setMarginBottom(float margin) {
        marginBottom = margin;
        layoutDirty = true;
    }

    /**
     * 设置右边距
     * 
     * @param margin
     */
    public void setMarginRight(float margin) {
        marginRight = margin;
        layoutDirty = true;
    }

    /**
     * 设置上边距
     * 
     * @param margin
     */
    public void setMarginTop(float margin) {
        marginTop = margin;
        layoutDirty = true;
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setX(float x) {
        // Listeners get all four current values. The raw cast lets each BoundsApplier<?> take this
        // entity.
        this.mX = x;
        layoutDirty = true;
        if (boundsListeners != null && boundsListeners.size() > 0) {
            for (BoundsApplier<?> listener : boundsListeners) {
                ((BoundsApplier) listener).apply(this, mX, mY, mWidth, mHeight);
            }
        }
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setY(float y) {
        // Same steps as setX: store the value, mark the layout dirty, notify every listener.
        this.mY = y;
        layoutDirty = true;
        if (boundsListeners != null && boundsListeners.size() > 0) {
            for (BoundsApplier<?> listener : boundsListeners) {
                ((BoundsApplier) listener).apply(this, mX, mY, mWidth, mHeight);
            }
        }
    }

    /** 按偏移量移动 */
    public void translate(float dx, float dy) {
        // Goes through setPosition, so listeners fire for x and for y.
        setPosition(getX() + dx, getY() + dy);
    }

    public final void setPosition(float x, float y) {
        // Sets x, then y. Listeners fire twice, the first time with the new x and the old y.
        setX(x);
        setY(y);
    }

    /** The same as setPosition(x, y). */
    public final void setLocation(float x, float y) {
        setPosition(x, y);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setWidth(float width) {
        // A size change also marks the derived origin dirty, since it may sit at a half or full
        // size.
        this.mWidth = width;
        layoutDirty = true;
        originDirty = true;
        if (boundsListeners != null && boundsListeners.size() > 0) {
            for (BoundsApplier<?> listener : boundsListeners) {
                ((BoundsApplier) listener).apply(this, mX, mY, mWidth, mHeight);
            }
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setHeight(float height) {
        // Same as setWidth for the height: marks layout and origin dirty, then notifies listeners.
        this.mHeight = height;
        layoutDirty = true;
        originDirty = true;
        if (boundsListeners != null && boundsListeners.size() > 0) {
            for (BoundsApplier<?> listener : boundsListeners) {
                ((BoundsApplier) listener).apply(this, mX, mY, mWidth, mHeight);
            }
        }
    }

    public void expandHitBounds(float margin) {
        expandHitBounds(margin, margin, margin, margin);
    }

    /** 以扩大后的bounds作为点击判定的shape */
    public void expandHitBounds(final float top, final float left, final float bottom, final float right) {
        // Like expandBounds, but for the hit shape. It replaces any earlier hit shape, including a
        // pixel shape, instead of adding to it.
        setHitShape(() -> {
            Rectangle bounds = getBounds();
            hitBoundsBuffer.set(bounds.x - left, bounds.y - top, bounds.width
                    + left + right, bounds.height
                    + top + bottom);
            return hitBoundsBuffer;
        });

    }

    @Override
    public void setRotation(float rotation) {
        // Rotation, alpha and scale setters only store the value: they raise no dirty flag and
        // call no bounds listener.
        this.mRotation = rotation;
    }

    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
    }

    @Override
    public void setScaleX(float scale) {
        this.mScaleX = scale;
    }

    @Override
    public void setScaleY(float scale) {
        this.mScaleY = scale;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withX(float x) {
        setX(x);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withY(float y) {
        setY(y);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withPosition(float x, float y) {
        setPosition(x, y);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withPosition(Vector2 position) {
        setPosition(position);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withAlpha(float alpha) {
        setAlpha(alpha);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withRotation(float rotation) {
        setRotation(rotation);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withScale(float scale) {
        setScale(scale);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withScale(float scaleX, float scaleY) {
        setScale(scaleX, scaleY);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withScaleX(float scale) {
        setScaleX(scale);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Entity> T withScaleY(float scale) {
        setScaleY(scale);
        return (T) this;
    }

    @Override
    public <T> void putData(Object key, T value) {
        // Data lives in userData, a map store separate from the tag and from layoutParams.
        userData.putData(key, value);
    }

    @Override
    public <T> T getData(Object key) {
        return userData.getData(key);
    }

    @Override
    public <T> T getData(Object key, T defaultValue) {
        return userData.getData(key, defaultValue);
    }

    @Override
    public void removeData(Object key) {
        userData.removeData(key);
    }

    @Override
    public boolean hasData(Object key) {
        return userData.hasData(key);
    }

    /** The entity's data under a name, as the panes call it. */
    public <T> void setProperty(Object key, T value) {
        // These property and attribute names all use the same data store as putData and getData.
        putData(key, value);
    }

    public <T> T getProperty(Object key) {
        return getData(key);
    }

    public <T> void setAttribute(Object key, T value) {
        putData(key, value);
    }

    public <T> T getAttribute(Object key) {
        return getData(key);
    }

    public boolean hasProperty(Object key) {
        return hasData(key);
    }

    /** Whether an explicit origin is set (setAlignment, setOrigin...). */
    public boolean hasAlignment() {
        // Checks the same field as hasOrigin.
        return hasOrigin();
    }

    /** Sets the origin at the given alignment of the entity (setOriginAligned). */
    public void setAlignment(int alignment) {
        setOriginAligned(alignment);
    }

    /** The entity associated with this one (view state ASSOCIATE), or null. */
    public Entity getLinkedEntity() {
        // The cast expects an Entity under ASSOCIATE. Null when nothing is linked.
        return (Entity) viewState.get(ViewState.ASSOCIATE);
    }

    public void removeProperty(String key) {
        removeData(key);
    }

    @Override
    public void clearData() {
        userData.clearData();
    }

    @Override
    public void clearComponents() {
        componentHolder.clearComponents();
    }

    /**
     * Package-private access to the map behind userData.
     */
    HashMap<Object, Object> getUserDataMap() {
        return userData.getMap();
    }

    @Override
    public <T extends Component> boolean hasComponent(Class<T> type) {
        return componentHolder.hasComponent(type);
    }

    @Override
    public <T extends Component> T getComponent(Class<T> type) {
        return componentHolder.getComponent(type);
    }

    @Override
    public <T extends Component> void putComponent(Class<T> type, T component) {
        componentHolder.putComponent(type, component);
    }

    @Override
    public <T extends Component> void removeComponent(Class<T> type) {
        componentHolder.removeComponent(type);
    }

    public void addTouchListener(TouchHandler<?> handler) {
        // Appended in order; duplicates are allowed and would each receive events.
        touchListeners.add(handler);
    }

    public void addHandler(TouchHandler<?> handler) {
        addTouchListener(handler);
    }

    public void addTouchHandler(TouchHandler<?> handler) {
        addTouchListener(handler);
    }

    /** addTouchListener, get/setX/Y and setOriginYKeepX under the names the payment screens call. */
    public void addListener(TouchHandler<?> handler) {
        addTouchListener(handler);
    }

    public float getPosX() {
        return getX();
    }

    public float getPosY() {
        return getY();
    }

    public void setPosX(float x) {
        setX(x);
    }

    public void setPosY(float y) {
        setY(y);
    }

    /**
     * Sets the origin's y, not the position. The origin's x keeps its current value.
     */
    public void setOriginY(float y) {
        setOriginYKeepX(y);
    }

    /**
     * Defaults to true; stored only and read back through isFocusable.
     */
    private boolean focusable = true;

    /** Whether the TV focus managers may select this entity (BaseTVIM.isSelectable). */
    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * The last shifts applied by setOffsetX/Y, kept so the next call can undo them.
     */
    private float shiftX, shiftY;

    /** Shifts the entity by offset from its laid-out place, in place of the last shift; 0 puts it back. */
    public void setOffsetX(float offset) {
        // Undoes the last shift before applying the new one. Example: shift 10, then 4, moves x by
        // +10, then by -6, for a net +4. A shift of 0 brings x back.
        setX(getX() + offset - shiftX);
        shiftX = offset;
    }

    public void setOffsetY(float offset) {
        setY(getY() + offset - shiftY);
        shiftY = offset;
    }

    /**
     * Returns the stored shift, not the alignment offset from getOffsetY(int).
     */
    public float getOffsetY() {
        return shiftY;
    }

    public void clearTouchHandlers() {
        clearTouchListeners();
    }

    public List<TouchHandler<?>> getTouchHandlers() {
        return getTouchListeners();
    }

    public boolean removeTouchListener(TouchHandler<?> handler) {
        return touchListeners.remove(handler);
    }

    public void clearTouchListeners() {
        touchListeners.clear();
    }

    public List<TouchHandler<?>> getTouchListeners() {
        return touchListeners;
    }

    /** The first touch listener of that type; null if it has none. */
    public <T> T getTouchListener(Class<T> type) {
        // Returns the first listener of that type in add order.
        for (TouchHandler<?> handler : touchListeners) {
            if (type.isInstance(handler)) {
                return type.cast(handler);
            }
        }
        return null;
    }

    public HashMap<Object, Object> getViewState() {
        return viewState;
    }

    @SuppressWarnings("unchecked")
    public <T> T getViewState(ViewState key) {
        return (T) viewState.get(key);
    }

    public void putState(ViewState key, Object value) {
        viewState.put(key, value);
    }

    public void clearViewState() {
        viewState.clear();
    }

    public boolean isTouchThrough() {
        return touchThrough;
    }

    public void setTouchThrough(boolean touchThrough) {
        this.touchThrough = touchThrough;
    }

    /**
     * The world whose scene holds this entity, or null outside a scene.
     */
    public JadeWorld getWorld() {
        // Null when there is no scene. A scene that is not a JadeWorld fails the cast.
        return (JadeWorld) scene;
    }

    public void setEnabled(boolean enabled) {
        // Unlike setVisibility, this does not mark the layout dirty.
        this.enabled = enabled;
    }

    public void setVisibility(int visibility) {
        // Any value other than 0 hides the entity, and each call marks the layout dirty.
        this.visibility = visibility;
        layoutDirty = true;
    }

    public void setVisible(boolean visible) {
        // Maps false to INVISIBLE and true to VISIBLE.
        setVisibility(!visible ? INVISIBLE : VISIBLE);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        setName(id);
    }

    public void render(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Calls draw only; render steps are not run, unlike drawMode.
        draw(batch);
    }

    /** 设置Tag */
    /** 使用者数据，即自定义tag */
    public <T> T getUserData() {
        // Returns the tag, not the userData map that putData fills.
        return getTag();
    }

    public void setUserData(Object data) {
        setTag(data);
    }

    /** Adds a label (JadeWorld.tagAll); an entity may carry several, apart from its tag object. */
    public void addTag(String label) {
        // Labels form a set, so adding the same label twice keeps one copy.
        labels.add(label);
    }

    public void removeTag(String label) {
        labels.remove(label);
    }

    /** A label added with addTag, or a property set under the name (the panes' "tv" and "auto-test"). */
    public boolean hasTag(String label) {
        // True for a label added through addTag or for a data entry under that name.
        return labels.contains(label) || hasData(label);
    }

    /** The labels added with addTag. */
    public java.util.Set<String> getTags() {
        // The live set: changes through it add or remove labels directly.
        return labels;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The entity's own value: the word a groove holds, the number a condition compares. */
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The value as an int property (IntPropertyEffect). */
    public Integer getIntProperty() {
        // Unchecked cast; a non-Integer value throws ClassCastException.
        return (Integer) value;
    }

    public void setIntProperty(Integer value) {
        this.value = value;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /** 设置body并添加跟随它的附着行为，传入null时清除body */
    public void setBody(ActorState body) {
        // A null body goes to clearBody instead of being stored.
        if (body != null) {
            setBody(body, new BodyAnchor(body));
        } else {
            clearBody();
        }
    }

    public void setBody(ActorState body, Anchor anchor) {
        // The previous body is replaced in the field without being destroyed, and its anchor stays
        // attached.
        this.body = body;
        addAttachment(anchor);
    }

    /** 移除body相关的附着行为并销毁body */
    public void clearBody() {
        if (body != null) {
            // Uses the iterator's remove, because removing from the list inside a for-each would
            // throw ConcurrentModificationException. Only BodyAnchors for this body are removed.
            Iterator<Anchor> iterator = attachments.iterator();
            while (iterator.hasNext()) {
                Anchor anchor = iterator.next();
                if (anchor instanceof BodyAnchor && ((BodyAnchor) anchor).getBody() == body) {
                    iterator.remove();
                }
            }
            // Destroyed after its anchors are gone, then the field is cleared so a second call
            // does nothing.
            body.destroy();
            body = null;
        }
    }

    @Override
    public int compareTo(Entity entity) {
        // The difference of z orders: 2 against 5 gives -3, so lower z sorts first.
        return getZOrder() - entity.getZOrder();
    }

    public void setZIndex(int zIndex) {
        setZOrder(zIndex);
    }

    public int getZIndex() {
        return getZOrder();
    }

    /** The draw layer is the z order (PathSpawner.setLayer and LayerSwitchEffect's 1000 = on top). */
    public void setLayer(int layer) {
        // Layer, z index and order are all the same z order value.
        setZOrder(layer);
    }

    public int getLayer() {
        return getZOrder();
    }

    /** Touch reaches an entity while it is enabled (see ActionFactory.enableTouch). */
    public void setTouchable(boolean touchable) {
        // Touch on or off sets the enabled flag itself, so it also changes isActive.
        setEnabled(touchable);
    }

    public void setTouchEnabled(boolean touchable) {
        setEnabled(touchable);
    }

    public void enableTouch() {
        setEnabled(true);
    }

    public void disableTouch() {
        setEnabled(false);
    }

    public void setTouchPadding(float padding) {
        // The same padding on all four sides of the hit shape.
        expandHitBounds(padding);
    }

    public void setHitPadding(float padding) {
        expandHitBounds(padding);
    }

    /** The content panes' names for the touch padding of a draggable or a drop target. */
    public void setDragPadding(float padding) { expandHitBounds(padding); }
    /**
     * Each of these calls expandHitBounds with one padding for all four sides. A later call
     * replaces the earlier hit shape rather than adding to it.
     */
    public void setDragMargin(float padding) { expandHitBounds(padding); }
    public void setDropMargin(float padding) { expandHitBounds(padding); }
    public void setDropTolerance(float padding) { expandHitBounds(padding); }
    public void setSnapDistance(float padding) { expandHitBounds(padding); }
    public void setSnapRange(float padding) { expandHitBounds(padding); }
    public void setSnapRadius(float padding) { expandHitBounds(padding); }
    public void setMatchRange(float padding) { expandHitBounds(padding); }
    public void setTouchRadius(float padding) { expandHitBounds(padding); }
    public void setTouchMargin(float padding) { expandHitBounds(padding); }
    public void setTouchTolerance(float padding) { expandHitBounds(padding); }
    public void setDetectionPadding(float padding) { expandHitBounds(padding); }
    public void setHitRadius(float padding) { expandHitBounds(padding); }
    public void setBoundSize(float padding) { expandHitBounds(padding); }
    public void setDragRadius(float padding) { expandHitBounds(padding); }
    public void setDragThreshold(float padding) { expandHitBounds(padding); }
    public void setMargin(float padding) { expandHitBounds(padding); }

    /** The content panes' names for the tag (the word a drop target takes or a draggable carries), state, layer and name. */
    public <T> T getUserObject() { return getTag(); }
    /**
     * These forward to the tag, the scene state, the z order, the data store and the name. The
     * state forms need a scene.
     */
    public void setUserObject(Object data) { setTag(data); }
    public <T> T getTouchData() { return getTag(); }
    public void setTouchData(Object data) { setTag(data); }
    public int getTouchState() { return getState(); }
    public void setTouchState(int state) { setState(state); }
    public int getRenderable() { return getLayer(); }
    public boolean hasAttribute(String key) { return hasData(key); }
    public String getFullName() { return getName(); }
    public String getIdentifier() { return getName(); }
    public String getAlias() { return getName(); }
    public <T extends Entity> void addValueApplier(ValueApplier<T> updater) { addUpdater(updater); }
    public <T> T getItem() { return getTag(); }
    public void setItem(Object data) { setTag(data); }
    public <T> T getWord() { return getTag(); }
    public int getStatus() { return getState(); }
    public void setStatus(int state) { setState(state); }
    public void setActive(boolean enabled) { setEnabled(enabled); }
    /**
     * setTouchMode and setDepth both set the scene state, not the z order.
     */
    public void setTouchMode(int state) { setState(state); }
    public void setDepth(int state) { setState(state); }
    /** The entity linked to this one (view state ASSOCIATE): the shadow of an object pane's card. */
    public void linkTo(Entity entity) { putState(ViewState.ASSOCIATE, entity); }
    /**
     * Reads the same ASSOCIATE view state that linkTo writes.
     */
    public Entity getShadow() { return getLinkedEntity(); }
    /** The voice an entity says when it is touched, kept in its data under "voice". */
    public void setVoice(Object voice) { putData("voice", voice); }
    /**
     * Both add to the same touch listener list as addTouchListener.
     */
    public void addTapListener(TouchHandler<?> handler) { addTouchListener(handler); }
    public void addClickListener(TouchHandler<?> handler) { addTouchListener(handler); }
    /** The value an entity carries for matching (the word a drop target takes or a card holds): its tag; attachment entities keep their own data. */
    public void setData(Object data) { setTag(data); }
    /**
     * setData(Object) stores the tag, while getData(key) reads the data store. getData() with no
     * argument returns the tag.
     */
    public Object getEntityData() { return getTag(); }
    @SuppressWarnings("unchecked")
    public <T> T getData() { return (T) getEntityData(); }
    public Object getLabel() { return getEntityData(); }
    /**
     * Tests the hit shape, the same as containsPoint.
     */
    public boolean contains(float x, float y) { return containsPoint(x, y); }
    public void setBoundingBox(Rectangle bounds) { setBounds(bounds); }
    /**
     * setHitBounds fixes the bounds, not the hit shape. Hit and overlap shapes both fall back to
     * those bounds.
     */
    public void setHitBounds(Rectangle bounds) { setBounds(bounds); }
    public void setTouchShape(Shape2D shape) { setHitShape(shape); }
    public void setTouchArea(Shape2D shape) { setHitShape(shape); }
    public void setInteractionState(int state) { setState(state); }
    public void placeAt(Vector2 position) { setPosition(position); }
    public void setOrder(int zOrder) { setZOrder(zOrder); }
    public void removeAttribute(String key) { removeData(key); }
    /** Whether it has been brought on (shown); hints wait for it. */
    public boolean isStarted() { return isVisible(); }

    /** A step counter the bubble panes keep on an entity (which step of its round it shows). */
    private int step;
    /**
     * Stored only; nothing here advances it.
     */
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }

    /**
     * Goes through setCenter: x first, then y.
     */
    public final void setCenterPosition(Vector2 position) {
        setCenter(position);
    }

    public final void setCenterPosition(float x, float y) {
        setCenter(x, y);
    }

    /** Sets a bone's follower on an entity: it places the entity from the bone. */
    public interface BoneFollow<T extends Entity> {
        /**
         * Called once right away by followBone and then on each update, with the entity that is
         * following.
         */
        void follow(com.esotericsoftware.spine.Bone bone, T entity);
    }

    /**
     * The updater that followBone installed, kept so unbind removes exactly that one.
     */
    private ValueApplier<Entity> boneFollower;

    /** Places this entity from the bone through the follower now and on every update, until unbind(). */
    @SuppressWarnings("unchecked")
    public <T extends Entity> void followBone(final com.esotericsoftware.spine.Bone bone, final BoneFollow<T> follower) {
        // Unbinds first, so only one bone is followed at a time. The follower runs at once and
        // then on each update, after attachments and onUpdate.
        unbind();
        follower.follow(bone, (T) this);
        boneFollower = (entity, delta) -> follower.follow(bone, (T) entity);
        addUpdater(boneFollower);
    }

    /** Same as followBone. */
    public <T extends Entity> void bindTo(com.esotericsoftware.spine.Bone bone, BoneFollow<T> follower) {
        followBone(bone, follower);
    }

    /** Stops following the bone set by followBone/bindTo. */
    public void unbind() {
        // Does nothing when no bone is followed; other updaters stay in place.
        if (boneFollower != null) {
            removeUpdater(boneFollower);
            boneFollower = null;
        }
    }

    /** Draws this entity above all others of its world. */
    public void bringToFront() {
        // Needs a scene; the scene decides the order.
        getScene().bringToFront(this);
    }

    /** Same as replaceAttachment(anchor). */
    public Anchor setAnchor(Anchor anchor) {
        // Clears every anchor, including a body's, before adding this one.
        return replaceAttachment(anchor);
    }

    /** Same as clearAttachments(). */
    public void removeAnchor() {
        clearAttachments();
    }

    /** Same as stopTweens(). */
    public void cancelTweens() {
        stopTweens();
    }

    /** The kind a game gives the entity (its role in that game), 0 until set. */
    private int type;

    /**
     * Stored only; 0 until set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
