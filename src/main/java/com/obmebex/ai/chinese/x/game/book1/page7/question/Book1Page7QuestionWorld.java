/*
 * Runs a two-round drag-and-drop question as a popup over the page-7 scene. Two boards each carry
 * a patterned sprite, and the child drags each sprite onto the scene region with the same pattern.
 * onBeforeInit builds the boards, sprites and target polygons and links them through view-state
 * keys. markEntitiesReady then queues the stages, which run in order, each calling nextStage when
 * its voice, animation or tween chain ends. The scene world supplies textures, bones, bounding
 * boxes, the talk animation and the question animation track.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import engine.framework.core.function.EntityVisitor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.PolygonEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

public class Book1Page7QuestionWorld extends BasePopupWorld<Book1Page7QuestionGame, Book1Page7QuestionAsset, Book1Page7SceneWorld> {
    /**
     * Holds board_1 and board_2 in that order; each board's ASSOCIATE state holds its sprite.
     */
    private EntityList<SpineAnimationEntity> boardEntities;
    /**
     * Draggable pattern sprites, kept in the same index order as boardEntities; each sprite's
     * ASSOCIATE state holds its board.
     */
    private EntityList<SpriteEntity> clothEntities;


    /**
     * Drop targets, star region first and circle second, searched with SpriteMatcher when a sprite
     * is released.
     */
    EntityList<PolygonEntity> shapeEntities;
    private SpineAnimationEntity spotlightEntity;

    public Book1Page7QuestionWorld( Book1Page7QuestionAsset asset ) {
        super( asset );
    }

    /**
     * Each intro shows a board and its sprite, and the answer stage with the same index makes that
     * sprite draggable. The finish stage runs only after the second right answer.
     */
    private void setupStages(){
        addStages(
                new OpeningStep(),
                new BoardIntroStep(0),
                new AnswerStep(0),
                new BoardIntroStep(1),
                new AnswerStep(1),
                new FinishSequence()
        );
    }


    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        //初始化状态
        String[] shapes = new String[]{"circle","star"};
        // The shuffle decides which board carries which pattern. For example, after shuffling to
        // {"star","circle"}, board_1 gets the star and board_2 the circle.
        ArrayUtils.shuffle(shapes);

        boardEntities = findEntities("board_",1,2);
        // Boards stay hidden until their intro stage, and the visitor index selects the shape so
        // that boardEntities.get(i) and shapes[i] agree.
        boardEntities.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, index) -> {
            entity.setVisible(false);
            entity.putState(ViewState.VALUE,shapes[index]);
        });

        clothEntities = new EntityList<>();
        //衣服初始化
        for (int i =0 ;i<2;i++){
            // The loop runs exactly twice, once for each board and shape.
            SpineAnimationEntity board = boardEntities.get(i);
            String value = shapes[i];
            // The texture comes from the scene asset and is named by the shape value.
            SpriteEntity cloth = new SpriteEntity(sceneWorld.sceneAsset.getTextureRegion(value));
            // The sprite stays hidden until BoardIntroStep shows it and untouchable until
            // AnswerStep enables it.
            cloth.setVisible(false);
            cloth.setEnabled(false);
            // Pins the sprite's center to the board's pos_1 bone so that it follows the board
            // through its in animation.
            cloth.addAttachment(new BoneAnchor(board.findBone("pos_1"),BoneAnchor.CENTER));
            cloth.putState(ViewState.VALUE,value);
            // This is a two-way link: the sprite reaches its board to snap back after a wrong
            // drop, and the board reaches its sprite during its intro.
            cloth.putState(ViewState.ASSOCIATE,board);
            addEntity(cloth);

            clothEntities.add(cloth);

            board.putState(ViewState.ASSOCIATE,cloth);
        }

        //星形区域
        float[] triangleVertices = new float[((BoundingBoxAttachment) sceneWorld.scene.findSlot("bb_question_1").getAttachment()).getVertices().length];
        ((BoundingBoxAttachment) sceneWorld.scene.findSlot("bb_question_1").getAttachment()).computeWorldVertices(sceneWorld.scene.findSlot("bb_question_1"), triangleVertices);

        // The star target's region comes from the scene's bb_question_1 bounding box, whose world
        // vertices are computed once just above.
        PolygonEntity shape1 = new PolygonEntity(new Polygon(triangleVertices));
        // INDEX selects the scene animation after a right drop; index 1 plays question_right1.
        shape1.putState(ViewState.INDEX,1);
        shape1.putState(ViewState.VALUE,"star");
        // ORG_POSITION and ORG_SCALE give where a correctly dropped sprite flies and how large it
        // becomes, both read from the pos_shape_star bone.
        shape1.putState(ViewState.ORG_POSITION,new Vector2(sceneWorld.scene.findBone("pos_shape_star").getWorldX(), sceneWorld.scene.findBone("pos_shape_star").getWorldY()));
        shape1.putState(ViewState.ORG_SCALE,sceneWorld.scene.findBone("pos_shape_star").getScaleX());
        shape1.putState(ViewState.ATTACHMENT,"question_right1");
        addEntity(shape1);

        //圆圈区域
        float[] cercleVertices = new float[((BoundingBoxAttachment) sceneWorld.scene.findSlot("bb_question_2").getAttachment()).getVertices().length];
        ((BoundingBoxAttachment) sceneWorld.scene.findSlot("bb_question_2").getAttachment()).computeWorldVertices(sceneWorld.scene.findSlot("bb_question_2"), cercleVertices);
        // The circle target is built the same way from bb_question_2 and the pos_shape_circle
        // bone; its INDEX 2 selects question_right2.
        PolygonEntity shape2 = new PolygonEntity(new Polygon(cercleVertices));
        shape2.putState(ViewState.INDEX,2);
        shape2.putState(ViewState.VALUE,"circle");
        shape2.putState(ViewState.ORG_POSITION,new Vector2(sceneWorld.scene.findBone("pos_shape_circle").getWorldX(), sceneWorld.scene.findBone("pos_shape_circle").getWorldY()));
        shape2.putState(ViewState.ORG_SCALE,sceneWorld.scene.findBone("pos_shape_circle").getScaleX());

        addEntity(shape2);

        // The order here is star then circle, independent of the shuffled board order.
        shapeEntities = new EntityList<>(new PolygonEntity[]{shape1,shape2});

        // The spotlight stays hidden until the finish stage places and shows it.
        spotlightEntity = (SpineAnimationEntity) getEntity("spotlight");
        spotlightEntity.setVisible(false);
    }


    /**
     * Makes the sprite at index draggable and waits for a drop. The stage advances only through a
     * right answer, so wrong drops repeat until the pattern lands on its matching region.
     */
    class AnswerStep extends JadeStage{

        private int index;

        private AnswerStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            SpriteEntity clothEntity = clothEntities.get(index);
            // Drops listeners left from any earlier entry before adding the release handler and
            // the DragListener.
            clothEntity.clearTouchListeners();
            clothEntity.addTouchListener(new BaseTouchHandler<SpriteEntity>(){
                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    // A match needs both overlap and the same shape value, so dropping the star
                    // sprite on the circle region counts as wrong.
                    PolygonEntity match = shapeEntities.find(new SpriteMatcher(entity));
                    if(match != null) {
                        onRightAnswer(entity,match );
                    } else {
                        //回弹跟随
                        onWrongAnswer(entity);
                    }
                }

                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    //拖动开始,音乐播放
                    playEffect("touch_down_1");
                    // Detaching from the bone lets the drag move the sprite freely. A wrong drop
                    // later tweens it back to the bone's position and enables it again.
                    entity.setEnabled(false);
                    entity.clearAttachments(); // off the board's bone while dragged
                }
            });
            clothEntity.addTouchListener(new DragListener());
            clothEntity.setEnabled(true);
        }

        /**
         * Plays the wrong cues with the talk animation, then tweens the sprite over 0.5 s back to
         * its board's current pos_1 bone position. The sprite is enabled again only when that
         * tween ends.
         */
        final void onWrongAnswer(SpriteEntity entity){
            playEffect("revert_1");
            playVoice("v_2_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            SpineAnimationEntity ass = entity.getViewState(ViewState.ASSOCIATE);
            Vector2 pos_1_p = new Vector2(ass.findBone("pos_1").getWorldX(), ass.findBone("pos_1").getWorldY());
            Tween.to(entity, EntityAccessor.ANCHOR_CENTER,0.5f)
                    .target(pos_1_p.x, pos_1_p.y)
                    .setCallback((type, source) -> {
                        entity.setEnabled(true);
                    }).start(getTweenManager());
        }

        /**
         * Plays the shape's right voice (VALUE "circle" gives v_2_right_circle) and moves and
         * scales the sprite to the target's stored position and scale in parallel over 0.5 s.
         */
        private void onRightAnswer(SpriteEntity entity,PolygonEntity shapeEntity){
            playEffect("right_answer");
            playVoice("v_2_right_" + entity.getViewState(ViewState.VALUE)).onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // Removes the speaker listeners the intro added, so the next intro starts with a fresh
            // set. After the second answer (index 1) the speaker also fades out.
            speakerAnimation.clearTouchListeners();
            if (index == 1) {
                speakerAnimation.fadeTo(0,0.5f);
            }

            Vector2 position = shapeEntity.getViewState(ViewState.ORG_POSITION);
            Float scale = shapeEntity.getViewState(ViewState.ORG_SCALE);

            Timeline.createParallel()
                    .push(Tween.to(entity, EntityAccessor.ANCHOR_CENTER,0.5f)
                            .target(position.x,position.y))
                    .push(Tween.to(entity,EntityAccessor.SCALE,0.5f)
                            .target(scale))
                    .setCallback((type, source) -> {
                        // The removal is posted to run later on the application loop rather than
                        // inside the tween callback.
                        Gdx.app.postRunnable(()->{
                            entity.setVisible(false);
                            removeEntity(entity);
                        });

                        // The scene plays question_right plus the target's INDEX. When that ends,
                        // the associated board plays out and the next stage is scheduled.
                        sceneWorld.scene.playOnTrack(Book1Page7SceneWorld.TRACK_SCENE_QUESTION, "question_right" + shapeEntity.getViewState(ViewState.INDEX)).onComplete(()->{
                            SpineAnimationEntity clothEntity = entity.getViewState(ViewState.ASSOCIATE);
                            clothEntity.playAnimation("out");
                            runLater(()-> nextStage());
                        });

                    }).start(getTweenManager());
        }
    }

    /**
     * Shows one board and its sprite, plays the matching instruction (index 0 gives v_1, index 1
     * gives v_2), and lets the speaker replay it.
     */
    private class BoardIntroStep extends JadeStage{
        private int index;

        @Override
        public void enter() {
            SpineAnimationEntity board = boardEntities.get(index);
            playVoice("v_" + (index+1)).onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            playEffect("word_board_1");
            board.setVisible(true);
            SpriteEntity cloth = board.getViewState(ViewState.ASSOCIATE);
            cloth.setVisible(true);

            // The answer stage begins when the board's in animation ends, not when the voice ends.
            // updateAttachments first snaps the sprite onto the bone's final position.
            SpineAnimationEntity.onComplete(board.playAnimation("in"), ()->{
                ((SpriteEntity) board.getViewState(ViewState.ASSOCIATE)).updateAttachments();
                nextStage();
            });

            // Only the first intro fades the speaker in; the second right answer fades it out.
            if (index == 0) {
                speakerAnimation.fadeTo(1, 0.5f);
            }

            // A touch on the speaker wobbles it, plays a click, and replays the instruction with
            // the speaker animation looping until the voice completes, after which it returns to
            // idle.
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>(){
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_" + (index+1)).onComplete(()->{
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    //小喇叭播放时
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }

        private BoardIntroStep(int index){
            this.index = index;
        }
    }

    /**
     * Plays the opening voice with the talk animation and advances when the voice finishes.
     */
    private class OpeningStep extends JadeStage{
        @Override
        public void enter() {
            playVoice("v_opening").onComplete(() -> {
                sceneWorld.stopTalk();
                nextStage();
            });
            sceneWorld.startTalk();
        }
    }

    /**
     * Closing sequence: it shows the spotlight at the star bone's world position and plays appear,
     * then a looping idle. It then speaks the finish line, plays question_finish on the scene
     * track, moves the spotlight's control bone, and finally plays disappear before advancing.
     */
    private class FinishSequence extends JadeStage{
        @Override
        public void enter() {
            new SequenceBuilder()
                    .addNow(() -> {
                        spotlightEntity.setVisible(true);
                        spotlightEntity.findBone("control").setPosition(sceneWorld.scene.findBone("pos_shape_star").getWorldX(), sceneWorld.scene.findBone("pos_shape_star").getWorldY());
                    })
                    .add(Audio.create("light_1"))
                    .append(SpineAnimationAction.create(spotlightEntity, "appear"))
                    .add(SpineAnimationAction.create(spotlightEntity, "idle").loop())
                    .addNow(()->{
                        playVoice("v_2_finish");
                        sceneWorld.startTalk();
                        // Talk is switched off and on again at 0.8, 1.4, 2.0, 2.3 and 3.3 seconds,
                        // ending stopped.
                        runDelayed(() -> sceneWorld.stopTalk(), 0.8f);
                        runDelayed(() -> sceneWorld.startTalk(), 1.4f);
                        runDelayed(() -> sceneWorld.stopTalk(), 2.0f);
                        runDelayed(() -> sceneWorld.startTalk(), 2.3f);
                        runDelayed(() -> sceneWorld.stopTalk(), 3.3f);
                    })
                    .addNow(() -> {
                        playEffect("touch_down_4");
                    })
                    .addNow(()-> runDelayed(()-> playEffect("touch_down_4"),3.8f/3f))
                    .addNow(() -> sceneWorld.scene.playOnTrack(Book1Page7SceneWorld.TRACK_SCENE_QUESTION,"question_finish"))
                    .append(0.5f)
                    .add(Audio.create("light_2"))
                    .add(Tween.to(spotlightEntity.findBone("control"),103,2f/3f)
                            .target(sceneWorld.scene.findBone("pos_shape_circle").getX()
                                    ,sceneWorld.scene.findBone("pos_shape_star").getY())
                    )
                    .append(10f/3f)
                    .append(SpineAnimationAction.create(spotlightEntity, "disappear"))
                    .onComplete(() -> nextStage())
                    .start(getActionManager());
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

    /**
     * Stages are queued here, after the base class marks entities ready, rather than in init.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        setupStages();
    }

}
