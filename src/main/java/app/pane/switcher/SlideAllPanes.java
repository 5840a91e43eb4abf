/*
 * Slides panes sideways by one world width in a single parallel Timeline. Every old pane moves
 * left off the screen while the new pane comes in from the right, over 0.5 seconds with linear
 * easing. Entity groups are walked recursively, so each leaf entity gets its own X tween, and
 * entities the pane reports as shared stay still. The callback runs when the timeline, driven by
 * the world's tween manager, finishes.
 */
package app.pane.switcher;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;

import java.util.List;

/**
 * 滑动新旧动画
 */
public class SlideAllPanes implements PaneSwitch {
	protected BasePaneWorld world;

	public SlideAllPanes(BasePaneWorld world) {
		this.world = world;
	}

	@Override
	public void switchPanes(List<BaseContentPane> oldPanes, BaseContentPane newPane, final Runnable callback) {
		Timeline oldPaneTimeline = Timeline.createParallel();

		for (BaseContentPane oldPane : oldPanes) {
			tweenPane(oldPane, oldPaneTimeline, false);
		}
		tweenPane(newPane, oldPaneTimeline, true);
		oldPaneTimeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				if (callback != null) {
					callback.run();
				}
			}
		}).start(world.getTweenManager());
	}

	private void tweenPane(BaseContentPane pane, Timeline oldPaneTimeline, boolean in) {
		tweenEntities(pane, oldPaneTimeline, pane.getEntities(), in);
	}

	private void tweenEntities(BaseContentPane pane, Timeline oldPaneTimeline, List<Entity> entities, boolean in) {
		// The shift uses the pane's own world width; the world field only supplies the tween
		// manager.
		float screenShift = pane.getWorld().getWidth();
		for (Entity entity : entities) {
			if (entity instanceof EntitySet) {
				tweenEntities(pane, oldPaneTimeline, ((EntitySet) entity).getEntities(), in);
			} else {
				// Shared entities are left out so they keep their position while the panes around
				// them move.
				if (!pane.isSharedEntity(entity)) {
					if (in) {
						// from() places the entity one width to the right and animates it back:
						// with width 480 and x 20 it starts at 500 and ends at 20.
						oldPaneTimeline.push(Tween.from(entity, EntityAccessor.X, 0.5f).target(entity.getX() + screenShift).ease(Linear.INOUT));
					} else {
						// Moves the entity one width to the left, so with width 480, x 20 ends at
						// -460.
						oldPaneTimeline.push(Tween.to(entity, EntityAccessor.X, 0.5f).target(entity.getX() - screenShift).ease(Linear.INOUT));
					}
				}
			}
		}
	}
}
