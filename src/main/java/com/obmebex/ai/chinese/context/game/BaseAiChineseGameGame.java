/*
 * Builds a game from its launch arguments: prepareGame turns the first argument into a Question
 * loaded by reflection and gives it the second argument as its tail, then lets the pane base class
 * prepare. The question's tails serve as the argument names and extra files, so those two
 * overrides depend on prepareGame having run first. prepareGame also collects the scene values of
 * the argument table into a list. For the content game it attaches a finish listener that leads
 * through review to the scene-finish screen. onWorldReady registers the shared components on the
 * world it is given.
 */
package com.obmebex.ai.chinese.context.game;

import com.obmebex.ai.chinese.content.component.CommonComponent;
import com.obmebex.ai.chinese.content.component.CommonSoundComponent;
import com.obmebex.ai.chinese.content.component.HighlightComponent;
import com.obmebex.ai.chinese.content.component.TraceFollowComponent;
import com.obmebex.ai.chinese.content.component.WordFinalEnhancementAction;
import com.obmebex.ai.chinese.content.question.Question;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.gdx.game.GameEventListener;
import com.obmebex.gdx.game.GameListener;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.autotest.component.AutoTestComponent;
import app.config.GameConfig;
import app.tv.component.TvComponent;
import app.launch.GameState;
import app.download2.GameContext;

import java.util.ArrayList;
import java.util.List;

public class BaseAiChineseGameGame<U extends BaseAiChineseGameWorld, V extends BaseAiChineseGameAsset> extends BasePaneGame<U, V> {

    private static final String TAG = BaseAiChineseGameGame.class.getSimpleName();

    /** 问题 */
    private Question question;

    /**
     * 创建问题对象
     *
     * @param gameArgument 当前游戏的参数
     * @return 当前游戏参数对应的问题对象
     */
    private Question createQuestion(String gameArgument) {
        // Example: the argument "a_b_c_d" becomes "ABC", which gives the class
        // com.obmebex.ai.chinese.game.<gameType>.question.ABCQuestion.
        String gameType = getGameType();

        // Only the first three underscore-separated parts are used. Each must be non-empty,
        // because substring(0, 1) throws on an empty part, and that exception is raised here,
        // outside the try below.
        String[] params = gameArgument.split("_");
        StringBuilder classNameBuilder = new StringBuilder();

        for (int i = 0; i < 3 && i < params.length; i++) {
            String param = params[i];
            classNameBuilder.append(param.substring(0, 1).toUpperCase());
            classNameBuilder.append(param.substring(1));
        }

        String className = "com.obmebex.ai.chinese.game." + gameType + ".question."
                + classNameBuilder.toString() + "Question";

        Question question = null;

        // Any Throwable from the lookup or the construction is logged and thrown on, so that
        // prepareGame fails to the launcher's error path. The
        // class needs a no-argument constructor that can be reached.
        try {
            Class clazz = Class.forName(className);
            question = (Question) clazz.getDeclaredConstructor().newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ExceptionHandler.logErrorWithTag(TAG, new AppRuntimeException("cannot create object from reflection, game argument: " + ""));
            throw new AppRuntimeException(throwable);
        }

        return question;
    }

    @Override
    public void prepareGame() {
        // getArguments() needs at least two entries: index 0 chooses the question class and index
        // 1 goes to updateTail. The question is set before super.prepareGame(), so any call to
        // getArgumentNames or getExtraFiles made during it finds the field filled.
        question = createQuestion(getArguments()[0]);
        question.updateTail(getArguments()[1]);
        super.prepareGame();
        // The list is rebuilt on every prepareGame. A row is kept only when its first column
        // matches the whole pattern: {"book61_scene1", "x"} adds "x", while "book61_scene1_a" is
        // skipped because String.matches needs a full match.
        scenes = new ArrayList<>();
        String[][] table = getArgumentTable();
        for (int i = 0; i < table.length; i++) {
            if (table[i][0].matches("book[0-9]+_scene[0-9]+") ){
                scenes.add(table[i][1]);
            }

        }

        // 内容播放结束后进入场景完成界面
        if (this instanceof AiChineseContentGame && buildArgumentTable()){
            setListener(new GameListener() {
                @Override
                public void onFinish(JadeGame finishedGame, Object event) {
                    // Opens the review of the book named by the first pane argument. When its
                    // world sends "EVENT_FINISH", the scene-finish screen opens with that same
                    // argument. Each event registers one more listener.
                    GameState.assets.openReview(BaseAiChineseGameGame.this.getPaneArguments()[0], (game) -> {
                        game.getWorld().addMessageListener((GameEventListener) (s, o) -> {
                            if (s.equals("EVENT_FINISH")) {
                                UiScenefinishGame uiScenefinishGame = UiScenefinishGame.getInstance();
                                uiScenefinishGame.setArguments(new String[]{BaseAiChineseGameGame.this.getPaneArguments()[0]});
                                GameContext.game.startGame(uiScenefinishGame);
                            }
                        });
                    });
                }
            });
        }
    }

    @Override
    protected String[] getWorldClassNames() {
        return GameConfig.componentPackages;
    }

    @Override
    protected void onWorldReady(BasePaneWorld world) {
        super.onWorldReady(world);
        // 加入组件
        world.registerComponent(new HighlightComponent());
        world.registerComponent(new WordFinalEnhancementAction());
        world.registerComponent(new CommonComponent());
        world.registerComponent(new CommonSoundComponent());
        // TvComponent is added only for TV launches; the other components are added for every
        // launch type, in this order.
        if (GameSettings.launchType == LaunchType.TV) {
            world.registerComponent(new TvComponent());
        }
        world.registerComponent(new TraceFollowComponent());
        world.registerComponent(new AutoTestComponent());
    }

    @Override
    protected boolean isWorldLoadEnabled() {
        return false;
    }

    @Override
    public void resetState() {
        super.resetState();

    }

    @Override
    protected boolean isRecursiveScan() {
        return false;
    }

    /**
     * Both tails come from the question built in prepareGame. Before that the field is null, and
     * these calls throw NullPointerException.
     */
    @Override
    protected String[] getArgumentNames() {
        return question.getQuestionTail();
    }

    @Override
    protected String[] getExtraFiles() {
        return question.getAnswerTail();
    }

    private List<String> scenes;
    /**
     * Returns the list built by the last prepareGame, or null if none has run; callers get the
     * field itself.
     */
    public List<String> resetArgumentTable(){
        return scenes;
    }

    /**
     * Only compares the first pane argument: it is true for anything but "book10000", and false
     * turns off the finish listener in prepareGame.
     */
    private boolean buildArgumentTable(){
        return !getPaneArguments()[0].equals("book10000");
    }
}
