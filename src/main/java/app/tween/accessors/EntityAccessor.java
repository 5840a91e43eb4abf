/*
 * Adapts Entity to the tween engine's TweenAccessor by mapping integer tween type codes to getters
 * and setters, many of which read or write a coordinate at an alignment number passed to
 * getAlignedX, getAlignedY, setXAligned or setOriginYAligned. The static helpers
 * verticalAlignType, horizontalAlignType and alignType turn Align codes into these tween types.
 * isSameProperty, with normalizeType, tells whether two types touch the same property. getValues
 * returns how many floats it wrote, 1 or 2, and setValues reads that many back; after each write a
 * ContainerEntity gets a zero-time update.
 */
package app.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import app.widget.Align;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;

public class EntityAccessor implements TweenAccessor<Entity> {

    /**
     * Every constant used as a case label needs a distinct value, since duplicate case values in
     * one switch do not compile. X_COORD, Y_COORD, POSITION_ALT and ANCHOR_CENTER are aliases that
     * share a value with another name and select that name's case.
     */
    public static final int RIGHT_BOTTOM = 241;

    public static final int RIGHT_TOP = 242;

    public static final int RIGHT_MIDDLE = 243;

    /**
     * SCALE and SCALE_XY both read scale X first, but SCALE writes one value through setScale
     * while SCALE_XY writes X and Y separately.
     */
    public static final int SCALE_X = 300, ORIGIN_X = 600, ORIGIN_Y = 601, SCALE_Y = 301, FRAME = 603, SCALE_XY = 302, SCALE = 303;

    public static final int ALPHA = 400;

    public static final int WIDTH = 500;

    public static final int ROTATION = 100;

    public static final int X = 200, X_COORD = X;
    public static final int X_LEFT = 201;
    public static final int X_CENTER = 202;
    public static final int X_RIGHT = 203;

    public static final int Y = 204, Y_COORD = Y;
    public static final int Y_BOTTOM = 205;
    public static final int Y_CENTER = 206;
    public static final int Y_TOP = 207;
    public static final int HEIGHT = 501;

    public static final int POSITION = 210, POSITION_ALT = POSITION;

    public static final int POSITION_BOTTOM = 211;
    public static final int POSITION_TOP = 212;
    public static final int POSITION_MIDDLE = 213;

    public static final int ORIGIN = 220;
    public static final int ORIGIN_LEFT = 221;
    public static final int ORIGIN_RIGHT = 222;
    public static final int ORIGIN_CENTER = 223;
    public static final int ANCHOR = 230;

    public static final int ANCHOR_LEFT = 231;
    public static final int ANCHOR_RIGHT = 232, ANCHOR_CENTER = ANCHOR_RIGHT;
    public static final int ANCHOR_TOP = 233;
    public static final int ANCHOR_BOTTOM = 240;

    /**
     * 转换垂直方向类型
     */
    public static int verticalAlignType(int alignType) {
        // Maps only the vertical part of alignType. Align.getVertical giving 112 yields Y_COORD,
        // 48 yields Y_BOTTOM, 16 yields Y_CENTER, and any other value falls back to Y_TOP. For
        // example, a vertical part of 48 gives Y_BOTTOM (205), whose getValues case reads
        // getAlignedY(48).
        int valign = Align.getVertical(alignType);
        if (valign == 112) return EntityAccessor.Y_COORD;
        else if (valign == 48) return EntityAccessor.Y_BOTTOM;
        else if (valign == 16) return EntityAccessor.Y_CENTER;
        else return EntityAccessor.Y_TOP;
    }

    @Override
    public int getValues(Entity target, int tweenType, float[] returnValues) {
        // Each case writes one or two entries of returnValues and returns that count. Two-value
        // types need an array of at least length 2, and a type with no case returns -1 without
        // touching the array.
        switch (tweenType) {
            case X_COORD:
                returnValues[0] = target.getX();
                return 1;
            case X_LEFT:
                // The X_LEFT and X_RIGHT families pass 3 and 5 as the horizontal alignment, and
                // the vertical families pass 48 and 80. setValues uses the same numbers for each
                // of these types.
                returnValues[0] = target.getAlignedX(3);
                return 1;
            case X_CENTER:
                returnValues[0] = target.getCenterX();
                return 1;
            case X_RIGHT:
                returnValues[0] = target.getAlignedX(5);
                return 1;
            case Y_COORD:
                returnValues[0] = target.getY();
                return 1;
            case Y_BOTTOM:
                returnValues[0] = target.getAlignedY(48);
                return 1;
            case Y_CENTER:
                returnValues[0] = target.getCenterY();
                return 1;
            case Y_TOP:
                returnValues[0] = target.getAlignedY(80);
                return 1;
            // The two-value position cases put X in returnValues[0] and Y in returnValues[1], and
            // setValues reads them back in that order.
            case POSITION_BOTTOM:
                returnValues[0] = target.getX();
                returnValues[1] = target.getAlignedY(48);
                return 2;
            case POSITION_TOP:
                returnValues[0] = target.getX();
                returnValues[1] = target.getCenterY();
                return 2;
            case POSITION_MIDDLE:
                returnValues[0] = target.getX();
                returnValues[1] = target.getAlignedY(80);
                return 2;
            case ORIGIN_CENTER:
                returnValues[0] = target.getAlignedX(3);
                returnValues[1] = target.getAlignedY(80);
                return 2;
            case ORIGIN_LEFT:
                returnValues[0] = target.getAlignedX(3);
                returnValues[1] = target.getAlignedY(48);
                return 2;
            case ORIGIN_RIGHT:
                returnValues[0] = target.getAlignedX(3);
                returnValues[1] = target.getCenterY();
                return 2;
            case ANCHOR:
                returnValues[0] = target.getCenterX();
                returnValues[1] = target.getY();
                return 2;
            case ANCHOR_LEFT:
                returnValues[0] = target.getCenterX();
                returnValues[1] = target.getAlignedY(48);
                return 2;
            case ANCHOR_RIGHT:
                returnValues[0] = target.getCenterX();
                returnValues[1] = target.getCenterY();
                return 2;
            case ANCHOR_TOP:
                returnValues[0] = target.getCenterX();
                returnValues[1] = target.getAlignedY(80);
                return 2;
            case RIGHT_BOTTOM:
                returnValues[0] = target.getAlignedX(5);
                returnValues[1] = target.getAlignedY(48);
                return 2;
            case RIGHT_TOP:
                returnValues[0] = target.getAlignedX(5);
                returnValues[1] = target.getCenterY();
                return 2;
            case RIGHT_MIDDLE:
                returnValues[0] = target.getAlignedX(5);
                returnValues[1] = target.getAlignedY(80);
                return 2;
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ORIGIN:
                returnValues[0] = target.getAlignedX(3);
                returnValues[1] = target.getY();
                return 2;
            case ANCHOR_BOTTOM:
                returnValues[0] = target.getAlignedX(5);
                returnValues[1] = target.getY();
                return 2;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case FRAME:
                // The frame is read as a float so it can be interpolated; setValues truncates it
                // back to an int.
                returnValues[0] = target.getFrame();
                return 1;
            case SCALE:
                returnValues[0] = target.getScaleX();
                return 1;
            case ALPHA:
                returnValues[0] = target.getAlpha();
                return 1;
            case WIDTH:
                returnValues[0] = target.getWidth();
                return 1;
            case HEIGHT:
                returnValues[0] = target.getHeight();
                return 1;
            // Origin values are read as floats, but setValues casts them to int and drops the
            // fraction.
            case ORIGIN_X:
                returnValues[0] = target.getOriginX();
                return 1;
            case ORIGIN_Y:
                returnValues[0] = target.getOriginY();
                return 1;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Entity target, int tweenType, float[] newValues) {
        // Each case uses the same number of values that getValues reported for that type. An
        // unknown type writes nothing but still reaches the container update below.
        switch (tweenType) {
            case X_COORD:
                target.setX(newValues[0]);
                break;
            case X_LEFT:
                target.setXAligned(newValues[0], 3);
                break;
            case X_CENTER:
                target.setCenterX(newValues[0]);
                break;
            case X_RIGHT:
                target.setXAligned(newValues[0], 5);
                break;
            case Y_COORD:
                target.setY(newValues[0]);
                break;
            case Y_BOTTOM:
                target.setOriginYAligned(newValues[0], 48);
                break;
            case Y_CENTER:
                target.setCenterY(newValues[0]);
                break;
            case Y_TOP:
                target.setOriginYAligned(newValues[0], 80);
                break;
            case POSITION_BOTTOM:
                target.setX(newValues[0]);
                target.setOriginYAligned(newValues[1], 48);
                break;
            case POSITION_TOP:
                target.setX(newValues[0]);
                target.setCenterY(newValues[1]);
                break;
            case POSITION_MIDDLE:
                target.setX(newValues[0]);
                target.setOriginYAligned(newValues[1], 80);
                break;
            case ORIGIN_CENTER:
                target.setXAligned(newValues[0], 3);
                target.setOriginYAligned(newValues[1], 80);
                break;
            case ORIGIN_LEFT:
                target.setXAligned(newValues[0], 3);
                target.setOriginYAligned(newValues[1], 48);
                break;
            case ORIGIN_RIGHT:
                target.setXAligned(newValues[0], 3);
                target.setCenterY(newValues[1]);
                break;
            case ANCHOR:
                target.setCenterX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case ANCHOR_LEFT:
                target.setCenterX(newValues[0]);
                target.setOriginYAligned(newValues[1], 48);
                break;
            case ANCHOR_RIGHT:
                target.setCenterX(newValues[0]);
                target.setCenterY(newValues[1]);
                break;
            case ANCHOR_TOP:
                target.setCenterX(newValues[0]);
                target.setOriginYAligned(newValues[1], 80);
                break;
            case RIGHT_BOTTOM:
                target.setXAligned(newValues[0], 5);
                target.setOriginYAligned(newValues[1], 48);
                break;
            case RIGHT_TOP:
                target.setXAligned(newValues[0], 5);
                target.setCenterY(newValues[1]);
                break;
            case RIGHT_MIDDLE:
                target.setXAligned(newValues[0], 5);
                target.setOriginYAligned(newValues[1], 80);
                break;
            case POSITION:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case ORIGIN:
                target.setXAligned(newValues[0], 3);
                target.setY(newValues[1]);
                break;
            case ANCHOR_BOTTOM:
                target.setXAligned(newValues[0], 5);
                target.setY(newValues[1]);
                break;
            case SCALE_X:
                target.setScaleX(newValues[0]);
                break;
            case FRAME:
                // The cast truncates toward zero, so an interpolated 2.7 sets frame 2 and -0.5
                // sets frame 0.
                target.setFrame((int) newValues[0]);
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
            case WIDTH:
                target.setWidth(newValues[0]);
                break;
            case HEIGHT:
                target.setHeight(newValues[0]);
                break;
            case ORIGIN_X:
                // Truncated like FRAME: 10.9 becomes 10, so only whole values reach
                // setOriginXKeepY and setOriginYKeepX.
                target.setOriginXKeepY((int) newValues[0]);
                break;
            case ORIGIN_Y:
                target.setOriginYKeepX((int) newValues[0]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case SCALE_Y:
                target.setScaleY(newValues[0]);
                break;
            case SCALE_XY:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[1]);
                break;
        }
        // Runs after every setValues call, whatever the type, and calls update with a zero time
        // step; plain entities skip it.
        if (target instanceof ContainerEntity) {
            target.update(0.0f);
        }
    }

    /**
     * 判断两个类型是否作用于同一属性
     */
    public boolean isSameProperty(int tweenType1, int tweenType2) {
        // The answer is symmetric: each case below lists the same partners from both sides, so
        // swapping the arguments never changes the result. For example, SCALE against SCALE_Y
        // normalizes to SCALE_XY against SCALE_Y and returns true, while ALPHA against WIDTH falls
        // to the default and returns false.
        tweenType1 = normalizeType(tweenType1);
        tweenType2 = normalizeType(tweenType2);
        // POSITION overlaps X and Y, and SCALE_XY overlaps SCALE_X and SCALE_Y. Any other
        // pair overlaps only when equal after normalizing. For example, ORIGIN_LEFT against
        // X_CENTER becomes POSITION against X, which gives true.
        switch (tweenType1) {
            case X:
                return tweenType2 == X || tweenType2 == POSITION;
            case Y:
                return tweenType2 == Y || tweenType2 == POSITION || tweenType2 == Y;
            case POSITION:
                return tweenType2 == Y || tweenType2 == X || tweenType2 == POSITION;
            case SCALE_X:
                return tweenType2 == SCALE_X || tweenType2 == SCALE_XY;
            case SCALE_Y:
                return tweenType2 == SCALE_Y || tweenType2 == SCALE_XY;
            case SCALE_XY:
                return tweenType2 == SCALE_X || tweenType2 == SCALE_Y || tweenType2 == SCALE_XY;
            default:
                return tweenType1 == tweenType2;
        }
    }

    //-------------------------------- UTIL --------------------------------

    /**
     * 转换两个维度的类型
     */
    public static int alignType(int bounds, int align) {
        // Combines the horizontal part of bounds with the vertical part of align, two separate
        // arguments, into one of sixteen distinct two-value types. halign 7, 3 and 1 pick the
        // POSITION, ORIGIN and ANCHOR families, and any other value picks the last group. valign
        // 112, 48, 16 or anything else then picks the member. For example, halign 3 with valign 48
        // gives ORIGIN_LEFT, which getValues reads as getAlignedX(3) and getAlignedY(48).
        int halign = Align.getHorizontal(bounds);
        int valign = Align.getVertical(align);
        if (halign == 7) {
            if (valign == 112) return EntityAccessor.POSITION;
            else if (valign == 48) return EntityAccessor.POSITION_BOTTOM;
            else if (valign == 16) return EntityAccessor.POSITION_TOP;
            else return EntityAccessor.POSITION_MIDDLE;
        }
        else if (halign == 3) {
            if (valign == 112) return EntityAccessor.ORIGIN;
            else if (valign == 48) return EntityAccessor.ORIGIN_LEFT;
            else if (valign == 16) return EntityAccessor.ORIGIN_RIGHT;
            else return EntityAccessor.ORIGIN_CENTER;
        }
        else if (halign == 1) {
            if (valign == 112) return EntityAccessor.ANCHOR;
            else if (valign == 48) return EntityAccessor.ANCHOR_LEFT;
            else if (valign == 16) return EntityAccessor.ANCHOR_RIGHT;
            else return EntityAccessor.ANCHOR_TOP;
        }
        else {
            // This fallback branch also catches unexpected horizontal values, so every input
            // yields one of the sixteen types.
            if (valign == 112) return EntityAccessor.ANCHOR_BOTTOM;
            else if (valign == 48) return EntityAccessor.RIGHT_BOTTOM;
            else if (valign == 16) return EntityAccessor.RIGHT_TOP;
            else return EntityAccessor.RIGHT_MIDDLE;
        }
    }

    /**
     * 转换水平方向类型
     */
    public static int horizontalAlignType(int alignType) {
        // Horizontal counterpart of verticalAlignType: 7 yields X_COORD, 3 yields X_LEFT, 1 yields
        // X_CENTER, and any other value yields X_RIGHT. For example, 3 gives X_LEFT, which reads
        // getAlignedX(3).
        int halign = Align.getHorizontal(alignType);
        if (halign == 7) return EntityAccessor.X_COORD;
        else if (halign == 3) return EntityAccessor.X_LEFT;
        else if (halign == 1) return EntityAccessor.X_CENTER;
        else return EntityAccessor.X_RIGHT;
    }

    // 用于确定对应关系
    private int normalizeType(int tweenType1) {
        // SCALE folds into SCALE_XY, so a uniform scale tween conflicts with the other scale tweens. Each switch
        // returns on a match, and types not listed in any switch come back unchanged.
        switch (tweenType1) {
            case SCALE:
            case SCALE_XY:
                return SCALE_XY;
            case X_COORD:
            case X_LEFT:
            case X_CENTER:
            case X_RIGHT:
                return X_COORD;
            case Y_COORD:
            case Y_BOTTOM:
            case Y_CENTER:
            case Y_TOP:
                return Y_COORD;
            default:
                break;
        }
        // Across these four switches, all fifteen aligned two-value position types become
        // POSITION. POSITION itself is not listed; it reaches the final return unchanged, with the
        // same result.
        switch (tweenType1) {
            case POSITION_BOTTOM:
            case POSITION_MIDDLE:
            case POSITION_TOP:
            case ORIGIN:
                return POSITION;
        }
        switch (tweenType1) {
            case ORIGIN_LEFT:
            case ORIGIN_RIGHT:
            case ORIGIN_CENTER:
            case ANCHOR:
                return POSITION;
        }
        switch (tweenType1) {
            case ANCHOR_LEFT:
            case ANCHOR_RIGHT:
            case ANCHOR_TOP:
            case ANCHOR_BOTTOM:
                return POSITION;
        }
        switch (tweenType1) {
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
            case RIGHT_MIDDLE:
                return POSITION;
        }
        return tweenType1;
    }

}
