/*
 * Runs a word-building drag round. Pieces named create_select are generated from the object_*
 * assets, one per part_pos placeholder, and each carries a data string such as "word1_part2" or
 * one containing "wrong". create puts every piece and every display entity in state 2 and reads
 * the optional right_voice list, and onStart plays the intro sequence and pops the pieces in. When
 * a drag ends, onTouchCancel looks for the display entity named after the piece's data: a hit
 * swaps the piece for that display, a miss wobbles the piece back. Once isLocked reports that all
 * word parts pass its check, the scene slides away and finish is called.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import aurelienribon.tweenengine.Tween;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import app.core.lesson.chinese.gdx.view.filter.entity.RegexFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = WordgameClickpartPane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgameClickpartPane extends BaseAiChineseContentPane {

    /**
     * Optional word recordings read from the right_voice parameter in create. Entry n-1 is played
     * for word n. The field stays null when the parameter is absent, and then no word is read
     * aloud.
     */
    private String[] rightVoice;
    /**
     * Bear-hand actions bound to this pane. The enter action runs in onStart, and the exit action
     * runs when the round ends, given the leftover distractor pieces.
     */
    private BlackboardActions bearHand = BlackboardActions.forPane(this);

    public WordgameClickpartPane(String[] gameArguments, JadeAssetInfo[] extendedAssets, BasePaneWorld world) {
        super(gameArguments, extendedAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extendAssets = new ArrayList<>();
        // One drag piece is generated per part_pos asset, and the i-th piece takes the i-th object
        // asset, so there must be at least as many object assets as part_pos assets or
        // objects.get(i) throws.
        int paneCount = PatternMatcher.count(this.world.getAssetConfig().getAssetNames(), "part_pos");
        List<String> objects = PatternMatcher.match(this.world.getAssetConfig().getAssetNames(), "object");
        for (int i = 0; i < paneCount; i++) {
            String name = NameBuilder.build("create_select", i);

            // The piece's data is the object asset name minus its first seven characters, so
            // "object_word1_part2" gives "word1_part2", which findDisplayEntity and isLocked read
            // later. Placeholders are numbered from 1, so i = 0 uses part_pos1.
            String info = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                    new String[]{name, "part_pos" + (i+1), objects.get(i), objects.get(i).substring("object_".length())});
            extendAssets.add(new JadeAssetInfo(name, "VALUE", info));
        }
        // Generated specs are appended after the ones returned by the base class.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extendAssets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> rightSelectFilter = new ArrayList<>();
        // The round counts as finished only when every real word part passes CountFilter(1).
        rightSelectFilter.add(new CountFilter(1));

        List<EntityFilter> createSelectFilter = new ArrayList<>();
        createSelectFilter.add(new NameFilter("create_select"));
        // Keeps only pieces whose data has the form word<digits>_part<digits>, so distractors
        // whose data contains "wrong" never hold the round open. The data must be a String or the
        // cast throws.
        createSelectFilter.add(new EntityFilter() {
            @Override
            public boolean accept(Entity e) {
                return ((String) ((BaseTouchEntity) e).getData()).matches("word[0-9]+_part[0-9]+");
            }
        });

        List<Entity> sourceEntities = EntityUtil.filterEntitiesByAll(getPaneEntities(), createSelectFilter);
        return EntityUtil.allMatch(sourceEntities, rightSelectFilter);
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getDisplayEntities() {
        // Builds one placeholder per display entity for autotest destinations, and each call adds
        // new placeholders to the pane.
        List<Entity> result = new ArrayList<>();
        List<Entity> displayEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "display");
        for (Entity displayEntity : displayEntities) {
            Entity itemPos = new PlaceholderEntity();
            addEntity(itemPos);
            itemPos.setPosition(displayEntity.getPosition());
            itemPos.setZOrder(displayEntity.getZOrder());
            // The region name moves the prefix to the end: assuming stripPanePrefix yields
            // "display_word1_part2", the name becomes "word1_part2_display".
            itemPos.setAttribute((Object) "view_state_region_name", (Object) (stripPanePrefix(displayEntity.getName()).replace("display_", "") + "_display"));
            result.add(itemPos);
            // Each time it is applied, the anchor copies the display's current state onto the
            // placeholder, so the placeholder mirrors whether that part has been filled.
            itemPos.addAnchor(new Anchor() {
                @Override
                public void apply(Entity e) {
                    e.setState(displayEntity.getState());
                }
            });

        }
        return result;
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getCreateSelectEntities() {
        return EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pieces are collected before the sequence starts, and the final callback shows them one
        // after another.
        final List<Entity> createSelects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        ActionSequence as = new ActionSequence();
        // Steps are queued in this order: pop-up sound group, the spoken instruction for
        // gameArguments[1] (requested as async), bear-hand entry, grooves, white backgrounds,
        // slide-in sound group, then the pieces.
        as.add(groupAssetValues("letter_pop_up_1"));
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:wordgame_clickpart_?],operation=[async]",
                new String[]{gameArguments[1]}));
        as.add(this.bearHand.buildEnterAction());
        List<Entity> grooves = EntityUtil.filterEntitiesByName(getPaneEntities(), "groove");
        as.add(ActionFactory.show(grooves.toArray(new Entity[]{})));
        List<Entity> whites = EntityUtil.filterEntitiesByName(getPaneEntities(), "white");
        as.add(ActionFactory.show(whites.toArray(new Entity[]{})));
        as.add(groupAssetValues("object_slide_in_2"));
        as.add(new ActionCallback() {
            @Override
            protected void build(ActionList actionList) {
                for (int i = 0; i < createSelects.size(); i++) {
                    BaseAttachmentEntity createSelect = (BaseAttachmentEntity) createSelects.get(i);
                    actionList.add(ActionFactory.show(new Entity[]{createSelect}));
                    // Tween.from with target 0 makes each piece grow from scale 0 to its current
                    // scale over 0.3 seconds, right after it is shown.
                    Tween fadeInTween = Tween.from(createSelect, EntityAccessor.SCALE, 0.3f).target(0.0f);
                    actionList.add(new TweenAction(world.getTweenManager(), fadeInTween));
                }
            }
        });
        as.start();
    }

    private SpriteEntity findDisplayEntity(final BaseTouchEntity touch) {
        String target = (String) touch.getData();
        // Data containing "wrong" marks a distractor, and returning null sends onTouchCancel to
        // its revert branch.
        if (target.contains("wrong")) {
            return null;
        }
        // The whole data is kept, e.g. "word1_part2" matches only display_word1_part2.
        // 找到最近的渲染实体
        EntityQuery query = new EntityQuery();
        query.addFilter(new RegexFilter(this, "display_" + target));
        query.addFilter(new TouchFilter(touch));
        // From the entities whose name matches display_<data> and that pass the touch and count
        // filters, the one nearest the dropped piece is chosen and cast to SpriteEntity.
        query.addFilter(new CountFilter(2));
        Entity displayEntity = EntityUtil.findNearestEntity(query.filter(getPaneEntities()), touch);
        return (SpriteEntity) displayEntity;
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touch) {
        super.onTouchCancel(touch);
        ActionSequence as = new ActionSequence();
        // A null result means no display matches, which selects the revert branch below.
        SpriteEntity displayEntity = findDisplayEntity(touch);

        if (displayEntity != null) {
            // Both entities move from state 2 to state 1 before isCorrectPlacement runs, so the
            // display just revealed no longer counts as an unfilled part of its word.
            touch.setState(1);
            displayEntity.setState(1);

            // 正确表现手法入场
            as.add(ActionFactory.disableTouch((Entity) touch));
            as.add(ActionFactory.hide(new Entity[]{touch}));
            as.add(ActionFactory.show(new Entity[]{displayEntity}));
            as.add(groupAssetValues("correct"));
            if (isCorrectPlacement(touch, displayEntity) && rightVoice != null) {
                // 读出词语
                int index = Integer.valueOf(((String) touch.getData()).substring(4, 5));
                as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                        new String[]{rightVoice[index-1]}));
            }

            // hidePane is called directly, so it takes effect while the drop is handled rather
            // than after the queued actions.
            if (isLocked()) {
                // 游戏结束
                EntityUtil.hidePane(this);
                // The ending replays the voice for gameArguments[1], moves grooves, whites and
                // displays along Y by the view width over 0.3 seconds, sends the bear hand out
                // with the distractor pieces, then finishes the pane.
                as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                as.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actionList) {
                        List<Entity> createSelectEntities = new ArrayList<>();
                        List<Entity> grooves = EntityUtil.filterEntitiesByName(getPaneEntities(), "groove");
                        List<Entity> whites = EntityUtil.filterEntitiesByName(getPaneEntities(), "white");
                        List<Entity> displays = EntityUtil.filterEntitiesByName(getPaneEntities(), "display");
                        List<Entity> createSelects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                        List<Entity> boards = EntityUtil.filterEntitiesByName(getPaneEntities(), "board");

                        for (Entity groove : grooves) {
                            Tween tween = Tween.to(groove, EntityAccessor.Y, 0.3f).target(groove.getY() + world.getViewWidthPx());
                            actionList.add(new TweenAction(world.getTweenManager(), tween));
                        }
                        for (Entity white : whites) {
                            Tween tween = Tween.to(white, EntityAccessor.Y, 0.3f).target(white.getY() + world.getViewWidthPx());
                            actionList.add(new TweenAction(world.getTweenManager(), tween));
                        }
                        for (Entity display : displays) {
                            Tween tween = Tween.to(display, EntityAccessor.Y, 0.3f).target(display.getY() + world.getViewWidthPx());
                            actionList.add(new TweenAction(world.getTweenManager(), tween));
                        }

                        // Only distractor pieces, whose data contains "wrong", are handed to the
                        // exit action.
                        for (Entity e : createSelects) {
                            if (((String) ((BaseTouchEntity) e).getData()).contains("wrong")) {
                                createSelectEntities.add(e);
                            }
                        }

                        for (Entity board : boards) {
                        }
                        // 退场
                        actionList.add(bearHand.buildExitAction(createSelectEntities.toArray(new Entity[0])));
                    }
                });
                // 结束游戏
                as.add(new RunnableAction() {
                    @Override
                    public void run() {
                        // finish runs as the last queued step, after the closing animations added
                        // before it.
                        WordgameClickpartPane.this.finish();
                    }
                });
            }
        } else {
            // On a miss the piece wobbles, its drag is reverted over 0.15 seconds, and its
            // original rotation is restored.
            as.add(new TweenAction(this.world.getTweenManager(), TweenFactory.wobble(touch)));
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(touch.getName())}));
            as.add(ActionFactory.rotateTo(touch, touch.getOriginRotation()));
        }
        as.start();
    }

    @Override
    public void create() {
        super.create();
        // Without right_voice, rightVoice stays null and no word is read aloud.
        if (hasParameter("right_voice")) {
            rightVoice = getParameterArray("right_voice");
        }

        List<Entity> createSelects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        List<Entity> displays = EntityUtil.filterEntitiesByName(getPaneEntities(), "display");

        // Pieces are registered with the world. State 2 marks a piece or display as not yet
        // placed, and onTouchCancel changes it to 1 on a match.
        this.world.registerEntities(createSelects.toArray(new Entity[0]));
        for (Entity createSelect : createSelects) {
            createSelect.setState(2);
            ((BaseTouchEntity)createSelect).recordOriginState();
        }
        for (Entity display : displays) {
            display.setState(2);
        }
    }

    /**
     * Reports whether the target display's whole word is now complete. The word key is the second
     * underscore-separated field of the display name, so "display_word1_part2" gives "word1". Any
     * display whose name contains that key and is still in state 2 means a part is missing.
     * Distractor data or a key containing "wrong" gives false.
     */
    private boolean isCorrectPlacement(BaseTouchEntity source, SpriteEntity target) {
        if (((String) source.getData()).contains("wrong")) {
            return false;
        }
        String[] name = stripPanePrefix(target.getName()).split("_");
        String matcher = name[1];
        List<Entity> displays = EntityUtil.filterEntitiesByName(getPaneEntities(), "display");
        if (matcher.contains("wrong")) {
            return false;
        }
        for (Entity display : displays) {
            if (display.getName().contains(matcher) && display.getState() == 2) {
                return false;
            }
        }
        return true;
    }
}
