/*
 * Three shared width constants: small 400, medium 500, large 1000.
 */
package app.widget;

public class SizeConstants {
    public static final int WIDTH_SMALL = 400;
    public static final int WIDTH_MEDIUM = 500;
    public static final int WIDTH_LARGE = 1000;
}
