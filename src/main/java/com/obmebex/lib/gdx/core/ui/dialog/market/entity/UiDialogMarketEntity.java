/*
 * Builds one promotional tile from a MarketData entry: an icon loaded from the web, an optional
 * installed overlay on Android, and a tap action that opens or launches the app through
 * GameContext.appStorePlugin for the running platform. The installed flag is computed once in the
 * constructor. It then decides whether the overlay is created, which image loads the tile waits
 * for, and whether a tap launches the app instead of opening the store. Both sprites start as
 * transparent placeholders of the tile size, and showWhenReady registers a world action that runs
 * once the web images report loaded.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market.entity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;

import app.download2.GameContext;
import app.sprite.web.WebSprite;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;
import aurelienribon.tweenengine.Tween;

/**
 * One tile in the market dialog. It shows the app icon, plus an installed overlay when the app is
 * found installed. Tapping passes the app's id to GameContext.appStorePlugin. The tile stays invisible
 * until its images load.
 */
public class UiDialogMarketEntity extends FrameLayout {
    public static final String TAG = "UiDialogMarketEntity";
    /**
     * Tile image size in pixels, used for the transparent placeholder regions that each WebSprite
     * starts from.
     */
    public static final int IMAGE_WIDTH = 246;
    public static final int IMAGE_HEIGHT = 272;

    private boolean isAppInstalled;

    private JadeWorld world;
    private WebSprite netInstalled;
    private WebSprite netIcon;

    private SpriteEntity installedEntity;
    private SpriteEntity iconEntity;

    public UiDialogMarketEntity(final MarketData data, final JadeWorld world) {
        this.world = world;
        GameAsset asset = world.getAsset();
        isAppInstalled = false;
        // Installation can only be checked on Android with a context plugin; on every other
        // platform the tile is treated as not installed.
        if (GameContext.contextPlugin != null && Gdx.app.getType() == Application.ApplicationType.Android) {
            String pkgName = data.getAndroidAppId();
            isAppInstalled = GameContext.contextPlugin.isAppLaunchable(pkgName);
        }

        Sprite iconTemplateSprite = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
        String imagePath = data.getImagePath(Gdx.app.getType());
        netIcon = new WebSprite(asset, imagePath, iconTemplateSprite);
        iconEntity = new SpriteEntity(netIcon);
        iconEntity.setAlignment(17);
        addChild(iconEntity);

        // netInstalled stays null when the app is not installed, so showWhenReady reads it only
        // behind the same flag.
        if (isAppInstalled) {
            Sprite installedSprite = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
            String imagePath2 = MarketManager.INSTALLED_IMAGE_PATH;
            netInstalled = new WebSprite(asset, imagePath2, installedSprite);
            installedEntity = new SpriteEntity(netInstalled);
            installedEntity.setAlignment(17);
            addChild(installedEntity);
        }
        iconEntity.addTouchHandler(new RotateHandler(0.8f, 0.2f));
        iconEntity.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // The store action is deferred 0.2 seconds through the world rather than run
                // inside the touch handler.
                world.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (GameContext.appStorePlugin != null) {
                            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                String pkgName = data.getAndroidAppId();
                                // An installed app is launched by package name. Otherwise, builds
                                // named HUI or HUI2 open the store with the Huawei ad id and
                                // deeplink, and all other builds open it with the package name
                                // alone.
                                if (isAppInstalled) {
                                    GameContext.appStorePlugin.launchApp(pkgName, 0);
                                } else {
                                    if (DisplayConfig.buildName.equals("HUI") || DisplayConfig.buildName.equals("HUI2")) {
                                        GameContext.appStorePlugin.openAppStore(pkgName, data.getHuaweiIAD(), data.getHuaweiDeeplink());
                                    } else {
                                        GameContext.appStorePlugin.openAppStore(pkgName);
                                    }
                                }
                            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                // iOS passes the Apple id, not the iOS bundle id field.
                                String bundleId = data.getIosAppleId();
                                GameContext.appStorePlugin.openAppStore(bundleId);
                            } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                // Desktop reuses the Android package id; any other application
                                // type does nothing on tap.
                                String pkgName = data.getAndroidAppId();
                                GameContext.appStorePlugin.openAppStore(pkgName);
                            }
                        }
                    }
                }, 0.2f);
            }
        });
        showWhenReady();
    }

    private void showWhenReady() {
        // The tile starts at alpha 0, and the action below only runs once the condition returns
        // true.
        setAlpha(0);
        final Condition condition = new Condition() {
            @Override
            public boolean value() {
                if (isAppInstalled) {
                    return netInstalled.isLoaded() && netIcon.isLoaded();
                } else {
                    return netIcon.isLoaded();
                }
            }
        };

        // fade in once the images have been loaded
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Scales the tile to 1 over 0.4 seconds using the world's tween manager.
                Tween.to(UiDialogMarketEntity.this, EntityAccessor.SCALE, 0.4f)
                    .target(1f)
                    .start(UiDialogMarketEntity.this.world.getTweenManager());
            }
        };
        world.addActionWhen(condition, action);
    }
}
