/*
 * Runs an endless side-scrolling word game. The character stays in place while road tiles, clouds,
 * mountains and sea layers scroll left under it, and each copy is moved back to the right once it
 * leaves view. The run button walks one road tile and the jump button jumps two. Some tiles carry
 * a word to collect and others a trap. onBeforeInit builds the scene and the question slots,
 * update scrolls everything by what is left of the current move, and the stages run from intro to
 * input, then to the result and a closing ribbon; eight words win and three traps end the run.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.function.ActionCallback;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第五十二册 完成 Yangyang
 */
public class Book52FinishWorld extends BaseFinishWorld<Book52FinishGame, Book52FinishAsset> {

    /**
     * Horizontal scroll speed in pixels per second for walking, jumping and the knock-back after a
     * trap; at 510 a one-tile (170 px) walk takes a third of a second.
     */
    private static final float JUMP_SPEED = 510f;

    /**
     * Words handed out in order, then repeating, to answer tiles; each one also names the voice
     * played when its tile is collected and forms the texture name "word_" + character.
     */
    private static final String[] CHARACTERS = {
            "字", "像", "什", "木", "火", "耳",
            "么", "丛", "到", "米", "迷", "书",
            "跳", "哪", "亮", "爱", "树", "都",
            "带", "是"
    };
    /**
     * Distance between copies of each background layer; a copy is moved forward by this amount
     * once it lies one spacing left of the view centre.
     */
    private static final float CLOUD_SPACING = 2582;
    private static final float MOUNTAIN_SPACING = 1800;
    private static final float SEA_SPACING = 1528;
    /**
     * Width of a road tile; the same 170 also appears as a literal in update, isNearYangyang and
     * the knock-back distance.
     */
    private static final float ROAD_TILE_WIDTH = 170;


    private static final int CLOUD_COUNT = 2;
    private static final int MOUNTAIN_COUNT = 2;
    private static final int SEA_COUNT = 3;
    private static final int ROAD_COUNT = 16;
    /**
     * Road index of the first question slot; later slots follow at random gaps.
     */
    private static final int FIRST_QUESTION_INDEX = 6;
    /**
     * Number of three-slot batches queued before the road is built, so six slots exist when the
     * first tiles are laid out.
     */
    private static final int INITIAL_BATCHES = 2;
    private static final int PROGRESS_STEPS = 4;
    /**
     * Stars needed to win; the progress bar fills by 1/8 for each collected word.
     */
    private static final int TOTAL_STARS = 8;


    public Book52FinishWorld(Book52FinishAsset asset) {
        super(asset);
    }

    /**
     * IDLE accepts both buttons, WALKING accepts only a jump, and JUMPING accepts neither.
     */
    private enum Action {
        IDLE, WALKING, JUMPING;
    }


    /**
     * answerQueue cycles answer, trap, trap, so each batch of three slots holds one word and two
     * traps.
     */
    private CyclicList<String> answerQueue;
    private CyclicList<String> trapQueue;
    private CyclicList<String> wordQueue;
    /**
     * Road indices still waiting for a tile, and the kind ("answer" or "trap") for each;
     * placeAnswerTile removes an index from pendingRoadIndices when it fills it, but the entry
     * stays in roadWords.
     */
    private List<Integer> pendingRoadIndices;
    private Map<Integer, String> roadWords;
    /**
     * Repeating encouragement timer, started by IntroScene and cancelled in FinishScene.
     */
    private RepeatAction answerTimer;

    private EntityList<SpineAnimationEntity> clouds;
    private EntityList<SpineAnimationEntity> mountains;
    private EntityList<SpineAnimationEntity> seas;
    private EntityList<SpineAnimationEntity> roads;
    private EntityList<SpineAnimationEntity> powerBars;
    private SpineAnimationEntity progressBar;


    private SpineAnimationEntity runButton;
    private SpineAnimationEntity jumpButton;

    private SpineAnimationEntity yangyang;

    /**
     * update scrolls by -scrollSpeed, so a positive value moves the world left and the character
     * advances, while a negative value moves the world right for the knock-back.
     */
    private float scrollSpeed;
    /**
     * Pixels still to scroll in the current move; update clamps the last step so that a forward
     * move stops at exactly zero.
     */
    private float remainingDistance;
    private boolean moving;
    private Action action;
    /**
     * True while the matching button is held; after landing, runPendingAction reads them to chain
     * the next move without a new press.
     */
    private boolean runHeld;
    private boolean jumpHeld;

    /**
     * Index of the most recently placed copy of each layer; a recycled copy goes just after the
     * copy carrying this index, then takes the next value.
     */
    private int cloudIndex;
    private int mountainIndex;
    private int seaIndex;
    private int roadIndex;
    /**
     * Road index that the next queued question slot will use.
     */
    private int nextQuestionIndex;
    private int starsCollected;
    private int livesLeft;

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        answerQueue = new CyclicList<>(new String[]{"answer", "trap", "trap"});
        trapQueue = new CyclicList<>(new String[]{"trap_1", "trap_2", "trap_3", "trap_4", "trap_5"});
        // Hands the queue its own copy of the array rather than the constant itself.
        wordQueue = new CyclicList<>(Arrays.copyOf(CHARACTERS, CHARACTERS.length));
        pendingRoadIndices = new ArrayList<>();
        roadWords = new HashMap<>();
        nextQuestionIndex = FIRST_QUESTION_INDEX;

        for (int i = 0; i < INITIAL_BATCHES; i++) {
            queueQuestionSlots();
        }

        // clouds
        clouds = new EntityList<>();
        for (int i = 0; i < CLOUD_COUNT; i++) {
            // cloudIndex ends at CLOUD_COUNT - 1, the last cloud placed, which the recycle step in
            // update treats as the newest copy.
            cloudIndex = i;

            SpineAnimationEntity cloud = new SpineAnimationEntity(asset.getSpine("cloud"));
            // Copies start at the view centre and repeat every CLOUD_SPACING to the right;
            // mountains and sea follow the same pattern.
            cloud.setPosition(getViewWidthPx() / 2f + CLOUD_SPACING * i, getViewHeightPx() / 2f);

            cloud.putData(ViewState.INDEX, i);
            addEntity(cloud);
            clouds.add(cloud);
        }

        // mountains
        mountains = new EntityList<>();
        for (int i = 0; i < MOUNTAIN_COUNT; i++) {
            mountainIndex = i;

            SpineAnimationEntity mountain = new SpineAnimationEntity(asset.getSpine("mountain"));
            mountain.setPosition(getViewWidthPx() / 2f + MOUNTAIN_SPACING * i, getViewHeightPx() / 2f);

            mountain.putData(ViewState.INDEX, i);
            addEntity(mountain);
            mountains.add(mountain);
        }

        // road
        roads = new EntityList<>();
        // The first tile sits half of 75 px left of x = 0; with 170 px steps the 16 tiles run from
        // -37.5 to 2512.5.
        Vector2 roadStart = new Vector2(-75 / 2f, getContentOffsetY() + 528);
        for (int i = 0; i < ROAD_COUNT; i++) {
            // placeAnswerTile reads the roadIndex field, not the tile's data, so the field must be
            // set before the call below.
            roadIndex = i;

            SpineAnimationEntity road = new SpineAnimationEntity(asset.getSpine("road"));
            // Each later tile goes 170 px right of the tile found by IdleEffectPredicate;
            // playIdleEffect matches index roadIndex - 1, which at this point is the tile added
            // just before.
            road.setX(i == 0 ? roadStart.x : roads.find(new IdleEffectPredicate(this)).getX() + ROAD_TILE_WIDTH);
            road.setY(roadStart.y);
            road.setZOrder(1);

            road.putData(ViewState.INDEX, i);
            // ASSOCIATE holds the question tile standing on this road tile, or null; update and
            // the input code both test it for null.
            road.putData(ViewState.ASSOCIATE, null);
            addEntity(road);
            roads.add(road);
            placeAnswerTile(road);
        }

        // sea
        seas = new EntityList<>();
        for (int i = 0; i < SEA_COUNT; i++) {
            seaIndex = i;

            // sea_5 is the back layer at z-order 0, below the road; sea_4 to sea_1 are added over
            // it as waves at z-order 2.
            SpineAnimationEntity sea = new SpineAnimationEntity(asset.getSpine("sea_5"));
            sea.setPosition(getViewWidthPx() / 2f + SEA_SPACING * i, getViewHeightPx() / 2f);
            sea.setZOrder(0);

            sea.putData(ViewState.INDEX, i);

            sea.getSpineByName("idle").loop();

            addEntity(sea);
            seas.add(sea);

            // The sea's ASSOCIATE holds the list of its waves, so update can move them together
            // with it.
            sea.putData(ViewState.ASSOCIATE, new EntityList<>());
        }

        // waves
        for (int i = 4; i > 0; i--) {
            for (int j = 0; j < SEA_COUNT; j++) {
                SpineAnimationEntity sea = seas.get(j);
                EntityList<SpineAnimationEntity> waves = (EntityList) sea.getData(ViewState.ASSOCIATE);

                SpineAnimationEntity wave = new SpineAnimationEntity(asset.getSpine("sea_" + i));
                wave.setPosition(sea.getPosition());
                wave.setZOrder(2);

                // Each wave shares its sea's INDEX, so a sea and its waves are re-indexed together
                // when recycled.
                wave.putData(ViewState.INDEX, sea.getData(ViewState.INDEX));

                wave.getSpineByName("idle").loop();

                addEntity(wave);
                waves.add(wave);
            }
        }

        // buttons
        runButton = new SpineAnimationEntity(asset.getSpine("button"));
        runButton.setAttachment("status", "run");
        // The two buttons mirror each other, 118 px in from either edge.
        runButton.setLocation(118, getContentOffsetY() + 708);
        runButton.setZOrder(2);
        addEntity(runButton);

        jumpButton = new SpineAnimationEntity(asset.getSpine("button"));
        jumpButton.setAttachment("status", "jump");
        jumpButton.setLocation(getViewWidthPx() - 118, getContentOffsetY() + 708);
        jumpButton.setZOrder(2);
        addEntity(jumpButton);

        // yangyang
        yangyang = new SpineAnimationEntity(asset.getSpine("yangyang"));
        // The character starts on the tile returned by FinishAccessPredicate.INSTANCE; its INDEX
        // of 2 is the index isStartRoad tests for.
        yangyang.setPosition(roads.find(FinishAccessPredicate.INSTANCE).getPosition());
        yangyang.putData(ViewState.INDEX, 2);

        yangyang.getTrackEntryByName("in");

        addEntity(yangyang);

        // progress bar
        progressBar = (SpineAnimationEntity) getEntity("progress");
        progressBar.getTrackEntryByName("progress");
        progressBar.setZOrder(10);

        // power bars
        powerBars = findEntities("power_", 1, 3);
        powerBars.each(SpineAnimationEntity::setZOrder, 10);

        starsCollected = 0;
        livesLeft = 3;
        moving = false;
        action = Action.IDLE;
    }

    @Override
    public void init() {
        super.init();

        enableInput();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // Stages are set up here, once the entities are ready, rather than in init.
        setupStages();

        // bgm
        playMusic("bgm");
    }

    // queues the next three question slots on the road
    private void queueQuestionSlots() {
        // Each slot takes its kind from answerQueue, and the next slot starts
        // RandomUtil.randomInt(2, 4) tiles further on; from 6 with gaps 3 and 2, a batch takes 6,
        // 9 and 11, and the next batch starts at 11 plus another gap.
        for (int i = 0; i < 3; i++) {
            String id = answerQueue.next();
            pendingRoadIndices.add(nextQuestionIndex);
            roadWords.put(nextQuestionIndex, id);
            nextQuestionIndex += RandomUtil.randomInt(2, 4);
        }
    }

    /**
     * Gives the road tile a question tile only when roadIndex is a pending slot. An answer slot
     * gets the "answer" spine with the next word's texture and stores the word as VALUE. A trap
     * slot uses the next trap asset and stores its name, which the input code later spots by its
     * "trap" prefix.
     */
    private void placeAnswerTile(SpineAnimationEntity road) {
        if (pendingRoadIndices.contains(roadIndex)) {
            SpineAnimationEntity tile;
            if (roadWords.get(roadIndex).equals("answer")) {
                String word = wordQueue.next();
                tile = new SpineAnimationEntity(asset.getSpine("answer"));
                tile.setAttachmentTexture("word", asset.getTextureRegion("word_" + word), true);
                tile.putData(ViewState.VALUE, word);
            } else {
                String trapId = trapQueue.next();
                tile = new SpineAnimationEntity(asset.getSpine(trapId));
                tile.putData(ViewState.VALUE, trapId);
            }

            tile.setPosition(road.getPosition());
            tile.setZOrder(1);

            tile.getSpineByName("idle").loop();

            addEntity(tile);

            // The road tile is hidden while the question tile is drawn in its place; update shows
            // it again when the tile is recycled.
            road.setVisible(false);
            road.putData(ViewState.ASSOCIATE, tile);
            // The cast to Integer makes List.remove drop this value, not the element at that
            // position.
            pendingRoadIndices.remove((Integer) roadIndex);

            // Keeps slots queued ahead: once three or fewer remain pending, another batch of three
            // is added.
            if (pendingRoadIndices.size() <= 3) {
                queueQuestionSlots();
            }
        }
    }

    private void setupStages() {
        // Stage order is intro, player input, result, closing ribbon; each stage calls nextStage
        // to move on.
        setStages(new IntroScene(), new InputControl(), new FinishScene(), new WinScene());
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);

        // While a move is active, every layer scrolls by move pixels this frame: the road and sea
        // at full speed, mountains at half and clouds at a quarter, which gives the parallax.
        if (moving) {
            // Keeps the character's INDEX equal to the road tile found by NearYangyangPredicate,
            // so index lookups follow the scrolling.
            yangyang.putData(ViewState.INDEX,
                    roads.find(new NearYangyangPredicate(this)).getData(ViewState.INDEX));

            float speed = -scrollSpeed;
            float move;

            // For a walk with scrollSpeed 510 and remainingDistance 170 at delta 0.1, each step is
            // -51, so the remainder goes 119, 68, 17. On the fourth frame 17 - 51 would drop below
            // zero, so move is -17 and the road stops after exactly 170 px.
            if (remainingDistance + speed * delta < 0) {
                move = -remainingDistance;
            } else {
                move = speed * delta;
            }
            remainingDistance += move;

            // recycle road tiles
            for (int i = 0; i < roads.size(); i++) {
                SpineAnimationEntity road = roads.get(i);

                // A tile more than two tile widths (340 px) left of the origin is moved to just
                // after the tile found by CurrentRoadPredicate. Its old question tile is removed, and
                // it gets a new one if its slot is pending. Recycling runs before the shift below,
                // so the new x comes from the pre-shift position and both tiles then move by the
                // same dx.
                if (road.getX() < -170 * 2) {
                    SpineAnimationEntity associate = (SpineAnimationEntity) road.getData(ViewState.ASSOCIATE);
                    removeEntity(associate);

                    road.putData(ViewState.ASSOCIATE, null);
                    road.setVisible(true);
                    road.setX(roads.find(new CurrentRoadPredicate(this)).getX() + ROAD_TILE_WIDTH);
                    placeAnswerTile(road);
                    // The recycled tile becomes the newest one, with an INDEX one above the tile
                    // it now follows.
                    roadIndex++;
                    road.putData(ViewState.INDEX, roadIndex);
                }
            }

            // dx is copied into a final local so the anonymous visitors below can use it.
            final float dx = move;
            roads.each(new ActionCallback.Visitor<SpineAnimationEntity>() {
                @Override
                public void accept(SpineAnimationEntity road) {
                    // Question tiles take the road tile's new x each frame, so only road tiles
                    // need the shift.
                    road.setX(road.getX() + dx);
                    if (road.getData(ViewState.ASSOCIATE) != null) {
                        SpineAnimationEntity associate = (SpineAnimationEntity) road.getData(ViewState.ASSOCIATE);
                        associate.setX(road.getX());
                    }
                }
            });

            // recycle cloud tiles
            for (int i = 0; i < clouds.size(); i++) {
                SpineAnimationEntity cloud = clouds.get(i);
                // A cloud is recycled once it lies a full spacing left of the view centre, then
                // moves one spacing right of the newest cloud; with two copies they take turns.
                if (cloud.getX() < getViewWidthPx() / 2f - CLOUD_SPACING) {
                    cloud.setX(clouds.find(new CurrentCloudPredicate(this)).getX() + CLOUD_SPACING);
                    cloudIndex++;
                    cloud.putData(ViewState.INDEX, cloudIndex);
                }
            }

            clouds.each(new ActionCallback.Visitor<SpineAnimationEntity>() {
                @Override
                public void accept(SpineAnimationEntity cloud) {
                    // Clouds move a quarter of dx; a 51 px road step moves them 12.75 px.
                    cloud.setX(cloud.getX() + dx / 4);
                }
            });

            // recycle mountain tiles
            for (int i = 0; i < mountains.size(); i++) {
                SpineAnimationEntity mountain = mountains.get(i);
                if (mountain.getX() < getViewWidthPx() / 2f - MOUNTAIN_SPACING) {
                    mountain.setX(mountains.find(new CurrentMountainPredicate(this)).getX() + MOUNTAIN_SPACING);
                    mountainIndex++;
                    mountain.putData(ViewState.INDEX, mountainIndex);
                }
            }

            mountains.each(new ActionCallback.Visitor<SpineAnimationEntity>() {
                @Override
                public void accept(SpineAnimationEntity mountain) {
                    // Mountains move half of dx; a 51 px road step moves them 25.5 px.
                    mountain.setX(mountain.getX() + dx / 2);
                }
            });

            // recycle sea groups
            for (int i = 0; i < seas.size(); i++) {
                SpineAnimationEntity seaAsset = seas.get(i);
                EntityList<SpineAnimationEntity> associate = (EntityList) seaAsset.getData(ViewState.ASSOCIATE);

                // A sea copy is recycled like a cloud, and its waves take its new x and new index
                // so the group stays together.
                if (seaAsset.getX() < getViewWidthPx() / 2f - SEA_SPACING) {
                    seaAsset.setX(seas.find(new CurrentSeaPredicate(this)).getX() + SEA_SPACING);

                    associate.each(SpineAnimationEntity::setX, seaAsset.getX());

                    seaIndex++;
                    seaAsset.putData(ViewState.INDEX, seaIndex);

                    associate.each(Entity::putData, ViewState.INDEX, seaIndex);
                }
            }

            seas.each(new ActionCallback.Visitor<SpineAnimationEntity>() {
                @Override
                public void accept(SpineAnimationEntity seaAsset) {
                    seaAsset.setX(seaAsset.getX() + dx);
                    EntityList<SpineAnimationEntity> associate = (EntityList) seaAsset.getData(ViewState.ASSOCIATE);
                    // Waves are set to the sea's x after each shift, so they never drift from it.
                    associate.each(SpineAnimationEntity::setX, seaAsset.getX());
                }
            });
        }

    }

    /**
     * True when the character's x lies strictly within 85 px of the tile's x; with tiles 170 px
     * apart, at most one tile can match at a time.
     */
    public boolean isNearYangyang(SpineAnimationEntity road) {
        return road.getX() - 170 / 2f < yangyang.getX() && road.getX() + 170 / 2f > yangyang.getX();
    }

    /**
     * Matches the tile one index below the newest; during road setup that is the tile placed just
     * before.
     */
    public boolean playIdleEffect(SpineAnimationEntity road) {
        return (int) road.getData(ViewState.INDEX) == roadIndex - 1;
    }

    /**
     * This and the next three checks compare an entity's INDEX with the matching counter and pick
     * the newest copy of that layer, the one recycled copies are placed after.
     */
    public boolean isCurrentRoad(SpineAnimationEntity road) {
        return (int) road.getData(ViewState.INDEX) == roadIndex;
    }

    public boolean isCurrentCloud(SpineAnimationEntity cloud) {
        return (int) cloud.getData(ViewState.INDEX) == cloudIndex;
    }

    public boolean isCurrentMountain(SpineAnimationEntity mountain) {
        return (int) mountain.getData(ViewState.INDEX) == mountainIndex;
    }

    public boolean isCurrentSea(SpineAnimationEntity sea) {
        return (int) sea.getData(ViewState.INDEX) == seaIndex;
    }

    /**
     * Index 2 is the starting INDEX given to the character in onBeforeInit.
     */
    static boolean isStartRoad(SpineAnimationEntity it) {
        return (int) it.getData(ViewState.INDEX) == 2;
    }

    /**
     * Plays the opening voices, then starts a timer that tries an encouragement every 10 s but
     * speaks only while isIdle() is true. The stage ends when the character's "in" animation
     * completes, not when the voices do.
     */
    private class IntroScene extends JadeStage {
        @Override
        public void enter() {
            playAll(new String[]{"v_opening", "v_1"}).onComplete(() -> {
                answerTimer = scheduleRepeating(() -> {
                    if (isIdle()) {
                        playVoice(RandomUtil.randomElement(new String[]{"v_encourage_1", "v_encourage_2",
                                "v_encourage_3"}));
                    }
                }, 10, 10);
            });

            playSound("jump_4");

            yangyang.getSpineByName("in")
                    .onComplete(() -> nextStage());
        }
    }

    /**
     * Handles the two buttons and the landing. walkOver and jumpOver are built in enter; both end,
     * after their animation, in onTileReached, which scores the tile and may chain into another
     * move through runPendingAction.
     */
    class InputControl extends JadeStage {
        private Runnable walkOver;
        private Runnable jumpOver;

        private InputControl() {
        }

        /**
         * Looks at the tile under the character. A trap costs a life and plays a wrong animation,
         * then the knock-back in processAction. A word adds a star and speaks the word. An empty
         * tile just continues any held button.
         */
        private void onTileReached() {
            SpineAnimationEntity road = roads.find(new SameTilePredicate(this));
            if (road.getData(ViewState.ASSOCIATE) != null) {
                SpineAnimationEntity tile = (SpineAnimationEntity) road.getData(ViewState.ASSOCIATE);
                String value = (String) tile.getData(ViewState.VALUE);

                Runnable processAction = () -> {
                    // livesLeft is decremented below, before this callback runs at the end of the
                    // animation, so on the last life the knock-back is skipped and the stage
                    // change made below stands.
                    if (livesLeft == 0) return;

                    disableInput();
                    GameContext.inputController.cancelTouch();

                    runHeld = false;
                    jumpHeld = false;
                    action = Action.IDLE;

                    yangyang.getTrackEntryByName("in");

                    moving = true;
                    // scrollSpeed is negative, so update scrolls by +510 px/s and the clamp never
                    // applies. The scheduled action stops the move after a third of a second,
                    // about 510 × 0.333 ≈ 170 px, one tile back.
                    remainingDistance = 170;
                    scrollSpeed = -JUMP_SPEED;
                    scheduleAction(() -> {
                        moving = false;
                        remainingDistance = 0;
                        playSound("jump_4");
                        yangyang.getSpineByName("in")
                                .onComplete(() -> enableInput());
                    }, 0.33333334f);
                };

                if (value.startsWith("trap")) {
                    // The trap tile plays its effect, then returns to its idle loop.
                    tile.getSpineByName("effect")
                            .onComplete(() -> {
                                tile.getSpineByName("idle").loop();
                            });

                    // trap_5 has its own sound and wrong animation; the other four traps share
                    // wrong_1.
                    if (value.equals("trap_5")) {
                        playSound("wrong_answer_2");
                        yangyang.getSpineByName("wrong_2")
                                .onComplete(processAction);
                    } else {
                        playSound("wrong_answer_1");
                        yangyang.getSpineByName("wrong_1")
                                .onComplete(processAction);
                    }

                    livesLeft--;
                    powerBars.get(livesLeft).getSpineByName("out");

                    if (livesLeft == 0) {
                        disableInput();
                        GameContext.inputController.cancelTouch();
                        nextStage();
                    }
                } else {
                    playSound("star_10");
                    playVoice((String) tile.getData(ViewState.VALUE));
                    tile.getSpineByName("effect");

                    starsCollected++;
                    // The third star, for example, tweens the bar to 3 / 8 = 0.375 over 0.2 s.
                    progressBar.tweenProgress((float) starsCollected / TOTAL_STARS, 0.2f);
                    if (starsCollected == TOTAL_STARS) {
                        disableInput();
                        GameContext.inputController.cancelTouch();
                        nextStage();
                    } else {
                        runPendingAction();
                    }
                }
            } else {
                runPendingAction();
            }
        }

        /**
         * If both buttons are held, the jump takes priority.
         */
        private void runPendingAction() {
            if (jumpHeld) {
                jumpOver.run();
            } else if (runHeld) {
                walkOver.run();
            }
        }

        /**
         * Walk targets are one index ahead of the character's INDEX and jump targets two ahead, as
         * isTileAfterNext below checks.
         */
        public boolean isNextTile(SpineAnimationEntity it) {
            return (int) it.getData(ViewState.INDEX) == (int) yangyang.getData(ViewState.INDEX) + 1;
        }

        /**
         * equals compares the boxed Integer values, not their references.
         */
        public boolean isSameTile(SpineAnimationEntity it) {
            return it.getData(ViewState.INDEX).equals(yangyang.getData(ViewState.INDEX));
        }

        public boolean isTileAfterNext(SpineAnimationEntity it) {
            return (int) it.getData(ViewState.INDEX) == (int) yangyang.getData(ViewState.INDEX) + 2;
        }

        @Override
        public void enter() {
            walkOver = () -> {
                SpineAnimationEntity road = roads.find(new PlayerIndexPredicate(this));
                if (road.getData(ViewState.ASSOCIATE) != null) {
                    SpineAnimationEntity tile = (SpineAnimationEntity) road.getData(ViewState.ASSOCIATE);
                    String value = (String) tile.getData(ViewState.VALUE);
                    // If the tile found by PlayerIndexPredicate holds a trap, nothing moves and
                    // action is left as it was.
                    if (value.startsWith("trap")) {
                        return;
                    }
                }

                // The walk covers the x gap to the next tile, normally 170 px, which takes 170 /
                // 510 ≈ 0.33 s of scrolling.
                SpineAnimationEntity target = roads.find(new NextTilePredicate(this));

                moving = true;
                remainingDistance = target.getX() - yangyang.getX();
                scrollSpeed = JUMP_SPEED;
                action = Action.WALKING;

                playSound("walk_6");
                yangyang.getSpineByName("walk")
                        .onComplete(() -> Gdx.app.postRunnable(() -> {
                            moving = false;
                            action = Action.IDLE;
                            onTileReached();
                        }));
            };

            // Works like walkOver but aims two tiles ahead, so the tile in between is passed
            // without being scored.
            jumpOver = () -> {
                SpineAnimationEntity road = roads.find(new PlayerIndexMatchPredicate(this));
                if (road.getData(ViewState.ASSOCIATE) != null) {
                    SpineAnimationEntity tile = (SpineAnimationEntity) road.getData(ViewState.ASSOCIATE);
                    String value = (String) tile.getData(ViewState.VALUE);
                    if (value.startsWith("trap")) {
                        return;
                    }
                }

                SpineAnimationEntity target = roads.find(new TileAfterNextPredicate(this));

                moving = true;
                remainingDistance = target.getX() - yangyang.getX();
                scrollSpeed = JUMP_SPEED;
                action = Action.JUMPING;
                // The time the scroll will take. The jump animation speed is 0.6666667 divided by
                // it: a 340 px jump takes 340 / 510 ≈ 0.667 s, which gives speed 1, and a shorter
                // gap plays the animation faster.
                final float calculated = remainingDistance / scrollSpeed;

                playSound("jump_5");
                SpineAnimationAction.create(yangyang, "jump")
                        .setSpeed(0.6666667f / calculated)
                        .onComplete(() -> Gdx.app.postRunnable(() -> {
                            moving = false;
                            action = Action.IDLE;
                            onTileReached();
                        })).start(Book52FinishWorld.this);
            };

            runButton.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    runHeld = false;
                }

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playSound("touch_down_12");
                    entity.getSpineByName("click");

                    runHeld = true;
                    // A run only starts from IDLE; otherwise runHeld stays set and
                    // runPendingAction picks it up after landing.
                    if (action == Action.IDLE) {
                        walkOver.run();
                    }
                }
            });

            jumpButton.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    jumpHeld = false;
                }

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playSound("touch_down_12");
                    entity.getSpineByName("click");

                    jumpHeld = true;
                    // A jump can also start in the middle of a walk; it then takes
                    // remainingDistance from the current position to the tile two indices past the
                    // character's INDEX.
                    if (action == Action.IDLE || action == Action.WALKING) {
                        jumpOver.run();
                    }
                }
            });
        }

        /**
         * isPlayerIndex and isPlayerIndexMatch both match the tile whose INDEX equals the
         * character's.
         */
        public boolean isPlayerIndex(SpineAnimationEntity it) {
            return it.getData(ViewState.INDEX).equals(yangyang.getData(ViewState.INDEX));
        }

        public boolean isPlayerIndexMatch(SpineAnimationEntity it) {
            return it.getData(ViewState.INDEX).equals(yangyang.getData(ViewState.INDEX));
        }
    }

    /**
     * Entered either on the eighth star or on losing the last life, and starsCollected tells
     * which. On a win both buttons are tweened one view height along y over 0.5 s and the
     * character runs on by itself; on a loss the stage moves on at once through runLater.
     */
    class FinishScene extends JadeStage {
        private FinishScene() {
        }

        @Override
        public void enter() {
            if (answerTimer != null && answerTimer.isRunning()) {
                answerTimer.cancel();
            }

            playVoice(starsCollected == TOTAL_STARS ? "v_finish" : "v_fail");
            playSound(starsCollected == TOTAL_STARS ? "celebrate_3" : "fail_1");

            if (starsCollected == TOTAL_STARS) {
                yangyang.getSpineByName("win").setRepeatLimit(1)
                        .onComplete(() -> {
                            // Only tiles with an INDEX above the character's are crossed, sorted
                            // left to right.
                            EntityList<SpineAnimationEntity> reachedRoads =
                                    roads.filter(new AheadOfYangyangPredicate(this));
                            reachedRoads.sortWith(DirectionComparator.LEFT_TO_RIGHT);

                            SequenceBuilder builder = new SequenceBuilder();

                            // A tile holding a question is jumped: the tween lands 170 px past it
                            // and i advances twice, skipping the next tile. Tiles ahead as [empty,
                            // question, empty, empty] give a walk to tile 0, a jump to tile 1's x
                            // plus 170, then a walk to tile 3. Here the character moves along x,
                            // since moving is false and the world no longer scrolls.
                            int i = 0;
                            while (i < reachedRoads.size()) {
                                SpineAnimationEntity road = reachedRoads.get(i);
                                if (road.getData(ViewState.ASSOCIATE) != null) {
                                    builder.add(SpineAnimationAction.create(yangyang, "jump"));
                                    builder.add(Tween.to(yangyang, EntityAccessor.X, 0.6666667f)
                                            .target(road.getX() + ROAD_TILE_WIDTH)
                                            .ease(Linear.INOUT));
                                    i++;
                                } else {
                                    builder.add(SpineAnimationAction.create(yangyang, "walk"));
                                    builder.add(Tween.to(yangyang, EntityAccessor.X, 0.33333334f)
                                            .target(road.getX())
                                            .ease(Linear.INOUT));
                                }
                                i++;
                            }

                            builder.onComplete(() -> nextStage());
                            builder.start(getActionManager());
                        });

                Tween.to(runButton, EntityAccessor.Y, 0.5f)
                        .targetRelative(getViewHeightPx())
                        .start(getTweenManager());

                Tween.to(jumpButton, EntityAccessor.Y, 0.5f)
                        .targetRelative(getViewHeightPx())
                        .start(getTweenManager());
            } else {
                runLater(() -> nextStage());
            }
        }

        public boolean isAheadOfYangyang(SpineAnimationEntity it) {
            return (int) it.getData(ViewState.INDEX) > (int) yangyang.getData(ViewState.INDEX);
        }
    }

    /**
     * Dims the screen with a full-view rectangle that fades to 0.6 alpha over 0.75 s, raises the
     * ribbon to the top z-order, and moves on when the ribbon effect ends; it runs after
     * FinishScene whatever the outcome.
     */
    private class WinScene extends JadeStage {
        @Override
        public void enter() {
            RectangleEntity cover = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            cover.setZOrder(Integer.MAX_VALUE);
            cover.setAlpha(0);
            addEntity(cover);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(cover, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_4");

            ribbon.getSpineByName("effect")
                    .onComplete(() -> nextStage());
        }
    }

}
