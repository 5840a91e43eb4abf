/*
 * Runs a closing meal activity in which five actors on the foreground skeleton wait to be fed, and
 * the player drags plates bearing a person's name onto that person's outline. The top-level stages
 * Opening, Plan, Eat and Ribbon each call nextStep themselves: Opening and Ribbon when an
 * animation ends, Eat when a voice ends, Plan after its chained steps. Plan splits the five names
 * into random groups and queues plate building, then spawn, cart in, feed and cart out per group.
 * The shared lists and the round counter carry state between those inner steps, and actor N always
 * animates on track N+1.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.PolygonEntity;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.timed.RepeatAction;
import app.action.group.SequenceBuilder;
import app.effect.motion.RotateHandler;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book10FinishWorld extends BaseFinishWorld<Book10FinishGame, Book10FinishAsset> {

    /**
     * Actor numbers 1 to 5 seeded into remainingActors; each matches the actor<N> animation names
     * and the pos_plate_<N> bone.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SIX = 6;

    /**
     * Position plus one is the actor number: BuildPlatesStep tags polygon i+1 with personNames[i]
     * and feedPlate reads back personNames[id-1], so reordering this array changes which actor
     * each name feeds. Each entry also names an image in AssetInfo.
     */
    private static final String[] personNames = { "哥哥", "爸爸", "弟弟", "妈妈", "姐姐" };
    private static final String[] sceneIds = { "scene_1" };

    /**
     * Hands out names as SpawnPlatesStep creates plates; PlanStep's group sizes add up to five,
     * the length of its source array.
     */
    private CyclicList<String> wordQueue;
    /**
     * Plates of the group now on screen; FeedStep's completion test covers exactly these.
     */
    private EntityList<SpineAnimationEntity> foods;
    /**
     * Drop-target polygons, one per actor; left package-private because FeedDragListener searches
     * it directly.
     */
    EntityList<PolygonEntity> plates;
    private CyclicList<String> sceneQueue;
    /**
     * Sizes of groups still to serve; SpawnPlatesStep removes the head, so PlanStep must fill it
     * before the first spawn.
     */
    private List<Integer> groupSizes;
    /**
     * Actors not yet fed; the idle timer animates only these, and feedPlate removes an actor once
     * its plate is accepted.
     */
    private List<Integer> remainingActors;
    /**
     * Count of finished FeedSteps; only at zero does SpawnPlatesStep play the intro voice.
     */
    private int round;
    private RepeatAction timer;
    private SpineAnimationEntity sceneSpine;

    public Book10FinishWorld(Book10FinishAsset asset) {
        super(asset);
    }

    /**
     * Every stage listed here calls nextStep itself when it is done.
     */
    private void setupStages() {
        setStages(new OpeningStep(),
                new PlanStep(),
                new EatStep(),
                new RibbonStep());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneQueue = new CyclicList<>(Arrays.copyOf(sceneIds, sceneIds.length));

        // Track use on this skeleton: 0 holds the intro, 1 the cart, and 2 to 6 actors 1 to 5.
        sceneSpine = (SpineAnimationEntity) getEntity("scene_fg");
        sceneSpine.getTrackEntryByName(sceneQueue.next());
        // Queued here so OpeningStep can wait for this animation to complete.
        sceneSpine.addAnimation(0, "scene_prepare");
        sceneSpine.addAnimation(1, "cart_in");
        // Blends each idle into its action over 0.2 seconds so gestures don't snap.
        sceneSpine.setMix("actor1_idle", "actor1_action", 0.2f);
        sceneSpine.setMix("actor2_idle", "actor2_action", 0.2f);
        sceneSpine.setMix("actor3_idle", "actor3_action", 0.2f);
        sceneSpine.setMix("actor4_idle", "actor4_action", 0.2f);
        sceneSpine.setMix("actor5_idle", "actor5_action", 0.2f);
        sceneSpine.playOnTrack(2, "actor1_idle").loop();
        sceneSpine.playOnTrack(3, "actor2_idle").loop();
        sceneSpine.playOnTrack(4, "actor3_idle").loop();
        sceneSpine.playOnTrack(5, "actor4_idle").loop();
        sceneSpine.playOnTrack(6, "actor5_idle").loop();
        sceneSpine.setMix("actor1_idle", "actor1_action", 0.2f);

        // Pins the background to the foreground's control bone so the two move together.
        getEntity("scene_bg").addAttachment(new BoneAnchor(sceneSpine.getBone("control"), 232, 302));

        // On each tick, picks a random actor still waiting for food, plays its action once, then
        // loops its idle again on the same track; after all five are fed the list is empty and the
        // tick does nothing.
        timer = scheduleRepeating(() -> {
            if (remainingActors.size() == 0)
                return;

            final int id = RandomUtil.pick(remainingActors);

            sceneSpine.playOnTrack(id + 1, "actor" + id + "_action").onComplete(() -> {
                sceneSpine.playOnTrack(id + 1, "actor" + id + "_idle").loop();
            });

        }, 0, 3f);

        groupSizes = new ArrayList<>();
        // A mutable ArrayList because feedPlate removes entries from it.
        remainingActors = new ArrayList<>(Arrays.asList(ONE, TWO, THREE, FOUR, FIVE));

        // Arrays.copyOf gives the queue its own array, leaving the static personNames untouched.
        wordQueue = new CyclicList<>(Arrays.copyOf(personNames, personNames.length));

        plates = new EntityList<>();
        foods = new EntityList<>();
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

        // Set only once entities are ready, since the stages look up the ribbon entity and bones
        // of scene_fg.
        setupStages();
        playLoopMedia("bgm");
    }

    /**
     * Lets the player drag the current group's plates and finishes only when every plate has been
     * eaten, not merely dropped, because its flag is set after the eat animation.
     */
    class FeedStep extends JadeStage {

        @Override
        public void enter() {
            // 全部食物启用拖拽
            foods.each(Entity::putData, ViewState.FLAG, false);
            // Each argument is evaluated once, so one RotateHandler, one FeedDragListener and one
            // DragListener instance are shared by every plate in the group.
            foods.each(Entity::addTouchListener, new RotateHandler(1.1f));
            foods.each(Entity::addTouchListener, new FeedDragListener(Book10FinishWorld.this, this));
            foods.each(Entity::addTouchListener, new DragListener());
            // Once isAllFed holds, round is bumped before finishing so later SpawnPlatesSteps skip
            // the intro voice.
            runWhen(() -> isAllFed(), () -> {
                round++;
                runLater(() -> finish());

            });
        }

        /**
         * Reads the flag that enter clears for the whole group and feedPlate sets once an actor
         * has eaten.
         */
        public boolean isAllFed() {
            return foods.all(food -> Boolean.TRUE.equals(food.getData(ViewState.FLAG)));
        }

        /**
         * Accepts a plate dropped on its matching polygon: voices that person's line, marks the
         * actor fed, slides the plate to the actor's pos_plate_<id> bone while shrinking it to
         * 0.7, then chains the plate's open, the actor's eat and its idle. Example: polygon 2
         * gives id 2, playing eat_2 and actor2_eat on track 3.
         */
        void feedPlate(final SpineAnimationEntity food, PolygonEntity plate) {

            playEffect("food_right");

            // INDEX holds the 1-based actor number set in BuildPlatesStep.
            final Integer id = (Integer) plate.getData(ViewState.INDEX);
            // Cases must match the personNames entries exactly; a name with no case plays no voice
            // line.
            switch (personNames[id-1]){
                case "哥哥":
                    playAll("哥哥", "v_right_brother");
                    break;
                case "爸爸":
                    playAll("爸爸", "v_right_father");
                    break;
                case "弟弟":
                    playAll("弟弟", "v_right_kid");
                    break;
                case "妈妈":
                    playAll("妈妈", "v_right_mother");
                    break;
                case "姐姐":
                    playAll("姐姐", "v_right_sister");
                    break;
            }

            // id is an Integer, so List.remove(Object) removes the value id rather than the
            // element at index id; this keeps the idle timer from picking this actor again.
            remainingActors.remove(id);
            com.esotericsoftware.spine.Bone plateBonemark = sceneSpine.getBone("pos_plate_" + id);
            Vector2 platepos = new Vector2(plateBonemark.getWorldX(), plateBonemark.getWorldY());

            // On arrival the plate's open animation runs to its end before the plate is disabled
            // and the actor eats, while the plate_<id> track plays alongside.
            Tween.to(food, EntityAccessor.POSITION, 0.2f).target(platepos.x, platepos.y).ease(aurelienribon.tweenengine.equations.Linear.INOUT).setCallback((tweenEvent, tweenSource) -> {
                food.getSpineByName("open").onComplete(() -> {
                    food.setEnabled(false);
                    playEffect("eat_" + id);
                    sceneSpine.playOnTrack(id + 1, "actor" + id + "_eat").onComplete(() -> {
                        // Set only after eating ends, so isAllFed also waits for the last actor's
                        // animation.
                        food.putData(ViewState.FLAG, true);
                        sceneSpine.playOnTrack(id + 1, "actor" + id + "_idle").loop();
                    });
                });
                sceneSpine.playTrack("plate_" + id);
            }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());

            // Runs in parallel with the move, over the same 0.2 seconds.
            Tween.to(food, EntityAccessor.SCALE, 0.2f).target(0.7f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(getTweenManager());
        }

        /**
         * Rejects a drop with a random wrong voice, wobbles the plate about its current angle,
         * then slides it back to the bone stored under ASSOCIATE. With angle r the targets are
         * r-18, r+13.5, r-9, r+4.5 and r, taking 0.125+0.25+0.25+0.25+0.125 = 1 second before the
         * 0.2-second return.
         */
        final void shakeWrong(final SpineAnimationEntity food) {
            playMusic(RandomUtil.pickArray("v_wrong_1","v_wrong_2","v_wrong_3"));
            playEffect("food_wrong");
            final float rotation = food.getRotation();
            Timeline t = Timeline.createSequence();
            t.push(Tween.to(food, EntityAccessor.ROTATION, 0.125f).target(rotation - 18).ease(Easings.QUAD_OUT));
            t.push(Tween.to(food, EntityAccessor.ROTATION, 0.25f).target(rotation + 18 - 4.5f).ease(Easings.QUAD_IN_OUT));
            // Runs once, with i = 0.
            for (float i = 0; i < 1; i++) {
                t.push(Tween.to(food, EntityAccessor.ROTATION, 0.25f).target(rotation - (18 - 4.5f * (i +         1) * 2)).ease(Easings.QUAD_IN_OUT));
                t.push(Tween.to(food, EntityAccessor.ROTATION, 0.25f).target(rotation + 18 - 4.5f * (2 * i + 3)).ease(Easings.QUAD_IN_OUT));
            }
            t.push(Tween.to(food, EntityAccessor.ROTATION, 0.125f).target(rotation).ease(Easings.BOUNCE_IN_OUT));
            Vector2 startPos = new Vector2(((com.esotericsoftware.spine.Bone) food.getData(ViewState.ASSOCIATE)).getWorldX(), ((com.esotericsoftware.spine.Bone) food.getData(ViewState.ASSOCIATE)).getWorldY());
            Tween tween = Tween.to(food, EntityAccessor.POSITION, 0.2f).target(startPos.x, startPos.y);
            // Both parts go into one sequence, so the move back starts only after the wobble ends.
            new SequenceBuilder()
                    .append(t)
                    .append(tween)
                    .runWhenDone(() -> {
                        playEffect("food_back");
                        food.setFlipped(true);
                    })
                    .start(getActionManager());
        }

    }

    /**
     * Ends when cart_in on track 1 completes; desk_in is not waited on.
     */
    private class CartInStep extends JadeStage {

        @Override
        public void enter() {
            playEffect("food_in");
            sceneSpine.playOnTrack(1, "cart_in").onComplete(() -> {
                finish();
            });
            sceneSpine.playTrack("desk_in");
        }

    }

    /**
     * The reverse of CartInStep: it ends on desk_out, and cart_out is not waited on.
     */
    private class CartOutStep extends JadeStage {

        @Override
        public void enter() {
            sceneSpine.playOnTrack(1, "cart_out");
            sceneSpine.playTrack("desk_out").onComplete(() -> {
                finish();
            });
        }

    }

    /**
     * Replaces the previous group's plates with groupSize new ones, each showing the next name and
     * riding a slot bone on the cart. Size 1 uses pos_plate_1_1; size 2 uses pos_plate_2_1 and
     * pos_plate_2_2.
     */
    private class SpawnPlatesStep extends JadeStage {

        @Override
        public void enter() {
            if (round == 0) {
                playWithEffects("v_1");
            }
            // Old plates leave both the stage and the list first, so FeedStep waits only on this
            // group.
            removeEntityList(foods);
            foods.clear();
            // One SpawnPlatesStep is queued per entry, so the list empties exactly at the last
            // group.
            int groupSize = groupSizes.remove(0);

            for (int i = 0; i < groupSize; i++) {
                String value = wordQueue.next();
                SpineAnimationEntity f = new SpineAnimationEntity(new SpineAnimation(Book10FinishWorld.this.asset.getSpine("plate"), true));
                // The image is looked up by the name itself, so every personNames entry needs a
                // matching asset.
                f.setAttachmentTexture("att_word", Book10FinishWorld.this.asset.getTextureRegion(value), true);
                // FeedDragListener compares this with the polygon's VALUE.
                f.putData(ViewState.VALUE, value);
                if (groupSize == 1) {
                    // Kept so shakeWrong can send the plate back to this bone.
                    f.putData(ViewState.ASSOCIATE, sceneSpine.getBone("pos_plate_1_1"));
                    f.addAttachment(new BoneAnchor(sceneSpine.getBone("pos_plate_1_1"), 210));
                } else if (groupSize == 2) {
                    f.putData(ViewState.ASSOCIATE, sceneSpine.getBone("pos_plate_2_" + (i + 1)));
                    f.addAttachment(new BoneAnchor(sceneSpine.getBone("pos_plate_2_" + (i + 1)), 210));
                } else {
                    // Any other size: the first plate takes the single slot and the rest take
                    // pos_plate_2_1 and pos_plate_2_2, since i starts at 1 for them.
                    if (i == 0) {
                        f.putData(ViewState.ASSOCIATE, sceneSpine.getBone("pos_plate_1_1"));
                        f.addAttachment(new BoneAnchor(sceneSpine.getBone("pos_plate_1_1"), 210));
                    } else {
                        f.putData(ViewState.ASSOCIATE, sceneSpine.getBone("pos_plate_2_" + i));
                        f.addAttachment(new BoneAnchor(sceneSpine.getBone("pos_plate_2_" + i), 210));
                    }
                }

                addEntity(f);
                foods.add(f);
            }
            finish();
        }

    }

    /**
     * Turns bounding boxes bb_1 to bb_5 of the foreground into polygon drop targets in world
     * coordinates from the skeleton's current pose; polygon i+1 carries personNames[i].
     */
    private class BuildPlatesStep extends JadeStage {

        @Override
        public void enter() {
            removeEntityList(plates);
            for (int i = 0; i < 5; i++) {
                // Sized to the attachment's vertex count so computeWorldVertices can fill it.
                float[] vertexArray = new float[((BoundingBoxAttachment) sceneSpine.getSlot("bb_" + (i + 1)).getAttachment()).getVertices().length];
                ((BoundingBoxAttachment) sceneSpine.getSlot("bb_" + (i + 1)).getAttachment()).computeWorldVertices(sceneSpine.getSlot("bb_" + (i + 1)), vertexArray);
                PolygonEntity dbp = new PolygonEntity(new Polygon(vertexArray));
                dbp.putData(ViewState.INDEX, i + 1);
                dbp.putData(ViewState.VALUE, personNames[i]);
                addEntity(dbp);
                plates.add(dbp);
            }
            finish();
        }

    }

    /**
     * Every actor plays eat2, then finish, then loops idle on its own track; the stage advances
     * when the v_finish voice ends, not when those animations do.
     */
    private class EatStep extends JadeStage {

        @Override
        public void enter() {

            playMusic("v_finish").onComplete(() -> {
                Book10FinishWorld.this.nextStep();
            });

            playEffect("celebrate_4");
            sceneSpine.playOnTrack(2, "actor1_eat2").onComplete(() -> {
                sceneSpine.playOnTrack(2, "actor1_finish").onComplete(() -> {
                    sceneSpine.playOnTrack(2, "actor1_idle").loop();
                });
            });
            sceneSpine.playOnTrack(3, "actor2_eat2").onComplete(() -> {
                sceneSpine.playOnTrack(3, "actor2_finish").onComplete(() -> {
                    sceneSpine.playOnTrack(3, "actor2_idle").loop();
                });
            });
            sceneSpine.playOnTrack(4, "actor3_eat2").onComplete(() -> {
                sceneSpine.playOnTrack(4, "actor3_finish").onComplete(() -> {
                    sceneSpine.playOnTrack(4, "actor3_idle").loop();
                });
            });
            sceneSpine.playOnTrack(5, "actor4_eat2").onComplete(() -> {
                sceneSpine.playOnTrack(5, "actor4_finish").onComplete(() -> {
                    sceneSpine.playOnTrack(5, "actor4_idle").loop();
                });
            });
            sceneSpine.playOnTrack(6, "actor5_eat2").onComplete(() -> {
                sceneSpine.playOnTrack(6, "actor5_finish").onComplete(() -> {
                    sceneSpine.playOnTrack(6, "actor5_idle").loop();
                });
            });
        }

    }

    /**
     * Splits the five actors into random groups and chains the per-group steps into one sequence
     * that ends by moving to the next stage.
     */
    private class PlanStep extends JadeStage {

        private void buildSchedule() {
            groupSizes.clear();
            // Sizes are clipped so the total is exactly five; for example draws of 3 and 3 give
            // groups 3 and 2 (5 - 3), and draws of 1, 2 and 2 give three groups.
            for (int index = 0, maxNum = 5; index < maxNum; ) {
                int size = RandomUtil.range(1, 3);
                if (index + size > maxNum) {
                    size = maxNum - index;
                }

                index += size;

                groupSizes.add(size);
            }

            // Plates are built once; each group then gets its own new spawn, cart in, feed and
            // cart out steps, in that order.
            SequenceBuilder builder = new SequenceBuilder();
            builder.append(new BuildPlatesStep());

            for (int i = 0; i < groupSizes.size(); i++) {
                builder.append(new SpawnPlatesStep());
                builder.append(new CartInStep());
                builder.append(new FeedStep());
                builder.append(new CartOutStep());
            }
            // Runs after the last CartOutStep, moving the world to EatStep.
            builder.addCallback(() -> {
                Book10FinishWorld.this.nextStep();
            }).start(getActionManager());
        }

        @Override
        public void enter() {
            buildSchedule();
        }

    }

    /**
     * Advances when scene_prepare, queued on track 0 in onBeforeInit, completes; star_3 is
     * scheduled after a delay of 5.3333335, independent of that.
     */
    private class OpeningStep extends JadeStage {

        @Override
        public void enter() {
            playMusic("v_opening");
            scheduleAction(() -> {
                playEffect("star_3");
            }, 5.3333335f);

            sceneSpine.getSpineByName("scene_prepare").onComplete(() -> {
                Book10FinishWorld.this.nextStep();
            });

            sceneSpine.playTrack("idle_1").loop();

        }

    }

    /**
     * Dims the screen with a full-size rectangle faded from alpha 0 to 0.6 over 0.75 seconds,
     * lifts the ribbon to the same top z-order, and advances when the ribbon's effect animation
     * completes.
     */
    private class RibbonStep extends JadeStage {

        @Override
        public void enter() {
            RectangleEntity shadow = new RectangleEntity(0, 0, getWorldWidth(), getWorldHeight());
            shadow.setZOrder(Integer.MAX_VALUE);
            shadow.setAlpha(0f);

            addEntity(shadow);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            Tween.to(shadow, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            playEffect("celebrate_1");
            ribbon.getSpineByName("effect").onComplete(() -> {
                Book10FinishWorld.this.nextStep();
            });
        }

    }

}
