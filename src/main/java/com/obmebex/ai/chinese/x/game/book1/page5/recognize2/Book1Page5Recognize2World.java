/*
 * Runs a pick-the-word puzzle as a chain of stages: the hand pushes the board in, the board
 * spreads four cards, the player taps cards until the right word is chosen, and the hand pulls the
 * board away. onBeforeInit fetches the entities, shuffles the words and pins each card to a board
 * bone; markEntitiesReady then registers the stages, and each stage moves on with nextStep once
 * its animation or action sequence completes. Each card keeps its word in ViewState.VALUE, which
 * the tap handler compares with rightAnswer.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize2;

import engine.framework.core.function.EntityVisitor;
import app.function.ActionCallback;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.scene.Book1Page5SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.util.ArrayUtils;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;

public class Book1Page5Recognize2World extends BasePopupWorld<Book1Page5Recognize2Game, Book1Page5Recognize2Asset, Book1Page5SceneWorld> {

    /**
     * Compared with String.equals against each card's VALUE, so it must be one of the four
     * shuffled words.
     */
    private static String rightAnswer = "太大";

    private EntityList<SpineAnimationEntity> cardEntities;

    private SpineAnimationEntity handEntity;
    private SpineAnimationEntity boardEntity;
    private SpineAnimationEntity checkMarkEntity;

    public Book1Page5Recognize2World(Book1Page5Recognize2Asset asset) {
        super(asset);
    }

    /**
     * Stages run in the order given; each one hands over by calling nextStep.
     */
    private void setupStages() {

        addStages(
                new EnterStep(),
                new PaperSpreadStep(),
                new CardRevealStep(),
                new ExitStep()
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        handEntity = (SpineAnimationEntity)getEntity("hand");
        handEntity.setVisible(false);

        boardEntity = (SpineAnimationEntity)getEntity("board");
        boardEntity.setVisible(false);

        boardEntity.getTrackEntryByName("in");

        checkMarkEntity = (SpineAnimationEntity)getEntity("check_mark");
        checkMarkEntity.setVisible(false);

        // The shuffle decides which card holds which word: for example {"大人","太大","不大","太太"} puts
        // the right word on card_2, which sits on bone pos_2.
        String[] strings = new String[]{"不大","大人","太大","太太"};
        ArrayUtils.shuffle(strings);

        // each card shows one word and sits on its board bone until the board has spread out
        cardEntities = findEntities("card_",1,4);
        cardEntities.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity,index)->{
            entity.putState(ViewState.VALUE, strings[index]);
            entity.setAttachmentTexture("att_1", this.asset.getTextureRegion(strings[index]), true);
            // index starts at 0 but the board bones are pos_1 to pos_4, hence the +1.
            entity.addAttachment(new BoneAnchor(boardEntity.findBone("pos_" + (index +1)), BoneAnchor.POS_XY));
            entity.setVisible(false);
        });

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

        // Stages are registered only here because they use the entity fields filled in
        // onBeforeInit.
        setupStages();
    }

    class CardRevealStep extends JadeStage {

        private CardRevealStep() {
        }

        /**
         * A wrong pick plays a sound and a voice, runs the scene's talk animation until the voice
         * ends, and strips the card's listeners, so a tap on it does nothing more; onUp has
         * already disabled it.
         */
        private void playWrongAnswer(SpineAnimationEntity entity){
            playEffect("paper_5");
            playVoice("v_wrong").onComplete(()->{
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();

            entity.getSpineByName("flip");
            entity.clearTouchListeners();
        }

        /**
         * A right pick shows a check mark on the card, flips and drops the other cards, raises the
         * chosen card to the board centre and then moves to the next stage.
         */
        private void playRightAnswer(SpineAnimationEntity entity){

            playEffect("right_answer_3");

            // Plays the scene's sentence voice together with v_right.
            playEffects(new PlaybackAudio[]{sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()), asset.getVoice("v_right")});

            checkMarkEntity.setAlpha(0.0F);
            checkMarkEntity.setVisible(true);
            // The check mark sits 130, 100 from the card and grows to scale 0.5; once the tween
            // ends it is attached so it keeps that offset while the card moves.
            checkMarkEntity.setPosition(entity.getPosition().add(130.0F, 100.0F));
            Tween.to(checkMarkEntity, EntityAccessor.SCALE, 0.5F).target(0.5F).ease(aurelienribon.tweenengine.equations.Elastic.OUT)
                    .setCallback((type, source) ->{
                        checkMarkEntity.addAttachment(entity,(e,o)->{
                            o.setPosition(e.getX()+130.0F,e.getY()+100.0F);
                        });
                    }).start(getTweenManager());

            SequenceBuilder forward = new SequenceBuilder();

            // Holds every card whose word is not rightAnswer.
            EntityList<SpineAnimationEntity> wrongCardsEntities = cardEntities.filter((e)->!e.getViewState(ViewState.VALUE).equals(rightAnswer));

            forward.addNow(()->{
                // All cards are disabled first so no further taps land while the sequence runs.
                cardEntities.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setEnabled, false);
            });

            // One flip action per wrong card, followed by a one-second pause.
            forward.add(Audio.create("paper_5"));
            for(int i=0;i<wrongCardsEntities.size();i++){
                forward.append(SpineAnimationAction.create(wrongCardsEntities.get(i),"flip"));
            }
            forward.append(1.0F);

            // Every card except the tapped one; when the tapped card is the right one this is the
            // same three cards as above, each dropped with paper_3 and a 0.1-second gap.
            EntityList<SpineAnimationEntity> rightCardsEntities = cardEntities.filter((e)->e != entity);

            for(int i=0;i<rightCardsEntities.size();i++){
                forward.add(Audio.create("paper_3"));
                forward.append(SpineAnimationAction.create(rightCardsEntities.get(i),"drop"));
                forward.append(0.1F);
            }
            // The sequence waits here until isAllFlipped is true before the chosen card comes up.
            forward.append(this::isAllFlipped);
            forward.add(Audio.create("come_up_5"));
            // Moves the chosen card to the board centre over 0.5 seconds, then attaches it so it
            // follows the board when the board leaves.
            forward.add(Tween.to(entity,EntityAccessor.POSITION,0.5F).target(boardEntity.getCenterX(),boardEntity.getCenterY()));

            forward.addNow(()->{
                entity.addAttachment(boardEntity,(e,o)->{
                    o.setPosition(e.getCenterX(),e.getCenterY());
                });
            });


            // nextStep is deferred with runLater instead of being called inside the sequence
            // callback.
            forward.append(()->{
                runLater(()->nextStep());
            });
            forward.start(getActionManager());

            // The speaker stops taking taps and fades out, since the prompt is no longer needed.
            speakerAnimation.clearTouchListeners();
            speakerAnimation.fadeTo(0.0F,0.5F);
        }

        @Override
        public void enter() {

            // Listeners are cleared first so each card ends up with only the two listeners added
            // below.
            cardEntities.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearTouchListeners);

            // One RotateHandler instance is shared by all four cards.
            cardEntities.each((EntityOperation<SpineAnimationEntity, RotateHandler>) Entity::addTouchListener,new RotateHandler(1.1F));
            cardEntities.each((EntityOperation<SpineAnimationEntity, BaseTouchHandler<SpineAnimationEntity>>) Entity::addTouchListener,new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    // The card is disabled on release so it can't be answered twice.
                    entity.setEnabled(false);
                    if(entity.getViewState(ViewState.VALUE).equals(rightAnswer)){
                        playRightAnswer(entity);
                    }else{
                        playWrongAnswer(entity);
                    }

                }

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playEffect("touch_down_1");
                }
            });

        }

        /**
         * True once the current animation of every card, the tapped one included, has completed.
         */
        public boolean isAllFlipped(){
            return cardEntities.all(SpineAnimationEntity::isAnimationComplete);
        }
    }

    /**
     * Plays the board's in animation; when it completes, the cards are released from their board
     * bones so the reveal step can move them freely.
     */
    private class PaperSpreadStep extends JadeStage {
        @Override
        public void enter() {
            playEffect("paper_2");
            boardEntity.getSpineByName("in").onComplete(()->{
                cardEntities.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearAttachments);
                nextStep();
            });
        }
    }

    /**
     * The board is pinned to the hand's object bone so it rides the hand's in_bottom animation,
     * and the cards ride the board's bones; when the animation ends the board is released where
     * the hand left it.
     */
    private class EnterStep extends JadeStage {



        @Override
        public void enter() {

             boardEntity.setVisible(true);
             boardEntity.addAttachment(new BoneAnchor(handEntity.findBone("object"), BoneAnchor.POS_XY));

            cardEntities.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setVisible,true);

             playEffect("word_board_1");
             playVoice("v_1").onComplete(()->{
                 sceneWorld.stopTalk();
             });
            sceneWorld.startTalk();



            handEntity.setVisible(true);



            handEntity.getSpineByName("in_bottom").onComplete(()->{

                boardEntity.clearAttachments();

                nextStep();
            });



             // The speaker fades in; tapping it replays v_1 and loops its speaker animation until
             // the voice ends, then goes back to idle.
             speakerAnimation.fadeTo(1.0F, 0.5F);

            speakerAnimation.addTouchListener(new RotateHandler(0.9F));

            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_1").onComplete(()->{
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });

        }
    }

    /**
     * Pins the board to the hand again so out_bottom carries it away, then moves on once that
     * animation completes.
     */
    private class ExitStep extends JadeStage {
        @Override
        public void enter() {

            boardEntity.addAttachment(new BoneAnchor(handEntity.findBone("object"), BoneAnchor.POS_XY));
            playEffect("word_board_2");

            handEntity.getSpineByName("out_bottom").onComplete(()->{

                nextStep();
            });

        }
    }
}
