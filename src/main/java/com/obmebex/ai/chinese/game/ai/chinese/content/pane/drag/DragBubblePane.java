/*
 * A drag-and-drop word game in which each word bubble must be dropped on a groove that holds the
 * same word. getExtraAssets resolves the word list and declares one draggable bubble per word.
 * create then gives each bubble its shuffled BubbleInfo and each groove its word, and builds the
 * dimmer that onStart and the completion path use. onStart plays the intro and ends by activating
 * the pane; onTouchDown plays touch feedback. onTouchCancel either settles a bubble into a
 * matching groove or sends it back, and calls finish once isLocked holds after a drop. create and
 * onStart rely on fields that getExtraAssets fills, so it has to run first.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.meta.TypeTag;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@TypeTag
public class DragBubblePane extends BaseAiChineseContentPane {

    private final static int NUM_BUBBLES = 4;
    /**
     * Number of resolved words, and so of bubbles and grooves the loops walk; fixed in
     * getExtraAssets.
     */
    private int numBubbles;
    /**
     * Built in create; onStart dims the board with it and the completion path restores it.
     */
    private BoardDimmer dimHandler;
    /**
     * The shuffled word/bubble-id pairs; entry i is attached as touch data to the i-th
     * create_select bubble in create.
     */
    private List<BubbleInfo> wordInfos;
    /**
     * Words in their resolved order; words[i] becomes the user data of groove_(i+1), which is what
     * findMatchingGroove compares a bubble's word against.
     */
    private String[] words;

    public DragBubblePane(String[] gameArguments, JadeAssetInfo[] attachedAssets, BasePaneWorld world) {
        super(gameArguments, attachedAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();

        // Task data keys matching word_<digits> take precedence over the argument list; for
        // example keys word_1 and word_2 replace it with a two-word array, in the order
        // PatternMatcher returns them.
        List<String> taskWords = PatternMatcher.match(world.getTaskData().getKeys(), "word_[0-9]+");
        // Default words come from the value found for gameArguments[1], split on commas, so a
        // value of a,b,c gives three words; the block below overwrites this when any task words
        // exist.
        words = ArgumentParser.getInstance().find(gameArguments[1]).getValue().split(",");
        if (!taskWords.isEmpty()) {
            words = new String[taskWords.size()];
            for (int i = 0; i < taskWords.size(); i++) {
                words[i] = world.getTaskData().getValue(taskWords.get(i));
            }
        }
        this.numBubbles = words.length;

        // pair each word with a bubble id
        List<BubbleInfo> bubbleInfos = new ArrayList<BubbleInfo>();
        for (int i = 0; i < numBubbles; i++) {
            // Ids follow the original word index, so words {x, y} pair as (x, white_1) and (y,
            // white_2), and each word keeps its own white sprite after the shuffle.
            bubbleInfos.add(new BubbleInfo(words[i], "white_" + (i + 1)));
        }

        // Shuffling whole pairs randomises which placeholder a word lands on without breaking the
        // word/sprite pairing; wordInfos copies this same order so create can attach pair i to
        // bubble i.
        RandomUtil.shuffle(bubbleInfos);
        wordInfos = new ArrayList<BubbleInfo>(bubbleInfos);

        for (int i = 0; i < numBubbles; i++) {
            // Bubble i is declared as a drag entity on placeholder word_select_(i+1), carrying the
            // pair's white id as attachment info and the word as its voice; the alias is what
            // findIndexedEntity later looks up.
            String alias = NameBuilder.build("create_select", i);
            int index = i + 1;
            String builder = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,attachment_name=[%s],attachment_info=[%s],voice=[%s]",
                    new String[] {
                            alias, "word_select_" + index, "bubble", "att", bubbleInfos.get(i).getBubbleId(), bubbleInfos.get(i).getWord()
                    });
            extraAssets.add(new JadeAssetInfo(alias, "VALUE", builder));
        }

        // Base-class assets come first, followed by the generated bubble entries.
        return ArrayUtils.concat(new JadeAssetInfo[][] {super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Every entity named groove must pass CountFilter(1); grooves start at status 2 in create
        // and get status 1 when a correct bubble is dropped on them.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence action = new ActionSequence();

        // The steps run strictly in order: pop-up sound, grooves and site entities shown, voices,
        // card, hat animation, dimming, then the bubble entrance with input blocked.
        action.add(groupAssetValues("letter_pop_up_1"));

        // Only groove_1 to groove_numBubbles are revealed, one per word.
        for (int i = 0; i < numBubbles; i++) {
            action.add(ActionFactory.show(findEntity("groove_" + (i + 1))));
        }
        // transition in
        action.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));

        action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
        action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));

        action.add(createShowAction("card"));

        // The hat plays drop and then spit before the board is dimmed.
        action.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("hat"), new String[] {"drop", "spit"}, null));

        action.add(dimHandler.dim());

        action.add(createExitTransition());
        // The instruction defaults to the key <game id>_<argument 1>; if an instruction option
        // exists, its first value is used instead.
        String instructionKey = getGameInfoValue().getId() + "_" + gameArguments[1];
        action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_instruction:?]," + "operation=[async]", getOptionValues(
                "instruction") != null ? getOptionValues("instruction")[0] : instructionKey));
        // Input stays off while the bubbles fly in and comes back on only after the entrance
        // callback has run.
        action.add(ActionFactory.disableInput((JadeWorld) world));
        action.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                // The list is built when the callback runs, so the bubbles are looked up after
                // creation. Each bubble gets its own group with a random delay from
                // RandomUtil.nextFloat(0.2f), so the bubbles arrive staggered.
                for (int i = 0; i < numBubbles; i++) {
                    final BaseDraggableSpineEntity bubble = (BaseDraggableSpineEntity) findIndexedEntity("create_select", i);
                    actions.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence sequence) {
                            sequence.add(ActionFactory.delay(world.getTweenManager(), RandomUtil.nextFloat(0.2f)));

                            sequence.add(new ActionCallback() {
                                @Override
                                protected void build(ActionList actions) {
                                    Entity birdStartPos = findEntity("bubble_start_pos");
                                    Vector2 birdPos = birdStartPos.getPosition();
                                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity) bubble, (String[]) null, "idle"));
                                    // Tween.from animates from the given target to the current
                                    // value, so the bubble grows from scale 0 and glides from
                                    // bubble_start_pos to its own placed position.
                                    actions.add(new TweenAction(world.getTweenManager(), Tween.from(bubble, EntityAccessor.SCALE, 0.4f).target(0f)));
                                    actions.add(new TweenAction(world.getTweenManager(), Tween.from(bubble, EntityAccessor.POSITION, 0.4f).target(birdPos.x, birdPos.y)));
                                }
                            });
                        }
                    });

                }
            }
        });
        action.add(ActionFactory.enableInput((JadeWorld) world));
        // After input returns, the hat moves by one world height on Y; a one-second pause then
        // precedes activation.
        action.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("hat"), EntityAccessor.Y, 0.4f).target(findEntity("hat").getY() + world.getWorldHeight())));

        action.add(ActionFactory.delay(world.getTweenManager(), 1f));
        action.add(ActionFactory.activate(this));

        action.play();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity touched) {
        super.onTouchCancel(touched);

        ActionSequence action = new ActionSequence();

        // The data is the BubbleInfo attached in create, so touched must be one of the
        // create_select bubbles.
        BubbleInfo bubbleInfo = (BubbleInfo) touched.getData();

        // Null means no groove qualifies and the wrong-drop branch runs.
        final Entity groove = findMatchingGroove(touched, bubbleInfo);

        // Touch is disabled first so the bubble can't be grabbed during feedback; only the wrong
        // branch re-enables it.
        action.add(ActionFactory.disableTouch(touched));

        if (groove != null) {
            // The status changes from 2 to 1 before isLocked is checked below, so this drop
            // already counts toward completion.
            groove.setStatus(1); // complete
            action.add(groupAssetValues("correct"));
            // The settle target is the groove position minus the content offset; a groove at x 500
            // with offset 100 gives 400.
            action.add(createCommandAction("tween:operation=drag_settle,name=?,type=xy," + "duration=0.1f,target=[?,?]", resolveName(touched.getAlias()),
                    String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()), String.valueOf(EntityUtil
                            .getEntityY(groove) - world.getContentOffsetY())));
            // The dragged bubble is swapped for its white sprite, which is shown and moved onto
            // the groove position.
            action.add(ActionFactory.hide(touched));
            action.add(ActionFactory.show(findEntity(bubbleInfo.getBubbleId())));

            // set the position of the word be at the center of the groove
            action.add(ActionFactory.moveTo(findEntity(bubbleInfo.getBubbleId()), EntityUtil.getEntityPositionCopy(groove)));

            // Evaluated while the sequence is being built, after this groove's status was set, so
            // the final correct drop is the one that triggers the ending.
            if (isLocked()) {
                action.add(ActionFactory.delay(world.getTweenManager(), 0.8f));

                action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));

                // Fetched once so the fade-in and the exit tween act on the same entities.
                final List<Entity> discolorEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "discolor");
                // exit animation
                action.add(ActionFactory.show(discolorEntities.toArray(new Entity[0])));

                action.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        // An empty list still gets a NoOpAction, so the callback always adds at
                        // least one action.
                        if (!discolorEntities.isEmpty()) {
                            for (Entity discolor : discolorEntities) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.from(discolor, EntityAccessor.ALPHA, 0.5f).target(0f)));
                            }
                        } else {
                            actions.add(new NoOpAction());
                        }
                    }
                });
                action.add(dimHandler.restore());

                // The exit fly-out runs only when the pane transitions out or the book id is one
                // of the three named here; otherwise the board stays put and only finish runs.
                if (this.isTransitionOut() || getBookId().equals("book42_scene4") || getBookId().equals(
                        "book57_scene9") || getBookId().equals("book59_scene3")) {
                    action.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actions) {

                            // words.length equals numBubbles, so every groove and white sprite
                            // pair is shifted by one world height.
                            for (int i = 0; i < words.length; i++) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(findEntity("groove_" + (i + 1)).getY() + world.getWorldHeight())));

                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(findEntity("white_" + (i + 1)).getY() + world.getWorldHeight())));
                            }

                            for (Entity site : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6f)
                                    .target(site.getY() + world.getWorldHeight())));
                            }

                            // Comma signs are matched by the name pattern within this pane and
                            // lifted with the rest.
                            List<Entity> commas = EntityUtil.filterEntitiesByPane(DragBubblePane.this, getPaneEntities(), "sign_comma_[0-9]+_[0-9]+");
                            for (int i = 0; i < commas.size(); i++) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(commas.get(i), EntityAccessor.Y, 0.6f)
                                    .target(commas.get(i).getY() + world.getWorldHeight())));
                            }

                            for (Entity discolor : discolorEntities) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(discolor, EntityAccessor.Y, 0.6f)
                                    .target(discolor.getY() + world.getWorldHeight())));
                            }
                        }
                    });
                }
                // finish runs only after every queued step has played.
                action.add(new InstantAction() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } else {
            // A wrong drop sends the bubble off by one world height, hides it, returns it to its
            // origin, then grows it back from scale 0 and re-enables touch.
            action.add(groupAssetValues("incorrect"));

            action.add(new TweenAction(world.getTweenManager(), Tween.to(touched, EntityAccessor.Y, 0.2f).target(touched.getY() + world
                .getWorldHeight())));

            action.add(ActionFactory.hide(touched));
            // Requires the touched entity to be a BaseDraggableSpineEntity, since its origin
            // position comes from that type.
            action.add(ActionFactory.moveTo((Entity) touched, ((BaseDraggableSpineEntity) touched).getOriginPosition()));

            action.add(new ActionCallback() {
                @Override
                protected void build(ActionList actions) {
                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity) touched, (String[]) null, "idle"));

                    actions.add(new TweenAction(world.getTweenManager(), Tween.from(touched, EntityAccessor.SCALE, 0.4f).target(0f)));

                }
            });

            action.add(ActionFactory.enableTouch(touched));
        }
        action.play();
    }

    @Override
    public void onTouchDown(BaseTouchEntity touched, final float x, final float y) {
        super.onTouchDown(touched, x, y);
        ActionSequence action = new ActionSequence();
        // Every touch-down plays the shatter sound group and the click animation, whatever is
        // touched.
        action.add(groupAssetValues("bubble_shatter"));
        // animation
        action.add(ActionFactory.playAnimation(touched, new String[] {"click"}, null));
        action.play();
    }

    @Override
    public void create() {
        super.create();
        // Bubble i gets wordInfos[i] and starts at scale 0, which the entrance tween grows from.
        // Groove i+1 gets words[i], status 2 and a touch padding of 40.
        for (int i = 0; i < numBubbles; i++) {
            ((BaseTouchEntity) findIndexedEntity("create_select", i)).setData(wordInfos.get(i));
            ((BaseTouchEntity) findIndexedEntity("create_select", i)).setScaleRelativeSize(0f);
            findEntity("groove_" + (i + 1)).setUserData((Object) words[i]);
            findEntity("groove_" + (i + 1)).setStatus(2);
            findEntity("groove_" + (i + 1)).setTouchPadding(40);
        }

        EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").remove(findEntity("groove_1"));

        // Must follow super.create, since onStart uses the dimmer.
        dimHandler = BoardDimmer.create(this);
    }

    @Override
    public void logHint() {
        super.logHint();

        // Demonstrates a drag from create_select_a to the white sprite named by that bubble's own
        // BubbleInfo.
        playTouchDropSequence(EntityUtil.getEntityPositionCopy(findEntity("create_select_a")), EntityUtil
            .getEntityPositionCopy((SpriteEntity) findEntity(((BubbleInfo) ((BaseTouchEntity) findEntity("create_select_a"))
                .getData()).getBubbleId())));
    }

    /** 查找离自己最近的组中的，与自己的词语相同，并且还没有答案的组 */
    private SpriteEntity findMatchingGroove(BaseTouchEntity touched, final BubbleInfo info) {
        // Filters apply in sequence: groove name, the TouchFilter built from the bubble, equal
        // word, then CountFilter(2); the nearest survivor to the bubble is returned.
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(touched));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity candidate) {
                // Calls equals on the candidate's user data, so every entity passing the earlier
                // filters needs non-null user data; create sets it only on groove_1 to
                // groove_numBubbles.
                return candidate.getUserData().equals(info.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.filter(getPaneEntities()), touched);
    }

    /**
     * Pairs a word with its white sprite id; it is stored as a bubble's touch data and read back
     * on drop and in logHint.
     */
    private class BubbleInfo {
        private String word;
        private String bubbleId;

        public BubbleInfo(String animal, String bubbleId) {
            this.word = animal;
            this.bubbleId = bubbleId;
        }

        public String getBubbleId() {
            return bubbleId;
        }

        public String getWord() {
            return word;
        }
    }

}
