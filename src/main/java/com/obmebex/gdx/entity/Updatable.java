package com.obmebex.gdx.entity;

/**
 * 可以刷新更新的对象
 */
public interface Updatable {

    /**
     * 更新
     *
     * @param delta Update时间
     */
    public void update(float delta);
}
