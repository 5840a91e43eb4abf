/*
 * Runs a word-matching drag game: a monster walks across the board dropping one draggable word
 * tile and one card per word, and the player drags each tile onto the groove holding that word.
 * getExtraAssets reads the words and queues creation of the monster, tiles and cards. create then
 * binds each tile to a shuffled WordInfo and each groove_N to the unshuffled word, so tiles and
 * grooves are paired in different orders. onStart plays the intro and delivery sequence,
 * onTouchDown detaches a tile from the monster's bone, and onTouchCancel judges the drop and, once
 * isLocked holds, clears the board and calls finish. create must run before onStart, which uses
 * dimHandler.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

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

import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.meta.TypeTag;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@TypeTag
public class DragMonsterPane extends BaseAiChineseContentPane {

    /**
     * Only one monster is created, and the rest of the class refers to it directly as
     * create_monster_1.
     */
    private static final int NUM_MONSTERS = 1;
    /**
     * Words in their original order; create copies words[i] onto groove_(i+1), and the completion
     * path loops over this length.
     */
    private String[] words;
    /**
     * Shuffled copy; create assigns entry i to the i-th create_select entity, so tile order
     * differs from groove order.
     */
    private List<WordInfo> wordInfos;
    /**
     * Assigned in create and used by onStart and the completion path, so it is null until create
     * has run.
     */
    private BoardDimmer dimHandler;

    public DragMonsterPane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {

        List<JadeAssetInfo> assetInfos = new ArrayList<>();
        List<String> wordKeys = PatternMatcher.match(world.getProperties().keys(), "word_[0-9]+");
        // Default words come from the comma-separated content of gameArguments[1]; if the world
        // properties define any word_N keys, their values replace them, in the order
        // PatternMatcher returns the keys.
        this.words = ArgumentParser.getInstance().get(gameArguments[1]).getContent().split(",");
        if (!wordKeys.isEmpty()) {
            this.words = new String[wordKeys.size()];
            for (int i = 0; i < wordKeys.size(); i++) {
                this.words[i] = world.getProperties().getString(wordKeys.get(i));
            }
        }

        List<WordInfo> wordInfos = new ArrayList<>();
        for (int i = 0; i < this.words.length; i++) {
            // Asset names follow the original index, e.g. for words a,b,c: (a, white_1), (b,
            // white_2), (c, white_3); the same white_N names are later looked up as entities and
            // shown on the matching groove.
            WordInfo wordInfo = new WordInfo(this.words[i], "white_" + ((i + 1)));
            wordInfos.add(wordInfo);
        }
        // Shuffling before the tile loop means tile i gets a random word while groove_(i+1) still
        // gets words[i]; with a,b,c shuffled to c,a,b, tile 0 carries c and texture white_3 and
        // belongs on groove_3.
        RandomUtil.shuffle(wordInfos);
        this.wordInfos = new ArrayList<>(wordInfos);


        // 怪物
        for (int i = 0; i < NUM_MONSTERS; i++) {
            String creationName = "create_monster_" + (i + 1);
            String props = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{creationName, "placeholder_monster", "scene_monster"});
            assetInfos.add(new JadeAssetInfo(creationName, "VALUE", props));
        }

        // 词语
        for (int i = 0; i < words.length; i++) {
            String creationName = NameBuilder.build("create_select", i);
            String creationProps = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=[%s]",
                    new String[]{creationName, "placeholder_word_" + (i + 1), wordInfos.get(i).getAssetName(), wordInfos.get(i).getWord()});
            // Every tile records the single monster as its bone-following entity, which
            // onTouchDown removes and a rejected drop restores.
            wordInfos.get(i).setTarget("create_monster_" + 1);
            assetInfos.add(new JadeAssetInfo(creationName, "VALUE", creationProps));
        }

        // 卡片
        for (int i = 0; i < words.length; i++) {
            String creationName = NameBuilder.build("create_card", i);
            String creationProps = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{creationName, "placeholder_card_" + (i + 1), "scene_card"});
            assetInfos.add(new JadeAssetInfo(creationName, "VALUE", creationProps));
        }

        // These creation entries are appended after the base class's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assetInfos.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // 所有凹槽都已放入正确的词语（状态为 1）
        List<EntityFilter> cardFilters = new ArrayList<>();
        cardFilters.add(new CountFilter(1));
        // Checks every groove-prefixed entity against CountFilter(1); onTouchCancel sets a
        // groove's state to 1 on a correct drop just before calling this, so the last correct drop
        // is what makes it true.
        return EntityUtil.matchesAll(EntityUtil.findByPrefix(getAllEntities(), "groove"), cardFilters);
    }

    @Override
    public void onStart() {
        super.onStart();

        BaseAttachmentEntity leader = (BaseAttachmentEntity) getEntityByName("create_monster_" + 1);
        List<Entity> selects = EntityUtil.findByPrefix(getAllEntities(), "create_select");
        List<Entity> cards = EntityUtil.findByPrefix(getAllEntities(), "create_card");
        List<Entity> placeholders = EntityUtil.findByPrefix(getAllEntities(), "placeholder_word");

        // 1. 开场动画
        ActionSequence showSequence = new ActionSequence();
        // Intro steps run in order: pop-up group, grooves and sites shown, the word voice for
        // gameArguments[1], the book's instruction voice, board dimming, then the exit transition.
        showSequence.add(groupAssetValues("letter_pop_up_1"));
        showSequence.add(ActionFactory.show(EntityUtil.findByPrefix(getAllEntities(), "groove").toArray(new Entity[0])));
        showSequence.add(ActionFactory.show(EntityUtil.findByPrefix(getAllEntities(), "site").toArray(new Entity[0])));
        showSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        showSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));

        showSequence.add(dimHandler.createShowAction());

        showSequence.add(createExitTransition());

        // 4. 新手引导
        showSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:drag_monster_?],operation=[async]", new String[]{gameArguments[1]}));
        showSequence.add(createSoundAction("card"));

        // 5. 怪物依次抛出词语和卡片
        for (int i = 0; i < placeholders.size(); i++) {
            Entity select = selects.get(i);
            Entity card = cards.get(i);


            // The monster holds the tile's own texture in its att slot, taken from the WordInfo
            // set on the tile in create.
            showSequence.add(ActionFactory.attach(leader, "att", "att",
                    getAsset(((WordInfo) ((BaseAttachmentEntity) select).getData()).getAssetName(), TextureRegion.class)));
            showSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) leader, (String[]) null, "walk"));
            // First pass: Tween.from starts the monster one world width left of its current X and
            // walks it in over 1.5 s; later passes walk it 0.5 s to the next word placeholder.
            if (i == 0) {
                float backOffsetX = world.getWidth();
                showSequence.add(new TweenAction(world.getTweenManager(), Tween.from(leader, EntityAccessor.X, 1.5f).target(leader.getX() - backOffsetX).ease(Linear.INOUT)));
            } else {
                showSequence.add(new TweenAction(world.getTweenManager(), Tween.to(leader, EntityAccessor.POSITION, 0.5f).target(placeholders.get(i).getX(), placeholders.get(i).getY()).ease(Linear.INOUT)));
            }

            showSequence.add(ActionFactory.playAnimation(leader, new String[]{"throw"}, null));
            // Runs after the throw animation: tile and card are centered on the att bone's world
            // point offset by the monster position, and recordOriginState makes that point where a
            // rejected drag returns.
            showSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    EntityUtil.setCenterX(select, leader.getX() + leader.getBone("att").getWorldX());
                    EntityUtil.setCenterY(select, leader.getY() + leader.getBone("att").getWorldY());
                    EntityUtil.setCenterX(card, leader.getX() + leader.getBone("att").getWorldX());
                    EntityUtil.setCenterY(card, leader.getY() + leader.getBone("att").getWorldY());
                    ((BaseDraggableSpineEntity) select).recordOriginState();
                }
            }));

            // Shown only after positioning, so neither appears at its creation placeholder.
            showSequence.add(ActionFactory.show(new Entity[]{selects.get(i), cards.get(i)}));
        }

        // 6. 怪物走出屏幕
        showSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) leader, (String[]) null, "walk"));
        // The exit target is computed from the monster's X when onStart builds the sequence, not
        // from where the last throw left it.
        showSequence.add(new TweenAction(world.getTweenManager(), Tween.to(leader, EntityAccessor.X, 2f).target(leader.getX() + world.getWidth()).ease(Linear.INOUT)));

        showSequence.add(ActionFactory.hide(new Entity[]{leader}));

        showSequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence remaining = new ActionSequence();
        WordInfo wordInfo = (WordInfo) entity.getData();
        // A drop counts only when a groove is found, holds this tile's word and is still in state
        // 2, the unfilled state set in create.
        SpriteEntity withSlot = findMatchingEntity(entity, wordInfo);

        // 验证
        if (withSlot != null && withSlot.getUserData().equals(wordInfo.getWord()) && withSlot.getState() == 2) {
            // The setState(1) below runs while the sequence is being built, not when it plays,
            // which is why the isLocked check further down already counts this groove.
            remaining.add(groupAssetValues("correct"));

            // 标记凹槽已放置
            withSlot.setState(1);

            // 回位
            remaining.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()), String.valueOf(EntityUtil.getCenterX(withSlot) - world.getOriginX()), String.valueOf((EntityUtil.getCenterY(withSlot) - world.getOriginY()))}));
            // The settle step above targets the groove center minus the world origin; then the
            // tile is hidden and the white_N entity named by its WordInfo is shown and moved onto
            // the groove center in its place.
            remaining.add(ActionFactory.hide(new Entity[]{entity}));

            remaining.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getAssetName())}));
            remaining.add(ActionFactory.moveTo(getEntityByName(wordInfo.getAssetName()), EntityUtil.getCenter(withSlot)));
            // The tile's user data is its card, set in create; it is tweened down by one world
            // height over 0.3 s.
            remaining.add(new TweenAction(world.getTweenManager(), Tween.to(entity.getUserData(), 204, 0.3f).target(((Entity) entity.getUserData()).getY() - world.getHeight())));

            // Completion path: after a 0.5 s pause and the word voice, cards drop one world height
            // while grooves, white_N entities and sites rise one world height, then the board is
            // undimmed and finish is called.
            if (isLocked()) {
                final List<Entity> cards = EntityUtil.findByPrefix(getAllEntities(), "create_card");
                remaining.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                remaining.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                remaining.add(new DeferredAction() {
                    @Override
                    protected void buildActions(ActionList actions) {
                        for (Entity card : cards) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(card, EntityAccessor.Y, 0.3f).target(card.getY() - world.getHeight())));
                        }

                        // Expects groove_N and white_N entities for every N from 1 to
                        // words.length.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                        }

                        List<Entity> sites = EntityUtil.findByPrefix(getAllEntities(), "site");
                        for (Entity site : sites) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6f).target(site.getY() + world.getHeight())));
                        }

                    }
                });
                remaining.add(dimHandler.createHideAction());
                remaining.add(new ActionCallback() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            }
        } else {
            // 回弹至原位
            remaining.add(groupAssetValues("incorrect"));
            // Rejected or unmatched drops, including when no groove was found: after the incorrect
            // sound the tile shakes, its rotation is restored, it reverts to the origin state
            // recorded in onStart, and bone following to the monster named by the WordInfo target
            // is set up again.
            remaining.add(new TweenAction(world.getTweenManager(), TweenFactory.shake(entity)));
            remaining.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));
            remaining.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
            remaining.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{wordInfo.getTarget(), stripPanePrefix(entity.getName())}));
        }

        remaining.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float touchX, float touchY) {
        super.onTouchDown(entity, touchX, touchY);

        ActionSequence remaining = new ActionSequence();
        // Pressing a tile stops the monster's bone following so the tile can be dragged freely;
        // onTouchCancel restores it only on a rejected drop.
        remaining.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo) entity.getData()).getTarget()}));
        remaining.start();
    }

    @Override
    public void create() {
        super.create();

        // 挂载数据
        List<Entity> selects = EntityUtil.findByPrefix(getAllEntities(), "create_select");
        List<Entity> cards = EntityUtil.findByPrefix(getAllEntities(), "create_card");

        // Binding is by index: tile i gets shuffled WordInfo i and card i, while groove_(i+1) gets
        // the unshuffled words[i] and state 2, so there must be at least as many cards, grooves
        // and words as tiles.
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setUserData((Object) words[i]);
            // 状态 2 表示凹槽尚未放入词语
            getEntityByName("groove_" + (i + 1)).setState(2);
            selects.get(i).setUserData((Object) cards.get(i));
        }
        dimHandler = BoardDimmer.create(this);
    }

    private SpriteEntity findMatchingEntity(BaseTouchEntity entity, WordInfo wordInfo) {
        // Candidates are grooves that touch the dropped tile and hold its word, further narrowed
        // by CountFilter(2); the one nearest the tile is returned, and the caller also handles a
        // null result.
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(entity));
        query.add(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getUserData().equals(wordInfo.getWord());
            }
        });
        query.add(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getAllEntities()), entity);
    }

    // 词语信息
    private class WordInfo {

        private String word;// 词语
        private String assetName;// 词语对应的素材
        /**
         * Set in getExtraAssets to the monster's name; bone-following commands use it as the name,
         * with the tile as the target.
         */
        private String target; // 骨骼跟随的目标实体名


        public WordInfo(String word, String assetName) {
            this.word = word;
            this.assetName = assetName;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getAssetName() {
            return assetName;
        }

        public String getWord() {
            return word;
        }

        public String getTarget() {
            return target;
        }
    }

}
