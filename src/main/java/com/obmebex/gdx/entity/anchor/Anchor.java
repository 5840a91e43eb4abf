package com.obmebex.gdx.entity.anchor;

import com.obmebex.gdx.entity.Entity;

/**
 * Anchor是多个不同类型对像之间的联系。
 */
public interface Anchor {

	/**
	 * 将自身所绑定的对象逻辑应用到目标上
	 * 
	 * @param target
	 */
	void apply(Entity target);

}
