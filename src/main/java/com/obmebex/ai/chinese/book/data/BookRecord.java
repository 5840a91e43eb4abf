/*
 * Holds the fixed catalogue of sixty books that BookManager.loadBooks turns into BookGroup objects
 * in array order. The static initializer fills the table when the class is first used, so it is
 * complete before any caller reads books. Each entry pairs a key, a title and a numeric score.
 */
package com.obmebex.ai.chinese.book.data;

public class BookRecord {
    /**
     * Slot i holds key "book(i+1)", matching BookIndex.formatBookId; the length must equal the
     * number of filled slots, since the loader reads every slot.
     */
    public static BookRecord[] books = new BookRecord[60];
    public String key;
    public String title;
    /**
     * A per-book number; values in the table run from 7 to 9.
     */
    public double score;

    static {
        // Static initializers run in textual order, so the array above already exists when
        // initBooks fills it.
        initBooks();
    }

    /**
     * Private, so the only records are the ones built in initBooks.
     */
    private BookRecord(String key, String title, double score) {
        this.key = key;
        this.title = title;
        this.score = score;
    }

    /**
     * Keys must be unique because BookManager indexes books by key; titles need not be, as book17
     * and book23 share one. findResumeBook builds ids as "book" plus a count, so keys must run
     * book1 to bookN without gaps.
     */
    private static void initBooks() {
        books[0] = new BookRecord("book1", "大小", 7);
        books[1] = new BookRecord("book2", "爸爸妈妈", 8);
        books[2] = new BookRecord("book3", "手", 8);
        books[3] = new BookRecord("book4", "太阳花", 8);
        books[4] = new BookRecord("book5", "上下", 7);
        books[5] = new BookRecord("book6", "天地", 8);
        books[6] = new BookRecord("book7", "笑", 7);
        books[7] = new BookRecord("book8", "哭", 8);
        books[8] = new BookRecord("book9", "白雪", 8);
        books[9] = new BookRecord("book10", "黑牛一家", 8);
        books[10] = new BookRecord("book11", "家", 7);
        books[11] = new BookRecord("book12", "回家", 9);
        books[12] = new BookRecord("book13", "过家家", 8);
        books[13] = new BookRecord("book14", "海风", 7);
        books[14] = new BookRecord("book15", "我爱春天", 7);
        books[15] = new BookRecord("book16", "月亮和星星", 8);
        books[16] = new BookRecord("book17", "捉迷藏", 8);
        books[17] = new BookRecord("book18", "下雨", 7);
        books[18] = new BookRecord("book19", "爷爷和奶奶", 8);
        books[19] = new BookRecord("book20", "小禾苗", 7);
        books[20] = new BookRecord("book21", "小狗", 7);
        books[21] = new BookRecord("book22", "大人和小孩", 8);
        books[22] = new BookRecord("book23", "捉迷藏", 7);
        books[23] = new BookRecord("book24", "叶子", 8);
        books[24] = new BookRecord("book25", "我的梦", 8);
        books[25] = new BookRecord("book26", "小猫和小鹅", 7);
        books[26] = new BookRecord("book27", "爸爸和我捉迷藏", 7);
        books[27] = new BookRecord("book28", "小花猫学画画", 7);
        books[28] = new BookRecord("book29", "小飞虫爱明亮的光", 8);
        books[29] = new BookRecord("book30", "照顾妹妹", 9);
        books[30] = new BookRecord("book31", "四季", 8);
        books[31] = new BookRecord("book32", "荡秋千", 8);
        books[32] = new BookRecord("book33", "小花猫", 7);
        books[33] = new BookRecord("book34", "云朵", 9);
        books[34] = new BookRecord("book35", "我有一个小书包", 8);
        books[35] = new BookRecord("book36", "小禾苗找朋友", 9);
        books[36] = new BookRecord("book37", "寻找冬天的花", 8);
        books[37] = new BookRecord("book38", "爱护小花不要采", 8);
        books[38] = new BookRecord("book39", "小猩猩过马路", 8);
        books[39] = new BookRecord("book40", "小蚂蚁搬树叶", 8);
        books[40] = new BookRecord("book41", "种豆芽", 8);
        books[41] = new BookRecord("book42", "我和我的影子", 8);
        books[42] = new BookRecord("book43", "我们一起打雪仗", 9);
        books[43] = new BookRecord("book44", "我的床是一只小船", 9);
        books[44] = new BookRecord("book45", "我和妈妈去买鱼", 8);
        books[45] = new BookRecord("book46", "我和书的旅行", 8);
        books[46] = new BookRecord("book47", "小蚂蚁搬家", 8);
        books[47] = new BookRecord("book48", "爸爸教我认圆形", 8);
        books[48] = new BookRecord("book49", "小猴子想学飞", 8);
        books[49] = new BookRecord("book50", "一只胖小羊", 8);
        books[50] = new BookRecord("book51", "生活中的正方形", 8);
        books[51] = new BookRecord("book52", "好玩的文字", 8);
        books[52] = new BookRecord("book53", "变色龙会变颜色", 7);
        books[53] = new BookRecord("book54", "谁在咕咕叫", 9);
        books[54] = new BookRecord("book55", "这是谁的蛋", 8);
        books[55] = new BookRecord("book56", "当我长大了", 8);
        books[56] = new BookRecord("book57", "小黑猫变成小白猫", 9);
        books[57] = new BookRecord("book58", "小鸟的房子", 8);
        books[58] = new BookRecord("book59", "森林猜耳朵大会", 8);
        books[59] = new BookRecord("book60", "大家的雨伞", 7);
    }
}
