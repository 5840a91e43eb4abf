/*
 * Builds a "more apps" screen. init creates an empty scroll view and a back button, then asks
 * MarketManager for the app list, which arrives through a callback. The loaded list is handed to
 * the render thread, sorted so uninstalled Android apps come first, and stripped of entries for
 * the current channel. For some builds it is trimmed to six, and it is then laid out as one titled
 * table per category in CATEGORIES order. Each AppEntity loads its icon from the web, waits until
 * its images arrive, and on tap launches the app or opens a store page per platform, while
 * markStarted shows the world and starts looping music.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;

import app.download2.GameContext;
import app.sprite.web.WebSprite;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class UiMoreappsWorld extends JadeWorld<UiMoreappsGame, UiMoreappsAsset> {
    private ScrollView scrollView;

    /**
     * 列表各应用之间的边界间距-横向
     */
    public static final float TABLE_LAYOUT_MARGIN_COLUMN = 50;
    /**
     * 列表各应用之间的边界间距-纵向
     */
    public static final float TABLE_LAYOUT_MARGIN_ROW = 18;

    /**
     * Columns per app table, passed to TableLayout together with the row and column margins above.
     */
    static final int COLUMN_COUNT = 4;

    private SpriteEntity backButton;

    /** 推荐的顺序 */
    private static final String[] CATEGORIES = {"ai", "course", "other"};

    public UiMoreappsWorld(UiMoreappsAsset asset) {
        super(asset);
    }

    /**
     * The scroll view spans the full world width and the height from its y of 0 up to the top. It
     * is added before loading so the later layout already has a parent. onLoaded re-posts through
     * Gdx.app.postRunnable and builds the layout only if the game is still created. onFailure does
     * nothing, which leaves the scroll view empty.
     */
    private void loadMarketApps() {
        scrollView = new ScrollView(this);
        scrollView.setY(0);
        scrollView.setLayoutWidth((int)getWorldWidth());
        scrollView.setLayoutHeight((int) (getWorldHeight() - scrollView.getY()));
        scrollView.setGravity(17);

        addEntity(scrollView);

        MarketManager marketManager = new MarketManager();
        marketManager.loadMoreApps(new MarketManager.Callback() {
            @Override
            public void onLoaded(final List<MarketData> apps) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (UiMoreappsGame.getInstance().isCreated()) {
                            showAppLayout(apps);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Places the back button on the overlay rather than in the scroll view, adding extra top
     * padding on iOS. Its hit area is a circle around its centre with a radius of half the sprite
     * width.
     */
    private void initBackButton() {
        backButton = new SpriteEntity(asset.getTextureRegion("back"));
        backButton.setName("back");
        getOverlay().addChild(backButton);
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            backButton.setPosition(RadWorld.NAVIGATION_BUTTON_PADDING_LEFT, RadWorld.NAVIGATION_BUTTON_PADDING_TOP + RadWorld.NAVIGATION_BUTTON_PADDING_TOP_IOS_EXTRA);
        } else {
            backButton.setPosition(RadWorld.NAVIGATION_BUTTON_PADDING_LEFT, RadWorld.NAVIGATION_BUTTON_PADDING_TOP);
        }
        backButton.setHitShape(new Circle(backButton.getCenterX(), backButton.getCenterY(), backButton.getWidth() / 2));
        backButton.addTouchHandler(new RotateHandler(0.85f, 0.2f));

        backButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playSound("click_1");
                if (game.backAction != null) {
                    game.backAction.run();
                }
                // goBack is deferred 0.2 seconds through runDelayed, after the click sound and any
                // backAction have already run.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameLauncher.getInstance().goBack();
                    }
                }, 0.2f);
            }
        });
    }

    /**
     * Looks up a texture named "title_" plus the category, e.g. "title_ai", so each entry in
     * CATEGORIES needs a matching asset.
     */
    private Entity createTitleEntity(String category) {
        Entity titleEntity = new SpriteEntity(asset.getTextureRegion("title_" + category));
        titleEntity.setMarginTop(40);

        return titleEntity;
    }

    /**
     * On Android with a store plugin, splits the apps into not-installed and installed lists, each
     * keeping input order, and returns them joined. For example, [A installed, B, C installed, D]
     * becomes [B, D, A, C]. On other platforms, or without the plugin, the input list itself is
     * returned.
     */
    private static List<MarketData> sortApps(List<MarketData> list) {
        if (GameContext.appStorePlugin != null && Gdx.app.getType() == Application.ApplicationType.Android) {
            List<MarketData> notInstalledApps = new ArrayList<MarketData>();
            List<MarketData> installedApps = new ArrayList<MarketData>();
            String appId;
            for (MarketData item : list) {
                appId = item.getAndroidAppId();
                if (GameContext.appStorePlugin.isPackageInstalled(appId)) {
                    installedApps.add(item);
                } else {
                    notInstalledApps.add(item);
                }
            }

            notInstalledApps.addAll(installedApps);
            return notInstalledApps;

        } else {
            return list;
        }
    }

    /**
     * Called from markStarted, so each start plays the looping bgm at 0.7 volume.
     */
    public void scheduleReset() {
        ManagedMusic bgm = asset.getMusic("bgm");
        bgm.setLooping(true);
        bgm.setVolume(0.7f);
        bgm.play();
    }

    @Override
    public void init() {
        super.init();
        loadMarketApps();
        initBackButton();
    }

    /**
     * Runs the game's optional backAction and leaves the screen at once, without the click sound
     * or the 0.2 second delay the back button uses.
     */
    @Override
    public void resetAudio() {
        if (game.backAction != null) {
            game.backAction.run();
        }
        GameLauncher.getInstance().goBack();
    }

    @Override
    public void markStarted() {
        super.markStarted();
        show();
        scheduleReset();
    }

    /**
     * Builds a COLUMN_COUNT-wide table using the class margins, with 50 units of top spacing.
     */
    private TableLayout createAppTable(List<AppEntity> entityList) {
        TableLayout tableLayout = new TableLayout(entityList, COLUMN_COUNT, TABLE_LAYOUT_MARGIN_ROW, TABLE_LAYOUT_MARGIN_COLUMN);
        tableLayout.setMarginTop(50);
        tableLayout.setGravity(3);
        return tableLayout;
    }

    private void showAppLayout(List<MarketData> apps) {
        // Sorting first means that inside each category, uninstalled apps come before installed
        // ones.
        apps = sortApps(apps);
        String currentModule = DisplayConfig.channelName;
        List<AppEntity> appEntityList = new ArrayList<>();
        for (MarketData appData : apps) {
            // Entries whose module equals DisplayConfig.channelName are left out.
            if(appData.getModule().equals(currentModule)) continue;
            AppEntity appEntity = new AppEntity(appData, this);
            appEntityList.add(appEntity);
        }

        // For the VIO and VIK builds, the list is cut to at most six apps, filled category by
        // category in CATEGORIES order. A category that fits entirely is added whole; otherwise
        // ListUtils.sample takes just enough to reach six. For example, 4 "ai" apps and 5 "course"
        // apps give all 4 ai apps, then 2 sampled course apps, and no "other" apps.
        if (DisplayConfig.buildName.equals("VIO")
                || (DisplayConfig.buildName.equals("VIK"))) {
            List<AppEntity> topQueue = new ArrayList<>();
            List<AppEntity> categoryAppEntryList = filterAppsByCategory(appEntityList, CATEGORIES[0]);
            if (topQueue.size() < 6) {
                if (topQueue.size() + categoryAppEntryList.size() <= 6) {
                    topQueue.addAll(categoryAppEntryList);
                } else {
                    topQueue.addAll(ListUtils.sample(categoryAppEntryList, 6 - topQueue.size()));
                }
            }

            categoryAppEntryList = filterAppsByCategory(appEntityList, CATEGORIES[1]);
            if (topQueue.size() < 6) {
                if (topQueue.size() + categoryAppEntryList.size() <= 6) {
                    topQueue.addAll(categoryAppEntryList);
                } else {
                    topQueue.addAll(ListUtils.sample(categoryAppEntryList, 6 - topQueue.size()));
                }
            }

            categoryAppEntryList = filterAppsByCategory(appEntityList, CATEGORIES[2]);
            if (topQueue.size() < 6) {
                if (topQueue.size() + categoryAppEntryList.size() <= 6) {
                    topQueue.addAll(categoryAppEntryList);
                } else {
                    topQueue.addAll(ListUtils.sample(categoryAppEntryList, 6 - topQueue.size()));
                }
            }

            // 最多保留6个应用
            appEntityList = topQueue;
        }

        // 图标按分类排序
        VerticalLayout appColumnList = new VerticalLayout();
        appColumnList.setGravity(49);
        // Adds one title and one table per category in CATEGORIES order. A category with no apps
        // gets neither, and an app whose category is not listed is never shown.
        for (String type : CATEGORIES) {
            List<AppEntity> entityList = filterAppsByCategory(appEntityList, type);
            if (entityList.size() == 0) {
                continue;
            }

            appColumnList.addChild(createTitleEntity(type));
            // 创建列表
            TableLayout tableLayout = createAppTable(entityList);
            appColumnList.addChild(tableLayout);
            invalidateLayout();
        }

        // 大布局
        scrollView.clearChildren();
        // 把整个layout放到scrollView
        scrollView.addChild(appColumnList);
        invalidateLayout();
        // Centres the scroll view at half the world width. This is done last, after the column has
        // been added and the layout invalidated.
        scrollView.setCenterX(getWorldWidth() / 2);
    }

    /**
     * Returns a new list of the apps whose data category equals the given one, keeping input
     * order. The comparison is exact and case-sensitive, and an app with a null category would
     * throw.
     */
    private static List<AppEntity> filterAppsByCategory(List<AppEntity> apps, String category) {
        List<AppEntity> list = new ArrayList<>();
        for (AppEntity item : apps) {
            if (item.appData.getCategory().equals(category)) list.add(item);
        }

        return list;
    }

    /**
     * Frame holding one app's web-loaded icon and, when the app is installed, an installed badge
     * drawn over it. Both start from a transparent IMAGE_WIDTH by IMAGE_HEIGHT placeholder.
     */
    private class AppEntity extends FrameLayout {
        public static final String TAG = "AppEntity";

        public static final int IMAGE_WIDTH = 246;
        public static final int IMAGE_HEIGHT = 272;
        private MarketData appData;
        private WebSprite netIcon;
        private SpriteEntity iconEntity;
        private WebSprite netInstalled;
        private SpriteEntity installedEntity;
        /**
         * Computed once at construction; only Android with a store plugin can set it to true.
         */
        private boolean isAppInstalled;
        /**
         * Set by the polling task so the scale tween is started only once.
         */
        private boolean isTransitionAnimationStarted = false;

        public AppEntity(MarketData appData, JadeWorld world) {
            this.appData = appData;

            // Android 手动查询是否已安装指定包名
            isAppInstalled = false;
            if (GameContext.appStorePlugin != null
                    && Gdx.app.getType() == Application.ApplicationType.Android) {
                String appId = appData.getAndroidAppId();
                isAppInstalled = GameContext.appStorePlugin.isPackageInstalled(appId);
            }

            // WebSprite shows this 246 by 272 transparent placeholder until the image at imageUrl
            // loads; the URL is chosen by the platform type.
            Sprite imageDrawable = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
            String imageUrl = appData.getImagePath(Gdx.app.getType());
            netIcon = new WebSprite(asset, imageUrl, imageDrawable);
            iconEntity = new SpriteEntity(netIcon);
            iconEntity.setGravity(17);
            addChild(iconEntity);

            // 放已安装标记的Entity
            if (isAppInstalled) {
                imageDrawable = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
                String appInstalledIconUrl = MarketManager.INSTALLED_IMAGE_PATH;
                netInstalled = new WebSprite(asset, appInstalledIconUrl, imageDrawable);
                installedEntity = new SpriteEntity(netInstalled);

                installedEntity.setGravity(17);
                addChild(installedEntity);
            }

            iconEntity.addTouchHandler(new RotateHandler(0.8f, 0.2f));
            if (isAppInstalled) {
                iconEntity.addTouchHandler(new RotateHandler(0.8f, 0.2f));
            }

            // The tap action runs 0.4 seconds later through the world's runDelayed, and does
            // nothing without a store plugin. On Android it launches the installed app or opens
            // its store page, passing the Huawei IAD and deeplink for HUI and HUI2 builds. On iOS
            // it opens the store page for the Apple id, and on desktop it opens the one for the
            // Android id.
            iconEntity.addTouchHandler(new TapHandler() {
                @Override
                public void onTap(Entity entity) {
                    world.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GameContext.appStorePlugin != null) {
                                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                    String appId = appData.getAndroidAppId();
                                    if (isAppInstalled) {
                                        GameContext.appStorePlugin.launchApp(appId, 0);
                                    } else {
                                        if (DisplayConfig.buildName.equals("HUI")|| DisplayConfig.buildName.equals("HUI2")) {
                                            GameContext.appStorePlugin.openAppStore(appId, appData.getHuaweiIAD(), appData.getHuaweiDeeplink());
                                        } else {
                                            GameContext.appStorePlugin.openAppStore(appId);
                                        }
                                    }
                                } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                    String appId = appData.getIosAppleId();
                                    GameContext.appStorePlugin.openAppStore(appId);
                                } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    String appId = appData.getAndroidAppId();
                                    // 桌面版使用Android的appId
                                    GameContext.appStorePlugin.openAppStore(appId);
                                }
                            }
                        }
                    }, 0.4f);
                }
            });

            // The entity starts fully transparent.
            setAlpha(0f);

            // 图片加载完成后淡入
            UiMoreappsWorld.this.scheduleRepeating(new Runnable() {
                @Override
                public void run() {
                    if (areImagesLoaded() == false) return;
                    if (isTransitionAnimationStarted) return;

                    isTransitionAnimationStarted = true;
                    Tween.to(AppEntity.this, EntityAccessor.SCALE, 0.4f)
                            .target(1f)
                            .start(world.getTweenManager());
                }
            }, 0f, 0.05f);

        }

        /**
         * When the app is installed, both the icon and the badge must be loaded; otherwise the
         * icon alone decides.
         */
        private boolean areImagesLoaded() {
            if (isAppInstalled) {
                return netInstalled.isLoaded() && netIcon.isLoaded();
            } else {
                return netIcon.isLoaded();
            }
        }
    }

}
