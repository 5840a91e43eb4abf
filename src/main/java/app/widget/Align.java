/*
 * Packs a horizontal code into the low three bits and a vertical code into bits four to six, so
 * one int carries both.
 */
package app.widget;

public class Align {
    public static final int LEFT = 1;
    public static final int HCENTER = 3;
    public static final int RIGHT = 5;
    public static final int HFILL = 7;

    public static final int TOP = 1 << 4;
    public static final int VCENTER = 3 << 4;
    public static final int BOTTOM = 5 << 4;
    public static final int VFILL = 7 << 4;

    public static final int TOP_LEFT = TOP | LEFT;

    public static final int ALIGN_MASK = 0x77;
    public static final int HORIZONTAL_MASK = 0x07;
    public static final int VERTICAL_MASK = 0x70;

    /**
     * For example, TOP_LEFT is 0x11, so getHorizontal gives 1 (LEFT) and getVertical gives 0x10
     * (TOP).
     */
    public static int getHorizontal(int align) {
        return align & HORIZONTAL_MASK;
    }

    public static int getVertical(int align) {
        return align & VERTICAL_MASK;
    }
}
