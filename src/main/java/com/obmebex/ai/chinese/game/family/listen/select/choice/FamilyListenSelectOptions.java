/*
 * Builds one tappable bone entity for each game word and judges taps on them. spawnOptions copies
 * and shuffles the words and pairs each one by index with a sampled position. It gives each option
 * a random scale, a rotation near spread, a random picture from that word's atlas and the next
 * tint. Each option goes into entities and into the world. A tap compares the entity name with
 * world.currentWord. onCorrect raises the score and the shared answerCounts map, then either ends
 * the word or discards and respawns every option. onWrong only flashes the tapped entity.
 */
package com.obmebex.ai.chinese.game.family.listen.select.choice;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.listen.select.FamilyListenSelectAsset;
import com.obmebex.ai.chinese.game.family.listen.select.FamilyListenSelectGame;
import com.obmebex.ai.chinese.game.family.listen.select.FamilyListenSelectWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// 选项工厂
public class FamilyListenSelectOptions extends FamilyBaseLevel {

    /**
     * Size of entities. spawnOptions writes entities[i] for each word, so the word list may hold
     * at most SLOT_COUNT entries.
     */
    private static final int SLOT_COUNT = 6;
    private static final int OBJECT_COUNT = 4;
    /**
     * For each option, one of these region names is picked at random from the atlas named after
     * its word.
     */
    private static final String[] OBJECT_NAMES = {"object1", "object2", "object3", "object4"};
    // 默认颜色
    private static final Color[] COLORS = new Color[]{
            Color.valueOf("ffffff"), Color.valueOf("deff00"), Color.valueOf("ff5ed7"), Color.valueOf("ffde00"), Color.valueOf("ff6600")
    };

    private FamilyListenSelectWorld world;
    private FamilyListenSelectAsset asset;

    // 选项位置
    private Vector2[] positions;
    // 基础旋转角度
    private float spread;
    // 答案计数
    private Map<String, Integer> answerCounts;

    // 选项实体
    private SpineAnimationEntity[] entities;

    /**
     * Built from COLORS in the constructor. Each spawned option's attachment slot is tinted with
     * the next colour it yields.
     */
    private CyclicList<Color> colorPicker;

    /**
     * The positions array and the answerCounts map are kept by reference, not copied. onCorrect
     * writes into answerCounts, so the caller sees the counts change. The map must already hold an
     * entry for any word that can become current, because onCorrect adds one to the stored value
     * and a missing key would fail on unboxing.
     */
    public FamilyListenSelectOptions(String scene, Vector2[] positions, float spread, Map<String, Integer> answerCounts) {
        super(FamilyListenSelectGame.getInstance().getWorld(), scene);

        this.world = FamilyListenSelectGame.getInstance().getWorld();
        this.asset = this.world.getAsset();

        this.positions = positions;
        this.spread = spread;
        this.answerCounts = answerCounts;
        this.entities = new SpineAnimationEntity[SLOT_COUNT];
        this.colorPicker = RandomUtil.cycleOf(COLORS);
    }

    public void spawnOptions() {
        // The word array is copied into a fresh ArrayList before shuffling, so the game's own word
        // array keeps its order.
        List<String> answerOptions = new ArrayList<>(Arrays.asList(Arrays.copyOf(this.world.getGame().getWords(), this.world.getGame().getWords().length)));
        ListUtils.shuffle(answerOptions);
        // Samples as many of the configured positions as there are words. Position i goes to the
        // shuffled word i.
        List<Vector2> positions = ListUtils.sample(Arrays.asList(this.positions), answerOptions.size());
        for (int i = 0; i < answerOptions.size(); i++) {
            final String answerOption = answerOptions.get(i);
            // Scale is drawn from 1 to 1.2. Rotation is spread plus a value from -30 to 30, so a
            // spread of 10 gives an angle between -20 and 40.
            float scale = RandomUtil.nextFloat(1f, 1.2f);
            final SpineAnimationEntity bone = new SpineAnimationEntity(this.world.getAsset().getSpine("bone_drag"));
            // The entity name is the word itself. The touch handler below compares this name with
            // world.currentWord.
            bone.setName(answerOption);
            bone.setPosition(positions.get(i));
            bone.setScale(scale);
            bone.setRotation(FamilyListenSelectOptions.this.spread + RandomUtil.nextFloat(-30f, 30f));
            bone.setZOrder(100);
            world.addEntity(bone);
            TextureRegion part = this.world.getAsset().getTextureAtlas(answerOption).findRegion(RandomUtil.pick(OBJECT_NAMES));
            bone.setAttachment("attachment", "attachment", part, true);
            bone.findSlot("attachment").getColor().set(this.colorPicker.next());
            // Caps the attachment scale at 1. With region width 60 and height 80 the root is 123/100 = 1.23,
            // clamped to 1. With 120 and 160 it is 123/200, about 0.62.
            float spineScale = (float) Math.sqrt((Math.pow(123, 2)) / (Math.pow(part.getRegionWidth(), 2) + Math.pow(part.getRegionHeight(), 2)));
            bone.findBone("attachment").setScale(spineScale > 1 ? 1f : spineScale);
            // Tween.from with target 0 makes the option grow from scale 0 up to its random scale
            // over 0.2 s.
            Tween.from(bone, EntityAccessor.SCALE, 0.2f).target(0).start(world.getTweenManager());
            bone.addTouchListener(new RotateHandler(1.2f, 1, 0.2f, 0.2f));
            bone.addTouchListener(new BaseTouchHandler() {
                @Override
                public void onTouchDown(Entity entity, float x, float y) {
                    if (entity.getName().equals(FamilyListenSelectOptions.this.world.currentWord)) {
                        onCorrect((SpineAnimationEntity) entity);
                    } else {
                        onWrong((SpineAnimationEntity) entity);
                    }
                }

                @Override
                public void onTouchUp(Entity entity, float x, float y) {

                }
            });

            // Kept so that removeEntities and the loop below can reach this option.
            entities[i] = bone;
        }

        // The first answerCount options, taken by index, each get either highlight or animateIn,
        // chosen by a coin flip per option.
        int answerCount = RandomUtil.nextInt(1, 2, true);
        for (int i = 0; i < answerCount; i++) {
            if (RandomUtil.nextBoolean()) {
                highlight(entities[i]);
            } else {
                animateIn(entities[i]);
            }
        }
    }

    public SpineAnimationEntity[] getEntities() {
        return entities;
    }

    public Map<String, Integer> getAnswerCounts() {
        return answerCounts;
    }

    /**
     * Removes each non-null entry from the world but leaves it in the array. The next spawnOptions
     * call overwrites the slots from index 0 upward.
     */
    public void removeEntities() {
        for (SpineAnimationEntity entity : entities) {
            if (entity != null) {
                world.removeEntity(entity);
            }
        }
    }

    private void onCorrect(SpineAnimationEntity entity) {
        world.playSoundAt("correct", 0.9f);
        world.resetIdleTimer();
        // Pre-increments the inherited score and pushes the new value to scoreEntity.
        int newScore = ++score;
        scoreEntity.setScore(newScore);
        playCorrectEffect(entity);
        // Raises the count for the current word before world.isCurrentWordDone() is asked.
        this.answerCounts.put(world.currentWord, this.answerCounts.get(world.currentWord) + 1);
        if (world.isCurrentWordDone()) {
            // When the word is done, every option is cleared first. world.nextWordOrShowWinner is
            // then queued with runLater once the word's voice starts playing.
            world.removeAllOptions();
            world.playZhVoiceWithListener(entity.getName(), new MusicEventListener() {
                @Override
                public void onStart(PlaybackAudio audio) {
                    world.runLater(new Runnable() {
                        @Override
                        public void run() {
                            world.nextWordOrShowWinner();
                        }
                    });
                }
            });
        } else {
            // When the word is not done, the voice plays and all options are thrown away and
            // respawned in a new shuffle.
            world.playZhVoice(entity.getName());
            removeEntities();
            spawnOptions();
        }
    }

    private void onWrong(SpineAnimationEntity entity) {
        world.playSound("wrong_s");
        // Four 0.3 s alpha steps (0, 1, 0, 1) blink the wrong option twice over 1.2 s and leave it
        // fully opaque.
        Timeline.createSequence().push(Tween.to(entity, EntityAccessor.ALPHA, 0.3f).target(0f)).push(Tween.to(entity, EntityAccessor.ALPHA, 0.3f).target(1f)).push(Tween.to(entity, EntityAccessor.ALPHA, 0.3f).target(0f)).push(Tween.to(entity, EntityAccessor.ALPHA, 0.3f).target(1f)).start(this.world.getTweenManager());
    }
}
