/*
 * Runs a two-sided tapping round in which a parent card group on the left and a child card group
 * on the right each hold a hand, and each hand includes the shared target word. init reads seven
 * slot positions per side and builds the groups. startGameplay deals the first hands. Each correct
 * tap calls nextRoundOrShowWinner, which advances the target word and colour and redeals after a
 * delay, until one side reaches the match total.
 */
package com.obmebex.ai.chinese.game.family.find.match;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.find.match.card.CardGroup;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyFindMatchWorld extends FamilyGameBaseWorld<FamilyFindMatchGame, FamilyFindMatchAsset> {

	public static final int SCORE_Z_ORDER =0;
	public static final int ENTITY_Z_ORDER = 1;
	
	/**
	 * initStartLists reads exactly this many pos_l and pos_r entities, which matches CardGroup's
	 * own cap of seven cards.
	 */
	public static final int MAX_ITEM_NUMBER =7;
	public static final int MIN_ITEM_NUMBER = 3;

	private static final float LEFT_ANGLE =90 ;
	private static final float RIGHT_ANGLE = -90;

	/**
	 * One point is added per correct tap, and play stops at this score.
	 */
	private static final int MATCH_TOTAL = 15;



	// 可供选择的颜色
	public static final Color[] COLORS = new Color[] {
			Color.valueOf("ffffff"),
			Color.valueOf("deff00"),
			Color.valueOf(""),
			Color.valueOf("ffde00"),
			Color.valueOf("")
	};

	public CardGroup leftGroup;
	public CardGroup rightGroup;

	public int roundCount;

	public String targetWord;

	public Color targetColor;

	/**
	 * Both pools advance once per round, so the target word and the target colour change together.
	 */
	private CyclicList<String> wordPool;
	private CyclicList<Color> colorPool;

	private Vector2 [] leftPositions;
	private  Vector2 [] rightPositions;

	private List<String> leftWords;
	private List<String> rightWords;


	public FamilyFindMatchWorld(FamilyFindMatchAsset asset) {
		super(asset);

	}

	/**
	 * 创建左右两组卡牌
	 */
	private void createCardGroups() {

		leftGroup = new CardGroup(PARENT, leftPositions, LEFT_ANGLE);
		rightGroup = new CardGroup(CHILD, rightPositions, RIGHT_ANGLE);
	}

	/**
	 * 打乱字并分给左右两组
	 */
	private void shuffleAndSplitWords() {
		List<String> words = asset.words;
		ListUtils.shuffle(words);
		// The first six shuffled words go to the left hand and the next six to the right, so the
		// sides draw from disjoint slices, and any word past index 11 is dealt to neither.
		leftWords = new ArrayList(words.subList(0,6));
		ListUtils.shuffle(leftWords);
		rightWords = new ArrayList(words.subList(6,12));
		ListUtils.shuffle(rightWords);
	}

	private void initStartLists() {
		roundCount =0;
		wordPool = RandomUtil.cycleOf(game.getTargetWords());
		targetWord = wordPool.next();
		colorPool = RandomUtil.cycleOfArray(COLORS);
		targetColor = colorPool.next();

		// The scene must contain entities pos_l1 to pos_l7 and pos_r1 to pos_r7, and their centres
		// become the slots CardGroup deals into.
		leftPositions = new Vector2[MAX_ITEM_NUMBER];
		for (int i = 0; i < leftPositions.length; i++) {
			leftPositions[i] = getEntity("pos_l"+(i+1)).getCenterPosition();
		}

		rightPositions = new Vector2[MAX_ITEM_NUMBER];
		for (int i = 0; i < rightPositions.length; i++) {
			rightPositions[i] = getEntity("pos_r"+(i+1)).getCenterPosition();
		}
	}


	private void hidePauseButtons() {
		// Every deal reshuffles and resplits, so each round gives both sides a fresh six words,
		// and the groups then append the current targetWord themselves.
		shuffleAndSplitWords();
		leftGroup.setWords(leftWords);
		rightGroup.setWords(rightWords);
		leftGroup.deal();
		rightGroup.deal();
		enableInput();
	}

	@Override
	protected void startGameplay() {
		super.startGameplay();

		hidePauseButtons();
	}

	public void nextRoundOrShowWinner() {
		// The counter is incremented before the redeal, so deal sees the new count: rounds 0 and 1
		// give three cards, rounds 2 and 3 give four, and from round 8 on the hand stays at seven.
		roundCount++;
		leftGroup.fadeOutOthers();
		rightGroup.fadeOutOthers();
		// The one-second delay lets the 0.5 s fade of the other cards and the target swipe finish
		// before the target cards are removed. A left score above the right shows the parent win,
		// and anything else shows the child win.
		if(leftGroup.getScore() ==MATCH_TOTAL || rightGroup.getScore() == MATCH_TOTAL ) {
			runDelayed(new Runnable() {
				@Override
				public void run() {
					removeEntity(leftGroup.getTargetEntity());
					removeEntity(rightGroup.getTargetEntity());
					if(leftGroup.getScore() > rightGroup.getScore()) {
						showWinEffects("parent");
					}else {
						showWinEffects("child");
					}
				}
			}, 1.0f);
		}else {
			targetWord = wordPool.next();
			targetColor = colorPool.next();

			runDelayed(new Runnable() {
				@Override
				public void run() {
					removeEntity(leftGroup.getTargetEntity());
					removeEntity(rightGroup.getTargetEntity());
					hidePauseButtons();
				}
			}, 1.0f);
		}

		


	}


	@Override
	public void init() {
		super.init();
		initStartLists();
		shuffleAndSplitWords();
		// Positions must exist before the groups are built. The words split here only prepares the
		// lists, and no card is dealt until startGameplay.
		createCardGroups();
	}
}
