/*
 * Runs a picture-choice round: it generates one clickable select entity per matching board
 * position, plays an intro, and then lets the player pick. getExtraAssets builds entities named
 * from "create_select", and onStart, onTouchCancel, create and logHint all find them again by that
 * name. Each pick is checked in onTouchCancel. A correct pick locks input, plays feedback, clears
 * the other choices off screen and finishes the pane. A wrong pick only plays incorrect feedback
 * and a "wrong" animation. The only state the class keeps itself is the one-time hasEnabled flag.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceFollowPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.ArrayUtils;

import app.autotest.config.AutoTestConfig;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.shared.app.core.game.logic.action.base.CallAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-test annotation gives this pane a delay of 10 seconds.
 */
@AutoTestConfig(delay = 10f)
public class SelectIdentifyPane extends BaseAiChineseContentPane {

    /**
     * Set to true on the first onTouchCancel after it queues enableTouch for every select entity,
     * and never reset here, so that re-enable runs at most once per pane instance.
     */
    private boolean hasEnabled;

    public SelectIdentifyPane(String[] gameArguments, JadeAssetInfo[] entityToLayer, BasePaneWorld world) {
        super(gameArguments, entityToLayer, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> result = new ArrayList<JadeAssetInfo>();
        // one clickable select entity per board position
        int creatNum = PatternMatcher.match(world.getAsset().getPositions(), "pos").size();
        for (int i = 0; i < creatNum; i++) {
            String name = NameBuilder.build("create_select", i);
            // The spec string puts the entity on placeholder board_N_pos with asset board_N and
            // data from the object_N_name string. It attaches object_N to "att" and board to
            // "board", with no voice; N is always i + 1.
            String text = StringFormatter.format(
                    "entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att,board],attachment_info=[%s,board],voice=[%s]",
                    new String[]{name, StringFormatter.format("board_%d_pos", i + 1), "board_" + (i + 1),
                    world.getAsset().getString(StringFormatter.format("object_%d_name", i + 1)), "object_" + (i + 1),
                    "none"});
            // Each generated entry uses its generated name as its id.
            result.add(new JadeAssetInfo(name, "VALUE", text));
        }

        // The superclass's extra assets come first and the generated select entries follow them;
        // with no matching positions, only the superclass's assets are returned.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), result.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onStart() {
        super.onStart();

        // The instruction voice key defaults to the book id plus "_interaction". A present
        // "instruction" parameter overrides it with its first value only.
        String instruction = getBookId() + "_interaction";
        if (hasParameter("instruction")) {
            instruction = getParameterArray("instruction")[0];
        }

        ActionSequence action = new ActionSequence();

        // The filtered list is final so that the anonymous callback below can read it when it
        // builds its actions.
        final List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        action.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{instruction}));
        final SpineAnimationEntity drawbook = (SpineAnimationEntity) findEntity("drawbook");
        // The prepare animation is played only if the drawbook has it, and it is skipped for the
        // select_identify_book54_scene42 argument even when present.
        if (drawbook.hasAnimation("select_identify_prepare") && !gameArguments[0].equals("select_identify_book54_scene42")) {
            action.add(ActionFactory.playAnimation(drawbook, "select_identify_prepare", false));
        }
        action.add(groupAssetValues("object_slide_in"));
        // The callback wraps each select entity's "bottom_in" animation in its own group, one per
        // entity.
        action.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                for (final Entity entity : entities) {
                    actions.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence actions) {
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) entity, new String[]{"bottom_in"}, null));

                        }
                    });
                }
            }
        });
        // Touch is enabled on each choice and world input is enabled last, after the instruction,
        // prepare animation and entrance steps in the sequence, so a pick cannot come before the
        // intro has run.
        for (Entity item : entities) {
            action.add(ActionFactory.enableTouch(item));
        }
        action.add(ActionFactory.enableInput(world));

        action.start();
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);

        ActionSequence action = new ActionSequence();
        final List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // On the first pick only, touch is queued to be enabled again on every select entity
        // before the feedback actions.
        if (!hasEnabled) {
            for (Entity item : entities) {
                action.add(ActionFactory.enableTouch(item));
            }

            hasEnabled = true;
        }
        // The touched entity's answer is stored in the game info value before checkAnswer is
        // called, so the check runs on this pick.
        getGameInfoValue().setValue((String) touchEntity.getAnswer());
        if (checkAnswer()) {
            // The pane is hidden and input is disabled before any correct-answer feedback is
            // queued, which blocks a second pick during the celebration.
            EntityUtil.hidePane(this);
            action.add(ActionFactory.disableInput((JadeWorld) world));
            action.add(groupAssetValues("correct"));

            action.add(createSoundAction("face"));

            action.add(createSoundAction("picture"));
            action.add(createSoundAction("cloths"));
            // When an extra_finish entity exists, it is attached to the touched entity and made
            // visible. The touched entity's frames are rebuilt from its z order and the index of
            // its "right" slot, and then the "effect" animation plays.
            if (getEntityByName("extra_finish") != null) {
                touchEntity.attachEntities(new Entity[]{getEntityByName("extra_finish")});
                touchEntity.setUpdateAttachedEntity(true);
                getEntityByName("extra_finish").setVisible(true);
                int frame = touchEntity.findSlotIndex("right");
                touchEntity.setFrames(new AnimationFrame[]{
                        new AnimationFrame(touchEntity.getZOrder(), 0, frame),
                        new AnimationFrame(touchEntity.getZOrder()+2, frame)
                });
                action.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("extra_finish"), new String[]{"effect"}, null));
            }
            // Inside this callback, the "right" explanation, the stamp group and the entity's
            // "right" animation come first. A final group then tweens the other choices away and
            // centres the chosen one.
            action.add(new ActionCallback() {
                @Override
                protected void build(ActionList actions) {
                    actions.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence actions) {
                            actions.add(explanationAudio(gameArguments[0], "right", null));
                        }
                    });
                    actions.add(groupAssetValues("stamp"));

                    actions.add(ActionFactory.playAnimation(touchEntity, new String[]{"right"}, null));
                    actions.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence actions) {
                            Timeline timeline = Timeline.createParallel();
                            for (Entity entity : entities) {
                                // The chosen entity is skipped, so only the other choices drop by
                                // one view height, all in parallel over 0.6 seconds.
                                if (entity == touchEntity) {
                                    continue;
                                }

                                timeline.push(Tween.to(entity, EntityAccessor.Y, 0.6F)
                                        .target(entity.getY() + world.getViewHeight()));
                            }
                            actions.add(new TweenAction(world.getActionContext(), timeline));

                            // The chosen entity moves to the horizontal centre unless
                            // move_to_center is given with a first value of "false". If the
                            // parameter is absent or "true", it moves; if it is "false", it stays
                            // where it is.
                            if (!hasParameter("move_to_center") || !getParameterArray("move_to_center")[0].equals("false")) {
                                actions.add(new TweenAction(world.getActionContext(),
                                        Tween.to(touchEntity, EntityAccessor.X, 0.6F)
                                                .target(world.getViewWidth() / 2)));
                            }

                        }
                    });
                }
            });
            // The chosen entity also drops out of view only when keep_answer is given as "false";
            // if the parameter is absent, it stays on screen.
            if (hasParameter("keep_answer") && getParameterArray("keep_answer")[0].equals("false")) {
                action.add(new TweenAction(world.getActionContext(), Tween.to(touchEntity, EntityAccessor.Y, 0.6F)
                        .target(touchEntity.getY() + world.getViewHeight())));
            }
            // Which ending runs depends on whether the drawbook has a "bookgame_extra_step1"
            // animation: the three-step book ending if it does, the light and sound ending if it
            // does not.
            if (((SpineAnimationEntity) findEntity("drawbook")).hasAnimation("bookgame_extra_step1")) {
                action.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        // Every select entity, including the chosen one, drops by one view height
                        // over 0.35 seconds.
                        for (Entity entity : entities) {
                            actions.add(new TweenAction(world.getActionContext(),
                                    Tween.to((SpineAnimationEntity) entity, EntityAccessor.Y, 0.35F)
                                            .target(entity.getY() + world.getViewHeight())));
                        }
                    }
                });

                // index runs 1..3, so the steps are bookgame_extra_step1 with finish1 audio, then
                // step2 with finish2, then step3 with finish3, in that order.
                for (int i = 0; i < 3; i++) {
                    final int index = i + 1;
                    action.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actions) {
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("drawbook"), "bookgame_extra_step" + index, false));
                            actions.add(explanationAudio(gameArguments[0], "finish" + index, null));

                        }
                    });
                }
            } else {
                // Any remove_light parameter, whatever its value, turns off both the light
                // creation here and its "appear1" and "open" animations below.
                if (!hasParameter("remove_light")) {
                    action.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            // The light spine is copied onto light_placeholder and named with the
                            // create_light_spine id. It is registered with the pane, the world and
                            // the world overlay, so getEntityByName can find it later in the
                            // group.
                            SpineAnimationEntity lightSpine = new SpineAnimationEntity(getAsset("light", LightSpineAnimation.class));
                            EntityUtil.copyEntityTransform(lightSpine, (PlaceholderEntity) getEntityByName("light_placeholder"));
                            lightSpine.setName(prefixEntityId("create_light_spine"));
                            addEntity(lightSpine);
                            world.addEntity(lightSpine);
                            world.getOverlay().addEntity(lightSpine);
                            // move the control bone to the placeholder, measured from the design center
                            Vector2 controlPos = getEntityByName("light_control_placeholder").getPosition();
                            // As a worked example, with a design size of 1920×1080 and the control
                            // placeholder at (1000, 600), the bone moves by +40 on x and by -60 on
                            // y; y changes with the opposite sign to x.
                            lightSpine.findBone("control").setX(lightSpine.findBone("control").getX() + controlPos.x - DisplayConfig.designWidth / 2);
                            lightSpine.findBone("control").setY(lightSpine.findBone("control").getY() - controlPos.y + DisplayConfig.designHeight / 2);

                        }
                    }));
                }

                // Inside this group, the light appears first, then the per-book and named sound
                // actions, then the drawbook's "right" animation. The light's "open" animation
                // comes last.
                action.add(new ActionGroup() {
                    @Override
                    protected void build(ActionSequence actions) {
                        if (!hasParameter("remove_light")) {
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_light_spine"), new String[]{"appear1"}, null));
                        }
                        actions.add(new ActionCallback() {
                            @Override
                            protected void build(ActionList actions) {
                                // Only book1_scene1 and book1_scene6 add an extra group,
                                // clothes_fx or bouncy_sound respectively; other books add
                                // neither.
                                if (getBookId().equals("book1_scene1")) {
                                    actions.add(groupAssetValues("clothes_fx"));
                                } else if (getBookId().equals("book1_scene6")) {
                                    actions.add(groupAssetValues("bouncy_sound"));
                                }
                                actions.add(createSoundAction("peach"));

                                actions.add(createSoundAction("tie"));
                                actions.add(createSoundAction("flower"));

                                actions.add(createSoundAction("ant"));

                                actions.add(createSoundAction("cow"));

                                actions.add(createSoundAction("sun"));

                                actions.add(createSoundAction("fish"));

                                actions.add(createSoundAction("xigua"));

                                actions.add(createSoundAction("monkey"));

                                actions.add(createSoundAction("chui"));

                                actions.add(createSoundAction("guandeng"));

                                actions.add(createSoundAction("wenhao"));

                                actions.add(createSoundAction("bianse"));

                                actions.add(createSoundAction("jiao"));

                                actions.add(createSoundAction("haizi"));

                                actions.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("drawbook"), "right", false));
                                // The delay equals the length of the drawbook's "right" animation,
                                // so the "finish" explanation starts only after that much time has
                                // passed.
                                actions.add(ActionFactory.delay(world.getActionContext(),
                                        ((SpineAnimationEntity) findEntity("drawbook")).getAnimationAt("right").getDuration()
                                ));
                                actions.add(explanationAudio(gameArguments[0], "finish", null));

                            }
                        });
                        if (!hasParameter("remove_light")) {
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_light_spine"), new String[]{"open"}, null));
                        }
                    }
                });

                final SpineAnimationEntity drawbook = (SpineAnimationEntity) findEntity("drawbook");
                // This uses the same exclusion as the prepare animation in onStart: it plays only
                // if present and never for select_identify_book54_scene42.
                if (drawbook.hasAnimation("select_identify_finish") && !gameArguments[0].equals("select_identify_book54_scene42")) {
                    action.add(ActionFactory.playAnimation(drawbook, "select_identify_finish", false));
                }

                action.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        // Every select entity is dropped by one view height over 0.35 seconds
                        // after the finish animation.
                        for (Entity entity : entities) {
                            actions.add(new TweenAction(world.getActionContext(),
                                    Tween.to((SpineAnimationEntity) entity, EntityAccessor.Y, 0.35F)
                                            .target(entity.getY() + world.getViewHeight())));
                        }
                    }
                });
                // For book46_scene8, the last pane in the world's list is cast to TraceFollowPane
                // and given this sequence. Any other pane type in that slot throws
                // ClassCastException.
                if (getBookId().equals("book46_scene8")){
                    TraceFollowPane traceFollowPane = (TraceFollowPane) world.getPanes().get(world.getPanes().size()-1);
                    traceFollowPane.addFinishActions(action);

                }
            }

            // Stopping every select entity and then calling finish are the last two steps on both
            // correct-answer branches.
            action.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    for (Entity entity : entities) {
                        ((SpineAnimationEntity) entity).stop();
                    }
                }
            }));

            action.add(new CallAction() {
                @Override
                public void call() {
                    SelectIdentifyPane.this.finish();
                }
            });


        } else {
            {
                // The wrong branch plays the "incorrect" group and a "wrong" explanation, then the
                // entity's "wrong" animation. Touch and input are not disabled here, so the player
                // can pick again.
                action.add(groupAssetValues("incorrect"));

                // An answer-specific wrong voice is used only if music exists under
                // "voice_explanation:" plus the joined key. Otherwise the generic wrong
                // explanation, with a null answer, is played.
                if (world.findMusic("voice_explanation:" + joinVoiceKey(gameArguments[0], "wrong", (String) touchEntity.getAnswer())) != null) {
                    action.add(explanationAudioAsync(gameArguments[0], "wrong", (String) touchEntity.getAnswer()));
                } else {
                    action.add(explanationAudioAsync(gameArguments[0], "wrong", null));

                }
                action.add(ActionFactory.playAnimation(touchEntity, new String[]{"wrong"}, null));
            }
        }

        // Both branches build one sequence and start it here.
        action.start();
    }

    @Override
    public void create() {
        super.create();
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // The generated select entities are added to the world here, after the superclass has
        // created the pane.
        world.addEntities(entities.toArray(new Entity[0]));
        // When a TV component is present, any choice whose answer equals the stored game value is
        // made inactive. A null game value deactivates none, and duplicate answers all match.
        if (world.isTvComponentPresent()) {
            String gameValue = getGameInfoValue().getValue();
            for (Entity entity : entities) {
                BaseTouchEntity touchEntity = (BaseTouchEntity) entity;
                String answer = (String) touchEntity.getAnswer();
                if (gameValue != null && gameValue.equals(answer)) {
                    entity.setActive(false);
                }
            }
        }
    }

    @Override
    public void logHint() {
        super.logHint();
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Only the first entity's started state decides the early return; an empty list skips this
        // check.
        if (!entities.isEmpty() && !entities.get(0).isStarted()) {
            return;
        }
        ActionList actions = new ActionList();
        // Every select entity plays "hint2". With no entities, a NoOpAction is started so that the
        // list is never empty.
        if (!entities.isEmpty()) {
            for (Entity entity : entities) {
                actions.add(ActionFactory.playAnimation((SpineAnimationEntity) entity, new String[]{"hint2"}, null));

            }
        } else {
            actions.add(new NoOpAction());
        }
        actions.start();
    }
}
