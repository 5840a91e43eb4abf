/*
 * Draws an optional renderable before the entity and another after it, so the pair wraps the
 * entity's drawing; the Sprite constructors wrap each sprite in a SpriteActor.
 */
package app.render.step;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obmebex.gdx.entity.Entity;

import app.widget.Renderable;
import app.widget.SpriteActor;

public class FilterPair implements RenderStep {

	private Renderable preFilter;

	private Renderable postFilter;

	public FilterPair (Renderable postFilter) {
		this.postFilter = postFilter;
	}

	public FilterPair (Renderable preFilter, Renderable postFilter) {
		this.preFilter = preFilter;
		this.postFilter = postFilter;
	}

	public FilterPair (Sprite postFilter) {
		this.postFilter = new SpriteActor(postFilter);
	}

	public FilterPair (Sprite preFilter, Sprite postFilter) {
		this.preFilter = new SpriteActor(preFilter);
		this.postFilter = new SpriteActor(postFilter);
	}

	@Override
	public void before (Batch batch, Entity entity) {
		// A null filter is skipped; the one-argument constructors leave preFilter null.
		if (preFilter != null) {
			preFilter.draw(batch);
		}
	}

	@Override
	public void after (Batch batch, Entity entity) {
		if (postFilter != null) {
			postFilter.draw(batch);
		}
	}
}
