/*
 * Holds one side's hand of cards: it deals word cards into slot positions, reacts to taps and
 * keeps that side's score. deal creates a growing number of spine card entities, and at least one
 * of them shows the world's target word in the round's target colour. Tapping that card scores a
 * point, flies both groups' target cards to this side and asks the world for the next round, while
 * tapping any other card only blinks it. fadeOutOthers clears the non-target cards before the
 * world deals again.
 */
package com.obmebex.ai.chinese.game.family.find.match.card;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.find.match.FamilyFindMatchAsset;
import com.obmebex.ai.chinese.game.family.find.match.FamilyFindMatchGame;
import com.obmebex.ai.chinese.game.family.find.match.FamilyFindMatchWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardGroup extends FamilyBaseLevel {

	private static final int MAX_CARDS =7;
	private static final int MIN_CARDS = 3;
	/**
	 * Hands smaller than this use a random subset of the first num+1 slots, and hands at or above
	 * it shuffle all seven slots.
	 */
	private static final int HALF_CARDS = 6;
	private static final int INITIAL_COUNT = 1;
	private static final String[] OBJECT_NAMES = {"object1","object2","object3","object4"};

	private List<String> words;

	private SpineAnimationEntity targetEntity;

	/**
	 * This field is read from the game singleton when a CardGroup is constructed, so the world
	 * must already be reachable through getInstance().getWorld() by then, as it is when
	 * FamilyFindMatchWorld.init builds the groups.
	 */
	private FamilyFindMatchWorld world = FamilyFindMatchGame.getInstance().getWorld();

	private FamilyFindMatchAsset asset =  world.getAsset();

	private Vector2 [] positions;

	private float baseRotation;

	// 用于保存所有 entity,便于重置
	private SpineAnimationEntity[] entities;

	/**
	 * The entities array stays the same across deals: each deal overwrites slots 0 to num-1, and
	 * slots not yet reached stay null, which fadeOutOthers skips.
	 */
	public CardGroup(String levelName, Vector2 [] positions, float baseRotation) {
		super(FamilyFindMatchGame.getInstance().getWorld(), levelName);
		this.positions  = positions;
		this.baseRotation = baseRotation;
		entities = new SpineAnimationEntity[MAX_CARDS];
	}


	public void deal() {
		// 每两轮增加一张牌，最多 MAX_CARDS 张
		int num = (int)(world.roundCount/2.0f)+MIN_CARDS;
		// For example, roundCount 5 gives 5/2.0 = 2.5, truncated to 2, plus 3, for five cards.
		if(num > MAX_CARDS)
			num = MAX_CARDS;
		List<Vector2> home = null;
		// The target is appended after num-1 other words are sampled, so every hand shows the
		// target word at least once.
		words  = new ArrayList(ListUtils.sample(words,num-1));
		words.add(world.targetWord);
		if(num < HALF_CARDS) {
			// With num 4, this copies slots 0 to 4 and samples four of those five, leaving one
			// empty. With num 6 or 7, all seven slots are shuffled and the first num are used.
			home = new ArrayList(ListUtils.sample(Arrays.asList(Arrays.copyOf(positions,num+1)),num));
		}else {
			home = new ArrayList(Arrays.asList(positions));
		}
		ListUtils.shuffle(home);
		ListUtils.shuffle(words);
		for (int i = 0; i < num; i++) {
			final String word = words.get(i);
			float scale = RandomUtil.randomFloat(1f, 1.1f);
			final SpineAnimationEntity wordEntity = new SpineAnimationEntity(world.getAsset().getSpine("bone_drag"));
			wordEntity.setName(word);
			wordEntity.setScale(scale);
			wordEntity.setZOrder(100);
			wordEntity.setPosition(home.get(i));
			wordEntity.setRotation(baseRotation+RandomUtil.randomFloat(-30f, 30f));
			world.addEntity(wordEntity);
			String object;
			// The target card always gets object1 and the round's targetColor, while the other
			// cards draw any object and any colour, so they can share either one.
			if(word.equals(world.targetWord)){
				object = OBJECT_NAMES[0];
			}else {
				object = RandomUtil.randomElement(OBJECT_NAMES);
			}
			TextureRegion attachment = world.getAsset().getTextureAtlas(word).findRegion(object);
			wordEntity.setAttachment("attachment","attachment",attachment,true);


			Color color;
			if(word.equals(world.targetWord)){
				color = world.targetColor;
			}else {
				color = RandomUtil.randomElement(FamilyFindMatchWorld.COLORS);
			}

			wordEntity.findSlot("attachment").getColor().set(color);
			// 缩放附件，使其对角线不超过 123
			float atta_scale =(float)Math.sqrt(Math.pow(123, 2) / (Math.pow(attachment.getRegionWidth(), 2) + Math.pow(attachment.getRegionHeight(), 2)));
			if(atta_scale >1){
				atta_scale =1;
			}
			wordEntity.findBone("attachment").setScale(atta_scale);

			// Each card pops in from scale 0 over 0.2 s, and onCorrect kills this tween on the
			// target card if it is still running.
			Tween.from(wordEntity,EntityAccessor.SCALE, 0.2f).target(0).start(world.getTweenManager());
			wordEntity.addTouchListener(new BaseTouchHandler() {
				@Override
				public void onTouchDown(Entity operator, float x, float y) {
					world.playSound("click");
					// A tap is judged by the entity's name, which was set to the card's word.
					if(operator.getName().equals(world.targetWord)){
						onCorrect((SpineAnimationEntity) operator);
					}else {
						onWrong((SpineAnimationEntity) operator);
					}
				}
			});
			entities[i] = wordEntity;
			// If the target word appears twice in the hand, the later card becomes targetEntity.
			if(word.equals(world.targetWord)) targetEntity = wordEntity;
		}
		// Each of the first few dealt cards (the count comes from RandomUtil.randomInt(1,2,true))
		// gets either highlight or animateIn, chosen by a coin flip.
		int number = RandomUtil.randomInt(1,2,true);
		for (int i = 0; i < number; i++) {
			boolean Animation_Type = RandomUtil.randomBoolean();
			if(Animation_Type)
				highlight(entities[i]);
			else
				animateIn(entities[i]);
		}
	}


	public SpineAnimationEntity getTargetEntity() {
		return targetEntity;
	}


	public void fadeOutOthers() {
		for (final SpineAnimationEntity entity : entities) {
			// The target card stays for the swipe, and every other card fades over 0.5 s and is
			// removed from the world when its fade ends.
			if (entity == targetEntity) continue;
			if(entity != null){
				(Tween.to(entity, EntityAccessor.ALPHA, 0.5f).target(0).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> baseTween) {
						world.removeEntity(entity);
					}
				})).start(world.getTweenManager());
			}
		}
	}

	private void onCorrect(final SpineAnimationEntity targetEntity) {
		world.playSoundAt("correct",0.9f);
		world.playZhVoice(targetEntity.getName());
		// Input stays off until the next deal, whose hidePauseButtons calls enableInput.
		world.disableInput();
		world.resetIdleTimer();
		GameContext.FEEDBACK.onCorrect();
		playCorrectEffect(targetEntity);
		// The score is incremented before it is shown, so the display and getScore agree, and
		// nextRoundOrShowWinner reads this value.
		scoreDisplay.setScore(score+=1);

		Vector2 swipePos;
		// The role field is inherited from FamilyBaseLevel. The parent point sits 180 px in from
		// the content offset, and the child point is mirrored from the view height.
		if(role.equals("parent")){
			swipePos = new Vector2(world.getContentOffsetX()+180, world.getViewWidthPx()/2);
		}else {
			swipePos = new Vector2(world.getViewHeightPx()-180-world.getContentOffsetX(), world.getViewWidthPx()/2);
		}

		// Any running tween on either target card, such as the deal's pop-in, is killed so that it
		// cannot fight the swipe timeline below.
		if(world.getTweenManager().containsTarget(world.leftGroup.getTargetEntity())) world.getTweenManager().killTarget(world.leftGroup.getTargetEntity());
		if(world.getTweenManager().containsTarget(world.rightGroup.getTargetEntity())) world.getTweenManager().killTarget(world.rightGroup.getTargetEntity());
		world.leftGroup.getTargetEntity().setZOrder(FamilyFindMatchWorld.ENTITY_Z_ORDER+1);
		world.rightGroup.getTargetEntity().setZOrder(FamilyFindMatchWorld.ENTITY_Z_ORDER+1);
		// Both groups' target cards fly in parallel to this group's swipe point and take this
		// group's base rotation, so the scoring side collects both.
		Timeline.createParallel()
				.push(Tween.to(world.leftGroup.getTargetEntity(),EntityAccessor.POSITION,0.5f).target(swipePos.x,swipePos.y))
				.push(Tween.to(world.leftGroup.getTargetEntity(),EntityAccessor.SCALE,0.5f).target(1))
				.push(Tween.to(world.leftGroup.getTargetEntity(),EntityAccessor.ROTATION,0.5f).target(baseRotation))
				.push(Tween.to(world.rightGroup.getTargetEntity(),EntityAccessor.POSITION,0.5f).target(swipePos.x,swipePos.y))
				.push(Tween.to(world.rightGroup.getTargetEntity(),EntityAccessor.SCALE,0.5f).target(1))
				.push(Tween.to(world.rightGroup.getTargetEntity(),EntityAccessor.ROTATION,0.5f).target(baseRotation))
				.start(world.getTweenManager());

		// The world fades the other cards here and schedules either the next deal or the winner
		// after one second.
		world.nextRoundOrShowWinner();


	}

	private void onWrong(final SpineAnimationEntity targetEntity) {
		world.playSound("wrong_s");
		// The card blinks twice over 1.2 s with no score change, and input stays enabled so the
		// player can tap again.
		Timeline.createSequence()
				.push(Tween.to(targetEntity,EntityAccessor.ALPHA,0.3f).target(0))
				.push(Tween.to(targetEntity,EntityAccessor.ALPHA,0.3f).target(1))
				.push(Tween.to(targetEntity,EntityAccessor.ALPHA,0.3f).target(0))
				.push(Tween.to(targetEntity,EntityAccessor.ALPHA,0.3f).target(1))
				.start(world.getTweenManager());
	}


	public void setWords(List<String> words) {
		this.words = words;
	}


	/**
	 * 获得当前积分值
	 */
	@Override
	public int getScore() {
		// The score field is inherited from FamilyBaseLevel and is incremented only in onCorrect.
		return score;
	}
}
