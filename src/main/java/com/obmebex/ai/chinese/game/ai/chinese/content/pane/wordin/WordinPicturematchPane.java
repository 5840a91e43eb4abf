/*
 * Runs a picture-match round in which each question has a draggable board carrying an attached
 * word entity, and each board must be dropped on the site whose value equals its data.
 * getExtraAssets emits one board and one word entity per question_N asset, and create gives the
 * sites their answers, joins word i to board i and stores each word's answer_white_N texture.
 * onStart brings in the blackboard and shows the pieces. onTouchCancel settles a board on a
 * matching site or reverts it; the drop after which isLocked is true swaps in the stored textures,
 * runs the blackboard exit, moves the boards to the move_N entities and calls finish. The
 * annotated methods give the auto test the board and site patterns and the pairing rule.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import app.core.lesson.chinese.gdx.view.filter.entity.RegexFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Marked as a draggable test class whose configuration class is this pane itself.
 */
@TestClass(type = TestDataClassType.draggable)
@AutoTestConfig(configurationClass = WordinPicturematchPane.class)
public class WordinPicturematchPane extends BaseAiChineseContentPane {
    // The auto test drags each board to each site: this pane's drop targets are its sites, not the grooves other wordin panes have.
    @SourcePosition(type = TestDataPositionType.entityNamePattern)
    public String getBoardPattern() {
        return "create_select_board_[\\d]+";
    }

    @DestinationPosition(type = TestDataPositionType.entityNamePattern)
    public String getSitePattern() {
        return "site_[\\d]+";
    }

    // A board let go off its own site is made untouchable (onTouchCancel of word-in items), so the auto test drags it there only.
    @AutoTestCheck
    public boolean isOwnSite(Entity board, Entity site) {
        // The same pairing findTouchedSite applies: boards and sites both hold answer_voice_N
        // values, so board N and site N pair when those values line up.
        return ((BaseTouchEntity) board).getData().equals(site.getValue());
    }

    /**
     * Built in create from this pane; onStart uses its enter action and the final drop uses its
     * exit action.
     */
    private BlackboardActions bearHandRunnable;

    /**
     * Data key under which each word entity keeps its answer_white_N texture until the final drop.
     */
    private static final String RESERVED_REGION = "reserved_region";

    public WordinPicturematchPane(String[] containers, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(containers, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // One board and one word per question_N asset; with none, only the base pane's extras are
        // returned.
        int questionSize = PatternMatcher.count(world.getAsset().getAssetInfos(), "question_[\\d]+");
        for (int i = 0; i < questionSize; i++) {
            String name = "create_select_board_" + (i + 1);
            String placeholder = "select_" + (i + 1);
            String assetInfo = "card_" + (i + 1);
            // Board and word share placeholder select_N and data answer_voice_N, so they start at
            // the same place and carry the same answer.
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s", name, placeholder, assetInfo, world.getAsset().getValue("answer_voice_" + (i + 1)));
            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }

        for (int i = 0; i < questionSize; i++) {
            String name = "create_select_word_" + (i + 1);
            String placeholder = "select_" + (i + 1);
            String assetInfo = "answer_groove_" + (i + 1);
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s", name, placeholder, assetInfo, world.getAsset().getValue("answer_voice_" + (i + 1)));
            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }
        return ArrayUtils.concat(super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public void create() {
        super.create();
        bearHandRunnable = BlackboardActions.forPane(this);

        // Site i gets answer_voice_(i+1) as its value and state 2, matched by its position in the
        // filtered list.
        List<Entity> siteEntities = EntityUtil.filterEntitiesByPane(this, getEntities(), "site_[\\d]+");
        for (int i = 0; i < siteEntities.size(); i++) {
            siteEntities.get(i).setValue(world.getAsset().getValue("answer_voice_" + (i + 1)));
            siteEntities.get(i).setState(2);
        }

        List<Entity> selects = EntityUtil.filterEntitiesByPane(this, getEntities(), "create_select_board_[\\d]+");
        List<Entity> words = EntityUtil.filterEntitiesByPane(this, getEntities(), "create_select_word_[\\d]+");
        // Word i is attached to board i, so dragging the board carries its word; the word's
        // answer_white_N texture is kept under RESERVED_REGION for the final swap.
        for (int i = 0; i < selects.size(); i++) {
            ((BaseTouchEntity) selects.get(i)).attachEntities(words.get(i));
            ((BaseTouchEntity) selects.get(i)).applyTouchEffects();
            words.get(i).refresh();
            words.get(i).putData(RESERVED_REGION, world.getAsset().getTextureRegion("answer_white_" + (i + 1)));
        }
        // Boards are added to the world before their origin states are recorded in the loop below.
        world.addEntities(selects.toArray(new Entity[0]));

        for (int i = 0; i < selects.size(); i++) {
            ((BaseTouchEntity) selects.get(i)).recordOriginState();
        }
    }

    @Override
    public boolean isLocked() {
        // True once every site_N entity passes CountFilter(1); each accepted drop gives a site
        // state 1, and create starts every site at 2.
        List<EntityFilter> siteFilters = new ArrayList<EntityFilter>();
        siteFilters.add(new RegexFilter(this, "site_[0-9]+"));

        List<EntityFilter> gateFilters = new ArrayList<EntityFilter>();
        gateFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), siteFilters), gateFilters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(bearHandRunnable.buildEnterAction());
        // Questions, sites, boards and words show once the blackboard has entered.
        actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "(question|site|create_select_board|create_select_word)_[\\d]+").toArray(new Entity[]{})));
        actionSequence.start();
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence actionSequence = new ActionSequence();
        // A returned site is set to state 1 at once, before the queued tweens run, so isLocked
        // below already counts it.
        final Entity nearestEntity = findTouchedSite(entity);
        if (nearestEntity != null) {
            nearestEntity.setState(1);
            // The board slides onto the site in 0.1 s; its target is the site position minus the
            // world content offset.
            actionSequence.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", stripPanePrefix(entity.getEntityName()), String.valueOf(EntityUtil.getEntityX(nearestEntity) - world.getContentOffsetX()), String.valueOf(EntityUtil.getEntityY(nearestEntity) - world.getContentOffsetY())));
            if (isLocked()) {

                // Every board's word switches its "attachment" texture to the region stored under
                // RESERVED_REGION.
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        List<Entity> boards = EntityUtil.filterEntitiesByPane(WordinPicturematchPane.this, getEntities(), "create_select_board_[\\d]+");
                        for (Entity board : boards) {
                            Entity words = ((BaseTouchEntity) board).getAttachedEntities().get(0);
                            ((BaseTouchEntity) words).setAttachmentTexture("attachment", "attachment", (TextureRegion) words.getData(RESERVED_REGION));
                        }
                    }
                });

                // The blackboard exit takes the questions and sites with it; the boards are
                // handled in the next step.
                actionSequence.add(bearHandRunnable.buildExitAction(EntityUtil.filterEntitiesByPane(this, getEntities(), "(question|site)_[\\d]+").toArray(new Entity[]{})));

                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        // Board i moves to move_(i+1) in 0.3 s, then drops its attachments and
                        // leaves the scene. Its word keeps a reference to it under "board", is
                        // hidden, and has its origin recorded.
                        List<Entity> boards = EntityUtil.filterEntitiesByPane(WordinPicturematchPane.this, getEntities(), "create_select_board_[\\d]+");
                        for (int i = 0; i < boards.size(); i++) {
                            final BaseTouchEntity board = (BaseTouchEntity) boards.get(i);
                            final Entity nearestEntity = getEntityByName("move_" + (i + 1));
                            final BaseTouchEntity words = (BaseTouchEntity) board.getAttachedEntities().get(0);
                            words.putData("board", board);
                            actionList.add(new ActionGroup() {
                                @Override
                                protected void execute(ActionSequence actionSequence) {
                                    actionSequence.add(new TweenAction(world.getResolver(), Tween.to(board, EntityAccessor.POSITION, 0.3f).target(nearestEntity.getX(), nearestEntity.getY())));
                                    actionSequence.add(new RunnableAction(() -> {
                                        board.clearAttachedEntities();
                                        board.removeFromScene();
                                    }));
                                    actionSequence.add(ActionFactory.hide(words));
                                    actionSequence.add(new RunnableAction(() -> {
                                        words.recordOriginState();
                                    }));
                                }
                            });
                        }
                    }
                });

                // Queued after the board moves, so finish runs only once they are done.
                actionSequence.add(() -> finish());
            }
        } else {
            // No matching site, so the board tweens back to its origin in 0.15 s.
            actionSequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(entity.getEntityName())));
        }
        actionSequence.start();
    }

    /**
     * Returns the nearest site_N that the board touches, whose value equals the board's data and
     * that passes CountFilter(2), or null when none does.
     */
    private Entity findTouchedSite(BaseTouchEntity entity) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new RegexFilter(this, "site_[0-9]+"));
        query.addFilter(new TouchFilter(entity));
        // The dragged board's data must equal the site's value (its answer, set in create).
        query.addFilter(new EntityFilter() { public boolean accept(Entity entity1) { return entity1.getValue() != null && entity.getData().equals(entity1.getValue()); } });
        query.addFilter(new CountFilter(2));
        return EntityUtil.findNearestEntity(query.query(getEntities()), entity);
    }

}
