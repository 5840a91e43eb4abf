package com.obmebex.gdx.log;

/**
 * 记录日志
 * 
 */
public interface Logger {

	/**
	 * 记录日志。
	 * 
	 * @param message
	 *            日志信息
	 */
	void info(Object message);

	/**
	 * 记录日志。
	 * 
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 */
	void infoWithTag(String tag, Object message);

	/**
	 * 记录错误日志。
	 * 
	 * @param message
	 *            日志信息
	 */
	void error(Object message);

	/**
	 * 记录错误日志。
	 * 
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 */
	void error(String tag, Object message);

}
