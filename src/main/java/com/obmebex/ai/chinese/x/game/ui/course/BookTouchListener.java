/*
 * Tap handler for an open book: it plays a tap sound, sets the world's purchase manager to report
 * installs to a PurchaseCallback for this book, then opens the book's PurchaseTask, so a finished
 * install enters the lesson at index.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lib.gdx.core.purchase.PurchaseTask;

import touch.tap.TapHandler;

class BookTouchListener extends TapHandler<SpineAnimationEntity> {

    final UiCourseWorld world;
    final int index;
    final PurchaseTask purchase;

    BookTouchListener(UiCourseWorld world, int index, final PurchaseTask purchase) {
        this.world = world;
        this.index = index;
        this.purchase = purchase;
    }

    @Override
    public void onTap(SpineAnimationEntity entity) {
        world.playSound("touch_down_13");

        world.purchaseHelper.setInstallListener(new PurchaseCallback(this));
        purchase.open();
    }
}
