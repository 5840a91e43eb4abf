/*
 * Runs a drag-and-drop puzzle pane. At asset time it declares one draggable tile per
 * "placeholder_select" and per "placeholder_site" entity. create() then links each select tile to
 * its numbered display target, and onStart plays the intro and reveals the tiles. onTouchDown
 * enlarges a tile and swaps its art. onTouchCancel judges the drop: a site tile is always
 * rejected, and a select tile is accepted only when it collides with its linked target; once
 * isLocked holds after an accepted drop, it plays the closing sequence and calls finish(). The
 * third game argument (step_first, step_last, step_only_one) lets several panes of one game share
 * a single blackboard entrance and exit.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;
import com.obmebex.gdx.util.ArrayUtils;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = BookgamePuzzlePane.class)
@TestClass(type = TestDataClassType.draggable)
public class BookgamePuzzlePane extends BaseAiChineseContentPane {

    /**
     * 黑板可执行
     */
    private BlackboardActions bearHandRunnable;

    /**
     * The blackboard actions are created here, after super, so they exist before onStart or any
     * touch handler can use them.
     */
    public BookgamePuzzlePane(String[] gameArguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(gameArguments, extraAssets, world);
        this.bearHandRunnable = BlackboardActions.forPane(this);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Declares extra creation specs on top of the superclass's own. Each spec makes a "drag"
        // entity named from a zero-based index, and its placeholder, asset_info and data use the
        // one-based suffix. For example, the first "placeholder_select" match gives index 0 with
        // placeholder "placeholder_select1", asset "select1" and data "1".
        List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();
        // 可选字
        {
            // One tile is created per counted placeholder, so the number of select tiles follows
            // the layout, not a fixed constant.
            int count = PatternMatcher.count(world.getEntityMap(), "placeholder_select");
            for (int i = 0; i < count; i++) {
                String identifier = NameBuilder.build("create_select", i);
                int suffix = i + 1;
                String spec = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                        new String[] {
                        identifier,
                        "placeholder_select" + suffix,
                        "select" + suffix,
                        String.valueOf(suffix) });
                assetInfos.add(new JadeAssetInfo(identifier, "VALUE", spec));
            }
        }

        // 目标可拖区
        {
            // Site tiles are built the same way; onTouchCancel treats them as decoys that can
            // never be placed.
            int count = PatternMatcher.count(world.getEntityMap(), "placeholder_site");
            for (int i = 0; i < count; i++) {
                String identifier = NameBuilder.build("create_site", i);
                int suffix = i + 1;
                String spec = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                        new String[] {
                        identifier,
                        "placeholder_site" + suffix,
                        "site" + suffix,
                        String.valueOf(suffix) });
                assetInfos.add(new JadeAssetInfo(identifier, "VALUE", spec));
            }
        }

        // The superclass assets come first and the tile specs are appended after them.
        return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(), assetInfos.toArray(new JadeAssetInfo[] {}) });
    }

    @Override
    public boolean isLocked() {
        // Reports whether every "create_select" tile passes CountFilter(1). onTouchCancel calls
        // this right after a correct placement, and a true result starts the closing sequence
        // once.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        List<EntityFilter> filters0 = new ArrayList<EntityFilter>();
        filters0.add(new NameFilter("create_select"));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), filters0), filters);
    }

    public BlackboardActions getBearHandRunnable() {
        return bearHandRunnable;
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getSelectEntities() {
        List<Entity> entities = new ArrayList<Entity>();
        // Returns each select tile's user data, which create() set to its display target. The
        // auto-test framework therefore gets the drop destinations, not the tiles.
        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
            entities.add((Entity) e.getUserData());
        }
        return entities;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The default instruction voice is keyed by the book id. An "instruction" parameter
        // replaces it with its first value.
        String guideSpeech = getBookId() + "_interaction";
        if (hasParameter("instruction")) {
            guideSpeech = getParameterArray("instruction")[0];
        }

        // Select tiles come first, then site tiles; the reveal loop below shows them one after
        // another in this order.
        List<Entity> selectEntitiesForOnStart = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        selectEntitiesForOnStart.addAll(EntityUtil.filterEntitiesByName(getEntities(), "create_site"));
        final List<Entity> entities = selectEntitiesForOnStart;

        ActionSequence runnable = new ActionSequence();

        runnable.add(groupAssetValues("letter_pop_up_1"));

        // book46_scene5 builds its voice key from the first two game arguments, so that book needs
        // at least two. The book44_scene5_2 game plays no instruction voice here.
        if (getBookId().equals("book46_scene5")) {
            runnable.add(getExtendedAction(StringFormatter.format("audio:type=music_sequence,identifier=[voice_instruction:%s_%s],operation=[async]",
                    new String[] { this.gameArguments[0], this.gameArguments[1] }), new String[0]));
        } else if (!this.gameArguments[0].equals("bookgame_puzzle_book44_scene5_2")) {
            runnable.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[] { guideSpeech }));
        }

        // 黑板登场
        if (this.gameArguments.length <= 2 || this.gameArguments[2].equals("step_first") || this.gameArguments[2].equals("step_only_one")) {
            runnable.add(getBearHandRunnable().buildEnterAction());
        }

        runnable.add(ActionFactory.show(new Entity[] { getEntityByName("line") }));

        // Only the first step shows the "site_finish" entities. The last step's exit later
        // collects them from every pane.
        if (this.gameArguments.length > 2 && this.gameArguments[2].equals("step_first")) {
            runnable.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site_finish").toArray(new Entity[] {})));
        }

        runnable.add(groupAssetValues("object_slide_in_2"));

        // 逐个显现可拖动的字块
        runnable.add(new ActionCallback() {
            @Override
            protected void build(ActionList actionList) {
                // Each tile is shown and then scaled up from 0 over 0.3 seconds. The cast assumes
                // every select and site entity is a BaseAttachmentEntity.
                for (int i = 0; i < entities.size(); i++) {
                    BaseAttachmentEntity entity = (BaseAttachmentEntity) entities.get(i);
                    actionList.add(ActionFactory.show(new Entity[] { entity }));
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.SCALE, 0.3f).target(0f)));
                }
            }
        });

        runnable.start();
    }

    public List<Entity> createDisplayTvEntities() {
        // Builds one TV placeholder per select tile. Each mirrors the tile's display target in
        // region name, z-order, user data and state, and it takes its bounds from "display_tv_"
        // plus the one-based index.
        List<Entity> displayEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        List<Entity> tvEntities = PaneLayoutUtil.createPlaceholders(this, displayEntities.size());

        for (int i = 0; i < tvEntities.size(); i++) {
            BaseTouchEntity button = (BaseTouchEntity) displayEntities.get(i);
            // The user data is the display target set in create(), so this method has to run after
            // create().
            final Entity entity = (Entity) button.getUserData();
            tvEntities.get(i).setProperty("view_state_region_name", "tv" + button.resetPlaybackSettings());

            tvEntities.get(i).setZOrder(entity.getZOrder());

            tvEntities.get(i).setUserData(entity);

            EntityUtil.setBounds(tvEntities.get(i), EntityUtil.getBounds(getEntityByName("display_tv_" + (i + 1))));
            // The anchor copies the display target's state each time it is applied. A target set
            // to state 1 on a correct drop is then reflected on the TV placeholder.
            tvEntities.get(i).addAnchor(new Anchor() {
                @Override
                public void apply(Entity entity_) {
                    // TV 实体的状态跟随目标实体
                    entity_.setState(entity.getState());
                }
            });

            // The display target's focus area is moved to the TV placeholder's bounds, so focus
            // lands where the TV view draws it.
            PaneLayoutUtil.setFocusBounds(entity, EntityUtil.getBounds(tvEntities.get(i)));
        }
        return tvEntities;
    }

    public List<Entity> createSelectTvEntities() {
        // Builds one touchable TV placeholder per select tile, anchored to that tile. Its bounds,
        // touch area and the tile's focus area all come from "select_tv_" plus the one-based
        // index.
        List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        List<Entity> selectTvEntities = PaneLayoutUtil.createPlaceholders(this, selectEntities.size());

        for (int i = 0; i < selectTvEntities.size(); i++) {
            selectTvEntities.get(i).addAnchor(new EntityAnchor(selectEntities.get(i)).withModes(new int[] { 601 }));

            selectTvEntities.get(i).addTouchListener(new BaseTouchHandler() {});
            selectTvEntities.get(i).setTouchEnabled(true);

            EntityUtil.setBounds(selectTvEntities.get(i), EntityUtil.getBounds(getEntityByName("select_tv_" + (i + 1))));
            PaneLayoutUtil.setTouchBounds(selectTvEntities.get(i), EntityUtil.getBounds(selectTvEntities.get(i)));
            PaneLayoutUtil.setFocusBounds(selectEntities.get(i), EntityUtil.getBounds(selectTvEntities.get(i)));
        }

        return selectTvEntities;
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity baseTouchEntity) {
        super.onTouchCancel(baseTouchEntity);

        // This key picks the "right" voice for this tile, and it is also concatenated into atlas
        // region names elsewhere.
        final String screenType = (String) baseTouchEntity.resetPlaybackSettings();

        // On TV input the tile's focus area is set to the currently focused entity's bounds before
        // the drop is judged.
        if (this.world.isTvComponentPresent()) {
            PaneLayoutUtil.setFocusBounds(baseTouchEntity,
                    EntityUtil.getBounds(((RoundTVIM) this.world.getComponent(FocusTarget.class)).getFocusedEntity()));
        }

        ActionSequence runnable = new ActionSequence();
        // Any tile whose name contains "site" is always wrong: it wobbles, then returns to its
        // drag origin and to scale 1.
        if (baseTouchEntity.getName().contains("site")) {
            logSelectWrong();
            runnable.add(createSoundAction("wrong"));
            runnable.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(baseTouchEntity)));
            runnable.add(new ActionCallback() {
                @Override
                protected void build(ActionList actionList) {
                    actionList.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[] { stripPanePrefix(baseTouchEntity.getName()) }));
                    // 大小恢复
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(baseTouchEntity, EntityAccessor.SCALE, 0.08f).target(1f)));
                }
            });
        } else if (((Entity) baseTouchEntity.getUserData()).collidesWith(baseTouchEntity)) {
            logSelectRight(new String[0]);

            final SpriteEntity backgroundEntity = (SpriteEntity) baseTouchEntity.getUserData();

            // State 1 is set on both the tile and its target. The TV display placeholders copy the
            // target's state through their anchors.
            baseTouchEntity.setState(1);
            backgroundEntity.setState(1);

            runnable.add(new ActionCallback() {
                @Override
                protected void build(ActionList actionList) {
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(baseTouchEntity, EntityAccessor.SCALE, 0.08f).target(1f)));
                    // The settle target is the display target's centre minus the world content
                    // offset, so the named tween receives content-relative coordinates.
                    actionList.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                            new String[] { stripPanePrefix(baseTouchEntity.getName()),
                            String.valueOf(EntityUtil.getCenterX(backgroundEntity) - world.getContentOffsetX()),
                            String.valueOf(EntityUtil.getCenterY(backgroundEntity) - world.getContentOffsetY()) }));
                }
            });
            // After settling, the tile is made untouchable and hidden, and its display target is
            // shown in its place.
            runnable.add(ActionFactory.disableTouch((Entity) baseTouchEntity));
            runnable.add(ActionFactory.show(new Entity[] { (Entity) baseTouchEntity.getUserData() }));
            runnable.add(ActionFactory.hide(new Entity[] { baseTouchEntity }));
            runnable.add(groupAssetValues("correct"));

            // The per-tile voice is played only if one exists for the first game argument and
            // "right" plus the tile's key.
            if (hasVoiceExplanation(this.gameArguments[0], "right" + screenType, null)) {
                runnable.add(explanationAudio(this.gameArguments[0], "right" + screenType, null));
            }

            // 最后一个答对时，要多做一个事，全片展示
            if (isLocked()) {

                // book40_scene2 reads the fourth game argument, which requires at least four;
                // other games use the second argument when it exists.
                if (getBookId().equals("book40_scene2")) {
                    runnable.add(findAssetInfo(this.gameArguments[3]));
                } else if (this.gameArguments.length >= 2) {
                    runnable.add(findAssetInfo(this.gameArguments[1]));
                }

                List<Entity> displayEntities = EntityUtil.filterEntitiesByName(getEntities(), "display");

                // After a 0.2 second pause the guide line fades to alpha 0 over 0.1 seconds.
                runnable.add(ActionFactory.delay(world.getTweenManager(), 0.2f));
                runnable.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("line"), EntityAccessor.ALPHA, 0.1f).target(0f)));

                // When the pane has a blackboard transition, the blackboard leaves here and is
                // hidden. The exit later in this block is handled separately.
                if (hasBlackboardTransition()) {
                    runnable.add(bearHandRunnable.buildExitAction(new Entity[0]));
                    runnable.add(ActionFactory.hide(new Entity[] { getEntityByName("blackboard") }));
                }

                runnable.add(ActionFactory.hide(displayEntities.toArray(new Entity[] {})));

                runnable.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actionList) {
                        // The group holds all the word sounds and the puzzle's "effect" animation.
                        // With a background transition it also adds the drawbook animation, which
                        // ends on its idle loop.
                        actionList.add(new ActionGroup() {
                            @Override
                            protected void build(ActionSequence runnable) {
                                runnable.add(createSoundAction("frog"));
                                runnable.add(createSoundAction("word"));
                                runnable.add(createSoundAction("chrysanthemum"));
                                runnable.add(createSoundAction("winter"));
                                runnable.add(createSoundAction("swinging"));
                                runnable.add(createSoundAction("late"));
                                runnable.add(createSoundAction("short"));
                                runnable.add(createSoundAction("group"));
                                runnable.add(createSoundAction("chapter"));
                                runnable.add(createSoundAction("fish"));
                                runnable.add(createSoundAction("forest"));
                                runnable.add(createSoundAction("sen"));
                                runnable.add(createSoundAction("fast"));
                                runnable.add(createSoundAction("ah"));
                                runnable.add(createSoundAction("fat"));
                                runnable.add(createSoundAction("table"));
                                runnable.add(createSoundAction("like"));
                                runnable.add(createSoundAction("ne"));
                                runnable.add(createSoundAction("most"));
                                runnable.add(createSoundAction("who"));
                                runnable.add(createSoundAction("egg"));
                                runnable.add(createSoundAction("make"));
                                runnable.add(createSoundAction("jiao"));
                                runnable.add(createSoundAction("hole"));

                                runnable.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("puzzle_animation"), new String[] { "effect" }, null));

                                if (hasBackgroundTransition()) {
                                    runnable.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("drawbook"), new String[] { "bookgame_puzzle" }, "bookgame_puzzle_idle"));
                                }
                            }
                        });

                        // A "right" explanation is preferred; a "finish" explanation plays only
                        // when no "right" one exists.
                        if (hasVoiceExplanation(gameArguments[0], "right", null)) {
                            actionList.add(explanationAudio(gameArguments[0], "right", null));
                        } else if (hasVoiceExplanation(gameArguments[0], "finish", null)) {
                            actionList.add(explanationAudio(gameArguments[0], "finish", null));
                        }
                    }
                });

                // This game also plays the completion voice of its base scene.
                if (this.gameArguments[0].equals("bookgame_puzzle_book44_scene5_2")) {
                    runnable.add(explanationAudio("bookgame_puzzle_book44_scene5", "right", null));
                }

                runnable.add(ActionFactory.delay(world.getTweenManager(), 0.5f));

                // Only a single-step game, the last step or the only step runs the shared exit. A
                // step_first pane that completes skips it and calls finish() at once.
                if (this.gameArguments.length <= 2 || this.gameArguments[2].equals("step_last") || this.gameArguments[2].equals("step_only_one")) {
                    runnable.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actionList) {
                            List<Entity> entities = new ArrayList<Entity>();

                            // The puzzle animation is added to the exit unless a "flay_away"
                            // parameter is present.
                            if (!hasParameter("flay_away")) {
                                entities.add(getEntityByName("puzzle_animation"));
                            }
                            for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_site")) {
                                entities.add(e);
                            }
                            // Entities are gathered from every pane in the world, so the exit also
                            // clears what earlier steps left on screen.
                            for (BaseContentPane f : world.getPanes()) {
                                entities.addAll(EntityUtil.filterEntitiesByName(f.getEntities(), "site_finish"));
                            }
                            for (BaseContentPane f : world.getPanes()) {
                                entities.addAll(EntityUtil.filterEntitiesByName(f.getEntities(), "puzzle_animation"));
                            }

                            // A step_last pane finds the pane with the same game id whose third
                            // argument is step_first and uses that pane's blackboard exit. If no
                            // such pane exists, no exit is added.
                            if (gameArguments.length >= 3 && gameArguments[2].equals("step_last")) {
                                // 由同一游戏中 step_first 的面板负责黑板退场
                                for (BaseContentPane f : world.getPanes()) {
                                    if (f.getGameInfoValue().getId().equals(BookgamePuzzlePane.this.getGameInfoValue().getId())) {
                                        if (f.getGameArguments().length >= 3 && f.getGameArguments()[2].equals("step_first")) {
                                            actionList.add(((BookgamePuzzlePane) f).getBearHandRunnable().buildExitAction(entities.toArray(new Entity[] {})));
                                        }
                                    }
                                }
                            } else {
                                actionList.add(bearHandRunnable.buildExitAction(entities.toArray(new Entity[] {})));
                            }
                        }
                    });

                    // 转场拼图板
                    if (getEntityByName("puzzle_animation") != null) {
                        // The puzzle animation is moved one z-level below the board so the board
                        // draws over it.
                        runnable.add(ActionFactory.setZOrder(findEntity("board").getZOrder() - 1, new Entity[] { getEntityByName("puzzle_animation") }));
                    }
                }

                // finish() runs as the last queued action, after every closing step above.
                runnable.add(new RunnableAction() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } else {
            // A select tile dropped off its target is rejected: it is rotated back, wobbled, given
            // its select art again, scaled by the ratio below, returned to its origin and restored
            // to scale 1.
            logSelectWrong(new String[0]);
            runnable.add(createSoundAction("wrong"));
            // The scale is the mean of the display/select ratios of the region heights and widths. Ratios of 1.2 and
            // 0.8 give 1.0.
            TextureRegion bottomRegion = getAtlasRegion("puzzles", "display" + baseTouchEntity.resetPlaybackSettings());
            TextureRegion topRegion = getAtlasRegion("puzzles", "select" + baseTouchEntity.resetPlaybackSettings());
            float size = (float) bottomRegion.getRegionHeight() / topRegion.getRegionHeight() + (float) bottomRegion.getRegionWidth() / topRegion.getRegionWidth();
            float scale = size / 2f;

            // The rotation is reset both before the wobble and at the end, so the tile finishes at
            // its original rotation.
            runnable.add(ActionFactory.rotateTo(baseTouchEntity, baseTouchEntity.getOriginRotation()));
            runnable.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(baseTouchEntity)));
            runnable.add(ActionFactory.setAttachment(baseTouchEntity, "attachment", "attachment", getAtlasRegion("puzzles", "select" + baseTouchEntity.resetPlaybackSettings())));
            runnable.add(ActionFactory.scaleTo(baseTouchEntity, scale));
            runnable.add(new ActionCallback() {
                @Override
                protected void build(ActionList actionList) {
                    actionList.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[] { stripPanePrefix(baseTouchEntity.getName()) }));
                    // 大小恢复
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(baseTouchEntity, EntityAccessor.SCALE, 0.08f).target(1f)));
                }
            });
            runnable.add(ActionFactory.rotateTo(baseTouchEntity, baseTouchEntity.getOriginRotation()));
        }
        runnable.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity baseTouchEntity, float mouseX, float mouseY) {
        super.onTouchDown(baseTouchEntity, mouseX, mouseY);
        ActionSequence runnable = new ActionSequence();

        // A site tile is only enlarged to 1.3 over 0.08 seconds while it is dragged.
        if (baseTouchEntity.getName().contains("site")) {
            runnable.add(new TweenAction(world.getTweenManager(), Tween.to(baseTouchEntity, EntityAccessor.SCALE, 0.08f).target(1.3f)));
        } else {
            // Uses the same mean display/select ratio as the wrong branch in onTouchCancel. A
            // display region that is 1.2 times as tall and 0.8 times as wide as the select region
            // gives a scale of 1.0.
            TextureRegion bottomRegion = getAtlasRegion("puzzles", "display" + baseTouchEntity.resetPlaybackSettings());
            TextureRegion topRegion = getAtlasRegion("puzzles", "select" + baseTouchEntity.resetPlaybackSettings());
            float size = (float) bottomRegion.getRegionHeight() / topRegion.getRegionHeight() + (float) bottomRegion.getRegionWidth() / topRegion.getRegionWidth();
            float scale = size / 2f;

            // The tween brings the tile to that ratio, then the display art is attached. The scale
            // is then set to 1.1, so the dragged tile shows slightly larger than the target art.
            runnable.add(new TweenAction(world.getTweenManager(), Tween.to(baseTouchEntity, EntityAccessor.SCALE, 0.08f).target(scale)));
            runnable.add(ActionFactory.setAttachment(baseTouchEntity, "attachment", "attachment", bottomRegion));
            // 大于1放大
            runnable.add(ActionFactory.scaleTo(baseTouchEntity, 1.1f));
        }
        runnable.start();
    }

    @Override
    public void create() {
        // The superclass creates the entities first; the tiles declared in getExtraAssets exist
        // only after that.
        super.create();

        // 修正字面逻辑父亲
        List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // Tiles are paired with "display1", "display2" and so on in the order the name filter
        // returns them. That pairing decides which target counts as right in onTouchCancel.
        for (int i = 0; i < selectEntities.size(); i++) {
            selectEntities.get(i).setUserData(getEntityByName("display" + (i + 1)));
        }

        // 可选择字
        for (Entity entity : selectEntities) {
            // State 2 marks select tiles as choosable; a correct drop later sets the tile to state
            // 1.
            entity.setState(2);
        }

        // Origin state is recorded for both select and site tiles. Each must be a BaseTouchEntity,
        // and their looping touch effects are removed.
        selectEntities.addAll(EntityUtil.filterEntitiesByName(getEntities(), "create_site"));
        for (Entity entity : selectEntities) {
            BaseTouchEntity btouchEntity = (BaseTouchEntity) entity;
            btouchEntity.recordOriginState();
            btouchEntity.removeLoopTouchEffects();
        }
    }

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getEntityNamePrefix() {
        return "create_select";
    }
}
