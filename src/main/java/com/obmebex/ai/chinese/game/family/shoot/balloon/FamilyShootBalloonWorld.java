/*
 * Runs a two-player bubble-shooting round in which a parent cannon on the left half and a mirrored
 * child cannon on the right half shoot rising bubbles that each carry a word. init resets the
 * round state and then builds the parent side and the child side. startGameplay plays the opening
 * voice, activates both guns and starts a repeating spawn timer. CannonSide tallies hits per word
 * and calls checkCurrentWordDone, and once either side has TARGET_COUNT hits on the current word
 * the round moves to the next word. After the last word, the higher score wins.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.shoot.balloon.side.CannonSide;
import com.obmebex.ai.chinese.game.family.shoot.balloon.entity.FamilyShootBalloonBubble;
import com.obmebex.ai.chinese.game.family.shoot.balloon.entity.FamilyShootBalloonBullet;
import com.obmebex.ai.chinese.game.family.shoot.balloon.entity.FamilyShootBalloonGun;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.timed.RepeatAction;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专注力 发射对应气泡
 * */
public class FamilyShootBalloonWorld extends FamilyGameBaseWorld<FamilyShootBalloonGame, FamilyShootBalloonAsset> {

    /**
     * 每种气泡几个才能过关
     * */
    private static final int TARGET_COUNT = 3;

    /**
     * Each side gets one bullet slot per required hit, read from the layout entities pos_bullet1
     * to pos_bullet3.
     */
    private static final int BULLET_COUNT = TARGET_COUNT;

    /**
     * One of these tints is picked at random for the attachment slot of each spawned balloon.
     */
    private static final Color[] BUBBLE_COLORS = new Color[]{
            Color.valueOf(""),
            Color.valueOf(""),
            Color.valueOf(""),
            Color.valueOf(""),
            Color.valueOf(""),
            Color.valueOf(""),
            Color.valueOf("")};

    /**
     * 当前气泡列表
     * */
    public List<FamilyShootBalloonBubble> bubbles;
    /**
     * Left-half side, built by initStartLists at the layout's own positions.
     */
    public CannonSide parentSide;
    /**
     * Right-half side, built by createChildSide as a mirror of the parent side.
     */
    public CannonSide childSide;
    /**
     * 屏幕Rect
     * */
    public Rectangle bounds;
    /**
     * 气泡由顺序变化
     * */
    public int wordIndex;
    /**
     * 当前气泡
     * */
    public String currentWord;
    /**
     * True from the moment a new word is chosen until its announcement finishes and spawning
     * resumes.
     */
    public boolean wordChanging;
    /**
     * Cycle of words to spawn, with the current word added TARGET_COUNT extra times so it comes up
     * more often than the others.
     */
    private CyclicList<String> wordPicker;
    /**
     * Cancelled on each word change and at the end, and replaced each time startBubbleSpawning
     * runs.
     */
    private RepeatAction spawnTimer;
    /**
     * While true, update removes bubbles and bullets on every frame; set shortly after a word
     * change and cleared when the announcement ends.
     */
    private boolean clearing;

    public FamilyShootBalloonWorld(FamilyShootBalloonAsset data) {
        super(data);
    }

    /**
     * Mirrors the parent layout: x becomes getWidth() minus the layout x, chassis and board turn
     * 180 degrees, and the gun gets 180 and the right half as its bounds; with a width of 1920, a
     * chassis_position x of 200 becomes 1720.
     */
    private void createChildSide(){
        SpriteEntity chassis = new SpriteEntity(asset.getTextureRegion("chassis"));
        chassis.setPosition(new Vector2(getWidth() -  getEntity("chassis_position").getPosition().cpy().x, getEntity("chassis_position").getPosition().cpy().y));
        chassis.setRotation(180.0F);
        addEntity(chassis);
        SpineAnimation cannonBand = new SpineAnimation(asset.getSpine("cannon"), true);

        Rectangle bound = new Rectangle(getWidth()/2,0, getWidth()/2, getHeight());
        List<Vector2> bulletPos = new ArrayList<>();
        for (int i = 1; i <= BULLET_COUNT; i++){
            // Bullet slots flip both x and y, unlike the chassis, gun and board, which keep their
            // y.
            bulletPos.add(new Vector2(getWidth() -  getEntity("pos_bullet"+i).getPosition().x, getHeight() -  getEntity("pos_bullet"+i).getPosition().y));
        }

        FamilyShootBalloonGun gun = new FamilyShootBalloonGun(cannonBand, "child", 180,
                bulletPos, bound);
        gun.setCenter(new Vector2(getWidth() -  getEntity("cannon_position").getPosition().cpy().x,
                getEntity("cannon_position").getPosition().cpy().y));

        SpriteEntity board = new SpriteEntity(asset.getTextureRegion("board"));
        board.setPosition(new Vector2(getWidth() -  getEntity("board_position").getPosition().cpy().x, getEntity("board_position").getPosition().cpy().y));
        board.setRotation(180.0F);
        addEntity(board);

        Map<String,Integer> hitCounts = new HashMap<>();
        for (String word : game.getWords()) {
            hitCounts.put(word, 0);
        }

        // CannonSide reaches this world through FamilyShootBalloonGame.getInstance(), so that
        // game's world must already be this one.
        childSide = new CannonSide("", chassis, gun, board, hitCounts);
    }

    /**
     * Builds the parent side at the layout entities' positions, with the left half as the gun's
     * bounds and 0 as its angle.
     */
    private void initStartLists() {
        SpriteEntity chassis = new SpriteEntity(asset.getTextureRegion("chassis"));
        chassis.setPosition(getEntity("chassis_position").getPosition().cpy());
        addEntity(chassis);

        SpineAnimation cannonBand = new SpineAnimation(asset.getSpine("cannon"), true);

        Rectangle bound = new Rectangle(0,0, getWidth()/2, getHeight());
        List<Vector2> bulletPos = new ArrayList<>();
        for (int i = 1; i <= BULLET_COUNT; i++){
            bulletPos.add(getEntity("pos_bullet"+i).getPosition());
        }

        FamilyShootBalloonGun gun = new FamilyShootBalloonGun(cannonBand, "parent", 0,
                bulletPos, bound);
        gun.setCenter(getEntity("cannon_position").getPosition().cpy());

        SpriteEntity board = new SpriteEntity(asset.getTextureRegion("board"));
        board.setPosition(getEntity("board_position").getPosition().cpy());
        addEntity(board);

        Map<String,Integer> hitCounts = new HashMap<>();
        for (String word : game.getWords()) {
            hitCounts.put(word, 0);
        }

        parentSide = new CannonSide("", chassis, gun, board, hitCounts);
    }

    /**
     * Spawns one bubble: takes the next word from wordPicker, loads that word's balloon spine with
     * a random suffix, puts the word's item image into the attachment slot with a random tint, and
     * starts the bubble 100 above the top edge, up to 50 either side of centre.
     */
    private void hidePauseButtons() {
        String randomChar = wordPicker.next();
        SpineAnimation bubble = new SpineAnimation(asset.getSpine("bubble"),true);
        SpineAnimationEntity balloon = new SpineAnimationEntity(asset.getSpine(randomChar + RandomUtil.randomInt(1,TARGET_COUNT*2,true)));
        balloon.setSlotTexture( "attachment","attachment",asset.getTextureRegion("item_"+randomChar),true);
        balloon .findSlot("attachment").getColor().set(RandomUtil.pick(BUBBLE_COLORS));

        FamilyShootBalloonBubble bubbleEntity = new FamilyShootBalloonBubble(bubble,balloon, randomChar);
        bubbleEntity.setPosition(getWidth()/2+ RandomUtil.randomFloat(-50.0F,50.0F), getHeight() + 100);
        bubbles.add(bubbleEntity);
        // Falls to -100 in 6 seconds at a constant speed and is then removed from the world.
        Tween.to(bubbleEntity, EntityAccessor.Y,6F)
                .target(-100)
                .ease(Linear.INOUT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        removeEntity(bubbleEntity);
                    }
                })
                .start(getTweenManager());

        // Sways 20 toward the centre line and back without end; with a width of 1920, a bubble at
        // x 930 moves between 930 and 950, and one at 990 moves between 990 and 970.
        Tween.to(bubbleEntity, EntityAccessor.X,1F)
                .target(bubbleEntity.getX()<getWidth()/2?  bubbleEntity.getX()+20:bubbleEntity.getX()-20)
                .repeatYoyo(-1,0F)
                .start(getTweenManager());

    }

    private void startBubbleSpawning() {
        spawnTimer = scheduleRepeating(new Runnable() {
            @Override
            public void run() {
                hidePauseButtons();
            }
        }, 1, 2);
    }

    /**
     * Stops spawning and shows the win effect for the higher score, or for both sides on a tie.
     */
    private void showWinner() {
        spawnTimer.cancel();

        if (parentSide.getScore() > childSide.getScore()){
            showWinEffects("parent");
        } else if (parentSide.getScore() < childSide.getScore()){
            showWinEffects("child");
        } else {
            showWinEffects("parent");
            showWinEffects("child");
        }

    }

    /**
     * Resets the round state before either side is built: empty bubble list, full-screen bounds,
     * the first word and a fresh picker.
     */
    private void playOpeningEffects() {
        bubbles = new ArrayList<>();
        bounds = new Rectangle(0,0,getWidth(),getHeight());

        wordIndex = 0;
        currentWord = game.getWords()[wordIndex];
        wordChanging = false;

        List<String> wordList = new ArrayList<>();
        wordList.addAll(Arrays.asList(game.getWords()));
        // With the words a, b and c and the current word a, the list becomes a, b, c, a, a, a, so
        // four of six entries are a.
        for (int i = 0; i < TARGET_COUNT; i++) {
            wordList.add(currentWord);
        }
        wordPicker = RandomUtil.shuffledCycle(wordList);
        clearing = false;
    }

    /**
     * 开场对话
     */
    @Override
    protected void startGameplay() {
        // No listener is given, so the guns and spawning start while the intro is still playing.
        playVoiceFiles(new String[]{"family.shoot.balloon.1", "voice_zh:" + game.getWords()[0], "family.shoot.balloon.2"}, null);
        parentSide.getGun().activate();
        childSide.getGun().activate();
        startBubbleSpawning();
    }

    /**
     * Called by CannonSide.onHit after a tally rises; the tallies are keyed by game.getWords(),
     * which is also where currentWord comes from, and == triggers just as a tally reaches
     * TARGET_COUNT.
     */
    public void checkCurrentWordDone() {
        if (parentSide.getHitCounts().get(currentWord) == TARGET_COUNT
                || childSide.getHitCounts().get(currentWord) == TARGET_COUNT) {
            nextWordOrShowWinner();
        }
    }

    /**
     * With three words, finishing the third takes wordIndex to 3 and ends the game instead of
     * changing the word.
     */
    public void nextWordOrShowWinner() {
        wordIndex++;
        if (wordIndex >= game.getWords().length) {
            showWinner();
        } else {
            wordChanging = true;
            currentWord = game.getWords()[wordIndex];
            spawnTimer.cancel();
            parentSide.getGun().setCanFire(false);
            childSide.getGun().setCanFire(false);
            // After 0.3 seconds, update starts wiping every bubble and bullet, and it keeps doing
            // so until the announcement ends.
            runLater(new Runnable() {
                @Override
                public void run() {
                    clearing = true;
                }
            },0.3F);

            playVoiceFiles(new String[]{"family.shoot.balloon.short.1","voice_zh:" +currentWord, "family.shoot.balloon.short.2"}
                    , new MusicEventListener() {
                        @Override
                        public void onComplete(PlaybackAudio playbackAudio) {
                            // Rebuilds the picker weighted toward the new word, then restarts
                            // spawning and firing; tallies are per word, so the new word starts
                            // from zero on both sides.
                            clearing =false;
                            List<String> wordList = new ArrayList<>();
                            wordList.addAll(Arrays.asList(game.getWords()));
                            for (int i = 0; i < TARGET_COUNT; i++) {
                                wordList.add(currentWord);
                            }
                            wordPicker = RandomUtil.shuffledCycle(wordList);
                            startBubbleSpawning();

                            wordChanging = false;

                            parentSide.getGun().setCanFire(true);
                            childSide.getGun().setCanFire(true);
                        }
                    });


        }
    }

    @Override
    public void init() {
        // Order matters: the word state must exist before the sides are built, and each side's
        // constructor reads this world through the game singleton.
        super.init();
        playOpeningEffects();
        initStartLists();
        createChildSide();
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        // While clearing, bubbles and bullets are removed on every frame, including any that
        // appear during that time.
        if (clearing){
            for (Entity entity : getAllEntities()) {
                if (entity instanceof FamilyShootBalloonBubble) {
                    removeEntity(entity);
                    bubbles.remove(entity); // bullets test only the bubbles in play
                }
                if (entity instanceof FamilyShootBalloonBullet) {
                    removeEntity(entity);

                }
            }
        }
    }
}
