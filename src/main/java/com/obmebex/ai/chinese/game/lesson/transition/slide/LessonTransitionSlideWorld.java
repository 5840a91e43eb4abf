/*
 * Slides the old scene out to the left while the new one enters from the right, over one second.
 * exitTransition stores both games, builds the clipping and translation steps, and starts a tween.
 * The tween drives progress from 1 to 0. While progress is non-null, draw renders both worlds
 * offset by it. When the tween finishes, the callback clears all that state, which stops the extra
 * drawing, and then runs onDone. enterTransition does no animation.
 */
package com.obmebex.ai.chinese.game.lesson.transition.slide;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tween.target.FloatObject;

import app.render.step.ScissorStep;
import app.render.step.TransformStep;
import app.tween.accessors.ProgressAccessor;

public class LessonTransitionSlideWorld extends JadeWorld<LessonTransitionSlideGame, LessonTransitionSlideAsset> {

    /**
     * These fields are non-null only while a slide runs, and draw uses progress being non-null as
     * its signal.
     */
    private boolean transitioning;

    private JadeGame fromGame;
    private JadeGame toGame;

    // 图片滑动
    private FloatObject progress;
    private TransformStep transform;
    private Rectangle bounds;
    private ScissorStep oldScissor;
    private ScissorStep newScissor;

    public LessonTransitionSlideWorld(LessonTransitionSlideAsset data) {
        super(data);
    }

    public boolean isTransitioning() {
        return transitioning;
    }

    public void exitTransition(final JadeGame fromGame, final JadeGame toGame,
                               final Runnable onDone) {

        // Only scene worlds are slid. For any other pair, the method returns without starting a
        // tween, without setting the flag and without calling onDone.
        if (!(fromGame.getWorld() instanceof BaseSceneWorld) || !(toGame.getWorld() instanceof BaseSceneWorld)) {
            return;
        }

        transitioning = true;

        this.fromGame = fromGame;
        this.toGame = toGame;

        // The single bounds rectangle is shared by both scissor steps, so draw can reset it before
        // each world to move the clip region with the translation.
        progress = new FloatObject(1);
        transform = new TransformStep(new Matrix4());
        bounds = new Rectangle();
        oldScissor = new ScissorStep(fromGame.getWorld().getViewport(), bounds);
        newScissor = new ScissorStep(toGame.getWorld().getViewport(), bounds);
        
        // Quadratic in-out easing over 1 second, run on this world's tween manager, so it advances
        // only while that manager is updated.
        Tween.to(progress, ProgressAccessor.PROGRESS,
                1f).target(0f).ease(aurelienribon.tweenengine.equations.Quad.INOUT).setCallback((int type, BaseTween<?> source) -> {

            // Clearing progress turns off the slide drawing in draw. The other references are
            // released together with it.
            progress = null;
            transform = null;
            bounds = null;
            oldScissor = null;
            newScissor = null;
            
            transitioning = false;

            if (onDone != null) {
                onDone.run();
            }
        }).start(getTweenManager());
    }

    /**
     * The slide happens entirely on exit, so entering completes immediately.
     */
    public void enterTransition(JadeGame fromGame, final JadeGame toGame, final Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        // With width W, the old world is drawn at x = (progress − 1)·W and the new one at x =
        // progress·W. At progress 1 the old world is at 0 and the new one at W, just off-screen.
        // At 0.5 with W = 1500, they are at −750 and 750. At 0 the new world is at 0.
        if (progress != null) {
            float deltaX = (progress.value - 1) * getWidth();
            // Each world is drawn with its own camera, and the scissor rectangle is set to that
            // world's size at the same offset, so each one is clipped to its own moved area.
            batch.setProjectionMatrix(fromGame.getWorld().getViewport().getCamera().combined);
            bounds.set(deltaX, 0, fromGame.getWorld().getWidth(), fromGame.getWorld().getHeight());
            oldScissor.before(batch, null);
            transform.getTransform().setToTranslation(deltaX, 0, 0);
            transform.before(batch, null);
            fromGame.getWorld().draw(batch);
            transform.after(batch, null);
            oldScissor.after(batch, null);

            deltaX = progress.value * getWidth(); 
            batch.setProjectionMatrix(toGame.getWorld().getViewport().getCamera().combined);
            bounds.set(deltaX, 0, toGame.getWorld().getWidth(), toGame.getWorld().getHeight());
            newScissor.before(batch, null);
            transform.getTransform().setToTranslation(deltaX, 0, 0);
            transform.before(batch, null);
            toGame.getWorld().draw(batch);
            transform.after(batch, null);
            newScissor.after(batch, null);
        }
    }	
}
