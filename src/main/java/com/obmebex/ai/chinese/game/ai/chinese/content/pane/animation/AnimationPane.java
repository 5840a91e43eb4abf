/*
 * Pane that plays a picture-book animation and then finishes by itself. create() makes every
 * entity visible and, for "book3_scene4" only, shuffles the object ids and stores them in world
 * data. It loops "idle" and queues any "idle_remove" animations on the drawbook and on an optional
 * inner container, then lifts the board above the pane. onStart() lowers music volume for some
 * books and calls finish() after 0.25 s.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.animation;

import com.esotericsoftware.spine.Animation;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ListUtils;

import java.util.List;

/**
 * 动画的界面
 *
 */
public class AnimationPane extends BaseAiChineseContentPane {

    private static final int BOARD_Z_ORDER = 500;

    public AnimationPane(String[] gameInfo, JadeAssetInfo[] values, BasePaneWorld world) {
        super(gameInfo, values, world);
    }

    @Override
    public void create() {
        super.create();

        for (Entity item : getEntities()) {
            item.setVisibility(Entity.VISIBLE);
        }

        // The shuffled list is put into world data under "temp_book3_scene4", so the same order
        // stays readable after this pane is gone.
        if (getBookId().equals("book3_scene4")) {
            List<Integer> idList = ListUtils.range(0, 3, true);
            ListUtils.shuffle(idList);
            world.putData("temp_book3_scene4", idList);

            // 更换object id
            for (int i = 0; i < idList.size(); i++) {
                SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
                // Slot i+1 takes the attachment of id idList[i]+1; with idList starting [2, 0],
                // object1 shows object3 and object2 shows object1.
                drawbook.replaceAttachment("object" + (i + 1), "object" + (idList.get(i).intValue() + 1));
            }
        }

        // 绘本
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getEntityByName("drawbook");
        // Without an "idle" animation the drawbook neither plays nor queues anything, but the
        // inner container below still reads its animation names.
        if (drawbook.hasAnimation("idle")) {
            drawbook.setAnimation("idle", true);
            drawbook.play();

            // Matching is by substring of the animation name, so every entry containing idle_remove is added, in
            // getAnimations order.
            for (Animation animation : drawbook.getAnimations()) {
                if (animation.getName().contains("idle_remove")) {
                    drawbook.addAnimation(animation.getName(), true);
                }
            }
        }

        // 内部绘本
        BaseAttachmentEntity inContainer = (BaseAttachmentEntity) getEntityByName("create_drawbook_function");
        // The inner container is optional; when absent or lacking "idle" it is left as it is.
        if (inContainer != null && inContainer.hasAnimation("idle")) {
            inContainer.setVisibility(Entity.VISIBLE);
            inContainer.setAnimation("idle", true);
            inContainer.play();

            // 沿用外层绘本的 idle_remove 动画名
            for (Animation animation : drawbook.getAnimations()) {
                if (animation.getName().contains("idle_remove")) {
                    inContainer.addAnimation(animation.getName(), true);
                }
            }
        }


        // The board is placed BOARD_Z_ORDER above the pane's own z-order, so a pane at 100 puts
        // the board at 600.
        getEntityByName("board").setZOrder(this.getPaneZOrder() + BOARD_Z_ORDER);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Volume 0.8 applies only to book ids beginning "book20" or "book16"; other books keep the
        // current music volume.
        if (this.getBookId().startsWith("book20") || this.getBookId().startsWith("book16")) {
            world.getMusic().setVolume(0.8f);
        }
        // finish() runs 0.25 s after start with no input needed, so this pane only shows its
        // animation briefly before the finish sequence starts.
        world.runDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 0.25f);
    }


}
