package com.obmebex.ai.chinese.game.ai.chinese.content.question;

/**
 * Book 28's page: the drag-match game of scene 2 (AssetInfoWordgameDragmatchBook28Scene2), the one table of the book
 * that the first commit holds. Argument 1 also names the phrase atlas its sites and answers come from
 * (/image/content/phrase/{1}.txt); the scene's sentence is not in the first commit, so it names the scene.
 */
public class Book28Question extends ContentQuestion {

    @Override
    protected void build() {
        this.addQuestion(new String[]{
                "[0]=wordgame_dragmatch_book28_scene2;[1]=book28_scene2"
        });
    }

}
