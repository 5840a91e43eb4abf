/*
 * Lets the world's finished state take part in Condition logic, so it can be joined with and, or
 * and negate. value reads the ChainStep afresh on each call and never stores the result, so the
 * condition follows the world as it changes.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

/**
 * True when the given ChainStep reports isWorldFinished. Every combinator and accessor delegates to
 * ConditionHelper.
 */
public final class FinishCondition implements Condition
{
    /**
     * Not checked for null; a null step makes value throw NullPointerException on its first call.
     */
    private final Book51FinishWorld.ChainStep world;
    
    public FinishCondition(final Book51FinishWorld.ChainStep world) {
        this.world = world;
    }
    
    @Override
    public Condition and(final Condition condition) {
        return ConditionHelper.and(this, condition);
    }
    
    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }
    
    @Override
    public Condition or(final Condition condition) {
        return ConditionHelper.or(this, condition);
    }
    
    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }
    
    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }
    
    @Override
    public Object getObject() {
        return ConditionHelper.getObject(this);
    }
    
    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }
    
    /**
     * Only this method touches the step; the other members pass this object on, so their answers
     * rest on what this returns.
     */
    @Override
    public final boolean value() {
        return this.world.isWorldFinished();
    }
}
