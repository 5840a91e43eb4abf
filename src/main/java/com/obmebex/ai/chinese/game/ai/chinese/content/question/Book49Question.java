package com.obmebex.ai.chinese.game.ai.chinese.content.question;

/**
 * Book 49's page: the click-card game of scene 1 (AssetInfoClickCard1Book49Scene1), the one table of the book that
 * the first commit holds. The scene's sentence is not in the first commit, so argument 1, the key its instruction
 * voice is read by, names the scene.
 */
public class Book49Question extends ContentQuestion {

    @Override
    protected void build() {
        this.addQuestion(new String[]{
                "[0]=click_card1_book49_scene1;[1]=book49_scene1"
        });
    }

}
