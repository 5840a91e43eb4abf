package com.obmebex.gdx.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.TextEntity;

import app.text.label.TextWidget;
import touch.TouchManager;

/**
 * A text the user types: a tap on it, or focus(), opens the system's text input with the on-screen keyboard
 * of its input type, and the text entered goes through setText (where subclasses filter it). A cursor
 * image, where set, is drawn after the character before the cursor position.
 */
public class TextFieldEntity extends TextEntity {

	/** Android's InputType classes that have a keyboard of their own. */
	private static final int TYPE_CLASS_NUMBER = 2;
	private static final int TYPE_CLASS_PHONE = 3;

	private static final float CURSOR_WIDTH = 2;

	private int maxLength;

	private int inputType;

	private TextureRegion cursor;

	private int cursorPosition;

	public TextFieldEntity(String text, int fontSize, Color color, BitmapFontCache font) {
		super(text, fontSize, color, font);
		addTouchHandler((Entity entity, int event, float worldX, float worldY, float screenX, float screenY) -> {
			if (event == TouchManager.TOUCH_UP) {
				focus();
			}
		});
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public void setCursor(TextureRegion cursor) {
		this.cursor = cursor;
	}

	public void setCursorPosition(int cursorPosition) {
		this.cursorPosition = cursorPosition;
	}

	public void focus() {
		Input.OnscreenKeyboardType keyboard = inputType == TYPE_CLASS_NUMBER ? Input.OnscreenKeyboardType.NumberPad
				: inputType == TYPE_CLASS_PHONE ? Input.OnscreenKeyboardType.PhonePad : Input.OnscreenKeyboardType.Default;
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				// On the render thread, as the text's layout is.
				Gdx.app.postRunnable(() -> {
					setText(text);
					cursorPosition = getText().length();
				});
			}

			@Override
			public void canceled() {
			}
		}, "", getText(), "", keyboard);
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
		if (cursor != null) {
			int position = Math.min(cursorPosition, getText().length());
			Rectangle glyph = position > 0 ? ((TextWidget) getTextDrawable()).getGlyphBounds(position - 1) : null;
			if (glyph != null) {
				batch.draw(cursor, glyph.x + glyph.width, glyph.y, CURSOR_WIDTH, glyph.height);
			} else {
				batch.draw(cursor, getX(), getY(), CURSOR_WIDTH, getFontSize());
			}
		}
	}
}
