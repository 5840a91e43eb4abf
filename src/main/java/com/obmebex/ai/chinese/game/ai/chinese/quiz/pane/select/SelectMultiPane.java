/*
 * Builds a multiple-choice quiz pane where each option is a "board" entity carrying an "object_N"
 * attachment, one per asset data key that PatternMatcher.match returns for "pos". getExtraAssets
 * describes the options, create always shuffles them, sets each to state 2 and shows the pane.
 * Each touch flips only the touched option between state 2 and state 1, swapping its attachment
 * and animation to match. No answer is stored here, unlike the single-choice panes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.select;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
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

public class SelectMultiPane extends BaseAiChineseQuizPane {

    public SelectMultiPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> list = new ArrayList<>();

        int count = PatternMatcher.match(world.getAssetData().getKeys(), "pos").size();

        for (int i = 0; i < count; i++) {
            final String CREATE_SELECT = NameBuilder.build("create_select", i);
            // For i = 0 the option is placed at "board_1_pos", uses the "board" asset with data
            // "unselect", and shows attachment "object_1" under the name "att".
            String data = StringFormatter.format("entity_creation" + ":" +
                            "name=%s," +
                            "class=click," +
                            "placeholder=%s," +
                            "asset_info=%s," +
                            "data=%s," +
                            "attachment_name=[att]," +
                            "attachment_info=[%s]," +
                            "voice=[%s]",
                    new Object[]{
                            CREATE_SELECT,
                            StringFormatter.format("board_%d_pos", new Object[]{i + 1}),
                            "board",
                            "unselect",
                            "object_" + (i + 1),
                            getObjectVoiceKey(i)
                    });

            list.add(new JadeAssetInfo(CREATE_SELECT, "VALUE", data));
        }

        // Base extra assets come first, then the options in index order.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), list.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touched) {
        super.onTouchCancel(touched);

        refreshBackgroundUi();

        ActionSequence seq = new ActionSequence();

        seq.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                // Toggle only the touched option; the others keep their state
                if (touched.getState() == 2) {
                    actions.add(ActionFactory.changeState((Entity) touched, 1));
                    // The cast requires the touched entity to be a BaseAttachmentEntity, which the
                    // "click" class options are expected to be.
                    actions.add(ActionFactory.changeAttachment((BaseAttachmentEntity) touched, (Object) "select"));
                    actions.add(ActionFactory.playAnimation(touched, new String[]{"select"}, null));
                } else if (touched.getState() == 1) {
                    // Going from state 1 back to state 2 reverses all three steps of selecting:
                    // state, attachment name and animation.
                    actions.add(ActionFactory.changeState((Entity) touched, 2));
                    actions.add(ActionFactory.changeAttachment((BaseAttachmentEntity) touched, (Object) "unselect"));
                    actions.add(ActionFactory.playAnimation(touched, new String[]{"unselect"}, null));
                }
            }
        });

        seq.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // Unlike the single-choice panes, no pane value or scene name can turn shuffling off here.
        world.shufflePositions(selects.toArray(new Entity[0]));

        for (Entity select : selects) {
            // Every option starts in state 2, which is the state the first touch turns into a
            // selection.
            select.setState(2);
        }

        ActionSequence seq = new ActionSequence();
        seq.add(ActionFactory.show(getEntities().toArray(new Entity[0])));
        seq.start();
    }


}
