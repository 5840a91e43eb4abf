/*
 * Runs a word-finding game: the player drags word entities, and only words whose tag matches
 * right_N count as found. getExtraAssets creates one draggable create_select entity per right_N or
 * wrong_N asset and gives each right word the next right_voice value in order. create puts the
 * words into the world with touch state 2 and records their starting state. onTouchCancel either
 * marks a right word with a circle sprite stored as its data and sets its touch state to 1, or
 * shakes a wrong word and reverts the drag. Once isLocked reports success, it slides the wrong
 * words away, fades the circles, moves the right words to shuffled select_pos_N spots and finishes
 * the pane.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.pane.action.impl.ActionDelay;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordgameFindPane extends BaseAiChineseContentPane {

    /**
     * Built in the field initializer, so it is ready before onStart queues its enter action.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

    public WordgameFindPane(String[] names, JadeAssetInfo[] data, BasePaneWorld world) {
        super(names, data, world);
    }

    /**
     * 获取extra assets
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> jadeAssetInfos = new ArrayList<>();
        String selectName = "create_select";

        // Image names and voice names are gathered separately; each image becomes one entity in
        // the order returned here.
        List<String> imageCorrectName = PatternMatcher.match(world.getAssets().getAssetNames(), "(right|wrong)_[0-9]+");
        List<String> imageCorrectNameVoice = PatternMatcher.match(world.getAssets().getAssetNames(), "(right|wrong)_voice_[0-9]+");
        int audioCnt = 0;
        for (int i = 0; i < imageCorrectName.size(); i++) {
            String name = NameBuilder.build(selectName, i);
            // Entity i sits on placeholder pos_(i+1); for example the third matched image uses
            // pos_3.
            String placeholderImage = "pos_" + (i + 1);
            String assetInfo = imageCorrectName.get(i);
            String data = imageCorrectName.get(i);
            String audio = "none";
            // Voices are consumed in order only by right images, so the first right image gets the
            // first voice value and wrong images get "none"; there must be at least as many voice
            // names as right images.
            if (data.matches("right_[0-9]+")) {
                audio = world.getAssets().getValue(imageCorrectNameVoice.get(audioCnt));
                audioCnt++;
            }
            String value = StringFormatter.format(
                    "entity_creation:" + "name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s", name,
                    placeholderImage, assetInfo, data, audio);
            jadeAssetInfos.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // The generated entries are appended after the base pane's extra assets.
        return ArrayUtils.concat(super.getExtraAssets(), jadeAssetInfos.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean isLocked() {
        // The first filter keeps create_select entities, the second keeps those tagged right_N.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        filters.add(new EntityFilter() {
            @Override
            public boolean matches(Entity entity) {
                return ((String) ((BaseTouchEntity) entity).getTag()).matches("right_[0-9]+");
            }
        });

        List<EntityFilter> criteria = new ArrayList<>();
        criteria.add(new CountFilter(1));
        // The right-tagged words are passed to EntityUtil.allMatch with a single CountFilter(1)
        // criterion; the result decides whether the pane ends.
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), filters), criteria);
    }

    /**
     * 处理游戏开始
     */
    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actionSequence = new ActionSequence();
        // The instruction voice identifier is built from the game id and gameArguments[1].
        actionSequence.add(this.getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", this.getGameInfoValue().getId(), gameArguments[1]));

        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        actionSequence.add(this.bearHandRunnable.buildEnterAction());
        // All words are shown only after the blackboard enter action.
        actionSequence.add(ActionFactory.show(entities.toArray(new Entity[0])));
        actionSequence.start();
    }

    /**
     * 处理触摸松开事件
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // 指令队列
        ActionSequence actionSequence = new ActionSequence();
        // The tag, not the drop position, decides whether the release counts as a correct find.
        if (((String) entity.getTag()).matches("right_[0-9]+")) {
            // The touch state changes before isLocked is called below, so the check already sees
            // this word as found.
            entity.setTouchState(1);

            actionSequence.add(this.groupAssetValues("correct"));
            actionSequence.add(ActionFactory.show(entity));
            actionSequence.add(ActionFactory.rotateTo(entity, 0.0f));
            actionSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    Entity sign = new SpriteEntity(getAsset("circle", TextureRegion.class));
                    addEntity(sign);
                    sign.placeAt(entity.getPosition());
                    sign.setZOrder(entity.getZOrder() + 1);
                    // The circle sprite replaces the word's data; the fade step later reads it
                    // back with a SpriteEntity cast.
                    entity.setData(sign);
                }
            }));

            // isLocked runs now, while the circle is only created once the queued action runs.
            if (isLocked()) {
                EntityUtil.hidePane(this);
                // hidePane takes effect at once; the 0.25 second delay only pauses the queued
                // actions.
                actionSequence.add(new ActionDelay(world.getActionTarget(), 0.25f));

                // 错误单词滑出
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList al) {
                        // 播放滑出音效
                        al.add(groupAssetValues("object_slide_out"));

                        for (Entity it : entities) {
                            final Entity entity = it;
                            if (((String) ((BaseTouchEntity) entity).getTag()).matches("wrong_[0-9]+")) {
                                al.add(new ActionGroup() {
                                    @Override
                                    protected void build(ActionSequence as) {
                                        as.add(new TweenAction(WordgameFindPane.this.world.getActionTarget(),
                                                Tween.to(entity, EntityAccessor.Y, 0.6F).target(entity.getY() + WordgameFindPane.this.world.getViewWidthPx() + 100f)));
                                        as.add(ActionFactory.hide(entity));
                                    }
                                });
                            }
                        }
                    }
                });

                // 正确单词的圆圈标记动画
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList al) {
                        for (Entity it : entities) {
                            final Entity entity = it;
                            if (((String) ((BaseTouchEntity) entity).getTag()).matches("right_[0-9]+")) {
                                SpriteEntity circle = (SpriteEntity) entity.getData();
                                al.add(new TweenAction(WordgameFindPane.this.world.getActionTarget(),
                                        Tween.to(circle, EntityAccessor.ALPHA, 0.1F).target(0f)));
                            }
                        }
                    }
                });

                // 随机排列正确单词并移动到目标位置
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList al) {
                        List<Entity> newEntities = new ArrayList<Entity>();
                        for (Entity it : entities
                        ) {
                            final Entity entity = it;
                            if (((String) ((BaseTouchEntity) entity).getTag()).matches("right_[0-9]+")) {
                                newEntities.add(entity);
                            }
                        }
                        // Shuffling makes the right words land on the select_pos slots in a random
                        // order each time.
                        RandomUtil.shuffle(newEntities);
                        int cnt = 0;
                        for (int i = 0; i < newEntities.size(); i++) {
                            cnt += 1;
                            // Slots are numbered from 1, so with three right words select_pos_1 to
                            // select_pos_3 must exist.
                            Vector2 pos = WordgameFindPane.this.getEntityByName("select_pos_" + cnt).getPosition();
                            Entity entity = newEntities.get(i);
                            al.add(new TweenAction(WordgameFindPane.this.world.getActionTarget(),
                                    Tween.to(entity, EntityAccessor.POSITION, 0.75F).target(pos.x, pos.y)));
                        }
                    }
                });

                // 过场
                if (hasParameter("transition_out")) {
                    // The blackboard exit over all entities runs only when a transition_out
                    // parameter is present.
                    actionSequence.add(ActionFactory.delay(world.getActionTarget(), 0.5f));
                    actionSequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList al) {
                            for (Entity it : getEntities()
                            ) {
                                final Entity entity = it;
                            }
                            al.add(bearHandRunnable.buildExitAction(getEntities().toArray(new Entity[0])));
                        }
                    });
                }

                // 关闭游戏界面
                actionSequence.add(new InstantAction() {
                    @Override
                    public void run() {
                        // finish runs after every earlier action in the sequence.
                        finish();
                    }
                });
            }
        } else {
            // A wrong word plays the incorrect sound and explanation, wobbles, returns to its
            // origin rotation and is sent back along its drag path in 0.15 seconds.
            actionSequence.add(this.groupAssetValues("incorrect"));
            actionSequence.add(this.explanationAudio(gameArguments[0], "wrong", null));
            actionSequence.add(new TweenAction(world.getActionTarget(), TweenFactory.wobble(entity)));
            actionSequence.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));
            actionSequence.add(this.getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", this.stripPanePrefix(entity.getName())));
        }

        actionSequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        // Rotation is cleared on touch down so the word is upright while dragged.
        entity.setRotation(0.0f);
    }

    @Override
    public void create() {
        super.create();

        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // 设置所有单词的触摸状态
        for (Entity item : entities) {
            // Every word starts in touch state 2; a found right word is later set to 1.
            item.setTouchState(2);
        }
        // The words are added to the world before their starting state is recorded.
        world.addEntities(entities.toArray(new Entity[0]));

        // 记录所有单词原始状态
        for (Entity item : entities) {
            ((BaseTouchEntity) item).recordOriginState();
        }
    }
}
