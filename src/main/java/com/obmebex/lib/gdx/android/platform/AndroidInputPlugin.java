/*
 * Adapts the app's text input listener to libGDX's, showing the dialog with the given title and
 * starting text and an empty hint.
 */
package com.obmebex.lib.gdx.android.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import app.download2.InputPlugin;
import lib.input.text.dialog.event.TextInputListener;

/** The system's text input dialog, through libGDX's input. */
public class AndroidInputPlugin implements InputPlugin {
    @Override
    public void show(String title, String text, final TextInputListener listener) {
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String entered) {
                // The entered text is passed on unchanged.
                listener.input(entered);
            }

            @Override
            public void canceled() {
                // libGDX's canceled becomes the listener's cancel.
                listener.cancel();
            }
        }, title, text, "");
    }
}
