package com.obmebex.ai.chinese.game.ai.chinese.content.question;

/**
 * Book 56's page: the second and third rounds of the click-card game of scene 1 (AssetInfoClickCard1Book56Scene12
 * and Scene13, pane names click_card1_book56_scene1_2 and _3), the tables of the book that the first commit holds;
 * one scene, so one row. Their pane plays its own voices for these rounds and reads argument 1 for no voice; the
 * scene's sentence is not in the first commit, so it names the scene.
 */
public class Book56Question extends ContentQuestion {

    @Override
    protected void build() {
        this.addQuestion(new String[]{
                "[0]=click_card1_book56_scene1_2;[1]=book56_scene1",
                "[0]=click_card1_book56_scene1_3;[1]=book56_scene1"
        });
    }

}
