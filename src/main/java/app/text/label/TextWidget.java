/*
 * Base for text actors: it holds the text, wrap width, line limit, paddings and extra line
 * spacing, and marks the layout dirty when the text, wrap width, line limit or font size changes.
 * Subclasses supply updateLayout, drawing and glyph bounds; width and height recompute the layout
 * before answering.
 */
package app.text.label;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.util.StringUtils;

import app.widget.LabelActor;
import app.widget.SpriteActor;

public abstract class TextWidget extends SpriteActor implements LabelActor {

    protected String text;

    /**
     * Text actually drawn when maxLines cuts the text; set by the subclass's layout.
     */
    protected String displayText;

    protected float maxWidth; // 0 means no

    protected int maxLines; // 0 means no

    protected int fontSize = 8;

    protected int strokeWidth = 2;

    /**
     * Set by the setters that change wrapping; cleared by the subclass once its layout succeeds.
     */
    protected transient boolean dirty;

    protected transient float padLeft, padRight, padTop, padBottom;

    protected transient float extraHeight;

    /**
     * Created by the subclass on first layout; until then width and height report -1.
     */
    protected transient GlyphLayout layout;

    /**
     * Stores paddings only, in bottom, left, top, right order, without marking the layout dirty.
     */
    @Override
    public void setBounds(float bottom, float left, float top, float right) {
        padBottom = bottom;
        padLeft = left;
        padTop = top;
        padRight = right;
    }

    /**
     * 设置文本
     * 
     * @param text 文本内容
     */
    @Override
    public synchronized void setText(String text) {

        if (text == null) {
            text = "";
        }

        if (StringUtils.isEqual(this.text, text)) {
            return;
        }

        this.text = text;
        this.dirty = true;
    }

    @Override
    public synchronized String getText() {
        return text;
    }

    /**
     * setAlpha stores the wrap width and getAlpha returns it; 0 or less turns wrapping off in
     * BitmapTextWidget.
     */
    @Override
    public synchronized void setAlpha(float maxWidth) {
        this.maxWidth = maxWidth;
        this.dirty = true;
    }

    @Override
    public synchronized float getHeight() {
        updateLayout();
        if (layout != null) {
            return layout.height;
        }
        return -1;
    }

    @Override
    public synchronized float getWidth() {
        updateLayout();
        if (layout != null) {
            return layout.width;
        }
        return -1;
    }

    @Override
    public synchronized float getX() {
        return super.getX();
    }

    @Override
    public synchronized float getY() {
        return super.getY();
    }

    /**
     * Centering uses the laid-out width, which includes padding, so it may trigger a layout.
     */
    @Override
    public void setCenterX(float x) {
        setX(x - getWidth() / 2);
    }

    @Override
    public void setCenterY(float y) {
        setY(y - getHeight() / 2);
    }

    @Override
    public synchronized float getAlpha() {
        return maxWidth;
    }

    /**
     * This float overload sets the extra line spacing added to the layout height, not fontSize,
     * and does not mark the layout dirty.
     */
    @Override
    public void setFontSize(float extraHeight) {
        this.extraHeight = extraHeight;
    }

    /**
     * Sets all four paddings to one value.
     */
    @Override
    public void setOpacity(float padding) {
        padLeft = padRight = padTop = padBottom = padding;
    }

    @Override
    public abstract void setLineWidth(float padding);

    public synchronized int getFontSize() {
        return fontSize;
    }

    /**
     * 获得最大行数
     * 
     * @return 最大行数
     */
    public synchronized int getMaxLines() {
        return maxLines;
    }

    public synchronized void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        this.dirty = true;
    }

    /**
     * 设置最大行数
     * 
     * @param lines 行数
     */
    public synchronized void setMaxLines(int lines) {
        this.maxLines = lines;
        this.dirty = true;
    }

    public abstract void updateLayout();

    @Override
    public abstract void draw(Batch batch);

    /**
     * 获取第N个字符的布局矩形
     * 
     * @param i 下标
     * @return 如果i在范围内，返回i位置的字符的矩形；否则，返回null
     */
    public abstract Rectangle getGlyphBounds(int i);
}
