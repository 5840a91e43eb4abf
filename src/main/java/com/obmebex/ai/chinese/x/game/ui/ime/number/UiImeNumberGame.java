/*
 * Holds the one keypad dialog instance and the listener that receives its key presses. The world
 * reads that listener on every tap, so a tap made before a listener is set does nothing.
 */
package com.obmebex.ai.chinese.x.game.ui.ime.number;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 数字输入对话框类
 */
public class UiImeNumberGame extends DialogGame<UiImeNumberWorld, UiImeNumberAsset> {

	private static UiImeNumberGame instance;

	public static UiImeNumberGame getInstance() {
		// Created on the first call and reused after that, so a listener set earlier stays until
		// it is replaced.
		if (instance == null) {
			instance = new UiImeNumberGame();
		}
		return instance;
	}

	@Override
	public String getPackageName() {
		return "aichinese";
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

	private NumberInputListener listener;

	/**
	 * 设置输入监听
	 */
	public void setDismissListener(NumberInputListener listener) {
		// Despite its name, this stores the listener that getInputListener returns for digit,
		// delete and confirm taps; null turns all of them off.
		this.listener = listener;
	}

	public NumberInputListener getInputListener() {
		return listener;
	}


	public interface NumberInputListener {

		void onDigit(String digit);

		void onDelete();

		void onConfirm();
	}
}
