/*
 * Builds and animates a course purchase dialog in one of three modes read from the dialog
 * arguments: "one", "two" or "full". init lays out the frame and cancel button, then calls
 * setupProducts, which runs twice. The first pass shows the content and starts loading the catalog
 * through PurchaseCallback. The second pass is posted to the render thread after a successful load
 * and creates the images, price texts, strike-through lines, coin rows and promotion art. Product
 * entities are collected in entitySet, which playEntrance slides in as one group before a parallel
 * timeline scales buttons and prices and enables the first buy button.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.shape.LineEntity;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ProductDialogStrings;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.dialog.payment.entity.DiscountSwitchEntity;

import app.callback2.Callback;
import app.callback2.CallbackAggregator;
import app.callback2.RetryLoader;
import engine.game.core.platform.ContextPlugin;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.framework.core.motion.tween.BaseMoveTween;
import app.framework.core.motion.tween.MoveTween;
import app.sprite.web.WebSprite;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;
import app.file2.LocaleHelper;
import app.framework.core.util.NumberUtil;
import app.tween.accessors.EntityAccessor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on the game, asset and tween manager supplied by DialogWorld; init must set productMode
 * and courseName before any setup method runs.
 */
public class UiDialogPaymentWorld extends DialogWorld<UiDialogPaymentGame, UiDialogPaymentAsset> {
    public static final String TAG = "UiDialogPaymentWorld";

    /**
     * Font shared by all price and coin texts; it is a mutable static, so changing it affects
     * texts built afterwards in every instance.
     */
    public static FontConfig FONT_CONFIG = Fonts.sourceSansProFont;
    /**
     * MAX_DIM is the background alpha that tweenAlpha reaches over DURATION_DIM once the content
     * has slid in.
     */
    public static final float MAX_DIM = .8f;
    public static final float DURATION_DIM = 1f;

    public static final int COIN_TEXT_SIZE = 30; // 货币文字大小
    public static final int COLOR_COIN_NUMBER_TEXT = 0xFDB52BFF; // 货币数字颜色
    public static final int COLOR_MAX_USE_NUMBER_TEXT = 0xCC0614FF; // 最大消耗货币数字颜色
    /**
     * Sizes for the struck original price and the current price outside "full" mode, chosen by
     * locale in getOriginalPriceTextSize and getPriceTextSize.
     */
    public static final int ORIGINAL_PRICE_TEXT_SIZE_EN = 18;
    public static final int ORIGINAL_PRICE_TEXT_SIZE_ZH = 20;
    public static final int PRICE_TEXT_SIZE_EN = 22;
    public static final int PRICE_TEXT_SIZE_ZH = 24;
	

    /**
     * These promotion entities are created only when a product carries a nonempty note, and
     * playEntrance touches them only in that case.
     */
    public SpriteEntity promotionBanner;
    public SpriteEntity promotionStamp;
    public SpineAnimationEntity ribbonAnimation;
    /**
     * Layout mode taken from the first dialog argument; the mode checks in this class match only
     * "one", "two" and "full".
     */
    public String productMode;

	// Z-order
	public static final int Z_ORDER_FRAME = 0;
	/**
	 * These are stacking values, not declaration order: several constants share a value (frame and
	 * banner 0, product label and buttons 2), and the ribbon has the highest value.
	 */
	public static final int Z_ORDER_PRODUCT = 1;
	public static final int Z_ORDER_PRODUCT_LABEL = 2;
	public static final int Z_ORDER_PRICE_BACKGROUND = 3;
	public static final int Z_ORDER_PRICE_TEXT = 4;
	public static final int Z_ORDER_PRICE_LINE = 5;
    public static final int Z_ORDER_BUTTON = 2;
	public static final int Z_ORDER_PROMOTION_BANNER = 0;
	public static final int Z_ORDER_PROMOTION_STAMP = 10;
	public static final int Z_ORDER_PROMOTION_RIBBON = 11;

    /**
     * Entities scaled to 1 in parallel by the entrance timeline: the cancel button, the price
     * backgrounds and the buy buttons.
     */
    private List<Entity> entityList = new ArrayList<Entity>();
    private SpriteEntity frameEntity;
    private SpriteEntity cancelButton;
    /**
     * Current and original price texts; playEntrance hides them and their attached strike lines
     * before scaling them.
     */
    private List<TextEntity> priceTexts = new ArrayList<TextEntity>();
    private String currentUseImagePath;
    private String maxUseImagePath;
    private String totalImagePath;
    private List<Entity> clickableEntities = new ArrayList<Entity>();
    /**
     * Group moved as one by the entrance slide; scheduleReset also shifts its members.
     */
    private EntitySet entitySet;
	/**
	 * Buy buttons in creation order, so index 0 is the first product's button, which is marked as
	 * the default entity and enabled only when the entrance timeline ends.
	 */
	private List<Entity> buyButtons = new ArrayList<Entity>();
	private ManagedMusic musicSound;

	private String courseName;
	/**
	 * Stays false until PurchaseCallback.onSuccess. setupProducts builds products only when it is
	 * true, so init resets it to force a fresh catalog load.
	 */
	boolean purchased;

    public static final String PROMOTION_URL_PATH = EnvironmentConfig.ossUrl + "/academy/v1.0/promotion";
	/**
	 * Maps each product to the text showing its current price; the coin switch rewrites that same
	 * TextEntity through a captured reference.
	 */
	public Map<ProductInfo, TextEntity> priceTextByProduct = new HashMap<ProductInfo, TextEntity>();

    public UiDialogPaymentWorld (UiDialogPaymentAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
	}

	/**
	 * Adds 30 to the y of every grouped entity except the frame and cancel button when the
	 * purchased count is zero, which is the same condition under which setupProductEntities skips
	 * the coin rows. playEntrance calls it before measuring the group bounds, so the slide target
	 * includes the shift.
	 */
	private void scheduleReset() {
		if (getPurchasedCount() != 0) {
			return;
		}
		for (Entity entity : entitySet.getEntities()) {
			if (entity == frameEntity || entity == cancelButton) {
				continue;
			}
			entity.setY(entity.getY() + 30);
		}
	}

    /**
     * Builds the coin-row image paths from the mode suffix; for example, mode "two" gives
     * <base>/img_max_use_two.png. In any other mode the three paths stay null; they are read only
     * by the coin rows and by addTotalCounter.
     */
    private void initImagePaths() {
        String mode = null;

        if (productMode.equals("one")) {
            mode = "one";
        } else if (productMode.equals("two")) {
            mode = "two";
        }

        if (mode == null) {
            return;
        }

        currentUseImagePath = asset.getBasePath() + "/img_current_use_" + mode + ".png";
        maxUseImagePath = asset.getBasePath() + "/img_max_use_" + mode + ".png";
        totalImagePath = asset.getBasePath() + "/img_total_" + mode + ".png";
    }

    /**
     * Prefers a course-specific frame over the mode default: course "english" in mode "one" tries
     * <base>/english_frame_one.png, then <base>/frame_one.png.
     */
    private void addFrame() {
        String modeName = null;

        if (productMode.equals("one")) {
            modeName = "frame_one";
        } else if (productMode.equals("two")) {
            modeName = "frame_two";
        } else if (productMode.equals("full")) {
            modeName = "frame_full";
        }

        if (modeName == null) {
            return;
        }

        String coursePath = asset.getBasePath() + "/" + courseName + "_" + modeName + ".png";
        String defaultPath = asset.getBasePath() + "/" + modeName + ".png";
        TextureRegion texture = null;

        if (asset.fileExists(coursePath)) {
            texture = asset.loadTextureRegion(coursePath);
        } else if (asset.fileExists(defaultPath)) {
            texture = asset.loadTextureRegion(defaultPath);
        }

        if (texture != null) {
            frameEntity = new SpriteEntity(texture);
        }

		// The frame sits at a fixed point relative to the content offset and joins entitySet so it
		// slides with the rest.
		frameEntity.setPosition(getContentOffsetX() + 600, getContentOffsetY() + 400);
		frameEntity.setZOrder(Z_ORDER_FRAME);
		addEntity(frameEntity);
        entitySet.addEntity(frameEntity);
    }

    /**
     * Mode "full" uses 40 in every locale; otherwise the size is 20 for the Chinese locale and 18
     * for any other.
     */
    private int getOriginalPriceTextSize() {
        if (productMode.equals("full")) {
            return 40;
        }

        if (LocaleHelper.getLocale() == Locale.CHINESE) {
            return ORIGINAL_PRICE_TEXT_SIZE_ZH;
        }

        return ORIGINAL_PRICE_TEXT_SIZE_EN;
    }

    /**
     * Same choice as for the original price, with 50 for "full" mode, 24 for the Chinese locale
     * and 22 otherwise.
     */
    private int getPriceTextSize() {
        if (productMode.equals("full")) {
            return 50;
        }

        if (LocaleHelper.getLocale() == Locale.CHINESE) {
            return PRICE_TEXT_SIZE_ZH;
        }

        return PRICE_TEXT_SIZE_EN;
    }

    /**
     * Returns the inventory count, or 0 while the inventory is not ready. A nonzero count turns on
     * the coin rows and the total counter and makes scheduleReset skip its shift.
     */
    private int getPurchasedCount() {
        return PaymentRegistry.inventory.isReady() ? PaymentRegistry.inventory.getState().getCount() : 0;
    }

    @Override
	public void init() {
        super.init();

		this.purchased = false;

        // sharePlugin is optional, so the world is announced to it only when one is installed.
        if (GameContext.sharePlugin != null) {
            GameContext.sharePlugin.openWorld(TAG);
        }

		// The mode is the first dialog argument and must be present; courseName comes from the
		// dialog game singleton and appears in almost every asset path below.
		productMode = game.getArguments()[0];
		courseName = UiDialogPaymentGame.getInstance().getCourseName();

        // A fresh group is created on each init. It must exist before addFrame, which adds the
        // frame to it, and initImagePaths must run before any product is built.
        entitySet = new EntitySet();

        addFrame();

        initImagePaths();

		// The cancel button is a layout entity found by name; a <course>_cancel.png file, when
		// present, replaces its region.
		cancelButton = (SpriteEntity) getEntity("cancel");
		cancelButton.setZOrder(Z_ORDER_BUTTON);
		cancelButton.setAlpha(0);
		String path = asset.getBasePath() + "/" + courseName + "_cancel.png";

		if (asset.fileExists(path)) {
			cancelButton.setRegion(asset.loadTextureRegion(path));
		}

		// Tapping cancel plays the click sound and closes the dialog without logging any product.
		cancelButton.addHandler(new TapHandler() {
			@Override
			public void onTap(Entity entity) {
				playSound("click_1");
				game.finishDialog();
			}
		});

		entityList.add(cancelButton);
        entitySet.addEntity(cancelButton);

		// purchased is false at this point, so this first setupProducts call only starts the
		// catalog load; the products are built in the second call.
		String[] products = UiDialogPaymentGame.getInstance().getProducts();
        setupProducts(products);
    }

	/**
	 * Runs the entrance in two stages. First the grouped content slides in from below. Then a
	 * parallel timeline dims the background, scales buttons and prices and, when promoId is set,
	 * brings in the promotion art. setupProducts builds those promotion entities before calling
	 * this with the same promoId.
	 */
	public void playEntrance(final String promoId) {
		setAlpha(0);
		scheduleReset();

		// 内容区域进入
		entitySet.updateBounds();
		// The group starts at minus its own height and moves by the gap to its laid-out y: for a
		// height of 500 and a y of 100, it starts at -500 and moves 600.
		float contentY = -1 * entitySet.getHeight();
		float targetY = entitySet.getY();
		entitySet.setY(contentY);
		BaseMoveTween entrance = new MoveTween(targetY - contentY, 30, 0.15f).withEase(0.75f);
		entitySet.applyTween(entrance).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Music is loaded only in "full" mode and only when the course file exists, so it
				// may be null here.
				if (musicSound != null) {
					playEffects(new PlaybackAudio[]{musicSound});
				}

                // 背景进入
                tweenAlpha(MAX_DIM, DURATION_DIM);

                // Scale tweens last 0.2 and the stamp 0.25, so the timeline ends with the 0.75
                // banner tween when promoId is set and after 0.25 otherwise.
                Timeline tl = Timeline.createParallel();
                for (Entity entity: entityList) {
                    tl.push(Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(1));
                }

                // Each price text is hidden and set to alpha 0.01 before its scale tween, and the
                // strike line attached to an original price is hidden as well.
                for (TextEntity t: priceTexts) {
                    if (t != null) {
                        t.setVisible(false);
                        t.setAlpha(0.01f);
                        tl.push(Tween.to(t, EntityAccessor.SCALE, 0.2f).target(1));

                        if (t.getAttached() instanceof LineEntity) {
                            ((LineEntity)t.getAttached()).setVisible(false);
                        }
                    }
                }

				// The ribbon is advanced 0.75 into its animation, delayed 0.5 and played. The
				// banner then moves from below the screen to the y of the promotion_banner marker,
				// and the stamp scales to 1.
				if (promoId != null) {
                    // play ribbon animation
					ribbonAnimation.advance(.75f);
					ribbonAnimation.setStartDelay(.5f);
					ribbonAnimation.getTrackEntryByName("effect");
					ribbonAnimation.play();

                    tl.push(Tween.to(promotionBanner, EntityAccessor.Y, .75f)
                            .target(getEntity("promotion_banner").getY()));

                    tl.push(Tween.to(promotionStamp, EntityAccessor.SCALE, .25f).target(1));
                }

                // The first buy button is enabled only when the whole timeline completes, which is
                // the tween engine's default callback trigger; setupProducts disabled it before
                // the entrance.
                tl.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
						buyButtons.get(0).setEnabled(true);
                    }
                });

                tl.start(getTweenManager());
			}
		});
	}

    @Override
    public void show() {
        // Input is enabled as soon as the dialog shows, before product loading finishes; the first
        // buy button stays disabled until its entrance ends.
        super.show();
        enableInput();
    }

	/**
	 * Shows a progress dialog and lets CallbackAggregator.any run the loaders, reporting to a
	 * PurchaseCallback that holds this world and the product ids. That callback dismisses the
	 * progress dialog on both outcomes.
	 */
	private void startPayment(final String[] products) {
		GameContext.contextPlugin.showProgressDialog(ProductDialogStrings.fetchingProductInfo);
		RetryLoader[] loaders;

		// The inventory loader is included only when the inventory is already ready; otherwise
		// only the catalog is loaded.
		if (PaymentRegistry.inventory.isReady()) {
			loaders = new RetryLoader[]{
					PaymentRegistry.catalog, PaymentRegistry.inventory
			};
		} else {
			loaders = new RetryLoader[]{
					PaymentRegistry.catalog
			};
		}
		CallbackAggregator.any(new PurchaseCallback(UiDialogPaymentWorld.this, products), 5, loaders);
	}

	/**
	 * Builds only when the catalog has been loaded (purchased is true) and it holds the first id
	 * and, if given, the second. Otherwise it shows the content and starts loading:
	 * PurchaseCallback calls this again on success, and confirmPayment offers a retry on failure.
	 */
	private void setupProducts(final String[] products) {
		if (purchased &&
				PaymentRegistry.catalog.findProduct(courseName, products[0]) != null &&
			(products.length <= 1 || PaymentRegistry.catalog.findProduct(courseName, products[1]) != null)) {

		} else {
			// product info is not available yet, load it first
			for (Entity entity: getContent().getChildren()) {
				entity.setVisible(true);
			}

			startPayment(products);
			return;
		}

		// Every child the content holds at this point is hidden before the product entities are
		// created.
		for (Entity entity: getContent().getChildren()) {
			entity.setVisible(false);
		}

		// Exactly two ids give two infos; any other length yields only the first id's info.
		final ProductInfo[] infos;

		if (products.length == 2) {
			infos = new ProductInfo[] {
					PaymentRegistry.catalog.findProduct(courseName, products[0]),
					PaymentRegistry.catalog.findProduct(courseName, products[1])};
		} else {
			infos = new ProductInfo[] {
					PaymentRegistry.catalog.findProduct(courseName, products[0])};
		}

		// A product the catalog cannot find shows an alert and returns before any entrance,
		// leaving the content hidden.
		for (int i = 0; i < infos.length; i++) {
			if (infos[i] == null) {
				GameContext.contextPlugin.showAlert(ProductDialogStrings.cannotRetrieveProductInfo);
				return;
			}
		}

		// Mode "two" reads infos[1], so it needs exactly two product ids.
		if (productMode.equals("one")) {
			setupOneProduct(infos[0]);
		} else if (productMode.equals("two")) {
			setupTwoProducts(infos[0], infos[1]);
		} else if (productMode.equals("full")) {
			setupFullProduct(infos[0]);
		}

		// Marks the first buy button as the default entity and keeps it disabled until
		// playEntrance's timeline ends.
		buyButtons.get(0).setProperty("tv_default_entity", true);
		buyButtons.get(0).setEnabled(false);

		// The promotion id is the first nonempty note, checking the first product before the
		// second.
		String promoId = null;

		if (infos.length > 0 && infos[0] != null && infos[0].getNote() != null && !infos[0].getNote().equals("")) {
			promoId = infos[0].getNote();
		} else if (infos.length > 1 && infos[1] != null && infos[1].getNote() != null && !infos[1].getNote().equals("")) {
			promoId = infos[1].getNote();
		}

		if (promoId != null) {
			// The *_size layout entities carry a width and height in their position. Each
			// promotion image gets a blank RGBA8888 texture of that size, which is handed to
			// WebSprite with a URL of the form PROMOTION_URL_PATH/<promoId>_banner.png.
			Vector2 size = getEntity("promotion_banner_size").getPosition();
			Vector2 pos = getEntity("promotion_banner").getPosition();
			TextureRegion pixmap = new TextureRegion(new Texture((int) size.x, (int) size.y, Pixmap.Format.RGBA8888));
			String url = PROMOTION_URL_PATH + "/" + promoId + "_banner.png";
			WebSprite sprite = new WebSprite(asset, url, pixmap);
			promotionBanner = new SpriteEntity(sprite);
			promotionBanner.setZOrder(Z_ORDER_PROMOTION_BANNER);
			// The banner starts at minus its own height and is tweened to the banner marker's y in
			// playEntrance.
			promotionBanner.setPosition(pos.x, -1 * promotionBanner.getHeight());
			addEntity(promotionBanner);

			size = getEntity("promotion_stamp_size").getPosition();
			pos = getEntity("promotion_stamp").getPosition();
			pixmap = new TextureRegion(new Texture((int) size.x, (int) size.y, Pixmap.Format.RGBA8888));
			url = PROMOTION_URL_PATH + "/" + promoId + "_stamp.png";
			sprite = new WebSprite(asset, url, pixmap);
			promotionStamp = new SpriteEntity(sprite);
			promotionStamp.setZOrder(Z_ORDER_PROMOTION_STAMP);
			promotionStamp.setPosition(pos);
			promotionStamp.setAlpha(0);
			addEntity(promotionStamp);

			// The ribbon skeleton comes from a fixed file under the base path and sits on the
			// promotion_ribbon marker; playEntrance starts it.
			ribbonAnimation = new SpineAnimationEntity(asset.loadAnimation(asset.getBasePath() + "/promotion_ribbon.skel"));
			ribbonAnimation.setZOrder(Z_ORDER_PROMOTION_RIBBON);
			ribbonAnimation.setPosition(getEntity("promotion_ribbon").getPosition());
			addEntity(ribbonAnimation);
		}

		// Called only after every product entity exists, so the group bounds measured in
		// playEntrance include them all.
		playEntrance(promoId);
	}

	/**
	 * Shown after a failed load. Retry runs startPayment again with the same ids, and cancel posts
	 * finishDialog to the render thread through Gdx.app.postRunnable.
	 */
	private void confirmPayment(final String[] products) {
		GameContext.contextPlugin.showConfirmDialog(ProductDialogStrings.cannotRetrieveProductInfo, "",
				ProductDialogStrings.retryLabel, ProductDialogStrings.cancelLabel,
				new ContextPlugin.ConfirmListener() {
					@Override
					public void onConfirm() {
						startPayment(products);
					}

					@Override
					public void onCancel() {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								game.finishDialog();
							}
						});
					}
				}
		);
	}

	/**
	 * Mode "one" adds the total counter when the purchased count is nonzero, then builds the
	 * single product from the unsuffixed layout names.
	 */
	public void setupOneProduct(ProductInfo info) {
		if (getPurchasedCount() != 0) {
			addTotalCounter("img_total_one", "txt_total");
		}

		setupProductEntities(info, "product", "buy", "price",
				"img_current_use", "txt_current_use",
				"img_max_use", "txt_max_use",
				"img_total", "txt_total",
				"switch");
	}

	/**
	 * Builds the total-coin row: the mode's total image goes at the imageName marker, and the
	 * inventory count goes at the textName marker as text in the coin colour. For example, a count
	 * of 12 shows "12".
	 */
	private void addTotalCounter(String imageName, String textName){
		SpriteEntity totalImg = new SpriteEntity(asset.loadTextureRegion(totalImagePath));
		totalImg.setPosition(getEntity(imageName).getPosition());
		totalImg.setZOrder(1);
		addEntity(totalImg);
		entitySet.addEntity(totalImg);

		int count = PaymentRegistry.inventory.isReady() ? PaymentRegistry.inventory.getState().getCount() : 0;
		String str = String.valueOf(count);
		Color color = new Color(COLOR_COIN_NUMBER_TEXT);
		BitmapFontCache font = asset.getFont(FONT_CONFIG);

		TextEntity total = new TextEntity(str, COIN_TEXT_SIZE, color, font);
		total.setPosition(getEntity(textName).getPosition());
		total.setZOrder(1);
		addEntity(total);
		entitySet.addEntity(total);
	}

    /**
     * Returns the entity's centre shifted by the text offsets: a five-character text outside the
     * Chinese locale moves 2 in x and -2 in y.
     */
    private Vector2 getPriceOffset(Entity entity, String text) {
        float x = entity.getCenterX() + getTextOffsetX(text);
        float y = entity.getCenterY() + getTextOffsetY(text);
        return new Vector2(x, y);
    }

    /**
     * Nudges x by locale and length: 0 for the Chinese locale, otherwise 1 for up to four
     * characters and 2 beyond. For example, "¥ 12" gives 1 and "¥ 128" gives 2.
     */
    private int getTextOffsetX(String text) {
        if (LocaleHelper.getLocale() == Locale.CHINESE) {
            return 0;
        } else {
            if (text.length() <= 4) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * A constant -2 for every text.
     */
    private int getTextOffsetY(String text) {
        return -2;
    }

	/**
	 * Builds one total counter for the whole dialog, then the left column from info1 and the right
	 * from info2, so the left buy button becomes the first entry of buyButtons.
	 */
	public void setupTwoProducts(ProductInfo info1, ProductInfo info2) {
		if (getPurchasedCount() != 0) {
			addTotalCounter("img_total_two", "txt_total");
		}

		setupProductEntities(info1, "product_left", "buy_left", "price_left",
				"img_current_use_left", "txt_current_use_left",
				"img_max_use_left", "txt_max_use_left",
				"img_total_left", "txt_total_left",
				"switch_left");
        setupProductEntities(info2, "product_right", "buy_right", "price_right",
				"img_current_use_right", "txt_current_use_right",
				"img_max_use_right", "txt_max_use_right",
				"img_total_right", "txt_total_right",
				"switch_right");
	}

    /**
     * Builds one product column from the layout markers named by the arguments. It adds a product
     * image and optional label, the price background and price text, a struck original price for a
     * discount, coin rows with a discount switch when the purchased count is nonzero, and the buy
     * button. Every created entity joins entitySet; the price background and buy button also join
     * entityList for the entrance scale-in.
     */
    private void setupProductEntities(final ProductInfo productInfo, String productName, String buyName, String priceName,
									  String currentUseImgName, String currentUseTxtName,
									  String maxUseImgName, String maxUseTxtName,
									  String totalImgName, String totalTxtName,
									  String switchName) {
        // Tries <course>_product_<productId>.png, then <course>_product_default.png; when neither
        // file exists, no product image is added.
        String coursePath = asset.getBasePath() + "/" + courseName + "_product_" + productInfo.getProductId() + ".png";
        String defaultPath = asset.getBasePath() + "/" + courseName + "_product_default.png";
        TextureRegion texture = null;

        if (asset.fileExists(coursePath)) {
            texture = asset.loadTextureRegion(coursePath);
        } else if (asset.fileExists(defaultPath)) {
            texture = asset.loadTextureRegion(defaultPath);
        }

        if (texture != null) {
            Entity productImage = new SpriteEntity(texture);
			productImage.setZOrder(Z_ORDER_PRODUCT);
			productImage.setPosition(getEntity(productName).getPosition());

			// Some courses change the product image alpha in one mode: six listed courses in mode
			// "one", and zhstory in mode "two".
			if (((courseName.equals("english") || courseName.equals("assessment") || courseName.equals("zhzombie") || courseName.equals("zhcourse") || courseName.equals("ccjump") || courseName.equals("ccmountain")) && productMode.equals("one"))){
                productImage.setAlpha(1.2f);
            }

            if (courseName.equals("zhstory") && productMode.equals("two")){
                productImage.setAlpha(0.75f);
            }
            addEntity(productImage);
            entitySet.addEntity(productImage);
        }

        // The label is course- and product-specific with no default, and it is placed at a fixed
        // offset from the content origin rather than at a marker.
        String coursePathLabel = asset.getBasePath() + "/" + courseName + "_label_" + productInfo.getProductId() + ".png";

        if (asset.fileExists(coursePathLabel)) {
            texture = asset.loadTextureRegion(coursePathLabel);
            Entity labelImage = new SpriteEntity(texture);
			labelImage.setZOrder(Z_ORDER_PRODUCT_LABEL);
			labelImage.setPosition(getContentOffsetX() + 339f, getContentOffsetY() + 291.5f);
            addEntity(labelImage);
            entitySet.addEntity(labelImage);
        }

        // The price background is a layout entity kept at alpha 0 and scaled in by the entrance
        // timeline.
        SpriteEntity imgPrice = (SpriteEntity)getEntity(priceName);
		imgPrice.setZOrder(Z_ORDER_PRICE_BACKGROUND);
		imgPrice.setAlpha(0);
		entityList.add(imgPrice);
        entitySet.addEntity(imgPrice);

        // The price text is centred on the background with the locale offsets; the coin switch
        // later rewrites and recentres this same entity.
        String value = formatPrice(productInfo.getPriceText());
        int size = getPriceTextSize();
        Color color = Color.WHITE; //价格字体颜色
        BitmapFontCache font = asset.getFont(FONT_CONFIG);
        final TextEntity txtPrice = new TextEntity(value, size, color, font);
		txtPrice.setZOrder(Z_ORDER_PRICE_TEXT);
        txtPrice.setPosition(imgPrice.getCenterX() + getTextOffsetX(txtPrice.getText()), imgPrice.getCenterY() + getTextOffsetY(txtPrice.getText()));
        txtPrice.setVisible(true);

        addEntity(txtPrice);
        priceTexts.add(txtPrice);
		priceTextByProduct.put(productInfo, txtPrice);
        entitySet.addEntity(txtPrice);

        // The original price is placed 20 above the current price through getRaisedPriceOffset.
        if (productInfo.hasDiscount()) {
            String originalValue = formatPrice(productInfo.getOriginalPriceText());
            int originalSize = getOriginalPriceTextSize();
            Color originalColor = Color.BLACK; //原价字体颜色
            BitmapFontCache originalFont = asset.getFont(FONT_CONFIG);
			final TextEntity originalTxt = new TextEntity(originalValue, originalSize, originalColor, originalFont);
			originalTxt.setZOrder(Z_ORDER_PRICE_TEXT);
            originalTxt.setPosition(getRaisedPriceOffset(imgPrice, originalTxt.getText()));
            originalTxt.setVisible(true);
            addEntity(originalTxt);
            entitySet.addEntity(originalTxt);

            priceTexts.add(originalTxt);

            // strike-through line across the original price
            float x0 = originalTxt.getX();
            // Draws the line through the text's vertical middle across its width: text at (100,
            // 200), 40 wide and 18 tall, gives a line from (100, 209) to (140, 209). The line is
            // attached to the text so playEntrance can hide it with the text.
            float y0 = originalTxt.getY() + originalTxt.getHeight() / 2;
            float x1 = originalTxt.getX() + originalTxt.getWidth();
            float y1 = originalTxt.getY() + originalTxt.getHeight() / 2;
			Entity line = new LineEntity(x0, y0, x1, y1, 2f);
			line.setZOrder(Z_ORDER_PRICE_LINE);
            line.setVisible(true);
            addEntity(line);
            entitySet.addEntity(line);

            originalTxt.setAttached(line);
        }

		SpriteEntity currentUseImg = null;
		TextEntity currentUseTxt = null;
		SpriteEntity maxUseImg = null;
		TextEntity maxUseTxt = null;
		DiscountSwitchEntity s = null;

		// Coin rows appear only when the purchased count is nonzero; the count is read again at
		// each later use.
		if (getPurchasedCount() != 0) {
            texture = asset.loadTextureRegion(currentUseImagePath);
            currentUseImg = new SpriteEntity(texture);
            currentUseImg.setPosition(getEntity(currentUseImgName).getPosition());
            currentUseImg.setZOrder(1);
            addEntity(currentUseImg);
            entitySet.addEntity(currentUseImg);

            // The coins used are the smaller of the purchased count and the coin discount, which
            // counts as 0 when absent. Count 7 with discount 5 gives 5, and count 3 gives 3. A
            // discount string that is not an integer makes Integer.parseInt throw
            // NumberFormatException.
            int coinDiscount = productInfo.getCoinDiscount() == null ? 0 : Integer.parseInt(productInfo.getCoinDiscount());
            int coin = getPurchasedCount() > coinDiscount ? coinDiscount : getPurchasedCount();
            value = String.valueOf(coin);
            color = new Color(COLOR_COIN_NUMBER_TEXT);
            font = asset.getFont(FONT_CONFIG);

            currentUseTxt = new TextEntity(value, COIN_TEXT_SIZE, color, font);
            currentUseTxt.setPosition(getEntity(currentUseTxtName).getPosition());
            currentUseTxt.setZOrder(1);
            addEntity(currentUseTxt);
            entitySet.addEntity(currentUseTxt);

            texture = asset.loadTextureRegion(maxUseImagePath);
            maxUseImg = new SpriteEntity(texture);
            maxUseImg.setPosition(getEntity(maxUseImgName).getPosition());
            maxUseImg.setZOrder(1);
            addEntity(maxUseImg);
            entitySet.addEntity(maxUseImg);

            // The max-use text shows the full coin discount in the max-use colour at size 20.
            value = String.valueOf(coinDiscount);
            color = new Color(COLOR_MAX_USE_NUMBER_TEXT);
            font = asset.getFont(FONT_CONFIG);

            maxUseTxt = new TextEntity(value, 20, color, font);
            maxUseTxt.setPosition(getEntity(maxUseTxtName).getPosition());
            maxUseTxt.setZOrder(1);
            addEntity(maxUseTxt);
            entitySet.addEntity(maxUseTxt);

            TextureRegion switchTextureOn = asset.loadTextureRegion(asset.getBasePath() + "/switch_1.png");
            TextureRegion switchTextureOff = asset.loadTextureRegion(asset.getBasePath() + "/switch_2.png");
			
            // refreshPrice rewrites and recentres the shared price text. When the switch is on, it
            // shows the local price using coins. When off, it parses the local price as a float,
            // so "30" becomes "30.0", which formatPrice turns into "¥ 30".
            s = new DiscountSwitchEntity(switchTextureOn, switchTextureOff) {
                @Override
                public void refreshPrice() {
					if (isOn()) {
						txtPrice.setText(formatPrice(productInfo.getLocalPriceUsingCoin()));
					} else {
						txtPrice.setText(formatPrice(String.valueOf(Float.parseFloat(productInfo.getLocalPrice()))));
					}

                    txtPrice.setPosition(imgPrice.getCenterX() + getTextOffsetX(txtPrice.getText()),
                            imgPrice.getCenterY() + getTextOffsetY(txtPrice.getText()));
                }
            };

			// refreshPrice runs once here so the price matches the switch's initial state; the
			// switch is also collected in clickableEntities.
			s.setOffsetY(10f);
            s.setPosition(getEntity(switchName).getPosition());
            s.setZOrder(1);
            addEntity(s);
            entitySet.addEntity(s);
            s.refreshPrice();

            clickableEntities.add(s);
        }

        // finalS lets the tap handler read the switch state; without coin rows it is null, and the
        // log then receives false.
        final ButtonEntity buyButton = (ButtonEntity)getEntity(buyName);
		buyButton.setZOrder(Z_ORDER_BUTTON);
		buyButton.setAlpha(0);
		final DiscountSwitchEntity finalS = s;

		buyButton.addHandler(new TapHandler() {
			@Override
			public void onTap(Entity entity) {
				playSound("click_1");
				GameContext.paymentPlugin.logFlagged(courseName, productInfo.getProductId(), finalS != null && finalS.isOn());
				game.finishDialog();
            }
        });

        // The buy button joins entityList for the scale-in and buyButtons so that setupProducts
        // can address the first one.
        entityList.add(buyButton);
        clickableEntities.add(buyButton);
		buyButtons.add(buyButton);
		entitySet.addEntity(buyButton);
    }

	/**
	 * Works like the plain price offset but sits 20 higher; it places the struck original price
	 * above the current one.
	 */
	private Vector2 getRaisedPriceOffset(Entity entity, String text) {
		float x = entity.getCenterX() + getTextOffsetX(text);
		float y = entity.getCenterY() + getTextOffsetY(text) + 20;
		return new Vector2(x, y);
	}

	/**
	 * Drops a trailing ".00" or ",00". Unless the value already starts with ¥, it adds a "¥ "
	 * prefix and keeps the integer part, when NumberUtil.isNumber accepts the value or it ends in
	 * ".0", or otherwise formats it to two decimals. So "¥12.00" becomes "¥12", and "12.00"
	 * becomes "¥ 12" if "12" is accepted.
	 */
	private String formatPrice(String value) {
		if (value.endsWith(".00")) {
			value = value.substring(0, value.length() - 3);
		} else if (value.endsWith(",00")) {
			value = value.substring(0, value.length() - 3);
		}

		if (!value.startsWith("¥")) {
			// Splitting on the dot keeps only the integer part, so "9.0" becomes "¥ 9".
			if (NumberUtil.isNumber(value) || value.endsWith(".0")) {
				value = "¥ " + value.split("\\.")[0];
			} else {
				// Any other text goes through Float.parseFloat, which throws NumberFormatException
				// for text it cannot read.
				DecimalFormat df = new DecimalFormat("######0.00");
				value = "¥ " + df.format(Float.parseFloat(value));
			}
		}
		return value;
	}

    /**
     * Builds the "full" layout: the "idle" lighting animation, optional course music played in
     * playEntrance, a label with a full-mode default, the product image, a contact button, the
     * discount frame, the current price on the price_actual marker and, for a discount, the
     * original price with a white strike line on the price_original marker.
     */
    public void setupFullProduct(final ProductInfo productInfo) {
        SpineAnimationEntity frameFullLighting = (SpineAnimationEntity)getEntity("frame_full_lighting");
        frameFullLighting.playAnimation("idle", true);
        frameFullLighting.play();
        entitySet.addEntity(frameFullLighting);

        // The music path is <course>_music_<productId>.mp3; without that file, musicSound stays
        // null.
        String coursePath = asset.getBasePath() + "/" + courseName + "_music_" + productInfo.getProductId() + ".mp3";

        if (asset.fileExists(coursePath)) {
            musicSound = asset.loadMusic(coursePath);
        }

        // The label tries <course>_label_<productId>.png, then full_label_default.png, and is
        // skipped when neither exists.
        String coursePathLabel = asset.getBasePath() + "/" + courseName + "_label_" + productInfo.getProductId() + ".png";
        String defaultPathLabel = asset.getBasePath() + "/full_label_default.png";
        TextureRegion texture = null;

        if (asset.fileExists(coursePathLabel)) {
            texture = asset.loadTextureRegion(coursePathLabel);
        } else if (asset.fileExists(defaultPathLabel)) {
            texture = asset.loadTextureRegion(defaultPathLabel);
        }

        if (texture != null) {
            Entity labelImage = new SpriteEntity(texture);
			labelImage.setZOrder(1);
            labelImage.setPosition(getEntity("label").getPosition());
            addEntity(labelImage);
            entitySet.addEntity(labelImage);
        }

        coursePath = asset.getBasePath() + "/" + courseName + "_product_" + productInfo.getProductId() + ".png";
        String defaultPath = asset.getBasePath() + "/" + courseName + "_product_default.png";
        texture = null;

        if (asset.fileExists(coursePath)) {
            texture = asset.loadTextureRegion(coursePath);
        } else if (asset.fileExists(defaultPath)) {
            texture = asset.loadTextureRegion(defaultPath);
        }

        if (texture != null) {
            Entity productImage = new SpriteEntity(texture);
			productImage.setZOrder(Z_ORDER_PRODUCT);
            productImage.setPosition(getEntity("product").getPosition());
            addEntity(productImage);
            entitySet.addEntity(productImage);
        }

        // The contact button rotates through RotateHandler. When tapped, it opens the contact
        // dialog with the single argument "payment" and leaves this dialog open.
        SpriteEntity contactImage = (SpriteEntity)getEntity("contact");

        contactImage.addHandler(new RotateHandler(.8f, .2f));
        contactImage.addHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                UiDialogContactGame dialog = UiDialogContactGame.getInstance();
                dialog.setArguments(new String[] { "payment" });
                dialog.show();
            }
        });

        contactImage.setZOrder(2);
        entitySet.addEntity(contactImage);

        SpriteEntity discountFrame = (SpriteEntity)getEntity("discount_frame");
        discountFrame.setZOrder(2);
        entitySet.addEntity(discountFrame);

        // Prices here sit on the centres of the price_actual and price_original markers rather
        // than on a background, using the same locale offsets.
        Entity priceActualMarker = getEntity("price_actual");
        Vector2 position = priceActualMarker.getCenterPosition();

        String value = formatPrice(productInfo.getPriceText());
        int size = getPriceTextSize();
        Color color = new Color(0xFCD130FF); //价格字体颜色
        BitmapFontCache font = asset.getFont(FONT_CONFIG);
        final TextEntity priceActualEntity = new TextEntity(value, size, color, font);
		priceActualEntity.setZOrder(Z_ORDER_PRICE_TEXT);
        priceActualEntity.setPosition(position.x + getTextOffsetX(priceActualEntity.getText()), position.y + getTextOffsetY(priceActualEntity.getText()));
        priceActualEntity.setVisible(true);
        addEntity(priceActualEntity);
        priceTexts.add(priceActualEntity);
		priceTextByProduct.put(productInfo, priceActualEntity);
        entitySet.addEntity(priceActualEntity);

        if (productInfo.hasDiscount()) {
            Entity priceOriginalMarker = getEntity("price_original");
            position = priceOriginalMarker.getCenterPosition();

            value = formatPrice(productInfo.getOriginalPriceText());
            int originalSize = getOriginalPriceTextSize();
            Color originalColor = Color.WHITE; //原价字体颜色
            BitmapFontCache originalFont = asset.getFont(FONT_CONFIG);
            final TextEntity originalTxt = new TextEntity(value, originalSize, originalColor, originalFont);
			originalTxt.setZOrder(Z_ORDER_PRICE_TEXT);
            originalTxt.setPosition(position.x + getTextOffsetX(originalTxt.getText()), position.y + getTextOffsetY(originalTxt.getText()));
            originalTxt.setVisible(true);
            addEntity(originalTxt);
            entitySet.addEntity(originalTxt);
            priceTexts.add(originalTxt);

            // strike-through line across the original price
            float x0 = originalTxt.getX();
            float y0 = originalTxt.getY() + originalTxt.getHeight() / 2;
            float x1 = originalTxt.getX() + originalTxt.getWidth();
            float y1 = originalTxt.getY() + originalTxt.getHeight() / 2;
			LineEntity line = new LineEntity(x0, y0, x1, y1, 2f);
			line.setZOrder(Z_ORDER_PRICE_LINE);
            line.setVisible(true);
			line.setColor(Color.WHITE);
            addEntity(line);
            entitySet.addEntity(line);

            originalTxt.setAttached(line);
        }

        // This layout has no discount switch, so tapping buy logs the product with the coin flag
        // false and then closes the dialog.
        final ButtonEntity buyButton = (ButtonEntity)getEntity("buy");
		buyButton.setZOrder(Z_ORDER_BUTTON);
		buyButton.setAlpha(0);

        buyButton.addHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playSound("click_1");
				GameContext.paymentPlugin.logFlagged(courseName, productInfo.getProductId(), false);
				game.finishDialog();
            }
        });

        entityList.add(buyButton);
        entitySet.addEntity(buyButton);
    }

	/**
	 * Routes the loader outcome back to the world through an explicit reference; the class is
	 * static, so it holds only that reference and the ids.
	 */
	private static class PurchaseCallback implements Callback {

		private final String[] products;
		private final UiDialogPaymentWorld outer;

		PurchaseCallback(UiDialogPaymentWorld outer, String[] products) {
			this.outer = outer;
			this.products = products;
		}

		/**
		 * On failure, the progress dialog is closed and the user is offered a retry or a close.
		 */
		@Override
		public void onFailure(Throwable ex) {
			GameContext.contextPlugin.dismissProgressDialog();
			outer.confirmPayment(products);
		}

		/**
		 * Marks the catalog as loaded, then posts the second setupProducts call to the render
		 * thread, where libGDX allows textures to be created. The posted call then finds purchased
		 * true.
		 */
		@Override
		public void onSuccess() {
			outer.purchased = true;
			GameContext.contextPlugin.dismissProgressDialog();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					outer.setupProducts(products);
				}
			});
		}
	}
}
