/*
 * Runs a timed word-ordering round game: each round picks a word, shows one fruit per character in
 * shuffled entry order, and lets the player drag the fruits sideways until their left-to-right
 * order spells the word. The stages registered in markEntitiesReady run in order: opening, main
 * play, verdict, ribbon and rank. MainSequence repeats a chain of per-round tasks until a progress
 * tween on the counter completes, which stops play and moves on. The counter entity's VALUE data
 * holds the running score; DropTask adds to it and the verdict and rank stages read it. The fruits
 * list, startPositions, currentChars, round and draggedEntity are shared between the inner task
 * classes.
 */
package com.obmebex.ai.chinese.x.game.book57.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.LayerSwitchEffect;
import app.effect.motion.RotateHandler;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import app.function.ActionCallback;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.function.EntityVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book57FinishWorld extends BaseFinishWorld<Book57FinishGame, Book57FinishAsset> {

    /**
     * Number of start slots read from the scene bones pos_1 to pos_4; every word in WORD_POOL has
     * 3 or 4 characters, so it never needs more slots than this.
     */
    private static final int BOWL_SLOTS = 4;

    /**
     * Suffixes of the fruit_N spine assets; SetupRoundTask draws one distinct key per character
     * from these.
     */
    private static final String[] DIGIT_KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };

    private static final String[] WORD_POOL = {
            "洗个澡", "泡脚盆", "总工程师", "总是这样", "总会有", "大盆地", "想办法", "小气泡", "大手大脚", "一手包办"
    };

    /**
     * Scene foreground whose pos_N bones give the fruits' start slots and their final anchors in
     * VerdictTask.
     */
    private SpineAnimationEntity sceneFg;
    private SpineAnimationEntity water;
    private SpineAnimationEntity bowl;
    private EntityList<SpineAnimationEntity> fruits;
    private SpineAnimationEntity count;

    /**
     * Fruit currently held by the player, or null; VerdictTask reads it to snap a held fruit home
     * when time runs out.
     */
    private SpineAnimationEntity draggedEntity;

    /**
     * World positions of the pos_1..pos_4 bones, captured once in onBeforeInit and copied for each
     * new fruit.
     */
    private List<Vector2> startPositions;

    private CyclicList<String> letterPicker;
    private CyclicList<String> wordPicker;

    /**
     * Zero-based round counter; round 0 alone plays the water intro and the first-round voice
     * lines.
     */
    private int round;
    private String currentWord;
    /**
     * The current word split into one-character strings, in reading order; this is the answer
     * order the drag check compares against.
     */
    private List<String> currentChars;
    /**
     * Progress tween on the counter; its completion ends play, and it is paused between rounds and
     * resumed only while dragging is allowed.
     */
    private Tween tween;

    public Book57FinishWorld( Book57FinishAsset asset ) {
        super( asset );
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages run in the order given here, each advancing with nextStep.
        addSequenceSteps();

        playMusic( "bgm" );
    }

    private void addSequenceSteps() {
        addStages(
                new OpeningTask(),
                new MainSequence(),
                new VerdictTask(),
                new RibbonTask(),
                new RankTask()
        );
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneFg = (SpineAnimationEntity) getEntity( "scene_fg" );

        water = (SpineAnimationEntity) getEntity( "water" );
        water.getTrackEntryByName( "in" );
        water.setFrames( water.createLayer( "layer_fruit", 1 ) );

        bowl = (SpineAnimationEntity) getEntity( "bowl" );
        bowl.setZOrder( 4 );
        bowl.getTrackEntryByName( "in" );
        bowl.setFrames( bowl.createLayer( "layer_fruit", 4, 8 ) );

        count = (SpineAnimationEntity) getEntity( "count" );
        count.getTrackEntryByName( "in" );
        // The score starts at zero here; DropTask adds to it and VerdictTask and RankTask read it.
        count.putData( ViewState.VALUE, 0 );

        getEntity( "rank" ).setVisible( false );

        startPositions = new ArrayList<>();
        // Captures slot i at bone pos_(i+1), so slot 0 is pos_1.
        for ( int i = 0; i < BOWL_SLOTS; i++ ) {
            startPositions.add( new Vector2(sceneFg.getBone( "pos_" + ( i + 1 ) ).getWorldX(), sceneFg.getBone( "pos_" + ( i + 1 ) ).getWorldY()) );
        }

        sceneFg.getTrackEntryByName( "in" );

        // The pickers get copies, leaving the static arrays unchanged.
        letterPicker = new CyclicList<>( Arrays.copyOf( DIGIT_KEYS, DIGIT_KEYS.length ) );
        wordPicker = new CyclicList<>( Arrays.copyOf( WORD_POOL, WORD_POOL.length ) );

        fruits = new EntityList<>();
        currentChars = new ArrayList<>();
    }

    private class OpeningTask extends JadeStage {

        @Override
        public void enter() {
            playVoice( "v_opening" );
            playSound( "transition_in" );

            // The idle loop and the move to the next stage wait for the intro animation to finish.
            sceneFg.getSpineByName( "in" ).onComplete( () -> {
                sceneFg.addAnimation( "idle_1" ).setLoop(true);
                nextStep();
            } );
        }

    }

    private class MainSequence extends JadeStage {

        private SequenceBuilder sequence;

        @Override
        public void enter() {
            playSound( "fall_down" );
            count.getSpineByName( "in" ).onComplete( () -> {
                count.getTrackEntryByName( "progress" );
                // The callback uses the tween engine's default COMPLETE trigger, so play ends only
                // when the progress finishes; it cancels the running round sequence, drops any
                // active touch and disables input before moving on to VerdictTask.
                tween = count.tweenProgress( 1, 30f ).setCallback((tweenEvent, tweenSource) -> {
                    playSound( "reach_progress" );
                    if ( sequence != null && sequence.isRunning() ) {
                        sequence.cancel();
                        sequence.stop( getActionManager() );
                    }

                    GameContext.inputController.cancelTouch();
                    disableInput();

                    nextStep();
                } );

                runSteps();
            } );
        }

        private void runSteps() {
            // One round runs these tasks in order; the closing callback starts the next round by
            // rebuilding the sequence, so rounds repeat until time runs out.
            sequence = new SequenceBuilder()
                    .add( new SetupRoundTask() )
                    .add( new FruitComeUpTask() )
                    .add( new WaterTask() )
                    .add( new ComeUpTask() )
                    .add( new DragTask() )
                    .add( new DropTask() )
                    .add( new StarTask() )
                    .addCallback( () -> {
                        // Stops the loop once the stage has ended, so no new round starts after
                        // the timer callback has fired.
                        if ( isFinished() ) {
                            return;
                        }

                        round++;
                        runSteps();
                    } )
                    .start( getActionManager() );
        }

    }

    private class SetupRoundTask extends JadeStage {

        @Override
        public void enter() {
            // Pauses the timer while the round is set up and animated; DragTask resumes it.
            tween.pause();

            currentChars.clear();

            currentWord = wordPicker.next();
            for ( int i = 0; i < currentWord.length(); i++ ) {
                currentChars.add( currentWord.substring( i, i + 1 ) );
            }

            List<String> fruitKeys = new ArrayList<>();

            String tempKey = letterPicker.next();
            // Picks as many distinct fruit keys as the word has characters; after a key is added
            // it is still in the list, so the inner loop skips to the next picker value before the
            // following pick.
            while ( fruitKeys.size() < currentWord.length() ) {
                while ( fruitKeys.contains( tempKey ) ) {
                    tempKey = letterPicker.next();
                }

                fruitKeys.add( tempKey );
            }

            removeEntityList( fruits );

            fruits.clear();
            for ( int i = 0; i < currentWord.length(); i++ ) {
                // Each fruit gets its own spine and carries the character texture, its original
                // index and its character as data.
                SpineAnimationEntity fruitEntity = new SpineAnimationEntity( asset.getSpine( "fruit_" + fruitKeys.get( i ) ) );
                fruitEntity.setAttachmentTexture( "word", asset.getTextureRegion( "word_" + currentChars.get( i ) ), true );
                // Positions are copied so moving a fruit never alters the stored slot.
                fruitEntity.setPosition( startPositions.get( i ).cpy() );

                fruitEntity.putData( ViewState.INDEX, i );
                fruitEntity.putData( ViewState.VALUE, currentChars.get( i ) );

                fruitEntity.getTrackEntryByName( "in" );

                addEntity( fruitEntity );

                fruits.add( fruitEntity );
            }

            // The shuffle reorders the list; each fruit is then placed at the start slot of its
            // list index, and the shuffled list order is what later sorts and drops follow.
            fruits.shuffle();

            // 避免第一个就是答案
            while ( fruits.get( 0 ).getData( ViewState.VALUE ).equals( currentChars.get( 0 ) ) ) {
                // Reshuffles until the first fruit in list order no longer carries the word's
                // first character.
                fruits.shuffle();
            }

            // 语音引导
            String voiceKey = ( round == 0 ? "v_1" : RandomUtil.pick( "v_next_1", "v_next_2", "v_next_3" ) );
            // The first round plays a fixed prompt; later rounds pick one of three at random, each
            // followed by the word's own voice clip.
            playVoiceWith( voiceKey, asset.getVoice( currentWord ) );

            finish();
        }

    }

    private class FruitComeUpTask extends JadeStage {

        @Override
        public void enter() {
            // Four-character words get one entry sound and shorter words the other.
            playSound( fruits.size() == 4 ?  "come_up_1" : "come_up_2" );
            fruits.execute( ( entity, i ) -> {
                entity.getSpineByName( "in" ).onComplete( () -> {
                    // The task finishes when the entry animation of the fruit at the last list
                    // position completes, as that fruit is started last in the staggered run.
                    if ( i == fruits.size() - 1 ) {
                        finish();
                    }
                } );
            }, 1 / 6f );
        }

    }

    private class WaterTask extends JadeStage {

        @Override
        public void enter() {
            // Later rounds skip this task because the water stays in its looping idle after round
            // 0.
            if ( round > 0 ) {
                finish();
                return;
            }

            playSound( "water_10" );
            water.getSpineByName( "in" ).onComplete( () -> {
                water.getSpineByName( "idle" ).loop();
                finish();
            } );
        }

    }

    private class ComeUpTask extends JadeStage {

        @Override
        public void enter() {
            if ( round > 0 ) {
                // StarTask removes the bowl from the scene at the end of each round, so later
                // rounds must add it back before its entry animation.
                addEntity( bowl );
            }

            playSound( "come_up_24" );
            bowl.getSpineByName( "in" ).onComplete( () -> {
                finish();
            } );
        }

    }

    private class DragTask extends JadeStage {

        @Override
        public void enter() {
            // Time counts down only while the player can drag.
            tween.resume();

            fruits.each( (EntityVisitor.Action<SpineAnimationEntity>) fruitEntity -> {
                // Records each fruit's home slot; drags swap these slots and a released fruit
                // slides back to its own.
                fruitEntity.putData( ViewState.ORG_POSITION, fruitEntity.getPosition().cpy() );
            } );

            fruits.each( (EntityOperation<SpineAnimationEntity, RotateHandler>) Entity::addTouchListener,
                    new RotateHandler( 1.1f, .2f ) );

            fruits.each( (EntityOperation<SpineAnimationEntity, LayerSwitchEffect>) Entity::addTouchListener,
                    new LayerSwitchEffect( 100, 0, 0f ) );

            // 拖拽
            fruits.each( (EntityOperation<SpineAnimationEntity, BaseTouchHandler<SpineAnimationEntity>>) Entity::addTouchListener,
                    new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown( SpineAnimationEntity entity, float x, float y ) {
                    playSound( "touch_down_1" );
                    draggedEntity = entity;
                }

                @Override
                public void onUp( SpineAnimationEntity entity, float x, float y ) {
                    draggedEntity = null;

                    // 回到原点
                    Vector2 originalLocation = (Vector2) entity.getData( ViewState.ORG_POSITION );
                    Tween.to( entity, EntityAccessor.X, .1f )
                            .target( originalLocation.x )
                            .start( getTweenManager() );

                    // 按原本位置排序，检测是否就位
                    fruits.sortWith( ( entity1, entity2 ) -> Float.compare(
                            ( (Vector2)entity1.getData( ViewState.ORG_POSITION ) ).x,
                            ( (Vector2)entity2.getData( ViewState.ORG_POSITION ) ).x
                    ) );
                    // The list is sorted by home-slot x, so index i is the i-th slot from the
                    // left; comparing characters rather than indices lets repeated characters, as
                    // in a word with the same character twice, sit in either of their slots.
                    boolean solved = true;
                    for ( int i = 0; i < currentChars.size(); i++ ) {
                        String value = (String) fruits.get( i ).getData( ViewState.VALUE );
                        String correctValue = currentChars.get( i );
                        if ( !value.equals( correctValue ) ) {
                            solved = false;
                            break;
                        }
                    }

                    // On success, touch is cancelled, the fruits are disabled and the timer paused
                    // before the task ends half a second later.
                    if ( solved ) {
                        playSound( "star_3" );
                        playVoice( currentWord );
                        GameContext.inputController.cancelTouch();
                        fruits.each( (ActionCallback.Visitor<SpineAnimationEntity>) e -> e.setEnabled(false) );
                        tween.pause();

                        runDelayed( () -> DragTask.this.finish(), .5f );
                    }
                }

            } );

            // 拖拽
            fruits.each( (EntityOperation<SpineAnimationEntity, DragListener>) Entity::addTouchListener,
                    new DragListener() {

                @Override
                public void onDrag( Entity entity, float x, float y, float stageX, float stageY, float deltaX, float deltaY ) {
                    // Only x follows the pointer; the fruit keeps its row.
                    entity.setX( stageX + deltaX );

                    swapOverlapping( entity );
                }

            } );
        }

        /**
         * 重新排序
         */
        private void swapOverlapping( Entity selectedBubble ) {
            // A swap gives the dragged fruit the other fruit's home slot and slides the other
            // fruit into the dragged one's former slot.
            for ( SpineAnimationEntity bubble : fruits ) {
                if ( bubble == selectedBubble ) {
                    continue;
                }

                // 防止拖拽顺序抖动
                if ( getTweenManager().containsTarget( bubble ) ) {
                    // A fruit still sliding from an earlier swap is skipped, since it may still be
                    // under the dragged fruit and would swap straight back.
                    continue;
                }

                // The dragged fruit's x must lie between the other fruit's two aligned x values,
                // narrowed by 20 on each side, which leaves a dead zone at the edges.
                if ( selectedBubble.getX() > bubble.getAlignedX( 3 ) + 20f &&
                        selectedBubble.getX() < bubble.getAlignedX( 5 ) - 20f ) {
                    // 调换物体
                    Vector2 tempPosition = (Vector2) selectedBubble.getData( ViewState.ORG_POSITION );
                    Vector2 otherPosition = (Vector2) bubble.getData( ViewState.ORG_POSITION );

                    selectedBubble.putData( ViewState.ORG_POSITION, otherPosition );
                    bubble.putData( ViewState.ORG_POSITION, tempPosition );

                    Tween.to( bubble, EntityAccessor.X, .1f )
                            .target( tempPosition.x )
                            .start( getTweenManager() );
                }
            }
        }

    }

    private class DropTask extends JadeStage {

        @Override
        public void enter() {
            // 修正分数
            int value = Math.min( (Integer) count.getData( ViewState.VALUE ) + currentChars.size(), 999 );
            count.setAttachment( "count_100", "count_" + ( value / 100 ) );
            count.setAttachment( "count_10", "count_" + ( value / 10 % 10 ) );
            count.setAttachment( "count_1", "count_" + ( value % 10 ) );

            count.putData( ViewState.VALUE, value );

            // 掉进水
            Vector2 finishPosition = new Vector2(bowl.getBone( "pos_finish_1" ).getWorldX(), bowl.getBone( "pos_finish_1" ).getWorldY());
            playSound( "spin_1" );

            // Fruits drop in list order, which is left to right from the last sort on release.
            fruits.execute( ( fruit, i ) -> {
                Bone bone = bowl.getBone( "pos_finish_" + ( i + 1 ) );

                fruit.setZOrder( 2 );
                // Drop animations alternate between drop_1 and drop_2 by index parity.
                fruit.getSpineByName( "drop_" + ( 1 + i % 2 ) ).onComplete( () -> {
                    // 落入碗装
                    fruit.getTrackEntryByName( "in" );
                    fruit.setSpeed( 1f );
                    fruit.setScale( 1.14f );
                    fruit.replaceAttachment( new BoneAnchor( bone, 210 ) );

                    // Completion is tied to the last fruit in the list, the final one started in
                    // the staggered run.
                    if ( fruit == fruits.last() ) {
                        finish();
                    }
                } );

                // 后面挤一下
                runDelayed( () -> {
                    // A third of a second after each drop starts, every fruit after it slides 180
                    // left to close the gap.
                    fruits.getAll( i + 1, fruits.size() ).each(
                            (EntityVisitor.Action<SpineAnimationEntity>) other -> {
                        Tween.to( other, EntityAccessor.X, 1 / 3f )
                                .target( other.getX() - 180f )
                                .ease( Linear.INOUT )
                                .start( getTweenManager() );
                    } );
                }, 1 / 3f );

                // 掉进水
                runDelayed( () -> {
                    playSound( "water_into" );
                    water.addAnimation( "splash" );
                }, 1 / 3f + .2f );

                // 从水中出来
                runDelayed( () -> {
                    playSound( "water_out" );
                }, 2 + 1 / 30f );

                // 掉进水盆中层级调整
                runDelayed( () -> fruit.setZOrder( 0 ), .56666666f );

                // 从水里出来后，水果层级恢复
                runDelayed( () -> fruit.setZOrder( 2 ), 2 + 1 / 30f );

                // Later fruits get lower z-order: index 0 gets 7 and index 3 gets 4.
                runDelayed( () -> fruit.setZOrder( 7 - i ), 2.2666667f );

                // Offset from the first finish bone to this fruit's bone; fruit 0 gets a zero
                // offset and the others move by their bone's offset 2.27 seconds in.
                Vector2 delta = new Vector2(bone.getWorldX(), bone.getWorldY()).sub( finishPosition );
                runDelayed( () -> {
                    Tween.to( fruit, EntityAccessor.POSITION, 1 / 3f )
                            .target( fruit.getX() + delta.x, fruit.getY() + delta.y )
                            .start( getTweenManager() );
                }, 2.2666667f );
            }, .7f );
        }

    }


    private class StarTask extends JadeStage {

        @Override
        public void enter() {
            // The first round has a fixed praise line; later rounds pick one of three.
            playVoice( round == 0 ? "v_right" : RandomUtil.pick( "v_next_right_1", "v_next_right_2", "v_next_right_3" ) );
            playSound( "star" );

            bowl.getSpineByName( "shine" ).onComplete( () -> {
                playUntil( () -> {

                    playSound( "come_up_21" );
                    bowl.getSpineByName( "out" ).onComplete( () -> {
                        // The bowl leaves the scene here, which is why ComeUpTask adds it back in
                        // later rounds.
                        bowl.removeFromScene();

                        finish();
                    } );
                } );
            } );
        }

    }

    private class VerdictTask extends JadeStage {

        @Override
        public void enter() {

            // Any positive score plays the success line and zero plays the failure line; the next
            // stage starts when the voice ends.
            if ( (Integer) count.getData( ViewState.VALUE ) > 0 ) {
                playVoice( "v_finish" ).onComplete( () -> nextStep() );
            } else {
                playVoice( "v_finish_fail" ).onComplete( () -> nextStep() );
            }

            // Sorts the fruits by screen position and anchors each to the scene bone pos_(i+1)
            // before playing the finish animation.
            Runnable action = () -> {
                fruits.sortWith( DirectionComparator.LEFT_TO_RIGHT );
                fruits.visit( ( fruit, i ) -> {
                    fruit.replaceAttachment( new BoneAnchor( sceneFg.findBone( "pos_" + ( i + 1 ) ), 210 ) );
                } );

                // 播放动画
                sceneFg.getSpineByName( "finish" );
            };

            // A fruit held when time ran out first slides back to its home x, and the anchoring
            // waits for that tween to complete so the held fruit is not anchored mid-drag.
            if ( draggedEntity != null ) {
                Vector2 originalLocation = (Vector2) draggedEntity.getData( ViewState.ORG_POSITION );
                Tween.to( draggedEntity, EntityAccessor.X, .1f )
                        .target( originalLocation.x )
                        .setCallback((tweenEvent, tweenSource) -> (action).run()).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start( getTweenManager() );
            } else {
                action.run();
            }
        }

    }

    private class RibbonTask extends JadeStage {

        @Override
        public void enter() {
            // A full-screen rectangle at top z-order fades from clear to 0.6 alpha over 0.75
            // seconds, dimming the scene behind the ribbon.
            RectangleEntity reveal = new RectangleEntity( 0, 0, getWidth(), getHeight() );
            reveal.setZOrder( Integer.MAX_VALUE );
            reveal.setAlpha( 0 );
            addEntity( reveal );

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity( "ribbon" );
            ribbon.setZOrder( Integer.MAX_VALUE );

            Tween.to( reveal, EntityAccessor.ALPHA, .75f )
                    .target( .6f )
                    .start( getTweenManager() );

            playSound( "celebrate_1" );
            ribbon.getSpineByName( "effect" ).onComplete( () -> {
                nextStep();
            } );
        }

    }

    private class RankTask extends JadeStage {

        @Override
        public void enter() {
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity( "rank" );
            rank.setZOrder( Integer.MAX_VALUE );
            rank.setVisible( true );

            // The next stage starts one second after the rank sound ends.
            playSound( "rank_1" ).onComplete( () -> runDelayed( () -> nextStep(), 1 ) );

            // 给出等级
            String rankKey = scoreToRank( (Integer) count.getData( ViewState.VALUE ) );

            // The rank decides how many counting steps run, not the final shown value.
            int targetScore = rankToScore( rankKey );

            // 数字动画
            for ( int i = 0; i < targetScore; i++ ) {
                int current = (Integer) count.getData( ViewState.VALUE );

                // One step per 1/30 second, each showing current*(i+1)/targetScore with integer
                // division; for a score of 11, rank_d gives 60 steps over 2 seconds, starting at 0
                // and ending at 11.
                float seconds = ( i + 1 ) / 30f;
                int displayScore = current * ( i + 1 ) / targetScore;
                runDelayed( () -> {
                    rank.setAttachment( "score_1000", "number_" + displayScore / 1000 % 10 );
                    rank.setAttachment( "score_100", "number_" + displayScore / 100 % 10 );
                    rank.setAttachment( "score_10", "number_" + displayScore / 10 % 10 );
                    rank.setAttachment( "score_1", "number_" + displayScore % 10 );
                }, seconds );
            }

            // The number display is set to its animation before the rank animation plays.
            rank.getTrackEntryByName( "number_2" );

            rank.getSpineByName( rankKey ).onComplete( () -> {
                 rank.getSpineByName( "idle" ).loop();
            } );

        }

        /**
         * Maps the score to a rank key by inclusive ranges; for example 11 gives rank_d, and any
         * score not caught by the earlier ranges, such as 25 or more, gives rank_s.
         */
        private String scoreToRank( int score ) {
            if ( score >= 0 && score <= 1  ) {
                return "rank_f";
            } else if ( score >= 2 && score <= 6  ) {
                return "rank_e";
            } else if ( score >= 7 && score <= 11  ) {
                return "rank_d";
            } else if ( score >= 12 && score <= 16  ) {
                return "rank_c";
            } else if ( score >= 17 && score <= 21  ) {
                return "rank_b";
            } else if ( score >= 21 && score <= 24  ) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }

        /**
         * Gives the number of counting steps for each rank, from 100 for rank_s down to 40 for
         * rank_f and any other key.
         */
        private int rankToScore( String rankKey ) {
            switch ( rankKey ) {
                case "rank_s":
                    return 100;
                case "rank_a":
                    return 90;
                case "rank_b":
                    return 80;
                case "rank_c":
                    return 70;
                case "rank_d":
                    return 60;
                case "rank_e":
                    return 50;
                default:
                    return 40;
            }
        }

    }

}
