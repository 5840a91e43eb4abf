package com.obmebex.ai.chinese.game.ai.chinese.content.pane.base;

import com.obmebex.ai.chinese.content.pane.BaseAiChineseCommonPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.check.SceneBookUtil;
import com.obmebex.ai.chinese.game.ai.chinese.content.drawbook.DrawbookIntroAction;
import com.obmebex.ai.chinese.game.ai.chinese.content.drawbook.ReviewSceneAction;
import com.obmebex.ai.chinese.game.ai.chinese.content.drawbook.SpeakerBubbleAction;
import com.obmebex.ai.chinese.game.ai.chinese.content.instruction.InstructionListener;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.manager.info.SoundInfo;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.Playback;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import com.obmebex.gdx.action.audio.Audio;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.animation.behavior.DelayedAction;
import app.animation.behavior.Updatable;
import app.config.GameConfig;
import app.launch.GameState;
import ext.core.app.base.game.script.op.pane.PaneInfo;
import app.pane.transition.InstantPaneTransition;
import app.pane.transition.PaneTransition;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.SoundRepository;
import app.vocab.cache.WordRepository;
import aurelienribon.tweenengine.Tween;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 语文内容程序-基础窗口
 *
 */
public class BaseAiChineseContentPane extends BaseAiChineseCommonPane {

    /**
     * Assigned only in create() under a TV launch, so it stays null otherwise; finish() disables
     * and removes it under the same TV check.
     */
    private DelayedAction instructionEventUpdateHandler;


    /**
     * 语文内容程序-基础窗口
     */
    public BaseAiChineseContentPane(String[] gameInfo, JadeAssetInfo[] values, BasePaneWorld world) {
        super(gameInfo, values, world);
    }


    /**
     * This returns the entity named name from the pane given by getBookName().
     */
    public Entity getBookPaneEntity(String name) {
        return this.getEntityFromPane(((AiChineseContentWorld) this.world).getBookName(), name);
    }


    /**
     * 保留音频资源
     */
    public Playback reserveAsset(String name) {
        // 本页面是否有对应音频
        Playback hasAudio = this.getAudio(("sound_" + this.gameArguments[0] + "_" + name).replace("_entire", ""));
        // Lookup order is this pane's argument key, then game name plus getBookName(), then game
        // name alone. The first hit wins. Every "_entire" in the key is removed, so
        // gameArguments[0] "book3_scene2" and name "tap_entire" try "sound_book3_scene2_tap".
        if (hasAudio != null) {
            return hasAudio;
        }
        // 校验下一个页面是否有对应的音频
        hasAudio = this.getAudio(("sound_" + this.getGameInfoValue().getName() + "_" + ((AiChineseContentWorld) this.world).getBookName() + "_" + name).replace("_entire", ""));
        if (hasAudio != null) {
            return hasAudio;
        }
        // The third key is the last fallback; its result is returned as it is.
        return this.getAudio(("sound_" + this.getGameInfoValue().getName() + "_" + name).replace("_entire", ""));
    }

    /**
     * 创建声音行为
     */
    public AudioSequenceAction createSoundAction(String name) {
        // Resolves through reserveAsset's three-key lookup and casts the Playback to ManagedSound,
        // so a found asset of another Playback type makes the cast throw ClassCastException.
        return Audio.create((ManagedSound) this.reserveAsset(name));
    }

    /** Plays the voice of that name. */
    public AudioSequenceAction createVoiceAction(String name) {
        return Audio.voice(name);
    }

    /**
     * 数量超过 30 时改用下一页的名称
     */
    public String resolveInstructionName(String name) {
        int count = ((AiChineseContentWorld) this.world).getBookIndex();
        String nextPane = ((AiChineseContentWorld) world).getSceneName();
        // From book 31 on the scene name replaces name: book 31 returns getSceneName(), while
        // book 30 keeps name.
        return count > 30 ? nextPane : name;
    }

    /**
     * 获取提书ID
     */
    public String getBookId() {
        String bookId = this.getContentWorld().getBookName();
        // A world with no book name yields "book10000". finish() treats that id as the case for an
        // instant transition, and the "book1_" check in create() is false for it.
        return bookId == null ? "book10000" : bookId;
    }


    public DelayedAction getInstructionEventHandler() {
        // Null unless the launch type is TV and create() has run.
        return instructionEventUpdateHandler;
    }

    /**
     * 是否存在背景转场
     */
    protected final boolean hasBackgroundTransition() {
        // True when the "transition_out" parameter holds "background_scene";
        // hasBlackboardTransition checks the same key for "blackboard".
        return this.hasParameterValue("transition_out", "background_scene");
    }

    /**
     * 是否运行过渡动画
     */
    protected boolean isTransitionOut() {
        // Either the global music flag or a bare "transition_out" entry in gameArguments turns
        // this on; shouldSlideOut and shouldMoveOut return this same value.
        return GameConfig.musicEnabled || Arrays.asList(gameArguments).contains("transition_out");
    }

    /**
     * 是否存在黑板转场
     */
    protected final boolean hasBlackboardTransition() {
        return this.hasParameterValue("transition_out", "blackboard");
    }

    /**
     * 进入动画
     */
    public AudioSequenceAction createEnterTransition() {
        // TV版本的话，不用角色动画。
        if (GameSettings.launchType == LaunchType.TV) {
            // On TV a no-op is returned, so callers still get an action they can put in a
            // sequence.
            return new NoOpAction();
        }
        return new ActionGroup() {
            @Override
            protected void buildActions(ActionSequence actions) {
                // The speaker fades only on the last pane of a scene; otherwise the group is built
                // with no actions.
                if (SceneBookUtil.isLastOfScene((BasePaneGame) BaseAiChineseContentPane.this.world.getGame(), BaseAiChineseContentPane.this.gameArguments)) {
                    BaseAttachmentEntity speakerEntity = ((AiChineseContentWorld) BaseAiChineseContentPane.this.world).getSpeakerEntity();
                    // Alpha tweens to 0 over 0.3 s, so the speaker keeps its place but becomes
                    // invisible.
                    actions.add(
                          new TweenAction(BaseAiChineseContentPane.this.world.getGame(), Tween.to(speakerEntity, EntityAccessor.ALPHA, 0.3f)
                                    .target(0f)));
                }
            }
        };
    }

    /**
     * 退出动画
     */
    public AudioSequenceAction createExitTransition() {
        // TV版本的话，不用角色动画。
        if (GameSettings.launchType == LaunchType.TV) {
            return new NoOpAction();
        }
        return new ActionGroup() {
            @Override
            protected void buildActions(ActionSequence actions) {
                BaseAttachmentEntity speakerEntity = ((AiChineseContentWorld) BaseAiChineseContentPane.this.world).getSpeakerEntity();
                // The speaker is shown at alpha 0 with touch off before the 0.3 s fade to 1. Touch
                // comes back only after the idle animation action, so it cannot be tapped
                // mid-fade.
                actions.add(ActionFactory.show(new Entity[]{speakerEntity}));
                actions.add(ActionFactory.setAlpha(speakerEntity, 0f));
                actions.add(ActionFactory.disableTouch(speakerEntity));
                actions.add(new TweenAction(BaseAiChineseContentPane.this.world.getGame(), Tween.to(speakerEntity, EntityAccessor.ALPHA, 0.3f)
                          .target(1f)));
                actions.add(ActionFactory.playAnimation((SpineAnimationEntity) speakerEntity, (String[]) null, "idle"));
                actions.add(ActionFactory.enableTouch(speakerEntity));
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // The speaker bubble runs on every start with an empty completion callback, so nothing
        // waits for it.
        new SpeakerBubbleAction<>().perform((AiChineseContentWorld) world, new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        // For word or drag items the cancelled entity is disabled and takes no further touches.
        if (SceneBookUtil.isWordOrDragItem(gameArguments)) {
            entity.setEnabled(false);
        }
    }


    @Override
    public void finish() {
        // Under TV the handler added in create() is disabled and removed before the finish
        // sequence starts.
        if (GameSettings.launchType == LaunchType.TV) {
            instructionEventUpdateHandler.setEnabled(false);
            removeUpdateHandler(instructionEventUpdateHandler);
        }
        ActionSequence actions = new ActionSequence();

        AudioSequenceAction action = world.createActionForPath("*/pane_finish");
        if (action != null) {
            actions.add(action);
        }

        actions.add(new AudioSequenceAction() {
            @Override
            public void execute() {
                // The transition is chosen in this order. The default book id gives an instant
                // transition. The last page saves status "review" under the book's word-repository
                // key and uses ReviewSceneAction. A non-null pane info not named "move" gives an
                // instant transition. A null info or "move" gives DrawbookIntroAction.
                PaneInfo next = BaseAiChineseContentPane.this.world.paneInfo(BaseAiChineseContentPane.this.world.getPageIndex());
                PaneTransition paneTransition;
                if (BaseAiChineseContentPane.this.getBookId().equals("book10000")) {
                    paneTransition = new InstantPaneTransition<>();
                } else if (BaseAiChineseContentPane.this.world.isLastPage()) {
                    String wkey = WordRepository.getInstance().getKey(BaseAiChineseContentPane.this.getBookId());
                    GameState.dataStore.saveStatus(wkey, "review");
                    paneTransition = new ReviewSceneAction<>();
                } else {
                    if (next != null && !next.getName().equals("move")) {
                        paneTransition = new InstantPaneTransition<>();
                    } else {
                        paneTransition = new DrawbookIntroAction<>();
                    }
                }
                paneTransition.perform((AiChineseContentWorld) BaseAiChineseContentPane.this.world, new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
            }
        });

        actions.add(new ActionCallback() {
            @Override
            public void call() {
                // The base finish is the last step, queued after the transition step.
                BaseAiChineseContentPane.super.finish();
            }
        });
        actions.start();
    }

    /**
     * 获取扩展动作
     *
     * @param name       动作名称
     * @param parameters 参数
     * @return 声音行为
     */
    @Override
    public AudioSequenceAction getExtendedAction(String name, String... parameters) {
        // Rewriting needs all four conditions: book index above 30, a "[voice_instruction:"
        // placeholder in the name, at least one parameter, and a first parameter that is not
        // already a bookN_sceneM id. The parameters array is changed in place, so a caller passing
        // its own array sees the new values.
        if (((AiChineseContentWorld) world).getBookIndex() > 30 && name.contains("[voice_instruction:") && parameters.length > 0 && !parameters[0].matches("book[0-9]+_scene[0-9]+")) {
            if (name.contains("[voice_instruction:?_?]")) {
                // The "?_?" form puts the scene name into the second parameter and keeps the
                // first.
                parameters[1] = ((AiChineseContentWorld) world).getSceneName();
            } else if (name.contains("[voice_instruction:?_?_?]")) {

            } else {
                if (name.contains("[voice_instruction:?]")) {
                    // Counts argument-table rows whose first cell is the game name followed by "_"
                    // and more, and whose second or third cell equals the current scene name.
                    String[][] table = ((AiChineseContentGame) world.getGame()).getArgumentTable();
                    int count = 0;
                    for (String[] strings : table) {
                        if (strings.length >= 2 && strings[0].startsWith(this.getGameInfoValue().getName()) && strings[0].length() > this.getGameInfoValue().getName().length() && strings[0].charAt(this.getGameInfoValue().getName().length()) == '_' && (strings[1].equals(((AiChineseContentWorld) world).getSceneName()) || (strings.length >= 3 && strings[2].equals(((AiChineseContentWorld) world).getSceneName())))) {
                            count++;
                        }
                    }

                    // Example: game name "read", scene "scene5", and the only matching row
                    // {"read_1", "scene5"} give count 1, so the first parameter becomes
                    // "read_scene5". With two or more matching rows this pane's own arguments
                    // decide: third argument when it equals the scene, else the second.
                    if (count < 2) {
                        parameters[0] = this.getGameInfoValue().getName() + "_" + ((AiChineseContentWorld) world).getSceneName();
                    } else {
                        if (this.gameArguments.length >= 3 && this.gameArguments[2].equals(((AiChineseContentWorld) world).getSceneName())) {
                            parameters[0] = this.gameArguments[0] + "_" + this.gameArguments[2];
                        } else {
                            parameters[0] = this.gameArguments[0] + "_" + this.gameArguments[1];
                        }
                    }
                } else {
                    // Any other voice_instruction form gets the bare scene name as its first
                    // parameter.
                    parameters[0] = ((AiChineseContentWorld) world).getSceneName();
                }
            }
        }

        // Placeholders are filled from the possibly rewritten parameters. The listener handles the
        // filled text before the base class builds the action from the same name and parameters.
        String instruction = fillPlaceholders(name, parameters);

        // 获取指令
        InstructionListener instructionListener = new InstructionListener((AiChineseContentWorld) world);
        instructionListener.handle(instruction);

        return super.getExtendedAction(name, parameters);
    }

    @Override
    public void create() {
        super.create();
        // Only ids of the form bookN_sceneM register with the world; other panes keep the book
        // state an earlier pane left. The book index is the number after "book": "book3_scene2"
        // splits to "book3", giving 3.
        if (getPaneUniqueID().matches("book[0-9]+_scene[0-9]+")) {
            ((AiChineseContentWorld) world).setBookName(getPaneUniqueID());
            ((AiChineseContentWorld) world).evaluateOperation(gameArguments[1]);
            // The page title is an optional third argument, while gameArguments[1] must exist here
            // for evaluateOperation.
            if (gameArguments.length > 2) {
                ((AiChineseContentWorld) world).setPageTitle(gameArguments[2]);
            }
            // 例如 book3_scene2
            String bookIndex = getPaneUniqueID().split("_")[0].replace("book", "");
            ((AiChineseContentWorld) world).setBookIndex(Integer.parseInt(bookIndex));

            String bookID = getBookId();
            String key = WordRepository.getInstance().getKey(bookID);
            // Saves the book id as the current scene under the book's word-repository key.
            GameState.dataStore.saveScene(key, bookID);
        }

        // The prefix keeps its underscore, so "book10" and "book12" do not match it. For every
        // other book, DelayedAction updaters with action code 2 are dropped through the iterator's
        // remove, which avoids a ConcurrentModificationException while looping.
        if (!this.getBookId().startsWith("book1_")) {
            if (getUpdateHandlers() != null) {
                for (Iterator<Updatable> iterator = getUpdateHandlers().iterator(); iterator.hasNext(); ) {
                    Updatable item = iterator.next();
                    if (item instanceof DelayedAction) {
                        if (((DelayedAction) item).getAction() == 2) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        if (GameSettings.launchType == LaunchType.TV) {
            // TV only: adds a disabled DelayedAction with action 4, delay 1200000 and argument
            // "instruction". Under TV, onResult moves to the next scene for the same "instruction"
            // string.
            addUpdateHandler(instructionEventUpdateHandler = new DelayedAction().setAction(4).setDelay(1200000).setArgument("instruction").setEnabled(false));
        }
    }

    public AiChineseContentWorld getContentWorld() {
        return (AiChineseContentWorld) world;
    }

    /** The name the panes call getExtendedAction by when they pass a command and its parameters. */
    public AudioSequenceAction buildFeedbackJson(String command, String[] parameters) {
        return getExtendedAction(command, parameters);
    }

    /**
     * 选出名称包含最多标签的音频
     */
    public AudioSequenceAction buildFeedbackJson(String... containTagNames) {
        // A null array gives a no-op. An empty array also ends in a no-op, because no sound can
        // score above zero.
        if (containTagNames == null) return new NoOpAction();
        String tagName = null;
        int tagCount = 0;

        // Each sound of the book scores one point per tag found in its name, and the highest score
        // wins. Ties keep the earlier sound because the comparison is strict. With tags {"good",
        // "long"}, "good_1" scores 1, "good_long" scores 2 and wins, and a later "long_good" with
        // 2 does not replace it.
        for (SoundInfo item : SoundRepository.getInstance().getSounds(this.getBookId())) {
            String itemName = item.getName();
            int count = 0;
            for (String tagItem : containTagNames) {
                if (itemName.contains(tagItem)) {
                    count++;
                }
            }
            if (count > 0 && count > tagCount) {
                tagName = itemName;
                tagCount = count;
            }
        }
        if (tagName != null) {
            return groupAssetValues(tagName);
        }
        return new NoOpAction();
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);

        // Only a TV launch with the string result "instruction" moves the world to the next scene;
        // any other result only reaches the base handler.
        if (GameSettings.launchType == LaunchType.TV && result instanceof String) {
            if (result.equals("instruction")) {
                ((AiChineseContentWorld) world).goToNextScene();
            }
        }

    }


    // The content panes' other names for the helpers of this pane and the base panes.
    public AudioSequenceAction groupAssets(String key) { return groupAssetValues(key); }
    public AudioSequenceAction createObjectAction(String key) { return groupAssetValues(key); }
    public AudioSequenceAction getNamedAction(String name) { return createSoundAction(name); }
    public AudioSequenceAction createShowAction(String name) { return createSoundAction(name); }
    public AudioSequenceAction createScriptAction(String name, String... parameters) { return getExtendedAction(name, parameters); }
    public AudioSequenceAction parseAction(String name, String... parameters) { return getExtendedAction(name, parameters); }
    public String toFullName(String id) { return stripPanePrefix(id); }
    public String resolveName(String id) { return stripPanePrefix(id); }
    public app.gameinfo.value.GameInfoValue getContentInfo() { return getGameInfoValue(); }
    public app.gameinfo.value.GameInfoValue getGameInfo() { return getGameInfoValue(); }
    public String[] getPropertyValues(String key) { return getParameterArray(key); }
    public String[] getOptionValues(String key) { return getParameterArray(key); }
    protected boolean shouldSlideOut() { return isTransitionOut(); }
    protected boolean shouldMoveOut() { return isTransitionOut(); }
    public Entity findIndexedEntity(String prefix, int index) { return getEntity(prefix, index); }
    public Entity getEntityByAssetPath(String name) { return getBookPaneEntity(name); }
    public Entity getChildEntity(String paneUniqueID, String entityName) { return getEntityFromPane(paneUniqueID, entityName); }
    public Entity findPaneEntity(String paneUniqueID, String entityName) { return getEntityFromPane(paneUniqueID, entityName); }
    public <T> T loadAsset(String key, Class<T> cls) { return getReservedAsset(key, cls); }
    /**
     * complete() runs this class's full finish() sequence, not the base finish directly.
     */
    public void complete() { finish(); }
    protected void setHintPositions(com.badlogic.gdx.math.Vector2 src, com.badlogic.gdx.math.Vector2 dest) { playTouchDropSequence(src, dest); }
    public AudioSequenceAction createWrongFeedback() { return defaultWrongFeedbackAudio(); }
    /**
     * canPlayFinish and hasAction both report hasVoiceExplanation. Each creator below returns
     * explanationAudio except createAudioActionAsync, which uses the async variant.
     */
    public boolean canPlayFinish(String type, String module, String ticket) { return hasVoiceExplanation(type, module, ticket); }
    public boolean hasAction(String type, String module, String ticket) { return hasVoiceExplanation(type, module, ticket); }
    public AudioSequenceAction createFinishAction(String type, String module, String ticket) { return explanationAudio(type, module, ticket); }
    public AudioSequenceAction createPrompt(String type, String module, String ticket) { return explanationAudio(type, module, ticket); }
    public AudioSequenceAction createFeedback(String type, String module, String ticket) { return explanationAudio(type, module, ticket); }
    public AudioSequenceAction createPromptVoiceAction(String type, String module, String ticket) { return explanationAudio(type, module, ticket); }
    public AudioSequenceAction createAudioAction(String type, String module, String ticket) { return explanationAudio(type, module, ticket); }
    public AudioSequenceAction createVoiceAction(String type, String module, String ticket) { return explanationAudio(type, module, ticket); }
    public AudioSequenceAction createAudioActionAsync(String type, String module, String ticket) { return explanationAudioAsync(type, module, ticket); }
}
