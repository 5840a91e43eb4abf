/*
 * Builds the quiz's shared overlay: a confirm button, a speaker button, a progress line and one
 * number marker per question, all moved onto the world's UI layer. create lays out the markers,
 * keeps both buttons untouchable and starts the intro sequence, which ends by finishing this pane.
 * Later the game calls setNumberState to mark each answer right or wrong and extend the filled
 * line, and showConfirmHint to animate the confirm button. Confirm finishes whichever pane is
 * current, while the speaker replays that pane's instruction audio.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.TvSpeakController;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizGame;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.util.text.format.StringFormatter;
import app.effect.motion.RotateHandler;

import java.util.ArrayList;
import java.util.List;

public class UiPane extends BaseAiChineseQuizPane {

    public UiPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    private void playSpeakerVoice() {
        ActionSequence seq = new ActionSequence();
        // The "?" in the identifier is replaced by the current pane's instruction key, so the
        // audio follows the question pane being shown rather than this one.
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_question:?]",
                new String[]{((BaseAiChineseQuizPane) world.getCurrentPane()).getInstructionKey()}));
        seq.start();
    }

    private void playIntroSequence() {

        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "number");

        ActionSequence seq = new ActionSequence();
        // Steps run in order: buttons and scene first, then the line, then the number markers,
        // then audio or a delay.
        seq.add(ActionFactory.show(getEntityByName("scene"), getEntityByName("create_confirm"), getEntityByName("create_speaker")));
        seq.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_confirm"), new String[]{"normal"}, null));
        seq.add(ActionFactory.show(getEntityByName("line")));
        seq.add(ActionFactory.show(entities.toArray(new Entity[0])));


        // The book number comes from the game's first argument with "book" removed, so "book1"
        // gives 1; any other remainder makes parseInt throw NumberFormatException.
        int book = Integer.parseInt(((BasePaneGame) world.getGame()).getArguments()[0].replace("book", ""));

        // Only the first book plays the spoken quiz introduction
        if (book == 1) {
            seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_question:quiz_start_?]",
                    new String[]{String.valueOf(RandomUtil.nextInt(1, 6, true))}));
            if (world.shouldPlayFullGuide()) {
                seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_guide:test_example_one_2,voice_guide:test_example_one_3]",
                        new String[0]));
            } else {
                seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_guide:test_example_one_3]", new String[0]));
            }
        } else {
            // Later books play no introduction audio and only pause for one second.
            seq.add(ActionFactory.delay(world.getGame(), 1.0f));
        }

        seq.add(ActionFactory.delay(world.getGame(), 0.25f));

        seq.add(new RunnableAction() {
            @Override
            public void run() {
                // Finishing this pane is the last step, after the audio or delay and the extra
                // 0.25 s pause.
                UiPane.this.finish();
            }
        });

        seq.start();
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> list = new ArrayList<>();

        // One marker per argument set except one: with 6 argument sets, 5 markers are made with
        // assets "number1" through "number5".
        int count = ((AiChineseQuizGame) world.getGame()).getArgumentSetCount() - 1;

        for (int i = 0; i < count; i++) {
            final String CREATE_NUMBER = NameBuilder.build("create_number", i);
            String data = StringFormatter.format("entity_creation" + ":" +
                            "name=%s," +
                            "class=attachment," +
                            "placeholder=%s," +
                            "asset_info=%s",
                    new Object[]{
                            CREATE_NUMBER,
                            "number_init",
                            "number" + (i + 1)
                    });

            list.add(new JadeAssetInfo(CREATE_NUMBER, "VALUE", data));
        }

        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), list.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        // The pane prefix is removed from the name before comparing, so only the base names
        // "create_confirm" and "create_speaker" are matched.
        if (stripPanePrefix(entity.getName()).equals("create_confirm")) {
            onConfirmClicked();
        } else if (stripPanePrefix(entity.getName()).equals("create_speaker")) {
            playSpeakerVoice();
        }

    }

    @Override
    public void create() {
        super.create();

        final Entity createConfirm = getEntityByName("create_confirm");
        // Each entity is added both to the world and to its UI layer, the same as the markers and
        // lines below.
        world.addEntity(createConfirm);
        world.getUiLayer().add(createConfirm);
        ((BaseTouchEntity) getEntityByName("create_confirm")).removeLoopTouchEffects();
        // The rotate handler is added after the looping touch effects are removed.
        getEntityByName("create_confirm").addTouchListener(new RotateHandler(0.8f));

        final Entity createSpeaker = getEntityByName("create_speaker");
        world.addEntity(createSpeaker);
        world.getUiLayer().add(createSpeaker);
        ((BaseTouchEntity) getEntityByName("create_speaker")).removeLoopTouchEffects();
        ((BaseTouchEntity) getEntityByName("create_speaker")).addUpdateHandler(new TvSpeakController());
        getEntityByName("create_speaker").addTouchListener(new RotateHandler(0.8f));

        ((BaseTouchEntity) getEntityByName("create_speaker")).setAnimation("idle");
        ((BaseTouchEntity) getEntityByName("create_speaker")).play();

        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_number");

        // Spread the number markers evenly along the progress line
        float unit = getEntityByName("line").getWidth() / (entities.size() - 1);

        for (int i = 0; i < entities.size(); i++) {
            EntityUtil.setEntityX(entities.get(i), getEntityByName("number_init").getX() + unit * i);

            world.addEntity(entities.get(i));
            world.getUiLayer().add(entities.get(i));
        }

        final Entity line = getEntityByName("line");
        world.addEntity(line);
        world.getUiLayer().add(line);

        final Entity lineFinish = getEntityByName("line_finish");
        world.addEntity(lineFinish);
        world.getUiLayer().add(lineFinish);
        // line_finish is visible but has zero width, so nothing of it shows until setNumberState
        // widens it.
        getEntityByName("line_finish").setVisibility(Entity.VISIBLE);
        getEntityByName("line_finish").setWidth(0.0f);

        // Both buttons stay untouchable while the intro plays.
        getEntityByName("create_speaker").setTouchEnabled(false);
        getEntityByName("create_confirm").setTouchEnabled(false);

        // The tag is added only to the confirm button, not the speaker.
        getEntityByName("create_confirm").addTag("tv_ui_entity");

        playIntroSequence();
    }

    public void onConfirmClicked() {
        // Both buttons are disabled before the current pane finishes, so a second confirm touch
        // cannot finish it again.
        getEntityByName("create_confirm").setTouchEnabled(false);
        getEntityByName("create_speaker").setTouchEnabled(false);

        // Finishes the world's current pane, which can be a question pane rather than this one.
        world.getCurrentPane().finish();
    }

    public void showConfirmHint() {
        ActionSequence seq = new ActionSequence();
        seq.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_confirm"), new String[]{"hint"}, null));
        seq.start();
    }

    @Override
    public void onStart() {
        // Only delegates to the base pane.
        super.onStart();
    }

    public void setNumberState(int index, boolean right) {
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_number");

        // Frame 0 marks a right answer, frame 1 a wrong one
        TextureRegion[] judgeFrames = getAsset("judge", FrameAnimation.class).getFrames();
        ((BaseAttachmentEntity) entities.get(index)).setAttachment("attachment", "attachment", judgeFrames[right ? 0 : 1]);

        // Index 0 leaves the fill width unchanged; with a unit of 100, index 2 gives width 200,
        // reaching the third marker.
        if (index >= 1) {
            float unit = getEntityByName("line").getWidth() / (entities.size() - 1);
            getEntityByName("line_finish").setWidth(unit * index);
        }
    }

}
