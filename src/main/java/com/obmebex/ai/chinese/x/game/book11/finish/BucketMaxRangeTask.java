/*
 * Changes the tapped bucket's frames to a range that ends one step past its "bucket_<colour>4"
 * animation index; it runs while the brush picks up the colour.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.animation.AnimationFrame;

import engine.framework.util.text.format.StringFormatter;

class BucketMaxRangeTask implements Runnable {

    final BucketTouchListener listener;

    BucketMaxRangeTask(BucketTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // For colour "red" this looks up the index of "bucket_red4".
        int idleFrameIndex = listener.bucket.getAnimationIndex(StringFormatter.format(
                "bucket_%s4", new String[]{listener.color}));

        // The index is raised by one, so the second frame sits one step past the looked-up
        // animation.
        idleFrameIndex++;
        listener.bucket.setFrames(new AnimationFrame[]{new AnimationFrame(0, 0, idleFrameIndex),
                new AnimationFrame(10, idleFrameIndex)});
    }
}
