/*
 * Builds and runs a store screen for content bundles. It shows a scrolling list of purchasable
 * products, each with a looping skeleton animation and a price. Beside the list is a two-panel
 * description strip that slides toward the newly chosen product, and a product title that fades to
 * the new image. init sets offsetY first, then updateUserInfo loads the per-product assets, builds
 * the list and description strip, and picks a starting item. The buy button logs the chosen
 * product id with the payment plugin. A repeating poll compares installed bundles and prices with
 * cached values, resyncs the purchase session, and then either leaves the screen or opens a CDKey
 * dialog once the embedded promotion has finished.
 */
package com.obmebex.ai.chinese.game.ui.payment.bundle;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ui.BaseAiChineseUiWorld;
import com.obmebex.ai.chinese.game.ui.payment.bundle.data.IAPSession;
import com.obmebex.ai.chinese.gdx.view.element.entity.DimEntity;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.ProductEvent;
import com.obmebex.gdx.event.object.SessionEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.game.GameEntity;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.shader.GrayscaleShader;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.video.VideoPlayer;
import com.obmebex.gdx.widget.AbsoluteLayout;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lib.gdx.core.ui.payment.promotion.UiPaymentPromotionGame;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import app.config2.BundleManager;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.shared.core.animation.tween.EffectListener;
import app.animation.effect.BounceEffect;
import engine.framework.core.event.listener.LoginListener;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.callback2.Callback;
import app.render.step.ShaderStep;
import app.render.step.StencilMask;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection state in selectedItem, currentIndex and previousIndex is written by the ProductItem
 * touch handlers and by updateUserInfo, and read by refreshSelection. offsetY is fixed in init
 * before any layout method adds it to a y position.
 */
public class UiPaymentBundleWorld extends BaseAiChineseUiWorld<UiPaymentBundleGame, UiPaymentBundleAsset> {

    private static final float LIST_WIDTH = 510;
    private static final float ITEM_HEIGHT = 105;
    private static final float ITEM_WIDTH = 510;
    private static final float LIST_HEIGHT = 327;
    /**
     * Width of one description panel, and also the exact distance updateDescriptions scrolls to
     * move from one panel to the other.
     */
    private static final float DESCRIPTION_WIDTH = 542;
    private static final float DESCRIPTION_HEIGHT = 432;
    /**
     * Applied to every shifted y position when the world is opened without arguments; with
     * arguments the shift is 0.
     */
    private static final float HIDDEN_OFFSET_Y = -100;
    /**
     * Horizontal distance from the world origin to both the description scroll and its stencil
     * mask, so the two stay aligned.
     */
    private static final float LEFT_MARGIN = 69.0f;
    private static final float TOP_MARGIN = 297.5f;
    /**
     * Persistence key behind videoPlayedProperty, stored with a default of false.
     */
    private static final String VIDEO_PLAYED_KEY = "persistent_is_video_played";

    /**
     * 商品包名
     */
    public static String[] PRODUCT_BUNDLES = new String[]{"animal.bundle", "fruit.bundle", "transportation.bundle", "occupation.bundle", "meal.bundle",
            "school.bundle", "vegetable.bundle", "home.bundle", "bundle.1-8", "bundle.2-8", "bundle.3-8", "bundle.4-8", "bundle.5-8", "bundle.6-8",
            "bundle.7-8"};

    /**
     * 可下载商品包名
     */

    private String[] availableBundles;

    /**
     * Built by createProductList in the same order as availableBundles, so an item's index is also
     * its position here; updateDescriptions looks items up by currentIndex and previousIndex.
     */
    private List<ProductItem> productItems;

    private EntitySet completeSet;

    public GameEntity gameEntity;

    /**
     * Set to true only by the completion callback of the embedded promotion. The CDKey dialog in
     * updateMemoryText waits on it.
     */
    private boolean promotionFinished;

    private VideoPlayer videoPlayer;

    private String productChannel;

    /**
     * Maps a product id to its loaded skeleton, title and description regions. Only ids that have
     * product info get an entry.
     */
    private Map<String, ProductAssets> productAssets;

    /**
     * Price text of each available product as captured by updateUserInfo. hasProductChanges
     * reports a change when a current price differs from this cache or is missing from it.
     */
    private Map<String, String> productPriceCache = new HashMap<String, String>();

    private SpriteEntity completeFrame;

    private SpriteEntity videoButton;

    private SpriteEntity completeConfirm;

    /**
     * 下载完成图片
     */
    private SpriteEntity completeWord;

    private ProductDescription leftDescription, rightDescription;

    /**
     * 上次选中的商品
     */
    private int previousIndex;

    /**
     * Index of the selected item in productItems; previousIndex keeps the one selected before, and
     * their order decides the slide direction.
     */
    private int currentIndex;

    /**
     * Copy of the description scroll's placed position. cpy keeps it fixed when the scroll later
     * moves, and both slide endpoints are derived from its x.
     */
    private Vector2 scrollOrigin;

    private LoginListener loginListener;

    private PersistentProperty<Boolean> videoPlayedProperty = new PersistentProperty<Boolean>(VIDEO_PLAYED_KEY, false);

    /**
     * Once true, updateMemoryText returns at once, so its check-and-navigate sequence runs at most
     * once for this world.
     */
    private boolean iapChecked = false;

    private ProductItem selectedItem;

    /**
     * Vertical shift added to the frame, title, buttons, list and description positions: 0 for an
     * argument launch, HIDDEN_OFFSET_Y otherwise.
     */
    private float offsetY;

    private SpriteEntity productTitle;

    private ScrollView productList;

    private ScrollView descriptionScroll;

    public UiPaymentBundleWorld(UiPaymentBundleAsset asset) {
        super(asset);
    }

    /**
     * Places the return button at (10, 10) and leaves the screen through the global game on tap.
     */
    protected void initReturnButton() {
        Entity btnBack = (SpriteEntity) findEntity("btn_return");
        btnBack.setPosition(10, 10);
        btnBack.addListener(new RotateHandler(0.8f, 0.2f).setDelay(0.5f));
        btnBack.addListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameContext.game.goBack();
            }
        });

    }

    /**
     * Wires the buy button, shifted by offsetY. A tap with no selection shows a toast, and a tap
     * while offline shows the offline notice. Only with both a selection and a connection does it
     * start a purchase.
     */
    private void createConsoleOverlay() {
        final SpriteEntity buyButton = (SpriteEntity) findEntity("btn_buy");
        buyButton.setPosY(buyButton.getPosY() + this.offsetY);
        buyButton.addListener(new RotateHandler(0.9f, 0.2f).setDelay(0.3f));
        buyButton.addListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                if (selectedItem == null) {
                    GameContext.contextPlugin.showToast("请选择要购买的产品");
                } else if (!GameContext.networkPlugin.isConnected()) {
                    GameContext.networkPlugin.showOfflineNotice();
                } else {
                    // Greys the button and disables it for 3.5 seconds, then removes the shader
                    // and re-enables it, so repeated taps in that window start no further
                    // purchases.
                    buyButton.addRenderer(new ShaderStep(new GrayscaleShader(1)));
                    buyButton.disable();
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buyButton.clearRenderers();
                            buyButton.enable();
                        }
                    }, 3.5f);
                    // Passes the product channel and the selected product id to the payment plugin
                    // with the flag set to false.
                    GameContext.paymentPlugin.logFlagged(productChannel, selectedItem.productInfo.getProductId(), false);
                }

            }
        });

    }

    /**
     * Creates the description strip: two transparent DESCRIPTION_WIDTH by DESCRIPTION_HEIGHT
     * panels side by side inside a scroll view. updateDescriptions later swaps their images and
     * scrolls between them.
     */
    private void logBuildInfo() {
        descriptionScroll = new ScrollView(this);
        descriptionScroll.setLayoutWidth(1094);
        descriptionScroll.setLayoutHeight((int) DESCRIPTION_HEIGHT);
        descriptionScroll.setGravity(3);
        addEntity(descriptionScroll);

        List<Entity> description = new ArrayList<Entity>();
        leftDescription = new ProductDescription(new TextureRegion(asset.addSolidTexture("virtual:texture/transparent", (int) DESCRIPTION_WIDTH, (int) DESCRIPTION_HEIGHT, Color.CLEAR)));
        rightDescription = new ProductDescription(new TextureRegion(asset.addSolidTexture("virtual:texture/transparent", (int) DESCRIPTION_WIDTH, (int) DESCRIPTION_HEIGHT, Color.CLEAR)));
        description.add(leftDescription);
        description.add(rightDescription);

        TableLayout descriptionGroup = new TableLayout(description, description.size(), 0f, 0f);
        descriptionScroll.clearChildren();
        descriptionScroll.addChild(descriptionGroup);
        // Layout is updated before the scroll is positioned and its position copied into
        // scrollOrigin.
        this.updateLayout();
        descriptionScroll.disable();
        descriptionScroll.setPosition(this.getOriginX() + LEFT_MARGIN, this.getOriginY() + TOP_MARGIN + offsetY);
        scrollOrigin = descriptionScroll.getPosition().cpy();
        // The mask covers exactly one panel-sized rectangle at the scroll's own position, so only
        // one of the two panels is visible at any scroll offset.
        StencilMask stencilMask = new StencilMask(new Rectangle(this.getOriginX() + LEFT_MARGIN, this.getOriginY() + TOP_MARGIN + offsetY, DESCRIPTION_WIDTH, DESCRIPTION_HEIGHT));
        descriptionScroll.setMask(stencilMask);
        // The mask image is shifted by the same offsetY as the strip so the two line up.
        this.findEntity("word_mask").setZIndex(1);
        this.findEntity("word_mask").setPosY(this.findEntity("word_mask").getPosY() + offsetY);
    }

    /**
     * Adds a notice image tied to the product list. When updateUserInfo returned early because
     * there were no product ids, productList is still null and the early return below applies.
     */
    private void fetchMarketData() {
        // This is skipped when productList does not exist; otherwise it takes the list's z-index
        // and x, and sits 120 above it.
        if (productList == null) {
            return;
        }
        Entity board = new SpriteEntity(asset.getTextureRegion("image.notice"));
        board.setZIndex(productList.getZIndex());
        board.setPosX(productList.getPosX());
        board.setPosY(productList.getPosY() + 120);
        addEntity(board);
    }

    /**
     * Brings up the video button with a looping-looking scale tween and a tap handler, then hides
     * both the button and the frame_part1 background at the end.
     */
    private void showEntityUnderCursor() {
        // 背景
        this.findEntity("frame_part1").setZIndex(1);
        this.findEntity("frame_part1").setPosY(this.findEntity("frame_part1").getPosY() + offsetY);
        // 视频按钮
        videoButton = (SpriteEntity) this.findEntity("btn_video");
        videoButton.setPosY(videoButton.getPosY() + offsetY);
        videoButton.setZIndex(1);

        videoButton.addListener(new RotateHandler(0.9f, 0.2f).setDelay(0.3f));
        videoButton.addListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // After a 0.5 second delay, scales the button to 1.1 over 1.5 seconds. On Android
                // the tap also calls onVideoStart straight away.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Tween.to(videoButton, EntityAccessor.SCALE, 1.5f)
                                .target(1.1f)
                                .build()
                                .start(getTweenManager());
                    }
                }, 0.5f);
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    onVideoStart();
                }
            }
        });
        Tween.to(videoButton, EntityAccessor.SCALE, 1.5f).target(1.1f).build().start(getTweenManager());

        this.findEntity("frame_part1").setVisible(false);
        videoButton.setVisible(false);
    }

    /**
     * Order matters here: offsetY must be set before updateUserInfo and createConsoleOverlay read
     * it. The session is synced before markEntitiesReady starts the poll that depends on it.
     */
    @Override
    public void init() {
        super.init();
        this.productChannel = game.getProductId();
        this.promotionFinished = false;
        // A non-empty argument array means the screen was opened for a CDKey. It keeps the layout
        // unshifted and adds a GameEntity, which markEntitiesReady uses to host the embedded
        // promotion.
        if (game.getArguments().length > 0) {
            // 如果是CDkey触发的
            offsetY = 0;
            gameEntity = new GameEntity();
            addEntity(gameEntity);
        } else {
            offsetY = HIDDEN_OFFSET_Y;
        }

        initReturnButton();
        // 提前执行一次
        updateUserInfo();
        createConsoleOverlay();
        // TV and Speaker launches remove the background part and video button. Both branches still
        // add the notice board.
        if (GameSettings.launchType == LaunchType.TV || GameSettings.launchType == LaunchType.Speaker) {
            // 大堂模式不展示内容
            removeEntity(this.findEntity("frame_part1"));
            removeEntity(this.findEntity("btn_video"));
            fetchMarketData();
        } else {
            fetchMarketData();
        }
        // 预先获取IAP数据
        syncIapSession();
        // 购买完成页面默认隐藏
        this.findEntity("complete_frame").setVisible(false);
        this.findEntity("complete_confirm").setVisible(false);

        // After a login, the purchase session is resynced for the new user and the CDKey list is
        // refreshed without a callback. Product and session events are ignored.
        loginListener = new LoginListener() {
            @Override
            public void onEvent(UserLoginEvent event) {
                syncIapSession();
                GameContext.cdkeyManager.refresh(null); // 在这里同步所有CDKey
            }

            @Override
            public void onEvent(ProductEvent event) {

            }

            @Override
            public void onEvent(SessionEvent event) {

            }
        };
        // Registered here and unregistered in dispose, so the listener lives exactly as long as
        // the world.
        GameContext.eventBus.register(loginListener);
    }

    /**
     * A back request first closes a playing video through its back-key listener and stays on this
     * screen. Only when no such player is active does it leave the screen.
     */
    @Override
    public void resetAudio() {
        // 如果装配了播放器，先关闭播放器
        if (videoPlayer != null && videoPlayer.isPlaying() && videoPlayer.getBackKeyListener() != null) {
            videoPlayer.getBackKeyListener().run();
        } else {
            GameContext.game.goBack();
        }

    }

    /**
     * Input is enabled and the background music starts looping at 0.7 volume once the entities are
     * ready.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        this.enableInput();
        ManagedMusic bgm = this.asset.getMusic("bgm");
        bgm.setVolume(0.7f);
        bgm.setLooping(true);
        bgm.play();
        // The promotion is embedded only for argument launches, where gameEntity exists, and only
        // when it is not already the current game. Its completion runnable flips
        // promotionFinished.
        if (gameEntity != null && GameContext.game.getCurrentGame() != UiPaymentPromotionGame.getInstance()) {
            GameContext.game.addEmbeddedGame(UiPaymentPromotionGame.getInstance(), gameEntity, true, new Runnable[]{new Runnable() {
                @Override
                public void run() {
                    promotionFinished = true;
                }
            }});
        }

        // From here on, purchase state is polled repeatedly through checkPurchaseSafely.
        this.scheduleRepeating(() -> checkPurchaseSafely(), 0.5f, 0.1f);
    }

    /**
     * Builds the whole product area. It filters ids to those with product info, caches prices,
     * loads assets, rebuilds the list and description strip, and selects a starting item. With no
     * product ids, none of this is built and selection stays empty.
     */
    private void updateUserInfo() {
        // 没有购买的商品直接返回
        if (game.getProductIds().length == 0) {
            return;
        }

        this.findEntity("frame").setPosY(this.findEntity("frame").getPosY() + offsetY);
        this.findEntity("title_board").setPosY(this.findEntity("title_board").getPosY() + offsetY);
        this.findEntity("title_board").setZIndex(2);

        // Keeps only ids the purchase plugin knows for this channel, in their original order. That
        // order becomes the item index order.
        List<String> products = new ArrayList<String>();
        for (String product : game.getProductIds()) {
            if (PaymentRegistry.purchasePlugin.getProductInfo(productChannel, product) != null) {
                products.add(product);
            }
        }

        // 获取未购买商品
        availableBundles = products.toArray(new String[0]);

        // 记录原来的商品缓存
        productPriceCache.clear();
        // Example: an id whose price text is "¥12.00" is cached as "¥12.00" unformatted, the same
        // raw form hasProductChanges compares against.
        for (String item : availableBundles) {
            productPriceCache.put(item, PaymentRegistry.purchasePlugin.getProductInfo(productChannel, item).getPriceText());
        }

        productAssets = new HashMap<String, ProductAssets>();

        for (String product : availableBundles) {
            // Assets are found by naming convention. For "fruit.bundle" the skeleton is rootPath +
            // "/spine.fruit.bundle.skel", and the title and word regions come from the atlas
            // rootPath + "/image.fruit.bundle.txt".
            ProductInfo.V1_1 productInfo = (ProductInfo.V1_1) PaymentRegistry.purchasePlugin.getProductInfo(productChannel, product);
            ProductAssets asset = new ProductAssets();
            if (productInfo != null) {
                asset.skeleton = this.asset.loadAnimation(this.asset.getRootPath() + "/spine." + product + ".skel");
                asset.title = this.asset.getAtlasRegion(this.asset.getRootPath() + "/image." + product + ".txt", "title");
                asset.word = this.asset.getAtlasRegion(this.asset.getRootPath() + "/image." + product + ".txt", "word");
                productAssets.put(product, asset);
            }
        }

        // 清空旧列表
        if (productList != null) {
            removeEntity(productList);
            productList = null;
        }
        // 可购买婴儿内容
        createProductList(availableBundles);

        // 清空旧介绍
        if (descriptionScroll != null) {
            removeEntity(descriptionScroll);
            descriptionScroll = null;
        }
        logBuildInfo();

        // Starts on the second item when there are at least two, otherwise on the first.
        // previousIndex equals currentIndex, so updateDescriptions takes its no-slide branch on
        // this first refresh.
        if (productItems.size() > 1) {
            selectedItem = productItems.get(1);
            selectedItem.select();
            this.previousIndex = 1;
            this.currentIndex = 1;
            refreshSelection();
        } else if (productItems.size() > 0) {
            selectedItem = productItems.get(0);
            selectedItem.select();
            this.previousIndex = 0;
            this.currentIndex = 0;
            refreshSelection();
        }

        // 初始化构建完成页面，由于有CDKEY存在，所以延后到这里
        if (GameSettings.launchType == LaunchType.TV) {
            Entity entity = new PlaceholderEntity();
            entity.setWidth((float) 124);
            entity.setHeight((float) 56);
            entity.setPosX(this.getOriginX() + 1036);
            entity.setPosY(this.getOriginY() + 153);
            entity.setFocusable(true);
            addEntity(entity);
            if (game.getArguments().length == 0) {
                entity.disable();
            }

            final FocusManager fm = new FocusManager(this);
            fm.setCycleMode(BaseTVIM.CycleMode.None);
            fm.addFocusItems(productItems);
            fm.addFocusEntities(new Entity[]{findEntity("btn_buy"), findEntity("btn_return"), entity});
            fm.setFocused(selectedItem);
            putComponent(FocusTarget.class, fm);
        }
    }

    /**
     * 是否需要更新UI
     */
    private boolean hasProductChanges() {
        // Returns true when the installed bundle ids differ from the game's stored ids. Otherwise
        // it returns true when any installed bundle's current price text is missing from the cache
        // or differs from it. Example: cached "¥6.00" and current "¥3.00" sets needUpdate to
        // false, so the method returns true.
        String[] latestProductIds = BundleManager.getInstalledBundles();
        if (!StringUtils.arrayEquals(game.getProductIds(), latestProductIds)) {
            return true;
        }

        // 检测是否需要更新最下面的文字
        boolean needUpdate = true;
        for (String product : latestProductIds) {
            String price = PaymentRegistry.purchasePlugin.getProductInfo(productChannel, product).getPriceText();
            if (!productPriceCache.containsKey(product) || !productPriceCache.get(product).equals(price)) {
                needUpdate = false;
            }
        }
        return !needUpdate;
    }

    /**
     * 检测，如果该账户已经下载对应内容，则直接播放完成页面
     */
    private void updateMemoryText() {
        // Acts only when hasProductChanges reports something new and this check has not already
        // run.
        if(!hasProductChanges()){
            return;
        }
        if (iapChecked) {
            return;
        }

        // The session is resynced first so bundles bought since the last sync are in
        // newlyPurchasedBundles before the test below.
        syncIapSession();
        // 获取刚才下载过的商品
        String[] latestProductIds = BundleManager.getInstalledBundles();
        // Storing the latest ids makes later hasProductChanges calls compare against them.
        game.setProductIds(latestProductIds);
        iapChecked = true;
        // 如果刚刚购买，直接返回主页
        if (game.getSession() != null && game.getSession().getNewlyPurchasedBundles().size() != 0) {
            findEntity("btn_buy").setTouchable(false);
            GameContext.game.goBack();
        } else {
            // 检测是否有需要执行的下载任务，有则返回
            if (BundleManager.findPendingBundle() == null) {
                // 没有下载任务，返回主界面
                if (game.getArguments().length == 0) {
                    GameContext.game.goBack();
                } else {
                    // 检测是否有新的CDKey，有则跳转
                    final List<String> originCDkeys = new ArrayList<String>();
                    for (CdkeyInfo cdKeyInfo : GameContext.cdkeyManager.getCdkeys()) {
                        originCDkeys.add(cdKeyInfo.cdkey);
                    }
                    GameContext.cdkeyManager.refresh(new Callback() {
                        @Override
                        public void onFailure(Throwable e) {
                            GameContext.contextPlugin.showToast("请检查网络连接");
                        }

                        @Override
                        public void onSuccess() {
                            List<CdkeyInfo> newCdkeys = GameContext.cdkeyManager.getCdkeys();
                            // 检测是否有更新的CDKEY
                            if (newCdkeys.size() > originCDkeys.size()) {
                                for (CdkeyInfo cdkey : newCdkeys) {
                                    if (!originCDkeys.contains(cdkey.cdkey)) {
                                        UiDialogCdkeyGame.getInstance().setArguments(new String[]{((UiPaymentBundleGame) UiPaymentBundleWorld.this.game).getArguments()[0], cdkey.cdkey});
                                        UiDialogCdkeyGame.getInstance().setDismissListener(new DialogGame.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                GameContext.game.goBack();
                                            }
                                        });
                                        runWhen(new Condition() {
                                            @Override
                                            public boolean value() {
                                                return promotionFinished;
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                UiDialogCdkeyGame.getInstance().show();
                                            }
                                        });
                                        return;
                                    }
                                }
                                // If the count grew but every key was already known, the method
                                // returns without leaving the screen.
                                return;
                            }
                            // Same or fewer keys after the refresh: leave the screen.
                            GameContext.game.goBack();

                        }
                    });
                }
            } else {
                // 跳转主界面
                GameContext.game.goBack();
            }
        }
    }

    /**
     * Needs initCompletePanel to have run first, since it uses completeSet, completeFrame and
     * completeConfirm. Input stays off until the bounce effect reports its event.
     */
    private void showCompletePanel() {
        this.disableInput();
        completeFrame.setVisible(true);
        completeConfirm.setVisible(true);
        if (completeWord != null) {
            completeWord.setVisible(true);
        }
        completeSet.setVisible(true);
        // The set drops in from y = -height to its current y over 0.75 seconds.
        new BounceEffect(completeSet)
                .setStart(completeSet.getX(), -completeSet.getHeight())
                .setTarget(completeSet.getX(), completeSet.getY())
                .setDuration(0.75f)
                .setListener(new EffectListener() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        UiPaymentBundleWorld.this.enableInput();
                    }
                }).start();

        // 创建一个shade道具拦截用户事件
        DimEntity dimEntity = new DimEntity();
        dimEntity.setWidth(getViewWidth());
        dimEntity.setHeight(getViewHeight());
        dimEntity.setCenter(getViewWidth() / 2, getViewHeight() / 2);
        dimEntity.setZIndex(9);

        addEntity(dimEntity);

        dimEntity.setAlpha(0);
        Tween.to(dimEntity, EntityAccessor.ALPHA, 1f).target(0.7f).start(getTweenManager());
    }

    /**
     * One ITEM_WIDTH by ITEM_HEIGHT row with padding 5. It holds a looping skeleton at x 255, a
     * large price pair shown when selected, and a smaller pair shown otherwise. On Android a
     * discounted product also gets an original-price label and a line over it.
     */
    private class ProductItem extends AbsoluteLayout {
        private ProductInfo productInfo;
        private int index;
        private String productName;
        private SpineAnimationEntity productBase;

        private TextEntity regularPrice, yuan, deselectRegularPrice,
                deselectYuan, txtOriginalPrice;

        private SpriteEntity lineEntity;

        ProductItem(ProductInfo.V1_1 productInfo, int index, String productName, LightSpineAnimation skeleton) {
            this.productInfo = productInfo;
            this.index = index;
            this.productName = productName;
            this.setLayoutWidth((int) ITEM_WIDTH);
            this.setLayoutHeight((int) ITEM_HEIGHT);
            this.setPadding(5f);

            productBase = new SpineAnimationEntity(skeleton);
            addChild(productBase);
            productBase.setLayoutParam("layout_x", 255f);
            productBase.setLayoutParam("layout_y", ITEM_HEIGHT / 2);
            productBase.playAnimation("idle", true);

            regularPrice = new TextEntity(formatPrice(productInfo.getPriceText()),
                    36, Color.RED, asset.getFont(asset.getFontFile("source_han_sans_regular")));
            addChild(regularPrice);

            yuan = new TextEntity("元",
                    24, Color.RED, asset.getFont(asset.getFontFile("source_han_sans_regular")));
            addChild(yuan);
            float priceWidth = (regularPrice.getWidth() + yuan.getWidth());
            float priceHeight = regularPrice.getHeight();
            // 绿框中线为435
            float x = 435 - priceWidth / 2;
            regularPrice.setLayoutParam("layout_x", x);
            regularPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2);
            // Each layout position plus its origin gives (255, ITEM_HEIGHT / 2), the point where
            // productBase sits. With width 100: 385 + (50 + 75 - 255) = 255, and the yuan origin
            // cancels its extra offset the same way.
            regularPrice.setOrigin(priceWidth / 2 + 75f - 255f,
                    regularPrice.getHeight() / 2);
            yuan.setLayoutParam("layout_x", x + regularPrice.getWidth());
            yuan.setLayoutParam("layout_y", ITEM_HEIGHT / 2 + priceHeight
                    / 2 - yuan.getHeight() - 2);
            yuan.setOrigin(priceWidth / 2 + 75f - regularPrice.getWidth() - 255f,
                    (yuan.getHeight() - priceHeight / 2 + 2));
            // The selected pair starts hidden and the deselected pair starts visible; select and
            // deselect swap them.
            regularPrice.setVisible(false);
            yuan.setVisible(false);

            deselectRegularPrice = new TextEntity(formatPrice(productInfo.getPriceText()),
                    30, Color.RED, asset.getFont(asset.getFontFile("source_han_sans_regular")));
            addChild(deselectRegularPrice);

            deselectYuan = new TextEntity("元",
                    18, Color.RED, asset.getFont(asset.getFontFile("source_han_sans_regular")));
            addChild(deselectYuan);

            float deselectPriceWidth = (deselectRegularPrice.getWidth() + deselectYuan.getWidth());
            float deselectPriceHeight = deselectRegularPrice.getHeight();
            // 绿框中线为435
            float deselectX = 435 - deselectPriceWidth / 2;
            deselectRegularPrice.setLayoutParam("layout_x", deselectX);
            deselectRegularPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - deselectRegularPrice.getHeight() / 2);
            deselectYuan.setLayoutParam("layout_x", deselectX + deselectRegularPrice.getWidth());
            deselectYuan.setLayoutParam("layout_y", ITEM_HEIGHT / 2 + deselectPriceHeight
                    / 2 - deselectYuan.getHeight());

            // On Android only, discounted items move their prices by 5 and 7 and add a label.
            // Every origin changes by the opposite amount, so each text's pivot stays at y =
            // ITEM_HEIGHT / 2.
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                if (productInfo.hasDiscount()) {
                    regularPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2 - 5f);
                    regularPrice.setOrigin(priceWidth / 2 + 75f - 255f,
                            regularPrice.getHeight() / 2f + 5f);

                    yuan.setLayoutParam("layout_y", ITEM_HEIGHT / 2 + priceHeight
                            / 2 - yuan.getHeight() - 7f);
                    yuan.setOrigin(priceWidth / 2 + 75f - regularPrice.getWidth() - 255f,
                            (yuan.getHeight() - priceHeight / 2 + 7f));

                    deselectRegularPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - deselectRegularPrice.getHeight() / 2 - 5f);
                    deselectYuan.setLayoutParam("layout_y", ITEM_HEIGHT / 2 + deselectPriceHeight
                            / 2 - deselectYuan.getHeight() - 7f);

                    txtOriginalPrice = new TextEntity("单独购买:" + formatPriceYuan(productInfo.getOriginalPriceText()),
                            18, new Color(1330597887), asset.getFont(asset.getFontFile("source_han_sans_regular")));
                    // 438为绿框中线
                    txtOriginalPrice.setLayoutParam("layout_x", 438f - txtOriginalPrice.getWidth() / 2);
                    txtOriginalPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2 + 30f);
                    txtOriginalPrice.setOrigin(txtOriginalPrice.getWidth() / 2 + 72f - 255f,
                            regularPrice.getHeight() / 2f - 30f);
                    addChild(txtOriginalPrice);

                    lineEntity = new SpriteEntity(asset.getTextureRegion("line"));
                    // The line is 3 high and 80 narrower than the original-price label it covers.
                    lineEntity.setWidth(txtOriginalPrice.getWidth() - 80f);
                    lineEntity.setHeight(3f);
                    // 原价线为上原价中线
                    lineEntity.setLayoutParam("layout_x", ITEM_WIDTH - txtOriginalPrice.getWidth() / 2 + 8f);
                    lineEntity.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2 + 35f);
                    lineEntity.setOrigin(txtOriginalPrice.getWidth() / 2 + 8f - 255f,
                            regularPrice.getHeight() / 2f - 35f);
                    addChild(lineEntity);
                }

                // 整包变位，腾出空间
                if (productInfo.isBundle && txtOriginalPrice != null && lineEntity != null) {
                    regularPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2 - 15f);
                    regularPrice.setOriginY(regularPrice.getHeight() / 2f + 15f);

                    yuan.setLayoutParam("layout_y", ITEM_HEIGHT / 2 + priceHeight
                            / 2 - yuan.getHeight() - 17f);
                    yuan.setOriginY(yuan.getHeight() - priceHeight / 2 + 17f);

                    deselectRegularPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - deselectRegularPrice.getHeight() / 2 - 10f);
                    deselectYuan.setLayoutParam("layout_y", ITEM_HEIGHT / 2 + deselectPriceHeight
                            / 2 - deselectYuan.getHeight() - 12f);

                    txtOriginalPrice.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2 + 25f);
                    txtOriginalPrice.setOriginY(regularPrice.getHeight() / 2f - 25f);


                    lineEntity.setLayoutParam("layout_y", ITEM_HEIGHT / 2 - regularPrice.getHeight() / 2 + 30f);
                    lineEntity.setOriginY(regularPrice.getHeight() / 2f - 30f);

                }
            }

            this.addListener(new RotateHandler(0.9f, 0.2f));
            // A touch on an unselected item records the old index as previousIndex and deselects
            // the old item. It then sets currentIndex and selectedItem before refreshSelection
            // reads them. Touching the already-selected item changes nothing but still plays its
            // voice.
            this.addListener(new BaseTouchHandler() {
                @Override
                public void onDown(Entity entity, float x, float y) {
                    if (selectedItem == null) {
                        select();
                        currentIndex = index;
                        selectedItem = ProductItem.this;
                        refreshSelection();
                    } else if (selectedItem != ProductItem.this) {
                        previousIndex = selectedItem.index;
                        selectedItem.deselect();
                        select();
                        currentIndex = index;
                        selectedItem = ProductItem.this;
                        refreshSelection();
                    }
                    // 播放语音
                    playProductVoice(productName);
                }
            });
        }

        /**
         * Finished skeleton tracks are cleared before the looping select animation starts, and the
         * large price pair replaces the small one.
         */
        private void select() {
            productBase.removeFinishedSpines();
            productBase.setAnimation("select", true);
            regularPrice.setVisible(true);
            yuan.setVisible(true);
            deselectRegularPrice.setVisible(false);
            deselectYuan.setVisible(false);
        }

        private void deselect() {
            productBase.removeFinishedSpines();
            productBase.setAnimation("deselect", true);
            regularPrice.setVisible(false);
            yuan.setVisible(false);
            deselectRegularPrice.setVisible(true);
            deselectYuan.setVisible(true);
        }
    }

    /**
     * The listener is unregistered before the base class tears the world down, guarding against a
     * missing event bus.
     */
    @Override
    public void dispose() {
        if (GameContext.eventBus != null && loginListener != null) {
            GameContext.eventBus.unregister(loginListener);
        }
        super.dispose();
    }

    /**
     * Per-product assets loaded by updateUserInfo and read when building items and refreshing the
     * title and description.
     */
    private class ProductAssets {
        /**
         * 骨骼动画
         */
        public LightSpineAnimation skeleton;
        /**
         * 标题文字
         */
        public TextureRegion title;
        /**
         * 商品描述文字
         */
        public TextureRegion word;
    }

    /**
     * 创建商品列表
     */
    private void createProductList(String[] productList) {
        // The parameter shares the field's name, so the field is reached through this. The list is
        // centred by gravity 17 and placed at origin plus (630, 300.5 + offsetY) after layout.
        this.productList = new ScrollView(this);
        this.productList.setLayoutWidth((int) LIST_WIDTH);
        this.productList.setLayoutHeight((int) LIST_HEIGHT);
        this.productList.setGravity(17);
        addEntity(this.productList);

        this.productItems = new ArrayList<ProductItem>();
        for (int index = 0; index < productList.length; index++) {
            String product = productList[index];
            // productAssets must already hold every id in the array; updateUserInfo fills it from
            // the same array before calling here.
            ProductItem item = new ProductItem((ProductInfo.V1_1) PaymentRegistry.purchasePlugin.getProductInfo(productChannel, product), index, product, productAssets.get(product).skeleton);
            addEntity(item);
            productItems.add(item);
        }

        TableLayout productGroup = new TableLayout(productItems, 1, 0f, 0f);
        this.productList.clearChildren();
        this.productList.addChild(productGroup);
        this.updateLayout();
        this.productList.setPosition(this.getOriginX() + 630, this.getOriginY() + 300.5f + offsetY);
    }

    /**
     * A frame around one centred sprite whose region updateDescriptions replaces with a product's
     * description image.
     */
    private class ProductDescription extends FrameLayout {
        private SpriteEntity description;

        ProductDescription(TextureRegion textureRegion) {
            this.description = new SpriteEntity(textureRegion);
            this.description.setGravity(17);
            addChild(this.description);
        }
    }

    /**
     * Collects the complete frame, confirm button and product-specific complete image into one set
     * so showCompletePanel can animate them together. The image comes from region "complete" of
     * rootPath + "/image." + productName + ".txt", and starts hidden at z-index 11.
     */
    private void initCompletePanel(String productName) {
        // 播放购买完成页面动画
        completeSet = new EntitySet();
        completeFrame = (SpriteEntity) findEntity("complete_frame");
        completeFrame.setZIndex(10);
        completeSet.add(completeFrame);

        completeConfirm = (SpriteEntity) findEntity("complete_confirm");
        completeConfirm.addListener(new RotateHandler(0.9f, 0.2f).setDelay(0.3f));
        completeConfirm.addListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameContext.game.goBack();
            }
        });
        completeConfirm.setZIndex(10);
        completeSet.add(completeConfirm);

        completeWord = new SpriteEntity(asset.getAtlasRegion(asset.getRootPath() + "/image." + productName + ".txt", "complete"));
        completeWord.setPosition(findEntity("complete_word").getPosition());
        completeWord.setVisible(false);
        completeWord.setZIndex(11);
        addEntity(completeWord);
        completeSet.add(completeWord);
    }

    /**
     * Drops a trailing ".00" or ",00", then removes "¥". Example: "¥12.00" becomes "12" and
     * "¥6,00" becomes "6", while "¥12.50" becomes "12.50".
     */
    private String formatPrice(String rawText) {
        if (rawText.endsWith(".00")) {
            rawText = rawText.substring(0, rawText.length() - 3);
        } else if (rawText.endsWith(",00")) {
            rawText = rawText.substring(0, rawText.length() - 3);
        }
        return rawText.replace("¥", "");
    }

    /**
     * Example: "¥18.00" becomes "18元".
     */
    private String formatPriceYuan(String rawText) {
        return formatPrice(rawText) + "元";
    }

    /**
     * 播放语音
     */
    private void playProductVoice(String name) {
        if (asset.fileExists(asset.getRootPath() + "/voice." + name + ".mp3")) {
            playEffects(new PlaybackAudio[]{asset.getMusic("/voice." + name + ".mp3")});
        }
    }


    /**
     * Expects selectedItem, currentIndex and previousIndex to be set already; both the title and
     * the description strip read them.
     */
    private void refreshSelection() {
        updateProductTitle();
        updateDescriptions();
    }

    /**
     * Moving to a later item jumps the scroll to scrollOrigin.x, with the previous image in the
     * left panel and the current one in the right. It then scrolls 542 toward the right panel over
     * 0.6 seconds. Moving to an earlier item does the mirror image. Equal indices load the current
     * image with no movement.
     */
    private void updateDescriptions() {
        float destX;
        if (currentIndex > previousIndex) {
            descriptionScroll.setScrollX(scrollOrigin.x);
            destX = scrollOrigin.x - DESCRIPTION_WIDTH;
            rightDescription.description.setRegion(productAssets.get(productItems.get(currentIndex).productName).word);
            leftDescription.description.setRegion(productAssets.get(productItems.get(previousIndex).productName).word);
        } else if (currentIndex < previousIndex) {
            descriptionScroll.setScrollX(scrollOrigin.x - DESCRIPTION_WIDTH);
            destX = scrollOrigin.x;
            rightDescription.description.setRegion(productAssets.get(productItems.get(previousIndex).productName).word);
            leftDescription.description.setRegion(productAssets.get(productItems.get(currentIndex).productName).word);
        } else {
            descriptionScroll.setScrollX(scrollOrigin.x);
            destX = scrollOrigin.x;
            rightDescription.description.setRegion(productAssets.get(productItems.get(currentIndex).productName).word);
            leftDescription.description.setRegion(productAssets.get(productItems.get(previousIndex).productName).word);
        }

        descriptionScroll.scrollTo(destX, 0.6f).start(getTweenManager());
    }

    /**
     * The first call creates the title at product_title's position shifted by offsetY. Later calls
     * stop running tweens and reset alpha to 1, fade out over 0.3 seconds, swap the region, and
     * fade back in. This keeps rapid selections from stacking fades.
     */
    private void updateProductTitle() {
        final TextureRegion texture = productAssets.get(selectedItem.productName).title;
        if (productTitle == null) {
            productTitle = new SpriteEntity(texture);
            productTitle.setPosition(findEntity("product_title").getPosition().add(0, offsetY));
            productTitle.setZIndex(3);
            addEntity(productTitle);
        } else {
            getTweenManager().killTarget(productTitle);
            productTitle.setAlpha(1);
            productTitle.fadeTo(0f, 0.3f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    productTitle.setRegion(texture);
                    productTitle.fadeTo(1f, 0.3f).start(getTweenManager());
                }
            }).start(getTweenManager());
        }
    }

    /**
     * Any Throwable from updateMemoryText is discarded here, and the poll call just returns.
     */
    private void checkPurchaseSafely() {
        try {
            updateMemoryText();
        } catch (Throwable e) {
        }
    }

    /**
     * 将同步的IAP刷新下来
     */
    private void syncIapSession() {
        IAPSession latestSession = updateFpsText();

        if (game.getSession() != null) {
            if (game.getSession().getUserId() == latestSession.getUserId()) {
                // 之前未购买、现已购买的商品记为新购买
                List<String> lastBundleIds = new ArrayList<String>();
                for (ProductInfo bundle : game.getSession().getBundles()) {
                    if (!bundle.isPurchased()) {
                        ProductInfo latestBundle = latestSession.findBundle(bundle.getProductId());
                        if (latestBundle != null && latestBundle.isPurchased()) {
                            lastBundleIds.add(bundle.getProductId());
                        }
                    }
                }
                game.getSession().setBundles(latestSession.getBundles());
                game.getSession().getNewlyPurchasedBundles().addAll(lastBundleIds);
            } else {
                game.setSession(latestSession);
            }
        } else {
            game.setSession(latestSession);
        }
    }

    /**
     * Builds a fresh session for the current account from only the bundle products of the
     * "aichinese" product set.
     */
    private IAPSession updateFpsText() {
        // 取得所有内容包
        List<ProductInfo.V1_1> productList = new ArrayList<ProductInfo.V1_1>();
        for (ProductInfo.V1_1 product : PaymentRegistry.purchasePlugin.getProducts("aichinese")) {
            if (product.isBundle) {
                productList.add(product);
            }
        }
        IAPSession session = new IAPSession(PaymentRegistry.accountService.getUserId(), productList);
        return session;
    }

    private void onVideoStart() {

    }
}
