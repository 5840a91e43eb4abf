/*
 * A base game world that adds a shared overlay of UI to each game: more-apps, user, user-center,
 * contact and complaint buttons, a back button, a looping loading animation with a retry state,
 * and debug text panels. onBeforeInit builds the buttons only when isRadModeActive is true, and
 * isRadSupported returns false here, so subclasses must opt in. The debug console is built in
 * init, and the environment panel is built later from a server reply; update then refreshes both
 * on a timer. The market path runs fetchMarketData, then pickMarketData and filterMarketData, then
 * startMachineAnimation, which polls until its web image is ready and hands off to
 * playDataAnimation and the playIdleEffect loop. switchGame plays the animation from
 * createTransitionAnimation before running the caller's callback.
 */
package com.obmebex.lib.gdx.core.rad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.GameStateConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.UserInfoEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.event.object.UserLogoutEvent;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.AudioLevelProvider;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.HorizontalLayout;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.entity.hint.HintEntity;
import com.obmebex.lib.gdx.core.entity.user.UserButton;
import com.obmebex.ai.chinese.x.game.ui.dialog.complaint.UiDialogComplaintGame;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;
import com.obmebex.lib.gdx.core.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lib.gdx.core.ui.moreapps.UiMoreappsGame;

import app.action.timed.RepeatAction;
import engine.framework.core.event.user.UserEventListener;
import app.sprite.web.WebSprite;
import app.util.CoordinateUtil;
import engine.framework.core.runtime.MemoryInfo;
import app.download2.DownloadListener;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.download2.AccountService;
import app.download2.WorldNames;
import app.engine.core.platform.adapter.AssetAdapterBase;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通用玩法
 */
public class RadWorld<G extends RadGame, A extends RadAsset> extends JadeWorld<G, A> {

    /**
     * Left inset of the navigation entity in setNavigationEntity. It is public, static and
     * mutable, so a change affects every world positioned afterwards.
     */
    public static float NAVIGATION_BUTTON_PADDING_LEFT = 10f;
    /**
     * Top inset of the navigation entity. createConsoleOverlay also uses it as the top margin of
     * each console line.
     */
    public static float NAVIGATION_BUTTON_PADDING_TOP = 10f;
    /**
     * Added to the top inset only on iOS, so with the defaults the back button sits 10 + 5 = 15
     * units from the top there.
     */
    public static float NAVIGATION_BUTTON_PADDING_TOP_IOS_EXTRA = 5f;

    /**
     * Tag passed to Gdx.app.log for the build and server lines written by logBuildInfo.
     */
    static String logTag = "RadWorld";

    /**
     * Set by addComplaintButton, which stacks it next to userButton when there is one.
     */
    protected SpriteEntity   complaintButton;
    protected SpriteEntity   userCenterButton;

    /**
     * Created lazily by showLoading and reused afterwards. It stays null until then, so
     * showRetryLoading needs showLoading to have run first.
     */
    private   SpineAnimationEntity loadingAnimation;

    /**
     * Starts true. scheduleReset clears it, and showRetryLoading and allowRetry set it again.
     * markEntitiesReady resumes the loading animation only while it is false.
     */
    private boolean loadingActive = true;

    /**
     * Stays null when LogConfig.userButtonHidden is set or on WebGL, and the contact and complaint
     * buttons then use fixed positions.
     */
    @Deprecated
    protected UserButton userButton;

    /**
     * Created by markEntitiesReady and added to the overlay hidden at 0.75 scale.
     */
    protected HintEntity hintEntity;

    /** 上次创建调试data的用户ID */
    private int  lastUserId;
    /** 更新时间戳 */
    private long lastUpdateTime;
    /**
     * Created, together with the next five text fields, only inside the server reply handler of
     * logBuildInfo. Until then they are null, which is why updateUserInfo checks userText first.
     */
    private TextEntity buildText;
    private TextEntity serverText;
    private TextEntity userText;
    private TextEntity accountText;
    private TextEntity typeText;
    private TextEntity channelText;
    private TextEntity deviceText;
    private TextEntity gameText;
    /**
     * Created by createConsoleOverlay under the same fullScreen and consoleEnabled flags that
     * update checks before writing to it.
     */
    private TextEntity fpsText;
    private TextEntity touchText;
    private TextEntity entityText;
    private TextEntity memoryText;

    /**
     * The back entity. setNavigationEntity keeps it in the overlay and removes the one it
     * replaces.
     */
    protected Entity           navigationEntity;

    protected SpriteEntity moreAppsButton;

    /**
     * Kept so that dispose can unregister the same instance from the event bus. It stays null when
     * rad mode is inactive.
     */
    private UserEventListener userEventListener;

    /**
     * Handle of the repeating check started in startMachineAnimation. The check cancels itself
     * through this field once the image is ready, so a second call would overwrite the handle.
     */
    RepeatAction pollTimer;

    /**
     * Placed relative to userButton by addContactButton.
     */
    protected SpriteEntity contactButton;

    /**
     * The default provider returns 1 for any name, so getVolumeFor reports full volume until
     * setVolumeProvider replaces it.
     */
    private AudioLevelProvider volumeProvider = new AudioLevelProvider() {
        @Override
        public float getVolumeFor (String string) {
            return 1;
        }
    };

    /**
     * 通用游戏世界
     *
     * @param asset 游戏素材
     */
    public RadWorld (A asset) {
        // Uses the design resolution from DisplayConfig as the view size.
        this(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    private List<Entity> findEntitiesAt (float x, float y) {
        // Private alias so showEntityUnderCursor can use the base world's hit lookup.
        return super.getEntitiesAt(x, y);
    }

    /**
     * 通用游戏世界
     *
     * @param asset 游戏素材
     * @param viewWidth 可视宽度
     * @param viewHeight 可视高度
     */
    public RadWorld (A asset, int viewWidth, int viewHeight) {
        // Delegates with zero extra padding.
        this(asset, viewWidth, viewHeight, 0);
    }

    public RadWorld (A asset, int viewWidth, int viewHeight, int extraPadding) {
        super(asset, viewWidth, viewHeight, extraPadding);
    }

    /**
     * Stacks the FPS, memory and game lines in one column in the top-left of the overlay. update
     * keeps the first two current.
     */
    private void createConsoleOverlay() {

        VerticalLayout panel = new VerticalLayout();
        BitmapFont font = asset.getBitmapFont("console_font");

        fpsText = new TextEntity("FPS: 60", font);
        fpsText.setMarginTop(NAVIGATION_BUTTON_PADDING_TOP);
        panel.addChild(fpsText);

        memoryText = new TextEntity("Memory: 0/0", font);
        memoryText.setMarginTop(NAVIGATION_BUTTON_PADDING_TOP);
        panel.addChild(memoryText);

        // Joins the game's arguments with commas; for example, name "demo" with arguments
        // {"a","b"} gives "Game:demo [a,b]".
        gameText = new TextEntity("Game:" + getGame().getName() + " [" + StringUtils.join(getGame().getArguments(), ",") + "]", font);
        gameText.setMarginTop(NAVIGATION_BUTTON_PADDING_TOP);
        panel.addChild(gameText);
        // layout() must run before getHeight() so the height covers all three lines. The panel is
        // then placed with its top edge at the overlay content height, 10 units from the left.
        panel.layout();
        panel.setPosition(10f, getOverlay().getContentHeight() - panel.getHeight());
        getOverlay().addChild(panel);
    }

    /**
     * Builds all six label strings eagerly on the calling thread and logs them when debug logging
     * is on. In fullScreen mode it then asks the server for its type and shows the labels only for
     * a non-production server.
     */
    private void logBuildInfo() {
        // The label depends only on DisplayConfig.fullScreen: "debug" when it is set, "release"
        // otherwise.
        String buildText = "BUILD:" + (DisplayConfig.fullScreen ? "debug" : "release");
        String userText = "USER:" + PaymentRegistry.accountService.getUserId();
        // Reads the first account of the current session, so the account service and its session
        // must already exist here.
        String accountText = "ACCOUNT:" + PaymentRegistry.accountService.getSession().getFirstAccount().getAccountId();
        String typeText = "TYPE:" + PaymentRegistry.accountService.getSession().getFirstAccount().getAccountType();
        String channelText = "CHANNEL:" + DisplayConfig.buildName;
        String deviceText = "DEVICE:" + GameContext.contextPlugin.getDeviceModel();

        if (GameConfig.debugLogging) {
            Gdx.app.log(logTag, buildText);
            Gdx.app.log(logTag, userText);
            Gdx.app.log(logTag, accountText);
            Gdx.app.log(logTag, typeText);
            Gdx.app.log(logTag, channelText);
            Gdx.app.log(logTag, deviceText);
        }

        if (DisplayConfig.fullScreen) {
            // Asynchronous GET. The reply body is parsed as JSON and its "serverType" field is
            // read.
            GameContext.http.get(EnvironmentConfig.apiUrl + "/payment/server", new DownloadListener.Callback() {
                @Override
                public void onSuccess (DownloadListener.Result result) {
                    final String body = result.getBody();
                    final JsonValue json;
                    // A body that cannot be parsed, or that parses to null, ends the callback
                    // quietly, with no log line and no panel.
                    try {
                        json = new JsonReader().parse(body);
                        if (json == null) {
                            return;
                        }
                    } catch (SerializationException e) {
                        return;
                    }

                    final String serverText = "SERVER:" + json.getString("serverType");
                    if (GameConfig.debugLogging) {
                        Gdx.app.log(logTag, serverText);
                    }

                    // The world may no longer be active when the reply arrives, and then no UI is
                    // built.
                    if (!isGameActive()) {
                        return;
                    }
                    if (!json.getString("serverType").equals("PRODUCTION")) {
                        // The entities are built in a posted runnable, on the thread that runs
                        // Gdx.app.postRunnable tasks, not in the HTTP callback. Activity is
                        // checked again there because the game may end between posting and
                        // running.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run () {
                                if (!isGameActive()) {
                                    return;
                                }
                                BitmapFont font = asset.getBitmapFont("console_font");
                                Color color = Color.RED;
                                // Two rows are stacked vertically: the first holds the build,
                                // server, user, account, type and channel labels, and the second
                                // holds the device label.
                                VerticalLayout vPanel = new VerticalLayout();
                                vPanel.setSpacing(10);
                                vPanel.setPadding(1);
                                getOverlay().addChild(vPanel);
                                HorizontalLayout hPanel = new HorizontalLayout();
                                vPanel.addChild(hPanel);
                                HorizontalLayout hPanel2 = new HorizontalLayout();
                                hPanel2.setPadding(10);
                                vPanel.addChild(hPanel2);

                                // Stored in the world fields so that updateUserInfo can later
                                // rewrite the user, account and type lines.
                                RadWorld.this.buildText = new TextEntity(buildText, font);
                                RadWorld.this.buildText.setMargins(10);
                                hPanel.addChild(RadWorld.this.buildText);

                                RadWorld.this.serverText = new TextEntity(serverText, font);
                                RadWorld.this.serverText.setMargins(10);
                                hPanel.addChild(RadWorld.this.serverText);

                                RadWorld.this.userText = new TextEntity(userText, font);
                                RadWorld.this.userText.setMargins(10);
                                hPanel.addChild(RadWorld.this.userText);

                                RadWorld.this.accountText = new TextEntity(accountText, font);
                                RadWorld.this.accountText.setMargins(10);
                                hPanel.addChild(RadWorld.this.accountText);

                                RadWorld.this.typeText = new TextEntity(typeText, font);
                                RadWorld.this.typeText.setMargins(10);
                                hPanel.addChild(RadWorld.this.typeText);

                                RadWorld.this.channelText = new TextEntity(channelText, font);
                                RadWorld.this.channelText.setMargins(10);
                                hPanel.addChild(RadWorld.this.channelText);

                                RadWorld.this.deviceText = new TextEntity(deviceText, font);
                                RadWorld.this.deviceText.setMargins(10);
                                hPanel2.addChild(RadWorld.this.deviceText);

                                // Recording the user shown keeps updateUserInfo from rewriting the
                                // lines until the user id changes.
                                lastUserId = PaymentRegistry.accountService.getUserId();
                            }
                        });
                    }
                }

                @Override
                public void onFailure () {
                    // Only a failed request shows a toast; a bad body in onSuccess does not.
                    GameContext.contextPlugin.showToast("无法连接到服务器");
                }
            });
        }
    }

    /**
     * Loads the home app list and picks one entry. When there is a pick, startMachineAnimation is
     * posted to the render thread, because the callback may arrive on another thread; a failed
     * load is only reported.
     */
    private void fetchMarketData() {
        MarketManager mm = new MarketManager();
        mm.loadHomeApps(new MarketManager.Callback() {
            @Override
            public void onLoaded (List<MarketData> apps) {
                // null comes back for a null list, or when filtering removed every entry, and then
                // no machine is shown.
                final MarketData md = pickMarketData(apps);
                if (md != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run () {
                            startMachineAnimation(md);
                        }
                    });
                }
            }

            @Override
            public void onFailure () {
                ExceptionHandler.reportError(new Throwable("fail to fetch market data"));
            }
        });
    }

    /**
     * Converts the pointer's screen position to world coordinates and shows them. On desktop it
     * also lists the touchable entities under the pointer.
     */
    private void showEntityUnderCursor() {
        float x = Gdx.input.getX();
        float y = Gdx.input.getY();
        Vector2 worldXY = CoordinateUtil.toWorld(this, new Vector2(x, y));

        // Multiplying by 100, casting to int and dividing by 100f truncates toward zero: 12.3456
        // shows as 12.34 and -1.239 as -1.23.
        touchText.setText("" + (int)(worldXY.x * 100) / 100f + "," + (int)(worldXY.y * 100) / 100f);

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {

            List<Entity> entities = findEntitiesAt(worldXY.x, worldXY.y);

            // 过滤掉
            for (Iterator<Entity> it = entities.iterator(); it.hasNext();) {
                Entity entity = it.next();
                // Keeps only entities with at least one touch handler, meaning those that react to
                // input.
                if (entity.getTouchHandlers().size() == 0) {
                    it.remove();
                }
            }

            StringBuilder builder = new StringBuilder();
            for (Entity entity : entities) {
                // A null name shows as "(null)" and a name longer than 20 characters as "(guid)".
                // Each entry is followed by its z-order, e.g. "back[3]".
                if (entity.getName() == null) {
                    builder.append("(null)");
                } else if (entity.getName().length() > 20) {
                    builder.append("(guid)");
                } else {
                    builder.append(entity.getName());
                }
                builder.append("[" + entity.getZOrder() + "]");
            }

            // Caps the text at 100 characters plus "..." so that a crowded spot does not produce
            // an overly long line.
            String guids = builder.length() > 100 ? builder.substring(0, 100) + "..." : builder.toString();
            entityText.setText("Entity:" + guids);
        }
    }

    private void updateFpsText() {
        fpsText.setText("FPS:" + Gdx.graphics.getFramesPerSecond());
    }

    /**
     * Shows "used+total+free/max" in MiB. Dividing by 1024 twice truncates, so 5,500,000 bytes
     * shows as 5. The max comes from the platform plugin, not from MemoryInfo.
     */
    private void updateMemoryText() {
        long usedMemory = MemoryInfo.getUsedMemory();
        long totalMemory = MemoryInfo.getTotalMemory();
        long freeMemory = MemoryInfo.getFreeMemory();

        long maxMemory = GameContext.contextPlugin.getTotalMemory();
        memoryText.setText("Memory: " + usedMemory / 1024 / 1024 + "+" + totalMemory / 1024 / 1024 + "+" + freeMemory / 1024 / 1024 + "/"
                + maxMemory / 1024 / 1024);
    }

    /**
     * Rewrites the user, account and type lines only when the session's user id differs from the
     * one last shown, so unchanged ticks cost one comparison.
     */
    private void updateUserInfo() {
        AccountService sess = PaymentRegistry.accountService;

        if (userText == null) { // the user panel is built only from the server's answer (logBuildInfo), if at all
            return;
        }
        // A null account service leaves the lines as they are. Unlike the first panel, the type
        // line here also includes the account id after a comma.
        if (sess != null && sess.getUserId() != lastUserId) {
            userText.setText("USER:" + PaymentRegistry.accountService.getUserId());
            accountText.setText("ACCOUNT:" + PaymentRegistry.accountService.getSession().getFirstAccount().getAccountId());
            typeText.setText(
                    "TYPE:" + PaymentRegistry.accountService.getSession().getFirstAccount().getAccountType() + "," + PaymentRegistry.accountService.getSession().getFirstAccount()
                            .getAccountId());

            lastUserId = PaymentRegistry.accountService.getUserId();
        }
    }

    /**
     * super.onBeforeInit runs first. When rad mode is inactive, only the onInactive hook runs: no
     * buttons or listener are created, and dispose has nothing to unregister.
     */
    @Override
    public void onBeforeInit () {
        super.onBeforeInit();

        if (!isRadModeActive()) {
            onInactive();
            return;
        }

        // addUserButton must run before addContactButton and addComplaintButton, because both
        // place themselves relative to userButton.
        addMoreAppsButton();
        addUserButton();
        addUserCenterButton();
        addContactButton();
        addComplaintButton();

        // Login and logout refresh the user button when one exists; user info events are ignored.
        userEventListener = new UserEventListener() {
            @Override
            public void onEvent (UserLoginEvent event) {
                if (userButton != null) {
                    userButton.refresh();
                }
            }

            @Override
            public void onEvent (UserLogoutEvent event) {
                if (userButton != null) {
                    userButton.refresh();
                }
            }

            @Override
            public void onEvent (UserInfoEvent event) {
            }
        };
        GameContext.eventBus.register(userEventListener);

        // The world named "UiHomeWorld" is opened only when sharePlugin is set.
        WorldNames worlds = GameContext.sharePlugin;
        if (worlds != null) {
            worlds.openWorld("UiHomeWorld");
        }

        // isMarketFetchEnabled returns false here, so the market machine appears only when a
        // subclass overrides it.
        if (isMarketFetchEnabled()) {
            promptMarketUpdate();
        }
    }

    /**
     * Hook called by onBeforeInit when rad mode is inactive; it does nothing here.
     */
    protected void onInactive () {
    }

    /**
     * Clears loadingActive. The retry tap calls it after restarting the loading loop.
     */
    protected void scheduleReset () {
        loadingActive = false;
    }

    /**
     * Uses the "contact" region from locale.txt. With a user button, it shares the button's x and
     * sits 5 units away vertically, toward the middle of the view; without one, it goes to (10,
     * 20).
     */
    protected void addComplaintButton () {
        complaintButton = new SpriteEntity(asset.getNamedRegion(asset.baseDir + "/locale.txt", "contact"));

        if (userButton != null) {
            complaintButton.setX(userButton.getX());
            if (userButton.getY() < getViewHeight() / 2) {
                complaintButton.setY(userButton.getY() + userButton.getHeight() + 5);
            } else {
                complaintButton.setY(userButton.getY() - contactButton.getHeight() - 5);
            }
        } else {
            complaintButton.setX(10);
            complaintButton.setY(20);
        }
        getOverlay().addChild(complaintButton);
        // The rotate handler gives press feedback, and the tap handler opens the complaint dialog.
        complaintButton.addTouchHandler(new RotateHandler(0.8f, 0.2f).setDelay(0.5f));
        complaintButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                playSound("click_1");
                UiDialogComplaintGame dialog = UiDialogComplaintGame.getInstance();
                if(GameSettings.launchType == LaunchType.TV || GameSettings.launchType == LaunchType.Speaker){

                    dialog.setArguments(new String[]{ });
                }
                else{
                    dialog.setArguments(new String[]{ });
                }
                // The dialog opens only through the parental-control guard.
                GameStateConfig.parentalControlGame.runGuarded(new Runnable() {
                    @Override
                    public void run () {
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Same placement as the complaint button. For example, a user button at y = 20 in a 720-high
     * view is in the lower half, so this button goes to 20 + button height + 5.
     */
    protected void addContactButton () {

        contactButton = new SpriteEntity(asset.getNamedRegion(asset.baseDir + "/locale.txt", "contact"));

        if (userButton != null) {
            contactButton.setX(userButton.getX());
            if (userButton.getY() < getViewHeight() / 2) {
                contactButton.setY(userButton.getY() + userButton.getHeight() + 5);
            } else {
                contactButton.setY(userButton.getY() - contactButton.getHeight() - 5);
            }
        } else {
            contactButton.setX(10);
            contactButton.setY(20);
        }
        getOverlay().addChild(contactButton);
        contactButton.addTouchHandler(new RotateHandler(0.8f, 0.2f).setDelay(0.5f));
        contactButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                playSound("click_1");
                UiDialogContactGame dialog = UiDialogContactGame.getInstance();
                dialog.setArguments(new String[]{ });
                // The parental guard is used only on iOS; other platforms open the dialog
                // directly.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    GameStateConfig.parentalControlGame.runGuarded(new Runnable() {
                        @Override
                        public void run () {
                            dialog.show();
                        }
                    });
                } else {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Loads the hint skeleton and adds the entity hidden at 0.75 scale, so it stays out of sight
     * until something shows it.
     */
    protected void addHintEntity () {
        hintEntity = new HintEntity(asset.loadAnimation(asset.baseDir + "/hint.skel"));
        hintEntity.setScale(0.75f);
        hintEntity.setVisibility(Entity.INVISIBLE);
        getOverlay().addChild(hintEntity);
    }

    protected void promptMarketUpdate () {
        fetchMarketData();
    }

    /**
     * Picks at random from a filtered copy, so the caller's list is left unchanged.
     */
    private MarketData pickMarketData (List<MarketData> candidates) {
        if (candidates == null) {
            return null;
        }

        MarketData picked = null;
        List<MarketData> filtered = filterMarketData(candidates);

        if (!filtered.isEmpty()) {
            picked = RandomUtil.pickRandom(filtered);
        }
        return picked;
    }

    /**
     * Returns a copy from which three kinds of entries are removed: the entry for the current
     * channel, apps already launchable on Android, and modules a logged-in user has bought.
     */
    private List<MarketData> filterMarketData (List<MarketData> candidates) {
        List<MarketData> marketData = new ArrayList<>();
        // clone
        for (MarketData data : candidates) {
            marketData.add(data);
        }

        for (Iterator<MarketData> it = marketData.iterator(); it.hasNext();) {
            final MarketData data = it.next();
            String moduleId = data.getModule();
            String packageName = data.getAndroidAppId();

            // Entries whose module equals DisplayConfig.channelName are removed, but only when an
            // app store plugin exists.
            if (GameContext.appStorePlugin != null && moduleId.equals(DisplayConfig.channelName)) {
                it.remove();
                continue;
            }

            if (GameContext.contextPlugin != null && Gdx.app.getType() == Application.ApplicationType.Android &&
                    GameContext.contextPlugin.isAppLaunchable(packageName)) {
                // filter installed apk
                it.remove();
                continue;
            }

            AccountService sess = PaymentRegistry.accountService;
            if (sess != null && PaymentRegistry.androidPlugin instanceof AssetAdapterBase && sess.isLoggedIn()) {
                AssetAdapterBase payment = (AssetAdapterBase)PaymentRegistry.androidPlugin;
                // The loop breaks right after it.remove(), because an iterator allows only one
                // remove per next().
                for (ProductInfo.V1_1 product : payment.getProducts()) {
                    if (product.isPurchased() && product.getModuleId().equals(moduleId)) {
                        // filter purchased module
                        it.remove();
                        break;
                    }
                }
            }
        }
        return marketData;
    }

    /**
     * Opens the store page for the platform: the Android package on Android and desktop, the Apple
     * id on iOS. A missing id does nothing, other platforms do nothing, and null data is reported
     * as an error.
     */
    private void launchMarket (MarketData data) {
        if (data == null) {
            ExceptionHandler.reportError(new Throwable("market data cannot be null"));
            return;
        }

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            String packageName = data.getAndroidAppId();
            if (packageName == null) {
                return;
            }

            // When the build name matches, the store is also given the ad id and deep link from
            // the market data; otherwise it gets only the package name.
            if (DisplayConfig.buildName.equals("") || DisplayConfig.buildName.equals("")) {
                GameContext.appStorePlugin.openAppStore(packageName, data.getHuaweiIAD(), data.getHuaweiDeeplink());
            } else {
                GameContext.appStorePlugin.openAppStore(packageName);
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            String appleId = data.getIosAppleId();
            if (appleId != null) {
                GameContext.appStorePlugin.openAppStore(appleId);
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            String packageName = data.getAndroidAppId();
            if (packageName != null) {
                GameContext.appStorePlugin.openAppStore(packageName);
            }
        }
    }

    /**
     * 增加更多游戏按钮
     */
    protected void addMoreAppsButton () {
        // Placed at the bottom right of the view, 20 units from the right edge at y = 0.
        TextureRegion tex = asset.getNamedRegion(asset.baseDir + "/locale.txt", "more");
        moreAppsButton = new SpriteEntity(tex);

        moreAppsButton.setX(getViewWidth() - moreAppsButton.getWidth() - 20);
        moreAppsButton.setY(0);
        getOverlay().addChild(moreAppsButton);

        moreAppsButton.addTouchHandler(new RotateHandler(0.8f, 0.2f).setDelay(0.5f));
        moreAppsButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                playSound("click_1");
                // Inside the guard, connectivity is checked first: when offline, a notice is shown
                // instead of the popup.
                GameStateConfig.parentalControlGame.runGuarded(new Runnable() {
                    @Override
                    public void run () {
                        if (!GameContext.networkPlugin.isConnected()) {
                            GameContext.networkPlugin.showOfflineNotice();
                            return;
                        }
                        GameContext.game.addPopupGame(UiMoreappsGame.getInstance());
                    }
                });
            }
        });

        // 要根据平台判断是否需要显示按钮
        if (Gdx.app.getType() == Application.ApplicationType.WebGL ||
                GameContext.appStorePlugin == null ||
                isCustomGame() || GameSettings.launchType == LaunchType.TV) {
            // The button is hidden but still exists in the overlay on WebGL, without an app store
            // plugin, for custom games, or for a TV launch.
            moreAppsButton.hide();
        }
    }

    protected void addUserButton () {
        if (!LogConfig.userButtonHidden) {
            // iOS, and Android with the matching build name, get a button with the "restore"
            // region only. WebGL gets no button. Other platforms also pass the "logout" region.
            if (Gdx.app.getType() == Application.ApplicationType.iOS || (Gdx.app.getType() == Application.ApplicationType.Android && DisplayConfig.buildName.equals(""))) {
                // 只显示登录按钮
                userButton = new UserButton(asset.getNamedRegion(asset.baseDir + "/locale.txt", "restore"), this);
            } else if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
                userButton = null;
            } else {
                // 显示登录登出按钮
                userButton = new UserButton(asset.getNamedRegion(asset.baseDir + "/locale.txt", "restore"),
                        asset.getNamedRegion(asset.baseDir + "/locale.txt", "logout"), this);
            }
            if (userButton != null) {
                userButton.setX(10);
                userButton.setY(20);
                getOverlay().addChild(userButton);
            }
        }

        // Layer 1 is set on platforms other than iOS whenever a user button exists.
        if (Gdx.app.getType() != Application.ApplicationType.iOS && userButton != null) {
            userButton.setLayer(1);
        }
    }

    /**
     * The dialog opens on the "cdkey" page only when confirmActive is set, the user is logged in,
     * and at least one cdkey exists. Otherwise it opens with no arguments.
     */
    protected void addUserCenterButton () {
        final Runnable runnable = new Runnable() {
            @Override
            public void run () {
                if (GameStateConfig.confirmActive && PaymentRegistry.accountService.isLoggedIn() && GameContext.cdkeyManager.getCdkeys().size() > 0) {
                    UiDialogUsercenterGame.getInstance().setArguments(new String[]{ "cdkey" });
                } else {
                    UiDialogUsercenterGame.getInstance().setArguments(new String[]{ });
                }
                UiDialogUsercenterGame.getInstance().show();
            }
        };

        userCenterButton = new SpriteEntity(asset.getNamedRegion(asset.baseDir + "/locale.txt", "usercenter"));
        userCenterButton.setX(10);
        userCenterButton.setY(20);
        userCenterButton.addTouchHandler(new RotateHandler(0.8f, 0.2f).setDelay(0.5f));

        // [ios] parental control
        userCenterButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                playSound("click_1");
                // refresh(null) is started before the dialog logic runs. A TV launch skips the
                // parental guard; other launches go through it.
                GameContext.cdkeyManager.refresh(null);
                if (GameSettings.launchType == LaunchType.TV) {
                    runnable.run();
                } else {
                    GameStateConfig.parentalControlGame.runGuarded(runnable);
                }
            }
        }.setDelay(0.5f));
        getOverlay().addChild(userCenterButton);

        // ios版本隐藏用户系统按钮
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // On iOS the button is hidden but keeps its handlers and stays in the overlay.
            userCenterButton.setVisible(false);
        }
    }

    /**
     * Acts only while the animation is playing: it stops and hides it.
     */
    protected void stopLoadingAnimation () {
        if (this.loadingAnimation != null && this.loadingAnimation.isPlaying()) {
            this.loadingAnimation.stop();
            this.loadingAnimation.setVisibility(Entity.INVISIBLE);
        }
    }

    protected Entity getNavigationEntity () {
        return this.navigationEntity;
    }

    protected SpriteEntity getContactButton () {
        return this.contactButton;
    }

    protected SpriteEntity getMoreAppsButton () {
        return this.moreAppsButton;
    }

    protected UserButton getUserButton () {
        return this.userButton;
    }

    public AudioLevelProvider getVolumeProvider () {
        return volumeProvider;
    }

    /**
     * Replaces the back entity: it removes the previous one from the overlay and moves the new one
     * from the content into the overlay. It then aligns it top-left using the insets, gives it a
     * circular hit area and press feedback, and makes a tap call goBack.
     */
    protected void setNavigationEntity (Entity button) {
        if (this.navigationEntity != null) {
            getOverlay().removeChild(this.navigationEntity);
        }
        this.navigationEntity = button;
        if (getContent().getChildren().contains(this.navigationEntity)) {
            getContent().removeChild(this.navigationEntity);
        }
        if (!getOverlay().getChildren().contains(this.navigationEntity)) {
            getOverlay().addChild(this.navigationEntity);
        }

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            this.navigationEntity.setPositionAligned(NAVIGATION_BUTTON_PADDING_LEFT, NAVIGATION_BUTTON_PADDING_TOP + NAVIGATION_BUTTON_PADDING_TOP_IOS_EXTRA, 3, 48);
        } else {
            this.navigationEntity.setPositionAligned(NAVIGATION_BUTTON_PADDING_LEFT, NAVIGATION_BUTTON_PADDING_TOP, 3, 48);
        }

        // The circle is built after positioning, from the entity's centre, with a radius of half
        // its width; a 96-wide button gets radius 48.
        this.navigationEntity.setHitShape(
                new Circle(this.navigationEntity.getCenterX(), this.navigationEntity.getCenterY(), this.navigationEntity.getWidth() / 2));
        // ButtonEntity uses its own press effect; any other entity gets a rotate handler with the
        // same values.
        if (this.navigationEntity instanceof ButtonEntity) {
            ((ButtonEntity)this.navigationEntity).setPressEffect(0.85f, 0.2f);
        } else
            this.navigationEntity.addTouchHandler(new RotateHandler(0.85f, 0.2f));

        this.navigationEntity.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                playSound("click_1");
                // goBack runs 0.2 s after the tap, after the click sound has started.
                runLater(new Runnable() {
                    @Override
                    public void run () {
                        GameContext.game.goBack();
                    }
                }, 0.2f);
            }
        });
    }

    /**
     * Delegates to the current provider, which answers 1 by default.
     */
    public float getVolumeFor (String text) {
        return volumeProvider.getVolumeFor(text);
    }

    @Override
    public void init () {
        super.init();
        // Checks the same flags as update, so the console fields exist whenever update writes to
        // them.
        if (DisplayConfig.fullScreen && LogConfig.consoleEnabled) {
            createConsoleOverlay();
        }
    }

    @Override
    public void markEntitiesReady () {
        super.markEntitiesReady();

        // The hint entity is created and added on each call.
        addHintEntity();

        if (!loadingActive) {
            // Resumes the loading animation only after scheduleReset has cleared loadingActive.
            this.loadingAnimation.resume();
        }

        isRadModeActive();
    }

    /**
     * false here; subclasses override it to enable the market machine.
     */
    public boolean isMarketFetchEnabled () {
        return false;
    }

    public boolean isRadModeActive () {
        // Rad mode needs support and a non-custom game. It casts game to RadGame and reads it
        // without a null check, unlike isCustomGame.
        return isRadSupported() && !((RadGame)game).isCustom();
    }

    public boolean isCustomGame () {
        JadeGame game = this.game;
        // Returns false for a null game instead of failing.
        return game != null && ((RadGame)game).isCustom();
    }

    public boolean isRadSupported () {
        // false here, so isRadModeActive and the button setup stay off unless a subclass overrides
        // this.
        return false;
    }

    public void showLoading () {

        // The entity is created and added only on the first call. Later calls reuse it and just
        // restart playback.
        if (loadingAnimation == null) {
            loadingAnimation = new SpineAnimationEntity(asset.loadAnimation(asset.baseDir + "/loading.skel"));
            getOverlay().addChild(loadingAnimation);
        }

        loadingAnimation.getTrackEntryByName("effect");
        // Integer.MAX_VALUE repeats makes the loop effectively endless until stopLoadingAnimation
        // or showRetryLoading.
        loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingAnimation.setPosition(getViewWidth() / 2, getViewHeight() / 2);
        // A z-order of -1 keeps it behind other overlay entries with a higher z-order.
        loadingAnimation.setZOrder(-1);
        loadingAnimation.play();

    }

    /**
     * Switches the loading entity to its "retry" state and makes it tappable. A tap restarts the
     * endless effect loop after 0.2 s and calls scheduleReset. Each call adds another pair of
     * handlers.
     */
    public void showRetryLoading () {
        loadingAnimation.pause();
        loadingActive = true;
        loadingAnimation.stop();
        loadingAnimation.getTrackEntryByName("retry");
        loadingAnimation.addTouchHandler(new RotateHandler(0.8f, 0.2f));
        loadingAnimation.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                runLater(new Runnable() {
                    @Override
                    public void run () {
                        loadingAnimation.stop();
                        loadingAnimation.getTrackEntryByName("effect");
                        loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
                        loadingAnimation.resetAnimation();
                        loadingAnimation.play();
                        scheduleReset();
                    }
                }, 0.2f);
            }
        });
        loadingAnimation.play();
    }

    public void allowRetry () {
        // Sets loadingActive again, so markEntitiesReady will not resume the animation.
        loadingActive = true;
    }

    @Override
    public void dispose () {
        super.dispose();
        // Unregisters the listener registered in onBeforeInit; it is null when rad mode was
        // inactive.
        if (userEventListener != null) {
            GameContext.eventBus.unregister(userEventListener);
        }
    }

    /**
     * The int[] user data holds [completed idles, idles before the next effect, last effect
     * variant]. For example, [0,3,1] plays "idle" three times, reaching [3,3,1], and then resets
     * to [0,n,2] and plays "effect2", with n taken from RandomUtil.randomInt(3, 6, true).
     */
    private void playIdleEffect (final SpineAnimationEntity animation) {
        int[] timer = (int[])animation.getUserData();
        String animationName;
        if (timer[0] < timer[1]) {
            timer[0]++;
            animationName = "idle";
        } else {
            timer[0] = 0;
            timer[1] = RandomUtil.randomInt(3, 6, true);
            // The variant toggles between 1 and 2, so the effects alternate: effect2, effect1,
            // effect2, and so on.
            timer[2] = timer[2] == 1 ? 2 : 1;
            animationName = "effect" + timer[2];
        }
        animation.playAnimation(animationName, false);
        // Each completion calls this method again, so the machine keeps cycling for as long as the
        // entity plays.
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete (AnimationEntity entity) {
                playIdleEffect(animation);
            }
        });
        animation.play();
    }

    /**
     * Builds the hidden machine at the view centre with z-order 1000 and the idle counters that
     * playIdleEffect expects. It then loads the app's home image and polls every 0.1 s until the
     * sprite reports state 201, which starts playDataAnimation.
     */
    private void startMachineAnimation (final MarketData data) {
        final SpineAnimationEntity machine = new SpineAnimationEntity(asset.loadAnimation(asset.getCommonDir() + "/machine_icon.skel"));
        machine.setVisibility(Entity.INVISIBLE);
        machine.setPosition(getViewWidth() / 2, getViewHeight() / 2);
        machine.setZOrder(1000);
        machine.setUserData(new int[]{ 0, RandomUtil.randomInt(3, 6, true), 1 });

        machine.addTouchHandler(new BaseTouchHandler() {
            @Override
            public void onDown (Entity entity, float x, float y) {
                // Pressing plays "click" at once; the tap handler opens the store 0.33 s later.
                machine.playAnimation("click", false);
            }

            @Override
            public void onUp (Entity entity, float x, float y) {

            }
        });

        machine.addTouchHandler(new TapHandler() {
            @Override
            public void onTap (Entity entity) {
                runLater(new Runnable() {
                    @Override
                    public void run () {
                        launchMarket(data);
                    }
                }, 0.33f);
            }
        });
        addEntity(machine);

        final WebSprite webSprite = new WebSprite(asset, data.getHomeImagePath(Gdx.app.getType()));
        webSprite.draw((Batch) null);
        // A repeat count of -1 keeps the check running until it cancels pollTimer itself. The
        // state is read in a posted runnable on the render thread.
        pollTimer = scheduleTimed(new Runnable() {
            @Override
            public void run () {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        if (webSprite.getState() == 201) {
                            pollTimer.cancel();
                            playDataAnimation(machine, webSprite);
                        }
                    }
                });
            }
        }, 0f, 0.1f, -1);
    }

    /**
     * Puts the downloaded image into the skeleton, shows the machine, and plays its intro after a
     * 1.5 s delay. On completion, control passes to the playIdleEffect loop.
     */
    private void playDataAnimation (final SpineAnimationEntity animation, WebSprite webSprite) {
        animation.setSlotTexture("", "", webSprite);
        animation.setVisibility(Entity.VISIBLE);
        animation.setStartDelay(1.5f);
        animation.playAnimation("", false);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete (AnimationEntity entity) {
                playIdleEffect(animation);
            }
        });
        animation.play();
    }

    public void setVolumeProvider (AudioLevelProvider provider) {
        volumeProvider = provider;
    }

    /**
     * "open" when the target is this world's own game, "close" otherwise.
     */
    public String getTransitionType (JadeGame x1, JadeGame x2) {
        if (x2 == game) {
            return "open";
        }
        return "close";
    }

    public SpineAnimationEntity createTransitionAnimation (JadeGame x1, JadeGame x2) {
        // Returns null here, so switchGame runs the callback at once unless a subclass supplies an
        // animation.
        return null;
    }

    @Override
    public void switchGame (final JadeGame x1, final JadeGame x2, final Runnable runnable) {

        // With fullScreen and skipTransition both set, the callback runs without any animation.
        if (DisplayConfig.fullScreen && LogConfig.skipTransition) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        final SpineAnimationEntity transitionAnimation = this.createTransitionAnimation(x1, x2);
        String animationName = this.getTransitionType(x1, x2);
        if (transitionAnimation != null) {
            // If the same transition is already playing, the callback runs at once instead of
            // waiting for it.
            if (transitionAnimation != null
                    && transitionAnimation.isPlaying()
                    && transitionAnimation.getAnimationState() != null
                    && transitionAnimation.getCurrentAnimationName() != null
                    && transitionAnimation.getCurrentAnimationName().equals(animationName)) {
                if (runnable != null) {
                    runnable.run();
                }
            } else if (transitionAnimation.hasAnimation(animationName)) {
                transitionAnimation.getTrackEntryByName(animationName);
                transitionAnimation.setVisibility(Entity.VISIBLE);
                transitionAnimation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onComplete (AnimationEntity animation) {
                        if (x2 == game) {
                            transitionAnimation.setVisibility(Entity.INVISIBLE);
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
                transitionAnimation.play();
            }
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Centres the entity and scales it up by the larger ratio of view size to design size, never
     * below 1. For example, design 1280x720 and view 1600x720 give xScale 1.25 and yScale 1, so
     * the scale is 1.25.
     */
    protected void fitAnimationToScreen(SpineAnimationEntity entity) {
        entity.setPosition(getViewWidth() / 2, getViewHeight() / 2);
        float xScale = 1;
        if(getViewWidth() > DisplayConfig.designWidth)
        {
            xScale = getViewWidth()/(float)DisplayConfig.designWidth;
        }
        float yScale = 1;
        if(getViewHeight() > DisplayConfig.designHeight)
        {
            yScale = getViewHeight()/(float)DisplayConfig.designHeight;
        }
        entity.setScale(xScale>yScale?xScale:yScale);
    }

    /**
     * No regions means no button, and one region gives a single-state button. Two or more use the
     * first two and ignore the rest; the button is tagged "back" and installed as the navigation
     * entity.
     */
    protected void addBackButton (TextureRegion... idle) {
        Entity back;
        if (idle.length == 0) {
            return;
        } else if (idle.length == 1) {
            back = new ButtonEntity(idle[0]);
        } else {
            back = new ButtonEntity(idle[0], idle[1]);
        }
        back.setTag("back");

        this.setNavigationEntity(back);
    }


    /**
     * synchronized on the world. The debug refresh runs only in fullScreen mode, at most every
     * 1000 ms, or every 100 ms on desktop. lastUpdateTime starts at 0, so the first frame
     * refreshes.
     */
    @Override
    public synchronized void update (float delta) {
        super.update(delta);

        if (DisplayConfig.fullScreen) {
            int duration = 1000;
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                duration = 100;
            }

            if (System.currentTimeMillis() - lastUpdateTime > duration) {
                if (LogConfig.userInfoEnabled) {
                    updateUserInfo();
                }
                if (LogConfig.consoleEnabled) {
                    updateFpsText();
                    updateMemoryText();
                }

                lastUpdateTime = System.currentTimeMillis();
            }
        }
    }
}
