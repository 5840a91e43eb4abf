/*
 * Works as an Android touch listener for a back view: it dims the view to half opacity on press
 * and restores it on release or cancel. It runs the action only on release.
 */
package com.obmebex.lib.payment.qrcode;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the back button while pressed and runs the action when the touch is released.
 */
public class BackTouchListener implements View.OnTouchListener {

    private final View view;
    private final Runnable action;

    public BackTouchListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking the action keeps the switch working for multi-pointer events.
        switch (event.getActionMasked()) {
            // Returning true on the down event is what makes Android deliver the later up and
            // cancel events to this listener.
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                return true;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                action.run();
                return true;
            // A cancelled gesture only restores full opacity; the action does not run.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                return true;
            default:
                return false;
        }
    }
}
