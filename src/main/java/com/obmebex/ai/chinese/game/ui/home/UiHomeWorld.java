/*
 * Builds the home screen's behaviour on top of BaseWorld. The four corner buttons get sounds,
 * voices and tap actions. A press and release inside the scene's "bb1" bounding box plays the
 * button animation and then starts the course game. init must run before markEntitiesReady,
 * because init fetches sceneAnimation, which the touch handler, the idle tracks and the mix loop
 * all use, and buttonPressed is the state shared between the down and up handlers.
 * markEntitiesReady starts the idle animations, the endless mix1/mix2 loop and the looping
 * background music.
 */
package com.obmebex.ai.chinese.game.ui.home;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.complaint.UiDialogComplaintGame;
import com.obmebex.ai.chinese.x.game.ui.support.more.UiSupportMoreGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GameStateConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.type.TransitionGame;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import com.obmebex.gdx.action.audio.Audio;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import app.download2.GameContext;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;

public class UiHomeWorld extends BaseWorld {

    /**
     * Number of numbered idle tracks queued in markEntitiesReady: idle1 through idle8.
     */
    private static final int IDLE_ANIMATION_COUNT = 8;

    private SpineAnimationEntity sceneAnimation;

    /**
     * True only between a press inside bb1 and the next release; onUp uses it to ignore releases
     * whose press landed elsewhere.
     */
    private boolean buttonPressed;

    public UiHomeWorld(BaseAsset asset) {
        super(asset);
    }

    /** 随机播放 1 到 3 次 mix1，再播放一次 mix2，然后重新开始 */
    private void fetchMarketData() {
        // Each play is followed by a delay equal to that clip's duration and then a finish, so the
        // clips run one after another; with a count of 2 the sequence holds mix1 twice, mix2 once
        // and the callback, ten actions in all.
        ActionSequence sequence = new ActionSequence();

        final int count = RandomUtil.randomInt(1, 3, true);
        for (int i = 0; i < count; i++) {
            sequence.add(ActionFactory.playAnimation(this.sceneAnimation, "mix1", false));
            sequence.add(ActionFactory.delay(this.getTweenManager(), this.sceneAnimation.getAnimation("mix1").getDuration()));
            sequence.add(ActionFactory.finishAnimation(this.sceneAnimation, "mix1"));
        }

        sequence.add(ActionFactory.playAnimation(this.sceneAnimation, "mix2", false));
        sequence.add(ActionFactory.delay(this.getTweenManager(), this.sceneAnimation.getAnimation("mix2").getDuration()));
        sequence.add(ActionFactory.finishAnimation(this.sceneAnimation, "mix2"));

        // Builds a new sequence with a fresh random count each round, so the loop never ends on
        // its own.
        sequence.add(new ActionCallback() {
            @Override
            public void run() {
                fetchMarketData();
            }
        });

        sequence.start();
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Detaches any listener set on the shared GameContext.game before this screen initialises.
        GameContext.game.setListener(null);
    }

    /** 添加投诉按钮 */
    @Override
    protected void addComplaintButton() {
        super.addComplaintButton();

        this.complaintButton.setRegion(this.asset.getTextureRegion("complaint"));

        // The hit area grows by 20 beyond the icon, and the button sits 20 in from the right edge
        // at y 80.
        this.complaintButton.expandHitBounds(20.0F);
        this.complaintButton.setPosition(getWidth() - 20, 80);

        this.complaintButton.enable();

        this.complaintButton.addTouchListener(new RotateHandler(0.8f, 0.2f));
        this.complaintButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                UiHomeWorld.this.playSound("click_1");

                UiHomeWorld.this.playVoice("v_complaint");

                complaintButton.disableAfter(0.5f);

                // The complaint dialog opens only in this callback, which runs after parental
                // verification passes; its single argument picks the tv or app form.
                UiDialogParentalGame.getInstance().runAfterVerification(new Runnable() {
                    @Override
                    public void run() {
                        UiDialogComplaintGame game = UiDialogComplaintGame.getInstance();

                        // 电视版和语音版必须为电视投诉
                        if (GameSettings.launchType == LaunchType.TV || GameSettings.launchType == LaunchType.Speaker) {
                            game.setArguments(new String[]{"tv"});
                        } else {
                            game.setArguments(new String[]{"app"});
                        }

                        game.show();
                    }
                });
            }
        });
    }

    /** 添加联系我们按钮 */
    @Override
    protected void addContactButton() {
        super.addContactButton();

        this.contactButton.setRegion(this.asset.getTextureRegion("contact"));
        // Here the tap only plays v_contact; this listener is added on top of whatever
        // super.addContactButton() set up.
        this.contactButton.addTouchListener(new TapHandler<Entity>() {
            @Override
            public void onTap(Entity entity) {
                UiHomeWorld.this.playVoice("v_contact");
            }
        });
    }

    /** 添加更多应用按钮 */
    @Override
    protected void addMoreAppsButton() {
        super.addMoreAppsButton();

        this.moreAppsButton.enable();
        this.moreAppsButton.addTouchListener(new RotateHandler(0.8f, 0.2f).setDelay(0.5f));

        this.moreAppsButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                UiHomeWorld.this.playSound("click_1");

                UiHomeWorld.this.playVoice("v_moreapps");

                // Uses GameStateConfig.parentalControlGame, where the complaint button uses
                // UiDialogParentalGame.getInstance(); the network check runs only after
                // verification, so an offline user sees the notice after passing it.
                GameStateConfig.parentalControlGame.runAfterVerification(new Runnable() {
                    @Override
                    public void run() {
                        if (!GameContext.networkPlugin.isConnected()) {
                            GameContext.networkPlugin.showOfflineNotice();
                            return;
                        }

                        GameContext.game.startGame(UiSupportMoreGame.getInstance());
                    }
                });
            }
        });
    }

    /** 添加用户中心按钮 */
    @Override
    protected void addUserCenterButton() {
        super.addUserCenterButton();

        this.userCenterButton.addTouchListener(new TapHandler<Entity>() {
            @Override
            public void onTap(Entity entity) {
                UiHomeWorld.this.playVoice("v_usercenter");
            }
        });
    }

    @Override
    public void init() {
        super.init();

        // The cast fails with ClassCastException if the scene_transition entity is not a
        // SpineAnimationEntity.
        this.sceneAnimation = (SpineAnimationEntity) getEntity("scene_transition");
        // The listener sits on the whole content, so every press anywhere reaches onDown and is
        // filtered by the bb1 box.
        this.getContent().addTouchListener(new BaseTouchHandler() {
            @Override
            public void onDown(Entity entity, float x, float y) {
                super.onDown(entity, x, y);

                if (!sceneAnimation.hitBoundingBox("bb1", x, y)) {
                    return;
                }

                // Cleared again in onUp, so only the touch-up that follows this press starts the
                // course.
                buttonPressed = true;

                // Stops the looping btn_idle track before btn_down plays, together with the click
                // sound.
                sceneAnimation.stopSpine("btn_idle");

                ActionSequence sequence = new ActionSequence();
                sequence.add(Audio.create(asset.getSound("click")));
                sequence.add(ActionFactory.playAnimation(sceneAnimation, "btn_down", false));
                sequence.start();
            }

            @Override
            public void onUp(Entity entity, float x, float y) {
                super.onUp(entity, x, y);

                // A release with no matching press inside bb1 is ignored; clearing the flag here
                // means one press starts at most one course launch.
                if (!buttonPressed) {
                    return;
                }
                buttonPressed = false;

                // Clears the transition so the course game starts without one.
                GameContext.game.setTransition((TransitionGame) null);

                ActionSequence sequence = new ActionSequence();
                sequence.add(ActionFactory.playAnimation(sceneAnimation, "btn_up", false));
                // Waits for btn_up's full duration so the release animation finishes before the
                // screen changes.
                sequence.add(ActionFactory.delay(UiHomeWorld.this.getTweenManager(), sceneAnimation.getAnimation("btn_up").getDuration()));
                sequence.add(new ActionCallback() {
                    @Override
                    public void run() {
                        GameLauncher.getInstance().startGame(UiCourseGame.getInstance());
                    }
                });
                sequence.start();
            }
        });
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // idle starts looping first; btn_idle and idle1 to idle8 are then added, all looping, e.g.
        // i = 0 adds idle1 and i = 7 adds idle8.
        this.sceneAnimation.setAnimation("idle", true);
        this.sceneAnimation.play();

        this.sceneAnimation.addAnimation("btn_idle", true);
        for (int i = 0; i < IDLE_ANIMATION_COUNT; i++) {
            this.sceneAnimation.addAnimation("idle" + (i + 1), true);
        }

        // Starts the mix loop, which needs sceneAnimation from init.
        this.fetchMarketData();

        // The key goes through VoiceKeys.resolve, so the music may be looked up under a name
        // other than sound:bgm_ui.
        ManagedMusic bgm = this.asset.getMusic(VoiceKeys.resolve("sound:bgm_ui"));
        bgm.setLooping(true);
        bgm.play();
    }

    @Override
    public boolean isRadSupported() {
        // Always true for this screen.
        return true;
    }

}
