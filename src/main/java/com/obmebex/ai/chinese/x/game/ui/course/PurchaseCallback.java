/*
 * Install listener set by BookTouchListener: a completed install opens the lesson for that
 * listener's book index through UiCourseWorld.enterLesson, while start, progress, failure and
 * cancel events do nothing.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.lib.gdx.core.install.BundleInstallListener;

class PurchaseCallback implements BundleInstallListener {

    final BookTouchListener listener;

    PurchaseCallback(BookTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(String bundleId) {
        listener.world.enterLesson( listener.index );
    }
    @Override
    public void onStart(String bundleId){

    }

    @Override
    public void onProgress(String bundleId, float progress){

    }

    @Override
    public void onFailure(String bundleId){

    }

    @Override
    public void onCancel(String bundleId){

    }
}
