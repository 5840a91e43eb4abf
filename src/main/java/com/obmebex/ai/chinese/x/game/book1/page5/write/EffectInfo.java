/*
 * Registers the paint sound that the write world loops while a finger is down.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.write;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	{
		data = new JadeEffectInfo[] { new JadeEffectInfo("paint", "SOUND", "/audio/effect/paint.mp3", ""), };
	}

}
