/*
 * Runs a drag-to-slot word activity in which each word tile must be dropped onto the groove
 * holding the same word. getExtraAssets builds the word list and declares one actor, one draggable
 * word and one card per word. create binds the shuffled word data to the tiles and the unshuffled
 * words to the grooves. onStart plays an intro that pins each card and word to the actor's bones.
 * The touch callbacks then judge each drop until every groove is filled, and at that point the
 * closing sequence calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps wordInfos in shuffled order and words in the original order, so the i-th tile and the i-th
 * groove usually hold different words and are paired only by word equality.
 */
public class WordinHandPane extends BaseAiChineseContentPane {

    /**
     * One actor carries every card, so onStart looks it up as create_actor_1.
     */
    private static final int NUM_ACTORS = 1;

    /**
     * Built in create and used by both onStart and the completion branch of onTouchCancel, so
     * create must run first.
     */
    private BoardDimmer dimHandler;

    /**
     * Original, unshuffled word order; create indexes grooves by it (groove_1 takes words[0]).
     */
    private String[] words;

    /**
     * Shuffled copy of the word entries, indexed in step with the create_select entities.
     */
    private List<WordInfo> wordInfos;

    public WordinHandPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Besides the asset list, this method fills words and wordInfos, and create and onStart
        // rely on both.
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        // 是否有动态单词
        List<String> wordKeys = PatternMatcher.match(world.getProperties().getKeys(), "word_[0-9]+");
        // 单词列表
        words = ArgumentParser.getInstance().get(this.gameArguments[1]).getContent().split(",");
        // Any world property named word_<digits> overrides the argument list, taken in the order
        // PatternMatcher returns the keys; with none, the argument list stays.
        if (!wordKeys.isEmpty()) {
            words = new String[wordKeys.size()];
            for (int i = 0; i < wordKeys.size(); i++) {
                words[i] = world.getProperties().getValue(wordKeys.get(i));

            }
        }

        // 所有单词信息
        List<WordInfo> wordInfoList = new ArrayList<WordInfo>();
        // White names are assigned before shuffling, so "white_k" stays tied to the k-th original
        // word; for words {A,B,C}, B always gets white_2 wherever it lands after the shuffle.
        for (int i = 0; i < words.length; i++) {
            wordInfoList.add(new WordInfo(words[i], "white_" + (i + 1)));
        }

        // 单词随机
        RandomUtil.shuffle(wordInfoList);
        // The copy keeps the shuffled order, so wordInfos.get(i) and wordInfoList.get(i) are the
        // same entry in the loop below.
        wordInfos = new ArrayList<WordInfo>(wordInfoList);

        // Creates Actors
        for (int i = 0; i < NUM_ACTORS; i++) {
            int num = i + 1;
            String name = "create_actor_" + num;
            String assetInfo = StringFormatter.format(
                    "entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, "placeholder_actor", "scene_actor"});
            assets.add(new JadeAssetInfo(name, "VALUE", assetInfo));
        }

        // Creates Words
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            // The draggable's visual asset is the white name of the shuffled entry at i, not of
            // words[i].
            String word = wordInfos.get(i).getWhiteName();
            // The stored actor name is later passed to remove_bone_following in onTouchDown when
            // that tile is picked up.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));

            String assetInfo = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=[%s]",
                    new String[]{name, "placeholder_word", word, wordInfoList.get(i).getWord()});
            assets.add(new JadeAssetInfo(name, "VALUE", assetInfo));
        }

        // Creates Cards
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_card", i);
            String assetInfo = StringFormatter.format(
                    "entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, "placeholder_card", "scene_card"});
            assets.add(new JadeAssetInfo(name, "VALUE", assetInfo));
        }

        // Parent assets come first, followed by the actor, word and card declarations in that
        // order.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    /**
     * 所有单词是否完成
     */
    @Override
    public boolean isLocked() {
        // The completion check is re-run in onTouchCancel right after a groove's state is set to
        // 1, so the change just made is counted.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");

        // Applies CountFilter(1) to every entity whose name matches "groove"; the result is true
        // only if all of them pass.
        return EntityUtil.allMatch(grooves, filters);
    }

    /**
     * 初始化拖拽的wordList
     */
    @Override
    public void create() {
        // super.create must run first so the entities declared in getExtraAssets exist before the
        // name lookups below.
        super.create();

        // 赋值
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        List<Entity> cards = EntityUtil.filterEntitiesByName(getEntities(), "create_card");
        // Assumes equal counts of selects, cards and groove_1..groove_n entities, all matching the
        // length of words; otherwise indexing throws.
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setDragPadding(40);
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            // 可拖放位置：
            getEntityByName("groove_" + (i + 1)).setUserObject(words[i]);
            // State 2 marks a groove as open, and a correct drop changes it to 1 so it is not
            // matched again.
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setHitPadding(40);
            // Each word tile keeps its paired card, which onTouchCancel slides away after a
            // correct drop.
            selects.get(i).setUserObject(cards.get(i));
        }
        // 全屏刷黑
        dimHandler = BoardDimmer.attach(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName("create_actor_1");
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        List<Entity> cards = EntityUtil.filterEntitiesByName(getEntities(), "create_card");

        // Every step below is queued into one sequence and runs in order once seq.start() is
        // called.
        ActionSequence seq = new ActionSequence();
        seq.add(groupAssetValues("letter_pop_up_1"));

        seq.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        seq.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        // 所有的comma入场
        seq.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));

        // Plays the voice for the word set named by the second game argument, then the instruction
        // voice for the book id.
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{this.gameArguments[1]}));
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));

        // 刷黑
        seq.add(dimHandler.createStartAction());
        // 蒙版
        seq.add(createExitTransition());
        // 士兵说
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getContentInfo().getType(), this.gameArguments[1]}));

        // 切换士兵皮肤
        for (int i = 0; i < selects.size(); i++) {
            // The data was set in create, so the cast to WordInfo depends on create having run.
            WordInfo sign = (WordInfo) ((BaseAttachmentEntity) selects.get(i)).getData();
            // Bone attachment att(i+1) on the actor gets the texture of the i-th shuffled word,
            // matching the tile placed on that bone below.
            seq.add(ActionFactory.setAttachment(actor, "att" + (i + 1), "att" + (i + 1), getAsset(sign.getWhiteName(), TextureRegion.class)));
        }

        // The card skins are set before the "effect" animation plays, so the effect shows the
        // right words.
        seq.add(getNamedAction("card"));
        seq.add(ActionFactory.playAnimation(actor, new String[]{"effect"}, null));

        // 卡牌和单词放到士兵挂点位置
        for (int i = 0; i < selects.size(); i++) {
            final int num = i + 1;
            final Entity select = selects.get(i);
            final Entity card = cards.get(i);
            seq.add(new RunnableAction( new Runnable() {

                @Override
                public void run() {
                    // Card position is the actor's position plus the world position of bone
                    // att(num); for example, an actor at (100,50) with the bone at (20,30) puts
                    // the card at (120,80).
                    EntityUtil.setX(card, actor.getX() + actor.findBone("att" + (num)).getWorldX());
                    EntityUtil.setY(card, actor.getY() + actor.findBone("att" + (num)).getWorldY());
                    card.setRotation(-(actor.findBone("att" + (num)).getWorldRotationX()));
                    card.setVisibility(Entity.VISIBLE);
                    // The card is marked visible but kept transparent, so only the show action
                    // below reveals it.
                    card.setAlpha(0);
                    // The word sits on the card's own "att" bone, offset from the card position
                    // just set.
                    EntityUtil.setX(select, card.getX() + ((SpineAnimationEntity) card).findBone("att").getWorldX());
                    EntityUtil.setY(select, card.getY() + ((SpineAnimationEntity) card).findBone("att").getWorldY());
                    // The rotation matches the card's, and recording the origin state here makes
                    // this bone-based spot the place a wrong drop reverts to.
                    select.setRotation(-(actor.findBone("att" + (num)).getWorldRotationX()));
                    ((BaseTouchEntity) select).recordOriginState();

                }
            }));

            // 显示单词和卡牌
            seq.add(ActionFactory.show(new Entity[]{selects.get(i), cards.get(i)}));
        }

        // 士兵退场
        seq.add(ActionFactory.hide(new Entity[]{actor}));


        // Tiles are only placed once the sequence reaches their runnables, so their origin state
        // is not recorded before then.
        seq.start();
    }


    /**
     * 拖拽放置后的逻辑
     */
    @Override
    public void onTouchCancel(BaseTouchEntity target) {
        super.onTouchCancel(target);
        ActionSequence seq = new ActionSequence();
        WordInfo sign = (WordInfo) target.getData();
        // Returns null when no open groove with the same word is touched; the branch below checks
        // the word and state again before accepting.
        SpriteEntity releaseEntityByTarget = findMatchingGroove(target, sign);
        // 放对：查找出着陆点
        if (releaseEntityByTarget != null && releaseEntityByTarget.getUserObject().equals(sign.getWord()) && releaseEntityByTarget.getState() == 2) {
            seq.add(groupAssetValues("correct"));
            // The state is changed at once, outside the sequence, so the isLocked check further
            // down already counts this groove.
            releaseEntityByTarget.setState(1);
            // 拖到正确位置
            seq.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(target.getName()),
                    String.valueOf(EntityUtil.getCenterX(releaseEntityByTarget) - world.getOffsetX()),
                    String.valueOf(EntityUtil.getCenterY(releaseEntityByTarget) - world.getOffsetY())}));
            // 隐藏单词
            seq.add(ActionFactory.hide(new Entity[] {target}));
            // 显示白块
            seq.add(ActionFactory.show(new Entity[]{getEntityByName(sign.getWhiteName())}));
            // 白块移到凹槽位置
            seq.add(ActionFactory.moveTo(getEntityByName(sign.getWhiteName()), EntityUtil.getPosition(releaseEntityByTarget)));

            // 卡片移走
            seq.add(new TweenAction(world.getTweenManager(), Tween.to(target.getUserObject(), 204, 0.3f)
                    .target(((Entity) target.getUserObject()).getY() - world.getHeight())));

            // 获取当前关卡状态
            if (isLocked()) {
                // comma变板书
                seq.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                // 所有卡牌
                EntityUtil.filterEntitiesByName(getEntities(), "create_card");
                // Collected before the delay so the fly-out tweens below act on the white blocks
                // present at completion.
                final List<Entity> whites = EntityUtil.filterEntitiesByName(getEntities(), "white");
                // 停顿
                seq.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                // Replays the word-set voice once all grooves are filled.
                seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{this.gameArguments[1]}));


                // 蒙版飞远
                if (isTransitionOut() || (hasParameter("transition_out") && getParameterArray("transition_out")[0].equals("true"))) {

                    // Fly-out runs only when isTransitionOut() is true or the first value of
                    // transition_out is "true"; otherwise the pane goes straight to ending the dim
                    // and finishing.
                    seq.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
                    // Tween targets are computed inside buildActions from each entity's Y at that
                    // point, not when the action is queued.
                    seq.add(new DeferredAction() {

                        @Override
                        protected void buildActions(ActionList actions) {
                            // Each white block, site and comma moves up by one world height in 0.3
                            // seconds.
                            for (Entity white : whites) {
                                actions.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(
                                                white,
                                                EntityAccessor.Y, 0.3f).target(
                                                white.getY()
                                                        + world.getHeight())));
                            }

                            for (Entity site : EntityUtil
                                    .filterEntitiesByName(getEntities(), "site")) {
                                actions.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(
                                                site,
                                                EntityAccessor.Y, 0.3f).target(
                                                site.getY()
                                                        + world.getHeight())));
                            }

                            // 所有comma飞远
                            List<Entity> signs = EntityUtil.filterEntitiesByPane(WordinHandPane.this, getEntities(),
                                    "sign_comma_[0-9]+_[0-9]+");
                            // The pattern matches both comma sets (_1 shown at start, _2 shown on
                            // completion), so all of them leave.
                            for (int i = 0; i < signs.size(); i++) {
                                actions.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(
                                                signs.get(i),
                                                EntityAccessor.Y, 0.3f).target(
                                                signs.get(i).getY()
                                                        + world.getHeight())));
                            }
                        }
                    });
                }
                // Dim removal comes before the callback, so the pane finishes only after the board
                // is restored.
                seq.add(dimHandler.createEndAction());

                // 进入结束页面
                seq.add(new ActionCallback() {

                    @Override
                    public void execute() {
                        // Qualified this refers to the pane, not the anonymous callback.
                        WordinHandPane.this.finish();
                    }

                });
            }
        }
        // 没有着陆点或形状不对：回到原位
        else {
            // Wrong or missing groove: the size is restored, the tile returns to the origin
            // recorded in onStart, and its recorded rotation is restored.
            seq.add(groupAssetValues("incorrect"));
            // 复原大小
            seq.add(new TweenAction(world.getTweenManager(), TweenFactory.createRestoreTween(target)));
            // 回至原位置
            seq.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(target.getName())}));
            // 恢复旋转角度
            seq.add(ActionFactory.rotateTo(target, target.getOriginRotation()));
        }
        // Built and started on every release, correct or not.
        seq.start();
    }

    /**
     * 提起拖放图块
     */
    @Override
    public void onTouchDown(BaseTouchEntity target, float x, float y) {
        // Picking up a tile detaches it from the bone it follows, using the actor name stored for
        // that word, and straightens it to rotation 0.
        super.onTouchDown(target, x, y);
        ActionSequence seq = new ActionSequence();
        // 解绑
        seq.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo) target.getData()).getActorName()}));
        seq.add(ActionFactory.rotateTo(target, 0));
        seq.start();
    }


    /**
     * Narrows to grooves the tile touches, whose stored word equals the tile's and which pass
     * CountFilter(2), then returns the one nearest the tile or whatever findClosest gives for an
     * empty list.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity target, final WordInfo sign) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(target));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                // Assumes every groove has a non-null userObject, which create sets for
                // groove_1..groove_n.
                return entity.getUserObject().equals(sign.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity)EntityUtil.findClosest(query.apply(getEntities()), target);
    }


    /**
     * Groups one word's text, its white asset name and its actor name; the first two are fixed at
     * construction and the actor name is set afterwards in getExtraAssets.
     */
    private class WordInfo{
        private String word;
        private String whiteName;

        private String actorName;


        public WordInfo(String word, String whiteName) {
            this.word = word;
            this.whiteName = whiteName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getWhiteName() {
            return whiteName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

}
