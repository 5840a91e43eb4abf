/*
 * Runs the page's counting question as a popup over the scene world. After the prompt voice, three
 * Spine answer boards drop in; touches on hidden scene shapes place count numbers, touches on the
 * boards go to AnswerHandler, and a word board enters at the end. onBeforeInit builds the boards
 * and tap shapes, then markEntitiesReady registers three stages that hand over through finish or
 * nextStage. The stages share boards, correctBoard and the answer lists, and they wrap every voice
 * line in the scene world's startTalk and stopTalk.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import app.function.EntityOperation;
import engine.framework.core.function.EntityVisitor;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import app.function.ActionCallback;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.ShapeEntity;

import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

public class Book1Page2QuestionWorld extends BasePopupWorld<Book1Page2QuestionGame, Book1Page2QuestionAsset, Book1Page2SceneWorld> {

    public Book1Page2QuestionWorld(Book1Page2QuestionAsset asset) {
        super(asset);
    }

    /**
     * 答案板子
     */
    private EntityList<SpineAnimationEntity> boards;

    /**
     * Points to the board that gets the right_1 image. It is recorded before the shuffle, so it
     * stays valid whatever order the list ends up in.
     */
    SpineAnimationEntity correctBoard;

    /**
     * Invisible tap areas copied from the scene's bb_question_right_i shapes and tagged 1 to 3, so
     * a tap can place its number at position_i.
     */
    private EntityList<ShapeEntity<?>> rightAnswers;

    /**
     * Built like rightAnswers from bb_question_wrong_i, tagged 1 to 4; the tag is the key
     * playWrongFeedback switches on.
     */
    private EntityList<ShapeEntity<?>> wrongAnswers;

    private void setupStages() {

        // Stages run in this order: the boards drop, then counting and answering, then the word
        // board enters.
        addStages(
                new PrepareQuestionAction(),
                new AnswerHandler(),
                new BoardEntryAction()
        );
    }

    /**
     * 播放题目语音，答案板子依次落下
     */
    class PrepareQuestionAction extends JadeStage {
        // lets the touch listener outside this file reach the world
        final Book1Page2QuestionWorld world = Book1Page2QuestionWorld.this;

        private PrepareQuestionAction() {
        }

        @Override
        public void enter() {

            sceneWorld.scene.playAnimation("question_prepare");

            // Everything in this block waits for v_1 to end. startTalk below runs at once.
            playVoice("v_1").onComplete(() -> {
                sceneWorld.stopTalk();
                boards.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (b, i) -> {
                    // The index follows the shuffled list order: board 1 falls at once, board 0
                    // after 0.1 s and board 2 after 0.2 s. The three delays cover the three
                    // boards.
                    float[] delays = { 0.1f, 0f, 0.2f };
                    // y is read before setOriginYAligned runs, so the tween's end point is the
                    // board's aligned y from its layout.
                    float y = b.getAlignedY(80);
                    b.setOriginYAligned(0, 80);
                    scheduleAction(() -> {
                        playSound("transition_in");
                        b.show();
                        b.stopAnimation();
                        b.tweenToVertical(y, 80, 0.5f);

                    }, delays[i]);
                });
                attachCondition(new BoardsFlippedCondition(this), this::finish);
                speakerAnimation.fadeTo(1, 0.5f);
                // The speaker becomes tappable only now; onRightAnswer clears these listeners and
                // fades the speaker out.
                speakerAnimation.addTouchListener(new RotateHandler(0.9f));
                speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
                speakerAnimation.addTouchListener(new IntroAnimationListener(this));

            });

            sceneWorld.startTalk();
        }

        public boolean isAllFlipped() {
            // A board counts as done when its y is above zero and the tween manager holds no tween
            // for it, so a board still falling keeps this false.
            return boards.all(b -> b.getY() > 0 && !getTweenManager().containsTarget(b));
        }
    }

    /**
     * 点击计数与选择答案
     */
    class AnswerHandler extends JadeStage {
        // lets the touch listener outside this file reach the world
        final Book1Page2QuestionWorld world = Book1Page2QuestionWorld.this;

        private AnswerHandler() {
        }

        @Override
        public void enter() {
            // Listeners are cleared before new ones are added, so entering this stage again does
            // not stack a second listener on any shape or board.
            rightAnswers.forEach(i -> {
                i.clearTouchListeners();
                i.addTouchListener(new RightAnswerListener(this, i));
            });
            wrongAnswers.forEach(i -> {
                i.clearTouchListeners();
                i.addTouchListener(new WrongAnswerListener(this, i));
            });
            boards.forEach(i -> {
                i.clearTouchListeners();
                i.addTouchListener(new SpineSelectListener(this));
            });
        }

        private int placedCount;

        // 在点中的位置放上下一个计数数字
        void placeNumber(int i) {
            getEntity("circle_" + i).stopTweens(); // an image (AssetInfo): its animations are its tweens
            // placedCount + 1 picks the texture: with two numbers already placed, a tap on shape 1
            // puts number_3 at position_1.
            SpriteEntity number = new SpriteEntity(asset.getTextureRegion("number_" + (placedCount + 1)));
            number.setPosition(getEntity("position_" + i).getPosition());
            addEntity(number);
            playSound("touch_down_duck");
            sceneWorld.scene.playAnimation("question_right_" + i);
            placedCount++;
        }

        final void playWrongFeedback(int key) {
            // Keys are the wrongAnswers tags. Keys 2 and 4 share touch_down_3, and a key outside 1
            // to 4 plays no sound but still plays its question_wrong_ animation.
            switch (key) {
            case 1:
                playSound("touch_down_6");
                break;
            case 2:
                playSound("touch_down_3");
                break;
            case 3:
                playSound("touch_down_horse");
                break;
            case 4:
                playSound("touch_down_3");
                break;
            }

            sceneWorld.scene.playAnimation("question_wrong_" + key);
        }

        final void onRightAnswer(SpineAnimationEntity b) {
            // Input stays off for the rest of this stage; the move to the next stage comes from
            // the v_right callback below.
            disableInput();
            playSound("touch_down_8");
            b.animate(EntityAccessor.SCALE, new float[] { 0.9f, 1 }, new float[] { 0.1f, 0.2f });
            SpineAnimationEntity checkMark = new SpineAnimationEntity(asset.getSpine("check_mark"));
            checkMark.setScale(0.5f);
            checkMark.setZOrder(b.getZOrder());
            checkMark.setPositionAligned(b.getAnchorPosition(5, 80), 5, 80);
            addEntity((Entity) checkMark);
            // The check mark starts at zero scale, so its animation grows it in at the board's
            // anchor point.
            checkMark.setScale(0);
            checkMark.animate(EntityAccessor.SCALE, new float[] { 0.6f, 0.5f }, new float[] { 0.35f, 0.65f });
            // After half a second, every board except correctBoard plays flip, together with the
            // flip_over sound.
            scheduleAction(() -> {
                boards.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (board, index) -> {
                    if (board != correctBoard) {
                        board.playAnimation("flip");
                    }
                });
                playSound("flip_over");

            }, 0.5f);
            playVoice("v_right").onComplete((() -> {
                sceneWorld.stopTalk();
                nextStage();
            }));
            sceneWorld.startTalk();

            // 喇叭归位
            speakerAnimation.clearTouchListeners();
            speakerAnimation.fadeTo(0, 0.5f);

        }

        final void onWrongAnswer(SpineAnimationEntity b) {
            // Input comes back only from the rotation timeline's callback, which is set inside the
            // scale tween's callback, so taps wait until the press and shake have run.
            disableInput();
            playSound("touch_down_7");
            playVoice("v_wrong").onComplete((() -> {
                sceneWorld.stopTalk();
            }));
            sceneWorld.startTalk();
            b.animate(EntityAccessor.SCALE, new float[] { 0.9f, 1f }, new float[] { 0.05f, 0.1f}).setCallback((type, source) -> {
                b.createTimelineTo(EntityAccessor.ROTATION, new float[] { -20, 30, -10 }, new float[] { 0.15f, 0.3f, 0.15f })
                        .setCallback((t, s) -> enableInput());
            });
        }
    }

    /**
     * 隐藏场景实体，词板进场后结束
     */
    private class BoardEntryAction extends JadeStage {

        @Override
        public void enter() {
            // The scene's sentence and sprite entities are hidden, so only the word board shows as
            // it enters.
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            sceneWorld.spriteEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            attachEntity(sceneWorld.getEntity("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            SpineAnimationEntity.onComplete(sceneWorld.wordBoard.playAnimation("in"), () -> {
                nextStage();

            });

        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        findEntities("circle_", 1, 3).each((ActionCallback.Visitor<Entity>) Entity::enable);

        boards = findEntities("board_", 1, 3);
        // List index 0 gets the right image and indexes 1 and 2 the wrong ones, before the shuffle
        // reorders the list.
        boards.get(0).setAttachmentTexture("att", asset.getTextureRegion("right_1"), true);
        boards.get(1).setAttachmentTexture("att", asset.getTextureRegion("wrong_1"), true);
        boards.get(2).setAttachmentTexture("att", asset.getTextureRegion("wrong_2"), true);
        correctBoard = boards.get(0);
        // 随机决定答案的位置与顺序
        boards.shuffle();
        // Boards sit at z order 1 and stay hidden until PrepareQuestionAction shows each one as it
        // falls.
        boards.each((EntityOperation<SpineAnimationEntity, Integer>) SpineAnimationEntity::setZOrder, 1);
        boards.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setVisible, false);

        rightAnswers = new EntityList<>();
        for (int i : new int[] { 1, 2, 3 }) {
            // Each tap area takes the scene entity's shape and alpha 0, so it is not seen over the
            // scene.
            ShapeEntity<?> answer = new ShapeEntity<>(sceneWorld.scene.getEntity("bb_question_right_" + i).getShape());
            addEntity(answer);
            rightAnswers.add(answer);
            answer.setTag(i);
            answer.setAlpha(0);
        }

        wrongAnswers = new EntityList<>();
        for (int i : new int[] { 1, 2, 3, 4 }) {
            ShapeEntity<?> answer = new ShapeEntity<>(sceneWorld.scene.getEntity("bb_question_wrong_" + i).getShape());
            addEntity(answer);
            wrongAnswers.add(answer);
            answer.setTag(i);
            answer.setAlpha(0);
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

        // Stages are built only after the base class marks entities ready; they use the boards and
        // answer lists made in onBeforeInit.
        setupStages();

    }
}
