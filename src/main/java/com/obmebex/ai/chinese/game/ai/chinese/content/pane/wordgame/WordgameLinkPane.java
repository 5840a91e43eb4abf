/*
 * Runs a pair-matching word game: each pos_ key in the config gets a clickable spot carrying one
 * word, and words are assigned so that each appears on two spots when the spot count is even.
 * getExtraAssets declares the spot and word entities, create pins each word onto its spot, and
 * onStart plays the instruction and reveals everything. Touches arrive through onTouchCancel,
 * which keeps the first spot of a pair in select and, on the second touch, either removes both
 * spots when their words match or wobbles and resets them when they differ. After each match,
 * isLocked decides whether the pane finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.util.text.format.StringFormatter;
import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import lib.core.app.common.game.pane.action.step.ParallelActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = WordgameLinkPane.class, delay = 1f, interval = 0.4f)
@TestClass(type = TestDataClassType.clickable)
public class WordgameLinkPane extends BaseAiChineseContentPane {
    /**
     * First spot of the pair being built, or null when no spot is waiting for a partner;
     * onTouchCancel sets and clears it, and isSameWord reads it.
     */
    private BaseTouchEntity select;
    /**
     * Supplies the blackboard enter action played at start and the exit action played once every
     * pair is cleared.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

    public WordgameLinkPane(String[] contentArguments, JadeAssetInfo[] sharedAssets, BasePaneWorld paneWorld) {
        super(contentArguments, sharedAssets, paneWorld);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<JadeAssetInfo>();
        // The number of spots equals the number of config keys matching pos_ plus digits; with no
        // such keys both loops add nothing and only the base assets are returned.
        int entityNum = PatternMatcher.count(world.getConfig().getKeys(), "pos_[0-9]+");
        for (int i = 0; i < entityNum; i++) {
            String entityName = NameBuilder.build("create_actor", i);
            // Indices are zero-based but placeholders start at pos_1, so spot i sits at pos_(i+1).
            String placeholder = "pos_" + (i + 1);
            String assetInfoValue = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s", new String[]{entityName, placeholder, "site_normal"});
            jadeAssetInfoList.add(new JadeAssetInfo(entityName, "VALUE", assetInfoValue));
        }
        for (int i = 0; i < entityNum; i++) {
            String entityName = NameBuilder.build("create_word", i);
            String placeholder = "pos_" + (i + 1);
            // 每个词出现两次，组成一对
            int wordNum = (i % (entityNum / 2)) + 1;
            // The data field carries the word text from the config; the touch handlers later read
            // it back to compare two spots.
            String assetInfoValue = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,data=%s", new String[]{entityName, placeholder, "word_" + wordNum, world.getConfig().getString("word_name_" + wordNum)});
            jadeAssetInfoList.add(new JadeAssetInfo(entityName, "VALUE", assetInfoValue));
        }
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), jadeAssetInfoList.toArray(new JadeAssetInfo[0])});
    }

    @AutoTestCheck
    public boolean isSameWord(Entity e) {
        if (select == null) {
            return true;
        }
        // Words are compared by the String returned from resetPlaybackSettings on the first
        // attached entity, the same value onTouchCancel compares, so the test check predicts a
        // match exactly as the game does.
        String touchedWord = (String) ((BaseAttachmentEntity) ((BaseTouchEntity) e).getAttachedEntities().get(0)).resetPlaybackSettings();
        String selectedWord = (String) ((BaseAttachmentEntity) select.getAttachedEntities().get(0)).resetPlaybackSettings();
        return touchedWord.equals(selectedWord);
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> entityFilters = new ArrayList<EntityFilter>();
        entityFilters.add(new NameFilter("create_actor"));
        // Only entities whose names match create_actor are checked, so word attachments and the
        // blackboard never affect the result.
        List<Entity> entityList = EntityUtil.filterEntitiesByAll(getPaneEntities(), entityFilters);
        List<EntityFilter> countFilters = new ArrayList<EntityFilter>();
        countFilters.add(new CountFilter(1));
        // Called right after a match sets both spots to state 1, and its result decides whether
        // the pane finishes.
        return EntityUtil.allMatch(entityList, countFilters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actionSequence = new ActionSequence();

        // 指示语音
        String s = getGameInfoValue().getName() + "_" + gameArguments[1];
        // A configured instruction parameter takes priority; otherwise the voice identifier is
        // built as game name, underscore and gameArguments[1].
        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{getParameterArray("instruction") != null ? getParameterArray("instruction")[0] : s}));

        actionSequence.add(bearHandRunnable.buildEnterAction());

        List<Entity> actorList = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
        List<Entity> wordList = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_word");

        // Each show is its own step, so spots appear one after another, then all words, then the
        // blackboard.
        for (Entity entity : actorList) {
            actionSequence.add(ActionFactory.show(new Entity[]{entity}));
        }

        for (Entity entity : wordList) {
            actionSequence.add(ActionFactory.show(new Entity[]{entity}));
        }

        actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName("blackboard")}));

        actionSequence.start();
    }

    // 点击
    @Override
    public void onTouchCancel(BaseTouchEntity touchedEntity) {
        super.onTouchCancel(touchedEntity);

        ActionSequence actionSequence = new ActionSequence();

        // Touch is disabled on the touched spot so it cannot be chosen again as its own partner;
        // both spots get it back only on a mismatch.
        actionSequence.add(ActionFactory.disableTouch((Entity) touchedEntity));
        actionSequence.add(ActionFactory.setAttachment(touchedEntity, "attachment", "attachment", getAsset("site_choose", TextureRegion.class)));

        // First touch of a pair: remember it, show it highlighted and wait for the second touch.
        if (select == null) {
            select = touchedEntity;
            actionSequence.start();
            return;
        }

        // select is cleared before the outcome is built so the next touch starts a new pair; the
        // final copy lets the anonymous action groups below still reach the first spot.
        final BaseTouchEntity selectCopy = select;
        select = null;

        String word = (String) ((BaseAttachmentEntity) touchedEntity.getAttachedEntities().get(0)).resetPlaybackSettings();

        if (((String) ((BaseAttachmentEntity) selectCopy.getAttachedEntities().get(0)).resetPlaybackSettings()).equals(word)) {
            actionSequence.add(countPlaceholders(word));

            final BaseTouchEntity touchedEntityCopy = touchedEntity;

            // Both states are set now, while the sequence is only being built, so the isLocked
            // check further down already counts this pair even though its animations have not run
            // yet.
            touchedEntity.setState(1);
            selectCopy.setState(1);

            // 手动等待一下
            actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.1f));

            actionSequence.add(new ParallelActionGroup() {
                @Override
                protected void build(ActionList actionList) {
                    actionList.add(groupAssetValues("bling"));
                    // Each spot and its attached word are scaled separately to 0 over 0.2 seconds,
                    // all four tweens running together with the bling sound.
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(touchedEntityCopy, EntityAccessor.SCALE, 0.2f).target((float) 0)));
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(touchedEntityCopy.getAttachedEntities().get(0), EntityAccessor.SCALE, 0.2f).target((float) 0)));
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(selectCopy, EntityAccessor.SCALE, 0.2f).target((float) 0)));
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(selectCopy.getAttachedEntities().get(0), EntityAccessor.SCALE, 0.2f).target((float) 0)));
                }
            });

            // 如果通关
            if (isLocked()) {
                // Finishing waits until the removal animation, feedback audio and blackboard exit
                // have all played, because the callback is the last step of the sequence.
                actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                actionSequence.add(randomRightFeedbackAudio());
                actionSequence.add(bearHandRunnable.buildExitAction(new Entity[0]));
                actionSequence.add(new ActionCallback() {
                    @Override
                    public void run() {
                        WordgameLinkPane.this.finish();
                    }
                });
            }
        } else {
            // A mismatch plays the wrong explanation, wobbles both spots and their words together,
            // then restores the normal spot image and re-enables touch on both so they can be
            // paired again.
            actionSequence.add(explanationAudio(gameArguments[0], "wrong", null));
            final BaseTouchEntity touchedEntityCopy = touchedEntity;
            actionSequence.add(new ParallelActionGroup() {
                @Override
                protected void build(ActionList actionList) {
                    actionList.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchedEntityCopy)));
                    actionList.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchedEntityCopy.getAttachedEntities().get(0))));
                    actionList.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(selectCopy)));
                    actionList.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(selectCopy.getAttachedEntities().get(0))));
                }
            });
            actionSequence.add(ActionFactory.setAttachment(touchedEntity, "attachment", "attachment", getAsset("site_normal", TextureRegion.class)));
            actionSequence.add(ActionFactory.setAttachment(selectCopy, "attachment", "attachment", getAsset("site_normal", TextureRegion.class)));
            actionSequence.add(ActionFactory.enableTouch((Entity) touchedEntity));
            actionSequence.add(ActionFactory.enableTouch((Entity) selectCopy));
        }

        actionSequence.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> actorEntityList = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
        List<Entity> wordEntityList = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_word");
        // Actor i takes word i, so the pairing depends on both filtered lists having the same
        // order and at least as many words as actors.
        for (int i = 0; i < actorEntityList.size(); i++) {
            actorEntityList.get(i).setState(2);
            ((BaseTouchEntity) actorEntityList.get(i)).attachEntities(new Entity[]{wordEntityList.get(i)});
            ((BaseTouchEntity) actorEntityList.get(i)).applyTouchEffects();
        }
        // Word positions are copied only after world.updateEntities has run for the actors, so
        // each word receives the position its spot holds at that point.
        world.updateEntities(actorEntityList.toArray(new Entity[0]));
        for (Entity entity : actorEntityList) {
            EntityUtil.setEntityPosition(((BaseTouchEntity) entity).getAttachedEntities().get(0), EntityUtil.getEntityPositionCopy(entity));
        }
    }

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getEntityNamePrefix() {
        return "create_actor";
    }
}
