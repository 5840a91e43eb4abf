/*
 * Runs a word-ordering game: one draggable select is created per word, and the player drags the
 * selects into left-to-right slots whose sites expect those words in order. getExtraAssets must
 * run before create(), because it fills words and queues the entity-creation commands whose
 * results create() finds by prefix. Drag events call animateEntities, which re-sorts entities so
 * that index i always means the select in slot i, then tweens each select onto site i. On
 * touch-up, onTouchUp lights the slots that are correct, and once isLocked() holds it plays the
 * finishing sequence and calls finish().
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.manager.info.DictionaryInfo;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.vocab.cache.ArgumentParser;
import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The auto-test runner uses getSourceEntities and getDestinationPositions as its drag pairs and
 * checkAutoTestPair to accept each drop.
 */
@AutoTestConfig(
        configurationClass = DragOrderPane.class,
        delay = 2,
        interval = 0.3f
)
@TestClass(type = TestDataClassType.draggable)
public class DragOrderPane extends BaseAiChineseContentPane {

    /**
     * Builds the enter and exit actions that onStart and the finishing sequence add to their
     * action sequences.
     */
    private BlackboardActions bearHandRunnable;

    /**
     * Holds the words in the expected order: site i is tagged with words[i] in create(), and
     * select i is created with words[i] as its data.
     */
    private String[] words;

    /**
     * Holds the select entities in the current slot order, left to right by X. Index i is compared
     * with baseEntities index i everywhere, so any code that moves selects must re-sort this list.
     */
    private List<Entity> entities;

    /**
     * Holds the site entities; each site's tag is the word expected in its slot.
     */
    private List<Entity> baseEntities;

    public DragOrderPane(String[] gameArguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(gameArguments, extraAssets, world);
        bearHandRunnable = BlackboardActions.forPane(this);
    }

    /**
     * return whether all of the select objects are misplaced, or as many as the words allow
     */
    private boolean isAllMisplaced() {
        int misplacedCount = 0;
        for (int i = 0; i < baseEntities.size(); i++) {
            // Compares each select with the site at the same index. The total is checked against
            // maxMisplaced(), so this is true only when no select already sits on the site that
            // expects its word, or as few as the words allow.
            if (!((BaseTouchEntity) (entities.get(i))).getData().equals(baseEntities.get(i).getTag())) {
                misplacedCount++;
            }
        }
        return misplacedCount >= maxMisplaced();
    }

    /**
     * return how many sites some order of the select objects can leave misplaced: all of them,
     * unless one word is held by more selects and sites together than there are selects
     */
    private int maxMisplaced() {
        List<Object> words = new ArrayList<Object>();
        for (Entity entity : entities) {
            words.add(((BaseTouchEntity) entity).getData());
        }
        List<Object> siteWords = new ArrayList<Object>();
        for (Entity site : baseEntities) {
            siteWords.add(site.getTag());
        }
        // The two lists are parallel by slot index: a select's word and the word its current site
        // expects.
        return RandomUtil.maxMisplaced(words, siteWords);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();

        // Fetched even when a third argument supplies the words instead, so gameArguments[1] must
        // always name a valid entry.
        DictionaryInfo defaultInfo = ArgumentParser.getInstance().getInfo(gameArguments[1]);
        // A third argument takes priority over the second as the word source. For example, the
        // string "a,b,c" gives three words and therefore three selects.
        if (gameArguments.length >= 3) {
            DictionaryInfo finishInfo = ArgumentParser.getInstance().getInfo(gameArguments[2]);
            words = finishInfo.getWords().split(",");
        } else {
            words = defaultInfo.getWords().split(",");
        }

        // Asset values named word_<digits> override both dictionary sources, in the order
        // PatternMatcher returns the keys.
        if (PatternMatcher.count(world.getAssetProvider().getAssetNames(), "word_[0-9]+") > 0) {
            List<String> keys = PatternMatcher.match(world.getAssetProvider().getAssetNames(), "word_[0-9]+");
            words = new String[keys.size()];
            for (int i = 0; i < keys.size(); ++i) {
                words[i] = world.getAssetProvider().getAssetValue(keys.get(i));
            }
        }

        for (int i = 0; i < words.length; i++) {
            String key = NameBuilder.build("create_select", i);
            // Each select takes its placeholder and order asset from the 1-based index, e.g. word
            // 0 uses word1_placeholder and word1_order, while its entity name uses the 0-based
            // index. The fix_y operation keeps it on its row while dragged; the finishing sequence
            // turns that off with setFixedYAxis(false).
            String cmd = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,operation=[fix_y]", key, StringFormatter.format("word%d_placeholder", i + 1), StringFormatter.format("word%d_order", i + 1), words[i]);

            JadeAssetInfo entityAssetInfo = new JadeAssetInfo(key, "VALUE", cmd);
            extraAssets.add(entityAssetInfo);
        }

        // Creates one jump attachment per word, all at the same placeholder. The finishing
        // sequence pairs attachment i with select i by index, so the two counts must match.
        for (int i = 0; i < words.length; i++) {
            String entityName = "create_bone_follow_jump_" + (i + 1);
            String cmd = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=bone_follow_jump_pos,asset_info=bone_follow_jump", entityName);
            JadeAssetInfo entityAttachmentAssetInfo = new JadeAssetInfo(entityName, "VALUE", cmd);
            extraAssets.add(entityAttachmentAssetInfo);
        }

        // The parent's extra assets come first, followed by the selects and then the attachments.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Returns true only when every slot holds the select whose word matches its site. If
        // baseEntities is empty, it returns true.
        for (int i = 0; i < baseEntities.size(); i++) {
            if (!((BaseTouchEntity) entities.get(i)).getData().equals(baseEntities.get(i).getTag())) {
                return false;
            }
        }
        return true;
    }

    public List<Entity> getBaseEntities() {
        return baseEntities;
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<PlaceholderEntity> getDestinationPositions() {
        // Gives the auto-test one target per slot. It is placed 20 units left of the site's
        // center, at the height of the first select, and tagged with the slot index.
        List<PlaceholderEntity> placeholderEntities = new ArrayList<>();

        for (int index = 0; index < baseEntities.size(); index++) {
            PlaceholderEntity entity = new PlaceholderEntity();
            entity.setLocation(EntityUtil.centerX(baseEntities.get(index)) - 20, EntityUtil.centerY(entities.get(0)));
            entity.setTag(index);
            placeholderEntities.add(entity);
        }

        // Resets the counter that checkAutoTestPair advances, so the test must complete its drops
        // starting again from slot 0.
        world.putAttribute("auto-test", 0);

        return placeholderEntities;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lights and number bodies start hidden and are revealed only by onTouchUp feedback or the
        // finishing sequence.
        List<Entity> binBodies = EntityUtil.findByPrefix(getPaneEntities(), "light");
        List<Entity> numberBodies = EntityUtil.findByPrefix(getPaneEntities(), "number");

        ActionSequence task = new ActionSequence();
        // The async operation lets the instruction voice run without blocking the bear's entry and
        // the reveal of the pane.
        task.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:drag_order_?],operation=[async]", new String[]{gameArguments[1]}));

        task.add(bearHandRunnable.buildEnterAction());
        task.add(ActionFactory.show(getPaneEntities().toArray(new Entity[0])));
        task.add(ActionFactory.hide(binBodies.toArray(new Entity[0])));
        task.add(ActionFactory.hide(numberBodies.toArray(new Entity[0])));

        task.start();
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSourceEntities() {
        return entities;
    }

    private void reorderEntities(final BaseTouchEntity selectedEntity) {
        // Rebuilds entities in slot order while the dragged select moves. Another select that
        // holds the same word and already sits correctly keeps its index; every other select is
        // placed by X.
        String word = (String) selectedEntity.getData();
        List<Entity> temp = new ArrayList<Entity>();
        Map<Integer, Entity> correct = new HashMap<Integer, Entity>();

        // temporary pass other correct entity
        for (int i = 0; i < entities.size(); i++) {
            String entityWord = (String) ((BaseTouchEntity) entities.get(i)).getData();
            // A correct select with a different word is not pinned; it is sorted like the rest and
            // normally keeps its slot only through its X.
            if (selectedEntity != entities.get(i) && word.equals(entityWord) && entityWord.equals(baseEntities.get(i).getTag())) {
                correct.put(i, entities.get(i));
            } else {
                temp.add(entities.get(i));
            }
        }

        // reorder entities
        Collections.sort(temp, new Comparator<Entity>() {
            // Biased by 10 units, and the int cast truncates: e1 at 105 and e2 at 100 give -5, so
            // e1 still sorts first. It sorts after e2 only when it is at least 11 units to the
            // right.
            public int compare(Entity e1, Entity e2) {
                return (int) (e1.getX() - e2.getX() - 10);
            }
        });

        // put back correct entity based on original position
        int size = entities.size();
        // The size is taken before clearing. temp then holds exactly size minus the pinned count,
        // so every unpinned index consumes one element from the front of temp.
        entities.clear();
        for (int i = 0; i < size; i++) {
            if (correct.containsKey(i)) {
                entities.add(correct.get(i));
            } else {
                entities.add(temp.get(0));
                temp.remove(0);
            }
        }

        // Correctly placed selects become untouchable, which freezes them once matched; misplaced
        // ones are re-enabled.
        for (int i = 0; i < baseEntities.size(); i++) {
            if (!((BaseTouchEntity) entities.get(i)).getData().equals(baseEntities.get(i).getTag())) {
                entities.get(i).setTouchable(true);
            } else {
                entities.get(i).setTouchable(false);
            }
        }
    }

    @AutoTestCheck
    public boolean checkAutoTestPair(Entity entity, Entity element) {
        // The pair is accepted only if the dragged select's auto-test key and the target slot's
        // tag both equal the current counter. For example, with the counter at 1, select 1 must be
        // dropped on slot 1, and the counter then becomes 2.
        int key = (Integer) world.getAttribute("auto-test");
        int entityKey = (Integer) entity.getProperty("auto-test");
        int elementKey = (Integer) element.getTag();

        if (entityKey == key && elementKey == key) {
            world.putAttribute("auto-test", ++key);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchMove(entity, worldX, worldY);

        // Mode 2 re-sorts and slides every other select to its slot but leaves the dragged one
        // under the pointer.
        animateEntities(entity, 2);
    }

    @Override
    public void create() {
        super.create();

        // Auto-test keys are assigned from this list's order before shuffling, so each select's
        // key stays fixed to it after it moves.
        entities = EntityUtil.findByPrefix(getPaneEntities(), "create_select");

        // add unique key for each entity for auto-testing
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).setProperty("auto-test", i);
        }

        baseEntities = EntityUtil.findByPrefix(getPaneEntities(), "site");
        for (int i = 0; i < baseEntities.size(); i++) {
            // The site list must be at least as long as words, or this index goes out of range.
            baseEntities.get(i).setTag(words[i]);
            if (hasParameter("scale")) {
                baseEntities.get(i).setScale(Float.parseFloat(getParameterArray("scale")[0]));
            }
        }

        if (hasParameter("scale")) {
            for (Entity binBody : EntityUtil.findByPrefix(getPaneEntities(), "light")) {
                binBody.setScale(Float.parseFloat(getParameterArray("scale")[0]));
            }
        }

        // make sure the select objects are all misplaced, or as many as the words allow
        while (!isAllMisplaced()) {
            // After each positional shuffle, the list is re-sorted by X so that index i again
            // means slot i before isAllMisplaced compares it with site i.
            world.shufflePositions(entities.toArray(new Entity[0]));

            Collections.sort(entities, new Comparator<Entity>() {
                public int compare(Entity e1, Entity e2) {
                    return (int) (e1.getX() - e2.getX());
                }
            });
        }

        for (Entity binBody : EntityUtil.findByPrefix(getPaneEntities(), "light")) {
            // Visibility 2 marks a light as not yet lit; onTouchUp reads this value to decide
            // whether to play the appear animation.
            binBody.setVisibility(2);
        }
    }

    @Override
    public void onTouchUp(final BaseTouchEntity entity, final float worldX, final float worldY) {
        super.onTouchUp(entity, worldX, worldY);

        // Mode 3 also snaps the released select to its slot, and it reorders entities before
        // isLocked() is checked below.
        animateEntities(entity, 3);
        ((BaseDraggableSpineEntity) entity).stopDragging();

        ActionSequence task = new ActionSequence();

        // The half-second delay lets the 0.1 s snapping tweens finish before the slot feedback is
        // built.
        task.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
        task.add(new ActionCallback() {
            @Override
            protected void build(ActionList list) {
                // These lists are looked up when the callback runs and are indexed by slot, in
                // parallel with entities and baseEntities.
                final List<Entity> bins = EntityUtil.findByPrefix(getPaneEntities(), "light");
                final List<Entity> sites = EntityUtil.findByPrefix(getPaneEntities(), "site");

                boolean haveCorrect = false;
                // For each slot, a mismatch turns the light off and restores the plain site
                // texture. A match lights the slot only if its light was previously off.
                for (int i = 0; i < baseEntities.size(); i++) {
                    //Incorrect order
                    if (!((BaseTouchEntity) entities.get(i)).getData().equals(baseEntities.get(i).getTag())) {
                        //Hide the light and reset the site
                        list.add(ActionFactory.hide(new Entity[]{bins.get(i)}));

                        list.add(ActionFactory.changeTexture((SpriteEntity) sites.get(i), getAsset("site", TextureRegion.class)));

                        // Resets the marker, so a slot that becomes correct again later replays
                        // its appear animation.
                        bins.get(i).setVisibility(2);
                    } else {
                        // Only newly correct slots reach this branch, so haveCorrect and the
                        // correct sound fire once per new match, not for slots that were already
                        // lit.
                        if (bins.get(i).getVisibility() == 2) {
                            //Show the light with its appear animation
                            list.add(ActionFactory.playAnimation((SpineAnimationEntity) bins.get(i), new String[]{"appear"}, "idle"));
                            // Changing the visibility away from the value 2 records that this
                            // light has been shown.
                            bins.get(i).setVisibility(Entity.INVISIBLE);

                            list.add(ActionFactory.changeTexture((SpriteEntity) sites.get(i), getAsset("site_right", TextureRegion.class)));
                            list.add(ActionFactory.show(new Entity[]{bins.get(i)}));
                            haveCorrect = true;
                        }
                    }
                }
                // One correct sound plays per release, however many slots became correct in it.
                if (haveCorrect) {
                    list.add(groupAssetValues("correct"));
                }
            }
        });

        // Evaluated immediately, after animateEntities has reordered entities for this release;
        // the feedback callback above has not run yet.
        if (isLocked()) {
            final List<Entity> sites = EntityUtil.findByPrefix(getPaneEntities(), "site");
            final List<Entity> selects = EntityUtil.findByPrefix(getPaneEntities(), "create_select");
            final List<Entity> lights = EntityUtil.findByPrefix(getPaneEntities(), "light");
            final List<Entity> boneJumps = EntityUtil.findByPrefix(getPaneEntities(), "create_bone_follow_jump");

            // lock all select objects
            for (Entity selectEntity : selects) {
                // Every select is disabled so no further drags can change the order during the
                // finishing sequence.
                selectEntity.setTouchable(false);
            }

            // Every game except drag_order_book40_scene3 finishes by sending a jump effect along
            // the row, speaking each word in slot order.
            if (!gameArguments[0].equals("drag_order_book40_scene3")) {
                // Bone following jump
                task.add(ActionFactory.delay(world.getTweenManager(), 0.35f));
                for (int i = 0; i < entities.size(); i++) {
                    final Entity desEntity = entities.get(i);
                    // Local copies captured per iteration, so each callback works on its own
                    // slot's select and attachment.
                    final BaseAttachmentEntity attachment = (BaseAttachmentEntity) boneJumps.get(i);
                    // animation setup
                    task.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList list) {
                            ((BaseDraggableSpineEntity) desEntity).setFixedYAxis(false);
                            // The attachment moves to the select, bone following to the select's
                            // att bone is enabled, and the effect plays after the word's voice.
                            list.add(ActionFactory.moveTo((Entity) attachment, desEntity.getPosition()));
                            list.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{(String) ((BaseTouchEntity) desEntity).getData()}));
                            list.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(attachment.getName()), stripPanePrefix(desEntity.getName())}));
                            list.add(ActionFactory.playAnimation(attachment, new String[]{"effect"}, null));
                        }
                    });
                }

                // Replays every attachment effect and then the closing voice. It uses the finish
                // explanation when one exists for the game and the third argument is present;
                // otherwise it speaks the third argument, or the second argument when there is no
                // third.
                task.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList list) {
                        for (int i = 0; i < entities.size(); i++) {
                            list.add(ActionFactory.playAnimation((BaseAttachmentEntity) boneJumps.get(i), new String[]{"effect"}, null));
                        }
                        // explanation
                        if (gameArguments.length >= 3) {
                            if (hasVoiceExplanation(gameArguments[0], "finish", null)) {
                                list.add(explanationAudio(gameArguments[0], "finish", null));
                            } else {
                                list.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[2]}));
                            }
                        } else {
                            list.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                        }
                    }
                });
            }

            if (gameArguments[0].equals("drag_order_book40_scene3")) {
                final List<Entity> numberBodies = EntityUtil.findByPrefix(getPaneEntities(), "number");
                // Numbers are labelled from 3 upward, e.g. the first number body shows "3" and the
                // second shows "4".
                task.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList list) {
                        for (int i = 0; i < numberBodies.size(); ++i) {
                            ((SpineAnimationEntity) numberBodies.get(i)).setAttachment("number", String.valueOf(i + 3));
                            list.add(ActionFactory.playAnimation(((SpineAnimationEntity) numberBodies.get(i)), new String[]{"show"}, null));
                        }
                    }
                });

                // Each number plays its change animation together with the asset info named by the
                // same label, one number after another.
                for (int i = 0; i < numberBodies.size(); i++) {
                    final int index = i;
                    task.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList list) {
                            list.add(ActionFactory.playAnimation(((SpineAnimationEntity) numberBodies.get(index)), new String[]{"change"}, null));
                            list.add(findAssetInfo(String.valueOf(index + 3)));
                        }
                    });
                }
                // This branch always plays the finish explanation, with no fallback voice.
                task.add(explanationAudio(gameArguments[0], "finish", null));
            }

            // Stop bone following
            task.add(new ActionCallback() {
                @Override
                protected void build(ActionList list) {
                    // Bone following is removed for the attachments created in the non-scene3
                    // branch; the call is added for every game.
                    for (int i = 0; i < entities.size(); i++) {
                        list.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{stripPanePrefix(boneJumps.get(i).getName())}));
                    }
                }
            });

            // The shake group plays after the word sequence and before everything fades out.
            task.add(groupAssetValues("shake"));

            // fade out the sites, select objects and lights
            task.add(new ActionCallback() {
                @Override
                protected void build(ActionList list) {
                    for (Entity sSite : sites) {
                        // Sites, selects, lights and, for scene3, the number bodies all fade to
                        // zero alpha over 0.25 s.
                        list.add(new TweenAction(world.getTweenManager(), Tween.to(sSite, EntityAccessor.ALPHA, 0.25f).target(0f)));
                    }
                    for (Entity selectEntity : selects) {
                        list.add(new TweenAction(world.getTweenManager(), Tween.to(selectEntity, EntityAccessor.ALPHA, 0.25f).target(0f)));
                    }
                    for (Entity binBody : lights) {
                        list.add(new TweenAction(world.getTweenManager(), Tween.to(binBody, EntityAccessor.ALPHA, 0.25f).target(0f)));
                    }
                    if (gameArguments[0].equals("drag_order_book40_scene3")) {
                        for (Entity numberBody : EntityUtil.findByPrefix(getPaneEntities(), "number")) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(numberBody, EntityAccessor.ALPHA, 0.25f).target(0f)));
                        }
                    }
                }
            });
            // The bear's exit runs after the fade, and finish() is called only once the whole
            // sequence has run.
            task.add(bearHandRunnable.buildExitAction(new Entity[0]));
            task.add(new InstantAction() {
                @Override
                public void run() {
                    DragOrderPane.this.finish();
                }
            });
        }

        task.start();
    }

    private void animateEntities(BaseTouchEntity target, int mode) {
        // When auto-arrange is on, the list order comes from reorderEntities, which keeps
        // same-word matches pinned. When it is off, the order is purely by X.
        if (world.isAutoArrange()) {
            reorderEntities(target);
        } else {
            Collections.sort(entities, new Comparator<Entity>() {
                public int compare(Entity e1, Entity e2) {
                    return (int) (e1.getX() - e2.getX());
                }
            });
        }

        ActionSequence task = new ActionSequence();
        task.add(new ActionCallback() {
            @Override
            protected void build(ActionList list) {
                for (int i = 0; i < entities.size(); i++) {
                    // In mode 2 the dragged select is skipped so the tween does not fight the
                    // pointer. Every other mode snaps all selects, including the target.
                    if (mode == 2 && entities.get(i).equals(target)) {
                        continue;
                    }
                    // Each select slides horizontally over 0.1 s to the center of the site at its
                    // index; its Y is not tweened.
                    Tween tween = Tween.to(entities.get(i), EntityAccessor.X, 0.1f).target(baseEntities.get(i).getCenterX()).ease(Linear.INOUT);
                    list.add(new TweenAction(world.getTweenManager(), tween));
                }
            }
        });
        task.start();
    }
}
