/*
 * Slides only the last pane in the old list out to the left while the new pane slides in from the
 * right, in one parallel Timeline lasting 0.5 seconds with linear easing. Entity groups are walked
 * recursively, and entities the pane reports as shared are not moved. The callback runs once the
 * timeline, started on the world's tween manager, completes.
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
 * 滑动旧面板
 */
public class SlideLastPane implements PaneSwitch {
	protected BasePaneWorld world;

	public SlideLastPane(BasePaneWorld world) {
		this.world = world;
	}

	@Override
	public void switchPanes(List<BaseContentPane> oldPanes, BaseContentPane newPane, final Runnable callback) {
		Timeline oldPaneTimeline = Timeline.createParallel();
		// With an empty list only the new pane slides in.
		if (!oldPanes.isEmpty()) {
			// The other old panes get no tween and stay where they are.
			tweenPane(oldPanes.get(oldPanes.size() - 1), oldPaneTimeline, false);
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
		// The distance is the pane's own world width, taken again for each nested group.
		float screenShift = pane.getWorld().getWidth();
		for (Entity entity : entities) {
			if (entity instanceof EntitySet) {
				tweenEntities(pane, oldPaneTimeline, ((EntitySet) entity).getEntities(), in);
			} else {
				if (!pane.isSharedEntity(entity)) {
					if (in) {
						// from() starts the entity at x plus the width and ends it at its current
						// x.
						oldPaneTimeline.push(Tween.from(entity, EntityAccessor.X, 0.5f).target(entity.getX() + screenShift).ease(Linear.INOUT));
					} else {
						// Moves the entity from x to x minus the width, off the left edge.
						oldPaneTimeline.push(Tween.to(entity, EntityAccessor.X, 0.5f).target(entity.getX() - screenShift).ease(Linear.INOUT));
					}
				}
			}
		}
	}
}
