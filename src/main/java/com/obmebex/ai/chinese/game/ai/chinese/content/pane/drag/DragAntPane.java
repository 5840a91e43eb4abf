/*
 * Runs a drag-to-fill sentence exercise in which each word becomes a draggable create_select
 * entity carrying an ant (create_object), and the learner drops it on the groove whose data holds
 * the same word. getExtraAssets builds the word list and the entity-creation descriptors. create
 * then gives each draggable its WordInfo2 and primes the grooves, and onStart plays the intro,
 * walks the ants in and activates the pane. onTouchDown detaches the ant, and onTouchCancel judges
 * the drop. Once every groove is filled it walks the ants out, clears the scene and calls finish.
 * create sets every groove's state to 2, and a correct drop needs 2 and sets 1.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.meta.TypeTag;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@TypeTag
public class DragAntPane extends BaseAiChineseContentPane {

	// 文字列表
	private String[] words;

	/**
	 * Shuffled records where index i belongs to create_select i, so draggables get their words in
	 * random order while grooves keep sentence order.
	 */
	private List<WordInfo2> wordInfos;

	// 暗化处理器
	private BoardDimmer dimHandler;

	public DragAntPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
		super(gameArguments, assetInfos, world);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		// 新建实体的资源信息
		List<JadeAssetInfo> buttonList = new ArrayList<JadeAssetInfo>();

		//  获取文字列表
		List<String> wordPostfix = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");

		// 获取文字列表
		words = ArgumentParser.getInstance().parse(gameArguments[1]).getText().split(",");

		// 刷新名称
		if (!wordPostfix.isEmpty()) {
			words = new String[wordPostfix.size()];
			for (int i = 0; i < wordPostfix.size(); i++) {
				words[i] = world.getAssetData().getString(wordPostfix.get(i));
			}
		}

		// 保存文字信息
		List<WordInfo2> toRandom = new ArrayList<WordInfo2>();
		// The pairing is fixed before the shuffle: words[0] gets white_1 and words[1] gets
		// white_2, so a white entity always matches the groove of the same index.
		for (int i = 0; i < words.length; i++) {
			toRandom.add(new WordInfo2(words[i], "white_" + (i + 1)));
		}
		// Only the draggable order is randomised. toRandom and wordInfos then hold the same
		// elements in the same order, so toRandom.get(i) below names the same word as
		// wordInfos.get(i).
		RandomUtil.shuffle(toRandom);
		wordInfos = new ArrayList<WordInfo2>(toRandom);

		// 创建物体
		for (int i = 0; i < words.length; i++) {
			// One attachment entity per word, at placeholder scene_object_(i+1), all from the
			// scene_object asset; these are the ants.
			String targetName = NameBuilder.build("create_object", i);
			String value = StringFormatter.format(
				"entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
				targetName,
				"scene_object_" + (i + 1),
				"scene_object");
			buttonList.add(new JadeAssetInfo(targetName, "VALUE", value));
		}

		// 创建选项
		for (int i = 0; i < words.length; i++) {
			String targetName = NameBuilder.build("create_select", i);
			String placeHolder = "scene_object_" + (i + 1);
			// The draggable in slot i shows the shuffled word's white entity asset and speaks that
			// word. It records create_object i as its ant, which later drives unbinding and
			// rebinding.
			String assetInfo = wordInfos.get(i).getEntityName();
			wordInfos.get(i).setObjectName(NameBuilder.build("create_object", i));
			String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=[%s]",
				targetName,
				placeHolder,
				assetInfo,
				toRandom.get(i).getWord());
			buttonList.add(new JadeAssetInfo(targetName, "VALUE", value));
		}

		// The new descriptors are appended after those of the base class.
		return ArrayUtils.concat(
			super.getExtraAssets(),
			buttonList.toArray(new JadeAssetInfo[0]));
	}

	/**
	 * Returns true when every groove entity passes CountFilter(1). onTouchCancel sets a groove's
	 * state to 1 just before calling this, so the last correct drop is already counted.
	 */
	@Override
	public boolean isLocked() {
		// 已经全部填入
		List<EntityFilter> filters = new ArrayList<EntityFilter>();
		filters.add(new CountFilter(1));
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence sequence = new ActionSequence();
		sequence.add(groupAssetValues("letter_pop_up_1"));

		// 显示所有槽
		sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));

		// 显示场地
		sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(
			new Entity[0])));

		// 显示逗号
		sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(
			this,
			getEntities(),
			"sign_comma_[0-9]+_1").toArray(new Entity[0])));

		// 整句朗读
		sequence.add(new ActionCallback() {
			@Override
			protected void build(ActionList sequence) {
				sequence.append(getExtendedAction(
					"audio:type=music_sequence,identifier=[voice_zh:?]",
					gameArguments[1]));
			}
		});

		// 说明 句尾的语音
		sequence.add(getExtendedAction(
			"audio:type=music_sequence,identifier=[voice_instruction:?]",
			world.getPanes().get(world.getPanes().size() - 1).getPaneUniqueID()));

		// 动画消失1
		sequence.add(createExitTransition());

		// 显示暗化
		sequence.add(dimHandler.createShowAction());

		// 说明 句尾的语音
		sequence.add(getExtendedAction(
			"audio:type=music_sequence,identifier=[voice_instruction:drag_ant_?],operation=[async]",
			gameArguments[1]));

		// 走路动画
		sequence.add(groupAssetValues("walking"));

		// 小蚂蚁走入
		sequence.add(new ActionCallback() {
			@Override
			protected void build(ActionList sequence) {
				// 正确项集合
				List<Entity> selectList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

				// 待填项集合
				List<Entity> objectList = EntityUtil.filterEntitiesByName(getEntities(), "create_object");

				// 正确项的绑定
				for (int i = 0; i < objectList.size(); i++) {

					// 获得小蚂蚁
					BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selectList.get(i);
					BaseAttachmentEntity object = (BaseAttachmentEntity) objectList.get(i);

					sequence.append(new ActionGroup() {
						@Override
						protected void compose(ActionSequence sequence) {
							// x方向移动距离
							float destX = world.getWidth();

							// 从左侧进入时反向
							if (getParameterArray("ant_transition")[0].equals("ant_left_in")) {
								destX = -destX;
								object.setFlipX(true);
							}

							// Ties the ant to the draggable's att bone. onTouchDown removes the
							// link by the ant's name, and a wrong drop restores it.
							sequence.add(getExtendedAction(
								"entity_handler:operation=bone_following,name=?,target=?,bone=att",
								resolveName(object.getIdentifier()),
								resolveName(select.getIdentifier())));

							// 小蚂蚁走起来
							sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) object, null, "walk"));
							sequence.add(new TweenAction(
									world.getTweenManager(),
									Tween.from(object, EntityAccessor.X, 2.5f)
									.target(object.getX() +
										destX)
									.ease(Linear.INOUT)));

							sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) object, null, "idle"));

							sequence.add(getExtendedAction(
								"entity_attribute:name=?,operation=update",
								resolveName(select.getIdentifier())));
						}
					});
				}
			}
		});

		// 暂停
		sequence.add(ActionFactory.delay(world.getTweenManager(), 2.0f));

		// 动画结束1
		sequence.add(ActionFactory.activate(this));

		sequence.start();
	}

	@Override
	public void onTouchCancel(BaseTouchEntity caller) {
		super.onTouchCancel(caller);

		ActionSequence sequence = new ActionSequence();

		// 获取单词
		WordInfo2 wordInfo = (WordInfo2) caller.getUserObject();

		// 获取符合的槽动画
		Entity groove = findMatchingGroove(caller, wordInfo);

		// 禁止触摸
		sequence.add(ActionFactory.disableTouch((Entity) caller));

		// 正确
		if (groove != null && wordInfo.getWord().equals(groove.getData()) && groove.getState() == 2) {
			// 正确音效动画
			sequence.add(groupAssetValues("correct"));
			groove.setState(1);

			// The world offset is subtracted from the groove's position before it is passed as the
			// settle target.
			sequence.add(getExtendedAction(
				"tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
				resolveName(caller.getIdentifier()),
				String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()),
				String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())));

			// 移除选项
			sequence.add(ActionFactory.hide(new Entity[]{caller}));

			// 显示白色蚂蚁
			sequence.add(ActionFactory.show(new Entity[]{findEntity(wordInfo.getEntityName())}));

			// 放入场地
			sequence.add(ActionFactory.moveTo(findEntity(wordInfo.getEntityName()),
				EntityUtil.getEntityPositionCopy(groove)));

			// 判断是否鼠蚁全部归位
			if (isLocked()) {

				// 显示逗号
				sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(
					this,
					getEntities(),
					"sign_comma_[0-9]+_2").toArray(new Entity[0])));

				// 整句朗读
				sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
					gameArguments[1]));

				// 走路动画
				sequence.add(groupAssetValues("walking"));

				// 蚂蚁走出，槽与场地移出
				sequence.add(new ActionCallback() {
					@Override
					protected void build(ActionList sequence) {
						// Runs once per word. create_object i is looked up by index, regardless of
						// which groove its word filled.
						for (int i = 0; i < words.length; i++) {

							// 获得小蚂蚁动画
							SpineAnimationEntity object =
								(SpineAnimationEntity) findIndexedEntity("create_object", i);

							sequence.append(new ActionGroup() {
								@Override
								protected void compose(ActionSequence sequence) {
									// x方向移动距离
									float destX = world.getWidth();

									// 从左侧进入时反向
									if (getParameterArray("ant_transition")[0].equals("ant_left_in")) {
										destX = -destX;
									}

									// 先走再播
									sequence.add(ActionFactory.playAnimation(object, null, "walk"));

									sequence.add(new TweenAction(
											world.getTweenManager(),
											Tween.to(object, EntityAccessor.X, 2.5f)
											.target(object.getX() -
												destX)
											.ease(Linear.INOUT)));

									sequence.add(ActionFactory.playAnimation(object, null, "idle"));
								}
							});

							// 需要挪地方的
							if (shouldMoveOut()
								|| getParameterArray("groove_transition")[0].equals("groove_out") || gameArguments[0].equals("drag_ant_book60_scene1")) {
								sequence.append(new TweenAction(
										world.getTweenManager(),
										Tween.to(findEntity("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
											.target(findEntity("groove_" + (i + 1)).getY()
												+ world.getHeight())));
								sequence.append(new TweenAction(
										world.getTweenManager(),
										Tween.to(findEntity("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
											.target(findEntity("white_" + (i + 1)).getY() + world
												.getHeight())));
							}

						}

						// 获取所有逗号
						List<Entity> signList = EntityUtil.filterEntitiesByPane(
							DragAntPane.this,
							getEntities(),
							"sign_comma_[0-9]+_[0-9]+");
						for (int i = 0; i < signList.size(); i++) {
							sequence.append(new TweenAction(
									world.getTweenManager(),
									Tween.to(signList.get(i), EntityAccessor.Y, 0.6f)
									.target(signList.get(i).getY() + world.getHeight())));
						}

						for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
							// 下移动画
							sequence.append(new TweenAction(
									world.getTweenManager(),
									Tween.to(entity, EntityAccessor.Y, 0.6f).target(
										entity.getY() + world.getHeight())));
						}

					}
				});

				// 移除幕布黑幕
				sequence.add(dimHandler.createHideAction());

				// 动画结束
				sequence.add(new RunnableAction() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		} else {
			// 错误动画
			sequence.add(groupAssetValues("incorrect"));
			sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(caller)));

			// 归位
			sequence.add(getExtendedAction(
				"tween:operation=drag_revert,name=?,duration=0.15",
				resolveName(caller.getIdentifier())));

			sequence.add(getExtendedAction(
				"entity_handler:operation=bone_following,name=?,target=?,bone=att",
				wordInfo.getObjectName(),
				resolveName(caller.getIdentifier())));

			// 恢复触摸
			sequence.add(ActionFactory.enableTouch((Entity) caller));
		}

		sequence.start();
	}

	@Override
	public void onTouchDown(BaseTouchEntity caller, float worldX, float worldY) {
		super.onTouchDown(caller, worldX, worldY);

		ActionSequence sequence = new ActionSequence();
		// 移除绑定
		sequence.add(getExtendedAction(
			"entity_handler:operation=remove_bone_following,name=?",
			((WordInfo2) caller.getUserObject()).getObjectName()));

		sequence.start();
	}

	@Override
	public void create() {
		super.create();
		// 信息标签
		List<Entity> labelList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

		// Index i pairs the i-th create_select entity with wordInfos.get(i). This matches the
		// descriptor built for create_select i only if the filtered list is in creation order.
		// Grooves get their words in sentence order, with state 2.
		for (int i = 0; i < labelList.size(); i++) {
			// 设置文字
			((BaseDraggableSpineEntity) labelList.get(i)).setUserObject(wordInfos.get(i));
			// 注入文字
			findEntity("groove_" + (i + 1)).setData(words[i]);
			findEntity("groove_" + (i + 1)).setState(2);
		}

		// 暗化处理器
		dimHandler = BoardDimmer.create(this);
	}

	@Override
	public void logHint() {
		super.logHint();

		// The hint drags from create_select_a to the white entity named by that draggable's
		// WordInfo2.
		playTouchDropSequence(EntityUtil.getEntityPositionCopy(findEntity("create_select_a")),
			EntityUtil.getEntityPositionCopy((SpriteEntity) findEntity(((WordInfo2) ((BaseTouchEntity) findEntity
					("create_select_a")).getUserObject()).getEntityName())));

	}

	/**
	 * 在槽中查找与词语匹配的物体
	 *
	 * @param entity 输入实体
	 * @param info 匹配词语信息
	 * @return 匹配的实体,无为null
	 */
	private SpriteEntity findMatchingGroove(final BaseTouchEntity entity, final WordInfo2 info) {
		// Candidates are groove entities that touch the dragged entity, hold the same word and
		// pass CountFilter(2). The one nearest the dragged entity is returned.
		EntityQuery query = new EntityQuery();
		query.addFilter(new NameFilter("groove"));
		query.addFilter(new TouchFilter(entity));
		query.addFilter(new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				return info.getWord().equals(entity.getData());
			}
		});
		query.addFilter(new CountFilter(2));
		return (SpriteEntity) EntityUtil.findNearestEntity(query.filter(getEntities()), entity);
	}

	/**
	 * Per-word record: the word spoken, the white entity that shows it once placed, and the ant
	 * attached to its draggable.
	 */
	private class WordInfo2 {

		private String word;

		private String entityName;

		private String objectName;

		public void setObjectName(String objectName) {
			this.objectName = objectName;
		}

		public WordInfo2(String word, String entityName) {
			this.word = word;
			this.entityName = entityName;
		}

		public String getEntityName() {
			return entityName;
		}

		public String getWord() {
			return word;
		}

		public String getObjectName() {
			return objectName;
		}
	}

}
