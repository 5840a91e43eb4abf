package app.widget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.k_2;
import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.t;

/**
 * Width, height, align offsets, centers and the anchor return 0 or null here, and setSize, h and i
 * do nothing. Position, rotation, scale, N() and n0() are live.
 */
public class SpineActor extends k_2 implements Bounded, Renderable {

    private q tweens;

    public SpineActor(n skin) {
        super(skin);
        b(true);
        // Each instance gets its own new q, and the copy constructor does too.
        tweens = new q();
    }

    public SpineActor(k_2 other) {
        super(other);
        b(true);
        tweens = new q();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch) {
        this.tweens.a(batch, this);
    }

    public void draw(com.badlogic.gdx.graphics.g2d.a batch, int startFrame, int endFrame) {
        this.tweens.a(batch, this, startFrame, endFrame);
    }

    /**
     * Linear search returning the index of the first slot whose name equals targetName, or -1 if
     * none does. A null name matches nothing.
     */
    public int findSlotIndex(String targetName) {
        Array<t> slots = this.c();
        int i = 0;

        for(int n = slots.size; i < n; ++i) {
            t s = slots.get(i);
            if(s.m().e().equals(targetName)) {
                return i;
            }
        }

        return -1;
    }

    public void setLooping(boolean loop) {
        this.tweens.a(loop);
    }

    public boolean isComplete() {
        return this.tweens.a();
    }

    /**
     * Midpoint of N() and n0(); for example, 10 and 30 give 20.
     */
    public float getMiddleX() {
        return (N() + n0()) / 2;
    }

    public float getCenterY() {
        return 0;
    }

    /**
     * Writes the same field that getScale reads back.
     */
    public void setScale(float scaleXY) {
        super.k().d = scaleXY;
    }

    public float P() {
        return 0;
    }

    public float getCenterX() {
        return 0;
    }

    public Vector2 getAnchorPosition(int anchorX, int anchorY) {
        return null;
    }

    @Override
    public void setSize(float width, float height) {

    }

    public float N() {
        return super.h().p();
    }

    public float T() {
        return 0;
    }

    public void setPosition(Vector2 position) {
        super.c(position.x, position.y);
    }

    public void d(float width, float height) {
        setWidth2(width);
        setHeight2(height);
    }

    @Override
    public void setSize(Vector2 size) {

    }

    public float getAlignOffsetX(int align) {
        return 0;
    }

    public float getAlignOffsetY(int align) {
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
    public void h(float x) {

    }

    @Override
    public void i(float y) {

    }

    /**
     * Returns a new Vector2 on each call, so changing it does not move the actor.
     */
    public Vector2 getPosition() {
        return new Vector2(super.getX(), super.getY());
    }

    /**
     * Rotation is negated here and in s(), so values round-trip: s(30) stores -30 and this returns
     * 30.
     */
    public float getRotation() {
        return super.h().n() * -1;
    }

    public float getScale() {
        return super.k().d;
    }

    public void setWidth2(float width) {
        super.h().f(width);
    }

    /**
     * Sets width and height to the same value.
     */
    public void l(float all) {
        this.d(all, all);
    }

    public void setHeight2(float height) {
        super.h().g(height);
    }

    public float n0() {
        return super.h().q();
    }

    public Vector2 getDisplayPosition() {
        return new Vector2(this.P(), this.T());
    }

    public void s(float degrees) {
        super.h().c(degrees * -1);
    }

    public Vector2 getCenterPosition() {
        return null;
    }

}
