/*
 * Moves a focus cursor (the inherited transform) between entities with arrow keys inside a
 * ScrollView, scrolling the view when the target lies outside it. Registered selectables, which
 * always include the scroll view, get the scroll offset applied before being compared with other
 * entities. A key press picks the nearest candidate, closes the selecting and scrolling gates, and
 * tweens the cursor or the scroll; completion actions built in onActivate set focus, attach a
 * tracking anchor and reopen both gates, so onActivate must run before keys are handled.
 */
package tv.selection;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.TVKeys;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.widget.ScrollView;

import app.action.conditional.ConditionalAction;
import app.download2.GameContext;
import app.tween.accessors.ProgressAccessor;

import java.util.Arrays;
import java.util.Comparator;

public class ScrollSelectManager extends FocusManager {

    /**
     * Only VERTICAL is tested anywhere, so any other orientation value behaves as horizontal.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Largest cross-axis gap between centers still counted as lying in a direction; the comparison
     * is strict.
     */
    public static final float DEFAULT_TOLERANCE = 10;

    /** Where scroll happens */
    ScrollView scrollView;

    private int orientation;
    private EntityList<Entity> selectables;

    /**
     * Gate for onKeyDown: false while a cursor or scroll tween is running, so arrow keys are
     * ignored until a completion action reopens it.
     */
    private boolean selecting;
    /**
     * Gate for onEnterKeyDown; it commits only while this is true.
     */
    private boolean scrolling;
    private float tolerance;
    /**
     * Built in onActivate; its action re-adds the same timer to the world each time it runs.
     */
    private ConditionalAction waitTask;
    private float tweenDuration;
    
    /**
     * Focus and chosen target of the current press; completion callbacks read targetEntity after
     * the tween, which the selecting gate keeps from being overwritten meanwhile.
     */
    private Entity previousEntity;
    private Entity targetEntity;
    /**
     * Per-orientation completion actions: the in-view one runs after a cursor-only tween, the
     * out-of-view one after a scroll tween or when leaving a selectable.
     */
    private Runnable inViewAction;
    private Runnable outOfViewAction;
    private FloatObject scrollOffset;
    private Tween scrollTween;
    /**
     * Distance between previous and target centers on the scroll axis, added to the current scroll
     * to get the scroll tween's end value.
     */
    private float scrollDelta;

	public ScrollSelectManager(JadeWorld parent, ScrollView scrollView, int orientation) {
        super(parent);
        setFocusable(false);
        this.scrollView = scrollView;
        this.orientation = orientation;
        selecting = false;
        scrolling = false;
        tolerance = DEFAULT_TOLERANCE;
        tweenDuration = 0.25f;
        selectables = new EntityList<Entity>();
    }

    @Override
    public boolean onEnterKeyDown() {
    	// Enter is always consumed; it commits only while scrolling is true.
    	if (scrolling) {
        	commitSelection();
        	world.moveEntityVector(transform.getPosition());
        	return true;
        	
    	} else {
    		// does nothing if scrolling is not complete
    		return true;
    	}
    	
    }

    /**
     * Callback when a valid entity was just selected. 
     */
    public void onEntitySelected() {

    }

    public Entity getTargetEntity() {
    	return targetEntity;
    }
    
    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isSelecting() {
        return selecting;
    }

    /** 
     * This method may be overridden by concrete implementation to perform
     * additional actions. 
     */
    @Override
    public boolean onKeyDown(int keyCode) {
    	// Keys arriving while a tween is still running are reported handled and ignored.
    	if (!selecting) {
    		return true;
    	}

    	previousEntity = focusedEntity;
    	targetEntity = findNearestEntity(focusedEntity, keyCode);
        if (targetEntity != null) {
        	// Disables tweening action so that the user cannot select until scrolling finishes
        	setSelecting(false); 
        	setScrolling(false);

	        // A selectable target sits outside the scrolled content, so the cursor tweens to its
	        // raw center and SnapToEntity then tracks it without offset.
	        if (selectables.contains(targetEntity)) {
	        	// target is a selectable
	        	scrollDelta = 0;
	        	transform.clearAttachments();
	        	transform.tweenToAlign(targetEntity.getCenterX(), targetEntity.getCenterY(), app.widget.Align.HCENTER, app.widget.Align.VCENTER, tweenDuration)
	        			.setCallback((type, source) -> {
	        				focusedEntity = targetEntity;
	        				transform.addAttachment(new SnapToEntity(this, focusedEntity));
	        		    	setSelecting(true); // enables tweening again - user can select
	        		    	setScrolling(true);
	        			});
	        } else {
	        	// target is not a selectable
	        	if (selectables.contains(previousEntity)) {
	        		// this is when target is not a selectable but focused entity is
		        	scrollDelta = 0;
	        		// Runs synchronously, so focus changes and both gates reopen within this same
	        		// key press while the cursor tween plays.
	        		outOfViewAction.run();
	        	} else {
	        		// these steps require both entities to not be a selectable
	        		if (orientation == VERTICAL) {
	    	        	scrollOffset = new FloatObject(scrollView.getScrollY()).setListener(scrollView::setScrollY);
	    	        	
	    	        	// Example: previous center y 300, target 420, scroll 100 gives scrollDelta
	    	        	// 120, and pressing down tweens the scroll to 220.
	    	        	scrollDelta = this.targetEntity.getCenterY() - this.previousEntity.getCenterY();
	    	        	
	    	        	// Out of view when the target's center plus half its height exceeds y +
	    	        	// height + scroll, or its center is below y + scroll; with view y 0,
	    	        	// height 600 and scroll 100, a target centered at 680 with height 80
	    	        	// reaches 720 > 700 and scrolls.
	    	        	if (this.targetEntity.getCenterY() + this.targetEntity.getHeight() / 2 > scrollView.getY() + scrollView.getHeight() + scrollView.getScrollY() 
	    	        			|| this.targetEntity.getCenterY() < scrollView.getY() + scrollView.getScrollY()) {
	    		        	// in this case, the scroll view will scroll to make sure the targetEntity is visible, and when the scroll completes, the cursor will move to the new entity
						    if (keyCode == TVKeys.DOWN) { // down
						    	scrollTween = Tween.to(scrollOffset, ProgressAccessor.PROGRESS, tweenDuration)
						    						.target(scrollView.getScrollY() + scrollDelta);
						    } else {
							    // Other keys clamp at zero: scroll 50 with delta -120 would give
							    // -70, so the tween targets 0.
							    if (scrollView.getScrollY() + scrollDelta <= 0) {
							    	// top edge detected, just scroll all the way
							    	scrollTween = Tween.to(scrollOffset, ProgressAccessor.PROGRESS, tweenDuration)
							    						.target(0);
							    } else {
							    	scrollTween = Tween.to(scrollOffset, ProgressAccessor.PROGRESS, tweenDuration)
							    						.target(scrollView.getScrollY() + scrollDelta);
							    }
						    }
							scrollTween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
							// The COMPLETE trigger runs outOfViewAction only after the scroll has
							// fully landed.
							scrollTween.setCallback((type, source) -> outOfViewAction.run()).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.COMPLETE).start(world.getTweenManager());
	    	        	}  else {
	    	            	// Target already visible: only the cursor moves, to its center minus
	    	            	// scroll, and inViewAction runs when that tween calls back.
	    	            	transform.clearAttachments();
	    		        	// This value of y takes into account the scroll
	    		        	transform.tweenToAlign(this.targetEntity.getCenterX(), this.targetEntity.getCenterY() - scrollView.getScrollY(), app.widget.Align.HCENTER, app.widget.Align.VCENTER, tweenDuration).setCallback((type, source) -> inViewAction.run());
	    	        	}
	        		} else {
	        			// HORIZONTAL
	        			scrollOffset = new FloatObject(scrollView.getScrollX()).setListener(scrollView::setScrollX);
	        			
	    	        	scrollDelta = this.targetEntity.getCenterX() - this.previousEntity.getCenterX();
	    	        	
	    	        	if (this.targetEntity.getCenterX() + this.targetEntity.getWidth() / 2 > scrollView.getX() + scrollView.getWidth() + scrollView.getScrollX() 
	    	        			|| this.targetEntity.getCenterX() < scrollView.getX() + scrollView.getScrollX()) {
	    		        	// in this case, the scroll view will scroll to make sure the targetEntity is visible, and when the scroll completes, the cursor will move to the new entity
						    if (keyCode == TVKeys.RIGHT) { // right
						    	scrollTween = Tween.to(scrollOffset, ProgressAccessor.PROGRESS, tweenDuration)
						    						.target(scrollView.getScrollX() + scrollDelta);
						    } else {
							    // Same steps along x; only RIGHT skips the clamp at zero.
							    if (scrollView.getScrollX() + scrollDelta <= 0) {
							    	// edge detected, just scroll all the way
							    	scrollTween = Tween.to(scrollOffset, ProgressAccessor.PROGRESS, tweenDuration)
							    						.target(0);
							    } else {
							    	scrollTween = Tween.to(scrollOffset, ProgressAccessor.PROGRESS, tweenDuration)
							    						.target(scrollView.getScrollX() + scrollDelta);
							    }
						    }
							scrollTween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
							scrollTween.setCallback((type, source) -> outOfViewAction.run()).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.COMPLETE).start(world.getTweenManager());
	    	        	}  else {
	    	            	transform.clearAttachments();
	    		        	// This value of x takes into account the scroll
	    		        	transform.tweenToAlign(this.targetEntity.getCenterX() - scrollView.getScrollX(), this.targetEntity.getCenterY(), app.widget.Align.HCENTER, app.widget.Align.VCENTER, tweenDuration).setCallback((type, source) -> inViewAction.run());
	    	        	}
	        		}
	        	}
	        }
        }

        return true;
    }

    /**
     * Filters entities by selectability, then by direction with cross-axis tolerance, using the
     * scroll-aware test for a selectable origin, and returns the one with the least
     * directionalDistance. With no aligned candidate it ranks selectables lying on that side, and
     * if the scroll view ranks first it ranks entities inside the view instead. With no candidate
     * and no selectables the origin itself is returned.
     */
    public Entity findNearestEntity(Entity entity, int direction) {

        EntityList<Entity> entities = getEntities().filter(new SelectableFilter(this));
        // For a word_card origin, a first entity whose toString contains title is dropped so it is
        // never chosen.
        if (entity != null && entity.getTag() != null && entity.getTag().equals("word_card")) {
        	// remove the first element which is title if entity is word card
        	if (entities.size() > 0 && entities.get(0).toString().contains("title")) {
        		entities.remove(entities.get(0));
        	}
        }
        EntityList<Entity> candidates;

        if (selectables.contains(entity)) {
        	candidates = entities.filter(new ScrollDirectionFilter(this, direction, entity));
        } else {
        	candidates = entities.filter(new DirectionFilter(this, direction, entity));
        }
        
        if (candidates.size() == 0) {
	        if (selectables.size() == 0) {
	        	// do nothing
	        } else {
	        	candidates.addAll(selectables.filter(new AxisOrderFilter(direction, entity)));
	        	
	        	// Reference moves into the other coordinate space: a selectable at (100, 50) with
	        	// scroll (0, 200) is compared from (100, 250), while a content entity at (100,
	        	// 250) is compared from (100, 50).
	        	Vector2 reference = selectables.contains(entity)
	        			? entity.getCenterPosition().add(scrollView.getScrollX(), scrollView.getScrollY())
	        			: entity.getCenterPosition().sub(scrollView.getScrollX(), scrollView.getScrollY());
	            // The difference is cast to int, so distances less than 1 apart sort as equal.
	            candidates.sortWith((candidate, other) -> {
	                return (int)(directionalDistance(candidate.getCenterPosition(), reference, direction)
	                    - directionalDistance(other.getCenterPosition(), reference, direction));
	            });
	            
	            // Identity check; setSelectables always puts the scroll view first in selectables.
	            if (candidates.first() == scrollView) {
	            	// the nearest one is the scroll view itself: pick from the entities inside the view instead
	            	candidates.clear();
	            	candidates.addAll(getEntities().filter(new InViewPredicate(this)));
		        	
		            candidates.sortWith((candidate, other) -> {
		                return (int)(directionalDistance(candidate.getCenterPosition(), reference, direction)
		                    - directionalDistance(other.getCenterPosition(), reference, direction));
		            });
	            }
	        	
	        	
	            entity = candidates.first();

	        }
        } else {
        	if (selectables.contains(entity)) {
        		// Origin is shifted by both scroll offsets on a copy, so the returned center
        		// vector is not altered.
        		Vector2 currentPosition = entity.getCenterPosition().cpy().add(scrollView.getScrollX(), scrollView.getScrollY());
        		
	            candidates.sortWith((candidate, other) -> {
	                return (int)(directionalDistance(candidate.getCenterPosition(), currentPosition, direction)
	                    - directionalDistance(other.getCenterPosition(), currentPosition, direction));
	            });
	            entity = candidates.first();
        	} else {
        		Vector2 reference = entity.getCenterPosition();
	            candidates.sortWith((candidate, other) -> {
	                return (int)(directionalDistance(candidate.getCenterPosition(), reference, direction)
	                    - directionalDistance(other.getCenterPosition(), reference, direction));
	            });
	            entity = candidates.first();
        	}
        	
        }
        
        return entity;
    }
 
	/**
	 * Builds the completion actions for the orientation, disables input and schedules a timer
	 * paired with ScrollStateCondition. Its action re-enables input and the cursor, resets scroll,
	 * keeps focus if its center is in the viewport or else takes the first entity there, attaches
	 * SnapToEntityWithOffset and opens both gates.
	 */
	@Override
    public void onActivate () {
        super.onActivate();

        if (this.orientation == VERTICAL) {
        	inViewAction = () -> {
        		this.focusedEntity = this.targetEntity;
				onEntitySelected();
				transform.addAttachment(new VerticalScrollSnap(this, this.focusedEntity));
		    	setSelecting(true); // enables tweening again - user can select
		    	setScrolling(true);
        	};
        	
        	// Focus and gates update at once while the cursor tween plays; VerticalScrollEnd is
        	// attached only when that fixed 0.25 second tween calls back.
        	outOfViewAction = () -> {
				this.focusedEntity = this.targetEntity;
				onEntitySelected();
				transform.clearAttachments();
	        	// This value of y takes into account the scroll
	        	transform.tweenToAlign(this.targetEntity.getCenterX(), this.targetEntity.getCenterY() - scrollView.getScrollY(), app.widget.Align.HCENTER, app.widget.Align.VCENTER, 0.25f).setCallback((type, source) -> {
        			transform.addAttachment(new VerticalScrollEnd(this, this.focusedEntity));
	        	});
		    	setSelecting(true); // enables tweening again - user can select
		    	setScrolling(true);
        	};
        } else {
        	inViewAction = () -> {
        		this.focusedEntity = this.targetEntity;
				onEntitySelected();

				transform.addAttachment(new HorizontalScrollSnap(this, this.focusedEntity));
		    	setSelecting(true); // enables tweening again - user can select
		    	setScrolling(true);
        	};
        	
        	outOfViewAction = () -> {
				this.focusedEntity = this.targetEntity;
				onEntitySelected();
				transform.clearAttachments();
	        	// This value of x takes into account the scroll
	        	transform.tweenToAlign(this.targetEntity.getCenterX() - scrollView.getScrollX(), this.targetEntity.getCenterY(), app.widget.Align.HCENTER, app.widget.Align.VCENTER, 0.25f).setCallback((type, source) -> {
	        			transform.addAttachment(new HorizontalScrollEnd(this, this.focusedEntity));
	        	});
		    	setSelecting(true); // enables tweening again - user can select
		    	setScrolling(true);
        	};
        }
        
    	setInputEnabled(false);
 		waitTask = ConditionalAction.of(new ScrollStateCondition(this), () -> {
 			setInputEnabled(true);
			transform.setEnabled(true);
	        scrollView.resetScroll();
	        Rectangle viewport = new Rectangle(scrollView.getX() + scrollView.getScrollX(), scrollView.getY() + scrollView.getScrollY(), scrollView.getWidth(), scrollView.getHeight());
	        // Example: view at (0, 0), 800 by 600, after scroll (0, 400) covers y 400 to 1000, so
	        // a focus centered at y 200 is replaced.
	        if (focusedEntity == null || !viewport.contains(focusedEntity.getCenterPosition())) {
            	focusedEntity = getEntities().filter(new RectangleFilter(viewport)).first();
	        }
	        transform.addAttachment(new SnapToEntityWithOffset(this, focusedEntity));
	        setScrolling(true);
	        setSelecting(true);
	        world.addTimer(waitTask);
 		});
		world.addTimer(waitTask);

        resetState();
        setSelectDelay(0.25f);
        setRepeatDelay(0.5f);
    }

    @Override
    public boolean isSelectable (Entity entity) {
        // A null entity is never selectable; otherwise it must be visible and either enabled or
        // active in the game.
        return entity != null && entity.isVisible() && (entity.isEnabled() || GameContext.game.isEntityActive(entity));
    }

    public boolean isWorldIdle() {
    	return world.isLoaded();
    }
    
    public void setScrolling(boolean scrolling) {
    	this.scrolling = scrolling;
    }
    
    public void setSelecting(boolean selecting) {
    	this.selecting = selecting;
    }
    
    public void setTolerance (float tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * Visible area in content coordinates is the view's origin plus scroll at the view's size;
     * libGDX Rectangle.contains counts points on the edges as inside.
     */
    public boolean isInsideView(Entity entity) {
        return new Rectangle(scrollView.getX() + scrollView.getScrollX(), scrollView.getY() + scrollView.getScrollY(), scrollView.getWidth(), scrollView.getHeight())
            .contains(entity.getCenterPosition());
    }
    
    /**
     * Shifts only the origin's y by the vertical scroll: left and right need candidate y within
     * tolerance of origin y plus scroll, e.g. origin y 50, scroll 300, tolerance 10 accepts y 355;
     * up and down compare against origin y plus scroll, and x is never shifted.
     */
    public boolean isInDirectionScrolled(int direction, Entity origin, Entity candidate) {
        switch (direction) {
        case TVKeys.LEFT: return (candidate.getCenterX() < origin.getCenterX()) // left
                && (Math.abs(candidate.getCenterY() - origin.getCenterY() - scrollView.getScrollY()) < tolerance);
        case TVKeys.RIGHT: return (candidate.getCenterX() > origin.getCenterX()) // right
                && (Math.abs(candidate.getCenterY() - origin.getCenterY() - scrollView.getScrollY()) < tolerance);
        case TVKeys.UP: return (candidate.getCenterY() < origin.getCenterY() + scrollView.getScrollY()) // up
                && (Math.abs(candidate.getCenterX() - origin.getCenterX()) < tolerance);
        case TVKeys.DOWN: return (candidate.getCenterY() > origin.getCenterY() + scrollView.getScrollY()) // down
                && (Math.abs(candidate.getCenterX() - origin.getCenterX()) < tolerance);
        default: return false;
        }
    }
    
	public void setTweenDuration(float tweenDuration) {
		this.tweenDuration = tweenDuration;
	}
	
    /**
     * The scroll view always goes first, then the given entities; an empty call leaves only the
     * scroll view.
     */
    public void setSelectables(Entity...entities) {
    	selectables.clear();
    	selectables.add(scrollView);
        selectables.addAll(Arrays.asList(entities));
    }

    /**
     * With tolerance 10, a candidate 9 units off the origin's row counts for LEFT or RIGHT, but
     * one 10 units off does not.
     */
    public boolean isInDirection(int direction, Entity origin, Entity candidate) {
        switch (direction) {
        case TVKeys.LEFT: return (candidate.getCenterX() < origin.getCenterX()) // left
                && (Math.abs(candidate.getCenterY() - origin.getCenterY()) < tolerance);
        case TVKeys.RIGHT: return (candidate.getCenterX() > origin.getCenterX()) // right
                && (Math.abs(candidate.getCenterY() - origin.getCenterY()) < tolerance);
        case TVKeys.UP: return (candidate.getCenterY() < origin.getCenterY()) // up
                && (Math.abs(candidate.getCenterX() - origin.getCenterX()) < tolerance);
        case TVKeys.DOWN: return (candidate.getCenterY() > origin.getCenterY()) // down
                && (Math.abs(candidate.getCenterX() - origin.getCenterX()) < tolerance);
        default: return false;
        }
    }
    
}
