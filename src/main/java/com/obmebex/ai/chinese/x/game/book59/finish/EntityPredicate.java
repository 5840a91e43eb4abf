/*
 * Singleton predicate that accepts an entity when the Boolean it holds under ViewState.FLAG is
 * true; and, or and negate each build a combined predicate through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

/** 对 SpineAnimationEntity 的筛选条件，具体判断交给 Book59FinishWorld 处理 */
public final class EntityPredicate implements Predicate {
	/**
	 * Shared instance; the private constructor below keeps it the only one.
	 */
	public static final EntityPredicate INSTANCE = new EntityPredicate();
	
	private EntityPredicate() {
	}

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtil.and(this, other);
    }
	
    @Override
    public final boolean test(Object o) {
        // The argument must be a SpineAnimationEntity, since any other type makes the unchecked
        // cast throw ClassCastException.
        return ((SpineAnimationEntity) o).<Boolean>getData(ViewState.FLAG);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtil.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
