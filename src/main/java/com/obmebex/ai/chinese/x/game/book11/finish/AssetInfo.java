/*
 * Declares the book11 finish scene as JadeAssetInfo rows, each a name, a kind (IMAGE, SPINE,
 * POSITION or VALUE) and four more strings. Spine rows cover the map, four coloured buckets, five
 * actors, a brush and a ribbon. Image rows cover the hints and brushes, and one POSITION row gives
 * a brush offset. The VALUE rows form a graph of nodes numbered 1 to 30. Each link_N row lists
 * nodes joined to node N, and five of those rows also carry an actor tag (fish, bird, dog, cow,
 * yy). Each actor_k row lists a node sequence that ends at that actor's tagged node.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    /**
     * Book11FinishGame.getName() returns this value, so the game and this table share one name.
     */
    public static String TYPE = "book11.finish";
    /**
     * The four buckets share the x string 1121.5c, and their y strings step through 187.0c,
     * 357.0c, 517.0c and 677.0c. The actor and image rows leave their source or coordinates empty,
     * and only the ribbon source begins with /spine/.
     */
    public AssetInfo() {
        // As an example of a route row, yangyang_1 is 25,24,23,22,21,29. link_25 contains 24,
        // link_24 contains 23, link_23 contains 22, link_22 contains 21 and link_21 contains 29,
        // and link_29 carries yy. The row therefore walks through joined nodes and stops at the
        // node tagged for its actor. The same end node holds for each actor's five rows: fish at
        // 14, bird at 16, dog at 22, cow at 27 and yangyang at 29. Links are not always listed
        // both ways, since link_8 names 1 while link_1 names only 2 and 7. An edit to a link row
        // therefore has to be checked against every route that passes through that node.
        this.data = new JadeAssetInfo[]{

                new JadeAssetInfo("scene_bg","IMAGE","scene_bg.jpg","600c","400c",""),
                new JadeAssetInfo("scene","SPINE","scene_map.skel","600c","400c",""),

                new JadeAssetInfo("bucket_blue", "SPINE","bucket_blue.skel","1121.5c","187.0c",""),

                new JadeAssetInfo("bucket_red","SPINE", "bucket_red.skel","1121.5c","357.0c",""),

                new JadeAssetInfo("bucket_white","SPINE","bucket_white.skel","1121.5c","517.0c",""),

                new JadeAssetInfo("bucket_black","SPINE","bucket_black.skel","1121.5c","677.0c",""),

                new JadeAssetInfo("brush_bucket_offset","POSITION","","!120","!-20",""),

                new JadeAssetInfo("actor_bird", "SPINE","actor_bird.skel","","",""),

                new JadeAssetInfo("actor_cow", "SPINE","actor_cow.skel","","",""),

                new JadeAssetInfo("actor_yangyang", "SPINE","actor_yangyang.skel","","",""),

                new JadeAssetInfo("actor_fish", "SPINE","actor_fish.skel","","",""),

                new JadeAssetInfo("actor_dog", "SPINE","actor_dog.skel","","",""),

                new JadeAssetInfo("brush","SPINE","brush.skel","-600","-400",""),

                new JadeAssetInfo("ribbon","SPINE","/spine/ribbon_1.skel","600c","400c",""),

                new JadeAssetInfo("hint_black", "IMAGE","","","",""),

                new JadeAssetInfo("hint_blue", "IMAGE","","","",""),

                new JadeAssetInfo("hint_white", "IMAGE","","","",""),

                new JadeAssetInfo("hint_red", "IMAGE","","","",""),

                new JadeAssetInfo("brush_black","IMAGE","","","",""),

                new JadeAssetInfo("brush_white","IMAGE","","","",""),

                new JadeAssetInfo("brush_red","IMAGE","","","",""),

                new JadeAssetInfo("brush_blue","IMAGE","","","",""),

                new JadeAssetInfo("yangyang_1","VALUE", "25,24,23,22,21,29","","",""),
                new JadeAssetInfo("yangyang_2","VALUE", "26,27,28,29","","",""),
                new JadeAssetInfo("yangyang_3","VALUE", "9,15,18,21,29","","",""),
                new JadeAssetInfo("yangyang_4","VALUE", "12,13,14,15,18,21,29","","",""),
                new JadeAssetInfo("yangyang_5","VALUE", "5,4,3,9,15,18,21,29","","",""),

                new JadeAssetInfo("bird_1","VALUE", "11,17,16","","",""),
                new JadeAssetInfo("bird_2","VALUE", "22,23,24,19,16","","",""),
                new JadeAssetInfo("bird_3","VALUE", "3,4,5,6,11,17,16","","",""),
                new JadeAssetInfo("bird_4","VALUE", "27,28,29,21,22,23,24,19,16","","",""),
                new JadeAssetInfo("bird_5","VALUE", "15,18,21,22,23,24,19,16","","",""),

                new JadeAssetInfo("fish_1","VALUE", "1,7,8,12,13,14","","",""),
                new JadeAssetInfo("fish_2","VALUE", "4,10,9,15,14","","",""),
                new JadeAssetInfo("fish_3","VALUE", "19,24,23,22,21,18,15,14","","",""),
                new JadeAssetInfo("fish_4","VALUE", "30,25,24,23,22,21,18,15,14","","",""),
                new JadeAssetInfo("fish_5","VALUE", "9,15,14","","",""),

                new JadeAssetInfo("cow_1","VALUE", "18,21,29,28,27","","",""),
                new JadeAssetInfo("cow_2","VALUE", "23,22,21,29,28,27","","",""),
                new JadeAssetInfo("cow_3","VALUE", "10,9,15,18,21,29,28,27","","",""),
                new JadeAssetInfo("cow_4","VALUE", "7,8,12,13,14,15,18,21,29,28,27","","",""),
                new JadeAssetInfo("cow_5","VALUE", "20,19,24,23,22,21,29,28,27","","",""),

                new JadeAssetInfo("dog_1","VALUE", "14,15,18,21,22","","",""),
                new JadeAssetInfo("dog_2","VALUE", "16,19,24,23,22","","",""),
                new JadeAssetInfo("dog_3","VALUE", "17,16,19,24,23,22","","",""),
                new JadeAssetInfo("dog_4","VALUE", "2,3,9,15,18,21,22","","",""),
                new JadeAssetInfo("dog_5","VALUE", "6,5,4,3,9,15,18,21,22","","",""),

                new JadeAssetInfo("link_1","VALUE","2,7","","",""),
                new JadeAssetInfo("link_2","VALUE","1,3","","",""),
                new JadeAssetInfo("link_3","VALUE","2,4","","",""),
                new JadeAssetInfo("link_4","VALUE","3,5","","",""),
                new JadeAssetInfo("link_5","VALUE","4,6","","",""),
                new JadeAssetInfo("link_6","VALUE","5,11","","",""),
                new JadeAssetInfo("link_7","VALUE","1,8","","",""),
                new JadeAssetInfo("link_8","VALUE","1,12","","",""),
                new JadeAssetInfo("link_9","VALUE","3,10,15","","",""),
                new JadeAssetInfo("link_10","VALUE","4,9","","",""),
                new JadeAssetInfo("link_11","VALUE","6,17","","",""),
                new JadeAssetInfo("link_12","VALUE","8,13","","",""),
                new JadeAssetInfo("link_13","VALUE","12,14","","",""),
                new JadeAssetInfo("link_14","VALUE","13,15,fish","","",""),
                new JadeAssetInfo("link_15","VALUE","9,14,18","","",""),
                new JadeAssetInfo("link_16","VALUE","17,19,bird","","",""),
                new JadeAssetInfo("link_17","VALUE","11,16,20","","",""),
                new JadeAssetInfo("link_18","VALUE","15,21","","",""),
                new JadeAssetInfo("link_19","VALUE","16,20,24","","",""),
                new JadeAssetInfo("link_20","VALUE","17,19,25","","",""),
                new JadeAssetInfo("link_21","VALUE","18,22,29","","",""),
                new JadeAssetInfo("link_22","VALUE","21,23,dog","","",""),
                new JadeAssetInfo("link_23","VALUE","22,24","","",""),
                new JadeAssetInfo("link_24","VALUE","19,23,25","","",""),
                new JadeAssetInfo("link_25","VALUE","20,24,30","","",""),
                new JadeAssetInfo("link_26","VALUE","27","","",""),
                new JadeAssetInfo("link_27","VALUE","26,28,cow","","",""),
                new JadeAssetInfo("link_28","VALUE","27,29","","",""),
                new JadeAssetInfo("link_29","VALUE","21,28,yy","","",""),
                new JadeAssetInfo("link_30","VALUE","25","","",""),

        };
    }
}
