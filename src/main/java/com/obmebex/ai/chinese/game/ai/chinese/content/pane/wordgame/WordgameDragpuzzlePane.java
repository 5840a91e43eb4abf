/*
 * Runs a drag puzzle in which word tiles are dropped into grooves so that each ordered group of
 * slots spells one of the expected phrases. getExtraAssets adds one draggable tile per select
 * position in the scene data. create parses the phrases and groups from asset data and tags
 * grooves, fixed sites and tiles with attributes. On each drop, onTouchCancel checks the placement
 * against the phrases still unsolved, swaps the tile into the groups in place of the groove, and
 * plays a phrase's voice when its group fills. Once no group holds a groove, the pane plays its
 * closing sequence and finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import java.util.Objects;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.autotest.config.AutoTestConfig;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 拖拽拼图(wordgame_dragpuzzle)
 */

@AutoTestConfig(configurationClass = WordgameDragpuzzlePane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDragpuzzlePane extends BaseAiChineseContentPane {

    /**
     * Phrases not yet completed; replaceInGroups removes each phrase once a group spells it, so
     * later checks only consider the rest.
     */
    private List<Phrase> rightPhrases;

    /**
     * Ordered slot lists from the "group" asset values; a groove entity can appear in several
     * groups, and each occurrence is replaced when a tile lands on it.
     */
    private List<EntityGroup2> groups;

    /**
     * Supplies the enter action at start and the exit action before finish.
     */
    private BlackboardActions bearHandRunnable;

    public WordgameDragpuzzlePane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);

        rightPhrases = new ArrayList<Phrase>();
        groups = new ArrayList<EntityGroup2>();

        bearHandRunnable = BlackboardActions.forPane(this);
    }

    /**
     * Attribute key on a groove holding the finish_pos entity whose position the dropped tile
     * tweens to.
     */
    private static final String GROOVE_SETTLE = "groove_settle";
    /**
     * Attribute key on a site entity holding the fixed word it shows, compared against phrase
     * words.
     */
    private static final String SITE_WORD = "site_word";
    /**
     * Attribute key on a placed tile holding the groove it covers, so a later drag can put that
     * groove back into the groups.
     */
    private static final String SELECT_GROOVE = "select_groove";

    /**
     * Ordered slots of one phrase; slot j lines up with word j of a phrase of the same length.
     */
    private static class EntityGroup2 {
        private List<Entity> entities;

        public EntityGroup2() {
            super();
            this.entities = new ArrayList<Entity>();
        }

        private void addEntity(Entity entity) {
            this.entities.add(entity);
        }

        /**
         * True while any slot is still an unfilled groove, judged by the name containing "groove".
         */
        private boolean hasGroove() {
            for (Entity e : entities) {
                if (e.getName().contains("groove")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Expected word sequence plus the asset key of its voice; the group is set only once the
     * phrase is completed.
     */
    private static class Phrase {
        private List<String> words;
        private String voice;

        private WordgameDragpuzzlePane.EntityGroup2 group;

        public Phrase() {
            super();
            this.words = new ArrayList<String>();
        }

        /**
         * Equality and hash use only the words, so list removal in replaceInGroups drops the first
         * phrase with the same words.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            WordgameDragpuzzlePane.Phrase that = (WordgameDragpuzzlePane.Phrase) obj;

            return Objects.equals(this.words, that.words);
        }

        @Override
        public int hashCode() {
            return words != null ? words.hashCode() : 0;
        }

        private void addWord(String word) {
            this.words.add(word);
        }

        private void setVoice(String voice) {
            this.voice = voice;
        }

        public void setGroup(WordgameDragpuzzlePane.EntityGroup2 group) {
            this.group = group;
        }
    }

    /**
     * Builds one draggable tile spec per select_pos_N key: select i takes placeholder
     * select_pos_(i+1), the i-th matched white_/wrong_ key as its asset, and white_name_(i+1) as
     * its data, or "wrong" when that property is absent.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {

        List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();

        List<String> selectPositions = PatternMatcher.match(world.getSceneData().getKeys(),
                "select_pos_[0-9]+");
        List<String> selectAssetNames = PatternMatcher.match(world.getSceneData().getKeys(),
                "(white|wrong)_[0-9]+");

        // Indexes selectAssetNames with the same i, so the scene needs at least as many
        // white_/wrong_ keys as select positions.
        for (int i = 0; i < selectPositions.size(); i++) {
            String assetName = NameBuilder.build("create_select", i);
            String selectPositionName = "select_pos_" + (i + 1);
            String selectAssetName = selectAssetNames.get(i);
            String selectData = world.getSceneData().getProperty("white_name_" + (i + 1)) != null
                    ? world.getSceneData().getProperty("white_name_" + (i + 1)) : "wrong";

            final String asset = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                    new String[]{
                            assetName,
                            selectPositionName,
                            selectAssetName,
                            selectData,
                            "none"});
            assetInfos.add(new JadeAssetInfo(assetName, "VALUE", asset));
        }

        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(),
                assetInfos.toArray(new JadeAssetInfo[0])});
    }

    /**
     * Must run after the tiles from getExtraAssets exist, since it tags them by the
     * "create_select" name.
     */
    @Override
    public void create() {
        super.create();

        // Each right_pointer entry's value is split on "_" into words, e.g. "a_b_c" gives [a, b,
        // c]; its voice key is the entry name with "pointer" replaced by "voice".
        Iterator<String> iterator = PatternMatcher.<String>filterByPrefix(PatternMatcher.matchNames(Arrays.asList(getAssetData()), ""), "right_pointer").iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            String next = getValue(string);

            Phrase phrase = new Phrase();
            for (String element : next.split("_")) {
                phrase.addWord(element);
            }
            phrase.setVoice(string.replace("pointer", "voice"));
            rightPhrases.add(phrase);
        }

        // Each group entry's value is a comma list of entity names, resolved to entities in order
        // to form the slots.
        for (String rawGroup : PatternMatcher.<String>filterByPrefix(PatternMatcher.matchNames(Arrays.asList(getAssetData()), ""), "group")) {
            String next = getValue(rawGroup);

            EntityGroup2 group = new EntityGroup2();
            for (String keyword : next.split(",")) {
                group.addEntity(getEntityByName(keyword));
            }
            groups.add(group);
        }

        // Groove i is paired with finish_pos_(i+1) as its settle point and gets auto-test index i,
        // which the feature-enabled check compares with the tile's index.
        List<Entity> grooves = EntityUtil.filterEntitiesByPane(this, getEntities(), "groove_[0-9]+");
        for (int i = 0; i < grooves.size(); i++) {
            Entity groove = grooves.get(i);
            groove.setVisibility(2);
            groove.setAttribute(WordgameDragpuzzlePane.GROOVE_SETTLE,
                    getEntityByName("finish_pos_" + (i + 1)));
            groove.setAttribute("auto-test", i);
        }

        // Site i takes its fixed word from site_name_(i+1).
        List<Entity> sites = EntityUtil.filterEntitiesByPane(this, getEntities(), "site_[0-9]+");
        for (int i = 0; i < sites.size(); i++) {
            Entity entity = sites.get(i);
            entity.setAttribute(WordgameDragpuzzlePane.SITE_WORD,
                    getValue("site_name_" + (i + 1)));
        }

        // Tile i gets auto-test index i, matching groove i under the feature-enabled check.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < selects.size(); i++) {
            Entity selectGroove = selects.get(i);
            selectGroove.setAttribute("auto-test", i);
        }
    }

    /**
     * Returns true only when every groove in every group has been replaced by a tile, i.e. all
     * groups are filled.
     */
    @Override
    public boolean isLocked() {
        for (WordgameDragpuzzlePane.EntityGroup2 group : groups) {
            for (Entity entity : group.entities) {
                if (entity.getName().contains("groove")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Plays the instruction audio asynchronously, using the first "instruction" parameter or else
     * game name plus "_" plus the second game argument, then runs the enter action and enables
     * touch on all entities.
     */
    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actions = new ActionSequence();

        final String key = getGameInfoValue().getName() + "_" + gameArguments[1];
        actions.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{hasParameter("instruction") ? getParameterArray("instruction")[0] : key}));

        actions.add(bearHandRunnable.buildEnterAction());
        actions.add(ActionFactory.enableTouch(getEntities().toArray(new Entity[0])));

        actions.start();
    }


    /**
     * Same test as EntityGroup2.hasGroove, negated; used to tell when a completed phrase's group
     * is fully filled.
     */
    private boolean hasNoGroove(EntityGroup2 group) {
        for (Entity entity : group.entities) {
            if (entity.getName().contains("groove")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handles a tile drop: it first undoes any previous placement, then either settles the tile
     * into the nearest overlapped groove or rejects it.
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity touch) {
        super.onTouchCancel(touch);

        ActionSequence actions = new ActionSequence();
        // A tile moved again after being placed puts its old groove back into the groups in its
        // own place and shows the groove again; the lookup returns null here because that group
        // then holds a groove.
        if (touch.hasAttribute(SELECT_GROOVE)) {
            replaceInGroups((Entity) touch.getAttribute(SELECT_GROOVE), touch);
            ((Entity) touch.getAttribute(SELECT_GROOVE)).setVisibility(2);
            touch.removeAttribute(SELECT_GROOVE);

        }

        // Nearest overlapped groove, or null when the tile was dropped on no groove.
        final Entity groove = findDropTarget(touch);
        if (isPlacementCorrect(touch, groove)) {
            logSelectRight(new String[0]);


            // With the feature enabled, a correctly placed tile is locked; otherwise it stays
            // draggable and the undo step above applies.
            if (((BasePaneGame) world.getGame()).isFeatureEnabled()) {
                touch.setTouchable(false);
            }

            // Non-null only when this drop completed a group that spells a remaining phrase.
            final Phrase phrase = replaceInGroups(touch, groove);
            touch.setAttribute(SELECT_GROOVE, groove);

            actions.add(new ActionCallback() {

                @Override
                protected void createActions(ActionList actions) {
                    // A completed group's entities are all locked and the phrase voice plays; the
                    // extra tile audio runs only for the named scene.
                    if (phrase != null && phrase.group != null && hasNoGroove(phrase.group)) {
                        for (Entity entity3 : phrase.group.entities) {
                            entity3.setTouchable(false);
                        }
                        actions.add(findAssetInfo(getValue(phrase.voice)));
                    }
                    if (gameArguments[0].equals("wordgame_dragpuzzle_book51_scene3")) {
                        actions.add(findAssetInfo((String) touch.getData()));
                    }
                    groove.setVisibility(Entity.INVISIBLE);
                    // Tweens the tile to the settle point, with the world content offset
                    // subtracted from its coordinates.
                    Entity entity2 = (Entity) groove.getAttribute(GROOVE_SETTLE);
                    actions.add(buildFeedbackJson(
                            "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                            new String[]{
                                    stripPanePrefix(touch.getName()),
                                    String.valueOf(EntityUtil.getEntityX(entity2) - world.getContentOffsetX()),
                                    String.valueOf(EntityUtil.getEntityY(entity2) - world.getContentOffsetY())}));
                }
            });

            // Checked right after the swap, so the last correct drop triggers hiding the pane, the
            // finish explanation audio between delays, the exit action and finish.
            if (isLocked()) {
                EntityUtil.hidePane(this);

                actions.add(ActionFactory.delay(world.getGame(), 0.75f));
                actions.add(explanationAudio(gameArguments[0], "finish", null));
                actions.add(ActionFactory.delay(world.getGame(), 1.0f));

                actions.add(bearHandRunnable.buildExitAction(getEntities().toArray(new Entity[0])));

                actions.add(new CallbackAction() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        } else {
            // A drop on no groove is logged as blank and a drop on the wrong groove as wrong; both
            // wobble, slide back and re-enable the tile and its linked entity.
            if (groove == null) {
                logSelectBlank(new String[0]);
            } else {
                logSelectWrong();
            }

            actions.add(createSoundAction("wrong"));

            actions.add(new TweenAction(world.getGame(),
                    TweenFactory.wobble(touch)));
            actions.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(touch.getName())}));
            actions.add(ActionFactory.enableTouch(touch, touch.getLinkedEntity()));
        }

        actions.start();
    }

    /**
     * Candidates are entities named with "groove" that the tile touches, further limited by
     * CountFilter(2); the nearest one wins.
     */
    private Entity findDropTarget(BaseTouchEntity entity) {
        EntityQuery groovesQuery = new EntityQuery();
        groovesQuery.addFilter(new NameFilter("groove"));
        groovesQuery.addFilter(new TouchFilter(entity));
        groovesQuery.addFilter(new CountFilter(2));

        return EntityUtil.findNearestEntity(groovesQuery.filter(getEntities()), entity);
    }

    /**
     * With the feature enabled, only auto-test indices decide, so tile i fits only groove i.
     */
    private boolean isPlacementCorrect(BaseTouchEntity touch, Entity entity) {
        if (entity == null) {
            return false;
        }

        if (((BasePaneGame) world.getGame()).isFeatureEnabled()) {
            if (touch.getAttribute("auto-test").equals(entity.getAttribute("auto-test"))) {
                return true;
            } else {
                return false;
            }
        }

        // Every group sharing this groove must still be completable; if the groove belongs to no
        // group the loop never runs and the drop counts as correct.
        List<WordgameDragpuzzlePane.EntityGroup2> targetGroups = groupsContaining(entity);
        for (WordgameDragpuzzlePane.EntityGroup2 group : targetGroups) {
            if (!matchesPhrase(touch, entity, group)) {
                return false;
            }
        }

        return true;

    }

    /**
     * Collects groups by identity, so a groove shared by a row and a column returns both.
     */
    private List<EntityGroup2> groupsContaining(final Entity entity) {
        List<EntityGroup2> groupList = new ArrayList<EntityGroup2>();

        for (WordgameDragpuzzlePane.EntityGroup2 group : groups) {
            for (Entity entity2 : group.entities) {
                if (entity2 == entity) {
                    groupList.add(group);
                }
            }
        }

        return groupList;
    }

    /**
     * True when some remaining phrase of the group's length agrees slot by slot: sites by
     * SITE_WORD, placed tiles by data, the target groove by the dragged tile's data, and other
     * empty grooves match anything.
     */
    private boolean matchesPhrase(BaseTouchEntity touch, Entity entity, EntityGroup2 group) {
        for (WordgameDragpuzzlePane.Phrase phrase : rightPhrases) {
            if (phrase.words.size() != group.entities.size()) {
                continue;
            }
            boolean correct = true;
            for (int j = 0; j < phrase.words.size(); j++) {
                Entity entity1 = group.entities.get(j);
                String word = phrase.words.get(j);

                // For example, phrase [a, b, c] against slots [site "a", target groove, empty
                // groove] with a tile holding "b" passes: the site matches, the groove takes "b",
                // and the empty groove is skipped.
                if (entity1.getName().contains("site")) {
                    if (!entity1.getAttribute(SITE_WORD).equals(word)) {
                        correct = false;
                        break;
                    }
                } else if (entity1.getName().contains("create_select")) {
                    if (!((BaseTouchEntity) entity1).getData().equals(word)) {
                        correct = false;
                        break;
                    }
                } else if (entity1 == entity) {
                    if (!touch.getData().equals(word)) {
                        correct = false;
                        break;
                    }
                }
            }

            if (correct) {
                return true;
            }
        }

        return false;
    }

    /**
     * 将tile替换进群体中，如果成功匹配则返回对应短语，否则返回null
     */
    private Phrase replaceInGroups(Entity tile, Entity groove) {
        // Replaces every occurrence of the groove with the tile, and after each swap checks
        // whether that group now spells a remaining phrase.
        Phrase rightPhrase = null;
        for (WordgameDragpuzzlePane.EntityGroup2 group : groups) {
            for (int i = 0; i < group.entities.size(); ++i) {
                if (group.entities.get(i) == groove) {
                    group.entities.set(i, tile);
                    Phrase correctPhrase = findMatchingPhrase(group);
                    // A matched phrase is taken out of the remaining list so no other group can
                    // claim it; when nothing matched, the list holds no null and stays unchanged.
                    rightPhrases.remove(correctPhrase);
                    if (correctPhrase != null) {
                        correctPhrase.setGroup(group);
                        rightPhrase = correctPhrase;
                    }

                }
            }
        }

        // When several groups complete at once, the phrase from the last one found is returned.
        return rightPhrase;
    }

    /**
     * Returns the first remaining phrase the filled group spells, or null while any groove
     * remains; slots that are neither site nor tile are not compared.
     */
    private Phrase findMatchingPhrase(EntityGroup2 group) {
        if (group.hasGroove()) {
            return null;
        }
        for (WordgameDragpuzzlePane.Phrase phrase : rightPhrases) {
            if (phrase.words.size() != group.entities.size()) {
                continue;
            }
            boolean correct = true;
            for (int j = 0; j < phrase.words.size(); j++) {
                Entity entity = group.entities.get(j);
                String word = phrase.words.get(j);

                if (entity.getName().contains("site")) {
                    if (!entity.getAttribute(SITE_WORD).equals(word)) {
                        correct = false;
                        break;
                    }
                } else if (entity.getName().contains("create_select")) {
                    if (!((BaseTouchEntity) entity).getData().equals(word)) {
                        correct = false;
                        break;
                    }
                }

            }

            if (correct) {
                return phrase;
            }
        }

        return null;
    }

    /**
     * Marks grooves as the source entity-name prefix for auto-test data.
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getGrooveNamePrefix() {
        return "groove";
    }

    /**
     * Marks the created tiles as the destination entity-name prefix for auto-test data.
     */
    @DestinationPosition(type = TestDataPositionType.entityNamePrefix)
    public String getCreateSelectNamePrefix() {
        return "create_select";
    }

}
