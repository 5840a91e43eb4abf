/*
 * Runs when a number step plays and adds a sprite showing the number just given to a counted
 * circle. The image is the "sign" atlas region named "number" plus that label. The sprite is named
 * "create_label_" plus the label, with the pane prefix added, and SelectCountPane later finds
 * every such sprite by this name to hide them.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;

class CreateNumberLabelSprite implements Runnable {
    final NumberFeedbackSequence feedback;

    CreateNumberLabelSprite(NumberFeedbackSequence feedback) {
        this.feedback = feedback;
    }

    @Override
    public void run() {
        TextureRegion region = feedback.sequence.pane.getAtlasRegion("sign", "number" + String.valueOf(feedback.sequence.entity.getNumberLabel()));
        SpriteEntity sprite = new SpriteEntity(region);

        // The label's z is circle_1_pos's z taken relative to the pane's z, plus 10000; for
        // example a circle z of 10200 and a pane z of 10000 give 10200.
        sprite.setZOrder(feedback.sequence.pane.getEntityByName("circle_" + 1 + "_pos").getZOrder() - feedback.sequence.pane.getPaneZOrder() + 10000);
        // Only book1_scene2 moves the label: half the circle's height is subtracted from its y,
        // working on a copy so the circle keeps its position.
        if (feedback.sequence.pane.getBookId().equals("book1_scene2")) {
            sprite.setPosition(feedback.sequence.entity.getPosition().cpy().sub(0, feedback.sequence.entity.getHeight() / 2));
        } else {
            sprite.setPosition(feedback.sequence.entity.getPosition());
        }
        sprite.setName(feedback.sequence.pane.prefixEntityId("create_label_" + String.valueOf(feedback.sequence.entity.getNumberLabel())));
        feedback.sequence.pane.addEntity(sprite);
    }
}
