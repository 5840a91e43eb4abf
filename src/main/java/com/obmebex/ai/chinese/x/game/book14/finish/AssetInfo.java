/*
 * Declares the asset list for the book14.finish package. It holds background scenes; spine
 * animations of a rice field with scarecrows; bird, wind, question, progress and introduction
 * clips; a ribbon; and fifteen word images. Each entry gives a key, a kind (IMAGE or SPINE), a
 * file path, two position strings and a trailing empty string. Book14FinishGame returns TYPE from
 * getName, so that string ties the game to this package.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Itself a JadeAssetInfo subclass. The entries it lists are JadeAssetInfo objects too, kept in the
 * inherited data array that the constructor assigns.
 */
public class AssetInfo extends JadeAssetInfo {

	/** 资源包名 */
	public static String TYPE = "book14.finish";

	/**
	 * Fills data on construction, so each new instance builds its own array of entries instead of
	 * sharing one across instances.
	 */
	public AssetInfo() {
		// The eighteen scene images step along x, all at y 400: scene_1 through scene_17 each sit
		// 512 further than the one before, from -44 up to 8148. The rice_back, scarecrow and
		// rice_front groups each have five entries at x 600, 2400, 4200, 6000 and 7800, 1800
		// apart. Each rice group reuses one skeleton file for all five entries, and their
		// positions carry a leading ! where the others end in c. The single clips such as bird,
		// wind, question, progress and the three introduction clips share 600c, 400c. The word
		// entries leave all three position strings empty and point into static.txt by name. Ribbon
		// alone uses a path starting with /spine/.
		this.data = new JadeAssetInfo[]{

				new JadeAssetInfo( "scene_1", "IMAGE", "scene_1.jpg", "-44c", "400c", ""),
				new JadeAssetInfo( "scene_2", "IMAGE", "scene_2.jpg", "468c", "400c","" ),
				new JadeAssetInfo( "scene_3", "IMAGE", "scene_3.jpg", "980c", "400c","" ),
				new JadeAssetInfo( "scene_4", "IMAGE", "scene_4.jpg", "1492c", "400c","" ),
				new JadeAssetInfo( "scene_5", "IMAGE", "scene_5.jpg", "2004c", "400c","" ),
				new JadeAssetInfo( "scene_6", "IMAGE", "scene_6.jpg", "2516c", "400c","" ),
				new JadeAssetInfo( "scene_7", "IMAGE", "scene_7.jpg", "3028c", "400c","" ),
				new JadeAssetInfo( "scene_8", "IMAGE", "scene_8.jpg", "3540c", "400c","" ),
				new JadeAssetInfo( "scene_9", "IMAGE", "scene_9.jpg", "4052c", "400c","" ),
				new JadeAssetInfo( "scene_10", "IMAGE", "scene_10.jpg", "4564c", "400c","" ),
				new JadeAssetInfo( "scene_11", "IMAGE", "scene_11.jpg", "5076c", "400c","" ),
				new JadeAssetInfo( "scene_12", "IMAGE", "scene_12.jpg", "5588c", "400c","" ),
				new JadeAssetInfo( "scene_13", "IMAGE", "scene_13.jpg", "6100c", "400c","" ),
				new JadeAssetInfo( "scene_14", "IMAGE", "scene_14.jpg", "6612c", "400c","" ),
				new JadeAssetInfo( "scene_15", "IMAGE", "scene_15.jpg", "7124c", "400c","" ),
				new JadeAssetInfo( "scene_16", "IMAGE", "scene_16.jpg", "7636c", "400c","" ),
				new JadeAssetInfo( "scene_17", "IMAGE", "scene_17.jpg", "8148c", "400c","" ),
				new JadeAssetInfo( "scene_18", "IMAGE", "scene_18.jpg", "8552c", "400c","" ),
				new JadeAssetInfo( "scene_bg", "SPINE", "scene_bg.skel", "600c", "400c", ""),

				new JadeAssetInfo( "rice_back_1", "SPINE", "rice_back.skel", "!600", "!400", ""), // 秧苗
				new JadeAssetInfo( "rice_back_2", "SPINE", "rice_back.skel", "!2400", "!400", ""), // 秧苗
				new JadeAssetInfo( "rice_back_3", "SPINE", "rice_back.skel", "!4200", "!400", ""), // 秧苗
				new JadeAssetInfo( "rice_back_4", "SPINE", "rice_back.skel", "!6000", "!400", ""), // 秧苗
				new JadeAssetInfo( "rice_back_5", "SPINE", "rice_back.skel", "!7800", "!400", ""), // 秧苗

				new JadeAssetInfo( "scarecrow_1", "SPINE", "scarecrow_1.skel", "600c", "400c", ""),
				new JadeAssetInfo( "scarecrow_2", "SPINE", "scarecrow_2.skel", "2400c", "400c", ""),
				new JadeAssetInfo( "scarecrow_3", "SPINE", "scarecrow_3.skel", "4200c", "400c", ""),
				new JadeAssetInfo( "scarecrow_4", "SPINE", "scarecrow_4.skel", "6000c", "400c", ""),
				new JadeAssetInfo( "scarecrow_5", "SPINE", "scarecrow_5.skel", "7800c", "400c", ""),

				new JadeAssetInfo( "bird", "SPINE", "bird.skel", "600c", "400c", ""),

				new JadeAssetInfo( "rice_front_1", "SPINE", "rice_front.skel", "!600", "!400", ""),
				new JadeAssetInfo( "rice_front_2", "SPINE", "rice_front.skel", "!2400", "!400", ""),
				new JadeAssetInfo( "rice_front_3", "SPINE", "rice_front.skel", "!4200", "!400", ""),
				new JadeAssetInfo( "rice_front_4", "SPINE", "rice_front.skel", "!6000", "!400", ""),
				new JadeAssetInfo( "rice_front_5", "SPINE", "rice_front.skel", "!7800", "!400", ""),

				new JadeAssetInfo( "wind", "SPINE", "wind.skel", "600c", "400c", ""),
				new JadeAssetInfo( "question", "SPINE", "question.skel", "600c", "400c", ""),

				new JadeAssetInfo( "progress", "SPINE", "progress.skel", "600c", "400c", ""),
				new JadeAssetInfo( "scarecrow_time", "SPINE", "scarecrow_time.skel", "600c", "400c", ""),
				new JadeAssetInfo( "introduction_1", "SPINE", "spine_rice_1.skel", "600c", "400c", ""),
				new JadeAssetInfo( "introduction_2", "SPINE", "spine_rice_2.skel", "600c", "400c", ""),
				new JadeAssetInfo( "introduction_3", "SPINE", "spine_rice_3.skel", "600c", "400c", ""),


				new JadeAssetInfo( "ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

				new JadeAssetInfo( "word_1_part_1", "IMAGE", "static.txt/word_1_part_1", "", "", ""),
				new JadeAssetInfo( "word_1_part_2", "IMAGE", "static.txt/word_1_part_2", "", "", ""),
				new JadeAssetInfo( "word_1_part_3", "IMAGE", "static.txt/word_1_part_3", "", "", ""),
				new JadeAssetInfo( "word_2_part_1", "IMAGE", "static.txt/word_2_part_1", "", "", ""),
				new JadeAssetInfo( "word_2_part_2", "IMAGE", "static.txt/word_2_part_2", "", "", ""),
				new JadeAssetInfo( "word_2_part_3", "IMAGE", "static.txt/word_2_part_3", "", "", ""),
				new JadeAssetInfo( "word_3_part_1", "IMAGE", "static.txt/word_3_part_1", "", "", ""),
				new JadeAssetInfo( "word_3_part_2", "IMAGE", "static.txt/word_3_part_2", "", "", ""),
				new JadeAssetInfo( "word_3_part_3", "IMAGE", "static.txt/word_3_part_3", "", "", ""),
				new JadeAssetInfo( "word_4_part_1", "IMAGE", "static.txt/word_4_part_1", "", "", ""),
				new JadeAssetInfo( "word_4_part_2", "IMAGE", "static.txt/word_4_part_2", "", "", ""),
				new JadeAssetInfo( "word_4_part_3", "IMAGE", "static.txt/word_4_part_3", "", "", ""),
				new JadeAssetInfo( "word_5_part_1", "IMAGE", "static.txt/word_5_part_1", "", "", ""),
				new JadeAssetInfo( "word_5_part_2", "IMAGE", "static.txt/word_5_part_2", "", "", ""),
				new JadeAssetInfo( "word_5_part_3", "IMAGE", "static.txt/word_5_part_3", "", "", ""),


		};
	}

}
