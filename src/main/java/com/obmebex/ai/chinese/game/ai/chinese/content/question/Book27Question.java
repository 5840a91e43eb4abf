/*
 * Lists the seven scenes of book 27, with one addQuestion call per scene and each scene a row of
 * "[index]=value" entries. The first entry names the scene and its sentence key, and the entries
 * after it name that scene's activities in the order listed. ContentQuestion.addQuestion stores
 * each row; with translation enabled it first rewrites the trace entries and expands the structure
 * entries.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.question;

public class Book27Question extends ContentQuestion {

    @Override
    protected void build() {
        this.addQuestion(new String[]{
                "[0]=book27_scene1;[1]=babahewozhuomicang",
                "[0]=wordin_hand_book27_scene1;[1]=babahewozhuomicang",
                "[0]=wordgame_dragmatch_book27_scene1;[1]=babahewozhuomicang",
                "[0]=click_find_book27_scene1;[1]=click_find"
        });

        // Scene 2 holds this book's only trace_bubble entry, which convertTraceEntries replaces
        // with a structure key when translation is enabled.
        this.addQuestion(new String[]{
                "[0]=book27_scene2;[1]=talaicangwolaizhao",
                "[0]=wordin_grass_book27_scene2;[1]=talaicangwolaizhao",
                "[0]=click_card1_book27_scene2;[1]=talaicangwolaizhao",
                "[0]=trace_bubble;[1]=his;[2]=trace_bubble;[3]=talaicangwolaizhao",
                "[0]=click_card3_book27_scene2;[1]=talaicangwolaizhao;[2]=talaicangwolaizhao",
                "[0]=select_identify_book27_scene2;[1]=select_identify"
        });

        // The structure[trace_follow] entry fits only the second pattern in expandStructures,
        // because its [2-4] range needs the hyphen and comma that pattern allows. buildTransitions
        // then counts the expanded row, so the transitions match its final length.
        this.addQuestion(new String[]{
                "[0]=book27_scene3;[1]=chuangshangmianzhaobudao;[2]=chuangshangmian;[3]=chuangshangmianzhaobudao",
                "[0]=drag_bee_book27_scene3;[1]=chuangshangmianzhaobudao;[2]=groove_transition",
                "structure[trace_follow]:[0]=[trace_follow];[1]=[chuangshangmian];[2-4]=[trace_follow,trace_follow,trace_follow_animation]",
                "[0]=select_count_book27_scene3;[1]=select_count"
        });

        // The last entry here carries index 0 only, with no sentence key.
        this.addQuestion(new String[]{
                "[0]=book27_scene4;[1]=chuangxiamianyemeiyou",
                "[0]=drag_ant_book27_scene4;[1]=chuangxiamianyemeiyou;[2]=ant_right_in;[3]=groove_out",
                "[0]=drag_order_book27_scene4;[1]=chuangxiamianyemeiyou",
                "[0]=bookgame_drag_book27_scene4"
        });

        this.addQuestion(new String[]{
                "[0]=book27_scene5;[1]=xiaohuaxiaohualaibangwo",
                "[0]=drag_cartmulti_book27_scene5;[1]=xiaohuaxiaohualaibangwo",
                "[0]=bookgame_puzzle_book27_scene5;[1]=help",
                "[0]=drag_word_book27_scene5;[1]=xiaohuaxiaohualaibangwo",
                "[0]=select_identify_book27_scene5;[1]=select_identify"
        });

        // Like scene 3, this structure[trace_follow] entry uses a range, here [2-5] with four
        // values.
        this.addQuestion(new String[]{
                "[0]=book27_scene6;[1]=xiaohuazoudaomenbianjiao;[2]=zoudaomenbian;[3]=xiaohuazoudaomenbianjiao",
                "[0]=wordin_catdig7;[1]=xiaohuazoudaomenbianjiao",
                "structure[trace_follow]:[0]=[trace_follow];[1]=[zoudaomenbian];[2-5]=[trace_follow,trace_follow,trace_follow,trace_follow]",
                "[0]=wordgame_dragmatch_book27_scene6;[1]=xiaohuazoudaomenbianjiao",
                "[0]=click_find_book27_scene6;[1]=click_find"
        });

        this.addQuestion(new String[]{
                "[0]=book27_scene7;[1]=babacangzaimenhoutou",
                "[0]=wordin_door7;[1]=babacangzaimenhoutou",
                "[0]=wordgame_dragmatch_book27_scene71;[1]=babacangzaimenhoutou",
                "[0]=wordgame_dragmatch_book27_scene72;[1]=babacangzaimenhoutou",
                "[0]=click_find_book27_scene7;[1]=click_find",
                "[0]=select_identify_book27_scene7;[1]=select_identify"
        });
    }

}
