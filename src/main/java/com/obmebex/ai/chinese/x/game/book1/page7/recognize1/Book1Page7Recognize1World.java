/*
 * Runs a drag-and-drop word game: bees fly in carrying shuffled letter cards, the player drags
 * each card onto the scene shadow with the same letter, and each correct drop sends its bee away,
 * while a wrong drop shakes the card back onto its bee. onBeforeInit builds the bees and cards and
 * links them both ways through ASSOCIATE state. markEntitiesReady then installs four stages that
 * follow one another through nextStage: intro, bee entry, answering and exit. The answer stage
 * ends only after every bee has finished flying off, which AllClearedCondition polls. The scene
 * world supplies the letters, shadows, textures, voices and word board.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.function.EntityOperation;
import app.function.TriConsumer;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.Arrays;

public class Book1Page7Recognize1World extends BasePopupWorld<Book1Page7Recognize1Game, Book1Page7Recognize1Asset, Book1Page7SceneWorld> {
    /**
     * Data key under which each card keeps its bone anchor, so a wrongly placed card can be
     * reattached after onDown cleared its attachments.
     */
    private static String boneLinkName = "bone_link";
    /**
     * Bees still on screen; a bee is removed when its fly-away finishes, and an empty list lets
     * the answer stage end.
     */
    private EntityList<SpineAnimationEntity> bees;
    /**
     * Cards not yet placed correctly; a card leaves this list as soon as it is dropped on its
     * shadow.
     */
    private EntityList<SpriteEntity> words;

    public Book1Page7Recognize1World(Book1Page7Recognize1Asset asset) {
        super(asset);
    }

    private void setupStages() {
        // Stage order matters: each stage calls nextStage when it is done, so the board intro
        // finishes before the bees enter and before answers are accepted.
        setStages(
                new IntroSequence(),
                new StartSequence(),
                new AnswerHandler(),
                new ExitSequence()
        );
    }


    /* ==================== 初始化 ==================== */

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Clears the filled flag on every scene sprite; MatchCondition negates this flag, so it
        // must hold a value before any drop is checked.
        sceneWorld.spriteEntities.each((TriConsumer<SpriteEntity, ViewState, Object>) Entity::putState, ViewState.FLAG, false);
        //顺序打乱的文字
        String[] shuffledLetters = ArrayUtils.shuffle(Arrays.copyOf(sceneWorld.sceneLetters, sceneWorld.sceneLetters.length));

        // Fetches bee_1 to bee_4; card i is later attached to bee i, so there must be at least as
        // many bees as scene letters.
        bees = findEntities("bee_", 1, 4);
        bees.visit((engine.framework.core.function.EntityVisitor.IndexedAction<SpineAnimationEntity>) (bee, index) -> {
            bee.setVisible(false);
            // Bee i gets shuffled letter i, matching the card built for it in the loop below.
            bee.putState(ViewState.VALUE, shuffledLetters[index]);
            // Blends in to idle and idle to out over 0.2 seconds each, so the animation switches
            // do not snap.
            bee.setMix("in", "idle", 0.2f);
            bee.setMix("idle", "out", 0.2f);
        });

        words = new EntityList<>();
        for (int i = 0; i < shuffledLetters.length; i++) {
            SpineAnimationEntity bee = bees.get(i);
            //word
            String word = shuffledLetters[i];
            // The card texture is named after its letter: letter X uses the region word_X.
            SpriteEntity wordEntity = new SpriteEntity(sceneWorld.sceneAsset.getTextureRegion("word_" + word));
            // Cards start hidden and untouchable; StartSequence shows them and AnswerHandler
            // enables them.
            wordEntity.setEnabled(false);
            wordEntity.setVisible(false);
            // Pins the card to the bee's pos_1 bone, following the bone's center and rotation
            // while the bee animates.
            wordEntity.addAttachment(new BoneAnchor(bee.findBone("pos_1"), BoneAnchor.CENTER, BoneAnchor.ROTATION));
            wordEntity.putState(ViewState.VALUE, word);
            wordEntity.putState(ViewState.ASSOCIATE, bee);
            // Keeps the anchor so playWrongAnswer can restore it after onDown cleared the
            // attachments.
            wordEntity.putData(boneLinkName, wordEntity.getAttachment(BoneAnchor.class));
            addEntity(wordEntity);
            words.add(wordEntity);
            // Links bee and card both ways: StartSequence finds each card from its bee, and the
            // answer code finds each bee from its card.
            bee.putState(ViewState.ASSOCIATE, wordEntity);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    /* ==================== 生命周期 ==================== */

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are installed only after the entities are ready, because every stage uses the
        // bees, the cards or the board.
        setupStages();
    }

    /**
     * 开头的操作
     */
    private class IntroSequence extends JadeStage {
        @Override
        public void enter() {
            // Plays the board sound and shows the board; the next stage starts when the board's in
            // animation completes.
            playOnce(sceneWorld.sceneAsset.getSound("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            sceneWorld.wordBoard.getSpineByName("in").onComplete(Book1Page7Recognize1World.this::nextStage);
        }
    }
    private class StartSequence extends JadeStage {
        @Override
        public void enter() {
            playEffect("word_bee_1");
            // The scene's talk animation starts with the prompt voice and stops when the voice
            // ends.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            ManagedSound sound = asset.getSound("word_bee_2");
            sound.setLooping(true);
            sound.play();
            // The looping buzz is stored under SOUND so playRightAnswer can stop it once the last
            // bee has left.
            putData("SOUND", sound);


            // Each bee and its card appear together; after its in animation each bee loops idle,
            // and the answer stage starts when the last bee in the list completes its entry.
            bees.execute(bee -> {
                bee.setVisible(true);
                SpriteEntity wordEntity = bee.getViewState(ViewState.ASSOCIATE);
                wordEntity.setVisible(true);
                bee.getSpineByName("in").onComplete(() -> {
                    bee.playAnimation("idle", true);
                    if (bee == bees.last()) {
                        nextStage();
                    }
                });
            }, 0.2f);

            speakerAnimation.fadeTo(1, 0.5f);
            // The speaker lets the player replay the prompt: a touch rotates it, plays a click and
            // replays v_1, and the speaker animation loops until the voice ends.
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }

            });
        }

    }

    private class ExitSequence extends JadeStage {

        @Override
        public void enter() {
            // Plays the scene voice for the scene text, then the board's out animation, and only
            // after both finish advances past this last stage.
            playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText())).onComplete(() -> {
                new SequenceBuilder()
                        .append(SpineAnimationAction.create(sceneWorld.wordBoard, "out"))
                        .onComplete(Book1Page7Recognize1World.this::nextStage)
                        .start(getActionManager());
            });
        }
    }

    /**
     * 回答
     */
    class AnswerHandler extends JadeStage {
        @Override
        public void enter() {
            // Each card starts with no listeners; the answer handler is added before the drag
            // listener, and cards are enabled only after both are attached.
            words.forEach(Entity::clearTouchListeners);
            words.each((EntityOperation<SpriteEntity, BaseTouchHandler<SpriteEntity>>) Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {

                @Override
                public void onUp(SpriteEntity word, float touchX, float touchY) {
                    // Looks for a shadow that the card overlaps, that has the same letter and that
                    // is not yet filled; null means a wrong drop.
                    SpriteEntity sceneSpriteEntity = sceneWorld.spriteEntities.find(new MatchCondition(word));
                    //放在文字相同且还没放过的影子上时算回答正确
                    if (sceneSpriteEntity != null) {
                        playRightAnswer(word, sceneSpriteEntity);
                    } else {
                        playWrongAnswer(word);
                    }
                }

                @Override
                public void onDown(SpriteEntity word, float x, float y) {
                    playEffect("touch_down_1");
                    // The card is disabled and its bone anchor cleared so it stops following the
                    // bee, and its rotation eases to upright over 0.1 seconds.
                    word.setEnabled(false);
                    word.clearAttachments();
                    Tween.to(word, EntityAccessor.ROTATION, 0.1f).target(0f).start(getTweenManager());
                }
            });
            words.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchListener, new DragListener());
            words.each((EntityOperation<SpriteEntity, Boolean>) Entity::setEnabled, true);
        }

        /**
         * 回答错误时候的处理
         */
        final void playWrongAnswer(SpriteEntity word) {
            playEffect("wrong_answer_2");
            // With starting rotation r, the shake swings to r-18, r+13.5, r-9, r+4.5 and back to
            // r, about 0.47 seconds in total.
            float initRotation = word.getRotation();
            Timeline timeline = Timeline.createSequence();
            timeline.push(Tween.to(word, EntityAccessor.ROTATION, 0.35f / 6)
                    .target(initRotation - 18)
                    .ease(Easings.QUAD_OUT));
            float centerRotation = initRotation + 18;
            timeline.push(Tween.to(word, EntityAccessor.ROTATION, 3.5f / 30)
                    .target(centerRotation - 4.5f)
                    .ease(Easings.QUAD_IN_OUT));

            // The condition i < 1f lets the body run once, with i = 0, which gives the r-9 and
            // r+4.5 swings.
            for (int i = 0; i < 1f; i++) {
                timeline.push(Tween.to(word, EntityAccessor.ROTATION, 3.5f / 30)
                        .target(initRotation - (18 - 4.5f * (i + 1) * 2))
                        .ease(Easings.QUAD_IN_OUT));
                timeline.push(Tween.to(word, EntityAccessor.ROTATION, 3.5f / 30)
                        .target(centerRotation - 4.5f * (2 * (i + 1) + 1))
                        .ease(Easings.QUAD_IN_OUT));
            }
            timeline.push(Tween.to(word, EntityAccessor.ROTATION, 0.35f / 6)
                    .target(initRotation)
                    .ease(Easings.QUAD_IN));

            //回到蜜蜂身上的位置
            Vector2 fromCenterXy = word.getCenterPosition();
            // Start position and rotation are read before the shake runs; the shake changes only
            // rotation and ends at r, so both values are still current when the return tween
            // starts.
            float fromRotation = word.getRotation();
            Bone bone = ((SpineAnimationEntity) word.getViewState(ViewState.ASSOCIATE)).findBone("pos_1");
            FloatObject floatObject = new FloatObject(0f);
            // Each progress update reads the bone's world position and rotation again, so the card
            // follows the bee while it moves; at progress 0.5 the card sits halfway between its
            // drop point and the bone.
            floatObject.setListener((progress) -> {
                Vector2 targetXy = new Vector2(bone.getWorldX(), bone.getWorldY());
                Vector2 currentXy = fromCenterXy.cpy().add(targetXy.sub(fromCenterXy).scl(progress));
                word.setCenter(currentXy);
                float currentRotation = fromRotation + (bone.getWorldRotationX() - fromRotation) * progress;
                word.setRotation(currentRotation);
            });
            Tween tween = Tween.to(floatObject, ProgressAccessor.PROGRESS, 0.2f).target(1f);
            // The shake and the return run in one sequence; the card is enabled again and its
            // stored anchor reattached only after both finish.
            new SequenceBuilder()
                    .add(timeline)
                    .add(tween)
                    .onComplete(() -> {
                        word.setEnabled(true);
                        word.addAttachment((Anchor) word.getData(boneLinkName));
                    })
                    .start(getActionManager());
        }

        /**
         * 回答正确时候的处理
         */
        private void playRightAnswer(SpriteEntity word, SpriteEntity sceneSpriteEntity) {
            playEffect("right_answer_2");
            // Announces the card's letter with the scene voice named after it.
            playEffect(sceneWorld.sceneAsset.getVoice((String) word.getViewState(ViewState.VALUE)));
            SpineAnimationEntity bee = word.getViewState(ViewState.ASSOCIATE);
            // The bee leaves by looping its out animation while moving left by the world width
            // over 3 seconds; when that finishes it is dropped from bees, and the buzz stops once
            // none remain.
            new SequenceBuilder()
                    .add(Audio.create("word_bee_1"))
                    //飞走
                    .add(SpineAnimationAction.create(bee, "out").loop())
                    .add(Tween.to(bee, EntityAccessor.X, 3f).target(bee.getX() - getWidth()))
                    .onComplete(() -> {
                        bees.remove(bee);
                        if (bees.size() == 0) {
                            ((ManagedSound) getData("SOUND")).stop();
                        }
                    })
                    .start(getActionManager());


            //移到影子上后播放星星特效
            Tween.to(word, EntityAccessor.ANCHOR_CENTER, 0.5f)
                    .target(sceneSpriteEntity.getCenterX(), sceneSpriteEntity.getCenterY())
                    .setCallback((eventType, source) -> {
                        // When the card reaches the shadow center, a star effect is spawned there
                        // above all other entities, and it removes itself when its effect
                        // animation completes.
                        Vector2 fromPosition = word.getCenterPosition();
                        SpineAnimationEntity spine = new SpineAnimationEntity(asset.getSpine("star"));
                        spine.setZOrder(Integer.MAX_VALUE);
                        spine.setPosition(fromPosition);

                        spine.getSpineByName("effect").onComplete(() -> {
                            Book1Page7Recognize1World.this.removeEntity(spine);
                        });
                        addEntity(spine);

                        // The card's removal is posted to run later instead of happening inside
                        // the tween callback.
                        Gdx.app.postRunnable(() -> {
                            Book1Page7Recognize1World.this.removeEntity(word);
                        });
                        //显示影子关联的实体
                        Entity linkedEntity = sceneSpriteEntity.getViewState(ViewState.ASSOCIATE);
                        // Reveals the entity linked to the filled shadow.
                        linkedEntity.setVisible(true);
                    })
                    .start(getTweenManager());

            // The card leaves words at once; after the last card, the speaker loses its listeners
            // and fades out, and the stage advances only when AllClearedCondition sees that every
            // bee is gone.
            words.remove(word);
            if (words.size() == 0) {
                runWhen(new AllClearedCondition(this), Book1Page7Recognize1World.this::nextStage);
                speakerAnimation.clearTouchListeners();
                speakerAnimation.fadeTo(0, 0.5f);
            }
            // Marks the shadow as filled, so MatchCondition rejects any later card dropped on it.
            sceneSpriteEntity.putState(ViewState.FLAG, true);
        }

        public boolean isAllCleared() {
            return bees.size() == 0;
        }
    }

}
