/*
 * Lists the eight scenes of book 61, with one addQuestion call per scene and each row made of
 * "[index]=value" entries that start with the scene and its sentence key. Several scenes put a
 * bare wordin_picturematchdrag entry right after a wordin_picturematch entry. Rows pass through
 * ContentQuestion.addQuestion, which with translation enabled converts trace entries and expands
 * structure entries before pairing each row with transitions.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.question;

public class Book61Question extends ContentQuestion {

    @Override
    protected void build() {
        // The wordin_picturematchdrag entry has only index 0 and follows the picturematch entry
        // for the same scene; scenes 3, 4, 5, 7 and 8 repeat this pair.
        this.addQuestion(new String[]{
                "[0]=book61_scene1;[1]=zhumamadesangeerzizhangdale",
                "[0]=wordin_picturematch_book61_scene1;[1]=zhumamadesangeerzizhangdale",
                "[0]=wordin_picturematchdrag",
                "[0]=trace_follow_animation_pig;[1]=pig",
                "[0]=wordgame_select2_book61_scene1;[1]=zhumamadesangeerzizhangdale",
                "[0]=bookgame_drag_book61_scene1"
        });

        // The trace_bubble entry is turned into a structure key by convertTraceEntries when
        // translation is enabled. The trace_follow_animation entries in scenes 1 and 3 are not
        // among the two names that method checks for.
        this.addQuestion(new String[]{
                "[0]=book61_scene2;[1]=tamenyaokaishizijishenghuole",
                "[0]=wordin_monkey_book61_scene2;[1]=tamenyaokaishizijishenghuole",
                "[0]=trace_bubble;[1]=ziji;[2]=trace_bubble;[3]=tamenyaokaishizijishenghuole",
                "[0]=wordgame_dragmatch_book61_scene2;[1]=tamenyaokaishizijishenghuole",
                "[0]=click_find_book61_scene2;[1]=click_find"
        });

        this.addQuestion(new String[]{
                "[0]=book61_scene3;[1]=zhudagegaileyijiancaofangzi",
                "[0]=wordin_picturematch_book61_scene3;[1]=zhudagegaileyijiancaofangzi",
                "[0]=wordin_picturematchdrag",
                "[0]=trace_follow_animation_yijian;[1]=yijian",
                "[0]=wordgame_dragmatch_book61_scene3;[1]=zhudagegaileyijiancaofangzi",
                "[0]=select_identify_book61_scene3;[1]=select_identify"
        });

        this.addQuestion(new String[]{
                "[0]=book61_scene4;[1]=zhuergegaileyijianmufangzi",
                "[0]=wordin_picturematch_book61_scene4;[1]=zhuergegaileyijianmufangzi",
                "[0]=wordin_picturematchdrag",
                "[0]=drag_order2_book61_scene4;[1]=zhuergegaileyijianmufangzi",
                "[0]=select_identify_book61_scene4;[1]=select_identify"
        });

        this.addQuestion(new String[]{
                "[0]=book61_scene5;[1]=zhuxiaodigaileyijianshitoufangzi",
                "[0]=wordin_picturematch_book61_scene5;[1]=zhuxiaodigaileyijianshitoufangzi",
                "[0]=wordin_picturematchdrag",
                "[0]=select_count_book61_scene5;[1]=select_count"
        });

        // Scene 6 has no picturematch pair and uses a dragpuzzle entry instead.
        this.addQuestion(new String[]{
                "[0]=book61_scene6;[1]=tamendoukaishilekuailedeshenghuo",
                "[0]=wordin_staff_book61_scene6;[1]=tamendoukaishilekuailedeshenghuo",
                "[0]=wordgame_dragpuzzle_book61_scene6;[1]=tamendoukaishilekuailedeshenghuo",
                "[0]=wordgame_select2_book61_scene6;[1]=tamendoukaishilekuailedeshenghuo",
                "[0]=click_find_book61_scene6;[1]=click_find"
        });

        // Scene 7 is the longest row, with seven entries, so buildTransitions gives it six null
        // transitions and one final move transition.
        this.addQuestion(new String[]{
                "[0]=book61_scene7;[1]=youyitianlaileyizhidahuilang",
                "[0]=wordin_picturematch_book61_scene7;[1]=youyitianlaileyizhidahuilang",
                "[0]=wordin_picturematchdrag",
                "[0]=bookgame_puzzle_book61_scene7;[1]=wolf",
                "[0]=click_card1_book61_scene7;[1]=youyitianlaileyizhidahuilang",
                "[0]=wordgame_select2_book61_scene7;[1]=youyitianlaileyizhidahuilang",
                "[0]=select_identify_book61_scene7;[1]=select_identify"
        });

        // The trace_number entry, like trace_bubble, is rewritten by convertTraceEntries into a
        // structure key before structure expansion runs.
        this.addQuestion(new String[]{
                "[0]=book61_scene8;[1]=taduziejilexiangyaolaichixiaozhu",
                "[0]=wordin_picturematch_book61_scene8;[1]=taduziejilexiangyaolaichixiaozhu",
                "[0]=wordin_picturematchdrag",
                "[0]=trace_number;[1]=ejile;[2]=trace_number;[3]=ejile",
                "[0]=click_card3_book61_scene8;[1]=taduziejilexiangyaolaichixiaozhu",
                "[0]=select_identify_book61_scene8;[1]=select_identify"
        });
    }

}
