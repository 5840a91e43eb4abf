/*
 * Runs the cashier popup as a chain of stages: the cashier rises, the child presses the randomly
 * chosen number, a wallet appears and is tapped open, coins drop into the cashier, the wallet is
 * put away, the child presses the finish button and the cashier leaves. Touch targets are
 * transparent sprites cut from the cashier's slot regions and pinned to its bones, so they follow
 * the Spine animation. The answer field, set once in onBeforeInit, drives the spoken prompt, which
 * button counts as correct, the question attachment and the coin count. Each stage moves on by
 * calling nextStep from an animation completion or a touch handler.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize3;

import app.function.EntityOperation;
import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.widget.Layer;

import aurelienribon.tweenengine.Tween;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

/**
 * 收银机弹窗：先按下指定的数字，再打开钱包付钱，最后按完成按钮收好小票。
 */
public class Book1Page7Recognize3World extends BasePopupWorld<Book1Page7Recognize3Game, Book1Page7Recognize3Asset, Book1Page7SceneWorld> {

    /**
     * Spine cashier loaded from the asset named cashier; it stays hidden until TableComeUpStep,
     * and its slots and bones supply the button regions and anchors.
     */
    private SpineAnimationEntity cashier;
    /**
     * 收银机上的数字按钮
     */
    private EntityList<SpriteEntity> buttons;
    /**
     * Transparent touch target over the btn_finish bone; it is made visible only in
     * FinishButtonStep.
     */
    private SpriteEntity finishButton;
    /**
     * 随机显示的数字
     */
    private int answer;


    public Book1Page7Recognize3World(Book1Page7Recognize3Asset jasset) {
        super(jasset);
    }

    /**
     * Stages are registered in this order, and each one leaves only by calling nextStep.
     */
    private void setupStages() {
        this.addStages(
            new TableComeUpStep(),
            new AnswerStep(),
            new WalletAppearStep(),
            new WalletOpenStep(),
            new CoinCountStep(),
            new WalletDisappearStep(),
            new FinishButtonStep(),
            new FinishStep(),
            new IntroStep()
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Bounds 3 and 9 match the number voice keys in VoiceInfo; the same value later picks the
        // question_<n> attachment and sets how many coins drop.
        answer = RandomUtil.randomInt(3,9,true);
        cashier = (SpineAnimationEntity) getEntity("cashier");
        cashier.setVisible(false);
        //  9个数字按钮
        buttons = new EntityList();
        // i runs from 0 to 8 while slot names, bone names and VALUE use i+1, so i=2 builds the
        // sprite for btn_3 with value 3.
        for(int i = 0; i < 9; i++){
            // The slot's current attachment must be a RegionAttachment or this cast throws; its
            // region gives the sprite the button's exact shape.
            SpriteEntity button = new SpriteEntity(((com.esotericsoftware.spine.attachments.RegionAttachment) cashier.getSlotAttachment("btn_" + (i+1))).getRegion());
            // Alpha 0 keeps the sprite unseen even after AnswerStep makes it visible, so only the
            // cashier's own drawing of the button shows.
            button.setAlpha(0.0f);
            button.setVisible(false);
            //给每个按钮设定一个值，方便后面逻辑判定
            button.putState(ViewState.VALUE,i+1);
            //绑定动画元素，实现精确的锚点
            button.addAttachment(new BoneAnchor(cashier.getBone("btn_" + (i+1)), BoneAnchor.CENTER));
            addEntity(button);
            buttons.add(button);
        }
        // Built like the number buttons but with no VALUE, since FinishButtonStep does no
        // comparison.
        finishButton = new SpriteEntity(((com.esotericsoftware.spine.attachments.RegionAttachment) cashier.getSlotAttachment("btn_finish")).getRegion());
        finishButton.setAlpha(0.0f);
        finishButton.setVisible(false);
        finishButton.addAttachment(new BoneAnchor(cashier.getBone("btn_finish"), BoneAnchor.CENTER));
        addEntity(finishButton);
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
        // Stages are added only here, after the base class has readied its entities, rather than
        // in init.
        setupStages();
    }




    /**
     * Hides the scene's sentence and sprite entities, attaches the scene's word_board to this
     * world and advances when its in animation ends; it is registered after FinishStep.
     */
    private class IntroStep extends JadeStage {

        @Override
        public void enter() {
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            sceneWorld.spriteEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            attachEntity(sceneWorld.getEntity("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            sceneWorld.wordBoard.getSpineByName("in")
                .onComplete(() -> {
                    nextStep();
                });
        }
    }

    private class FinishStep extends JadeStage {
        @Override
        public void enter() {
            // 禁用触屏
            disableInput();
            // The voice and the delayed effects run on their own; nextStep waits only for the
            // cashier's out animation.
            playVoice("v_finish").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            playEffect("wallet_4");
            scheduleAction(()->
                playEffect("paper_2"),0.5f);
            scheduleAction(()->
            playEffect("come_up_11"),1.5333333f);
            //延迟执行
            Gdx.app.postRunnable(() -> {
                cashier.getSpineByName("out").onComplete(() -> {
                    nextStep();
                });
            });

            // The bag track starts at 1.5 s, just before come_up_11 plays at about 1.53 s.
            scheduleAction(()->
                sceneWorld.scene.playTrack(Book1Page7SceneWorld.TRACK_SCENE_BAG, "recognize3_bag"),1.5f);

        }
    }

    private class FinishButtonStep extends JadeStage {
        @Override
        public void enter() {
            // startTalk runs right after the voice starts and stopTalk when it ends; every prompt
            // in these stages uses this pairing.
            playVoice("v_3").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            finishButton.setVisible(true);
            finishButton.addTouchHandler(new BaseTouchHandler<SpriteEntity>(){

                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    // Press tweens the btn_finish bone to 1 over 0.1 s, and onUp tweens it back to
                    // 0.9.
                    Tween.to(cashier.getBone("btn_finish"), 102, 0.10f).target(1f)
                        .start(getTweenManager());
                    speakerAnimation.clearAllTracks();
                    speakerAnimation.fadeTo(0f, 0.5f);
                    // Advancing on press starts FinishStep before the finger lifts.
                    nextStep();
                }

                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    playEffect("button_1");
                    Tween.to(cashier.getBone("btn_finish"), 102, 0.10f).target(0.9f)
                        .start(getTweenManager());
                }
            });
            // Each prompt stage adds these speaker handlers: rotate, touch sound and, on release,
            // a replay of its voice with the speaker animation, returning to idle when the voice
            // ends.
            speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
            speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>(){

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_3").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }

    private class WalletDisappearStep extends JadeStage {
        @Override
        public void enter() {
            playEffect("wallet_3");
            sceneWorld.scene.playTrack(sceneWorld.TRACK_SCENE_YANGYANG, "recognize3_wallet_disappear").onComplete(() -> {
                sceneWorld.scene.playTrack(sceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                nextStep();
            });
        }
    }

    private class CoinCountStep extends JadeStage {
        /**
         * Coins dropped so far; enter resets it so every visit starts from coin 1.
         */
        private int coinCount;
        @Override
        public void enter() {
            coinCount = 0;
            // Runs at 0.13 s intervals with answer - 1 as the repeat argument; each call clears
            // the scene's att_coin_<n> slot and plays coin_<n> on cashier track n.
            scheduleTimed(() ->{
                playEffect("coin_2");
                // count is copied before coinCount++ so each onComplete sees its own coin number;
                // with answer 5, only the callback for coin_5 calls nextStep.
                int count = coinCount + 1;
                sceneWorld.scene.findSlot("att_coin_" + count).setAttachment(null);
                cashier.playTrack(count,"coin_" + count).onComplete(() -> {
                    if(count == answer){
                        nextStep();
                    }
                });
                coinCount++;
            },0,0.13f, answer - 1);
        }
    }

    private class WalletOpenStep extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_2").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            // Taps anywhere on the content layer are judged on release: inside the scene's
            // bb_recognize3_wallet box the wallet opens, and anywhere else nothing happens.
            getContent().addTouchHandler(new BaseTouchHandler<Layer>(){
                @Override
                public void onUp(Layer entity, float x, float y) {
                    if (sceneWorld.scene.hitBoundingBox("bb_recognize3_wallet", x, y)) {
                        openWallet();
                    } else{
                        onWrongTouch();
                    }
                }

            });
            speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
            speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>(){

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_2").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
        private void onWrongTouch() {
            // do nothing
        }
        private void openWallet() {
            //点了钱包后把所有事件都移除，包括触屏事件，包括喇叭
            getContent().clearTouchListeners();
            playEffect("wallet_2");
            // nextStep waits for the open animation, so coins start dropping only after the wallet
            // is open.
            sceneWorld.scene.playTrack(sceneWorld.TRACK_SCENE_YANGYANG, "recognize3_wallet_open").onComplete(() -> {
                nextStep();
            });
            speakerAnimation.clearAllTracks();
        }
    }


    private class WalletAppearStep extends JadeStage {
        @Override
        public void enter() {
            playEffect("wallet_1");
            // The idle loop starts before nextStep, so the wallet keeps moving while
            // WalletOpenStep waits for a tap.
            sceneWorld.scene.playTrack(sceneWorld.TRACK_SCENE_YANGYANG, "recognize3_wallet_appear").onComplete(() -> {
                sceneWorld.scene.playTrack(sceneWorld.TRACK_SCENE_YANGYANG, "recognize3_wallet_idle").loop();
                nextStep();
        });
        }
    }

    private class AnswerStep extends JadeStage {

        /**
         * Plays v_1_wrong joined with the answer's number voice, e.g. voice 7 when answer is 7;
         * the step does not advance, so the child can press again.
         */
        private void showWrongAnswer(){
            playEffect("wrong_answer_3");
            playEffect(asset.getVoice("v_1_wrong", asset.getVoice(String.valueOf(answer)))).onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
        }

        /**
         * att_question is set to question_<answer> before show plays, as the cashier asset notes
         * require, and the step advances when show ends.
         */
        private void showCorrectAnswer(){
            playEffect("star_3");
            buttons.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            playEffect("paper_6");
            cashier.setAttachment("att_question","question_" + answer);
            cashier.getSpineByName("show").onComplete(() -> {
                nextStep();
            });
            speakerAnimation.clearAllTracks();
        }
        @Override
        public void enter() {
            playEffect(asset.getVoice("v_1", asset.getVoice(String.valueOf(answer)))).onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            buttons.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);
            buttons.each(Entity::addTouchHandler, new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    // With answer 6, only btn_6 (VALUE 6) is correct; any other button plays the
                    // wrong prompt that names 6.
                    if(answer == (Integer) entity.getViewState(ViewState.VALUE)){
                        showCorrectAnswer();
                    } else {
                        showWrongAnswer();
                    }
                    // The bone name is rebuilt from the same VALUE, so the pressed button's own
                    // bone goes to 1 here and back to 0.9 in onUp.
                    Tween.to(cashier.getBone("btn_" + entity.getViewState(ViewState.VALUE)), 102, 0.10f).target(1f)
                        .start(getTweenManager());
                }

                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    playEffect("button_1");
                    Tween.to(cashier.getBone("btn_" + entity.getViewState(ViewState.VALUE)), 102, 0.10f).target(0.9f)
                        .start(getTweenManager());
                }
            });
            // The speaker fades in here and fades out again in FinishButtonStep.
            speakerAnimation.fadeTo(1f, 0.5f);
            speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
            speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>(){

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    playEffect(asset.getVoice("v_1", asset.getVoice(String.valueOf(answer)))).onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }


    private class TableComeUpStep extends JadeStage {

        @Override
        public void enter() {
            // The cashier is shown only now, and the popup waits for its in animation before
            // asking for the number.
            playEffect("come_up_11");
            cashier.setVisible(true);
            cashier.getSpineByName("in").onComplete(() -> {
                nextStep();
            });
        }
    }
}
