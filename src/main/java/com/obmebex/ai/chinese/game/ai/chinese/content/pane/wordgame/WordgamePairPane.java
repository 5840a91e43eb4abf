/*
 * Runs a word-pairing game in which the child drags a word onto another word of the same group.
 * getExtraAssets builds one draggable entity from each game-info key matching
 * word[0-9]+_type[0-9]+, and create prepares those entities. onStart plays the instruction and
 * shows the board. Each drop is handled in onTouchCancel. It uses createMatchingEntity to find a
 * partner. A match flies a group star to the next finish slot, and a miss wobbles the word and
 * sends it back. After each match isLocked is checked, and when it passes the pane plays the exit
 * and calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.DelayAction;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 连词配对：把同组的两个词语拖到一起
 */
@AutoTestConfig(configurationClass = WordgamePairPane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgamePairPane extends BaseAiChineseContentPane {

    /**
     * Builds the bear enter and exit actions for this pane. It is used at the start and again
     * after the last pair.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

	/**
	 * Counts successful pairs. The count is pre-incremented on each match, so the first pair uses
	 * finish_pos1 and the second uses finish_pos2. It is never reset, so the scene needs one
	 * finish_posN entity per pair.
	 */
	private int count;

    public WordgamePairPane(String[] args, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(args, extraAssets, world);
    }


    
    /** 按组判定 */
	private Entity createMatchingEntity(final BaseTouchEntity selected) {
		// The query is narrowed step by step: create_select entities, then those passing
		// TouchFilter for the dropped word, then same-group words, then CountFilter(2). From what
		// is left, EntityUtil picks the one nearest the dropped word, and null is a possible
		// result.
		EntityQuery query = new EntityQuery();
		query.addFilter(new NameFilter("create_select"));
		query.addFilter(new TouchFilter(selected));
		query.addFilter(new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				// The dropped word may itself pass the earlier filters, so it is excluded here so
				// that it cannot pair with itself.
				if(selected == entity){
					return false;
				}
				String selectedId = (String) selected.resetPlaybackSettings();
				String singleName = (String) ((BaseTouchEntity) entity).resetPlaybackSettings();
				//数据的第五个字符表示所属的组，同组才能配对
				String selectedGroupName = selectedId.substring(4, 5);
				// The data strings are the matched keys, so for "word1_type2" substring(4, 5) is
				// "1". Words pair only when this character is equal. Data shorter than five
				// characters would throw here.
				String singleGroupName = singleName.substring(4, 5);
				return selectedGroupName.equals(singleGroupName);

			}
		});
		query.addFilter(new CountFilter(2));
		// onTouchCancel treats a null result as a wrong drop.
		return EntityUtil.findNearestEntity(query.apply(getPaneEntities()), selected);
	}

    
    @Override
	protected JadeAssetInfo[] getExtraAssets() {
		// Each matched key becomes both the asset and the data of its entity. The group character
		// read in createMatchingEntity and onTouchCancel therefore comes from the key itself.
		List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
		// 读取匹配到的type名字列表，生成每个type的名字
		List<String> types = PatternMatcher.match(world.getGameInfo().getKeys(), "word[0-9]+_type[0-9]+");
		for (int i = 0; i < types.size(); i++) {
			// Names and placeholders are built from the same index, so the i-th matched key sits
			// at select_pos(i+1) and speaks voice_(i+1).
			String name = NameBuilder.build("create_select", i);
			String creationFormat = "entity_creation:" + "name=%s,class=drag," + "placeholder=%s," + "asset_info=%s,"
					+ "data=%s," + "voice=%s";
			String creation = StringFormatter.format(creationFormat, new String[]{name, "select_pos" + (i + 1),
					types.get(i), types.get(i), world.getGameInfo().getProperty("voice_" + (i + 1))});
			assets.add(new JadeAssetInfo(name, "VALUE", creation));
		}
		// The generated entities are appended after the base pane's extra assets, so the base
		// entities are kept.
		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
	}

	@Override
	public void create() {
		super.create();

		// These are the entities generated in getExtraAssets. Their state, touch registration,
		// word voice and origin state are set here, after super.create.
		List<Entity> selectorsEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
		for (Entity entity : selectorsEntities) {
			entity.setState(2);
		}
		world.registerEntities(selectorsEntities.toArray(new Entity[0]));
		for (Entity entity : selectorsEntities) {
			BaseTouchEntity selection = (BaseTouchEntity) entity;
			selection.setAutoWordVoice(false);
			// The origin state is stored so that the drag_revert tween in onTouchCancel has a
			// place to send a wrongly dropped word.
			selection.recordOriginState();
		}

	}

    @Override
	public boolean isLocked() {
		List<EntityFilter> filters = new ArrayList<>();
		filters.add(new NameFilter("create_select"));
		List<EntityFilter> filters2 = new ArrayList<>();
		filters2.add(new CountFilter(1));
		// This is true when every create_select entity passes CountFilter(1). onTouchCancel checks
		// it after each match to decide whether the round is over.
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getPaneEntities(), filters), filters2);
	}

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence action = new ActionSequence();

		// 开场语音
		String formatOperationStart = "audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]";
		// The instruction voice id is filled with the game-info value and the second game
		// argument. It runs async, so the steps below do not wait for it.
		action.add(getExtendedAction(formatOperationStart, new String[]{getGameInfoValue().getValue(), gameArguments[1]}));

        // 小熊入场
		List<Entity> selections = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
		List<Entity> sites = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
        // The order matters: the blackboard appears first, then the bear enters, and only then are
        // the words and their sites shown.
        action.add(ActionFactory.show(new Entity[]{getEntityByName("blackboard")}));
        action.add(bearHandRunnable.buildEnterAction());

		action.add(ActionFactory.show(selections.toArray(new Entity[0])));
		action.add(ActionFactory.show(sites.toArray(new Entity[0])));

        action.start();
    }

    

    
    @Override
	public void onTouchCancel(BaseTouchEntity entity) {
		super.onTouchCancel(entity);
		// This is called when a drag ends. The base handler runs first, and then the drop point is
		// resolved into a partner or null.
		Entity target = createMatchingEntity(entity);

		ActionSequence action = new ActionSequence();

		if (target != null) {
			// Both words get state 1 and lose touch, so a matched pair cannot be dragged or
			// matched again.
			entity.setState(1);
			target.setState(1);
			action.add(groupAssetValues("correct"));
			// The counting step is driven by the dragged word's voice.
			action.add(countPlaceholders(entity.getVoice()));
			action.add(ActionFactory.disableTouch((Entity) entity));
			action.add(ActionFactory.disableTouch(target));

			String dragTweenFormat = "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]";
			String name = stripPanePrefix(entity.getName());
			// The target coordinates have the world offset removed before going into the
			// drag_settle tween command, and the dragged word settles on its partner in 0.1 s.
			String cX = String.valueOf(EntityUtil.getEntityX(target) - world.getOffsetX());
			String cY = String.valueOf(EntityUtil.getEntityY(target) - world.getOffsetY());
			action.add(getExtendedAction(dragTweenFormat, new String[]{name, cX, cY}));

			// The star is chosen by the same group character used for matching. Group "1" uses
			// word_finish1.
			String starsSumfix = ((String) entity.resetPlaybackSettings()).substring(4, 5);
			String starName = "word_finish" + starsSumfix;
			String finishPosition = "finish_pos" + (++count);
			// Half the star's width and height are subtracted so that the star ends up centred on
			// the finish slot and not with its corner there.
			Vector2 endPosition = getEntityByName(finishPosition).getPosition().cpy().sub(getEntityByName(starName).getWidth()
					/ 2, getEntityByName(starName).getHeight() / 2);

            // Both words are swapped for the star. The star first jumps to the partner's position
            // and then tweens for 0.4 s to its finish slot.
            action.add(ActionFactory.hide(new Entity[]{entity, target}));
			action.add(ActionFactory.show(new Entity[]{getEntityByName(starName)}));
            action.add(ActionFactory.moveTo(getEntityByName(starName), EntityUtil.getEntityPositionCopy(target)));
			action.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName(starName), EntityAccessor.POSITION, 0.4f).target(endPosition.x, endPosition.y)));

			// This is checked right after the states change, so the last pair triggers the ending
			// in the same action sequence.
			if (isLocked()) {
				List<Entity> targets = ListUtils.concat(new List[]{EntityUtil.filterEntitiesByPane(this, getPaneEntities(),
						"word_finish[0-9]"), EntityUtil.filterEntitiesByName(getPaneEntities(), "site")});
                targets.add(getEntityByName("blackboard"));
				// The bear's exit takes the stars, the sites and the blackboard with it. Then
				// finish runs as the last step.
				action.add(new DelayAction(world.getTweenManager(), 0.25f));
				action.add(randomRightFeedbackAudio());
				action.add(new ActionCallback(){
					@Override
					protected void build(ActionList actionProcessor) {
						for (Entity entity : targets) {

						}
						actionProcessor.add(bearHandRunnable.buildExitAction(targets.toArray(new Entity[0])));
					}
				});
				action.add(new SimpleAction() {

					@Override
					public void run() {
						WordgamePairPane.this.finish();
					}

				});
			}
		} else {
			// On a miss, the incorrect sound and the "wrong" explanation play. The word wobbles
			// and returns to its origin rotation.
			action.add(groupAssetValues("incorrect"));

            action.add(explanationAudioAsync(gameArguments[0], "wrong", null));
			action.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
			action.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));

			// drag_revert returns the word to the origin recorded in create.
			String dragFormat = "tween:operation=drag_revert,name=?,duration=0.15";
			action.add(getExtendedAction(dragFormat, new String[]{stripPanePrefix(entity.getName())}));
		}

		action.start();
	}

	/**
	 * This gives the auto-test the create_select prefix as drop targets.
	 */
	@DestinationPosition(type = TestDataPositionType.entityNamePrefix)
	public String getSelectNamePrefix() {
		return "create_select";
	}

	/**
	 * The same create_select prefix serves as the drag source, since any word can be dragged onto
	 * any other.
	 */
	@SourcePosition(type = TestDataPositionType.entityNamePrefix)
	public String getSelectNamePrefixAlt() {
		return "create_select";
	}
}
