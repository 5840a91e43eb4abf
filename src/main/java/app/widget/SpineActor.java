package app.widget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

/**
 * Width, height, align offsets, centers and the offset return 0 or null here, and the center setters
 * do nothing. Position, rotation and scale are live.
 */
public class SpineActor extends Skeleton implements Bounded, Renderable {

    private SkeletonRenderer renderer;

    /** The renderer's premultiplied-alpha setting, which the 3.5 renderer does not hand back. */
    private boolean premultipliedAlpha;

    public SpineActor(SkeletonData data) {
        super(data);
        setFlipY(true);
        // Each instance gets its own new renderer, and the copy constructor does too.
        renderer = new SkeletonRenderer();
    }

    public SpineActor(Skeleton other) {
        super(other);
        setFlipY(true);
        renderer = new SkeletonRenderer();
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        this.renderer.draw(batch, this);
    }

    /**
     * Draws only the slots from startFrame (inclusive) to endFrame (exclusive) in draw order.
     */
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, int startFrame, int endFrame) {
        Array<Slot> drawOrder = getDrawOrder();
        Array<Slot> all = new Array<Slot>(drawOrder);
        drawOrder.clear();
        // a range past the last slot (or empty) draws nothing
        int from = Math.min(startFrame, all.size);
        drawOrder.addAll(all, from, Math.max(0, Math.min(endFrame, all.size) - from));
        this.renderer.draw(batch, this);
        drawOrder.clear();
        drawOrder.addAll(all);
    }

    /**
     * Linear search returning the index of the first slot whose name equals targetName, or -1 if
     * none does. A null name matches nothing.
     */
    public int findSlotIndex(String targetName) {
        Array<Slot> slots = this.getSlots();
        int i = 0;

        for(int count = slots.size; i < count; ++i) {
            Slot s = slots.get(i);
            if(s.getData().getName().equals(targetName)) {
                return i;
            }
        }

        return -1;
    }

    public void setPremultipliedAlpha(boolean premultipliedAlpha) {
        this.renderer.setPremultipliedAlpha(premultipliedAlpha);
        this.premultipliedAlpha = premultipliedAlpha;
    }

    public boolean isPremultipliedAlpha() {
        return this.premultipliedAlpha;
    }

    /**
     * Midpoint of getScaleX() and getScaleY(); for example, 10 and 30 give 20.
     */
    public float getScale() {
        return (getScaleX() + getScaleY()) / 2;
    }

    public float getCenterY() {
        return 0;
    }

    /**
     * Writes the same field that getAlpha reads back.
     */
    public void setAlpha(float alpha) {
        super.getColor().a = alpha;
    }

    public float getOriginX() {
        return 0;
    }

    public float getCenterX() {
        return 0;
    }

    public Vector2 getOffset(int anchorX, int anchorY) {
        return null;
    }

    @Override
    public void setCenter(float x, float y) {

    }

    public float getScaleX() {
        return super.getRootBone().getScaleX();
    }

    public float getOriginY() {
        return 0;
    }

    public void setPosition(Vector2 position) {
        super.setPosition(position.x, position.y);
    }

    public void setScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    @Override
    public void setCenter(Vector2 position) {

    }

    public float getOffsetX(int align) {
        return 0;
    }

    public float getOffsetY(int align) {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public void setCenterX(float x) {

    }

    @Override
    public void setCenterY(float y) {

    }

    /**
     * Returns a new Vector2 on each call, so changing it does not move the actor.
     */
    public Vector2 getPosition() {
        return new Vector2(super.getX(), super.getY());
    }

    /**
     * Rotation is negated here and in setRotation(), so values round-trip: setRotation(30) stores -30 and this returns
     * 30.
     */
    public float getRotation() {
        return super.getRootBone().getRotation() * -1;
    }

    public float getAlpha() {
        return super.getColor().a;
    }

    public void setScaleX(float scaleX) {
        super.getRootBone().setScaleX(scaleX);
    }

    /**
     * Sets scale x and scale y to the same value.
     */
    public void setScale(float all) {
        this.setScale(all, all);
    }

    public void setScaleY(float scaleY) {
        super.getRootBone().setScaleY(scaleY);
    }

    public float getScaleY() {
        return super.getRootBone().getScaleY();
    }

    public Vector2 getDisplayPosition() {
        return new Vector2(this.getOriginX(), this.getOriginY());
    }

    public void setRotation(float degrees) {
        super.getRootBone().setRotation(degrees * -1);
    }

    public Vector2 getCenterPosition() {
        return null;
    }

}
