package com.obmebex.gdx.ime;

import app.input.key.KeyListener;

/**
 * Holds the text input that has the keyboard, if any; it sees key events before the world.
 */
public class ImeManager {

    private static final ImeManager instance = new ImeManager();

    private KeyListener activeInput;

    public static ImeManager getInstance() {
        return instance;
    }

    public KeyListener getActiveInput() {
        return activeInput;
    }

    public void setActiveInput(KeyListener input) {
        this.activeInput = input;
    }
}
