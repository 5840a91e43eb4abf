/*
 * Plays Spine animations and sounds to cover the switch between two games. exitTransition plays
 * the "out" animation and, when it completes, detaches both games. enterTransition plays the "in"
 * animation together with an optional effect. Both methods raise the shared transitioning flag and
 * clear it just before running onDone. When the needed animation entity is absent, onDone runs at
 * once. init must run before either transition so that the entities and sounds are resolved.
 */
package com.obmebex.ai.chinese.game.lesson.scene.transition;

import com.obmebex.gdx.animation.AnimationCompletionListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.util.RandomUtil;

public class LessonSceneTransitionWorld extends BaseTransitionWorld<LessonSceneTransitionGame, LessonSceneTransitionAsset> {

    private SpineAnimationEntity spineIn;
    private SpineAnimationEntity spineInEffect;
    private ManagedMusic soundIn;

    private SpineAnimationEntity spineOut;
    private ManagedMusic soundOut;

    /**
     * Reference size that the animations are authored for; fitAnimationToScreen only scales up
     * past it.
     */
    static final float DESIGN_WIDTH = 1500;
    static final float DESIGN_HEIGHT = 900;

    public boolean isTransitioning() {
        return transitioning;
    }

    /**
     * Set at the start of each transition and cleared in the completion path before onDone, so the
     * game's isTransitioning reflects an animation in flight.
     */
    private boolean transitioning;


    public LessonSceneTransitionWorld(LessonSceneTransitionAsset data) {
        super(data);
    }

    @Override
    public void init() {
        super.init();

        spineIn = (SpineAnimationEntity) getEntity("spine_in");
        if (spineIn != null) {
            fitAnimationToScreen(spineIn);
            if (asset.getValue("spine_in_speed") != null){
                spineIn.advance(Float.parseFloat(asset.getValue("spine_in_speed")));
            }
        }

        spineInEffect = (SpineAnimationEntity) getEntity("spine_in_effect");
        if (spineInEffect != null && asset.getValue("spine_in_effect_speed") != null){
            spineInEffect.advance(Float.parseFloat(asset.getValue("spine_in_effect_speed")));
        }
        soundIn = asset.getMusic("sound_in");

        spineOut = (SpineAnimationEntity) getEntity("spine_out");
        if (spineOut != null) {
            fitAnimationToScreen(spineOut);
            if (asset.getValue("spine_out_speed") != null){
                spineOut.advance(Float.parseFloat(asset.getValue("spine_out_speed")));
            }
            // The out animation starts in front; each transition then reassigns z-orders for
            // itself.
            spineOut.setZOrder(1);
        }

        soundOut = asset.getMusic("sound_out");
    }

    public void exitTransition(final JadeGame fromGame, final JadeGame toGame, final Runnable onDone) {
        // The destination game is attached so that it exists behind the covering animation. It is
        // detached again when the out animation completes.
        onAttachGame(toGame);
        transitioning = true;

        // Puts the out animation at z 0 and the in animations at z 1, the reverse of what
        // enterTransition sets.
        if (spineIn != null)
            spineIn.setZOrder(1);
        if (spineInEffect != null)
            spineInEffect.setZOrder(1);
        if (spineOut != null)
            spineOut.setZOrder(0);

        if (soundOut != null)
            soundOut.play();

        if (spineOut != null) {
            // The asset value is a comma-separated list of animation names, and one is picked at
            // random on each call. For example, "a,b" yields either a or b.
            String[] animations = asset.getValue("spine_out_animations").split(",");
            spineOut.resetSkeletonDrawable();
            spineOut.getTrackEntryByName(RandomUtil.pick(animations));
            // Both games are detached only after the animation finishes, and onDone runs last so
            // the caller sees the flag already cleared.
            spineOut.setCompletionListener(new AnimationCompletionListener() {
                @Override
                public void onComplete(AnimationEntity animation) {
                    spineOut.stop();

                    onDetachGame(fromGame);
                    onDetachGame(toGame);

                    transitioning = false;

                    if (onDone != null){
                        onDone.run();
                    }
                }
            });
            spineOut.play();
        }else{
            transitioning = false;

            if (onDone != null){
                onDone.run();
            }
        }
    }

    public void enterTransition(JadeGame fromGame, final JadeGame toGame, final Runnable onDone) {
        // Attaches the source game, the mirror of exitTransition attaching the destination.
        // Nothing here detaches it.
        onAttachGame(fromGame);

        transitioning = true;
        if (spineIn != null)
            spineIn.setZOrder(0);
        if (spineInEffect != null)
            spineInEffect.setZOrder(0);
        if (spineOut != null)
            spineOut.setZOrder(1);

        if (soundIn != null)
            soundIn.play();

        // Picks a random in animation from its comma-separated list, as exitTransition does. Only
        // this animation's completion ends the transition; the effect below does not affect the
        // flag or onDone.
        if (spineIn != null) {
            String[] animations = asset.getValue("spine_in_animations").split(",");
            spineIn.resetSkeletonDrawable();
            spineIn.getTrackEntryByName(RandomUtil.pick(animations));
            spineIn.setCompletionListener(new AnimationCompletionListener() {
                @Override
                public void onComplete(AnimationEntity animation) {
                    spineIn.stop();

                    transitioning = false;

                    if (onDone != null){
                        onDone.run();
                    }
                }
            });

            spineIn.play();
        }else{
            transitioning = false;

            if (onDone != null){
                onDone.run();
            }
        }

        // The effect plays "show", and on completion its listener switches it to "dismiss". When
        // spineIn is absent, onDone has already run before the effect starts.
        if (spineInEffect != null) {
            spineInEffect.getTrackEntryByName("show");
            spineInEffect.setCompletionListener(new AnimationCompletionListener() {
                @Override
                public void onComplete(AnimationEntity animation) {
                    spineInEffect.stop();
                    spineInEffect.getTrackEntryByName("dismiss");
                    spineInEffect.play();
                }
            });
            spineInEffect.play();
        }

    }


    /**
     * Scales each axis independently, and only when the world is larger than the design size. For
     * example, a 1920×1080 world gives scaleX 1920/1500 = 1.28 and scaleY 1080/900 = 1.2, while a
     * 1280-wide world leaves scaleX untouched.
     */
    public void fitAnimationToScreen(SpineAnimationEntity animation){
        if (getWidth() > DESIGN_WIDTH)
            animation.setScaleX(getWidth() / DESIGN_WIDTH);

        if (getHeight() > DESIGN_HEIGHT)
            animation.setScaleY( getHeight() / DESIGN_HEIGHT);
    }
}
