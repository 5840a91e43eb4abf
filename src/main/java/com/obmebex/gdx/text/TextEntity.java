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

	/**
	 * 默认字体颜色
	 */
	public static int DEFAULT_COLOR = 0x000000FF;

	/**
	 * 默认字体大小
	 */
	public static int DEFAULT_SIZE = 32;

	private LabelActor textDrawable;

	private RectangleEntity debugBound;

	public TextEntity() {
	}

	public TextEntity(RichText text) {
		this(new RichTextWidget(text));
	}

	public TextEntity(String text, com.badlogic.gdx.graphics.g2d.BitmapFont atlasRegion) {
		this(new BitmapTextWidget(text, atlasRegion));
	}

	public TextEntity(com.badlogic.gdx.graphics.g2d.BitmapFont atlasRegion) {
		this(new BitmapTextWidget(atlasRegion));
	}

	public TextEntity(String text, int fontSize, com.badlogic.gdx.graphics.Color textColor, BitmapFontCache bitmapFontCache) {
		this(new DynamicTextWidget(text, fontSize, textColor, bitmapFontCache));
	}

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
	public float getDisplayWidth() {
		return textDrawable.getDisplayWidth();
	}

	@Override
	public void update(float delta) {
	}

	@Override
	public void draw(Batch spriteBatch) {
		if (textDrawable != null) {
			textDrawable.draw(spriteBatch);
		}

		if (DisplayConfig.fullScreen && LogConfig.showBounds) {
			if (debugBound == null) {
				debugBound = new RectangleEntity();
				debugBound.setShapeType(ShapeRenderer.ShapeType.Line);
			}

			debugBound.getShape().set(getBounds());
			debugBound.draw(spriteBatch);
		}
	}

	@Override
	public void setOriginX(float x) {
		super.setOriginX(x);
		textDrawable.setOriginX(x);
	}

	@Override
	public void setOriginY(float y) {
		super.setOriginY(y);
		textDrawable.setOriginY(y);
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		textDrawable.setScale(scale);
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

	public void setAlpha(float alpha) {
		textDrawable.setAlpha(alpha);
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
	public float getScale() {
		return textDrawable.getScale();
	}

	@Override
	public void setWidth2(float width) {
		super.setWidth2(width);
		textDrawable.setWidth2(width);
	}

	public int getFontSize() {
		return textDrawable.getFontSize();
	}

	public float getAlpha() {
		return textDrawable.getAlpha();
	}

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

	public void setFontSize(float fontSize) {
		textDrawable.setFontSize(fontSize);
		layoutDirty = true;
	}

	public void setLineWidth(float w) {
		textDrawable.setLineWidth(w);
	}

	public void setText(String value) {
		if (StringUtils.equals(textDrawable.getText(), value))
			return;

		textDrawable.setText(value);
		layoutDirty = true;
	}

	public String getText() {
		return textDrawable.getText();
	}

	public void setColor(com.badlogic.gdx.graphics.Color color) {
		if (textDrawable instanceof DynamicTextWidget) {
			DynamicTextWidget dynamicTextWidget = (DynamicTextWidget) textDrawable;

			// 不设置相同的颜色
			if (dynamicTextWidget.getFontColor().equals(color)) {
				return;
			}

			dynamicTextWidget.setColor2(color);
		}
		else {
			// 不设置相同的颜色
			if (textDrawable.getColor().equals(color)) {
				return;
			}

			textDrawable.setColor(color);
		}
	}

	public void setOpacity(float opacity) {
		textDrawable.setOpacity(opacity);
		layoutDirty = true;
	}

	public void setBounds(float x, float y, float width, float height) {
		textDrawable.setBounds(x, y, width, height);
		layoutDirty = true;
	}

	@Override
	public Vector2 getDisplayPosition() {
		return textDrawable.getDisplayPosition();
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		textDrawable.setPosition(x, y);
	}
	
	@Override
	public void setHeight2(float h) {
		super.setHeight2(h);
		textDrawable.setHeight2(h);
	}
	
	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		textDrawable.setRotation(degrees);
	}
	
	@Override
	public float getDisplayHeight() {
		return textDrawable.getDisplayHeight();
	}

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
