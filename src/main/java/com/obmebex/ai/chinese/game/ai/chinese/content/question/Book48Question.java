package com.obmebex.ai.chinese.game.ai.chinese.content.question;

/**
 * Book 48's page: the click-card game of scene 2 (AssetInfoClickCard1Book48Scene2), the one table of the book that
 * the first commit holds. The scene's sentence is not in the first commit, so argument 1, the key its instruction
 * voice is read by, names the scene.
 */
public class Book48Question extends ContentQuestion {

    @Override
    protected void build() {
        this.addQuestion(new String[]{
                "[0]=click_card1_book48_scene2;[1]=book48_scene2"
        });
    }

}
