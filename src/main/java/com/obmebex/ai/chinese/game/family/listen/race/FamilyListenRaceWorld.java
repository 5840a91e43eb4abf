/*
 * Runs a two-player race in which each side picks the picture cards that match spoken names.
 * init() turns three sampled names into 11 rounds over four difficulties, lays out three cards per
 * side and finds the spine entity. startGameplay() speaks the round's prompt and deals the cards
 * once the voice starts. checkAnswer() judges one side, scores it, and after a second calls
 * nextRound(), which advances the round and difficulty or, when no rounds remain, shows the
 * winner.
 */
package com.obmebex.ai.chinese.game.family.listen.race;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.listen.race.board.BoardManager;
import com.obmebex.ai.chinese.game.family.listen.race.entity.FamilyListenRaceBoard;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.ListenerDispatch;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.CyclicList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 听力竞赛游戏
 */
public class FamilyListenRaceWorld extends FamilyGameBaseWorld<FamilyListenRaceGame, FamilyListenRaceAsset> {
    /**
     * Must match the number of names the asset samples, since initLists() indexes names 0 to 2.
     */
    public static final int ITEM_NUMBER = 3;
    public static final int ROUND_PER_DIFFICULTY = 3;
    public static final int DIFFICULTY_1 = 1;
    public static final int DIFFICULTY_2 = 2;
    public static final int DIFFICULTY_4 = 4;
    /**
     * 3 * (4 - 1) + 2 = 11, which is also the number of rounds initLists() builds (3 + 3 + 3 + 2).
     */
    public static final int MAX_SCORE = ROUND_PER_DIFFICULTY * (DIFFICULTY_4 - DIFFICULTY_1) + 2;
    public static final int DIFFICULTY_3 = 3;
    /**
     * Ranges from 1 to 4; it is set to 1 for the first round and recomputed by nextRound().
     */
    public int difficulty;
    /**
     * The names to find in this round: one at difficulties 1 and 4, two at difficulties 2 and 3.
     */
    public List<String> currentNames;

    /**
     * Rounds not yet played, consumed from the front.
     */
    public List<List<String>> rounds;

    /**
     * Filled at difficulties 3 and 4 with the round's names plus the spoken names; cleared at the
     * start of each round.
     */
    public List<String> answeredNames = new ArrayList<>();

    private BoardManager parentBoards;
    private BoardManager childBoards;
    private SpineAnimationEntity spine;


    public FamilyListenRaceWorld(FamilyListenRaceAsset familyListenRaceAsset) {
        super(familyListenRaceAsset);
    }

    /**
     * 初始化卡片
     */
    private void initBoards() {
        // Each side's cards sit at the centers of entities left1..left3 or right1..right3. Each
        // manager gets its own copy of the sampled names.
        Vector2[] positionsLeft = new Vector2[ITEM_NUMBER];
        for (int i = 0; i < ITEM_NUMBER; i++) {
            positionsLeft[i] = getEntity("left" + (i + 1)).getCenterPosition();
        }
        parentBoards = new BoardManager(PARENT, positionsLeft, new ArrayList<>(Arrays.asList(asset.sampledNames)));
        Vector2[] positionsRight = new Vector2[ITEM_NUMBER];
        for (int i = 0; i < ITEM_NUMBER; i++) {
            positionsRight[i] = getEntity("right" + (i + 1)).getCenterPosition();
        }
        childBoards = new BoardManager(CHILD, positionsRight, new ArrayList<>(Arrays.asList(asset.sampledNames)));
    }

    /**
     * 播放说话动画，回调时恢复待机动画
     * @param callable 回调时执行，可为空
     */
    private void playTalk(final Runnable callable) {
        // Loops talk1 until it completes. The listener then returns the entity to a looping idle
        // and runs the callback, if one was given.
        spine.setSkin("");
        spine.addAnimation("talk1", true);
        spine.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                spine.stop();
                spine.setAnimation("idle", true);
                spine.play();
                if (callable != null) {
                    callable.run();
                }
            }
        });
        spine.play();
    }

    /**
     * 初始化Spine
     */
    private void initSpine() {
        spine = (SpineAnimationEntity) getEntity("yangyang");
        spine.setZOrder(1);
        spine.setSkin("");
    }

    /**
     * 初始化轮次
     */
    private void initLists() {
        // Indices into the three sampled names, taken in turn by every round below.
        CyclicList<Integer> list = RandomUtil.cyclicOf(new Integer[]{0, 1, 2});
        rounds = new ArrayList<>();
        for (int i = DIFFICULTY_1; i <= DIFFICULTY_4; i++) {
            String[] names = Arrays.copyOf(asset.sampledNames, asset.sampledNames.length);
            switch (i) {
                // Three rounds that each name a single card.
                case DIFFICULTY_1:
                    for (int j = 0; j < ROUND_PER_DIFFICULTY; j++) {
                        List<String> innerList = new ArrayList<>();
                        innerList.add(names[list.next()]);
                        rounds.add(innerList);
                    }
                    break;
                // Three rounds of two names each: all three sampled names minus the one drawn.
                case DIFFICULTY_2:
                    for (int j = 0; j < ROUND_PER_DIFFICULTY; j++) {
                        List<String> innerList = new ArrayList<>(Arrays.asList(names));
                        innerList.remove(names[list.next()]);
                        rounds.add(innerList);
                    }
                    break;
                case DIFFICULTY_3:
                    for (int j = 0; j < ROUND_PER_DIFFICULTY; j++) {
                        List<String> innerList = new ArrayList<>(Arrays.asList(names));
                        innerList.remove(names[list.next()]);
                        rounds.add(innerList);
                    }
                    break;
                // Only ITEM_NUMBER - 1 = 2 rounds here, which brings the total to MAX_SCORE.
                case DIFFICULTY_4:
                    for (int j = 0; j < ITEM_NUMBER - 1; j++) {
                        List<String> innerList = new ArrayList<>();
                        innerList.add(names[list.next()]);
                        rounds.add(innerList);
                    }

                    break;
                default:
                    break;
            }
        }
        // Taking the first round here leaves 10 lists, which startGameplay() uses to detect the
        // opening round.
        difficulty = 1;
        currentNames = rounds.remove(0);
    }

    private void playOut() {
        spine.setSkin("out");
        spine.play();
    }

    @Override
    protected void startGameplay() {
        playTalk(null);
        answeredNames.clear();
        // Keeps at most two names; the lists from initLists() never hold more.
        while (currentNames.size() > 2) {
            currentNames.remove(currentNames.size() - 1);
        }

        MusicEventListener listener = new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio playback) {
                // Once the prompt starts, the talk loop is dropped, the "out" skin plays and both
                // sides' cards are dealt.
                spine.removeAnimation("talk1");
                playOut();
                parentBoards.setupBoards();
                childBoards.setupBoards();
            }

            @Override
            public void onEnd(PlaybackAudio playback) {
                ListenerDispatch.dispatch(this, playback);
            }

            @Override
            public void onStop(PlaybackAudio playback) {
                ListenerDispatch.handle(this, playback);
            }
        };

        // True only for the first round, since initLists() left MAX_SCORE - 1 lists; that round
        // gets the start prompt whatever its difficulty.
        if (rounds.size() == MAX_SCORE - 1) {
            playVoiceFiles(new String[]{
                    "family.listen.race.start",
                    "voice_zh:" + currentNames.get(0),
            }, listener);
        } else {
            switch (difficulty) {
                case DIFFICULTY_1:
                    playVoiceFiles(new String[]{
                            "family.listen.race.find1",
                            "voice_zh:" + currentNames.get(0)
                    }, listener);
                    break;
                case DIFFICULTY_2:
                    playVoiceFiles(new String[]{
                            "family.listen.race.find2.1",
                            "voice_zh:" + currentNames.get(0),
                            "family.listen.race.find2.2",
                            "voice_zh:" + currentNames.get(1),
                    }, listener);
                    break;
                case DIFFICULTY_3:
                    // Speaks the one sampled name left out of currentNames, while checkAnswer()
                    // still compares against currentNames. Example: sampled [a, b, c] with
                    // currentNames [a, b] gives invertList [c], a prompt naming c, and
                    // answeredNames [a, b, c].
                    List<String> invertList = new ArrayList<>(Arrays.asList(asset.sampledNames));
                    invertList.removeAll(currentNames);
                    ListUtils.shuffle(invertList);
                    answeredNames.addAll(currentNames);
                    answeredNames.add(invertList.get(0));
                    playVoiceFiles(new String[]{
                            "family.listen.race.find3",
                            "voice_zh:" + invertList.get(0)
                    }, listener);
                    break;
                case DIFFICULTY_4:
                    // Works like difficulty 3, but currentNames holds one name, so the two other
                    // names are spoken. For example, currentNames [a] gives a prompt naming b and
                    // c in shuffled order.
                    invertList = new ArrayList<>(Arrays.asList(asset.sampledNames));
                    invertList.removeAll(currentNames);
                    ListUtils.shuffle(invertList);
                    answeredNames.addAll(currentNames);
                    answeredNames.add(invertList.get(0));
                    answeredNames.add(invertList.get(1));
                    playVoiceFiles(new String[]{
                            "family.listen.race.find4.1",
                            "voice_zh:" + invertList.get(0),
                            "family.listen.race.find4.2",
                            "voice_zh:" + invertList.get(1)
                    }, listener);
                    break;
                default:
                    playVoiceFiles(new String[]{
                            "family.listen.race.start",
                            "voice_zh:" + currentNames.get(0),
                    }, listener);
            }

        }
    }

    public void checkAnswer() {
        // Cards that were not picked are removed from both sides before judging.
        parentBoards.disableBoards();
        childBoards.disableBoards();
        parentBoards.removeUnselectedBoards();
        childBoards.removeUnselectedBoards();
        // The parent is judged when it picked as many cards as there are names; otherwise the
        // child is judged. The child is judged even if it picked nothing, in which case
        // containsAll fails and the child takes the wrong-answer path.
        if (parentBoards.getSelectedNames().size() != 0 &&
                parentBoards.getSelectedNames().size() == currentNames.size()) {
            if (containsAllNames(parentBoards.getSelectedNames(), currentNames)) {
                parentBoards.addScore();
                playSoundAt("correct", 0.9f);
                for (FamilyListenRaceBoard board : parentBoards.getSelectedBoards()) {
                    board.showResult(true);
                }
                resetIdleTimer();
            } else {
                for (FamilyListenRaceBoard board : parentBoards.getSelectedBoards()) {
                    board.showResult(false);
                }
                parentBoards.removeScore();
                playSound("wrong_s");
            }
        } else {
            // The child's check has no count test, so extra picked cards still pass as long as
            // every round name is among them.
            if (containsAllNames(childBoards.getSelectedNames(), currentNames)) {
                childBoards.addScore();
                playSoundAt("correct", 0.9f);
                for (FamilyListenRaceBoard board : childBoards.getSelectedBoards()) {
                    board.showResult(true);
                }
                resetIdleTimer();
            } else {
                for (FamilyListenRaceBoard board : childBoards.getSelectedBoards()) {
                    board.showResult(false);
                }
                childBoards.removeScore();
                playSound("wrong_s");
            }

        }
        // Gives the result one second to show before moving on.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                nextRound();
            }
        }, 1);
    }

    public void nextRound() {
        if (rounds.size() > 0) {
            currentNames = rounds.remove(0);
            // Derives the difficulty from how many rounds remain. For example, 9 left gives 4 - 10
            // / 3 = 1, 7 left gives 4 - 8 / 3 = 2, 4 left gives 4 - 5 / 3 = 3, and 1 left gives 4
            // - 2 / 3 = 4, which matches the order initLists() built.
            difficulty = DIFFICULTY_4 - (rounds.size() + 1) / ROUND_PER_DIFFICULTY;
            // Picked cards are cleared after 0.5 s, and the next prompt starts after 1 s.
            runDelayed(() -> {
                parentBoards.removeSelectedBoards();
                childBoards.removeSelectedBoards();
            }, 0.5f);

            runDelayed(this::startGameplay, 1);
        } else {
            parentBoards.removeSelectedBoards();
            childBoards.removeSelectedBoards();
            // With no rounds left, the higher score wins; a tie shows the win effect for both
            // sides.
            if (parentBoards.getScore() > childBoards.getScore()) {
                showWinEffects("parent");
            } else if (childBoards.getScore() > parentBoards.getScore()) {
                showWinEffects("child");
            } else {
                showWinEffects("parent");
                showWinEffects("child");
            }
        }
    }

    @Override
    public void init() {
        super.init();

        // initLists() fills currentNames, which startGameplay() reads. Both initLists() and
        // initBoards() depend on the asset's sampledNames.
        initLists();
        initBoards();
        initSpine();
    }

    /**
     * True when every round name is among the selected ones; order and extra names don't matter.
     */
    private boolean containsAllNames(List<String> selectedNames, List<String> roundNames) {
        return selectedNames.containsAll(roundNames);
    }

}
