package com.obmebex.lib.gdx.core.ui.dialog.payment;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 购买对话框: the first argument is the layout ("one", "two" or "full"); the course and its
 * product ids are set with setProducts before show.
 */
public class UiDialogPaymentGame extends DialogGame<UiDialogPaymentWorld, UiDialogPaymentAsset> {

    private static UiDialogPaymentGame instance;

    private String courseName;
    private String[] products;

    public static UiDialogPaymentGame getInstance() {
        if (instance == null) {
            instance = new UiDialogPaymentGame();
        }
        return instance;
    }

    public void setProducts(String courseName, String... products) {
        this.courseName = courseName;
        this.products = products;
    }

    public String getCourseName() {
        return courseName;
    }

    public String[] getProducts() {
        return products;
    }

    /** Closes the dialog; DialogGame.finish removes the popup and tells the dismiss listener. */
    public void finishDialog() {
        finish();
    }

    @Override
    public String getName() {
        return "ui.dialog.payment";
    }

    @Override
    public String getPackageName() {
        return "core";
    }
}
