package com.obmebex.ai.chinese.game.ai.chinese.content.question;

/**
 * Book 55's page: the drag-match game of scene 8 (AssetInfoWordgameDragmatchBook55Scene8), the one table of the book
 * that the first commit holds. Its pane reads the word voiced at the end from argument 2. The scene's sentence and
 * word are not in the first commit, so arguments 1 and 2 name the scene.
 */
public class Book55Question extends ContentQuestion {

    @Override
    protected void build() {
        this.addQuestion(new String[]{
                "[0]=wordgame_dragmatch_book55_scene8;[1]=book55_scene8;[2]=book55_scene8"
        });
    }

}
