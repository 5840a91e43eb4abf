/*
 * Changes the tapped bucket's frames to a range that ends at its "bucket_<colour>4" animation
 * index, with both frames at time 0; it runs after the brush has picked up the colour.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.animation.AnimationFrame;

import engine.framework.util.text.format.StringFormatter;

class BucketMinRangeTask implements Runnable {

    final BucketTouchListener listener;

    BucketMinRangeTask(BucketTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int idleFrameIndex = listener.bucket.getAnimationIndex(StringFormatter.format(
                "bucket_%s4", new String[]{listener.color}));
        // Unlike `BucketMaxRangeTask`, the index is not raised here, and both frames use 0 as
        // their first value.
        listener.bucket.setFrames(new AnimationFrame[]{new AnimationFrame(0, 0, idleFrameIndex),
                new AnimationFrame(0, idleFrameIndex)});
    }
}
