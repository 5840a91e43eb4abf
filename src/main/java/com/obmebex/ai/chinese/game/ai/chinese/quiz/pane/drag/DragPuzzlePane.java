/*
 * Runs a drag puzzle in which word tiles are dropped into grooves so that each configured group of
 * entities spells one of the configured correct phrases. create parses the phrases and groups from
 * asset data, links each groove to its settle position and gives each pre-filled site its word.
 * Dragging then edits the shared groups list in place: a drop swaps the groove out of every group
 * for the tile, and picking the tile up again swaps the groove back. checkAnswer later reads those
 * groups against the phrase list. Grooves use state 2 while empty and state 1 while holding a
 * tile, and each tile remembers its groove under SELECT_GROOVE.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.drag;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import java.util.Objects;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拖拽拼图
 */
public class DragPuzzlePane extends BaseAiChineseQuizPane {

    private static final String GROOVE_SETTLE = "groove_settle";
    private static final String SITE_WORD = "site_word";

    /**
     * Accepted word sequences; checkAnswer removes each one it matches, so one phrase can satisfy
     * only one group.
     */
    private List<RightPhrase> rightPhrases = new ArrayList<>();
    /**
     * Ordered slot lists, one per phrase position; entries change between grooves and tiles as
     * tiles are dropped or lifted.
     */
    private List<EntityGroup2> groups = new ArrayList<>();

    private static final String SELECT_GROOVE = "select_groove";

    /**
     * Caches the first checkAnswer result, so later calls return isFinallyRight without checking
     * the groups again.
     */
    private boolean isFinishCheck;
    private boolean isFinallyRight;

    public DragPuzzlePane(String[] gameArguments,
                          JadeAssetInfo[] extraAssets,
                          BasePaneWorld world) {
        super(gameArguments, extraAssets, world);
    }

    /**
     * Compares entities by identity, and a group is added once per occurrence, so a group holding
     * the entity twice appears twice in the result.
     */
    private List<EntityGroup2> findGroupsOf(Entity entity) {
        List<EntityGroup2> groups = new ArrayList<>();
        for (EntityGroup2 group : this.groups) {
            for (Entity e : group.entities) {
                if (e == entity) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // The matched keys serve only as a counter: the i-th key found yields tile name index i
        // and placeholder, asset and data number i+1, whatever digits the key itself carries.
        List<JadeAssetInfo> infos = new ArrayList<>();
        int i = 0;
        for (String key : PatternMatcher.matchNames(world.getContentData().getKeys(), "select_pos_[0-9]+")) {
            String name = NameBuilder.build("create_select", i);
            // The pre-increment inside the array matters: the name is built before i grows, the
            // later fields after. On the first pass the name uses 0, then select_pos_1, white_1
            // and white_name_1 are used.
            String create = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                new String[]{name, "select_pos_" + (++i), "white_" + i, world.getContentData().getString("white_name_" + i), "none"});
            infos.add(new JadeAssetInfo(name, "VALUE", create));
        }
        // Keeps the parent's assets first and appends one creation entry per selectable tile.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), infos.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onTouchCancel(BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);
        ActionSequence sequence = new ActionSequence();

        // Runs on release of a dragged tile: if a groove is found the tile snaps into it,
        // otherwise it goes back to where it started.
        Entity select = findGroove(touchEntity);
        if (select != null) {
            // Puts the tile in the groove's place in every group, so the groups now hold the
            // tile's content for that slot.
            replaceInGroups(touchEntity, select);

            touchEntity.putData(SELECT_GROOVE, select);
            select.setState(1);

            Entity settle = (Entity) select.getData(GROOVE_SETTLE);
            // The settle target is shifted by the world offset, so the tween gets a position
            // relative to the world rather than an absolute one.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    stripPanePrefix(touchEntity.getName()),
                    String.valueOf(EntityUtil.getPositionX(settle) - world.getOffsetX()),
                    String.valueOf(EntityUtil.getPositionY(settle) - world.getOffsetY())));
        }
        else {
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(touchEntity.getName())));
            // The revert tween is followed by an explicit move to the stored origin, so the tile
            // ends exactly at its start point.
            sequence.add(ActionFactory.moveTo(touchEntity, ((BaseDraggableSpineEntity) touchEntity).getOriginPosition()));
        }
        sequence.start();
        if (((BasePaneGame) world.getGame()).isFeatureEnabled()) {
            refreshBackgroundUi();
        }
    }

    @Override
    public boolean checkAnswer() {
        // Once the answer has been checked, the stored result is returned and the phrase list,
        // already reduced, is left as it is.
        if (isFinishCheck) {
            return isFinallyRight;
        }
        isFinishCheck = true;
        for (EntityGroup2 group : groups) {
            // A group that still holds a groove gets null here, so any empty slot makes the answer
            // wrong.
            RightPhrase phrase = findMatchingPhrase(group);
            if (phrase == null) {
                return isFinallyRight = false;
            }
            // Removing the matched phrase stops two groups with equal words from both counting
            // against a single phrase.
            rightPhrases.remove(phrase);
        }
        return isFinallyRight = true;
    }

    @Override
    public void onTouchDown(BaseTouchEntity touchEntity, float x, float y) {
        super.onTouchDown(touchEntity, x, y);
        // Lifting a tile that sat in a groove frees that groove (state 2) and restores it in the
        // groups in place of the tile.
        Entity select = (Entity) touchEntity.getData(SELECT_GROOVE);
        if (select != null) {
            select.setState(2);
            replaceInGroups(select, touchEntity);
        }
        // Cleared every time, so a tile that is lifted and then dropped nowhere is no longer
        // linked to its old groove.
        touchEntity.putData(SELECT_GROOVE, null);
    }

    @Override
    public void create() {
        super.create();

        // 创建所有的正确内容
        for (String key : PatternMatcher.matchNames(Arrays.asList(getAssetData()), "right_pointer")) {
            String value = getValue(key);
            RightPhrase phrase = new RightPhrase();
            // A value such as a_b_c gives a three-word phrase; word order is the order matched
            // against group slots.
            for (String string : value.split("_")) {
                phrase.addWord(string);
            }
            rightPhrases.add(phrase);
        }
        // 创建所有的分组
        for (String key : PatternMatcher.matchNames(Arrays.asList(getAssetData()), "group")) {
            String value = getValue(key);
            EntityGroup2 group = new EntityGroup2();
            // Group values hold comma-separated entity names; each name is resolved now, so groups
            // keep entity references.
            for (String name : value.split(",")) {
                group.addEntity(getEntityByName(name));
            }
            groups.add(group);
        }

        // 找到原来所有坑的位置
        List<Entity> grooves = EntityUtil.findByPattern(this, getEntities(), "groove_[0-9]+");
        // The i-th groove returned settles to finish_pos_(i+1), so this pairing follows the order
        // findByPattern returns.
        for (int i = 0; i < grooves.size(); ++i) {
            Entity entity = grooves.get(i);
            // All grooves start empty (state 2); onTouchCancel sets state 1 when a tile is dropped
            // in.
            entity.setState(2);
            entity.putData(GROOVE_SETTLE, getEntityByName("finish_pos_" + (i + 1)));
        }

        // 有的坑里一开始有字
        List<Entity> sites = EntityUtil.findByPattern(this, getEntities(), "site_[0-9]+");
        for (int i = 0; i < sites.size(); ++i) {
            Entity site = sites.get(i);
            // Sites take site_name_(i+1) in the order found; matching compares this word, not the
            // site's content.
            site.putData(SITE_WORD, getValue("site_name_" + (i + 1)));
        }
    }

    @Override
    public String getInstructionKey() {
        String key = super.getInstructionKey();
        // Only these five scene ids get the alternate instruction key, with "puzzle" replaced by
        // "dynamic".
        if (gameArguments[0].equals("quiz_dragpuzzle_book50_scene4") ||
            gameArguments[0].equals("quiz_dragpuzzle_book46_scene5") ||
            gameArguments[0].equals("quiz_dragpuzzle_book49_scene3") ||
            gameArguments[0].equals("quiz_dragpuzzle_book51_scene3") ||
            gameArguments[0].equals("quiz_dragpuzzle_book52_scene3")) {
            return key.replace("puzzle", "dynamic");
        }
        return key;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence sequence = new ActionSequence();
        // Reveals every entity of the pane together in one action when the pane starts.
        sequence.add(ActionFactory.show(getEntities().toArray(new Entity[0])));
        sequence.start();
    }

    private Entity findGroove(BaseTouchEntity touchEntity) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(touchEntity));
        query.addFilter(new CountFilter(2));
        // Among the groove entities that pass the touch and count filters, the one closest to the
        // tile is chosen; this is null when none is found.
        return EntityUtil.findClosest(query.select(getEntities()), touchEntity);
    }

    /**
     * Passes only if, for every group that holds the groove, some phrase accepts the tile in that
     * slot; a groove in no group passes by default.
     */
    private boolean checkGroovePlacement(BaseTouchEntity touchEntity, Entity groove) {
        if (groove == null) {
            return false;
        }
        for (EntityGroup2 group : findGroupsOf(groove)) {
            if (!matchesPhrase(touchEntity, groove, group)) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesPhrase(BaseTouchEntity touchEntity, Entity groove, EntityGroup2 group) {
        for (RightPhrase phrase : rightPhrases) {
            // Phrases of a different length are skipped, so a group can only match a phrase with
            // exactly as many words as it has slots.
            if (phrase.words.size() != group.entities.size()) {
                continue;
            }
            boolean isAllMatched = true;
            for (int i = 0; i < phrase.words.size(); ++i) {
                Entity entity = group.entities.get(i);
                String word = phrase.words.get(i);
                // Slots are tested in this order: site, then created tile, then the target groove;
                // any other entity is not checked and counts as a match.
                if (entity.getName().contains("site")) {
                    if (!entity.getData(SITE_WORD).equals(word)) {
                        isAllMatched = false;
                        break;
                    }
                }
                else if (entity.getName().contains("create_select")) {
                    if (!((BaseTouchEntity)entity).getContent().equals(word)) {
                        isAllMatched = false;
                        break;
                    }
                }
                else if (entity == groove) {
                    // For the groove being tested, the dragged tile's content is checked as if it
                    // already sat in that slot.
                    if (!touchEntity.getContent().equals(word)) {
                        isAllMatched = false;
                        break;
                    }
                }
            }
            if (isAllMatched) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each slot holding now is set to old; drops call it with the tile as old, pickups with the
     * groove as old.
     */
    private void replaceInGroups(Entity old, Entity now) {
        for (EntityGroup2 group : groups) {
            for (int i = 0; i < group.entities.size(); ++i) {
                if (group.entities.get(i) == now) {
                    group.entities.set(i, old);
                }
            }
        }
    }

    private RightPhrase findMatchingPhrase(EntityGroup2 group) {
        // Any slot still named as a groove means the group is incomplete, so no phrase can match
        // it.
        if (group.containsGroove()) {
            return null;
        }

        for (RightPhrase phrase : rightPhrases) {
            if (phrase.words.size() != group.entities.size()) {
                continue;
            }

            boolean isAllMatched = true;
            for (int i = 0; i < phrase.words.size(); ++i) {
                Entity entity = group.entities.get(i);
                String word = phrase.words.get(i);
                // Same slot comparison as matchesPhrase, without the groove case, since grooves
                // were ruled out above.
                if (entity.getName().contains("site")) {
                    if (!entity.getData(SITE_WORD).equals(word)) {
                        isAllMatched = false;
                        break;
                    }
                }
                else if (entity.getName().contains("create_select")) {
                    if (!((BaseTouchEntity)entity).getContent().equals(word)) {
                        isAllMatched = false;
                        break;
                    }
                }
            }

            if (isAllMatched) {
                return phrase;
            }
        }
        return null;
    }

    /**
     * Equality and hash depend only on the word list, which is what List.remove uses to find the
     * phrase to drop.
     */
    private static class RightPhrase {
        private List<String> words = new ArrayList<>();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            RightPhrase that = (RightPhrase) o;
            return Objects.equals(words, that.words);
        }

        @Override
        public int hashCode() {
            return words != null ? words.hashCode() : 0;
        }

        private void addWord(String word) {
            this.words.add(word);
        }
    }

    private static class EntityGroup2 {
        private List<Entity> entities = new ArrayList<>();

        private void addEntity(Entity entity) {
            entities.add(entity);
        }

        private boolean containsGroove() {
            for (Entity entity : entities) {
                // Detects an empty slot by name alone, so any entity whose name contains "groove"
                // counts.
                if (entity.getName().contains("groove")) {
                    return true;
                }
            }
            return false;
        }
    }
}
