/*
 * Lays out and draws a string with a libGDX BitmapFont, wrapping it at maxWidth and cutting it to
 * maxLines when those are positive. Setters mark the layout dirty, and updateLayout rebuilds the
 * GlyphLayout lazily, then adds line spacing and padding; the size getters in TextWidget call it
 * first. draw recolors the font to the actor color for the call and, when rotated or scaled, swaps
 * in a transform matrix around the origin, restoring both afterwards. Methods that touch text,
 * font or layout are synchronized on the widget.
 */
package app.text.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import app.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import app.engine.core.glyph.GlyphCounter;

public class BitmapTextWidget extends TextWidget {

    /**
     * Value GlyphCounter.countGlyphs returned for the constructor's font; getZIndex reports it,
     * and setFont does not refresh it.
     */
    private int fontId;

    protected transient BitmapFont font;

    private boolean customOrigin;

    protected BitmapTextWidget() {
    }

    public BitmapTextWidget(BitmapFont font) {
        this.font = font;
        this.fontId = GlyphCounter.countGlyphs(font);
        setColor(font.getColor());
        this.text = "";
        this.dirty = true;
    }

    public BitmapTextWidget(String text, BitmapFont font) {
        this(font);
        setText(text);
    }

    public void setFont(BitmapFont font) {
        this.font = font;
        this.dirty = true;
    }

    /**
     * 获取第N个字符的布局矩形
     * 
     * @param i 下标
     * @return 如果i在范围内，返回i位置的字符的矩形；否则，返回null
     */
    @Override
    public synchronized Rectangle getGlyphBounds(int i) {
        if (i < 0 || i >= text.length()) {
            return null;
        }
        // Lays out the single character and the prefix ending at it with the same wrap settings;
        // the prefix's last run ends at character i, so that run's right edge minus the
        // character's width gives its left edge.
        GlyphLayout trail = new GlyphLayout();
        GlyphLayout curr = new GlyphLayout();
        String s = text.substring(i, i + 1);
        curr.setText(font, s, Color.CLEAR, maxWidth, fontSize, true);
        s = text.substring(0, i + 1);
        trail.setText(font, s, Color.CLEAR, maxWidth, fontSize, true);

        if (trail.runs.size > 0) {
            GlyphLayout.GlyphRun glyph = trail.runs.get(trail.runs.size - 1);
            // Height is ascent minus line height minus descent, and the rectangle's y sits one
            // line height below the last run's y, both offset by the actor position.
            final float fontOffsetY = font.getAscent() + font.getLineHeight() * -1 + font.getDescent() * -1;

            return new Rectangle(getX() + glyph.x + glyph.width - curr.width, getY() + glyph.y
                    + font.getLineHeight() * -1, curr.width, fontOffsetY);
        }

        return null;
    }

    @Override
    public int getZIndex() {
        return fontId;
    }

    @Override
    public synchronized void setLineWidth(float max) {
        updateLayout();

        // Shrinks by scale, not by font: layout width 300 and max 150 set the scale to 0.5, and
        // the new scale is max / layout.width whatever the old scale was; text that already fits
        // is left alone.
        if ((layout.width * getScaleX()) > max) {
            setScale(max / layout.width);
        }
    }

    /**
     * Centered on the laid-out size until setX or setY has run once; from then on the actor's
     * stored origin is used, since nothing here clears customOrigin.
     */
    @Override
    public float getOriginX() {
        return customOrigin ? super.getOriginX() : getWidth() / 2;
    }

    @Override
    public float getOriginY() {
        return customOrigin ? super.getOriginY() : getHeight() / 2;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        customOrigin = true;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        customOrigin = true;
    }

    @Override
    public synchronized void updateLayout() {
        if (!dirty) {
            return;
        }

        // Returning before dirty is cleared means a widget without a font, or with null text, is
        // laid out again on a later call.
        if (font == null) {
            return;
        }

        if (text == null) {
            ExceptionHandler.logQuietly(new AppRuntimeException("Text is null"));
            return;
        }

        if (layout == null) {
            layout = new GlyphLayout();
        }

        try {
            // With no wrap width the text is laid out on one line and displayText is left as it
            // was.
            if (maxWidth <= 0) {
                // 不自动换行
                layout.setText(font, text);
            } else {
                layout.setText(font, text, Color.CLEAR, maxWidth, fontSize, true);
                displayText = text;

                // 如果超过最大行数，缩短到最大行数
                if (maxLines > 0 && layout.height > maxLines * font.getLineHeight()) {
                    // Limit example: maxLines 2 and line height 20 allow height 40; the cut text's
                    // height replaces layout.height, while layout.runs still hold the full text.
                    GlyphLayout calculationLayout = new GlyphLayout();
                    // Drops one trailing character at a time until the height fits maxLines *
                    // font.getLineHeight(). This costs one layout per removed character, and the empty string
                    // is tried last.
                    for (int i = text.length(); i >= 0; i--) {
                        displayText = text.substring(0, i);
                        calculationLayout.setText(font, displayText, Color.CLEAR, maxWidth, fontSize, true);
                        if (calculationLayout.height <= maxLines * font.getLineHeight()) {
                            break;
                        }
                    }
                    layout.height = calculationLayout.height;
                }

                // Width becomes the widest run, so a wrapped layout reports its longest line
                // rather than maxWidth.
                float max = 0;
                for (GlyphLayout.GlyphRun glyph : layout.runs) {
                    if (glyph == null) {
                        continue;
                    }
                    max = Math.max(max, glyph.width);
                }
                layout.width = max;
            }

            // 加入行间距离
            layout.height += extraHeight;

            // 加入padding
            layout.width += padLeft + padRight;
            layout.height += padBottom + padTop;

            dirty = false;
        } catch (Throwable t) {
            // Dirty stays set after a failure, so the next layout call tries again.
            ExceptionHandler.reportError(t);
        }
    }

    public BitmapFont getFontObject() {
        return font;
    }

    @Override
    public synchronized void draw(Batch batch) {
        if (font == null || text == null || text.equals("")) {
            return;
        }

        // 判断文字和绘制颜色不相等时，先将文字着色
        Color oldColor = null;
        // Recolors only when the actor color differs, so the common case skips the copy and both
        // setColor calls.
        if (!getColor().equals(font.getColor())) {

            // 做个backup，这样别人就不用知道font有没有被着色过了。
            oldColor = font.getColor().cpy();
            Color targetColor = getColor();
            font.setColor(targetColor);
        }

        final float x = getX() + padLeft;
        final float y = getY() + padBottom;

        try {
            // 不旋转时走参与效率高的方法
            if (getRotation() == 0 && getScaleX() == 1) {
                // displayText is the string updateLayout last cut to fit maxLines; without a line
                // limit the full text is drawn.
                if (maxWidth > 0) {
                    String textToRender = maxLines > 0 ? displayText : text;
                    font.draw(batch, textToRender, x, y, maxWidth, fontSize, true);
                } else {
                    font.draw(batch, text, x, y);
                }
            } else {
                // 替换掉model，原model会在recovery中恢复
                Matrix4 oldModel = batch.getTransformMatrix().cpy();
                Matrix4 newModel = batch.getTransformMatrix().cpy();

                // 在应用了transformation的情况下，设置text为原点
                newModel.trn(x + getOriginX(), y + getOriginY(), 0f);
                // Translating to the origin point first, then scaling by scaleX on every axis and
                // rotating about z, makes the text pivot on its origin when drawn at minus the
                // origin.
                newModel.scl(getScaleX());
                newModel.rotate(new Vector3(0, 0, 1), getRotation());

                batch.setTransformMatrix(newModel);
                if (maxWidth > 0) {
                    String textToRender = maxLines > 0 ? displayText : text;
                    font.draw(batch, textToRender, getOriginX() * -1, getOriginY() * -1, maxWidth, fontSize, true);
                } else {
                    font.draw(batch, text, getOriginX() * -1, getOriginY() * -1);
                }

                // 中间矩阵用完了，再恢复到上一个
                batch.setTransformMatrix(oldModel);
            }
        } catch (Throwable ex) {
            if (GameConfig.DEBUG) {
                ex.printStackTrace();
            }
        }

        // 绘制结束立即将文字改回原来的颜色
        if (oldColor != null) {
            // Runs after the catch, so the font's color is put back even when drawing threw.
            font.setColor(oldColor);
        }
    }
}
