/*
 * Runs the cannon finish game as a chain of stages: opening voices, the shooting stage, a result
 * voice and a ribbon celebration, each moving on through nextStage or finish. onBeforeInit must
 * run first, because it caches the cannon, seeds the cannon's aim data and builds the bullet and
 * question pools that ShootSequence reads. ShootSequence picks the asked character, spawns the
 * stars that shuttle across the screen, hooks the cannon's touch listeners and starts the time bar
 * whose completion ends play. handleCorrectHit counts score, which later picks the result voice.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

/**
 * Cannon game: the cannon hangs at the top with a character on it; the child presses it, swings it
 * left or right and lets go to fire three bullets down at the star balloons. A star showing the
 * cannon's character scores; any other star is a miss. Play ends when the time bar runs out.
 */
public class Book16FinishWorld extends BaseFinishWorld<Book16FinishGame, Book16FinishAsset> {

    /**
     * Each character is also the suffix of its question_ and word_ texture regions and the name of
     * its voice, so adding one needs all three assets.
     */
    static final String[] WORDS = {"个", "亮", "只", "多", "山", "星", "看"};
    /** Seconds of play on the time bar. */
    private static final float PLAY_TIME = 60f;
    /**
     * With slots 0 to 4, the stars fly on rows y = 120, 210, 300, 390 and 480.
     */
    private static final int STAR_COUNT = 5;
    /**
     * Pixels per second; a crossing lasts its distance divided by this.
     */
    private static final float STAR_SPEED = 120f;
    /**
     * getAimAngle clamps the cannon's rotation to the range -60 to 60 degrees.
     */
    private static final float MAX_AIM = 60f;
    /** Degrees of swing per pixel dragged sideways. */
    private static final float AIM_PER_PX = 0.25f;

    SpineAnimationEntity cannon;
    final EntityList<SpineAnimationEntity> targets = new EntityList<>();
    /**
     * The character shown on the cannon, set by nextQuestion; a star whose VALUE equals it scores.
     */
    String expectedValue;
    CyclicList<TextureRegion> bulletSupplier;
    private CyclicList<String> questionPool;
    int score;

    public Book16FinishWorld(Book16FinishAsset asset) {
        super(asset);
    }

    /** Keeps the target's hit circle on its centre. */
    static void updateTargetCircle(Circle circle, SpineAnimationEntity target) {
        // The hit circle has a fixed 50-pixel radius around the star's centre, not its corner
        // position.
        circle.set(target.getCenterX(), target.getCenterY(), 50f);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        cannon = (SpineAnimationEntity) getEntity("cannon");
        cannon.setZOrder(2);
        // Seeds the aim data with a zero vector and 0f, so the casts in getAimAngle and the drag
        // handler find values even before the first press.
        cannon.putData("START_POSITION", new Vector2());
        cannon.putData("END_POSITION", new Vector2());
        cannon.putData("INIT_ROTATION", 0f);
        cannon.putData("BULLETS", new EntityList<SpriteEntity>());
        // The three bullet textures, kept in a CyclicList.
        bulletSupplier = new CyclicList<>(new TextureRegion[]{asset.getTextureRegion("bullet_1"),
                asset.getTextureRegion("bullet_2"), asset.getTextureRegion("bullet_3")});
        // Shuffles a copy, so WORDS keeps its declared order for RandomUtil.pick.
        questionPool = new CyclicList<>(RandomUtil.shuffle(WORDS.clone()));
        getEntity("count_down").setVisible(false);
        // The ribbon stays hidden until RibbonStage shows it.
        getEntity("ribbon").setVisible(false);
        getEntity("rank").setVisible(false);
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        playMusic("bgm");
        // Stages run in this order: opening, play, result, ribbon.
        setStages(new OpeningStage(), new ShootSequence(), new ResultStage(), new RibbonStage());
    }

    private class OpeningStage extends JadeStage {
        @Override
        public void enter() {
            playSound("come_up_5");
            cannon.getSpineByName("in").onComplete(() -> playSound("fall_to_1"));
            // The stage advances once both voices have played; the cannon's "in" animation only
            // adds a sound when it ends.
            playAll(new String[]{"v_opening", "v_1"}).onComplete(() -> nextStage());
        }
    }

    /**
     * The playing stage: the press and release of the cannon go to BulletCallback, the swing in
     * between turns the cannon here.
     */
    class ShootSequence extends JadeStage {
        final Book16FinishWorld world = Book16FinishWorld.this;
        final Book16FinishWorld parent = Book16FinishWorld.this;

        @Override
        public void enter() {
            // nextQuestion must run before the stars spawn, so slot 0 can take expectedValue. On
            // this first call targets is still empty, so no star is given the character.
            nextQuestion();
            for (int i = 0; i < STAR_COUNT; i++) {
                spawnStar(i);
            }
            cannon.addTouchListener(new BulletCallback(this));
            // The drag handler stores the finger point as END_POSITION and turns the cannon at
            // once; the press and release go to BulletCallback.
            cannon.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDrag(SpineAnimationEntity entity, float x, float y) {
                    ((Vector2) cannon.getData("END_POSITION")).set(x, y);
                    cannon.setRotation(getAimAngle());
                }
            });
            SpineAnimationEntity progress = (SpineAnimationEntity) getEntity("progress");
            // The bar fills to 1 over PLAY_TIME seconds, and the callback fires only on COMPLETE.
            // It then drops the cannon's listeners, disables every star and calls finish().
            progress.tweenProgress(1f, PLAY_TIME).setCallback((tweenEvent, tweenSource) -> {
                playSound("reach_progress");
                cannon.clearTouchListeners();
                for (SpineAnimationEntity t : targets) {
                    t.setEnabled(false);
                }
                finish();
            }).setCallbackTriggers(TweenCallback.COMPLETE);
        }

        /** Swing from the press point, added to the rotation the cannon had at the press. */
        float getAimAngle() {
            Vector2 start = (Vector2) cannon.getData("START_POSITION");
            Vector2 end = (Vector2) cannon.getData("END_POSITION");
            float init = (Float) cannon.getData("INIT_ROTATION");
            // Example: INIT_ROTATION 10, press at x 100, drag to x 300 gives 10 + 200 * 0.25 = 60
            // degrees; a drag to x 400 gives 85, which is clamped to 60.
            return MathUtils.clamp(init + (end.x - start.x) * AIM_PER_PX, -MAX_AIM, MAX_AIM);
        }

        private void nextQuestion() {
            // The pool was shuffled in onBeforeInit, and next() takes the following character from
            // it.
            expectedValue = questionPool.next();
            cannon.setAttachmentTexture("question", asset.getTextureRegion("question_" + expectedValue), true);
            playSound("correct_location_1");
            // one star always carries the asked character
            if (targets.find(t -> t.isEnabled() && expectedValue.equals(t.getData(ViewState.VALUE))) == null) {
                SpineAnimationEntity star = targets.find(t -> t.isEnabled());
                if (star != null) {
                    setStarWord(star, expectedValue);
                }
            }
        }

        private void setStarWord(SpineAnimationEntity star, String word) {
            // Keeps the VALUE data, which decides scoring, in step with the word the star shows.
            star.putData(ViewState.VALUE, word);
            star.setAttachmentTexture("word", asset.getTextureRegion("word_" + word), true);
        }

        private void spawnStar(int slot) {
            SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
            // Even slots start off the left edge at x -100 and odd slots off the right edge; each
            // star then heads for the opposite side.
            boolean fromLeft = slot % 2 == 0;
            float y = 120 + slot * 90;
            star.setPosition(fromLeft ? -100 : getViewWidthPx() + 100, y);
            star.setShapeSupplier(new BulletCircleSupplier(new Circle(), star));
            // Slot 0 always carries the asked character; the other slots take random ones, which
            // may also match it.
            setStarWord(star, slot == 0 ? expectedValue : RandomUtil.pick(WORDS));
            star.getSpineByName("idle").loop();
            addEntity(star);
            targets.add(star);
            moveEntity(star, fromLeft ? getViewWidthPx() + 100 : -100, y, STAR_SPEED, true);
        }

        /**
         * Floats the star to (x, y) at speed px/s; with loop set it then comes back the other way,
         * carrying a fresh character.
         */
        void moveEntity(SpineAnimationEntity entity, float x, float y, float speed, boolean loop) {
            // Example: on a 1280-pixel view a star going from -100 to 1380 travels 1480 px, which
            // takes 1480 / 120, about 12.3 s.
            float duration = Vector2.dst(entity.getX(), entity.getY(), x, y) / speed;
            // The start x is read before the tween moves the star, so the return trip heads back
            // to the side it came from.
            float backX = entity.getX();
            Tween.to(entity, EntityAccessor.POSITION, duration).target(x, y).ease(Linear.INOUT).setCallback((tweenEvent, tweenSource) -> {
                // Only a star still in targets is re-armed. It gets the asked character when
                // randomInt(0, 2) returns 0, otherwise a random one, and is enabled before the
                // return trip.
                if (loop && targets.contains(entity)) {
                    setStarWord(entity, RandomUtil.randomInt(0, 2) == 0 ? expectedValue : RandomUtil.pick(WORDS));
                    entity.setEnabled(true);
                    new DelayedShotRunnable(this, entity, backX, y, speed, true).run();
                }
            }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
        }

        void handleCorrectHit(SpineAnimationEntity target, SpriteEntity bullet) {
            bullet.setEnabled(false);
            removeEntity(bullet);
            // The star is disabled before nextQuestion, so the star just hit, still showing the
            // old character, is not picked to carry the new one.
            target.setEnabled(false);
            score++;
            playSound("star_5");
            playVoice(expectedValue);
            nextQuestion();
            // After "right" the star gets a random character and is enabled again, while its
            // movement goes on unchanged.
            target.getSpineByName("right").onComplete(() -> {
                // the star comes back on its path with another character
                setStarWord(target, RandomUtil.pick(WORDS));
                target.setEnabled(true);
                target.getSpineByName("idle").loop();
            });
        }

        /**
         * A miss only removes the bullet; the star stays enabled and keeps its character.
         */
        void handleWrongHit(SpineAnimationEntity target, SpriteEntity bullet) {
            bullet.setEnabled(false);
            removeEntity(bullet);
            playSound("bubble_6");
            target.getSpineByName("wrong").onComplete(() -> target.getSpineByName("idle").loop());
        }
    }

    private class ResultStage extends JadeStage {
        @Override
        public void enter() {
            // Any hit at all picks the success voice.
            playVoice(score > 0 ? "v_finish" : "v_finish_fail").onComplete(() -> nextStage());
        }
    }

    private class RibbonStage extends JadeStage {
        @Override
        public void enter() {
            // A full-view rectangle drawn on top of everything starts fully transparent and fades
            // to alpha 0.6 over 0.75 s, dimming the scene behind the ribbon.
            RectangleEntity cover = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            cover.setZOrder(Integer.MAX_VALUE);
            cover.setAlpha(0);
            addEntity(cover);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            ribbon.setVisible(true);
            Tween.to(cover, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            // The last stage ends when the ribbon's "effect" animation finishes.
            ribbon.getSpineByName("effect").onComplete(() -> nextStage());
        }
    }
}
