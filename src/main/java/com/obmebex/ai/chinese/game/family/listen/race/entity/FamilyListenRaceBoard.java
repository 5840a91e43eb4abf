/*
 * A board entity whose own spine animation is the background, carrying two more spine entities, a
 * result mark and an attachment, which it updates, positions and draws together with itself. On
 * each sync the attachment follows a bone of the background skeleton. showResult plays the mark's
 * right or wrong animation and then hides it.
 */
package com.obmebex.ai.chinese.game.family.listen.race.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.game.family.listen.race.FamilyListenRaceGame;
import com.obmebex.ai.chinese.game.family.listen.race.FamilyListenRaceWorld;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;

public class FamilyListenRaceBoard extends SpineAnimationEntity {

    // 重要依赖
    private FamilyListenRaceWorld world = FamilyListenRaceGame.getInstance().getWorld();

    // OK 标志
    private SpineAnimationEntity judge;

    // 附件
    private SpineAnimationEntity attachment;

    // 附件骨骼
    private Bone attachmentBone;

    // 附件骨骼上次同步时的旋转
    private float attachmentBoneRotation;

    public FamilyListenRaceBoard(SpineAnimation background, SpineAnimationEntity judge, SpineAnimationEntity attachment) {
        super(background);

        // The board registers itself with the world as soon as it is constructed.
        world.addEntity(this);

        this.judge = judge;
        this.attachment = attachment;
        this.attachmentBone = findBone("");
    }

    /**
     * Judge动画
     * 
     * @param right
     *            true 是对 false 是错
     */
    public void showResult(boolean right) {
        // true selects the "right" track and false the "wrong" one. After the track completes, the
        // mark waits 0.7 seconds, then stops and hides.
        if (right) {
            judge.getTrackEntryByName("right");
        }
        else {
            judge.getTrackEntryByName("wrong");
        }

        judge.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                // 0.7秒后消失
                world.runLater(new Runnable() {

                    @Override
                    public void run() {
                        judge.stop();
                        judge.hide();
                    }
                }, 0.7f);

            }
        });
        judge.play();

    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Both children get the same delta, so their animations stay in step with the background.
        attachment.update(delta);

        judge.update(delta);
    }

    @Override
    public void syncToDrawable() {
        super.syncToDrawable();

        // 中心
        judge.setPosition(getX(), getY());

        // attachment 位置
        this.attachment.setPosition(attachmentBone.getWorldX() + getX(), attachmentBone.getWorldY() + getY());
        // Only the change in bone rotation since the last sync is applied, which keeps the
        // rotation the owner gave the attachment. With the attachment at 90 and the bone moving
        // from 0 to 10, the result is 90 + 0 - 10 = 80. The stored bone rotation starts at 0, so
        // the first sync subtracts the bone's whole rotation.
        this.attachment.setRotation(attachment.getRotation() + attachmentBoneRotation - attachmentBone.getRotation());
        // This is saved after the rotation step, so the next sync measures only the new change.
        attachmentBoneRotation = attachmentBone.getRotation();
        this.attachment.setScale(getScale());
    }

    @Override
    public void drawFrame(Batch batch, int offset) {
        super.drawFrame(batch, offset);

        // The attachment is drawn after the background and before the mark, so the mark appears on
        // top of both.
        attachment.render(batch);

        judge.render(batch);
    }
}
