/*
 * Runs the sorting popup, where the child drags seven clothes from the parent scene onto a 大 box
 * or a 小 box. onBeforeInit labels and hides the boxes, then markEntitiesReady queues four stages
 * that each end by calling nextStage: SetupStep copies the scene's cloth slots into draggable
 * sprites, IntroStep brings the boxes in and plays the instructions, ClothDropStep judges each
 * drop through ClothDragListener, and FinishStep celebrates. Boxes and cloths share a VALUE state
 * holding the 大/小 label, and a drop counts only when the two labels are equal.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import app.function.ActionCallback;
import engine.framework.core.function.EntityVisitor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.MathUtil;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

import java.util.List;

public class Book1Page4Recognize3World extends BasePopupWorld<Book1Page4Recognize3Game, Book1Page4Recognize3Asset, Book1Page4SceneWorld> {
    /**
     * box_1 and box_2 in that order; package-visible so ClothDragListener can search them for the
     * drop target.
     */
    EntityList<SpineAnimationEntity> boxes;
    private EntityList<SpriteEntity> cloths;
    /**
     * Depth of each box's layer_1 and of a cloth once placed; loose clothes use clothDepth
     * instead.
     */
    private int dragDepth = 2;
    private int clothDepth = 5;

    public Book1Page4Recognize3World(Book1Page4Recognize3Asset asset) {
        super(asset);
    }

    private void setupStages() {
        addStages(new SetupStep(), new IntroStep(), new ClothDropStep(), new FinishStep());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Index 0 takes the 大 label and index 1 the 小 label; the VALUE string is what drops are
        // compared against and is also the media key played on a correct drop.
        boxes = findEntities("box_", 1, 2);
        SpineAnimationEntity box1 = boxes.get(0);
        box1.setAttachmentTexture("att_1", asset.getTextureRegion("tag_大"), true);
        box1.putState(ViewState.VALUE, "大");

        SpineAnimationEntity box2 = boxes.get(1);
        box2.setAttachmentTexture("att_1", asset.getTextureRegion("tag_小"), true);
        box2.putState(ViewState.VALUE, "小");

        // Each box's frames become a new layer_1 at dragDepth; the boxes stay hidden until
        // IntroStep shows them.
        boxes.each((ActionCallback.Visitor<SpineAnimationEntity>) entity -> entity.setFrames(entity.createLayer("layer_1", dragDepth)));
        boxes.visit(Entity::hide);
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
        // Stages are queued only once entities are ready, since SetupStep reads the scene's cloth
        // slots when it enters.
        setupStages();
    }

    private class SetupStep extends JadeStage {
        @Override
        public void enter() {
            // Labels follow slot order: with 大,大,大,小,小,小,大, cloth_1 to cloth_3 and cloth_7 are 大
            // and cloth_4 to cloth_6 are 小. More slots than labels would run past the end of the
            // array.
            String[] values = asset.getValue("cloth_values").split(",");
            cloths = new EntityList<>();

            List<Slot> spines = sceneWorld.scene.getSlotsFrom("cloth_", 1, 7);
            for(int i = 0; i < spines.size(); i++) {
                Slot spine = spines.get(i);
                // Each sprite copies its slot's region and position but starts transparent, so the
                // scene keeps showing the slot until the cloth is pressed; the slot and start
                // position are stored for ClothDragListener and rejectWrong.
                SpriteEntity entity = new SpriteEntity(((RegionAttachment) spine.getAttachment()).getRegion());
                entity.setPosition(SpineAnimationEntity.getSlotBounds(spine).getPosition(new Vector2()));
                entity.setAlpha(0f);
                entity.setZOrder(clothDepth);
                entity.putState(ViewState.ORG_POSITION, entity.getPosition());
                entity.putState(ViewState.ASSOCIATE, spine);
                entity.putState(ViewState.VALUE, values[i]);

                addEntity(entity);
                cloths.add(entity);
            }

            nextStage();
        }
    }

    private class IntroStep extends JadeStage {

        @Override
        public void enter() {
            sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_RECOGNIZE3, "recognize3_idle").setLoop(true);
            // 盒子一个个出现开始
            playEffect("fall_to_4");

            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            // Box i appears after i*0.25s, so box 0 at 0s and box 1 at 0.25s; only the last box's
            // in animation ends the stage.
            boxes.eachWithCount((entity, i, size) -> {
                runDelayed(() -> {
                    entity.show();
                    entity.getSpineByName("in").onComplete(() -> {
                        if(i == size - 1) {
                            nextStage();
                        }
                    });
                }, i * 0.25f);
            });

            // The speaker fades in and, on each tap, replays v_1 with the talking and speaker
            // animations until the voice ends.
            speakerAnimation.fadeTo(1, 0.5f);
            speakerAnimation.addListener(new RotateHandler(0.9f));
            speakerAnimation.addListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addListener(new BaseTouchHandler<SpineAnimationEntity>(){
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

    class ClothDropStep extends JadeStage {
        /**
         * Outer world reference that ClothDragListener uses to reach boxes and playEffect.
         */
        final Book1Page4Recognize3World world = Book1Page4Recognize3World.this;
        /**
         * Correct drops so far, compared with the cloth count to end the stage.
         */
        private int placedCount;

        private ClothDropStep() {}

        @Override
        public void enter() {
            // Listeners are cleared first, then DragListener and ClothDragListener are added in
            // that order; the latter judges the release.
            cloths.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, index) -> {
                entity.clearTouchListeners();
                entity.addTouchListener(new DragListener());
                entity.addTouchListener(new ClothDragListener(this, entity));
            });
        }

        void placeCorrect(SpriteEntity clothEntity, SpineAnimationEntity boxEntity) {
            playEffect("right_answer");
            playOnce(sceneWorld.sceneAsset.getMedia((String) boxEntity.getViewState(ViewState.VALUE)));

            SpineAnimationEntity.onComplete(sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "right"), () -> {
                sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "idle").setLoop(true);
            });

            clothEntity.disableTouch();
            // Flight time is the distance to the box anchor at (17, 48) divided by 200, clamped to
            // 0.35 to 0.75s: 100 units gives 0.5s, 40 gives 0.35s, 300 gives 0.75s.
            float t = MathUtil.clamp(clothEntity.getCenterPosition().dst(boxEntity.getAnchorPosition(17, 48)) / 200f, 0.35f, 0.75f);

            float scale = 1f;
            float maxWidth = boxEntity.getWidth() * 0.8f;
            // Clothes wider than 80% of the box shrink to fit: a 240-wide cloth in a 200-wide box
            // scales to 160/240, about 0.67, while narrower ones keep scale 1.
            if (clothEntity.getWidth() > maxWidth) {
                scale = maxWidth / clothEntity.getWidth();
                clothEntity.scaleTo(scale, t);
            }

            clothEntity.tweenTo202(boxEntity.getAlignedX(17), t);
            float finalScale = scale;
            // The target y subtracts the scaled height; once it is reached, the cloth drops to
            // dragDepth, is anchored to the box and settles lower over 0.5s.
            clothEntity.moveToY(boxEntity.getAlignedY(48) - clothEntity.getHeight() * scale, t).setCallback((type, source) -> {
                clothEntity.setZOrder(dragDepth);
                clothEntity.setAnchor(new EntityAnchor(boxEntity, 202));
                clothEntity.moveToY(boxEntity.getAlignedY(80) - 50 - clothEntity.getHeight() * finalScale / 2, 0.5f);

                boxEntity.getSpineByName("effect");
            });

            placedCount++;

            if (placedCount >= cloths.size()) {
                // When every cloth is placed, the stage ends after 1s. The speaker stops
                // responding and fades out.
                runDelayed(() -> disposeThen(() -> nextStage()), 1f);

                speakerAnimation.clearTouchListeners();
                speakerAnimation.fadeTo(0, 0.5f);
            }
        }

        void rejectWrong(SpriteEntity clothEntity) {
            playEffect("wrong_answer_3");

            playVoice("v_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            SpineAnimationEntity.onComplete(sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "wrong"), () -> {
                sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "idle").setLoop(true);
            });

            // Touch stays off during the 0.5s return, so the cloth cannot be grabbed while it
            // moves back.
            clothEntity.disableTouch();
            clothEntity.tweenTo210((Vector2) clothEntity.getViewState(ViewState.ORG_POSITION), 0.5f).setCallback((type, source) -> {
                clothEntity.enableTouch();
                // Back at its start, the sprite is hidden on the next frame and the scene slot is
                // made opaque again, undoing what ClothDragListener.onDown did.
                Gdx.app.postRunnable(() -> clothEntity.setAlpha(0f));
                ((Slot)clothEntity.getViewState(ViewState.ASSOCIATE)).getColor().a = 1;
            });
        }
    }

    private class FinishStep extends JadeStage {
        @Override
        public void enter() {
            playVoice("v_finish").onComplete(() -> {
                sceneWorld.stopTalk();

                float duration = boxes.get(0).shake(0f, 5, 1f).getDuration();
                // Box 0 shakes at once. Box 1 starts when box 0 has finished.
                boxes.get(1).shake(duration, 3, 1f);

                playEffect("celebrate_1");
                // When recognize3_finish ends, the recognize3 track loops idle and the popup moves
                // on 1.5s later.
                SpineAnimationEntity.onComplete(sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_RECOGNIZE3, "recognize3_finish"), () -> {
                    sceneWorld.scene.setAnimation(Book1Page4SceneWorld.TRACK_SCENE_RECOGNIZE3, "idle").setLoop(true);
                    runDelayed(() -> nextStage(), 1.5f);
                });
            });

            // Talking starts just after v_finish is started and stops when that voice ends.
            sceneWorld.startTalk();
        }
    }
}
