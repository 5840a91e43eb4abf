/*
 * Supplies the course screen's spoken lines as JadeVoiceInfo rows that the constructor places in
 * the inherited data array. Every row fills only its key and, in the third field, a Chinese line;
 * the second, fourth and fifth fields are left empty in each row. Sixty rows, v_book1 to v_book60,
 * carry one picture-book title each. Twelve rows, v_tag_1 to v_tag_12, each name a block of five
 * books, and three further rows cover a locked book, unlocking and the word card.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/** 音频信息 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * The tag rows split the sixty titles into consecutive blocks of five: v_tag_k names books
     * 5k−4 to 5k. So k = 1 gives books 1 to 5, k = 3 gives 11 to 15, and k = 12 gives 56 to 60,
     * which ends at the last v_book row. Their numbers 1 to 12 match tag_1 to tag_12 in this
     * package's AssetInfo, and v_word_card pairs with the word_card image there.
     */
    public VoiceInfo() {
        // v_blocked says to finish the earlier picture books before starting this one, v_purchase
        // asks mum and dad to help unlock the book, and v_word_card names the new-character card.
        // No row here uses a p1[word1]p2 pattern, unlike the book 9 prompts, so every line is
        // fixed text with no word to fill in.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_book1"                 , ""          , "大小"                    , ""   , ""),
                new JadeVoiceInfo("v_book2"                 , ""          , "爸爸妈妈"                , ""   , ""),
                new JadeVoiceInfo("v_book3"                 , ""          , "手"                      , ""   , ""),
                new JadeVoiceInfo("v_book4"                 , ""          , "太阳花"                  , ""   , ""),
                new JadeVoiceInfo("v_book5"                 , ""          , "上下"                    , ""   , ""),
                new JadeVoiceInfo("v_book6"                 , ""          , "天地"                    , ""   , ""),
                new JadeVoiceInfo("v_book7"                 , ""          , "笑"                      , ""   , ""),
                new JadeVoiceInfo("v_book8"                 , ""          , "哭"                      , ""   , ""),
                new JadeVoiceInfo("v_book9"                 , ""          , "白雪"                    , ""   , ""),
                new JadeVoiceInfo("v_book10"                , ""          , "黑牛一家"                , ""   , ""),
                new JadeVoiceInfo("v_book11"                , ""          , "家"                      , ""   , ""),
                new JadeVoiceInfo("v_book12"                , ""          , "回家"                    , ""   , ""),
                new JadeVoiceInfo("v_book13"                , ""          , "过家家"                  , ""   , ""),
                new JadeVoiceInfo("v_book14"                , ""          , "海风"                    , ""   , ""),
                new JadeVoiceInfo("v_book15"                , ""          , "我爱春天"                , ""   , ""),
                new JadeVoiceInfo("v_book16"                , ""          , "月亮和星星"              , ""   , ""),
                new JadeVoiceInfo("v_book17"                , ""          , "捉迷藏"                  , ""   , ""),
                new JadeVoiceInfo("v_book18"                , ""          , "下雨"                    , ""   , ""),
                new JadeVoiceInfo("v_book19"                , ""          , "爷爷和奶奶"              , ""   , ""),
                new JadeVoiceInfo("v_book20"                , ""          , "小禾苗"                  , ""   , ""),
                new JadeVoiceInfo("v_book21"                , ""          , "小狗"                    , ""   , ""),
                new JadeVoiceInfo("v_book22"                , ""          , "大人和小孩"              , ""   , ""),
                new JadeVoiceInfo("v_book23"                , ""          , "捉迷藏"                  , ""   , ""),
                new JadeVoiceInfo("v_book24"                , ""          , "叶子"                    , ""   , ""),
                new JadeVoiceInfo("v_book25"                , ""          , "我的梦"                  , ""   , ""),
                new JadeVoiceInfo("v_book26"                , ""          , "小猫和小鹅"              , ""   , ""),
                new JadeVoiceInfo("v_book27"                , ""          , "爸爸和我捉迷藏"          , ""   , ""),
                new JadeVoiceInfo("v_book28"                , ""          , "小花猫学画画"            , ""   , ""),
                new JadeVoiceInfo("v_book29"                , ""          , "小飞虫爱明亮的光"        , ""   , ""),
                new JadeVoiceInfo("v_book30"                , ""          , "照顾妹妹"                , ""   , ""),
                new JadeVoiceInfo("v_book31"                , ""          , "四季"                    , ""   , ""),
                new JadeVoiceInfo("v_book32"                , ""          , "荡秋千"                  , ""   , ""),
                new JadeVoiceInfo("v_book33"                , ""          , "小花猫"                  , ""   , ""),
                new JadeVoiceInfo("v_book34"                , ""          , "云朵"                    , ""   , ""),
                new JadeVoiceInfo("v_book35"                , ""          , "我有一个小书包"          , ""   , ""),
                new JadeVoiceInfo("v_book36"                , ""          , "小禾苗找朋友"            , ""   , ""),
                new JadeVoiceInfo("v_book37"                , ""          , "寻找冬天的花"            , ""   , ""),
                new JadeVoiceInfo("v_book38"                , ""          , "爱护小花不要采"          , ""   , ""),
                new JadeVoiceInfo("v_book39"                , ""          , "小猩猩过马路"            , ""   , ""),
                new JadeVoiceInfo("v_book40"                , ""          , "小蚂蚁搬树叶"            , ""   , ""),
                new JadeVoiceInfo("v_book41"                , ""          , "种豆芽"                  , ""   , ""),
                new JadeVoiceInfo("v_book42"                , ""          , "我和我的影子"            , ""   , ""),
                new JadeVoiceInfo("v_book43"                , ""          , "我们一起打雪仗"          , ""   , ""),
                new JadeVoiceInfo("v_book44"                , ""          , "我的床是一只小船"        , ""   , ""),
                new JadeVoiceInfo("v_book45"                , ""          , "我和妈妈去买鱼"          , ""   , ""),
                new JadeVoiceInfo("v_book46"                , ""          , "我和书的旅行"            , ""   , ""),
                new JadeVoiceInfo("v_book47"                , ""          , "小蚂蚁搬家"              , ""   , ""),
                new JadeVoiceInfo("v_book48"                , ""          , "爸爸教我认圆形"          , ""   , ""),
                new JadeVoiceInfo("v_book49"                , ""          , "小猴子想学飞"            , ""   , ""),
                new JadeVoiceInfo("v_book50"                , ""          , "一只胖小羊"              , ""   , ""),
                new JadeVoiceInfo("v_book51"                , ""          , "生活中的正方形"          , ""   , ""),
                new JadeVoiceInfo("v_book52"                , ""          , "好玩的文字"              , ""   , ""),
                new JadeVoiceInfo("v_book53"                , ""          , "变色龙会变颜色"          , ""   , ""),
                new JadeVoiceInfo("v_book54"                , ""          , "谁在咕咕叫"              , ""   , ""),
                new JadeVoiceInfo("v_book55"                , ""          , "这是谁的蛋"              , ""   , ""),
                new JadeVoiceInfo("v_book56"                , ""          , "当我长大了"              , ""   , ""),
                new JadeVoiceInfo("v_book57"                , ""          , "小黑猫变成小白猫"        , ""   , ""),
                new JadeVoiceInfo("v_book58"                , ""          , "小鸟的房子"              , ""   , ""),
                new JadeVoiceInfo("v_book59"                , ""          , "森林猜耳朵大会"          , ""   , ""),
                new JadeVoiceInfo("v_book60"                , ""          , "大家的雨伞"              , ""   , ""),
                new JadeVoiceInfo("v_blocked"               , ""          , "别着急，要先读完前面的绘本，才能开始这一本哦"   , ""   , ""),
                new JadeVoiceInfo("v_purchase"              , ""          , "请爸爸妈妈来帮忙解锁绘本吧"                   , ""   , ""),
                new JadeVoiceInfo("v_tag_1"                 , ""          , "绘本第1到5本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_2"                 , ""          , "绘本第6到10本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_3"                 , ""          , "绘本第11到15本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_4"                 , ""          , "绘本第16到20本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_5"                 , ""          , "绘本第21到25本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_6"                 , ""          , "绘本第26到30本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_7"                 , ""          , "绘本第31到35本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_8"                 , ""          , "绘本第36到40本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_9"                 , ""          , "绘本第41到45本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_10"                , ""          , "绘本第46到50本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_11"                , ""          , "绘本第51到55本"          , ""   , ""),
                new JadeVoiceInfo("v_tag_12"                , ""          , "绘本第56到60本"          , ""   , ""),
                new JadeVoiceInfo("v_word_card"                , ""          , "生字卡"          , ""   , ""),


        };
    }

}
