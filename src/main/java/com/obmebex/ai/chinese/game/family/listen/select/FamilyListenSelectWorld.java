/*
 * Runs a two-player listen-and-select round. Each side, parent on the left and child on the right,
 * gets its own options panel built from seven scene anchor positions and its own answer-count map,
 * with every word starting at zero. A prompt voice followed by the current word starts each word,
 * and both panels spawn options as that voice begins. isCurrentWordDone reports when a side has
 * reached the word's count threshold. nextWordOrShowWinner moves through the word array, or after
 * the last word shows the winner by score.
 */
package com.obmebex.ai.chinese.game.family.listen.select;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.listen.select.choice.FamilyListenSelectOptions;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;

import java.util.HashMap;
import java.util.Map;

public class FamilyListenSelectWorld extends FamilyGameBaseWorld<FamilyListenSelectGame, FamilyListenSelectAsset> {

    private static final float LEFT_ANGLE = 90;
    private static final float RIGHT_ANGLE = -90;
    public static final String CHILD = "child";
    public static final String PARENT = "parent";
    public static final int MIN_ITEM_NUM = 3, MAX_ITEM_NUM = 7;

    /**
     * A side is done with a word when its count for that word is a non-zero multiple of this, such
     * as 5 or 10.
     */
    private static final int MATCH_INTERVAL = 5;
    public static final int ENTITY_Z_ORDER = 1;

    // Game logic
    private FamilyListenSelectOptions leftBoard, rightBoard;
    private Vector2[] leftPositions, rightPositions;
    public int questionIndex;
    public String currentWord;

    public FamilyListenSelectWorld(FamilyListenSelectAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        // Positions must be read before the panels are built in the next call, which passes them
        // in.
        initWordAndPositions();
        hidePauseButtons();

    }

    @Override
    public void markStarted() {
        super.markStarted();
        initStartLists();
    }

    private void initStartLists() {
    }

    private void hidePauseButtons() {
        // Every word is seeded with 0 so the lookups in isCurrentWordDone always find an entry,
        // and each side gets a separate map.
        Map<String, Integer> answerLeft = new HashMap<String, Integer>();
        for (String item : game.getWords()) {
            answerLeft.put(item, 0);
        }
        leftBoard = new FamilyListenSelectOptions(PARENT, leftPositions, LEFT_ANGLE, answerLeft);
        Map<String, Integer> answerRight = new HashMap<String, Integer>();
        for (String item : game.getWords()) {
            answerRight.put(item, 0);

        }
        rightBoard = new FamilyListenSelectOptions(CHILD, rightPositions, RIGHT_ANGLE, answerRight);
    }

    private void initWordAndPositions() {
        questionIndex = 0;
        // Play starts on the first word, so the word array must not be empty.
        currentWord = game.getWords()[questionIndex];

        leftPositions = new Vector2[MAX_ITEM_NUM];

        for (int i = 0; i < leftPositions.length; i++) {
            // The anchors are scene entities named pos_l1 through pos_l7, and every one of them
            // must exist.
            leftPositions[i] = getEntity("pos_l" + (i + 1)).getCenterPosition();
        }

        rightPositions = new Vector2[MAX_ITEM_NUM];
        for (int i = 0; i < rightPositions.length; i++) {
            rightPositions[i] = getEntity("pos_r" + (i + 1)).getCenterPosition();
        }
    }

    @Override
    protected void startGameplay() {

        // Options spawn in onStart, so they appear as the prompt begins rather than after it ends.
        playVoiceFiles(
 new String[] { "family.listen.select", "voice_zh:" + currentWord },
                new MusicEventListener() {

                    @Override
                    public void onStart(PlaybackAudio audio) {

                        leftBoard.spawnOptions();
                        rightBoard.spawnOptions();
                    }
                });

    }

    /**
     * Checks whether either side has a non-zero score and a non-zero count for the
     * current word that is a multiple of MATCH_INTERVAL.
     */
    public boolean isCurrentWordDone() {
        // Left score 3 with a left count of 5 gives true, a count of 7 gives false, and a count of
        // 5 with score 0 also gives false.
        return (leftBoard.getScore() != 0
 && leftBoard.getAnswerCounts().get(currentWord) != 0
 && leftBoard.getAnswerCounts().get(currentWord) % MATCH_INTERVAL == 0) || ((rightBoard.getScore() != 0
 && rightBoard.getAnswerCounts().get(currentWord) != 0
 && rightBoard.getAnswerCounts().get(currentWord) % MATCH_INTERVAL == 0));
    }

    public void removeAllOptions() {
        leftBoard.removeEntities();

        rightBoard.removeEntities();

    }

    /**
     * Moves on to the next word, or shows the winner when no words remain.
     */
    public void nextWordOrShowWinner() {
        // check if the questions run out
        if (questionIndex < game.getWords().length - 1) {
            // The index advances only while a later word exists; with four words, index 2 becomes
            // 3.
            questionIndex++;
            currentWord = game.getWords()[questionIndex];
            int WordListSize = getGame().getWords().length;
            final int LAST_FEW_WORDS = WordListSize - 1;
            // LAST_FEW_WORDS equals the last index, so ".a" plays for every word before the last
            // and ".b" only for the last. In the four-word example, index 3 is not below 3, so
            // ".b" plays.
            if (questionIndex < LAST_FEW_WORDS) {
                playVoiceFiles(
 new String[] { "family.listen.select.a", "voice_zh:" + currentWord },
                        new MusicEventListener() {

                            @Override
                            public void onStart(PlaybackAudio audio) {
                                leftBoard.spawnOptions();
                                rightBoard.spawnOptions();
                            }
                        });
            }
            else {
                playVoiceFiles(
 new String[] { "family.listen.select.b", "voice_zh:" + currentWord },
                        new MusicEventListener() {

                            @Override
                            public void onStart(PlaybackAudio audio) {
                                leftBoard.spawnOptions();
                                rightBoard.spawnOptions();
                            }
                        });
            }

        }
        else {
            // A tie falls to the else branch and shows the child as the winner.
            if (leftBoard.getScore() > rightBoard.getScore()) {
                showWinEffects(FamilyListenSelectWorld.PARENT);
            }
            else {
                showWinEffects(FamilyListenSelectWorld.CHILD);
            }
        }
    }
}
