/*
 * Runs the book 8 finish scene, where the player matches seven actors, one at a time, to eight
 * tappable character buttons. onBeforeInit builds the scene, the first actor and the buttons from
 * the scene's bounding-box slots, and markEntitiesReady then builds the stage list and starts
 * looping audio. Stages run in order: opening, choice and swim-out for the first actor, the same
 * round led by a NextActorStep for every other actor, then a finale. The stages share
 * currentActor, actorEntity and the growing actors list, so each round reads what the previous one
 * set.
 */
package com.obmebex.ai.chinese.x.game.book8.finish;

import com.badlogic.gdx.math.Polygon;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.PolygonEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book8FinishWorld extends BaseFinishWorld<Book8FinishGame, Book8FinishAsset> {

    /**
     * The first actor's round is added before the loop in setupStages, so the loop starts at 1 and
     * adds rounds only for the remaining names.
     */
    private static final int FIRST_INDEX = 1;
    private static final int STEP_INDEX = 1;

    /**
     * Each name forms an asset key as actor_ plus the name, and the number of names fixes the
     * number of rounds.
     */
    private static final String[] ACTOR_NAMES = {"爸", "妈", "花", "鸟", "牛", "羊", "鱼"};
    /**
     * Button values in slot order, so entry i belongs to slot bb_button_(i+1). 手 is not among the
     * actor names, so that button can never answer correctly.
     */
    private static final String[] BUTTON_VALUES = {"手", "鱼", "花", "鸟", "爸", "妈", "羊", "牛"};

    private SpineAnimationEntity sceneEntity;
    private EntityList<PolygonEntity> buttons;

    private SpineAnimationEntity actorEntity;
    /**
     * Every actor entity created so far. Its size tells ChoiceStep whether this is the first
     * round, and FinishStep shows all of them again.
     */
    private EntityList<SpineAnimationEntity> actors;
    /**
     * Source of actor names: the first next() call chooses the opening actor and each
     * NextActorStep takes the next one.
     */
    private CyclicList<String> randomizer;
    private String currentActor;

    public Book8FinishWorld(Book8FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // 随机顺序
        currentActor = (randomizer = new CyclicList<String>(Arrays.copyOf(ACTOR_NAMES, ACTOR_NAMES.length))).next();

        // 创建实体对象
        SpriteEntity bg = (SpriteEntity) getEntity("scene_bg");
        sceneEntity = (SpineAnimationEntity) getEntity("scene_fg");

        sceneEntity.setFrames(sceneEntity.createLayer("layer_actor", 1));
        sceneEntity.getTrackEntryByName("scene_prepare");
        sceneEntity.addAnimation(1, "shell_in");
        sceneEntity.getTrackEntryByName("idle_1");
        sceneEntity.getTrackEntryByName("idle_2");
        sceneEntity.getTrackEntryByName("idle_3");
        sceneEntity.getTrackEntryByName("idle_4");

        // 创建演员
        actorEntity = new SpineAnimationEntity(asset.getSpine("actor_" + currentActor));
        actorEntity.setOrigin(getViewHeightPx() / 2.0f, getViewWidthPx() / 2.0f);
        actorEntity.setZOrder(1);
        // The callback gives the actor the shell bone's world position and a rotation of the
        // bone's world rotation minus 95 times its world Y plus 40. For example, rotation 10 and Y
        // 0.2 give 10 - 19 + 40 = 31.
        actorEntity.followBone(sceneEntity.getBone("shell"), (source, target) -> {
            target.setPosition(source.getWorldX(), source.getWorldY());
            target.setRotation(source.getWorldRotationX() - source.getWorldY() * 95 + 40);
        });
        addEntity(actorEntity);

        actors = new EntityList<SpineAnimationEntity>();
        actors.add(actorEntity);

        // 创建按钮
        bg.followBone(sceneEntity.getBone("control"), (source, target) -> {
            target.setPosition(source.getWorldX(), source.getWorldY());
            target.setRotation(source.getWorldRotationX() - 225);
        });

        buttons = new EntityList<PolygonEntity>();
        // Builds one polygon button per slot bb_button_1 to bb_button_8. INDEX is the 1-based slot
        // number that picks the select_right_ and select_wrong_ animations, and VALUE is the
        // character the button stands for.
        for (int i = 0; i < 8; i++) {
            // The array is sized to the slot's vertex count and filled once here from the slot's
            // bone. The polygons keep these positions for the whole game.
            float[] vertices = new float[((BoundingBoxAttachment) sceneEntity.getSlot("bb_button_" + (i + 1)).getAttachment()).getVertices().length];
            ((BoundingBoxAttachment) sceneEntity.getSlot("bb_button_" + (i + 1)).getAttachment()).computeWorldVertices(sceneEntity.getSlot("bb_button_" + (i + 1)), vertices);

            PolygonEntity button = new PolygonEntity(new Polygon(vertices));
            button.putData(ViewState.INDEX, i + 1);
            button.putData(ViewState.VALUE, BUTTON_VALUES[i]);
            addEntity(button);
            buttons.add(button);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        setupStages();

        // 背景音
        playLoopMedia("bgm");
        playEffect("water").loop();
        playEffect("bubble").loop();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 流程
    ///////////////////////////////////////////////////////////////////////////

    private void setupStages() {
        // With seven names this yields 3 + 6 × 3 + 1 = 22 stages, one choice round per actor.
        List<JadeStage> steps = new ArrayList<JadeStage>();
        steps.add(new OpeningStep());
        steps.add(new ChoiceStep());
        steps.add(new SwimOutStep());
        for (int i = FIRST_INDEX; i < ACTOR_NAMES.length; i += STEP_INDEX) {
            steps.add(new NextActorStep());
            steps.add(new ChoiceStep());
            steps.add(new SwimOutStep());
        }
        steps.add(new FinishStep());
        setStages(steps.toArray(new JadeStage[0]));
    }

    ///////////////////////////////////////////////////////////////////////////
    // 步骤
    ///////////////////////////////////////////////////////////////////////////

    private class OpeningStep extends JadeStage {

        /**
         * Plays the scene's idle loops and brings the shell in on track 1, switching to a looping
         * shell_idle when shell_in ends. The stage advances only when the opening voice finishes.
         */
        @Override
        public void enter() {
            playEffect("bubble_6");
            runDelayed(() -> playEffect("narrow_1"), 10f / 3);
            playVoice("v_opening").onComplete(() -> nextStep());
            sceneEntity.getSpineByName("scene_prepare");
            sceneEntity.playAnimation("idle_1").setLoop(true);
            sceneEntity.playAnimation("idle_2").setLoop(true);
            sceneEntity.playAnimation("idle_3").setLoop(true);
            sceneEntity.playAnimation("idle_4").setLoop(true);
            sceneEntity.playOnTrack(1, "shell_in").onComplete(() -> sceneEntity.playOnTrack(1, "shell_idle").loop());
            actorEntity.getSpineByName("idle").loop();
        }
    }

    /**
     * Creates the next actor the same way onBeforeInit created the first and keeps it in actors
     * for the finale. The stage finishes once the shell has come back in.
     */
    private class NextActorStep extends JadeStage {

        @Override
        public void enter() {
            currentActor = randomizer.next();
            actorEntity = new SpineAnimationEntity(asset.getSpine("actor_" + currentActor));
            actorEntity.setOrigin(getViewHeightPx() / 2.0f, getViewWidthPx() / 2.0f);
            actorEntity.setZOrder(1);
            actorEntity.followBone(sceneEntity.getBone("shell"), (source, target) -> {
                target.setPosition(source.getWorldX(), source.getWorldY());
                target.setRotation(source.getWorldRotationX() - source.getWorldY() * 95 + 40);
            });
            addEntity(actorEntity);
            actorEntity.getSpineByName("idle").loop();
            actors.add(actorEntity);
            sceneEntity.playOnTrack(1, "shell_in").onComplete(() -> {
                sceneEntity.playOnTrack(1, "shell_idle").loop();
                finish();
            });
        }
    }

    private class ChoiceStep extends JadeStage {

        @Override
        public void enter() {
            // Only the first round plays the v_1 instruction, because actors holds a single entity
            // until the first NextActorStep runs.
            if (actors.size() == 1) {
                playVoice("v_1");
            }
            // Handlers from earlier rounds are cleared first, so they don't pile up on the buttons
            // that every round reuses.
            buttons.each(Entity::clearTouchListeners);
            buttons.each(Entity::addTouchListener, new BaseTouchHandler<PolygonEntity>() {
                @Override
                public void onDown(PolygonEntity entity, float x, float y) {
                    playEffect("stone");
                    // A tap is right only when the button's VALUE equals currentActor, for example
                    // the 花 button while the 花 actor is shown.
                    if (entity.getData(ViewState.VALUE).equals(currentActor)) {
                        onRight(entity);
                    } else {
                        onWrong(entity);
                    }
                }
            });
            buttons.each(Entity::setEnabled, true);
        }

        /**
         * Speaks the character and its praise voice, then locks the buttons by removing their
         * handlers. After select_right_N for the tapped slot completes, the actor plays right, is
         * hidden and the stage ends.
         */
        private void onRight(PolygonEntity entity) {
            switch ((String) entity.getData(ViewState.VALUE)) {
                case "鱼":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_fish");
                    break;
                case "花":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_flower");
                    break;
                case "鸟":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_bird");
                    break;
                case "爸":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_father");
                    break;
                case "妈":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_mother");
                    break;
                case "羊":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_sheep");
                    break;
                case "牛":
                    playAll((String) entity.getData(ViewState.VALUE), "v_right_cow");
                    break;
            }
            buttons.each(Entity::clearTouchListeners);
            playEffect("star_3");
            SpineAnimationEntity.onComplete(sceneEntity.playAnimation("select_right_" + entity.getData(ViewState.INDEX)), () -> {
                // The swim effect starts 0.8f / 3, about 0.27, after the select animation ends.
                runDelayed(() -> playEffect("swim"), 0.8f / 3);
                actorEntity.getSpineByName("right").onComplete(() -> {
                    actorEntity.stopAnimation();
                    // The actor is hidden rather than removed, so FinishStep can show it again.
                    actorEntity.setVisible(false);
                    finish();
                });
            });
        }

        /**
         * Handlers stay attached, so the player can keep trying. The actor plays wrong and then
         * returns to a looping idle.
         */
        private void onWrong(PolygonEntity entity) {
            playVoice(RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
            sceneEntity.playAnimation("select_wrong_" + entity.getData(ViewState.INDEX));
            playEffect("scare");
            // wrong
            actorEntity.getSpineByName("wrong").onComplete(() -> {
                // idle
                actorEntity.playAnimation("idle", true);
            });
        }
    }

    /**
     * Sends the shell out on track 1 and moves on when shell_out ends, either to a NextActorStep
     * or to the finale.
     */
    private class SwimOutStep extends JadeStage {

        @Override
        public void enter() {
            playEffect("fall_to_1");
            sceneEntity.playOnTrack(1, "shell_out").onComplete(() -> nextStep());
        }
    }

    /**
     * After scene_finish, the music stops half a second later, and every actor is shown at z order
     * 10 playing finish and then a looping swim. After 5 * 3 = 15 the screen fades and the next
     * stage begins.
     */
    private class FinishStep extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_finish");
            playEffect("lens_up_1");
            sceneEntity.getSpineByName("scene_finish").onComplete(() -> {
                playEffect("all_swim");
                fadeOutMusic(0.5f);
                actors.each(entity -> {
                    entity.setOrigin(getViewHeightPx() / 2.0f, getViewWidthPx() / 2.0f);
                    entity.setVisible(true);
                    entity.setZOrder(10);
                    entity.playSequence("finish").addLoopedAnimation("swim");
                });
                runDelayed(() -> {
                    fadeOutScreen(0.5f);
                    nextStep();
                }, 5 * 3f);
            });
        }
    }

    /** Stops the music once the duration has passed. */
    void fadeOutMusic(float duration) {
        runDelayed(this::stopMusic, duration);
    }

    /** Covers the screen with black over the duration. */
    void fadeOutScreen(float duration) {
        com.obmebex.gdx.shape.RectangleEntity cover = new com.obmebex.gdx.shape.RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
        // Integer.MAX_VALUE keeps the cover above everything, including the actors raised to z
        // order 10. It starts transparent and fades to full alpha.
        cover.setZOrder(Integer.MAX_VALUE);
        cover.setAlpha(0);
        addEntity(cover);
        cover.fadeTo(1, duration);
    }
}
