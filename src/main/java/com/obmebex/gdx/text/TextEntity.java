/*
 * Entity that hands text display to a LabelActor chosen by the constructor: rich text, a fixed
 * BitmapFont, or a DynamicTextWidget that gets its fonts from a BitmapFontCache. Position, size
 * and scale getters read the label, while setters update the Entity state and then the label so
 * both agree. Setters that change text, font size, line count, wrap width or padding set
 * layoutDirty; setColor does not. draw and toString allow a null label, as the no-argument
 * constructor leaves it, but the other methods do not.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.StringUtils;
import app.widget.LabelActor;
import app.text.label.BitmapTextWidget;
import app.text.label.DynamicTextWidget;
import app.text.label.RichTextWidget;

public class TextEntity extends Entity {

    /** An entity that goes with this text, such as its strike-through line; null when none. */
    private Entity attachedEntity;

    public Entity getAttached() {
        return attachedEntity;
    }

    public void setAttached(Entity entity) {
        this.attachedEntity = entity;
    }

	/**
	 * 默认字体颜色
	 */
	public static int DEFAULT_COLOR = 0x000000FF;

	/**
	 * 默认字体大小
	 */
	public static int DEFAULT_SIZE = 32;

	/**
	 * Does the actual drawing and holds the size, position, scale, text and color that the getters
	 * read back.
	 */
	private LabelActor textDrawable;

	/**
	 * Created on the first draw that shows debug bounds, then reused.
	 */
	private RectangleEntity debugBound;

	public TextEntity() {
	}

	public TextEntity(RichTextFont text) {
		this(new RichTextWidget(text));
	}

	public TextEntity(String text, com.badlogic.gdx.graphics.g2d.BitmapFont font) {
		this(new BitmapTextWidget(text, font));
	}

	public TextEntity(com.badlogic.gdx.graphics.g2d.BitmapFont font) {
		this(new BitmapTextWidget(font));
	}

	public TextEntity(String text, int fontSize, com.badlogic.gdx.graphics.Color textColor, BitmapFontCache bitmapFontCache) {
		this(new DynamicTextWidget(text, fontSize, textColor, bitmapFontCache));
	}

	/**
	 * Every other constructor but the no-argument one ends here with its widget.
	 */
	public TextEntity(LabelActor textDrawable) {
		this.textDrawable = textDrawable;
	}

	public com.badlogic.gdx.graphics.Color getTextColor() {
		return textDrawable.getColor();
	}

	public LabelActor getTextDrawable() {
		return textDrawable;
	}

	@Override
	public float getScaleX() {
		return textDrawable.getScaleX();
	}

	@Override
	public void update(float delta) {
	}

	@Override
	public void draw(Batch spriteBatch) {
		if (textDrawable != null) {
			textDrawable.draw(spriteBatch);
		}

		// The bounds outline is drawn only in full-screen mode with bound display enabled, and its
		// rectangle is refreshed from getBounds on every frame.
		if (DisplayConfig.fullScreen && LogConfig.showBounds) {
			if (debugBound == null) {
				debugBound = new RectangleEntity();
				// The Line type draws an outline rather than a filled box.
				debugBound.setShapeType(ShapeRenderer.ShapeType.Line);
			}

			debugBound.getShape().set(getBounds());
			debugBound.draw(spriteBatch);
		}
	}

	@Override
	public void setOriginXKeepY(float x) {
		super.setOriginXKeepY(x);
		textDrawable.setOriginX(x);
	}

	@Override
	public void setOriginYKeepX(float y) {
		super.setOriginYKeepX(y);
		textDrawable.setOriginY(y);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		textDrawable.setScale(scaleX, scaleY);
	}

	@Override
	public void setHeight(float h) {
		super.setHeight(h);
		textDrawable.setHeight(h);
	}

	@Override
	public void setWidth(float w) {
		super.setWidth(w);
		textDrawable.setWidth(w);
	}

	// The label's setAlpha/getAlpha, setOpacity and setBounds set its wrap width and its padding.
	public void setMaxWidth(float maxWidth) {
		textDrawable.setAlpha(maxWidth);
		layoutDirty = true;
	}

	@Override
	public float getHeight() {
		return textDrawable.getHeight();
	}

	@Override
	public float getRotation() {
		return textDrawable.getRotation();
	}

	/**
	 * Width and height come from the label rather than from the values passed to setWidth and
	 * setHeight, so the label's own value wins.
	 */
	@Override
	public float getWidth() {
		return textDrawable.getWidth();
	}

	@Override
	public float getX() {
		return textDrawable.getX();
	}

	@Override
	public float getY() {
		return textDrawable.getY();
	}

	@Override
	public void setScaleX(float width) {
		super.setScaleX(width);
		textDrawable.setScaleX(width);
	}

	public int getFontSize() {
		return textDrawable.getFontSize();
	}

	public float getMaxWidth() {
		return textDrawable.getAlpha();
	}

	/**
	 * Only a DynamicTextWidget can change size here; the same size returns without marking the
	 * layout dirty, and other labels report an error but are still marked. An int argument picks
	 * this synchronized overload, while a float picks the one below.
	 */
	public synchronized void setFontSize(int fontSize) {
		if (textDrawable instanceof DynamicTextWidget) {
			DynamicTextWidget dynamicTextWidget = (DynamicTextWidget) textDrawable;
			// 不设置相同的字体大小
			if (dynamicTextWidget.getFontSize() == fontSize) {
				return;
			}

			dynamicTextWidget.setFontSizeValue(fontSize);
		}
		else {
			ExceptionHandler.reportError(new AppRuntimeException("Unable to change text size of BitmapFontTextDrawable"));
		}

		layoutDirty = true;
	}

	/**
	 * Unlike the int overload, passes any size to any label type and always marks the layout
	 * dirty.
	 */
	public void setFontSize(float fontSize) {
		textDrawable.setFontSize(fontSize);
		layoutDirty = true;
	}

	public void setMaxLines(int lines) {
		textDrawable.setMaxLines(lines);
		layoutDirty = true;
	}

	public void setLineWidth(float w) {
		textDrawable.setLineWidth(w);
	}

	public void setText(String value) {
		// Unchanged text returns early, so the layout is not marked dirty.
		if (StringUtils.equals(textDrawable.getText(), value))
			return;

		textDrawable.setText(value);
		layoutDirty = true;
	}

	public String getText() {
		return textDrawable.getText();
	}

	/**
	 * Compares against the dynamic label's font color, or otherwise the label's own color, and
	 * skips the update when they are equal.
	 */
	public void setColor(com.badlogic.gdx.graphics.Color color) {
		if (textDrawable instanceof DynamicTextWidget) {
			DynamicTextWidget dynamicTextWidget = (DynamicTextWidget) textDrawable;

			// 不设置相同的颜色
			if (dynamicTextWidget.getFontColor().equals(color)) {
				return;
			}

			dynamicTextWidget.setFontColor(color);
		}
		else {
			// 不设置相同的颜色
			if (textDrawable.getColor().equals(color)) {
				return;
			}

			textDrawable.setColor(color);
		}
	}

	public void setPadding(float padding) {
		textDrawable.setOpacity(padding);
		layoutDirty = true;
	}

	public void setPadding(float top, float left, float bottom, float right) {
		textDrawable.setBounds(bottom, left, top, right);
		layoutDirty = true;
	}

	@Override
	public Vector2 getDisplayPosition() {
		return textDrawable.getDisplayPosition();
	}
	
	@Override
	public void setX(float x) {
		super.setX(x);
		textDrawable.setX(x);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		textDrawable.setY(y);
	}
	
	@Override
	public void setScaleY(float h) {
		super.setScaleY(h);
		textDrawable.setScaleY(h);
	}
	
	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		textDrawable.setRotation(degrees);
	}
	
	@Override
	public float getScaleY() {
		return textDrawable.getScaleY();
	}

	/**
	 * Gives "name->text", or just the text when the entity has no name, e.g. "title->Hello".
	 */
	@Override
	public String toString() {
		if (textDrawable != null) {
			String n = getName();
			String t = getText();
			return n == null ? t : (n + "->" + t);
		}
		return super.toString();
	}
}
