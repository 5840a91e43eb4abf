/*
 * Runs a drag-to-order exercise: the characters of a word become draggable tiles, and within each
 * configured row group they must be ordered so each tile lines up with the site holding the same
 * character. getExtraAssets defines the tiles and their bone-follow attachments from the game
 * arguments. create labels the sites with their characters, builds the groups and shuffles each
 * group until as many tiles are wrong as possible. onTouchDown points the shared working lists at
 * the touched tile's group; every move or release then re-sorts that group and tweens each tile
 * onto the site at its index. On release the lights and site textures are updated, and once every
 * group matches, a finale reads each character and the whole word, fades the board and finishes
 * the pane.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.manager.info.DictionaryInfo;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.util.text.format.StringFormatter;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.wrap.RunnableAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AutoTestConfig(configurationClass = DragOrder2Pane.class, interval = 0.3f, delay = 2f)
@TestClass(type = TestDataClassType.draggable)
public class DragOrder2Pane extends BaseAiChineseContentPane {

	/**
	 * Characters split from the dictionary entry in getExtraAssets; create reads them as the site
	 * answers, so it relies on getExtraAssets having run first and on there being at least as many
	 * words as sites.
	 */
	private String[] words;

	/**
	 * One group per config key starting with line; within a group the four lists are parallel by
	 * index.
	 */
	private List<EntityGroup2> groups = new ArrayList<>();

	/**
	 * Working list of tiles in slot order. After a touch-down on a grouped tile it is that group's
	 * own list object, so the sorting and clearing done by animateEntities and reorderEntities
	 * change the group directly, and isLocked reads that group.
	 */
	private List<Entity> entities;

	/**
	 * Working sites, index-aligned with entities; each site's user data holds the character
	 * expected at that slot.
	 */
	private List<Entity> baseEntities;

	/**
	 * Working lights, index-aligned with entities; tag 2 marks a light that is off and tag 1 marks
	 * one that has been shown.
	 */
	private List<Entity> lights;

	/**
	 * The same site entities as baseEntities, found again by the same prefix; this list is the one
	 * used for texture changes.
	 */
	private List<Entity> sites;

	private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

	public DragOrder2Pane(String[] gameArguments, JadeAssetInfo[] extraAssetArray, BasePaneWorld world) {
		super(gameArguments, extraAssetArray, world);
	}

	/**
	 * Linear search returning the first group whose tile list contains e, or null when the tile is
	 * in no group, for example when no line keys are configured.
	 */
	private EntityGroup2 findGroup(Entity e) {
		for (EntityGroup2 g : groups) {
			if (g.entities.contains(e)) {
				return g;
			}
		}
		return null;
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> assets = new ArrayList<>();
		// gameArguments[1] is required here; when a third argument is present, it replaces the
		// second as the source of the characters.
		DictionaryInfo dictionary = ArgumentParser.getInstance().getInfo(gameArguments[1]);
		DictionaryInfo source;
		if (gameArguments.length >= 3) {
			source = ArgumentParser.getInstance().getInfo(gameArguments[2]);
		} else {
			source = dictionary;
		}
		// Each comma-separated piece becomes one tile, so a string with no comma yields a single
		// tile.
		words = source.getCharacters().split(",");
		int i = 0;
		// 为每个生字创建拖动层精灵
		for (; i < words.length; i++) {
			// Tile i uses the 1-based word(i+1)_placeholder and word(i+1)_order assets and carries
			// its character as data, so tile 0 pairs with word1; the fix_y operation is the fixed
			// Y axis that the finale turns off with setFixedYAxis(false).
			String entityName = NameBuilder.build("create_select", i);
			String content = StringFormatter.format(
				"entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,operation=[fix_y]",
				entityName,
				StringFormatter.format("word%d_placeholder", i + 1),
				StringFormatter.format("word%d_order", i + 1),
				words[i]
			);
			assets.add(new JadeAssetInfo(entityName, "VALUE", content));
		}
		// 为每个生字创建骨骼跟随精灵
		for (i = 0; i < words.length; i++) {
			// One attachment per character, numbered from 1; the finale pairs attachment i with
			// tile i by list order.
			String entityName = "create_bone_follow_jump_" + (i + 1);
			String content = StringFormatter.format(
				"entity_creation:name=%s,class=attachment,placeholder=bone_follow_jump_pos,asset_info=bone_follow_jump",
				entityName
			);
			assets.add(new JadeAssetInfo(entityName, "VALUE", content));
		}

		// The base pane's assets come first, followed by the tiles and then the attachments.
		return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0]) });
	}

	/**
	 * True only when, in every group, each tile's content equals the character on the site at the
	 * same index; with no groups it returns true immediately.
	 */
	@Override
	public boolean isLocked() {
		for (EntityGroup2 g : groups) {
			for (int i = 0; i < g.baseEntities.size(); i++) {
				if (!((BaseTouchEntity) g.entities.get(i)).getContent().equals(g.baseEntities.get(i).getUserData())) {
					return false;
				}
			}
		}
		return true;
	}

	public List<Entity> getBaseEntities() {
		return baseEntities;
	}

	/**
	 * Gives the auto-test one drop point per site, offset 20 left and 100 down from the site's
	 * position, with the site index as user data. It also resets to 0 the world's auto-test
	 * counter that checkNextInOrder advances.
	 */
	@DestinationPosition(type = TestDataPositionType.entityList)
	public List<PlaceholderEntity> createPlaceholders() {
		List<Entity> sites = EntityUtil.findByPrefix(this.getContentEntities(), "site");
		List<Entity> selects = EntityUtil.findByPrefix(this.getContentEntities(), "create_select");
		List<PlaceholderEntity> placeholders = new ArrayList<>();
		for (int i = 0; i < sites.size(); i++) {
			PlaceholderEntity placeHolder = new PlaceholderEntity();
			placeHolder.setPosition(EntityUtil.positionX(sites.get(i)) - 20, EntityUtil.positionY(sites.get(i)) - 100);
			placeHolder.setUserData(Integer.valueOf(i));
			placeholders.add(placeHolder);
		}
		world.putVariable("auto-test", 0);
		return placeholders;
	}

	/**
	 * The instruction audio plays asynchronously with gameArguments[1] in place of the ?, then the
	 * bear hand enters. All content is shown before the lights are hidden, so the lights start out
	 * hidden.
	 */
	@Override
	public void onStart() {
		super.onStart();
		List<Entity> lights = EntityUtil.findByPrefix(this.getContentEntities(), "light");
		ActionSequence sequence = new ActionSequence();
		sequence.add(buildFeedbackJson(
			"audio:type=music_sequence,identifier=[voice_instruction:drag_order2_?],operation=[async]",
			new String[] { gameArguments[1] }));

		sequence.add(bearHandRunnable.buildEnterAction());

		sequence.add(ActionFactory.show(getContentEntities().toArray(new Entity[0])));
		sequence.add(ActionFactory.hide(lights.toArray(new Entity[0])));
		sequence.start();
	}

	public List<Entity> getEntities3() {
		return entities;
	}

	/**
	 * Switches the working lists to the touched tile's group; a tile in no group leaves them as
	 * they were, which at first are the full lists built in create.
	 */
	@Override
	public void onTouchDown(final BaseTouchEntity e, final float touchX, final float touchY) {
		super.onTouchDown(e, touchX, touchY);
		EntityGroup2 entityGroup = findGroup(e);
		if (entityGroup != null) {
			entities = entityGroup.entities;
			baseEntities = entityGroup.baseEntities;
			lights = entityGroup.lights;
			sites = entityGroup.sites;
		}

	}

	/**
	 * Mode 2 re-slots the other tiles while leaving the dragged one under the finger.
	 */
	@Override
	public void onTouchMove(BaseTouchEntity e, float touchX, float touchY) {
		super.onTouchMove(e, touchX, touchY);
		animateEntities(e, 2);
	}

	@Override
	public void create() {
		super.create();

		// Each tile's auto-test attribute is its index in prefix order, which matches the
		// placeholder indices produced by createPlaceholders.
		entities = EntityUtil.findByPrefix(this.getContentEntities(), "create_select");
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).setAttribute("auto-test", i);
		}

		baseEntities = EntityUtil.findByPrefix(this.getContentEntities(), "site");
		lights = EntityUtil.findByPrefix(this.getContentEntities(), "light");
		sites = EntityUtil.findByPrefix(this.getContentEntities(), "site");
		for (int i = 0; i < baseEntities.size(); i++) {
			// Site i expects words[i]. When the scale parameter is given, only the first value of
			// its array is applied, to the sites here and to the lights below.
			baseEntities.get(i).setUserData(words[i]);
			if (hasParameter("scale")) {
				baseEntities.get(i).setScale(Float.parseFloat(getParameterArray("scale")[0]));
			}
		}
		if (hasParameter("scale")) {
			List<Entity> lights = EntityUtil.findByPrefix(this.getContentEntities(), "light");
			for (Entity e : lights) {
				e.setScale(Float.parseFloat(getParameterArray("scale")[0]));
			}
		}
		// 获取分组信息
		for (String p : PatternMatcher.<String>filterByPrefix(world.getConfig().getKeys(), "line")) {
			EntityGroup2 group = new EntityGroup2();
			String[] numbers = world.getConfig().getString(p).split(",");
			for (String number : numbers) {
				int i = Integer.parseInt(number) - 1;
				group.entities.add(entities.get(i));
				group.baseEntities.add(baseEntities.get(i));
				group.sites.add(sites.get(i));
				group.lights.add(lights.get(i));
			}
			groups.add(group);


			// Shuffling swaps positions only, so the group list is re-sorted by x to restore slot
			// order. This repeats until the mismatch count reaches maxWrong, and the loop exits
			// only once such an order is drawn.
			while (!isAllWrong(group.entities, group.baseEntities)) {
				world.shufflePositions(group.entities.toArray(new Entity[0]));

				Collections.sort(group.entities, new Comparator<Entity>() {
					@Override
					public int compare(Entity o1, Entity o2) {
						// Casting the float difference to int treats tiles less than one unit
						// apart as equal.
						return (int) (o1.getX() - o2.getX());
					}
				});
			}
		}

		// All lights start with tag 2, so any tile that is correct from the start still lights up
		// on the first release.
		for (Entity light : EntityUtil.findByPrefix(this.getContentEntities(), "light")) {
			light.setTag(2);
		}

	}

	/**
	 * Mode 3 tweens every tile, including the released one. isLocked is checked immediately on the
	 * reordered lists, while the light updates wait 0.5 seconds in the sequence.
	 */
	@Override
	public void onTouchUp(final BaseTouchEntity e, float touchX, float touchY) {
		super.onTouchUp(e, touchX, touchY);
		animateEntities(e, 3);

		((BaseDraggableSpineEntity) e).stopDragging();

		final ActionSequence sequence = new ActionSequence();

		// 延迟
		sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));

		sequence.add(new ActionCallback() {
			@Override
			protected void buildActions(ActionList actions) {
				// changed records whether any site turned correct in this pass, so the correct
				// sound plays once and only for new matches, not for sites already lit with tag 1.
				boolean changed = false;
				for (int i = 0; i < baseEntities.size(); i++) {
					// Example: a tile that was right (tag 1) and is then moved off its site gets
					// the plain site texture and a hidden light, and its tag returns to 2.
					if (!(((BaseTouchEntity) entities.get(i)).getContent()).equals((baseEntities.get(i).getUserData()))) {
						actions.add(ActionFactory.hide(new Entity[] { lights.get(i) }));
						actions.add(ActionFactory.changeTexture((SpriteEntity) sites.get(i), getAsset("site", TextureRegion.class)));
						lights.get(i).setTag(2);
					} else if (lights.get(i).<Integer>getTag() == 2) {
						actions.add(ActionFactory.playAnimation((SpineAnimationEntity) lights.get(i), new String[] { "appear" }, "idle"));
						lights.get(i).setTag(1);
						actions.add(ActionFactory.changeTexture((SpriteEntity) sites.get(i), getAsset("site_right", TextureRegion.class)));
						actions.add(ActionFactory.show(new Entity[] { lights.get(i) }));
						changed = true;
					}
				}
				if (changed) {
					actions.add(groupAssetValues("correct"));
				}
			}
		});

		if (isLocked()) {

			sequence.add(new RunnableAction(new Runnable() {
				@Override
				public void run() {
					// Replaces the working list with every group's tiles in group order, so the
					// finale callbacks, which read the entities field rather than a captured list,
					// cover all groups; tile i is paired with boneFollowList entry i.
					entities = new ArrayList<>();
					for (EntityGroup2 g : groups) {
						entities.addAll(g.entities);
					}
				}
			}));

			final List<Entity> blocks = EntityUtil.findByPrefix(this.getContentEntities(), "site");
			final List<Entity> selects = EntityUtil.findByPrefix(this.getContentEntities(), "create_select");
			final List<Entity> lights = EntityUtil.findByPrefix(this.getContentEntities(), "light");

			final List<Entity> boneFollowList = EntityUtil.findByPrefix(this.getContentEntities(), "create_bone_follow_jump");

			// Tiles are made untouchable immediately, before the delay, so no new drag can start
			// during the finale.
			for (Entity entity : selects) {
				entity.setTouchable(false);
			}

			// 延迟
			sequence.add(ActionFactory.delay(world.getTweenManager(), 0.35f));

			// For each tile in turn, the finale releases its fixed Y, moves its attachment onto
			// it, reads its character, binds the attachment to the tile's att bone and plays the
			// effect.
			sequence.add(new ActionGroup() {
				@Override
				protected void buildSequence(ActionSequence actions) {
					for (int i = 0; i < entities.size(); i++) {
						final Entity draggable = entities.get(i);
						final BaseAttachmentEntity attachment = (BaseAttachmentEntity) boneFollowList.get(i);
						actions.add(new ActionCallback() {
							@Override
							protected void buildActions(ActionList actions) {
								((BaseDraggableSpineEntity) draggable).setFixedYAxis(false);
								// 放置位置信息到达骨骼动画上
								actions.add(ActionFactory.moveTo(attachment, draggable.getPosition()));
								// 读生字
								actions.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]",
									new String[] { (String) ((BaseTouchEntity) draggable).getContent() }));
								// attachment 跟随生字的 att 骨骼
								actions.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att",
									new String[] {
										resolveName(attachment.getName()),
										resolveName(draggable.getName())
									}
								));
								// 播放特效动画
								actions.add(ActionFactory.playAnimation(attachment, new String[] { "effect" }, null));
							}
						});
					}

				}
			});
			// After every character has been read, all attachments play the effect together and
			// the whole word is read, taken from the third argument when present and from the
			// second otherwise.
			sequence.add(new ActionCallback() {
				@Override
				protected void buildActions(ActionList actions) {
					// 播放所有跟随精灵的特效动画
					for (int i = 0; i < entities.size(); i++) {
						actions.add(ActionFactory.playAnimation((BaseAttachmentEntity) boneFollowList.get(i), new String[] { "effect" }, null));
					}
					// 读全拼整词
					if (gameArguments.length >= 3) {
						actions.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[2] }));
					} else {
						actions.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[1] }));
					}

				}
			});
			// Each binding is removed by the attachment's resolved name, undoing the
			// bone_following calls made above.
			sequence.add(new ActionCallback() {
				@Override
				protected void buildActions(ActionList actions) {
					// 移出骨骼动画
					for (int i = 0; i < entities.size(); i++) {
						actions.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?",
							new String[] { resolveName(boneFollowList.get(i).getName()) }));
					}
				}
			});
			sequence.add(groupAssetValues("shake"));

			// Sites, tiles and lights all fade to alpha 0 over 0.25 seconds, with the tweens
			// gathered in one action list.
			sequence.add(new ActionCallback() {
				@Override
				protected void buildActions(ActionList actions) {
					// 生字框淡出
					for (Entity b : blocks) {
						actions.add(new TweenAction(world.getTweenManager(), Tween.to(b, EntityAccessor.ALPHA, 0.25f).target(0f)));
					}
					for (Entity b : selects) {
						actions.add(new TweenAction(world.getTweenManager(), Tween.to(b, EntityAccessor.ALPHA, 0.25f).target(0f)));
					}
					for (Entity b : lights) {
						actions.add(new TweenAction(world.getTweenManager(), Tween.to(b, EntityAccessor.ALPHA, 0.25f).target(0f)));
					}
				}
			});

			sequence.add(bearHandRunnable.buildExitAction(new Entity[0]));

			// finish runs only after the exit action has completed its place in the sequence.
			sequence.add(new InstantAction() {
				@Override
				public void execute() {
					DragOrder2Pane.this.finish();
				}
			});
		}

		sequence.start();
	}

	/**
	 * Builds the slot order when the world keeps correct tiles. Other tiles that share the dragged
	 * character and already sit on a matching site keep their index, and all the rest fill the
	 * free slots by x. Example: with contents A,B,A over sites A,B,A and the second A dragged,
	 * index 0 stays and the remaining two fill slots 1 and 2 by position. Afterwards only
	 * mismatched tiles stay touchable.
	 */
	private void reorderEntities(BaseTouchEntity e) {
		// 纠正下拖动顺序
		// 其他的精灵该往哪里移动呢
		// 根据顺序的相对位置，确定两个精灵的先后关系（例如第二个精灵可能在第一个精灵和第三个精灵之间）
		// 正确的精灵不修改相对位置，将正确的精灵从记录的相对位置中放入列表中
		// 错误的精灵和未得到修正的精灵按照从小到大的顺序再次放入，得到正确顺序的列表
		String content = (String) e.getContent();
		List<Entity> sortedEntities = new ArrayList<>();
		Map<Integer, Entity> index = new HashMap<>(); // 记录已放对且与拖动精灵内容相同的精灵及其下标
		for (int i = 0; i < entities.size(); i++) {
			String eContent = (String) ((BaseTouchEntity) entities.get(i)).getContent();
			// 取相同内容中的其中一个非当前正在拖动精灵
			if (e != entities.get(i) && content.equals(eContent) && eContent.equals(baseEntities.get(i).getUserData())) {
				index.put(i, entities.get(i));
			} else {
				sortedEntities.add(entities.get(i));
			}
		}

		Collections.sort(sortedEntities, new Comparator<Entity>() {
			@Override
			public int compare(Entity o1, Entity o2) {
				// The 10 offset makes o1 sort first unless it lies more than 10 units to the right
				// of o2; for example, x 105 against 100 gives -5.
				return (int) (o1.getX() - o2.getX() - 10);
			}
		});

		int size = entities.size();
		// entities is cleared in place, so when it is a group's list, the group sees the new
		// order.
		entities.clear();

		for (int i = 0; i < size; i++) {
			if (index.containsKey(i)) {
				entities.add(index.get(i));
			} else {
				entities.add(sortedEntities.get(0));
				sortedEntities.remove(0);
			}
		}

		for (int i = 0; i < baseEntities.size(); i++) {
			// 放错的精灵可拖动，放对的精灵锁定
			if (!(((BaseTouchEntity) entities.get(i)).getContent()).equals((baseEntities.get(i).getUserData()))) {
				entities.get(i).setTouchable(true);
			} else {
				entities.get(i).setTouchable(false);
			}
		}
	}

	/**
	 * Either branch leaves entities in slot order. Each tile is then tweened over 0.1 seconds to
	 * the center X of the site at its index, and only X changes.
	 */
	private void animateEntities(final BaseTouchEntity e, final int mode) {
		// 根据当前位置对entities排序
		if (world.isKeepCorrect()) {
			reorderEntities(e);
		} else {
			Collections.sort(entities, new Comparator<Entity>() {
				@Override
				public int compare(Entity o1, Entity o2) {
					return (int) (o1.getX() - o2.getX());
				}
			});
		}

		// 动画效果
		ActionSequence seq = new ActionSequence();

		// 将精灵移动到对应底座的位置
		seq.add(new ActionCallback() {
			@Override
			protected void buildActions(ActionList actions) {
				for (int i = 0; i < entities.size(); i++) {
					// 拖动中（mode 为 2）时跳过正在拖动的精灵
					if (!(mode == 2 && entities.get(i).equals(e))) {
						Tween separateTween = Tween.to(entities.get(i), EntityAccessor.X, 0.1f)
							.target(baseEntities.get(i).getCenterX()).ease(Linear.INOUT);
						actions.add(new TweenAction(world.getTweenManager(), separateTween));
					}
				}
			}
		});
		seq.start();
	}

	private boolean isAllWrong(List<Entity> entities, List<Entity> baseEntities) {
		int count = 0;
		for (int i = 0; i < baseEntities.size(); i++) {
			if (!((BaseTouchEntity) entities.get(i)).getContent().equals(baseEntities.get(i).getUserData())) {
				count++;
			}
		}
		// Counts mismatches over baseEntities. True only when every index is wrong, or as many as
		// the words allow, assuming both lists have the same size, as built in create.
		if (count >= maxWrong(entities, baseEntities)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The most sites of the group that some order can leave wrong: all of them, unless one word is
	 * held by more entities and sites together than there are entities.
	 */
	private int maxWrong(List<Entity> entities, List<Entity> baseEntities) {
		List<Object> contents = new ArrayList<>();
		for (Entity e : entities) {
			contents.add(((BaseTouchEntity) e).getContent());
		}
		List<Object> siteContents = new ArrayList<>();
		for (Entity b : baseEntities) {
			siteContents.add(b.getUserData());
		}
		return RandomUtil.maxMisplaced(contents, siteContents);
	}

	/**
	 * Accepts a drop only when both the tile's auto-test index and the placeholder's index equal
	 * the world counter, then advances the counter. The test must therefore place tile 0 on
	 * placeholder 0, tile 1 on 1, and so on; any other pair returns false and leaves the counter
	 * unchanged.
	 */
	@AutoTestCheck
	public boolean checkNextInOrder(Entity t, Entity target) {
		int order = (int) world.getVariable("auto-test");
		int order1 = (int) t.getAttribute("auto-test");
		int order2 = (int) target.getUserData();
		if (order1 == order && order2 == order) {
			world.putVariable("auto-test", order + 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Auto-test sources are the tiles whose names start with this prefix, the same prefix create
	 * uses to find them.
	 */
	@SourcePosition(type = TestDataPositionType.entityNamePrefix)
	public String getEntityNamePrefix() {
		return "create_select";
	}

	/**
	 * One row's tiles, sites, lights and site copies as parallel lists; the constructor gives each
	 * an empty list so create can append to them.
	 */
	private static class EntityGroup2 {

		/**
		 * 具有顺序的精灵列表
		 */
		private List<Entity> entities;

		/**
		 * 与 entities 下标对应的底座精灵列表
		 */
		private List<Entity> baseEntities;

		private List<Entity> lights;

		private List<Entity> sites;

		private EntityGroup2() {
			entities = new ArrayList<>();
			baseEntities = new ArrayList<>();
			lights = new ArrayList<>();
			sites = new ArrayList<>();
		}
	}
}
