/*
 * Builds a single-choice quiz pane whose options are Spine animations, one per asset data key that
 * PatternMatcher.match returns for "pos". getExtraAssets adds one entity description per option.
 * create shuffles the options unless "system_not_shuffle" is set, puts every option in state 2 and
 * shows the pane's entities. Each touch then stores the touched option's value as the answer and
 * queues the state changes and animations, so at most one option sits in state 1.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.select;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class SelectAnimatePane extends BaseAiChineseQuizPane {

    public SelectAnimatePane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Option i (counted from 0) gets placeholder "object_{i+1}_pos" and asset "object_{i+1}";
        // for i = 0 that is "object_1_pos" and "object_1", with data and voice from
        // getObjectName(0) and getObjectVoiceKey(0).
        List<JadeAssetInfo> list = new ArrayList<>();

        int count = PatternMatcher.match(world.getAssetData().getKeys(), "pos").size();

        for (int i = 0; i < count; i++) {
            final String CREATE_SELECT = NameBuilder.build("create_select", i);
            String data = StringFormatter.format("entity_creation" + ":" +
                            "name=%s," +
                            "class=click," +
                            "placeholder=%s," +
                            "asset_info=%s," +
                            "data=%s," +
                            "voice=[%s]",
                    new Object[]{
                            CREATE_SELECT,
                            StringFormatter.format("object_%d_pos", new Object[]{i + 1}),
                            "object_" + (i + 1),
                            getObjectName(i),
                            getObjectVoiceKey(i)
                    });

            list.add(new JadeAssetInfo(CREATE_SELECT, "VALUE", data));
        }

        // The base pane's extra assets come first, followed by the option descriptions in index
        // order.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), list.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touched) {
        super.onTouchCancel(touched);

        refreshBackgroundUi();
        // The value returned by resetPlaybackSettings is cast to String, so it must be a String or
        // null or the cast throws.
        getGameInfoValue().setAnswer((String) touched.resetPlaybackSettings());

        ActionSequence seq = new ActionSequence();

        // The option list is captured once, at touch time, and the callback below walks that list.
        final List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        seq.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                // Select the touched option and deselect every other selected one
                for (final Entity select : selects) {
                    // Touching an option already in state 1 matches neither branch, so it stays
                    // selected and no animation replays.
                    if (select == touched && select.getState() == 2) {
                        actions.add(ActionFactory.changeState(select, 1));
                        actions.add(ActionFactory.playAnimation((SpineAnimationEntity) select, new String[]{"select"}, null));
                    } else if (select != touched && select.getState() == 1) {
                        actions.add(ActionFactory.changeState(select, 2));
                        // The cast requires every option to be a SpineAnimationEntity.
                        actions.add(ActionFactory.playAnimation((SpineAnimationEntity) select, new String[]{"unselect"}, null));
                    }
                }
            }
        });

        seq.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // Shuffle the options unless the pane data disables it
        if (getValue("system_not_shuffle") == null) {
            // Shuffling runs before the states are set, so only positions change, not which entity
            // is which option.
            world.shufflePositions(selects.toArray(new Entity[0]));
        }


        for (Entity select : selects) {
            // State 2 is the starting state that onTouchCancel treats as not yet selected.
            select.setState(2);
        }

        ActionSequence seq = new ActionSequence();
        // Every entity of the pane is shown at once, including entities other than the options.
        seq.add(ActionFactory.show(getEntities().toArray(new Entity[0])));
        seq.start();
    }


}
