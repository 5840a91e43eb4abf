/*
 * Text widget whose BitmapFont comes from a BitmapFontCache, generated for the widget's
 * characters, its font size value and its color. Setters only record what changed; rebuild, called
 * at the start of draw and of each size or glyph query, asks the cache for a new font when the
 * characters, size or color changed or the old font became invalid. Rebuilding is refused off the
 * main thread and tried again on the next call.
 */
package app.text.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import app.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.util.FrameProfiler;
import com.obmebex.gdx.util.StringUtils;

import app.download2.GameContext;

/**
 * 能动态切换颜色和大小的widget。
 */
public class DynamicTextWidget extends BitmapTextWidget {

    private transient BitmapFontCache fontProvider;

    private transient boolean needsRebuild;

    /**
     * Characters of the current font as sortedCharacters returned them; setText checks new text
     * against this string.
     */
    private String laidOutText;

    /**
     * Font size passed to the cache; separate from the inherited fontSize used in layout and draw
     * calls.
     */
    private int fontSizeValue;

    private Color color;

    public DynamicTextWidget(String text, int fontSize, Color color, BitmapFontCache fontProvider) {
        // The no-argument super leaves font null; the first rebuild provides it.
        super();

        // 设置font provider
        this.fontProvider = fontProvider;

        // 设置文字
        this.text = (text == null ? "" : text);

        // 字号颜色
        this.fontSizeValue = fontSize;
        // setFontColor writes into this object with set(). The color argument must not be null.
        this.color = color.cpy();

        this.laidOutText = "";
        this.needsRebuild = true;

        // 首次layout
        this.dirty = true;
    }

    @Override
    public synchronized void draw(Batch batch) {
        rebuild();
        super.draw(batch);
    }

    public void setFontColor(Color color) {
        // Compares by value; a new color only flags a rebuild, since the layout size does not
        // depend on it.
        if (this.color.equals(color)) {
            return;
        }

        this.color.set(color);
        this.needsRebuild = true;
    }

    /**
     * 设置文本
     * 
     * @param text 文本内容
     */
    @Override
    public void setText(String text) {

        if (text == null) {
            text = "";
        }

        if (StringUtils.isEqual(this.text, text)) {
            return;
        }

        // 看看是不是transform
        char[] untransformedCharacters = text.toCharArray();

        // A new font is needed only when some character is missing from laidOutText. If
        // laidOutText holds a, b and c, then "cab" keeps the font and only relays out, while "abd"
        // flags a rebuild.
        boolean needsTransform = false;

        // 看看字符集是不是原字符集的子集
        for (char c : untransformedCharacters) {
            if (laidOutText.indexOf(c) == -1) {
                needsTransform = true;
                break;
            }
        }

        if (needsTransform) {
            this.needsRebuild = true;
        }

        this.text = text;
        this.dirty = true;
    }

    @Override
    public synchronized Rectangle getGlyphBounds(int i) {
        rebuild();
        return super.getGlyphBounds(i);
    }

    @Override
    public synchronized float getHeight() {
        rebuild();
        return super.getHeight();
    }

    @Override
    public synchronized float getWidth() {
        rebuild();
        return super.getWidth();
    }

    public void setFontSizeValue(int fontSize) {
        if (this.fontSizeValue == fontSize) {
            return;
        }

        this.fontSizeValue = fontSize;
        // Size changes both the font and its layout, so both flags are set.
        this.dirty = true;
        this.needsRebuild = true;
    }

    @Override
    public synchronized int getZIndex() {
        return fontSizeValue;
    }

    @Override
    public synchronized void setLineWidth(float max) {
        rebuild();
        updateLayout();

        if ((layout.width * getScaleX()) > max) {
            // Width 300, getScaleX() 1, max 150 and size 40 give 20. The int cast rounds down.
            setFontSizeValue((int) ((max / layout.width) / getScaleX() * fontSizeValue));
        }
    }

    public synchronized BitmapFontFactory getFontHandle() {
        return this.fontProvider.getFactory();
    }

    public Color getFontColor() {
        return color;
    }

    public synchronized void rebuild() {
        if (fontProvider == null) {
            ExceptionHandler.reportError(new AppRuntimeException("Font is null"));
            return;
        }

        // A font whose texture is gone (lost with the GL context) is built again.
        if (font != null && !fontProvider.getFactory().isFontValid(font)) {
            this.needsRebuild = true;
        }

        if (needsRebuild) {
            // Returning without clearing needsRebuild keeps the old font for now and lets the next
            // main-thread call build the new one.
            if (!GameContext.taskPlugin.isMainThread()) {
                ExceptionHandler.reportError(new AppRuntimeException("Bitmap font cannot be updated on non-GL thread"));
                return;
            }

            if (GameConfig.PROFILE) {
                FrameProfiler.report();
            }

            // laidOutText is updated together with the font, so later setText calls compare
            // against the characters of the font being built.
            this.laidOutText = fontProvider.sortedCharacters(text);
            this.font = fontProvider.getOrGenerate(laidOutText, fontSizeValue, color);

            this.needsRebuild = false;
        }
    }
}
