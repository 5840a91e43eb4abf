/*
 * Reviews a book's scenes: each scene found in the asset set is created twice, once as a full-size
 * scene and once as a scaled thumbnail placed in a three-column grid inside a hidden scroll view.
 * getExtraAssets declares these entities, create builds the scroll view and shows the background
 * and title, and onStart animates up to seven scenes in turn. For each one it pops the scene in,
 * runs the action named for that scene, moves it onto its thumbnail slot and swaps it for the
 * thumbnail. The scroll view is revealed only at the end.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.book;

import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ParallelAction;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书本复习面板：依次展示各场景并收入滚动视图
 * 
 */
public class BookRepeatPane extends BaseAiChineseContentPane {

	/**
	 * Number of columns passed to the TableLayout that arranges the thumbnails.
	 */
	private static final int COLUMN = 3;

	/**
	 * Hidden when created in initScrollView and shown only as the last step of onStart.
	 */
	private ScrollView scrollView;

	public BookRepeatPane(String[] aiControllerSkeleton,
			JadeAssetInfo[] paneSkeleton, BasePaneWorld parent) {
		super(aiControllerSkeleton, paneSkeleton, parent);
	}

	/**
	 * 初始化滚动视图
	 */
	private void initScrollView() {
		// 创建滚动视图
		scrollView = new ScrollView(world);
		scrollView.setLayoutWidth(world.getViewportWidth());
		scrollView.setLayoutHeight(world.getViewportHeight());
		// The top padding adds 140 to the world's vertical offset, so the grid starts below the
		// top area.
		scrollView.setPaddingTop(world.getOffsetY() + 140.0F);
		scrollView.setGravity(17); // 居中
		scrollView
				.setPosition(getEntityByName("scrollview_placeholder").getPosition());
		scrollView.setVisible(false);
		addEntity(scrollView);

		// 容器
		VerticalLayout layout = new VerticalLayout();
		layout.setLayoutWidth(world.getViewportWidth());
		layout.setLayoutHeight(world.getViewportHeight());
		// The layout is registered with the world before layoutScenes fills it with scene frames.
		world.registerEntity(layout);
		layoutScenes(layout);
		scrollView.addChild(layout);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();
		// Scenes are counted as asset names matching book_scene followed by digits; for scene
		// index i, the asset book_scene(i+1) is used.
		int sceneCount = PatternMatcher.count(world.getAssetSet().getNames(),
				"book_scene[0-9]+");
		// 场景
		for (int i = 0; i < sceneCount; i++) {
			// create_scene entities are the full-size scenes that onStart animates, all created at
			// scene_placeholder.
			String element = NameBuilder.build("create_scene", i);
			assetInfos.add(new JadeAssetInfo(element, "VALUE", StringFormatter
					.format("entity_creation:name=%s,class=attachment,"
									+ "placeholder=%s,asset_info=%s", element,
							"scene_placeholder", "book_scene" + (i + 1))));
		}

		// 滚动视图中的场景
		for (int i = 0; i < sceneCount; i++) {
			// create_scrollview entities use the same assets and become the thumbnails that
			// layoutScenes places in the grid.
			String element = NameBuilder.build("create_scrollview", i);
			assetInfos.add(new JadeAssetInfo(element, "VALUE", StringFormatter
					.format("entity_creation:name=%s,class=attachment,"
									+ "placeholder=%s,asset_info=%s", element,
							"scene_placeholder", "book_scene" + (i + 1))));
		}

		// 标题
		for (int i = 0; i < 1; i++) {
			// The loop body runs once and creates the book title at the name placeholder.
			String element = "create_title";
			assetInfos.add(new JadeAssetInfo(element, "VALUE", StringFormatter
					.format("entity_creation:name=%s,class=attachment,"
									+ "placeholder=%s,asset_info=%s", element, "name",
							"book_name")));
		}

		// Assets from the superclass come first, followed by these entity creations.
		return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(),
				assetInfos.toArray(new JadeAssetInfo[0]) });
	}

	@Override
	public void create() {
		super.create();

		initScrollView();

		// 显示场景和标题
		ActionSequence actionSequence = new ActionSequence();
		// Only the background and title are shown here; scenes appear one by one in onStart.
		actionSequence
				.add(ActionFactory.show(
						getEntityByName("scene"),
						getEntityByName("create_title") ));
		actionSequence.start();
	}

	@Override
	public void onStart() {
		super.onStart();

		// 移动动画
		ActionSequence actionSequence = new ActionSequence();

		String[] nameArray = new String[] { "big", "small", "yidayixiao",
				"dadaxiaoxiao", "taida", "taixiao", "budabuxiao" };

		// Uses indexes 0 to 6, one per name in nameArray, but no more than the scene count. Scenes
		// past the seventh are laid out in the scroll view but never animated.
		int animatedCount = Math.min(nameArray.length, PatternMatcher.count(
				world.getAssetSet().getNames(), "book_scene[0-9]+"));
		for (int i = 0; i < animatedCount; i++) {
			final String name = nameArray[i];
			final Entity sceneEntity = getEntityByName(NameBuilder
					.build("create_scene", i));
			final Entity scrollItemEntity = getEntityByName(NameBuilder
					.build("create_scrollview", i));

			// 场景出现
			actionSequence.add(ActionFactory.show(sceneEntity));
			// Tween.from makes the scene grow from scale 0 to its current scale over half a
			// second.
			actionSequence.add(new TweenAction(world.getGame(), Tween.from(
					sceneEntity, EntityAccessor.SCALE, .5f).target(0)));

			// 名字对应的动作
			actionSequence.add(findAssetInfo(name));

			// 移动到滚动视图中的位置
			actionSequence.add(new ParallelAction() {
				@Override
				protected void build(ActionList actionList) {
					actionList.add(new TweenAction(world.getGame(), Tween
							.to(sceneEntity, EntityAccessor.POSITION, .5f)
							.target(scrollItemEntity.getX(),
									scrollItemEntity.getY())));
					// The target scale 0.35 matches the thumbnail scale set in layoutScenes, so
					// the moving scene lines up with the thumbnail that replaces it.
					actionList
							.add(new TweenAction(world.getGame(), Tween
									.to(
											sceneEntity, EntityAccessor.SCALE, .5f)
									.target(0.35f)));
				}
			});

			// The thumbnail is shown and the moving scene hidden, so they swap places at the same
			// spot; the thumbnail stays inside the still-hidden scroll view until the end.
			actionSequence
					.add(ActionFactory.show(scrollItemEntity));
			actionSequence
					.add(ActionFactory.hide(sceneEntity));
		}

		// 显示滚动视图
		actionSequence.add(ActionFactory.show(scrollView));

		actionSequence.start();
	}

	private void layoutScenes(VerticalLayout layout) {
		int sceneCount = PatternMatcher.count(world.getAssetSet().getNames(),
				"book_scene[0-9]+");

		List<FrameLayout> frames = new ArrayList<FrameLayout>();
		for (int i = 0; i < sceneCount; i++) {
			FrameLayout sceneFrame = new FrameLayout();
			// The cast holds because getExtraAssets creates these entities with class=attachment.
			BaseAttachmentEntity entity = (BaseAttachmentEntity) getEntityByName(NameBuilder
					.build("create_scrollview", i));

			// Each scene gets a fixed 362×287 cell, and the thumbnail is centred in it at (181,
			// 287/2).
			sceneFrame.setLayoutWidth(362);
			sceneFrame.setLayoutHeight(287);

			entity.setScale(.35f);
			entity.setCenterX(sceneFrame.getLayoutWidth() / 2);
			entity.setCenterY(sceneFrame.getLayoutHeight() / 2);
			entity.setGravity(51); // 左上

			sceneFrame.addChild(entity);
			sceneFrame.layout();

			frames.add(sceneFrame);
		}

		// The table receives every frame, including scenes past the seventh, which onStart never
		// animates.
		TableLayout table = new TableLayout(frames, COLUMN, 0, 0);
		table.setGravity(17); // 居中
		layout.addChild(table);
	}

}
