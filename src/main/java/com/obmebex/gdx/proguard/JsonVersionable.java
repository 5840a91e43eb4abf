package com.obmebex.gdx.proguard;

/**
 * 可以升级版本的物件
 */
public interface JsonVersionable<T> extends Keepable {

	/**
	 * @return 升级为最新版本
	 */
	T upgrade();
}
