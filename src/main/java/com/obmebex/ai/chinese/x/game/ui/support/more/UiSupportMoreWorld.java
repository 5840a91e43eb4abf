/*
 * Builds a scrollable catalogue of apps. init runs a market loader and a purchase loader; once
 * CallbackAggregator reports success, buildList runs on the render thread. It lays out a purchased
 * section and then one section per category, four tiles to a row, advancing the shared cursorY,
 * which finally sets the content height. Each AppEntity owns its icon and badge sprites and stays
 * at scale zero until its icon has loaded and it lies in view; it then scales in and becomes
 * tappable. A tap opens a store page or launches the installed app.
 */
package com.obmebex.ai.chinese.x.game.ui.support.more;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;

import app.callback2.Callback;
import app.callback2.CallbackAggregator;
import app.callback2.RetryLoader;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.sprite.web.WebSprite;
import app.effect.motion.RotateHandler;
import app.effect.motion.ScrollController;
import app.input.key.BackKeyHandler;
import touch.tap.TapHandler;
import app.callback.ResultCallback;
import app.tween.accessors.EntityAccessor;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiSupportMoreWorld extends BaseWorld<UiSupportMoreGame, UiSupportMoreAsset> {

    /**
     * Passed to launchApp for installed apps; 0x10000000 equals Android's
     * Intent.FLAG_ACTIVITY_NEW_TASK value.
     */
    public static final int FLAG_ACTIVITY_NEW_TASK = 0x10000000;


    /**
     * Size of the transparent region each WebSprite shows before its image arrives; the AppEntity
     * base texture repeats 240 by 250 as literals, so both must change together.
     */
    private static final int ICON_WIDTH = 240;

    private static final int ICON_HEIGHT = 250;

    private SpriteEntity sceneEntity;

    private SpineAnimationEntity sceneBgEntity;

	private SpineAnimationEntity titleEntity;

	/**
	 * Written by MarketLoader and read by buildList.
	 */
	private List<MarketData> marketApps;

	/**
	 * Written by PurchaseLoader; read by buildList and by AppEntity constructors to choose the
	 * purchased badge.
	 */
	private List<String> purchasedIds;

	/**
	 * Order sets the order of category sections; each key must equal a MarketData category and
	 * have a matching "title_" asset.
	 */
	private static final String[] SECTION_KEYS= new String[] { "english", "chinese", "other" };

	/**
	 * Keyed by module id; buildList fills it before creating any AppEntity, because the
	 * constructor looks its icon up here.
	 */
	private Map<String,WebSprite> netIcons;

	/**
	 * One shared sprite behind every installed badge.
	 */
	private WebSprite installedIcon;


	/**
	 * Four column centres 280 apart, symmetric about the view centre: a width of 1200 gives 180,
	 * 460, 740 and 1020.
	 */
	private float[] columnX;
    private float sectionX;
    /**
     * Running layout position: it starts at 200, each title, row, gap and divider adds to it, and
     * its final value becomes the content height.
     */
    private float cursorY;
    /**
     * Cached in init; used to pin the background and in the visibility test.
     */
    private float viewHeight;

    private ScrollController scrollView;

    public UiSupportMoreWorld(UiSupportMoreAsset asset) {
        super(asset);
    }


	private void showEntityUnderCursor() {
		// buildList is posted to the render thread with postRunnable, and it is skipped if the
		// game is no longer created. On failure nothing is built and the list stays empty.
		CallbackAggregator.any(new Callback() {
			@Override
			public void onSuccess() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (! game.isCreated()) {
							return;
						}

						buildList(marketApps, purchasedIds);
					}
				});
			}

			@Override
			public void onFailure(Throwable throwable) {}

		}, 5, new RetryLoader[]{new MarketLoader(), new PurchaseLoader()});
	}


	/**
	 * 应用排序，将已安装的软件排在未安装软件之后
	 * @param marketAppList
	 * @return
	 */
	private List<MarketData> sortApps(List<MarketData> marketAppList) {
		// Installed apps move after uninstalled ones, and each group keeps its input order: [A
		// installed, B, C installed] becomes [B, A, C]. Without the plugin or off Android, the
		// input list itself is returned.
		if (GameContext.appStorePlugin != null && Gdx.app.getType() == Application.ApplicationType.Android) {
			List<MarketData> uninstalledList = new ArrayList<MarketData>();
			List<MarketData> installedList = new ArrayList<MarketData>();
			for (MarketData data : marketAppList) {
				String appId = data.getAndroidAppId();
				if (GameContext.appStorePlugin.isPackageInstalled(appId)) {
					// 已安装
					installedList.add(data);
				} else {
					// 未安装
					uninstalledList.add(data);
				}
			}

			uninstalledList.addAll(installedList);
			return uninstalledList;
		}
		return marketAppList;
	}


	/**
	 * Adds a back button to the overlay at (50, 50); tapping it plays the click sound and exits
	 * the app.
	 */
	@Override
	protected void onInactive() {
		// 返回键
		SpriteEntity backEntity = new SpriteEntity(asset.getTextureRegion("back"));
		backEntity.setCenterPosition(50, 50);
		backEntity.putState(ViewState.ORG_POSITION, backEntity.getPosition());
		getOverlay().add(backEntity);
		backEntity.addTouchListener(new RotateHandler(0.8f));
		backEntity.addTouchListener((new TapHandler<SpriteEntity>() {

			@Override
			public void onTap(SpriteEntity e) {
				// 播放音效
				playSound("click_1");

				// 退出
				Gdx.app.exit();
			}
		}));
	}

	@Override
	public void init() {
		// The column positions, cursor, viewHeight, scroll controller and installedIcon must all
		// exist before showEntityUnderCursor, because buildList and every AppEntity read them.
		super.init();

		// 加载分区各列位置，居中
		columnX =  new float[]{
				getViewWidth() / 2f - 420,
				getViewWidth() / 2f - 140,
				getViewWidth() / 2f + 140,
				getViewWidth() / 2f + 420,
		};

		// 加载分区游标
		cursorY = 200;

		// 加载分区logo左边距
		sectionX = getViewWidth() / 2f - 440;

		// 可视区域高度
		viewHeight = getViewHeight();

		// 加载背景
		sceneEntity = (SpriteEntity)getEntity("scene");

		// 加载背景动画
		sceneBgEntity = (SpineAnimationEntity)getEntity("scene_bg");
		// Chains three idle animations and loops the sequence.
		sceneBgEntity.playSequence(new String[]{"idle_1", "idle_2", "idle_3"}).loop();

		// 加载顶部logo动画
		titleEntity = (SpineAnimationEntity)getEntity("title");
		titleEntity.getTrackEntryByName("in");
		titleEntity.setX(getViewWidth() / 2f);

        // 滚动控制
	    scrollView = new ScrollController(this, getContent());
		// Scrolling stops at the content edges without spring-back.
		scrollView.setElastic(false);
	    getContent().addTouchListener(scrollView);

		// 已安装图片
		installedIcon = new WebSprite(asset, MarketManager.INSTALLED_IMAGE_PATH,
				new TextureRegion(asset.getTransparentTexture(), ICON_WIDTH, ICON_HEIGHT));
		// 显示Entity
		showEntityUnderCursor();

		// The hardware back key exits the app through onBackPressed.
		addInputListenerSafe(new BackKeyHandler() {
			@Override
			public void onBack() {
				onBackPressed();
			}
		});

	}

    @Override
    public void markStarted() {
        super.markStarted();
        // Input is enabled only after the world has been marked started.
        enableInput();
    }

	public void onBackPressed() {
		Gdx.app.exit();
	}

	@Override
	public void show() {
		// Background music starts one second after show.
		super.show();

		// 播放背景音乐
		runDelayed(() -> playMusic("bgm"), 1f);

		// 播放logo动画
		titleEntity.getSpineByName("in");

	}

	/**
	 * 按分区显示所有应用
	 * @param purchasedApps
	 */
	private void filterMarketData(List<AppEntity> purchasedApps) {

		// 流程处理
		for (int i = 0; i < SECTION_KEYS.length; i++) {
			// Each section takes the apps whose category equals its key. Empty sections add no
			// title, rows or divider, and the cursor does not move for them.
			String key = SECTION_KEYS[i];

			// 整理分区对应的应用
			List<AppEntity> sectionApps = filterBySection(purchasedApps, key);
			if (sectionApps.size() <= 0) {
				continue;
			}

			// 加载分区title
			Entity titleEntity = new SpriteEntity(asset.getTextureRegion("title_" + key));
			titleEntity.setXAligned(sectionX - 120, 3);
			titleEntity.setOriginYAligned(cursorY, 17);
			addEntity(titleEntity);

			// Each new row adds a 60 gap plus the tile height h, and tiles centre h/2 above the
			// cursor. With six apps the columns go 0,1,2,3,0,1, so the cursor advances twice.
			cursorY += 10;

			// 排列分区中的应用
			int column = 0;
			for (AppEntity entity : sectionApps) {
				if (column == 0) {
					cursorY += 60;
					cursorY += entity.getHeight();
				}
				float x = columnX[column];
				float y = cursorY - entity.getHeight() / 2;
				entity.setCenterPosition(x, y);

				column ++;
				column %= columnX.length;
			}

			// 加载分区分割线
			cursorY += 75;
			if (i < SECTION_KEYS.length - 1) {
				SpineAnimationEntity lineEntity = new SpineAnimationEntity(asset.getSpine("line"));
				lineEntity.setPosition(getViewWidth() / 2f, cursorY);
				addEntity(lineEntity);

				lineEntity.getSpineByName("in");

				cursorY += 75;
			}
		}
	}


	/**
	 * 显示已购买应用
	 * @param purchasedApps
	 */
	private void pickMarketData(List<AppEntity> purchasedApps) {

		// 加载已购买模块标题
		SpriteEntity titleEntity = new SpriteEntity(asset.getTextureRegion("purchased_modules"));
		titleEntity.setXAligned(sectionX - 120, 3);
		titleEntity.setOriginYAligned(cursorY, 17);
		addEntity(titleEntity);

		cursorY += 10;

		// 显示当前用户已购买的应用
		int column = 0;
		for (AppEntity entity : purchasedApps) {
			if (column == 0) {
				cursorY += 50;
				cursorY += entity.getHeight();
			}

			float x = columnX[column];
			float y = cursorY - entity.getHeight() / 2;
			entity.setCenterPosition(x, y);

			column ++;
			column %= columnX.length;
		}

		cursorY += 30;
		// 加载分割线
		SpineAnimationEntity lineEntity = new SpineAnimationEntity(asset.getSpine("line"));
		lineEntity.setPosition(getViewWidth() / 2f, cursorY);
		lineEntity.getSpineByName("in");
		addEntity(lineEntity);

		cursorY += 75;
	}

	/**
	 * The background centre follows the scroll offset by half the view height, so it stays fixed
	 * on screen while the content scrolls.
	 */
	@Override
	public synchronized void update(float delta) {
		super.update(delta);

		// 设置背景位置
	    sceneEntity.setCenterY(scrollView.getOffsetY() + viewHeight / 2);
		sceneBgEntity.setY(scrollView.getOffsetY() + viewHeight / 2);
        sceneBgEntity.refresh();
	}

	/**
	 * Builds every tile once. Icons come first because AppEntity reads netIcons. A purchased app
	 * gets two tiles: one in the purchased section and one in its category section, the latter
	 * with a purchased badge. Each AppEntity adds itself to the world.
	 */
	private void buildList(List<MarketData> marketApps, List<String> purchasedIds) {


		// 提前创建WebSprite
		netIcons = new HashMap<>();
		for (MarketData data : marketApps) {
			WebSprite netIcon = new WebSprite(asset, data.getImagePath(Gdx.app.getType()),
					new TextureRegion(asset.getTransparentTexture(),ICON_WIDTH,ICON_HEIGHT));
			netIcons.put(data.getModule(), netIcon);

		}

		// 排序
		List<MarketData> sortedData = sortApps(marketApps);

		// 已购买模块
		List<AppEntity> purchasedApps = new ArrayList<>();
		for (MarketData data : sortedData) {
			if(purchasedIds.contains(data.getModule())) {
				purchasedApps.add(new AppEntity(data, true));
			}
		}
		// The purchased section, title and divider included, is omitted when nothing is purchased.
		if (purchasedApps.size() > 0) {
			pickMarketData(purchasedApps);
		}

		// 所有模块
        List<AppEntity> otherApps = new ArrayList<>();
        for (MarketData data : sortedData) {
            otherApps.add(new AppEntity(data, false));
        }
        filterMarketData(otherApps);

		// 设置整体可滚动区域
		setContentSize(getContentWidth(), (int)cursorY);

	}

	/**
	 * Exact, case-sensitive category match that keeps input order; apps whose category is not a
	 * section key appear in no category section.
	 */
	private List<AppEntity> filterBySection(List<AppEntity> purchasedApps, String key) {
		List<AppEntity> filtered = new ArrayList<AppEntity>();
		for (AppEntity entity : purchasedApps) {
			if (entity.marketData.getCategory().equals(key)) {
				filtered.add(entity);
			}
		}
		return filtered;
	}

	@Override
	protected void createConsoleOverlay() {
	}

    /**
     * Transparent 240 by 250 base that takes the touches. The icon and badges are separate world
     * entities that its update moves to its centre and, except the purchased badge, to its scale.
     */
    class AppEntity extends SpriteEntity {

        private MarketData marketData;
        private WebSprite netIcon;
        private SpriteEntity iconEntity;
        private boolean isAppInstalled;
        private boolean isAppCanUpdate;

        private SpriteEntity statusEntity;
        private SpriteEntity purchasedEntity;
        private SpriteEntity installedEntity;

        private boolean isIconReady() {
        	return netIcon.isLoaded();
		}

        /**
         * True only when the icon has loaded and y minus the scroll offset lies in [0,
         * viewHeight]; with y 900, offset 300 and height 800, 600 is in range.
         */
        public boolean syncSprite() {
            if (!isIconReady()) {
                return false;
            }
            return getY() - scrollView.getOffsetY() >= 0
                    && getY() - scrollView.getOffsetY() <= viewHeight;
        }

        private AppEntity(MarketData data, boolean isPurchased) {
            super(new TextureRegion(UiSupportMoreWorld.this.asset.createSolidTexture(240, 250, Color.CLEAR)));
            // The tile is added before its icon and badges, so those are added after it.
            UiSupportMoreWorld.this.addEntity(this);

            marketData = data;

            netIcon = netIcons.get(data.getModule());
            iconEntity = new SpriteEntity(netIcon);
            UiSupportMoreWorld.this.addEntity(iconEntity);

            // 判断该应用是否已安装
        	isAppInstalled = false;
			// The install state is checked only on Android with the store plugin; elsewhere it
			// stays false, so only the download badge can appear on purchased tiles.
			if (GameContext.appStorePlugin != null && Gdx.app.getType() == Application.ApplicationType.Android) {
                // 判断该应用是否已安装
				String appId = data.getAndroidAppId();
				isAppInstalled = GameContext.appStorePlugin.isPackageInstalled(appId);
			}

			// 判断是否可更新
            isAppCanUpdate = false;

            // 判断是否已购买
            if (isPurchased) {
            	// Purchased tiles show exactly one status badge: in_use for the current channel,
            	// else update or open when installed, else download.
            	if (isAppInstalled) {
            		if (data.getModule().equals(DisplayConfig.channelName)) {
						// 是当前课程
						statusEntity = new SpriteEntity(asset.getTextureRegion("in_use"));
					} else if (isAppCanUpdate) {
            			// 需要更新
						statusEntity = new SpriteEntity(asset.getTextureRegion("update"));
					} else {
            			// 已安装，打开
						statusEntity = new SpriteEntity(asset.getTextureRegion("open"));
					}
				} else {
            		// 未安装，下载
					statusEntity = new SpriteEntity(asset.getTextureRegion("download"));
				}
                UiSupportMoreWorld.this.addEntity(statusEntity);
            } else {

				// Tiles in category sections can combine the in_use, purchased and installed
				// badges, or show none.
				if (data.getModule().equals(DisplayConfig.channelName)) {
                    // 是当前课程
					statusEntity = new SpriteEntity(asset.getTextureRegion("in_use"));
					UiSupportMoreWorld.this.addEntity(statusEntity);
                }

                if (purchasedIds.contains(data.getModule())) {
                    // 显示已购买
                    purchasedEntity = new SpriteEntity(asset.getTextureRegion("purchased"));
                    UiSupportMoreWorld.this.addEntity(purchasedEntity);
                }

                if (isAppInstalled) {
                	installedEntity = new SpriteEntity(installedIcon);
                    UiSupportMoreWorld.this.addEntity(installedEntity);
                }
            }

			addTouchListener((new RotateHandler(0.9f, 0.2f)));
            addTouchListener((new TapHandler() {
                @Override
                public void onTap(Entity arg0) {
                    UiSupportMoreWorld.this.playSound("click_1");
                    // Tapping the current channel's app only plays the click sound.
                    if (data.getModule().equals(DisplayConfig.channelName)) {
                        // 当前应用，不做操作
                        return;
                    }

					// The store or launch action runs 0.4 seconds after the tap.
					UiSupportMoreWorld.this.runDelayed(() -> {
                    if (GameContext.appStorePlugin != null) {
                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        	String appId = data.getAndroidAppId();
                        	// 去各应用商店进行操作
							if (isAppInstalled) {
								if (isAppCanUpdate) {
									// The HUI and HUI2 builds also pass the Huawei IAD and
									// deeplink to the store.
									if (DisplayConfig.buildName.equals("HUI")
											|| DisplayConfig.buildName.equals("HUI2")) {
										// 华为商店
										GameContext.appStorePlugin.openAppStore(appId,
												data.getHuaweiIAD(),
												data.getHuaweiDeeplink());
									} else {
										// 常规处理
										GameContext.appStorePlugin.openAppStore(appId);
									}
								} else {
									// App Android包名
									String packageName = appId;
									// An installed app that is not marked for update is launched
									// directly by its package name.
									GameContext.appStorePlugin.launchApp(packageName,
											FLAG_ACTIVITY_NEW_TASK);
								}
							} else {
								if (DisplayConfig.buildName.equals("HUI")
										|| DisplayConfig.buildName.equals("HUI2")) {
									// 华为商店
									GameContext.appStorePlugin.openAppStore(appId,
											data.getHuaweiIAD(),
											data.getHuaweiDeeplink());
								} else {
									// 常规处理
									GameContext.appStorePlugin.openAppStore(appId);
								}
							}
                        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
							// iOS uses the Apple id; desktop falls back to the Android id.
							String appId = data.getIosAppleId();
							GameContext.appStorePlugin.openAppStore(appId);
						} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
							String appId = data.getAndroidAppId();
							GameContext.appStorePlugin.openAppStore(appId);
						}
                    }
					}, 0.4f);
                }
            }));

            // 在滚动至可视区前不可见
            setScale(0);
            setTouchable(false);
	        UiSupportMoreWorld.this.runWhen(new AppVisibleCondition(this),

                    () -> {
						Tween tween = Tween.to(this, EntityAccessor.SCALE, 0.4f)
								.target(1)
								.setCallback((type, source) -> {
									// 已显示，清除限制标志位
									setTouchable(true);
								})
								.start(UiSupportMoreWorld.this.getTweenManager())
                                ;

					});
        }

        @Override
        public void update(float delta) {
            super.update(delta);

            // 本体
            iconEntity.setScale(getScale());
            iconEntity.setCenterPosition(getCenterX(), getCenterY());

            if (statusEntity != null) {
                // 状态打标
                statusEntity.setScale(getScale());
                // The status badge drops 20 units at full scale and sits at the centre at scale
                // zero.
                statusEntity.setCenterPosition(getCenterX(), getCenterY() - getScale()*20);
            }

            if (purchasedEntity != null) {
                // 已购买打标
                purchasedEntity.setCenterPosition(getCenterX(), getCenterY() + 155);
            }

            if (installedEntity != null) {
                // 已安装打标
                installedEntity.setScale(getScale());
                installedEntity.setCenterPosition(getCenterX(), getCenterY());
            }
        }
    }

    /**
     * Stores the fetched list in marketApps before signalling success; a null callback is
     * tolerated.
     */
    private class MarketLoader implements RetryLoader {
    	@Override
    	public void load(final Callback callback) {
    		new MarketManager().loadMoreApps(new MarketManager.Callback() {
                public void onLoaded(List<MarketData> data) {
                	marketApps = data;
                	if (callback != null) {
                		callback.onSuccess();
					}
                }

                public void onFailure() {
                	if (callback != null) {
                		callback.onFailure(null);
					}
                }
            });
    	}
    }


	/**
	 * Refreshes purchases and then replaces purchasedIds with the module ids of products marked
	 * purchased; a refresh failure passes its throwable on.
	 */
	private class PurchaseLoader implements RetryLoader {
		@Override
		public void load(final Callback callback) {
			PaymentRegistry.purchasePlugin
					.refresh(new Callback() {
						@Override
						public void onSuccess() {
							// the modules of the signed-in user's purchased products
							List<String> newPurchasedIds = new ArrayList<>();
							for (ProductInfo product : PaymentRegistry.purchasePlugin.getAllProducts()) {
								if (product.isPurchased()) {
									newPurchasedIds.add(product.getModuleId());
								}
							}
							purchasedIds = newPurchasedIds;
							if (callback != null) {
								callback.onSuccess();
							}
						}

						@Override
						public void onFailure(Throwable throwable) {
							if (callback != null) {
								callback.onFailure(throwable);
							}
						}
					});
		}
	}
}
