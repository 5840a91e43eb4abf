/*
 * Reads a one-bone skeleton from JSON written to a temporary file, wraps it in a
 * SpineAnimationEntity and steps it in frames of 0.1 s to check the bone's movement and that the
 * completion hook fires once. A second test feeds a DragListener touch down, drag and up events
 * directly and checks the entity's new position.
 */
package com.obmebex.gdx.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.touch.drag.DragListener;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * A spine entity plays an animation over frames and its completion hook fires once, at the end; a drag moves an entity.
 */
public class SpineEntityTest {

    /**
     * Animation in moves bone pos_actor along x from 0 to 100 over 0.5 s; the only slot, bb, has
     * no attachment.
     */
    static final String SKELETON = "{\"skeleton\":{\"spine\":\"3.5.51\"},\"bones\":[{\"name\":\"root\"},{\"name\":\"pos_actor\",\"parent\":\"root\"}],"
            + "\"slots\":[{\"name\":\"bb\",\"bone\":\"pos_actor\"}],"
            + "\"animations\":{\"in\":{\"bones\":{\"pos_actor\":{\"translate\":[{\"time\":0,\"x\":0,\"y\":0},{\"time\":0.5,\"x\":100,\"y\":0}]}}}}}";

    @Test
    public void animationRunsOverFramesAndCompletesOnce() throws Exception {
        File json = File.createTempFile("tiny", ".json");
        Files.write(json.toPath(), SKELETON.getBytes("UTF-8"));
        TextureAtlas atlas = new TextureAtlas();
        // An empty atlas is enough because the skeleton has no attachments to look up.
        SkeletonData data = new SkeletonJson(atlas).readSkeletonData(new FileHandle(json));
        SpineAnimationEntity entity = new SpineAnimationEntity(new SpineAnimation(new LightSpineAnimation(new FileHandle(json), atlas, data)));

        int[] completed = {0};
        SpineAnimationEntity.onComplete(entity.getTrackEntryByName("in"), () -> completed[0]++);
        // Four frames make 0.4 s of the 0.5 s animation, so the bone stands at 100 * 0.4 / 0.5 =
        // 80 and the hook has not fired.
        for (int frame = 0; frame < 4; frame++) {
            entity.advance(0.1f);
            entity.update(0);
        }
        assertEquals(0, completed[0]);
        assertEquals(80, entity.findBone("pos_actor").getWorldX() - entity.getX(), 0.5f);
        // Six more frames reach 1.0 s, past the end at 0.5 s: the hook must have fired exactly
        // once and the bone holds at 100.
        for (int frame = 0; frame < 6; frame++) {
            entity.advance(0.1f);
            entity.update(0);
        }
        assertEquals(1, completed[0]);
        assertTrue(entity.isAnimationComplete());
        assertEquals(100, entity.findBone("pos_actor").getWorldX() - entity.getX(), 0.5f);
    }

    @Test
    public void dragMovesTheEntityByTheTouchOffset() {
        com.obmebex.gdx.entity.Entity card = new com.obmebex.gdx.entity.Entity(10, 20, 50, 50);
        DragListener<com.obmebex.gdx.entity.Entity> drag = new DragListener<>();
        card.addTouchListener(drag);
        // Down at (30, 40), drag to (60, 10): the offset (+30, -30) moves the entity from (10, 20)
        // to (40, -10).
        drag.handle(card, touch.TouchManager.TOUCH_DOWN, 30, 40, 30, 40);
        drag.handle(card, touch.TouchManager.TOUCH_DRAG, 60, 10, 60, 10);
        assertEquals(40, card.getX(), 0);
        assertEquals(-10, card.getY(), 0);
        drag.handle(card, touch.TouchManager.TOUCH_UP, 60, 10, 60, 10);
        // The listener stays attached once the touch is lifted.
        assertFalse(card.getTouchListeners().isEmpty());
    }
}
