/*
 * Drives the page-two dressing game as fourteen stages. First the baby gets ready. Then, for
 * cloth, hat and toy in turn, a select step loads three items, the wardrobe brings them in, the
 * items become draggable, and the wardrobe takes them out again; a final voice line ends the
 * sequence. category and selectList are shared fields: each SelectStep overwrites them and the
 * wardrobe, drag and exit steps after it read them. The drag step never advances on its own; its
 * dress animation moves on after the baby's reaction finishes.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import engine.framework.core.function.EntityVisitor;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.LayerSwitchEffect;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

public class Book1Page2PlayWorld extends BasePopupWorld<Book1Page2PlayGame, Book1Page2PlayAsset, Book1Page2SceneWorld> {

    /**
     * Index order matters: SelectStep(i) uses categories[i] and voice v_(i+1), and the dress step
     * picks its finish voice by comparing against entries 0 and 1.
     */
    private static String[] categories = new String[] { "cloth", "hat", "toy" };
    private static String[] variants = new String[] { "a", "b", "c" };

    private SpineAnimationEntity wardrobeEntity;
    /**
     * Items of the current category, replaced in each SelectStep; list index i maps to wardrobe
     * bone pos_(i+1).
     */
    private EntityList<SpriteEntity> selectList;
    private String category;

    public Book1Page2PlayWorld(Book1Page2PlayAsset asset) {
        super(asset);
    }

    private void setupStages() {
        // One prepare step, then three groups of select, wardrobe in, drag and exit for categories
        // 0, 1 and 2, then the finish step.
        addStages(new PrepareBabyStep(), new SelectStep(0), new EnterWardrobeStep(), new DragEnableStep(), new ExitStep(),
                new SelectStep(1), new EnterWardrobeStep(), new DragEnableStep(), new ExitStep(), new SelectStep(2),
                new EnterWardrobeStep(), new DragEnableStep(), new ExitStep(), new FinishPlayStep());
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // The wardrobe stays hidden until the first EnterWardrobeStep shows it.
        wardrobeEntity = (SpineAnimationEntity) getEntity("wardrobe");
        wardrobeEntity.hide();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        setupStages();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    private class PrepareBabyStep extends JadeStage {

        @Override
        public void enter() {

            // The baby track is cleared first, and the stage advances only when the
            // prepare-then-idle sequence completes.
            sceneWorld.scene.clearTrackByIndex(Book1Page2SceneWorld.TRACK_SCENE_BABY);
            sceneWorld.scene.playSequence(Book1Page2SceneWorld.TRACK_SCENE_BABY, new String[] { "play_baby_prepare" })
                    .followedBy("play_baby_idle")
                    .onComplete(() -> {
                        nextStage();
                    });

            playSound("baby");
            // The speaker fades in here and back out in FinishPlayStep.
            speakerAnimation.fadeTo(1.0f, 0.5f);
        }
    }

    private class SelectStep extends JadeStage {

        // 第几个分类
        private int categoryIndex;

        private SelectStep(int categoryIndex) {
            this.categoryIndex = categoryIndex;
        }

        @Override
        public void enter() {
            // For example, SelectStep(2) sets category to toy and plays voice v_3.
            category = categories[categoryIndex];

            // 加载候选物品
            selectList = new EntityList<>();
            for (String variant : variants) {
                SpriteEntity entity = new SpriteEntity(asset.getTextureRegion("select_" + category + "_" + variant));
                entity.putState(ViewState.VALUE, variant);
                addEntity(entity);
                selectList.add(entity);
                entity.hide();
            }

            // The voice is not waited on: the stage advances at the end of enter(), and stopTalk
            // runs whenever the voice finishes.
            playVoice("v_" + (categoryIndex + 1)).onComplete(()->{
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();

            // 接收点击
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            // Touching the speaker replays the category prompt with the speaker animation, then
            // returns to idle when the voice ends.
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_" + (categoryIndex + 1)).onComplete(()->{
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });

            nextStage();
        }
    }

    private class EnterWardrobeStep extends JadeStage {

        @Override
        public void enter() {
            runLater(()->{

                wardrobeEntity.show();
                selectList.each((SpriteEntity entity) -> entity.show());

                // 服装移动到物品栏
                selectList.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, index) -> entity.addAttachment(new BoneAnchor(wardrobeEntity.findBone("pos_" + (index+1)), BoneAnchor.CENTER)));
                // Items ride on bones pos_1 to pos_3 during the in animation; once it completes
                // the anchors are dropped, so the items stay where they landed and can be dragged,
                // and the stage advances.
                wardrobeEntity.getSpineByName("in").onComplete(()->{
                    selectList.each((SpriteEntity entity) -> entity.clearAttachments());
                    nextStage();
                });
                playSound("wardrobe");
            });
        }
    }

    class DragEnableStep extends JadeStage {
        // lets the touch listener outside this file reach the world
        final Book1Page2PlayWorld world = Book1Page2PlayWorld.this;

        private DragEnableStep() {
        }

        @Override
        public void enter() {

            // Input must be re-enabled here because playDressAnimation turns it off for the
            // previous category.
            enableInput();

            // 接收拖曳
            selectList.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, index) -> {
                entity.putState(ViewState.ORG_POSITION, entity.getPosition());
                entity.addTouchListener(new RotateHandler(1.1f));
                entity.addTouchListener(new LayerSwitchEffect(1.0f));
                entity.addTouchListener(new DragListener());

                entity.addTouchListener(new CarriageTouchListener(this, entity));
            });
        }

        /**
         * Sends an item back to the ORG_POSITION saved in enter(), keeping it disabled for the 0.5
         * tween and enabling it again in the callback.
         */
        final void returnToOrigin(SpriteEntity entity) {
            entity.disable();
            entity.tweenTo210((Vector2) entity.getViewState(ViewState.ORG_POSITION), 0.5f).setCallback((type, source) -> {
                entity.enable();
            });
        }

        /**
         * Dresses the baby with the dropped item: input goes off, the item flies to the center of
         * the first attachment slot and hides, each layer gets the texture named layer_VALUE, and
         * the category reaction plays before the stage advances.
         */
        final void playDressAnimation(SpriteEntity dragEntity) {
            disableInput();

            // Cloth spans four layers and the other categories one; dropping hat variant b sets
            // att_hat_b on layer att_hat, while cloth variant a sets att_cloth_p1_a through
            // att_cloth_p4_a.
            String[] attLayers = category.equals("cloth") ? new String[] { "att_cloth_p1", "att_cloth_p2", "att_cloth_p3", "att_cloth_p4" }
                    : new String[] { "att_" + category };

            // 拖进人物
            dragEntity.tweenToAlignVector(SpineAnimationEntity.getSlotBounds(sceneWorld.scene.findSlot(attLayers[0])).getCenter(new Vector2()), Entity.CENTER, 0.25f).setCallback((type, source) -> {
                dragEntity.hide();

                // 穿上衣服
                for (String layer : attLayers) {
                    sceneWorld.scene.setAttachmentTexture(layer, sceneWorld.sceneAsset.getTextureRegion(layer + "_" + dragEntity.getViewState(ViewState.VALUE)), true);
                }

                // 穿完表情
                sceneWorld.scene.setProgress(0.0f);
                sceneWorld.scene.playSequence(Book1Page2SceneWorld.TRACK_SCENE_BABY,
                        new String[] { "play_baby_" + category }).followedBy("play_baby_idle").onComplete(() -> {
                    runLater(()->{nextStage();});
                });

                playSound("happy_" + category);

                // 说话
                if (category.equals(categories[0])) {
                    playVoice("v_1_finish").onComplete(()->{
                        sceneWorld.stopTalk();
                    });
                    sceneWorld.startTalk();
                } else if (category.equals(categories[1])) {
                    playVoice("v_2_finish").onComplete(()->{
                        sceneWorld.stopTalk();
                    });
                    sceneWorld.startTalk();
                }
            });
        }
    }

    private class ExitStep extends JadeStage {

        @Override
        public void enter() {
            // 服装移动到物品栏
            selectList.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, index) -> entity.addAttachment(new BoneAnchor(wardrobeEntity.findBone("pos_" + (index+1)), BoneAnchor.CENTER)));
            // Items are re-anchored to the wardrobe bones so they leave with the out animation,
            // then freed when it completes.
            wardrobeEntity.getSpineByName("out").onComplete(()->{
                selectList.each((SpriteEntity entity) -> entity.clearAttachments());
                nextStage();
            });
            // Clearing the speaker listeners here keeps the next SelectStep from stacking a second
            // set.
            speakerAnimation.clearTouchListeners();
        }
    }

    private class FinishPlayStep extends JadeStage {

        @Override
        public void enter() {
            // The last stage advances only after v_finish ends, while the speaker fades out.
            playVoice("v_finish").onComplete(()->{
                sceneWorld.stopTalk();
                nextStage();
            });
            sceneWorld.startTalk();
            speakerAnimation.fadeTo(0.0f, 0.5f);
        }
    }

}
