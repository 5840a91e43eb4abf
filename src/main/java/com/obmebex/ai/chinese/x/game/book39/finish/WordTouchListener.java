/*
 * Decides what happens to a word tile when the player lets go: a tile dropped on a free snail is
 * judged right or wrong by its FLAG, and any other drop sends it home. Touch down lifts the tile
 * off its slot and records it as the world's dragged tile.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

import app.effect.motion.BaseTouchHandler;

class WordTouchListener extends BaseTouchHandler<SpriteEntity> {
    final Book39FinishWorld.WordMatchTask match;

    WordTouchListener(Book39FinishWorld.WordMatchTask match) {
        this.match = match;
    }

    @Override
    public void onUp(SpriteEntity op, float x, float y) {
        match.world.draggedEntity = null;

        // the first snail hit by the word that has not taken a word yet
        SpineAnimationEntity snail = match.world.snails.find(
                candidate -> candidate.collidesWith(op) && !(Boolean) candidate.getData(ViewState.FLAG));
        if (snail != null) {
            if ((boolean)op.getData(ViewState.FLAG)) {
                match.onCorrectMatch(snail, op);
            } else {
                match.onWrongMatch(snail, op);
            }
        } else {
            match.onWrongMatch(null, op);
        }
    }

    @Override
    public void onDown(SpriteEntity op, float x, float y) {
        match.world.playSound("touch_down_1");
        // z-order 10 is how WordMatchTask's timeout finds a tile still held.
        op.setZOrder(10);
        op.setAnchorEnabled(false);
        op.clearAttachments();
        match.world.draggedEntity = op;
    }
}
