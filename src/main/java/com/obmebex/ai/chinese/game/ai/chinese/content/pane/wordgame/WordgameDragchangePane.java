/*
 * Runs a three-round drag game: twelve drag items are generated up front and shown four per round.
 * A round ends when an item whose data contains "right" is dropped onto a groove still in touch
 * state 2. create opens every groove, onStart shows grooves, sites and the first four items, and
 * onTouchCancel judges each drop. The round field is shared between them: addSelectEntities picks
 * the round's four items by it, onTouchCancel advances it, and after the third correct drop the
 * exit action plays and finish is called.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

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
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;

import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.autotest.config.AutoTestConfig;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = WordgameDragchangePane.class, delay = 2f)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDragchangePane extends BaseAiChineseContentPane {

    /**
     * Items shown per round, and the number of select_pos placeholders each round reuses.
     */
    private final static int NUM_SELECTS = 4;

    /**
     * Correct drops needed before the pane finishes; onTouchCancel compares round against it.
     */
    private final static int NUM_ROUND = 3;

    /**
     * Rounds completed so far; it selects which slice of the create_select items addSelectEntities
     * takes.
     */
    private int round = 0;

    /**
     * The current round's items, replaced by addSelectEntities and read by the show, shrink and
     * exit actions.
     */
    private List<Entity> entities = new ArrayList<Entity>();

    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

    public WordgameDragchangePane(String[] gameArguments, JadeAssetInfo[] additionalAssets, BasePaneWorld world) {
        super(gameArguments, additionalAssets, world);
    }

    /**
     * Takes the create_select entities whose indices run from round*NUM_SELECTS toward
     * (round+1)*NUM_SELECTS, so round 1 starts at index 4. Recording each origin state gives the
     * drag revert on a wrong drop a position to return to.
     */
    private void addSelectEntities() {
        // 取出本回合的选择项并加入场景
        entities = ListUtils.selectAt(EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select"), ListUtils.range(round * NUM_SELECTS, (round + 1) * NUM_SELECTS));
        world.addEntities(entities.toArray(new Entity[0]));
        for (Entity entity : entities) {
            ((BaseDraggableSpineEntity) entity).recordOriginState();
        }
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> entityInfos = new ArrayList<JadeAssetInfo>();

        List<String> gameItems = new ArrayList<String>();

        // 先收集 right 和 wrong
        List<String> rightImages = PatternMatcher.match(world.getAsset().getKeys(), "right_[0-9]+");
        // Wrong keys match "wrong" followed directly by digits, unlike the right_ pattern, which
        // has an underscore.
        List<String> wrongImages = PatternMatcher.match(world.getAsset().getKeys(), "wrong[0-9]+");

        gameItems.addAll(wrongImages);
        // wrong类别不够，需要重复
        if (gameItems.size() < 3 * NUM_SELECTS - rightImages.size()) {
            CyclicList<String> shuffledWrongImages = RandomUtil.shuffledCycle(wrongImages);

            while (gameItems.size() < 3 * NUM_SELECTS) {
                gameItems.add(shuffledWrongImages.next());
            }
        }

        // 需要保证 right 在所有3个选项之前出现
        for (int i = 0; i < rightImages.size(); i++) {
            gameItems.add(i * NUM_SELECTS, rightImages.get(i));
        }

        // Item i gets placeholder select_pos_(i%4+1), so every round's four items share the same
        // four positions. Its asset key doubles as its data, which onTouchCancel reads to judge
        // the drop.
        for (int i = 0; i < 3 * NUM_SELECTS; i++) {

            String name = NameBuilder.build("create_select", i);

            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                    name, "select_pos_" + (i % NUM_SELECTS + 1), gameItems.get(i), gameItems.get(i));

            entityInfos.add(new JadeAssetInfo(name, "VALUE", info));
        }

        return ArrayUtils.concat(super.getExtraAssets(), entityInfos.toArray(new JadeAssetInfo[0]));
    }

    /**
     * addSelectEntities is called directly rather than inside the sequence, so entities is already
     * filled when the first callback below builds its pop-in actions.
     */
    @Override
    public void onStart() {
        super.onStart();

        ActionSequence sequence = new ActionSequence();

        // 播放指令
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:wordgame_dragchange_?],operation=[async]", new String[]{gameArguments[0]}));
        sequence.add(bearHandRunnable.buildEnterAction());

        // 凹槽的展示
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "groove_[0-9]+").toArray(new Entity[0])));

        // 先加选择选项
        addSelectEntities();
        // Each item is shown at scale 0 and then tweened to full size over 0.2 s.
        sequence.add(new ActionCallback() {
            @Override
            protected void populate(ActionList actionList) {
                for (Entity entity : entities) {
                    actionList.add(ActionFactory.show(new Entity[]{entity}));
                    actionList.add(ActionFactory.scaleTo(entity, 0));
                    actionList.add(new TweenAction(world.getGame(), Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(1f)));
                }
            }
        });
        // 再展示site
        List<Entity> sites = EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "site_[0-9]+");
        sequence.add(new ActionCallback() {
            @Override
            protected void populate(ActionList actionList) {
                for (Entity site : sites) {
                    // Sites are given touch state 2 as they pop in.
                    actionList.add(ActionFactory.setTouchState(site, 2));
                    actionList.add(ActionFactory.show(new Entity[]{site}));
                    actionList.add(ActionFactory.scaleTo(site, 0));
                    actionList.add(new TweenAction(world.getGame(), Tween.to(site, EntityAccessor.SCALE, 0.2f).target(1f)));
                }
            }
        });

        sequence.start();
    }

    /**
     * Returns the first groove that overlaps the dropped item and is still in touch state 2, or
     * null. Filled grooves are set to 1 and so are skipped.
     */
    private Entity findTouchedGroove(BaseTouchEntity selection) {
        // 遍历所有槽，找到选择项touch所在的槽
        List<Entity> grooves = EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "groove_[0-9]+");
        for (Entity groove : grooves) {
            if (groove.collidesWith(selection) && groove.getTouchState() == 2) {
                return groove;
            }
        }

        return null;
    }

    /**
     * Called when a drag ends. A drop is correct only when the item's data contains "right" and
     * findTouchedGroove finds an open groove. Every other drop, including a right item released
     * away from any groove, plays the wrong feedback and reverts the item.
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity selection) {
        super.onTouchCancel(selection);

        ActionSequence sequence = new ActionSequence();

        String selectionName = (String) selection.getData();

        Entity touchedGroove = findTouchedGroove(selection);

        // The groove is closed at once so it cannot match again. The voice key inserts "voice_"
        // before the data's last character, so "right_2" reads "right_voice_2".
        if (selectionName.contains("right") && touchedGroove != null) {

            // 修改可接受touch事件的entity
            touchedGroove.setTouchState(1);

            // 1. 读出图片上的句子（遍历placeholder）
            sequence.add(countPlaceholders(getValue(selectionName.substring(0, selectionName.length() - 1) + "voice_" + selectionName.substring(selectionName.length() - 1))));

            // 2. 隐藏选择项，展示finish并播放site的变化动画
            sequence.add(new ActionCallback() {
                @Override
                protected void populate(ActionList actionList) {
                    actionList.add(ActionFactory.hide(new Entity[]{selection}));
                    // Groove, finish and site share a suffix: groove_2 shows finish_2 and plays
                    // site_2's change animation, then idle. The sound below becomes right2.
                    actionList.add(ActionFactory.show(new Entity[]{getEntityByName(stripPanePrefix(touchedGroove.getName()).replace("groove", "finish"))}));
                    actionList.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName(stripPanePrefix(touchedGroove.getName()).replace("groove", "site")), new String[]{"change"}, "idle"));
                }
            });
            // 输出音效（正确）
            sequence.add(createSoundAction(stripPanePrefix(touchedGroove.getName()).replace("groove_", "right")));

            // 已完成回合
            round += 1;

            // round has already been advanced, so this branch runs after the first and second
            // correct drops.
            if (round < NUM_ROUND) {

                // 1. 隐藏选择项
                sequence.add(new ActionCallback() {
                    @Override
                    protected void populate(ActionList actionList) {
                        // Items are disabled when the callback is populated, which blocks further
                        // drags while they shrink.
                        for (Entity entity : entities) {
                            entity.setEnabled(false);
                            actionList.add(new TweenAction(world.getGame(), Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(0f)));
                        }
                    }
                });

                // 2. 重新生成下一回合选择项
                sequence.add(new ActionCallback() {
                    @Override
                    protected void populate(ActionList actionList) {
                        // addSelectEntities runs inside the sequence, so the new round's items
                        // replace entities only after the old ones have shrunk. It uses the round
                        // value already advanced above.
                        addSelectEntities();
                        for (Entity entity : entities) {
                            actionList.add(ActionFactory.show(new Entity[]{entity}));
                            actionList.add(ActionFactory.scaleTo(entity, 0));
                            actionList.add(new TweenAction(world.getGame(), Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(1f)));
                        }
                    }

                });

            } else {

                // 清理entities
                EntityUtil.hidePane(this);

                // A one-second pause follows the hidden pane. The exit action then receives every
                // site, groove and finish, plus the last round's items.
                sequence.add(ActionFactory.delay(world.getGame(), 1));

                // 全部完成（三次）
                List<Entity> sites = EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "site_[0-9]+");
                List<Entity> grooves = EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "groove_[0-9]+");
                List<Entity> finishes = EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "finish_[0-9]+");

                sequence.add(bearHandRunnable.buildExitAction(ArrayUtils.concat(sites.toArray(new Entity[0]),
                        grooves.toArray(new Entity[0]), finishes.toArray(new Entity[0]), entities.toArray(new Entity[0]))));

                sequence.add(new SimpleAction() {
                    @Override
                    public void execute() {
                        // finish is queued last, so it runs only after the exit action in the
                        // sequence.
                        WordgameDragchangePane.this.finish();
                    }
                });
            }

        } else {

            // 回弹效果
            // 输出音效
            sequence.add(createSoundAction("wrong"));

            // 读句子
            sequence.add(explanationAudioAsync(gameArguments[0], "wrong", (String) selection.getData()));

            // Tween特效
            sequence.add(new TweenAction(world.getGame(), TweenFactory.wobble(selection)));

            // 回到原处
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(selection.getName())}));
            // The drag revert restores position in 0.15 s; rotation is reset separately to the
            // recorded origin rotation.
            sequence.add(ActionFactory.rotateTo(selection, selection.getOriginRotation()));
        }

        sequence.start();
    }


    @Override
    public void create() {
        // Every groove starts open in touch state 2, and onTouchCancel sets a groove to 1 once it
        // is filled.
        super.create();

        // 将槽设置为不可碰触，碰触到该槽则记为正确
        for (Entity groove : EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "groove_[0-9]+")) {
            groove.setTouchState(2);
        }

        // Automatic word voice is turned off for the created items; onTouchCancel reads the
        // sentence for a correct item instead.
        for (Entity select : EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "create_select_[0-9]+")) {
            // 不需要自动朗读
            ((BaseTouchEntity) select).setAutoWordVoice(false);
        }
    }

    /**
     * Tells the autotest framework that any groove is a drop destination.
     */
    @DestinationPosition(type = TestDataPositionType.entityNamePattern)
    public String getGroovePattern() {
        return "groove_[0-9]+";
    }

    /**
     * Autotest source items are those whose names start with create_select.
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getCreateSelectPrefix() {
        return "create_select";
    }

}
