/*
 * Declares the star effect that TeachIntroStep plays shortly after its second voice line.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.teach;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		data = new JadeEffectInfo[] {
				new JadeEffectInfo("star", "MUSIC", "", "张开手臂，出现大字虚线的时候"), 
				
		};
	}
}
