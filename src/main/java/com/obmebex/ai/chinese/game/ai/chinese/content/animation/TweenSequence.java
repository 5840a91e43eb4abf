/*
 * Scales a group of entities between their original scale and a target scale for each item,
 * raising their z order while scaled and restoring it afterwards. Each Item records its entity's
 * scale and z order when it is constructed, so items should be built while the entities are at
 * rest. build puts a button character, any extra entities and a board into one sequence. The show
 * and hide actions each wrap a parallel timeline of scale tweens over the shared duration.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.animation;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 用tween缩放一组对象并调整层级
 */
public class TweenSequence {

	/**
	 * Set by build; createShowAction resets origins and z orders only when state has this value.
	 */
	public static final int ACTIVE = 1;

	public static class Item {

		private Entity entity;
		private float targetX;
		private float targetY;
		private int layer;

		private float originX;
		private float originY;
		private int originalLayer;

		/**
		 * Stores the current scale and z order as the values that the return tween and the z-order
		 * restore go back to.
		 */
		public Item( Entity entity , float targetX , float targetY , int layer ){
			this.entity = entity;
			this.targetX = targetX;
			this.targetY = targetY;
			this.layer = layer;

			this.originX = entity.getScaleX();
			this.originY = entity.getScaleY();
			this.originalLayer = entity.getZOrder();
		}

	}

	private int state;

	private List<Item> items = new ArrayList<>();
	private float duration;
	private BaseContentPane pane;

	public TweenSequence( BaseContentPane pane ){
		this.pane = pane;
	}

	public static TweenSequence build( BaseContentPane pane ,
									   Entity board , Entity buttonCharacter , float buttonScale , int layer ,
									   Entity ... extraItems ){

		TweenSequence sequence = new TweenSequence( pane );

		// The board's Y scale is chosen so that its height grows by exactly the button's extra
		// height. For example, button height 100, scale 1.2 and board height 400 give (120 + 400 -
		// 100) / 400 = 1.05, so the board becomes 420, which is 20 taller, just as the button is.
		// The board's X scale stays 1, and the board keeps layer while the other items go one
		// above it.
		float charScale = (buttonCharacter.getHeight() * buttonScale + board.getHeight() - buttonCharacter.getHeight()) / board.getHeight();
		int itemLayer = layer + 1;
		sequence.addItem( new Item( buttonCharacter , buttonScale , buttonScale , itemLayer ) );

		for ( Entity entity : extraItems ) {
			sequence.addItem( new Item( entity , buttonScale , buttonScale , itemLayer ) );
		}

		sequence.addItem( new Item( board , 1 , charScale , layer));

		sequence.setDuration( 0.3f );
		sequence.state = ACTIVE;

		return sequence;
	}

	private Timeline buildShowTimeline(){

		// All tweens start together, so the whole timeline lasts one duration.
		Timeline timeline = Timeline.createParallel();

		for ( Item item : items ) {
			timeline.push( Tween.to(item.entity, EntityAccessor.SCALE_X , duration).target(item.originX) );
			timeline.push( Tween.to(item.entity, EntityAccessor.SCALE_Y , duration).target(item.originY) );
		}

		return timeline;
	}

	private Timeline buildHideTimeline(){

		Timeline timeline = Timeline.createParallel();

		for (Item item : items) {
			timeline.push( Tween.to(item.entity, EntityAccessor.SCALE_X , duration).target(item.targetX) );
			timeline.push( Tween.to(item.entity, EntityAccessor.SCALE_Y , duration).target(item.targetY) );
		}

		return timeline;
	}

	public AudioSequenceAction createShowAction(){

		return new ActionGroup() {
			@Override
			protected void build(ActionSequence sequence) {

				if( state == ACTIVE ){
					for (Item item : items) {
						// The origin is set to the horizontal centre with y equal to the height,
						// so scaling is anchored at that edge.
						item.entity.setOrigin( item.entity.getWidth() / 2  , item.entity.getHeight() );
						item.entity.setZOrder( item.layer );
					}
				}

				sequence.add( new TweenAction(pane.getWorld().getTweenManager(),
						buildHideTimeline() ) );
			}
		};

	}

	/**
	 * Returns this for chaining; build sets the duration to 0.3 s.
	 */
	public TweenSequence setDuration( float duration ){
		this.duration = duration;
		return this;
	}

	public TweenSequence addItem(Item item) {
		items.add( item );
		return this;
	}

	public AudioSequenceAction createHideAction(){
		return new ActionGroup() {
			@Override
			protected void build(ActionSequence sequence) {

				sequence.add(new TweenAction( pane.getWorld().getTweenManager(),
						buildShowTimeline() ) );

				// This step follows the tween step in the sequence, so items keep their raised
				// layer while they scale back, and only then return to their recorded z order.
				sequence.add( new RunnableAction( new Runnable() {
					@Override
					public void run() {
						for ( Item item : items ) {
							item.entity.setZOrder( item.originalLayer );
						}
					}
				}) );
			}
		};
	}




}
