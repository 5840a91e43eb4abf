package app.download2;

import lib.input.text.dialog.event.TextInputListener;

/** The system's text input dialog. */
public interface InputPlugin {
	void show(String title, String text, TextInputListener listener);
}
