package com.obmebex.ai.chinese.gdx.view.pane.base;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;

/**
 *  处理触摸相关事件
 */
public interface TouchListener {

    /**
     * 触摸抬起时调用
     */
    public void onTouchUp(BaseTouchEntity target, float x, float y);

    /**
     * 触摸按下时调用
     */
    public void onTouchDown(BaseTouchEntity target, float x, float y);

    /**
     * 触摸移动时调用
     */
    public void onTouchMove(BaseTouchEntity target, float x, float y);


}
