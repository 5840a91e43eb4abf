/*
 * Runs a drag-and-match word game. Options built from right_/wrong_ config keys are dragged onto
 * invisible groove placeholders, and a drop is correct when the groove's user data equals the
 * option's data. create() builds the options, grooves and finishPointers map, onStart() plays the
 * instruction and shows the pieces, and onTouchCancel() answers each drop. A correct drop sets its
 * groove's state to 1 and then checks isLocked(). When that returns true, the ending plays: wrong
 * options fall, sites may be removed and recentred, finish audio plays, everything slides out and
 * finish() is called. Many steps branch on the scene id in gameArguments[0].
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import aurelienribon.tweenengine.Tween;

import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.autotest.config.AutoTestConfig;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.action.group.DelayAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import app.core.lesson.chinese.gdx.view.filter.entity.RegexFilter;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The autotest annotations mark getCorrectSelectEntities as the drag sources and getGrooveEntities
 * as the drop destinations.
 */
@AutoTestConfig(configurationClass = WordgameDragmatchPane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDragmatchPane extends BaseAiChineseContentPane {

    /**
     * Assigned in create(). onStart and the ending use it when a blackboard entity exists, so
     * create() must run before either of them.
     */
    private BlackboardActions bearHandRunnable;
    /**
     * Maps each right_pointer_N config key to its comma-split list of entity names. It is filled
     * in create() and read by findFinishPointerTarget and SettleParallelAction.
     */
    HashMap<String, String[]> finishPointers = new HashMap<>();


    public WordgameDragmatchPane(String[] gameArguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(gameArguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {

        List<JadeAssetInfo> assets = new ArrayList<>();
        // The four key lists are matched separately and paired by index. The names and voices
        // lists, and the select names list if it is non-empty, need at least as many entries as
        // there are right_/wrong_ assets. For example, right_1, right_2 and wrong_1 need three
        // names and three voices.
        List<String> assetInfos = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "(right|wrong)_[0-9]+");
        List<String> names = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "(right|wrong)_name_[0-9]+");
        List<String> voices = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "(right|wrong)_voice_[0-9]+");
        List<String> selectNames = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "select_name_[0-9]+");
        for (int i = 0; i < assetInfos.size(); i++) {
            // Option i is named from create_select and i, and it is placed on the 1-based
            // placeholder. The first asset therefore goes to select_pos_1.
            String name = NameBuilder.build("create_select", i);
            String placeholderName = "select_pos_" + (i + 1);
            String assetInfo = assetInfos.get(i);
            String data = this.world.getAssetConfig().getString(names.get(i));
            // When any select_name_N keys exist, they replace the right/wrong names as the
            // option's data. That data is what a groove's user data is compared with on a drop.
            if (!selectNames.isEmpty()) {
                data = this.world.getAssetConfig().getString(selectNames.get(i));
            }
            String voice = this.world.getAssetConfig().getString(voices.get(i));
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                    new String[]{name, placeholderName, assetInfo, data, voice});
            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // The base pane's extra assets come first, followed by the generated option entries.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Takes the entities named groove and returns whether all of them pass CountFilter(1).
        // onTouchCancel calls this right after marking a groove, to decide whether the ending
        // runs.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("groove"));
        List<EntityFilter> matches = new ArrayList<>();
        matches.add(new CountFilter(1));
        return EntityUtil.allMatch(
                EntityUtil.filterEntitiesByAll(this.getEntities(), filters),
                matches);
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getCorrectSelectEntities() {
        List<Entity> entities = new ArrayList<>();
        List<Entity> list = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
        for (Entity entity : list) {
            String assetInfo = (String) ((BaseTouchEntity) entity).getData();
            // Options whose data contains wrong are skipped, and an option with null data is kept
            // as a correct one.
            if (assetInfo != null && assetInfo.contains("wrong")) continue;
            entities.add(entity);
        }
        return entities;
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getGrooveEntities() {
        List<Entity> grooveEntities = EntityUtil.filterEntitiesByName(this.getEntities(), "groove");
        // When both remove_site and replace_site are set, each removed site whose replacement is
        // the text null also becomes a destination. For example, remove_site a,b with replace_site
        // null,c adds only a. replace_site needs at least as many entries as remove_site.
        if (this.hasParameter("remove_site") && this.hasParameter("replace_site")) {
            String[] removeSites = this.getParameterArray("remove_site");
            String[] replaceSites = this.getParameterArray("replace_site");
            for (int i = 0; i < removeSites.length; i++) {
                if (replaceSites[i].equals("null")) {
                    grooveEntities.add(this.getEntityByName(removeSites[i]));
                }
            }
        }
        return grooveEntities;
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence action = new ActionSequence();
        // The default instruction id is the game info id, an underscore and gameArguments[1]. The
        // first element of an instruction parameter overrides it.
        String voiceName = this.getGameInfoValue().getId() + "_" + this.gameArguments[1];
        //题型介绍
        action.add(this.getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{this.hasParameter("instruction") ? this.getParameterArray("instruction")[0] : voiceName}));

        List<Entity> selects = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
        List<Entity> sites = EntityUtil.filterEntitiesByPane(this, this.getEntities(), "site_[0-9]+");
        List<Entity> signs = EntityUtil.filterEntitiesByPane(this, this.getEntities(), "sign_comma_[0-9]+_1");

        // The blackboard entry action is queued only when a blackboard entity exists, before the
        // options are shown.
        if (this.getEntityByName("blackboard") != null) {
            action.add(bearHandRunnable.buildEnterAction());
        }
        action.add(ActionFactory.show(selects.toArray(new Entity[0])));
        // Options are always shown, while sites and comma signs are shown only when any exist.
        if (!sites.isEmpty()) {
            action.add(ActionFactory.show(sites.toArray(new Entity[0])));
        }
        if (!signs.isEmpty()) {
            action.add(ActionFactory.show(signs.toArray(new Entity[0])));
        }
        action.start();
    }

    /**
     * Returns the nearest entity, among those matching groove_ names that touch the dragged
     * option, or whatever EntityUtil.findNearestEntity gives for an empty list.
     */
    private Entity findDropTarget(BaseTouchEntity dragged) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new RegexFilter(this, "groove_[a-z0-9]+"));
        query.addFilter(new TouchFilter(dragged));

        // In these scenes, the candidates are narrowed further to entities whose user data equals
        // the option's data, and then CountFilter(2) is applied.
        if (this.gameArguments[0].equals("wordgame_dragmatch_book35_scene6") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book8_scene4") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book5_scene2") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book20_scene4") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book22_scene8") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book25_scene2")) {
            query.addFilter(new EntityFilter() {
                @Override
                public boolean accept(Entity entity) {
                    return entity.getUserData() != null && dragged.getData().equals(entity.getUserData());
                }
            });
            query.addFilter(new CountFilter(2));
        }

        List<Entity> targets = query.filter(this.getEntities());
        return EntityUtil.findNearestEntity(targets, dragged);
    }

    private Entity findFinishPointerTarget(BaseTouchEntity dragged) {
        // These scenes have no pointer landing spots, so null is returned and the caller falls
        // back to finish_ or groove entities.
        if (this.gameArguments[0].equals("wordgame_dragmatch_book45_scene3") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book20_scene4") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book22_scene8") ||
                this.gameArguments[0].equals("wordgame_dragmatch_book25_scene2")) {
            return null;
        }
        String assetInfo = (String) dragged.getData();
        String pointer = (String) dragged.getAttribute("pointer");
        // create() sets the attribute to right_pointer_N, which contains no name, so the replace
        // leaves it unchanged. right_pointer_3 is therefore looked up as right_pointer_3 in
        // finishPointers.
        String rightPntrName = pointer.replace("name", "pointer");
        String[] targetNames = finishPointers.get(rightPntrName);
        if (targetNames == null) {
            return null;
        }
        // Names are tried in their config order, and the first that exists with visibility 2, the
        // value create() gives hidden pieces, is returned. If none match, the result is null.
        for (String targetName : targetNames) {
            Entity target = this.getEntityByName(targetName);
            if (target != null && target.getVisibility() == 2) {
                return target;
            }
        }
        return null;

    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        // Touch is turned off at once, so the option cannot be dragged again while the response
        // plays.
        entity.setTouchable(false);
        Entity target = findDropTarget(entity);
        ActionSequence action = new ActionSequence();
        // A groove already set to state 1 by an earlier correct drop fails this check, so the
        // drop falls through to the wrong-answer branch.
        if (target != null && target.getState() != 1 && target.getUserData() != null && entity.getData().equals(target.getUserData())) {
            // The groove is marked before isLocked() is checked below, so this drop counts toward
            // completion.
            target.setState(1);
            // Landing spot priority: a pointer entity from findFinishPointerTarget, else finish_
            // plus the groove's unprefixed name if that entity exists, else the groove itself.
            Entity target1 = findFinishPointerTarget(entity);
            if (target1 == null) {
                if (this.getEntityByName("finish_" + this.stripPanePrefix(target.getName())) != null) {
                    target = this.getEntityByName("finish_" + this.stripPanePrefix(target.getName()));
                }
            } else {
                target = target1;
            }
            // The landing entity is hidden, and the settle steps then move the option onto its
            // position.
            target.setVisibility(Entity.INVISIBLE);
            action.add(this.groupAssetValues("correct"));
            // The option-specific right explanation is added only when one exists for this scene
            // and voice.
            if (this.hasVoiceExplanation(this.gameArguments[0], "right", entity.getVoiceName())) {
                action.add(explanationAudioAsync(this.gameArguments[0], "right", entity.getVoiceName()));
            }

            // An empty audio array is passed, because CorrectAnswerSequence queues the option's
            // voice itself.
            action.add(new CorrectAnswerSequence(this, new AudioSequenceAction[0], entity, target));
            // The steps from here on run only once the last groove is matched, and they end with
            // finish().
            if (this.isLocked()) {
                List<Entity> selects = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
                //错误选项下落
                final List<Entity> wrongs = new ArrayList<>();
                for (Entity select : selects) {
                    // The cast assumes every option carries string data. Wrong options tween down
                    // by one view width in y over 0.6 seconds and are then hidden.
                    if (((String) ((BaseTouchEntity) select).getData()).contains("wrong")) {
                        wrongs.add(select);
                    }
                }
                if (!wrongs.isEmpty()) {
                    action.add(new ActionCallback() {
                        @Override
                        protected void buildSequence(ActionList sequence) {
                            for (Entity w : wrongs) {
                                sequence.add(new TweenAction(WordgameDragmatchPane.this.world.getActionTweenManager(), Tween.to(w, EntityAccessor.Y, 0.6f)
                                        .target(w.getY() + WordgameDragmatchPane.this.world.getViewWidthPx())));
                            }
                        }
                    });
                    action.add(ActionFactory.hide(wrongs.toArray(new Entity[0])));
                }

                // The second comma signs appear once all grooves are filled.
                action.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, this.getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));

                if (this.hasParameter("remove_site")) {
                    String[] removeSites = this.getParameterArray("remove_site");
                    String[] replaceSites = this.getParameterArray("replace_site");
                    // Sites not in remove_site are kept in list order. A removed site is swapped
                    // for its replace_site entry unless that entry is null. index advances only on
                    // removed sites, in the order they appear in the site list. For example, sites
                    // a,b,c with remove_site b and replace_site x give the row a,x,c.
                    List<Entity> sites = EntityUtil.filterEntitiesByName(this.getEntities(), "site");
                    final List<Entity> deleteSites = new ArrayList<>();
                    // The row starts at the view centre shifted left by half the summed widths. A
                    // view width of 1000 and widths 200 and 300 start the row at x 250.
                    final Vector2 siteOrgPos = new Vector2(world.getViewWidthPx() / 2, world.getViewHeightPx() / 2);
                    int index = 0;
                    for (Entity site : sites) {
                        if (!Arrays.asList(removeSites).contains(this.stripPanePrefix(site.getName()))) {
                            deleteSites.add(site);
                        } else if (!replaceSites[index].equals("null")) {
                            deleteSites.add(this.getEntityByName(replaceSites[index]));
                            index++;
                        } else {
                            index++;
                        }
                    }
                    float totalWidth = 0;
                    for (Entity site : deleteSites) {
                        totalWidth += site.getWidth();
                    }
                    siteOrgPos.x -= totalWidth / 2;
                    // 要移除的元素渐隐
                    action.add(new ActionCallback() {
                        @Override
                        protected void buildSequence(ActionList sequence) {
                            // Every remove_site entity fades to alpha 0 over 0.3 seconds,
                            // including removed sites that had a replacement.
                            for (int i = 0; i < removeSites.length; i++) {
                                sequence.add(new TweenAction(WordgameDragmatchPane.this.world.getActionTweenManager(), Tween.to(
                                        WordgameDragmatchPane.this.getEntityByName(removeSites[i]), EntityAccessor.ALPHA, 0.3f).target(0)));
                            }
                        }
                    });
                    // 剩余元素居中排列
                    action.add(new ActionCallback() {
                        @Override
                        protected void buildSequence(ActionList sequence) {
                            // board_finish is set to state 0 when this callback builds its steps.
                            if (WordgameDragmatchPane.this.getEntityByName("board_finish") != null)
                                WordgameDragmatchPane.this.getEntityByName("board_finish").setState(0);
                            // Each centre is the start x, plus the widths placed so far, plus half
                            // the site's own width. Start 250 with widths 200 and 300 gives
                            // centres 350 and 600. Spine entities tween POSITION and the others
                            // ANCHOR_CENTER, both to that point over 0.85 seconds.
                            float offsetX = 0;
                            for (Entity site : deleteSites) {
                                Vector2 newPos = new Vector2(siteOrgPos.x + offsetX + site.getWidth() / 2, siteOrgPos.y);
                                if (site instanceof SpineAnimationEntity) {
                                    sequence.add(new TweenAction(WordgameDragmatchPane.this.world.getActionTweenManager(), Tween.to(site, EntityAccessor.POSITION, 0.85f).target(newPos.x, newPos.y)));
                                } else {
                                    sequence.add(new TweenAction(WordgameDragmatchPane.this.world.getActionTweenManager(), Tween.to(site, EntityAccessor.ANCHOR_CENTER, 0.85f).target(newPos.x, newPos.y)));
                                }
                                offsetX += site.getWidth();
                            }
                        }
                    });
                }

                // 语音介绍题目
                if (this.gameArguments[0].equals("wordgame_dragmatch_book35_scene8") ||
                        this.gameArguments[0].equals("wordgame_dragmatch_book35_scene2") ||
                        this.gameArguments[0].equals("wordgame_dragmatch_book49_scene3")) {
                    // These scenes replay the asset named by gameArguments[1], while book53_scene5
                    // and book55_scene8 use gameArguments[2].
                    action.add(this.findAssetInfo(this.gameArguments[1]));
                }
                if (this.gameArguments[0].equals("wordgame_dragmatch_book53_scene5") ||
                        this.gameArguments[0].equals("wordgame_dragmatch_book55_scene8")) {
                    action.add(this.findAssetInfo(this.gameArguments[2]));
                }
                // book55_scene8 skips both the delay and the finish audio. Other scenes wait 0.75
                // seconds, then play a finish explanation if a parameter or voice exists, else the
                // gameArguments[1] asset.
                if (!this.gameArguments[0].equals("wordgame_dragmatch_book55_scene8")) {
                    action.add(ActionFactory.delay(this.world.getActionTweenManager(), 0.75f));
                    if (this.hasParameter("finish_explanation")
                            || this.hasVoiceExplanation(this.gameArguments[0], "finish", null)) {
                        action.add(explanationAudio(this.gameArguments[0], "finish", null));
                    } else {
                        action.add(this.findAssetInfo(this.gameArguments[1]));
                    }
                }

                //收回操作 ，自动继续
                List<Entity> onScreen = ListUtils.concat(new List[]{selects, EntityUtil.filterEntitiesByName(this.getEntities(), "site"), EntityUtil.filterEntitiesByName(this.getEntities(), "sign")});
                // The blackboard from the named pane joins the slide-out list when that pane
                // provides one.
                if (this.getEntityFromPane("click_card3_book5_scene6", "blackboard") != null) {
                    onScreen.add(this.getEntityFromPane("click_card3_book5_scene6", "blackboard"));
                }
                // The 0.6 second pause, the addition poll and the object_slide_out group run
                // before the pieces leave.
                action.add(new DelayAction(this.world.getActionTweenManager(), 0.6f));
                action.add(this.pollAddition(new Object[0]));
                action.add(this.groupAssetValues("object_slide_out"));
                // With a blackboard, its exit action takes the pieces away. Otherwise, each piece
                // and any board_finish moves down by one view width in y over 0.6 seconds.
                if (this.getEntityByName("blackboard") != null) {

                    action.add(bearHandRunnable.buildExitAction(onScreen.toArray(new Entity[0])));
                } else {
                    action.add(new ActionCallback() {
                        @Override
                        protected void buildSequence(ActionList sequence) {
                            for (Entity e : onScreen)
                                sequence.add(new TweenAction(WordgameDragmatchPane.this.world.getActionTweenManager(), Tween.to(e, EntityAccessor.Y, 0.6f)
                                        .target(e.getY() + WordgameDragmatchPane.this.world.getViewWidthPx())));
                            if (WordgameDragmatchPane.this.getEntityByName("board_finish") != null)
                                sequence.add(new TweenAction(WordgameDragmatchPane.this.world.getActionTweenManager(), Tween.to(WordgameDragmatchPane.this.getEntityByName("board_finish"), EntityAccessor.Y, 0.6f)
                                        .target(WordgameDragmatchPane.this.getEntityByName("board_finish").getY() + WordgameDragmatchPane.this.world.getViewWidthPx())));

                        }
                    });
                }

                // finish() is queued last, after the slide-out steps.
                action.add(new InstantAction() {
                    @Override
                    public void execute() {
                        WordgameDragmatchPane.this.finish();
                    }
                });
            }
        } else {
            // A drop that was only a click reverts with no wrong sound,
            // explanation or wobble.
            if (((BaseDraggableSpineEntity) entity).isWithinClickBoundary()) {
                // The drag is reverted over 0.15 seconds, and the rotation is reset to its origin
                // value.
                action.add(this.getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                        new String[]{this.stripPanePrefix(entity.getName())}));
                action.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));
            } else {
                // A real miss plays the wrong sound and the option's own wrong explanation if one
                // exists, else the scene's general one. The option then wobbles and is reverted
                // like a click.
                action.add(this.createSoundAction("wrong"));
                if (this.hasVoiceExplanation(this.gameArguments[0], "wrong", entity.getVoiceName())) {
                    action.add(explanationAudioAsync(this.gameArguments[0], "wrong", entity.getVoiceName()));
                } else {
                    action.add(explanationAudioAsync(this.gameArguments[0], "wrong", null));
                }
                action.add(new TweenAction(world.getActionTweenManager(), TweenFactory.wobble(entity)));
                action.add(this.getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                        new String[]{this.stripPanePrefix(entity.getName())}));
                action.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));
            }
        }

        // Nothing runs until this start, and every step above is only queued.
        action.start();
    }

    @Override
    public void create() {
        super.create();
        // Built after super.create(), because onStart and onTouchCancel call it.
        this.bearHandRunnable = BlackboardActions.forPane(this);
        List<Entity> selects = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
        for (int i = 0; i < selects.size(); i++) {
            Entity entity = selects.get(i);
            entity.setVisibility(2);
            if (this.gameArguments[0].equals("wordgame_dragmatch_book34_scene3_2")) {
                ((BaseTouchEntity) entity).setAutoWordVoice(false);
            }
            // select_scale keys are 1-based, so option i reads select_scale_(i+1). Origin state is
            // recorded after the scale is applied.
            if (this.getValue("select_scale_" + (i + 1)) != null) {
                entity.setScale(Float.parseFloat(this.getValue("select_scale_" + (i + 1))));
                ((BaseTouchEntity) entity).recordOriginState();
                ((BaseTouchEntity) entity).applyTouchEffects();
            }
        }
        //为每个select创建右箭头名字和值
        int s = 0;
        // Pointer names are given in list order, right_pointer_1 first, before positions are
        // shuffled. Each pointer therefore follows its option, not its slot, and matches the
        // finishPointers keys.
        for (Entity select : selects) {
            select.setAttribute("pointer" ,("right_pointer_" + (s + 1)));
            s = s + 1;
        }
        // Positions are shuffled in every scene except these, which keep the authored layout.
        if (!this.gameArguments[0].equals("wordgame_dragmatch_book48_scene2") &&
                !this.gameArguments[0].equals("wordgame_dragmatch_book49_scene3") &&
                !this.gameArguments[0].equals("wordgame_dragmatch_book52_scene8") &&
                !this.gameArguments[0].equals("wordgame_dragmatch_book56_scene3") &&
                !this.gameArguments[0].equals("wordgame_dragmatch_book60_scene7") &&
                !this.gameArguments[0].equals("wordgame_dragmatch_book44_scene1")) {
            this.world.shufflePositions(selects.toArray(new Entity[0]));
        }

        // Origin state is recorded again after shuffling, so reverts return each option to its
        // shuffled slot.
        for (Entity select : selects) {
            ((BaseTouchEntity) select).setAutoWordVoice(false);
            ((BaseTouchEntity) select).recordOriginState();
        }
        List<String> grooveAssetInfos = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "(right|wrong)_name_[0-9]+");
        List<Entity> positions = EntityUtil.filterEntitiesByPane(this, this.getEntities(), "bound_pos_[0-9]+");
        List<Entity> sizes = EntityUtil.filterEntitiesByPane(this, this.getEntities(), "bound_size_[0-9]+");
        List<String> boundNames = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "bound_name_[0-9]+");
        // Grooves are built from bound_pos_N and bound_size_N paired by index, with the size
        // entity's position used as width and height. A centre of (400,300) and size (100,60) give
        // a 100x60 groove whose corner is (350,270).
        for (int i = 0; i < positions.size(); i++) {
            Vector2 center = positions.get(i).getPosition();
            Vector2 size = sizes.get(i).getPosition();
            PlaceholderEntity groove = new PlaceholderEntity();
            groove.setName(prefixEntityId(NameBuilder.build("groove", i)));
            groove.setPosition(center.x - size.x / 2f, center.y - size.y / 2f);
            groove.setWidth(size.x);
            groove.setHeight(size.y);
            groove.setLayer(positions.get(i).getLayer());
            groove.setVisibility(2);
            // The user data comes from the config value of the i-th right/wrong name key. If any
            // bound_name_N keys exist, the i-th of those is used instead.
            groove.setUserData(this.getValue(grooveAssetInfos.get(i)));
            if (!boundNames.isEmpty()) {
                groove.setUserData(this.getValue(boundNames.get(i)));
            }
            this.addEntity(groove);
        }
        //拿到所有finishPointer
        List<String> pintersName = PatternMatcher.match(this.world.getAssetConfig().getKeys(), "right_pointer_[0-9]+");
        for (String pname : pintersName) {
            String p = this.world.getAssetConfig().getString(pname);
            // A value of "a,b" becomes the list [a, b], which is searched in that order.
            finishPointers.put(pname, p.split(","));
        }
        //隐藏所有finish
        for (Entity pos : EntityUtil.filterEntitiesByPane(this, this.getEntities(), "finish_pos_[0-9]+")) {
            // Finish positions get visibility 2, the value findFinishPointerTarget looks for.
            pos.setVisibility(2);
        }
        // On TV launches, wrong options are made fully transparent but stay in the entity list.
        if (GameSettings.launchType == LaunchType.TV) {
            for (Entity select : selects) {
                String assetInfo = (String) ((BaseTouchEntity) select).getData();
                if (assetInfo != null && assetInfo.contains("wrong")) {
                    select.setAlpha(0);
                }
            }
        }

    }

}
