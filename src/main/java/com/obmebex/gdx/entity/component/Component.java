package com.obmebex.gdx.entity.component;

/**
 * 组件类接口。
 */
public interface Component {
}
