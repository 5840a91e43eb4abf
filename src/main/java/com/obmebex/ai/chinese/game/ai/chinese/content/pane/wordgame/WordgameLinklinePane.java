/*
 * Runs a drag-to-link matching game. getExtraAssets builds entity-creation values from shuffled
 * "a_object"/"b_object" assets and from "point" assets. create places those entities on
 * placeholders and pairs the i-th create_object entity with the i-th create_point entity into an
 * ObjectGroup, and onStart plays the instruction and fades them in. A drag passes through
 * onTouchDown, onTouchMove and onTouchUp, which share currentLinkGroup, currentDestObjectGroup and
 * possiblePairedGroup: down starts a line and drops any old link, move tracks and highlights, up
 * commits or discards. After each release checkAnswer decides whether the pane plays its finish
 * sequence and calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseClickableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseLineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = WordgameLinklinePane.class, dragDuration = 0.1F, interval = .5F)
@TestClass(type = TestDataClassType.draggable)
public class WordgameLinklinePane extends BaseAiChineseContentPane {
	/**
	 * One group per pair, built in create in index order; findObjectGroupAt returns the first hit
	 * in this order, and checkAnswer compares against its size.
	 */
	private List<ObjectGroup> objectGroups = new ArrayList<ObjectGroup>();
	/**
	 * Committed links only. A group sits in at most one link, because onTouchUp refuses already
	 * linked destinations and onTouchDown drops the source's link before a new drag.
	 */
	private List<LinkGroup> linkGroups = new ArrayList<LinkGroup>();
	/**
	 * Groups previewed at touch down; move and up scale them back with reset.
	 */
	private List<ObjectGroup> possiblePairedGroup = new ArrayList<ObjectGroup>();

	private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);
	/**
	 * The link being dragged, created in onTouchDown and cleared in onTouchUp. onTouchMove and
	 * onTouchUp read it without a null check, so they expect a preceding onTouchDown that found a
	 * group.
	 */
	private LinkGroup currentLinkGroup;
	/**
	 * Group currently under the pointer and highlighted as a drop target; it is never the drag
	 * source.
	 */
	private ObjectGroup currentDestObjectGroup;

	public WordgameLinklinePane(String[] arguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
		super(arguments, extraAssets, world);
	}

	/**
	 * Pairs a create_object entity (main) with a create_point entity (partner); the partner
	 * carries the highlight attachment and serves as the line endpoint.
	 */
	private class ObjectGroup {
		private BaseClickableSpineEntity mainEntity;
		private BaseClickableSpineEntity partnerEntity;

		private String firstChar;
		private String lastChar;

		private ObjectGroup(BaseClickableSpineEntity mainEntity, BaseClickableSpineEntity partnerEntity) {
			this.mainEntity = mainEntity;
			this.partnerEntity = partnerEntity;
			// For a data string such as "a_object_1", firstChar is "a" and lastChar is "1"; an
			// empty string would make substring throw.
			firstChar = ((String) mainEntity.getData()).substring(0, 1);
			lastChar = ((String) mainEntity.getData()).substring(((String) mainEntity.getData()).length() - 1);

			// 增加点击效果
			mainEntity.addTouchHandler(new RotateHandler(1.1f));
			// Each entity gets a handler for itself and one targeting the other, so touching
			// either drives both, using the same 1.1 and 1.2 factors as the scale tweens below.
			mainEntity.addTouchHandler(new RotateHandler(1.2f).setTarget(partnerEntity));
			partnerEntity.addTouchHandler(new RotateHandler(1.2f));
			partnerEntity.addTouchHandler(new RotateHandler(1.1f).setTarget(mainEntity));
		}

		/** 预览配对 */
		private void preview() {
			// Same tweens as select (main to 1.1, partner to 1.2 over 0.1), but it leaves the
			// attachment alone.
			ActionSequence actionSequence = new ActionSequence();
			actionSequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList list) {
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.mainEntity, EntityAccessor.SCALE, .1f).target(1.1f)));
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.partnerEntity, EntityAccessor.SCALE, .1f).target(1.2f)));
				}
			});

			actionSequence.start();
		}

		/** 选中元素 */
		private void select() {
			// Swaps in hot_effect before scaling; deselect swaps back to normal_effect.
			partnerEntity.setAttachment("attachment", "attachment", getAsset("hot_effect", TextureRegion.class));
			ActionSequence actionSequence = new ActionSequence();
			actionSequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList list) {
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.mainEntity, EntityAccessor.SCALE, .1f).target(1.1f)));
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.partnerEntity, EntityAccessor.SCALE, .1f).target(1.2f)));
				}
			});

			actionSequence.start();
		}

		/** 反选元素 */
		private void deselect() {
			// Unlike reset, this also restores normal_effect, so it is used only for groups that
			// are not linked.
			partnerEntity.setAttachment("attachment", "attachment", getAsset("normal_effect", TextureRegion.class));
			ActionSequence actionSequence = new ActionSequence();
			actionSequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList list) {
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.mainEntity, EntityAccessor.SCALE, .1f).target(1.0f)));
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.partnerEntity, EntityAccessor.SCALE, .1f).target(1.0f)));
				}
			});

			actionSequence.start();
		}

		/** 重置元素 */
		private void reset() {
			// Scales back to 1.0 but keeps the attachment, so a linked group stays showing
			// hot_effect.
			ActionSequence actionSequence = new ActionSequence();
			actionSequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList list) {
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.mainEntity, EntityAccessor.SCALE, .1f).target(1.0f)));
					list.add(new TweenAction(world.getTweenManager(), Tween.to(ObjectGroup.this.partnerEntity, EntityAccessor.SCALE, .1f).target(1.0f)));
				}
			});

			actionSequence.start();

		}

		/**
		 * Identity comparison, so only the exact entity instances of this group count.
		 */
		private boolean ownsEntity(BaseClickableSpineEntity entity) {
			return mainEntity == entity || partnerEntity == entity;
		}

		/**
		 * Hit test for the pointer; either entity of the pair makes the group a target.
		 */
		public boolean containsPoint(float x, float y) {
			return mainEntity.contains(x, y) || partnerEntity.contains(x, y);
		}

	}

	/**
	 * from is set on touch down and to only when onTouchUp commits; the line runs between the two
	 * partner entities.
	 */
	private class LinkGroup {
		private ObjectGroup from, to;
		private BaseLineEntity line;

		private boolean isMatched() {
			// With data like "a_object_1" and "b_object_1" the last characters are both "1", so
			// the link matches; linking to "b_object_2" does not.
			return from.lastChar.equals(to.lastChar); // 按末字判断是否配对
		}
	}

	/**
	 * Returns null when the point is over empty space, which leaves no drop target in onTouchMove.
	 */
	private ObjectGroup findObjectGroupAt(float x, float y) {
		for (ObjectGroup group : objectGroups) {
			if (group.containsPoint(x, y)) {
				return group;
			}
		}
		return null;
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> dynamicAssets = new ArrayList<>();
        // Point assets keep their list order, while the a and b object lists are shuffled
        // independently and then joined with all a entries first.
        List<String> dynamicObjectPoints = PatternMatcher.match(world.getAssets().getNames(), "point");
        List<String> aValues = PatternMatcher.match(world.getAssets().getNames(), "a_object");
        RandomUtil.shuffle(aValues);
        List<String> bValues = PatternMatcher.match(world.getAssets().getNames(), "b_object");
        RandomUtil.shuffle(bValues);

        List<String> dynamicObjectValues = ListUtils.concat(new List[]{aValues, bValues});
        for (int i = 0; i < dynamicObjectPoints.size(); i++) {
            String name = NameBuilder.build("create_point", i);
            String placeholder = "placeholder";
            String assetInfo = dynamicObjectPoints.get(i);
            String data = dynamicObjectPoints.get(i);
            String pointName = dynamicObjectPoints.get(i);
            // The voice id swaps "point" for "name" in the asset name to look up a value, so
            // "a_point_1" reads the "a_name_1" value.
            String value = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,voice=[%s]", new String[]{name, placeholder, assetInfo, data, "voice_question:" + gameArguments[0] + "_" + world.getAssets().getValue(pointName.replace("point", "name"))});
            dynamicAssets.add(new JadeAssetInfo(name, "VALUE", value));
        }
        for (int i = 0; i < dynamicObjectValues.size(); i++) {
            String name = NameBuilder.build("create_object", i);
            String placeholder = "placeholder";
            String assetInfo = dynamicObjectValues.get(i);
            String data = dynamicObjectValues.get(i);
            String pointName = dynamicObjectValues.get(i);
            // Same as above with "object" swapped for "name", so each object speaks its own name
            // value.
            String value = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,voice=[%s]", new String[]{name, placeholder, assetInfo, data, "voice_question:" + gameArguments[0] + "_" + world.getAssets().getValue(pointName.replace("object", "name"))});
            dynamicAssets.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // Generated values are appended after the superclass's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(),
                dynamicAssets.toArray(new JadeAssetInfo[]{})});
	}

	@Override
	public boolean checkAnswer() {
		// 检查匹配数量
		if (linkGroups.size() != objectGroups.size() / 2) {
			return false;
		}

		// 检查匹配组合
		for (LinkGroup linkGroup : linkGroups) {
			if (!linkGroup.isMatched()) {
				return false;
			}
		}

		return true;
	}

	// 获得可配对点entity
	public List<Entity> getPointEntities() {
		// Besides returning the point entities, this makes every create_object entity untouchable,
		// so only points can start a drag.
		List<Entity> entityList = EntityUtil.filterEntitiesByName(getEntities(),
				"create_point");

		for (Entity e : EntityUtil.filterEntitiesByName(getEntities(),
				"create_object")) {
			e.setTouchable(false);
		}
		return entityList;
	}

	@Override
	public void onStart() {
		super.onStart();
		List<Entity> points = EntityUtil.filterEntitiesByName(getEntities(), "create_point");
		List<Entity> objects = EntityUtil.filterEntitiesByName(getEntities(), "create_object");

		ActionSequence actionSequence = new ActionSequence();
		// Runs in order: instruction audio, enter action, then fade in points before objects.
		actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{gameArguments[0]}));
		actionSequence.add(bearHandRunnable.buildEnterAction());
		actionSequence.add(ActionFactory.fadeIn(points.toArray(new Entity[0])));
		actionSequence.add(ActionFactory.fadeIn(objects.toArray(new Entity[0])));

		actionSequence.start();
	}

	@AutoTestCheck
	public boolean canLink(Entity from, Entity to) {
		// Entities that belong to no group are allowed; only a group already in a matched link
		// refuses, so an unmatched link can be redrawn.
		BaseClickableSpineEntity start = (BaseClickableSpineEntity) from;
		BaseClickableSpineEntity end = (BaseClickableSpineEntity) to;

		ObjectGroup fromGroup = findGroupByEntity(start);
		if (fromGroup != null) {
			LinkGroup linkGroup = findLinkGroup(fromGroup);
			if (linkGroup != null && linkGroup.isMatched()) {
				return false; // 假如fromGroup已经连接，不重连
			}
		}

		ObjectGroup toGroup = findGroupByEntity(end);
		if (toGroup != null) {
			LinkGroup linkGroup = findLinkGroup(toGroup);
			if (linkGroup != null && linkGroup.isMatched()) {
				return false; // 假如toGroup已经连接，不重连
			}
		}

		return true; // 其它情况，可以连接
	}

	@Override
	public void onTouchDown(BaseTouchEntity entity, float x, float y) {
		super.onTouchDown(entity, x, y);
		BaseClickableSpineEntity spineEntity = (BaseClickableSpineEntity) entity;
		ObjectGroup objectGroup = findGroupByEntity(spineEntity);

		if (objectGroup == null) {
			return;
		}

		// The source's partner lights up at once, before any drop target is chosen.
		objectGroup.partnerEntity.setAttachment("attachment", "attachment", getAsset("hot_effect", TextureRegion.class));

		// 预览可配对groups
		possiblePairedGroup = getPairableGroups(spineEntity);
		for (ObjectGroup group : possiblePairedGroup) {
			group.preview();
		}

		// 取消之前的配对
		LinkGroup originLinkGroup;
		// Touching a linked group drops its link: the line goes, the other end gets normal_effect
		// back, and the touched group keeps the hot_effect just set.
		if ((originLinkGroup = findLinkGroup(objectGroup)) != null) {
			removeEntity(originLinkGroup.line);
			if (originLinkGroup.from != objectGroup) {
				originLinkGroup.from.partnerEntity.setAttachment("attachment", "attachment", getAsset("normal_effect", TextureRegion.class));
			}

			if (originLinkGroup.to != objectGroup) {
				originLinkGroup.to.partnerEntity.setAttachment("attachment", "attachment", getAsset("normal_effect", TextureRegion.class));
			}

			linkGroups.remove(originLinkGroup);
		}

		currentLinkGroup = new LinkGroup();
		currentLinkGroup.from = objectGroup;
		currentLinkGroup.line = new BaseLineEntity();
		currentLinkGroup.line.setCurveColor(Color.valueOf("ffffff"));
		// The line takes the z order of the line_placeholder entity and starts at zero length on
		// the source partner.
		currentLinkGroup.line.setZOrder(getEntityByName("line_placeholder").getZOrder());
		addEntity(currentLinkGroup.line);
		currentLinkGroup.line.setSource(objectGroup.partnerEntity.getX(), objectGroup.partnerEntity.getY());
		currentLinkGroup.line.setDestination(objectGroup.partnerEntity.getX(), objectGroup.partnerEntity.getY());
	}

	@Override
	public void onTouchMove(BaseTouchEntity entity, float x, float y) {
		super.onTouchMove(entity, x, y);

		BaseClickableSpineEntity spineEntity = (BaseClickableSpineEntity) entity;
		ObjectGroup fromGroup = findGroupByEntity(spineEntity);
		// The line's loose end follows the pointer on every move.
		currentLinkGroup.line.setDestination(x, y);
		ObjectGroup destObjectGroup = findObjectGroupAt(x, y);

		LinkGroup destLinkGroup = findLinkGroup(destObjectGroup);

		// When the pointer leaves the previous target, linked groups get reset (keeping
		// hot_effect) and free groups get deselect.
		if (currentDestObjectGroup != null && currentDestObjectGroup != destObjectGroup) {
			if (isGroupLinked(currentDestObjectGroup)) {
				currentDestObjectGroup.reset();
			} else {
				currentDestObjectGroup.deselect();
			}
			currentDestObjectGroup = null;
		}


		// Dragging back over the source never makes it its own target.
		if (destObjectGroup != null && destObjectGroup != fromGroup) {
			destObjectGroup.select();
			currentDestObjectGroup = destObjectGroup;
		}

		// Once a target is hovered, the other previewed groups shrink back so only the target
		// stands out.
		if (currentDestObjectGroup != null) {
			for (ObjectGroup group : possiblePairedGroup) {
				if (group != currentDestObjectGroup) group.reset();
			}
		}

	}

	@Override
	public void create() {
		super.create();

		// Here "objects" holds create_point entities and "placholders" holds create_object
		// entities. The regexes allow a single trailing digit, and each list needs at least as
		// many placeholders as entities, or get(i) throws.
		List<Entity> objects = EntityUtil.filterEntitiesByName(getEntities(), "create_point");
		List<Entity> placholders = EntityUtil.filterEntitiesByName(getEntities(), "create_object");
		List<Entity> objectPlaceholders = EntityUtil.filterEntities(getEntities(), new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				return stripPanePrefix(entity.getName()).matches("[a-z]_object_[0-9]");
			}
		});
		List<Entity> pointPlaceholders = EntityUtil.filterEntities(getEntities(), new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				return stripPanePrefix(entity.getName()).matches("[a-z]_point_[0-9]");
			}
		});

		for (int i = 0; i < objects.size(); i++) {
			BaseClickableSpineEntity spineEntity = (BaseClickableSpineEntity) objects.get(i);
			SpriteEntity placeholder = (SpriteEntity) pointPlaceholders.get(i);

			EntityUtil.setEntityPosition(spineEntity, EntityUtil.getEntityPositionCopy(placeholder));
			spineEntity.setZOrder(placeholder.getZOrder());
			spineEntity.refresh();
			spineEntity.setAttachment("attachment", "attachment", getAsset("normal_effect", TextureRegion.class));
		}

		for (int i = 0; i < placholders.size(); i++) {
			BaseClickableSpineEntity spineEntity = (BaseClickableSpineEntity) placholders.get(i);
			SpriteEntity placeholder = (SpriteEntity) objectPlaceholders.get(i);

			EntityUtil.setEntityPosition(spineEntity, EntityUtil.getEntityPositionCopy(placeholder));
			spineEntity.setZOrder(placeholder.getZOrder());
			spineEntity.refresh();
		}

		// The i-th create_object becomes main and the i-th create_point its partner, which copies
		// main's rotation.
		for (int i = 0; i < placholders.size(); i++) {
			BaseClickableSpineEntity question = (BaseClickableSpineEntity) placholders.get(i);
			BaseClickableSpineEntity answer = (BaseClickableSpineEntity) objects.get(i);

			ObjectGroup objectGroup = new ObjectGroup(question, answer);
			objectGroups.add(objectGroup);
			answer.setRotation(question.getRotation());
		}

	}

	@Override
	public void onTouchUp(BaseTouchEntity entity, float x, float y) {
		super.onTouchUp(entity, x, y);

		// The source is deselected whatever the outcome; a committed link sets its hot_effect
		// again below.
		currentLinkGroup.from.deselect();

		if (currentDestObjectGroup != null) {
			if (isGroupLinked(currentDestObjectGroup)) {
				currentDestObjectGroup.reset();
			} else {
				currentDestObjectGroup.deselect();
			}
		}

		for (ObjectGroup group : possiblePairedGroup) {
			if (group != currentDestObjectGroup) group.reset();
		}

		// Commits only onto another, unlinked group with a different first character, then snaps
		// the line to the target partner and lights both ends.
		if (currentDestObjectGroup != null
				&& currentDestObjectGroup != currentLinkGroup.from
				&& !isGroupLinked(currentDestObjectGroup)
				&& !currentDestObjectGroup.firstChar.equals(currentLinkGroup.from.firstChar) // 禁止字相同关联
				) {
			currentLinkGroup.to = currentDestObjectGroup;
			currentLinkGroup.line.setDestination(currentDestObjectGroup.partnerEntity.getX(), currentDestObjectGroup.partnerEntity.getY());
			linkGroups.add(currentLinkGroup);
			currentLinkGroup.from.partnerEntity.setAttachment("attachment", "attachment", getAsset("hot_effect", TextureRegion.class));
			currentLinkGroup.to.partnerEntity.setAttachment("attachment", "attachment", getAsset("hot_effect", TextureRegion.class));
		} else {
			// The source's old link was already dropped in onTouchDown, so releasing elsewhere
			// leaves it unlinked.
			removeEntity(currentLinkGroup.line);
		}

		currentLinkGroup = null;
		currentDestObjectGroup = null;

		// Checked after every release. On success the pane hides, waits 0.5, plays optional finish
		// audio, fades each line, runs the exit action and then calls finish.
		if (checkAnswer()) {
			EntityUtil.hidePane(this);
			ActionSequence actionSequence = new ActionSequence();

			actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));

			if (hasVoiceExplanation(gameArguments[0], "finish", null)) {
				actionSequence.add(explanationAudio(gameArguments[0], "finish", null));
			}

			// This scene argument alone chains the finish action of another named scene.
			if (gameArguments[0].equals("wordgame_linkline_book46_scene6_1")) {
				actionSequence.add(getAction("wordgame_linkline_book46_scene6_2", "finish", null));
			}

			for (LinkGroup linkGroup : linkGroups) {
				actionSequence.add(ActionFactory.fadeOut(new Entity[]{linkGroup.line}));
			}

			actionSequence.add(bearHandRunnable.buildExitAction(getEntities().toArray(new Entity[0])));

			actionSequence.add(new CallbackAction() {
				@Override
				public void run() {
					finish();
				}
			});

			actionSequence.start();
		}
	}

	/**
	 * Null for entities outside every group, which makes onTouchDown return early.
	 */
	private ObjectGroup findGroupByEntity(BaseClickableSpineEntity entity) {
		for (ObjectGroup objectGroup : objectGroups) {
			if (objectGroup.ownsEntity(entity)) {
				return objectGroup;
			}
		}

		return null;
	}

	/**
	 * Committed links always have both ends set, so a null group finds nothing.
	 */
	private LinkGroup findLinkGroup(ObjectGroup group) {
		for (LinkGroup linkGroup : linkGroups) {
			if (linkGroup.from == group || linkGroup.to == group) {
				return linkGroup;
			}
		}
		return null;
	}

	/**
	 * Boolean form of findLinkGroup, used to choose between reset and deselect.
	 */
	public boolean isGroupLinked(ObjectGroup group) {
		for (LinkGroup linkGroup : linkGroups) {
			if (linkGroup.to == group || linkGroup.from == group) return true;
		}

		return false;
	}

	private List<ObjectGroup> getPairableGroups(BaseClickableSpineEntity questionEntity) {
		List<ObjectGroup> possiableGroups = new ArrayList<ObjectGroup>();
		// Expects an entity owned by a group; onTouchDown calls this only after that check.
		ObjectGroup fromGroup = findGroupByEntity(questionEntity);

		for (ObjectGroup objectGroup : objectGroups) {
			if (!objectGroup.firstChar.equals(fromGroup.firstChar)) {
				possiableGroups.add(objectGroup);
			}
		}

		return possiableGroups;
	}

	@SourcePosition(type = TestDataPositionType.entityNamePrefix)
	@DestinationPosition(type = TestDataPositionType.entityNamePrefix)
	public String getPointPrefix() {
		// Automated tests use this prefix for both drag sources and destinations.
		return "create_point_";
	}

}
