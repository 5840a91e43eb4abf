/*
 * Runs a two-page FAQ dialog. init groups the background, title, pages, page dots, page button and
 * close button into one EntitySet, and markStarted slides that set from minus its height up to its
 * laid-out position while fading the backdrop in. The page button's stored ACTION flag decides
 * whether a press moves forward or back. showPage keeps that flag, the button frame, the visible
 * page and the lit dot in step with currentPage. init must run before markStarted, because the
 * tween moves the set that init builds.
 */
package com.obmebex.lib.gdx.core.ui.dialog.faq;

import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

/**
 * 帮助对话世界. 提供背景和按钮
 * 
 */
public class UiDialogFaqWorld extends DialogWorld<UiDialogFaqGame, UiDialogFaqAsset> {

	private static final String NEXT_ACTION = "next";
	private static final String PREV_ACTION = "prev";

	/**
	 * Used only as the end value of the backdrop fade's progress, not as a scale of any entity.
	 */
	private static final float SHOW_SCALE = 0.8f;

	private static final float ANIMATION_DURATION = 0.75f;

	/**
	 * Must match the dotN POSITION entries in the asset table, because addDots looks up dot1
	 * through dotN.
	 */
	private static final int DOT_COUNT = 2;

	private EntityList<SpriteEntity> contentEntities;
	private EntityList<LevelListEntity> dotEntities;

	private LevelListEntity nextButton;
	private EntitySet entitySet;
	/**
	 * Zero-based page index; showPage switches the button between next and previous only for pages
	 * 0 and 1.
	 */
	private int currentPage;

	public UiDialogFaqWorld(UiDialogFaqAsset asset) {
		super(asset);
	}

	/**
	 * Wires the page button: it starts on level 1 with the next action, and each press reads the
	 * ACTION flag to move currentPage by plus or minus one.
	 */
	private void scheduleReset() {
		this.nextButton = (LevelListEntity) getEntity("button");
		nextButton.putData("ACTION", NEXT_ACTION);
		nextButton.addTouchHandler(new RotateHandler(0.8f, 0.2f).setDelay(0.2f));
		nextButton.addTouchHandler(new BaseTouchHandler<SpriteEntity>() {
			@Override
			public void onDown(SpriteEntity entity, float x, float y) {
				playSound("click_1");
				// Page 0 stores next and page 1 stores prev, so a press on page 0 goes to 1 and a
				// press on page 1 goes back to 0, keeping the index within 0..1.
				if (entity.getData("ACTION").equals(NEXT_ACTION)) {
					showPage(currentPage + 1);
				} else {
					showPage(currentPage - 1);
				}
			}

		}.setDelay(0.2f));
		nextButton.setLevel(1);
		nextButton.putData("tv_default_entity", true);
		entitySet.addEntity(nextButton);

	}

	/**
	 * 返回按钮
	 */
	private void addCancelButton() {
		SpriteEntity cancel = (SpriteEntity) getEntity("cancel");
		cancel.addTouchHandler(new RotateHandler(0.9f, 0.2f).setDelay(0.2f));
		cancel.addTouchHandler(new BaseTouchHandler() {
			@Override
			public void onDown(Entity entity, float x, float y) {
				playSound("click_1");
			}
		});
		cancel.addTouchHandler(new TapHandler() {

			@Override
			public void onTap(Entity entity) {
				// The flag reset runs 0.2 seconds after the tap, the same delay the button's
				// handlers use.
				scheduleAction(new Runnable() {
					@Override
					public void run() {
						game.resetFlags();
					}
				}, 0.2f);
			}
		}.setDelay(0.2f));
		entitySet.addEntity(cancel);
	}

	private void addContentPages() {
		// Every page starts hidden except the first, which matches currentPage being 0 after init.
		this.contentEntities = findEntities("content", 1);
		contentEntities.each(Entity::setVisible, false);
		contentEntities.first().setVisible(true);
		entitySet.addEntities(contentEntities);
	}

	private void addDots() {

		this.dotEntities = new EntityList<LevelListEntity>();
		for (int i = 0; i < DOT_COUNT; i++) {
			LevelListEntity dot = new LevelListEntity(asset.getAnimation("dot"));
			Entity point = getEntity("dot" + (i + 1));
			dot.setPosition(point.getPosition());
			addEntity(dot);
			dotEntities.add(dot);
		}

		// Level 2 marks the current page's dot and level 1 marks the others, so the first dot is
		// lit at start.
		dotEntities.first().setLevel(2);
		entitySet.addEntities(dotEntities);
	}

	private void showPage(int page) {
		this.currentPage = page;
		if (page == 0) {
			nextButton.putData("ACTION", NEXT_ACTION);
			nextButton.setLevel(1);
		}
		// Page 1 is the last page, so the button switches to frame 2 and its action turns into
		// going back.
		if (page == 1) {
			nextButton.putData("ACTION", PREV_ACTION);
			nextButton.setLevel(2);
		}

		// 显示当前页
		contentEntities.each(Entity::setVisible, false);
		SpriteEntity content = contentEntities.get(page);
		content.setVisible(true);
		dotEntities.each(LevelListEntity::setLevel, 1);
		dotEntities.get(page).setLevel(2);
	}

	@Override
	public void init() {
		super.init();
		this.currentPage = 0;
		// base and title seed the group that every later add joins, so the whole dialog moves as
		// one in the opening tween.
		this.entitySet = new EntitySet(getEntity("base"), getEntity("title"));
		addContentPages();
		addDots();

		scheduleReset();
		addCancelButton();
	}

	@Override
	public void markStarted() {
		// Input is enabled in the slide-in tween's callback, so taps are handled once the dialog
		// has arrived.
		super.markStarted();

		// 展开动画
		Tween.from(entitySet, EntityAccessor.Y, ANIMATION_DURATION).target(-entitySet.getHeight())
				.setCallback((type, source) -> enableInput()).start(getTweenManager());

		// background fade in animation
		setAlpha(0);
		// Alpha is reset to 0 just above, then the fade progress climbs to 0.8 over the same 0.75
		// seconds as the slide.
		Tween.to(fade, ProgressAccessor.PROGRESS, ANIMATION_DURATION).target(SHOW_SCALE)
				.start(getTweenManager());

	}

}
