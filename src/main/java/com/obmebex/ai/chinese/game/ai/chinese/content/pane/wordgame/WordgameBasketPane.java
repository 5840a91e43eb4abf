/*
 * Runs a word game where the player drags cards and right-answer cards are kept in a basket while
 * wrong ones bounce back. getExtraAssets builds one draggable card definition per card_N
 * placeholder, each carrying a right or wrong data name and, for right cards, a voice. create
 * registers those cards with the world, and onStart plays the instruction and the intro
 * animations. onTouchCancel judges each released card and counts correct ones in count; once count
 * reaches total, isLocked turns true and the ending runs.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import lib.core.app.common.game.pane.action.step.ParallelActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 词语游戏：篮子
 *
 */
public class WordgameBasketPane extends BaseAiChineseContentPane {

	private static final String RIGHT = "right";

	private static final String WRONG = "wrong";

	/**
	 * Right cards placed so far; it also numbers the basket slots, giving att1 and drop1 for the
	 * first placed card, att2 and drop2 for the second, and so on.
	 */
	private int count = 0; // 展示答案数量
	/**
	 * Set in getExtraAssets from the count of right[0-9]+ asset names; when that count is 0,
	 * isLocked is true from the start.
	 */
	private int total; // 答案总数

	public WordgameBasketPane(String[] gameArguments, JadeAssetInfo[] assetInfo, BasePaneWorld world) {
		super(gameArguments, assetInfo, world);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> creationAssetList = new ArrayList<>();

		// 建立创建答案点击实体引用数据
		int select = PatternMatcher.count(world.getAsset().getAssetNames(), "card_[0-9]+");
		// Each card_N placeholder takes a data name by index, so datas must hold at least as many
		// names as select counts or datas.get(i) throws; onTouchCancel later reads right or wrong
		// back from this name.
		List<String> datas = PatternMatcher.match(world.getAsset().getAssetNames(), "(wrong|right)[0-9]+");
		total = PatternMatcher.count(world.getAsset().getAssetNames(), "right[0-9]+");
		List<String> voices = PatternMatcher.match(world.getAsset().getAssetNames(), "right[0-9]+_voice");

		// j advances only on right cards, so voices go to right cards in match order: with datas
		// [right1, wrong1, right2] and voices [v1, v2], card 0 gets v1, card 1 gets none and card
		// 2 gets v2.
		for (int i = 0, j = 0; i < select; i++) {

			String creationName = NameBuilder.build("create_select", i);
			String placeholder = "card_" + (i + 1);
			String name = datas.get(i);
			String voice = "none";
			if (!voices.isEmpty() && datas.get(i).contains(RIGHT)) {
				voice = world.getAsset().getValue(voices.get(j++));
			}

			// The create_select name prefix is what create, onStart and the ending filter on to
			// find these cards.
			String creation = StringFormatter.format(
					"entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s],voice=%s",
					new String[]{creationName, placeholder, "card", name, datas.get(i), voice});
			creationAssetList.add(new JadeAssetInfo(creationName, "VALUE", creation));
		}

		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(),
				creationAssetList.toArray(new JadeAssetInfo[0])});
	}

	@Override
	public void create() {
		super.create();

		List<Entity> creations = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		world.addEntities(creations.toArray(new Entity[0]));

		// Z order 2 marks a card as not yet placed; onTouchCancel lowers each placed right card,
		// and the ending shrinks only the cards still at 2.
		for (Entity creation : creations) {
			creation.setZOrder(2);
			BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) creation;
			select.recordOriginState();
			select.setAutoWordVoice(false);
		}
	}

	@Override
	public boolean isLocked() {
		return count >= total;
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionSequence sequence = new ActionSequence();
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:wordgame_basket_?],operation=[async]",
				new String[]{gameArguments[0]}));

		final List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

		// All cards play their effect animation in parallel, each after its own random delay of up
		// to 0.25 seconds, before the basket plays in.
		sequence.add(new ParallelActionGroup() {
			@Override
			protected void collect(ActionList actions) {
				for (final Entity entity : entities) {
					actions.add(new ActionGroup() {
						@Override
						protected void execute(ActionSequence sequence) {
							sequence.add(ActionFactory.delay(world.getActionContext(), RandomUtil.randomUpTo(0.25f)));
							sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) entity, new String[]{"effect"}, null));
						}
					});
				}
			}
		});

		SpineAnimationEntity basket = (SpineAnimationEntity) getEntityByName("basket");
		sequence.add(ActionFactory.playAnimation(basket, new String[]{"in"}, null));
		sequence.start();
	}



	@Override
	public void onTouchCancel(BaseTouchEntity entity) {
		super.onTouchCancel(entity);

		ActionSequence sequence = new ActionSequence();

		// The data is the name assigned in getExtraAssets, so any name containing right counts as
		// correct.
		if (((String) entity.getData()).contains(RIGHT)) {
			entity.setTouchEnabled(false);
			entity.setZOrder(1);
			count++;

			SpineAnimationEntity basket = (SpineAnimationEntity) getEntityByName("basket");
			Vector2 flash = basket.getPosition().cpy().add(0, 70);
			sequence.add(ActionFactory.setZOrder(-1, new Entity[]{entity}));
			// Because count++ runs first, the first correct card attaches to att1 and hides drop1.
			sequence.add(ActionFactory.attachEntity(basket, "att" + count, "att" + count, entity.getSkeleton()));
			sequence.add(ActionFactory.setAttachmentVisible(basket, "drop" + count, false));
			if (entity.getVoiceName() != null && !entity.getVoiceName().equals("none")) {
				sequence.add(createVoiceAction(entity.getVoiceName()));
			}
			sequence.add(createSoundAction("words"));

			// Checked after count++, so the drop that brings count up to total starts the ending.
			if (isLocked()) {
				// 游戏结束
				EntityUtil.hidePane(this);
				if (hasVoiceExplanation(gameArguments[0], "finish", null)){
					sequence.add(explanationAudioAsync(gameArguments[0], "finish", null));
				}
				sequence.add(new ParallelActionGroup() {
					@Override
					protected void collect(ActionList actions) {
						List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
						for (Entity entity : entities) {
							if (entity.getZOrder() == 2){
								actions.add(new TweenAction(world.getActionContext(), Tween.to(entity, EntityAccessor.SCALE, 0.5f).target(0)));
							}
						}
					}
				});
				sequence.add(ActionFactory.playAnimation(basket, new String[]{"out"}, null));
				sequence.add(new ActionCallback() {
					@Override
					public void call() {
						finish();
					}
				});
			}
		} else {
			// Wrong drop: a game-specific wrong voice if one exists, else random feedback, then a
			// shake, a 0.15-second drag back and a turn back to the original rotation.
			if (hasVoiceExplanation(gameArguments[0], "wrong", null)) {
				sequence.add(explanationAudioAsync(gameArguments[0], "wrong", null));
			}else{
				sequence.add(randomWrongFeedbackAsync());
			}

			sequence.add(new TweenAction(world.getActionContext(), TweenFactory.shake(entity)));
			sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
					new String[]{stripPanePrefix(entity.getName())}));
			sequence.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));
		}

		sequence.start();
	}

}
