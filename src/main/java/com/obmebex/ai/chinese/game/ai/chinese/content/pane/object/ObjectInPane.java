/*
 * Runs a drag-and-drop pane in which numbered objects are dropped onto a drawing book.
 * getExtraAssets builds one board and one draggable select per "pos" entry in the position data.
 * For three scene arguments it also adds a single touch entity. create offsets each select and
 * links it to its board, and onStart plays the instruction and slides everything in. Drops are
 * judged in onTouchCancel, or in onTouchUp for the special scenes, and the shared count field
 * tracks progress until isLocked lets the pane finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.object;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@TestClass(type = TestDataClassType.draggable)
@AutoTestConfig(configurationClass = ObjectInPane.class)
public class ObjectInPane extends BaseAiChineseContentPane {

	/**
	 * Number of correct drops so far, which is also the index of the next select to reveal;
	 * onTouchCancel increments it before its callbacks read it, so the first correct drop plays
	 * "right1" and slides the shadow of selects.get(0).
	 */
	private int count;

	public ObjectInPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
		super(gameArguments, assetInfos, world);
	}

	/**
	 * Returns true only for the three listed scene arguments, and returns false first whenever the
	 * TV component is absent; the argument comes from this pane's gameArguments if non-empty,
	 * otherwise from the first of the game's current arguments.
	 */
	private boolean isSpecialBook() {
		if (world.isTvComponentAbsent()) {
			return false;
		}
		String gameArgument = gameArguments != null && gameArguments.length > 0 ? gameArguments[0] : world
				.getGame().getCurrentArguments()[0];
		if (gameArgument.equals("object_in_book23_scene7")) {
			return true;
		}
		if (gameArgument.equals("object_in_book24_scene3")) {
			return true;
		}
		if (gameArgument.equals("object_in_book26_scene4")) {
			return true;
		}

		return false;
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<>();

		// Each "pos" match yields one board and one select, so both lists come out the same length
		// and order, which create relies on when linking them by index; j is zero-based but
		// placeholders and data are one-based, e.g. two matches give board_1_pos and board_2_pos
		// with object_1 and object_2 assets.
		List<String> boards = PatternMatcher.match(world.getConfig().getPositionData(), "pos");

		for (int j = 0; j < boards.size(); ++j) {
			String name = NameBuilder.build("create_board", j);
			String value = StringFormatter.format(
					"entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
					name,
					StringFormatter.format("board_%d_pos", j + 1),
					"board",
					String.valueOf(j + 1),
					"none");
			jadeAssetInfoList.add(new JadeAssetInfo(name, "VALUE", value));
		}

		// Each select is a drag-class entity placed on the same placeholder as its board, with the
		// same data index.
		for (int j = 0; j < boards.size(); ++j) {
			String name = NameBuilder.build("create_select", j);
			String value = StringFormatter.format(
					"entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
					name,
					StringFormatter.format("board_%d_pos", j + 1),
					"object_" + (j + 1),
					String.valueOf(j + 1),
					"none");
			jadeAssetInfoList.add(new JadeAssetInfo(name, "VALUE", value));
		}

		// The loop runs exactly once, so a single touch entity is created at board_1_pos using the
		// bone_drag asset.
		if (isSpecialBook()) {
			for (int j = 0; j < 1; ++j) {
				String name = NameBuilder.build("create_touch", j);
				String value = StringFormatter.format("entity_creation:name=%s,class=touch,placeholder=%s,asset_info=%s",
						name,
						StringFormatter.format("board_%d_pos", j + 1),
						"bone_drag");
				jadeAssetInfoList.add(new JadeAssetInfo(name, "VALUE", value));
			}
		}

		// The generated definitions are appended after the superclass's extra assets.
		return ArrayUtils.concat(super.getExtraAssets(), jadeAssetInfoList.toArray(new JadeAssetInfo[0]));
	}

	/**
	 * True when every create_select entity passes the filter list holding CountFilter(1);
	 * onTouchCancel checks it after each correct drop to choose between finishing and revealing
	 * the next select.
	 */
	@Override
	public boolean isLocked() {
		List<EntityFilter> entityFilterList = new ArrayList<>();
		entityFilterList.add(new CountFilter(1));
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "create_select"), entityFilterList);
	}

	/**
	 * Supplies the book's "in_bb" bounding-box positions as drop targets; for
	 * object_in_book10_scene7 each position's y is lowered by 100.
	 */
	@DestinationPosition(type = TestDataPositionType.vectorList)
	public List<Vector2> getInBbPositions() {
		List<Vector2> positions = PaneLayoutUtil.getBoundingBoxPositions(
				((SpineAnimationEntity) getSpineEntity("drawbook")),
				"in_bb");
		// Reads gameArguments[0] directly, so this getter expects a non-empty argument array.
		if (gameArguments[0].equals("object_in_book10_scene7")) {
			for (Vector2 position : positions) {
				position.y -= 100;
			}
		}
		return positions;
	}

	@Override
	public void onStart() {
		super.onStart();
		final String voiceAndExpectedTouch = getBookId() + "_interaction";
		// The "instruction" parameter, when present, overrides the default voice key of the book
		// id plus "_interaction".
		final String instruction = hasParameter("instruction") ? getParameterArray("instruction")[0] : voiceAndExpectedTouch;
		final List<Entity> boards = EntityUtil.filterEntitiesByName(getEntities(), "create_board");
		final List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		final SpineAnimationEntity book = (SpineAnimationEntity) getSpineEntity("drawbook");
		// Actions run in the order added, so the instruction finishes before the speaker is made
		// touchable and before any slide-in starts.
		ActionSequence as = new ActionSequence();

		as.add(ActionFactory.createEntityAction(((AiChineseContentWorld) world).getSpeakerEntity()));
		as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", instruction));// 播放指示语
		as.add(ActionFactory.enableTouch(((AiChineseContentWorld) world).getSpeakerEntity()));

		// The preparation animation is optional and played only if the book defines it.
		if (book.hasAnimation("in_prepare")) {
			as.add(ActionFactory.playAnimation(book, "in_prepare", false));
		}

		as.add(groupAssetValues("object_slide_in")); // 播放音效单元

		// Enables the select at index count, which is zero at start, together with its shadow.
		as.add(ActionFactory.enableTouch(selects.get(count), selects.get(count).getShadow()));

		// The tweens are built when the callback executes; Tween.from starts each entity one view
		// width above its y and moves it back, e.g. y 200 with width 1280 starts at 1480 and ends
		// at 200 over 0.35 s.
		as.add(new ActionCallback() {
			@Override
			protected void execute(ActionList actionList) {
				for (Entity entity : boards) {
					actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.Y,
							0.35f).target(entity.getY() + world.getViewWidthPx())));
				}

				for (Entity entity : selects) {
					actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.Y,
							0.35f).target(entity.getY() + world.getViewWidthPx())));
				}
			}
		});

		// Special scenes are driven by the full-screen touch entity; other scenes enable every
		// select in this pane whose name matches create_select_ followed by letters.
		if (isSpecialBook()) {
			as.add(ActionFactory.enableTouch(getEntityByName("create_touch_a")));
			as.add(ActionFactory.enableTouch(new Entity[]{getEntityByName("create_touch_a")}));
		} else {
			List<? extends Entity> ownerEntityList = EntityUtil.filterEntitiesByPane(this, getEntities(), "create_select_[a-z]+");
			for (Entity entity : ownerEntityList) {
				as.add(ActionFactory.enableTouch(entity));
			}
		}


		as.start();
	}

	/**
	 * Queries the book pane found by getBookId for a drawbook entity whose "in_bb" box, suffixed
	 * with the dragged entity's index name, is hit by the entity; the result is true when that
	 * query returns anything.
	 */
	private boolean isDroppedOnBook(BaseTouchEntity entity) {
		EntityQuery eq = new EntityQuery();
		eq.addFilter(new NameFilter("drawbook"));
		eq.addFilter(new TouchFilter(entity, 3, "in_bb" + entity.getIndexName()));
		return !eq.run((world.findPane(getBookId())).getEntities()).isEmpty();
	}

	/**
	 * Only special scenes act here: a touch inside the book's "in_bb1" moves create_select_a to
	 * the touch point, plays the right and finish feedback and ends the pane, while any other
	 * touch plays the wrong clip for count plus one.
	 */
	@Override
	public void onTouchUp(BaseTouchEntity entity, float x, float y) {
		super.onTouchUp(entity, x, y);
		if (isSpecialBook()) {
			final List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
			ActionSequence as = new ActionSequence();
			SpineAnimationEntity book = (SpineAnimationEntity) getSpineEntity("drawbook");
			if (book.containsPoint("in_bb" + (1),
					entity.getTouchPosition().x,
					entity.getTouchPosition().y)) {
				entity.setDepth(1);
				as.add(new TweenAction(world.getResolver(),
						Tween.to(getEntityByName("create_select_a"), EntityAccessor.POSITION, 0.2f)
								.target(entity.getTouchPosition().x,
										entity.getTouchPosition().y)));

				as.add(ActionFactory.createEntitiesAction(getEntityByName("create_select_a")));
				as.add(new ActionCallback() {
					@Override
					protected void execute(ActionList actionList) {

						actionList.add(explanationAudio(gameArguments[0], "right1", null));

						actionList.add(ActionFactory.playAnimation(
								(SpineAnimationEntity) getSpineEntity("drawbook"),
								"in_click" + ((BaseTouchEntity) selects.get(0)).getIndexName(), false));

						actionList.add(new TweenAction(world.getResolver(), Tween.to(
								selects.get(0).getShadow(),
								EntityAccessor.Y,
								0.3f)
								.target((selects.get(0).getShadow()
										.getY()
										+ world.getViewWidthPx() / 2))));
					}
				});
				// Set while the sequence is still being built, so further touches are blocked
				// through the 0.8 s delay and finish animation.
				canInteract = false;
				as.add(ActionFactory.delay(world.getResolver(), 0.8f));
				as.add(new ActionCallback() {
					@Override
					protected void execute(ActionList actionList) {
						actionList.add(explanationAudio(gameArguments[0], "finish", null));

						actionList.add(ActionFactory.playAnimation(
								(SpineAnimationEntity) getSpineEntity("drawbook"),
								"in_finish",
								false));
					}
				});
				as.add(new RunnableAction() {
					@Override
					public void run() {
						finish();
					}
				});

			} else {
				// count is not incremented on this path, so repeated misses keep using the same
				// wrong clip key.
				as.add(explanationAudioAsync(gameArguments[0], "wrong" + (count + 1), null));
			}
			as.start();
		}
	}

	@Override
	public void create() {
		super.create();
		// The offset entity's position is added to every select, so object_offset controls where
		// all selects sit relative to their boards.
		Vector2 offsetVector2 = getEntityByName("object_offset").getPosition();

		List<Entity> selects = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
		List<Entity> boards = EntityUtil.filterEntitiesByName(this.getEntities(), "create_board");
		for (int i = 0; i < selects.size(); i++) {
			// The origin is recorded after the offset so a later drag_revert returns the select to
			// its shifted spot, not the raw placeholder.
			selects.get(i).setPosition(selects.get(i).getPosition().cpy().add(offsetVector2));
			((BaseDraggableSpineEntity) selects.get(i)).recordOriginState();
			selects.get(i).setDepth(2);
			// Pairs select i with board i, which requires the boards list to be at least as long
			// as the selects list; getExtraAssets makes them equal.
			selects.get(i).linkTo(boards.get(i));
		}

		// Special scenes disable all selects and stretch the touch entity's hit bounds over the
		// whole view; it stays disabled until onStart enables it, and is raised 100 in z order
		// above the rest.
		if (isSpecialBook()) {
			for (Entity entity : selects) {
				entity.setEnabled(false);
			}
			getEntityByName("create_touch_a").setHitBounds(new Rectangle(0,
					0,
					world.getViewWidthPx(),
					world.getViewHeightPx()));
			getEntityByName("create_touch_a").setEnabled(false);
			getEntityByName("create_touch_a").setZOrder(getEntityByName("create_touch_a").getZOrder() + 100);
		}
	}

	@SourcePosition(type = TestDataPositionType.entityNamePrefix)
	public String getSelectNamePrefix() {
		return "create_select";
	}

	/**
	 * Handles a released drag for normal scenes: a hit on the book counts as correct, anything
	 * else wobbles the entity and reverts it.
	 */
	@Override
	public void onTouchCancel(BaseTouchEntity entity) {
		super.onTouchCancel(entity);
		ActionSequence as = new ActionSequence();
		
		final List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

		if (isDroppedOnBook(entity)) {
			// Incremented before the callbacks are queued, so they see the new value, e.g. the
			// second correct drop gives count 2, audio "right2" and the shadow of selects.get(1).
			count++;
			as.add(ActionFactory.createEntityAction(((AiChineseContentWorld) world).getSpeakerEntity()));

			entity.setDepth(1);
			as.add(ActionFactory.createEntitiesAction(entity));
			// On TV launches, the entity stored under the "tv" attribute of the dropped entity is
			// disabled.
			if (GameSettings.launchType == LaunchType.TV && entity.hasTag("tv")) {
				((Entity) entity.getAttribute("tv")).setEnabled(false);
			}

			as.add(new ActionCallback() {
				@Override
				protected void execute(ActionList actionList) {
					if(getBookId().equals("book1_scene7")) {
						actionList.add(groupAssetValues("item_stick")); // 播放音效
					}
					actionList.add(explanationAudio(gameArguments[0], "right" + count, null));

					actionList.add(ActionFactory.playAnimation(
							(SpineAnimationEntity) getSpineEntity("drawbook"),
							"in_click" + entity.getIndexName(),
							false));

					actionList.add(new TweenAction(world.getResolver(), Tween.to(
							selects.get(count - 1).getShadow(),
							EntityAccessor.Y,
							0.3f)
							.target((selects.get(count - 1).getShadow()
									.getY()
									+ world.getViewWidthPx() / 2))));
				}
			});

			// Checked right after the increment, so the last correct drop goes straight into the
			// finish branch.
			if (isLocked()) {
				canInteract = false;

				as.add(ActionFactory.delay(world.getResolver(), 0.8f));
				as.add(new ActionCallback() {
					@Override
					protected void execute(ActionList actionList) {
						if(getBookId().equals("book1_scene7")) {
							actionList.add(groupAssetValues("clothes_shake_2")); // 播放音效
						}
                        actionList.add(createSoundAction("xiao"));
						actionList.add(explanationAudio(gameArguments[0], "finish", null));
						actionList.add(ActionFactory.playAnimation(
								(SpineAnimationEntity) getSpineEntity("drawbook"),
								"in_finish",
								false));
					}
				});
				// The enter transition runs after the finish feedback and before finish() ends the
				// pane.
				as.add(createEnterTransition());

				as.add(new RunnableAction() {
					@Override
					public void run() {
						finish();
					}
				});

			} else {
				// With selects left, the follow-up instruction plays and the select now at index
				// count is enabled with its shadow before both slide in.
				as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
						getBookId() + "_interaction2"));// 播放指示语

				Entity selectShadow = selects.get(count).getShadow();
				as.add(ActionFactory.enableTouch(selects.get(count), selectShadow));
				as.add(groupAssetValues("object_slide_in")); // 播放音效组

				as.add(new ActionCallback() {
					@Override
					protected void execute(ActionList actionList) {
						// Both tweens start half a view width above the current y, e.g. 640 units
						// for a 1280 width, and move back over 0.3 s.
						actionList.add(new TweenAction(world.getResolver(),
								Tween.from(selects.get(count).getShadow(),
										EntityAccessor.Y,
										0.3f)
										.target((selects.get(count).getShadow()
												.getY()
												+ world.getViewWidthPx() / 2))));
						actionList.add(new TweenAction(world.getResolver(),
								Tween.from(selects.get(count), EntityAccessor.Y, 0.3f)
										.target(selects.get(count).getY()
												+ world.getViewWidthPx() / 2)));
					}
				});

				as.add(ActionFactory.enableTouch(((AiChineseContentWorld) world).getSpeakerEntity()));
			}

		} else {
			// A miss plays the wrong clip for the current attempt asynchronously, wobbles the
			// entity, then reverts the drag over 0.15 s using its name without the pane prefix.
			as.add(explanationAudioAsync(gameArguments[0], "wrong" + (count + 1), null));
			as.add(new TweenAction(world.getResolver(),
					TweenFactory.wobble(entity)));
			as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
					stripPanePrefix(entity.getName())));
		}
		as.start();
	}
}
