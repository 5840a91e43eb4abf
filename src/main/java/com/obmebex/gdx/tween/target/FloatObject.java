/*
 * Holds an animatable float in the public value field; the constructor points the inherited
 * supplier and consumer at that field, so every write through the consumer also notifies the
 * listener, if one is set.
 */
package com.obmebex.gdx.tween.target;

import com.obmebex.gdx.proguard.Keepable;

/**
 * 可动画的Float
 */
public class FloatObject extends FloatTweenTarget implements Keepable {

    /**
     * 监听值改变事件
     */
    public interface ValueListener {

        void onChange(float newValue);

    }

    public float value;
    private ValueListener listener;

    public FloatObject() {
        this(0);
    }

    public FloatObject(float value) {
        this.value = value;
        this.supplier = () -> this.value;
        this.consumer = (v) -> {
            // Assigning value directly skips the listener; only writes through setValue or
            // withValue reach this consumer and fire onChange.
            this.value = v;
            if (this.listener != null) {
                this.listener.onChange(this.value);
            }
        };
    }

    public FloatObject setListener(ValueListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public FloatObject withValue(float value) {
        super.withValue(value);
        return this;
    }
}
