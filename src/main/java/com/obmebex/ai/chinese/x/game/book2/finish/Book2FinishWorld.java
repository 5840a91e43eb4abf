/*
 * Runs the book 2 finish puzzle as a chain of stages. In each of three rounds, a pattern stage
 * lays nine blocks on scene bones: one answer image repeated along the cells carrying hidden
 * pipes, and choice images elsewhere. It then plays that round's audio and intro animation. A pipe
 * stage follows: it attaches touch listeners and advances once every pipe block has played its
 * effect, and a finish stage closes. Each pattern stage overwrites blockEntities and answerIndex
 * for the pipe stage after it. onBeforeInit must fill the pools before markEntitiesReady schedules
 * the stages.
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.StringUtils;

import engine.framework.util.text.format.StringFormatter;
import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;

import java.util.ArrayList;
import java.util.List;

public class Book2FinishWorld extends BaseFinishWorld<Book2FinishGame, Book2FinishAsset> {

    /**
     * Indexed by answerIndex, which is n-1 for asset answer_<n>, so the order must match answer_1
     * to answer_6; the chosen word also names the voice passed with the round's prompt.
     */
    static String[] ANSWER_WORDS = {"我", "爸", "妈", "二", "三", "和"};

    private static int PATTERN_SIZE = 9;

    private static String PIPE_TYPE_KEY = "view_state_pipe_type";

    /**
     * Data key holding a block's pipe entity; a non-null value marks a block that must be
     * connected before the pipe stage can finish.
     */
    static String RIGHT_FLAG_KEY = "view_state_right_flag";

    /**
     * State a block takes once its pipe effect has finished; the completion check compares every
     * pipe block against it.
     */
    private static int TRACK_INDEX = 1;

    private SpineAnimationEntity sceneEntity;

    private List<String> answerNames;

    private List<String> choiceNames;

    private CyclicList<String> answerPool;

    private CyclicList<String> choicePool;

    private EntityList<SpineAnimationEntity> blockEntities = new EntityList<>();

    int spareIndex;

    /**
     * Zero-based answer index of the current round; every answer cell in a round shows the same
     * image, so each writes the same value.
     */
    int answerIndex;

    public Book2FinishWorld(Book2FinishAsset asset) {
        super(asset);
    }

    private void scheduleSequences() {
        addStages(new PatternSequence(1),
            new PipeSequence(1),
            new PatternSequence(2),
            new PipeSequence(2),
            new PatternSequence(3),
            new PipeSequence(3),
            new FinishSequence());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneEntity = (SpineAnimationEntity) getEntity("scene_fg");
        sceneEntity.getTrackEntryByName("in_1");

        answerNames = new ArrayList<>();
        choiceNames = new ArrayList<>();
        // These are full-string regex matches, so answer_3 and choice_12 qualify while
        // 1a_answer_positions does not.
        for (JadeAssetInfo info : asset.getAssetInfos()) {
            if (info.Name.matches("answer_[\\d]+")) {
                answerNames.add(info.Name);
            } else if (info.Name.matches("choice_[\\d]+")) {
                choiceNames.add(info.Name);
            }
        }

        answerPool = RandomUtil.cycle(answerNames);
        choicePool = RandomUtil.cycle(choiceNames);
    }

    @Override
    public void markStarted() {
        super.markStarted();

        playMusic("bgm");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        scheduleSequences();
    }

    class PipeSequence extends JadeStage {
        final Book2FinishWorld world = Book2FinishWorld.this;

        private int pipeIndex;

        /**
         * Runs once per block: the enabled flag is cleared on the first call so repeat taps return
         * early, then the block's pipe entity plays its effect animation.
         */
        final void playPipe(SpineAnimationEntity entity) {
            if (!entity.isEnabled()) {
                return;
            }
            entity.setEnabled(false);
            Book2FinishWorld.this.playSound("pipeline");
            SpineAnimationAction.create((SpineAnimationEntity) entity.getData((Object) RIGHT_FLAG_KEY), "effect")
                .onComplete(() -> {
                entity.setState(TRACK_INDEX);
                // 所有带管道的方块都已接通时进入下一步
                if (!blockEntities.any(block -> block.getData((Object) RIGHT_FLAG_KEY) != null
                        && block.getState() != TRACK_INDEX)) {
                    if (pipeIndex == 1 || pipeIndex == 2) {
                        Book2FinishWorld.this.playVoice("v_" + pipeIndex + "_finish")
                            .onComplete(() -> Book2FinishWorld.this.nextStage());
                    } else {
                        Book2FinishWorld.this.runDelayed(() -> Book2FinishWorld.this.nextStage(), 0.8f);
                    }
                }
                })
                .start(Book2FinishWorld.this.getActionManager());
        }

        @Override
        public void enter() {
            // Enables every block of the round, including choice blocks without a pipe, and gives
            // each a FallDownAction bound to this stage.
            blockEntities.visit(entity -> {
                entity.setEnabled(true);
                entity.addTouchListener(new FallDownAction(this));
            });
        }

        private PipeSequence(int pipeIndex) {
            this.pipeIndex = pipeIndex;
        }
    }

    private class PatternSequence extends JadeStage {

        private int patternIndex;

        private String pickPattern(int index) {
            return RandomUtil.pick(asset.getValue((index) + "_patterns").split(","));
        }

        @Override
        public void enter() {
            String pattern = pickPattern(patternIndex);
            String[][] layout = buildLayout(pattern);
            blockEntities = new EntityList<>();

            for (int i = 0; i < layout.length; i++) {
                String blockName = layout[i][0];
                String pipeType = layout[i][1];
                if (blockName.startsWith("answer")) {
                    // answer_3 becomes index 2, so ANSWER_WORDS[2] is the word whose voice goes
                    // with the prompt.
                    answerIndex = Integer.parseInt(blockName.replace("answer_", "")) - 1;
                }
                SpineAnimationEntity blockEntity = new SpineAnimationEntity(asset.getSpine("block"));
                blockEntity.setAttachment("att", "att", asset.getTextureRegion(blockName), true);
                blockEntity.putData((Object) PIPE_TYPE_KEY, (Object) pipeType);
                // Anchored to scene bone block_<round>_<cell>; round 2, cell 5 gives block_2_5.
                blockEntity.addAttachment(new BoneAnchor(sceneEntity.getBone(StringFormatter.format("block_%d_%d", patternIndex, i + 1)), 210, 302, 100));
                if (!StringUtils.isEmpty(pipeType)) {
                    Entity pipeEntity = new SpineAnimationEntity(asset.getSpine(pipeType));
                    pipeEntity.addAttachment(new BoneAnchor(sceneEntity.getBone(StringFormatter.format("pipe_%d_%d", patternIndex, i + 1)), 210, 302, 100));
                    pipeEntity.setVisible(false);
                    world.addEntity(pipeEntity);

                    // The pipe is stored on the block so playPipe can later find it and play its
                    // effect.
                    blockEntity.putData((Object) RIGHT_FLAG_KEY, (Object) pipeEntity);
                }

                world.addEntity(blockEntity);
                blockEntities.add(blockEntity);
            }

            SequenceBuilder builder = new SequenceBuilder();
            // Round 1 opens with transition_in, the opening voice and the v_1 prompt. Later rounds
            // play switch and their v_<round> prompt. The scene's in_<round> animation follows.
            if (patternIndex == 1) {
                builder.append(() -> Book2FinishWorld.this.playSound("transition_in"));
            } else {
                builder.append(() -> Book2FinishWorld.this.playSound("switch"));
            }
            if (patternIndex == 1) {
                builder.add(new SequenceBuilder()
                    .append(Audio.voice("v_opening"))
                    .append(Audio.effects(asset.getVoice("v_1", asset.getVoice(ANSWER_WORDS[answerIndex]))))
                );
            } else {
                builder.add(Audio.effects(asset.getVoice("v_" + patternIndex, asset.getVoice(ANSWER_WORDS[answerIndex]))));
            }

            builder.append(SpineAnimationAction.create(sceneEntity, "in_" + patternIndex));

            if (patternIndex == 1) {
                builder.add(SpineAnimationAction.createSequence(sceneEntity, "idle_1", "idle_2", "idle_3", "idle_4", "idle_5").loop());
            }
            builder
                .start(Book2FinishWorld.this.getActionManager())
                .onComplete(() -> Book2FinishWorld.this.nextStage());
        }

        private PatternSequence(int patternIndex) {
            this.patternIndex = patternIndex;
        }

        // 每个格子：[0] 方块素材名，[1] 管道类型（无管道为空字符串）
        private String[][] buildLayout(String pattern) {
            String[][] layout = new String[PATTERN_SIZE][2];
            // Keys join round and letter: round 2 with b reads 2b_answer_positions 7,4,5,8,9 and
            // pairs it by index with 2b_pipes, so cell 7 gets pipe_left_up and cell 4 gets
            // pipe_down_right. The pipe list needs at least as many entries as positions, or
            // pipeStrs[j] throws.
            String[] positionStrs = asset.getValue(patternIndex + pattern + "_answer_positions").split(",");
            String[] pipeStrs = asset.getValue(patternIndex + pattern + "_pipes").split(",");
            String answerName = answerPool.next();
            for (int j = 0; j < positionStrs.length; j++) {
                Integer position = Integer.valueOf(positionStrs[j]);
                String pipeType = pipeStrs[j];
                layout[position - 1][0] = answerName;
                layout[position - 1][1] = pipeType;
            }

            // Remaining cells each draw their own choice and get no pipe: for 2b, five answer
            // cells leave four choices.
            for (int j = 0; j < layout.length; j++) {
                if (layout[j][0] == null) {
                    layout[j][0] = choicePool.next();
                    layout[j][1] = "";
                }
            }

            return layout;
        }
    }

    private class FinishSequence extends JadeStage {

        @Override
        public void enter() {
            // The voice and the animation sound start together; only the sound's completion
            // advances the stage.
            Book2FinishWorld.this.playVoice("v_finish");
            Book2FinishWorld.this.playSound("animation").onComplete(() -> Book2FinishWorld.this.nextStage());
            sceneEntity.getSpineByName("finish");
        }
    }
}
