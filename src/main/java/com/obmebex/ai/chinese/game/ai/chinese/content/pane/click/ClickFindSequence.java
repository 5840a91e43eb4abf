/*
 * Builds the feedback for one circle hit. It stops the prepare idle loop, adds sound actions from
 * a fixed name list plus a few chosen by scene and entity value, adds feedback effects, then the
 * click animation for the hit entity. It ends with ClickAnimationReplay for the after-idle loop
 * and ClickFindVoiceAction for the spoken voice, and both read pane, touchEntity and count from
 * this object.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;

class ClickFindSequence extends ActionCallback {

    final ClickFindPane pane;
    final String entityName;
    final BaseTouchEntity touchEntity;
    /**
     * Number of selections counted when the hit was handled, including this one;
     * ClickFindVoiceAction compares it with finish_count, and with 2 in book32_scene3.
     */
    final int count;

    ClickFindSequence(ClickFindPane pane, AudioSequenceAction[] actions, String entityName, BaseTouchEntity touchEntity, int count) {
        // ClickFindPane passes an empty array here, so every action comes from buildActions.
        super(actions);
        this.pane = pane;
        this.entityName = entityName;
        this.touchEntity = touchEntity;
        this.count = count;
    }

    @Override
    protected void buildActions(ActionList list) {
        // The prepare idle loop started in onStart is stopped on the correct hit.
        if (((SpineAnimationEntity)pane.getBookPaneEntity("drawbook")).hasAnimation("click_find_prepare_idle")) {
            ((SpineAnimationEntity)pane.getBookPaneEntity("drawbook")).stopAnimation("click_find_prepare_idle");
        }
        // Every scene gets this same list in this order, with bird, sheep, cat and radio listed
        // twice; what each name adds is decided by createSoundAction.
        list.add(pane.createSoundAction("bird"));
        list.add(pane.createSoundAction("dragonfly"));
        list.add(pane.createSoundAction("wind"));
        list.add(pane.createSoundAction("sheep"));
        list.add(pane.createSoundAction("eat"));
        list.add(pane.createSoundAction("car"));
        list.add(pane.createSoundAction("water"));
        list.add(pane.createSoundAction("girl"));
        list.add(pane.createSoundAction("cat"));
        list.add(pane.createSoundAction("snow"));
        list.add(pane.createSoundAction("bird"));
        list.add(pane.createSoundAction("qiche"));
        list.add(pane.createSoundAction("xigua"));
        list.add(pane.createSoundAction("yu"));
        list.add(pane.createSoundAction("ship"));
        list.add(pane.createSoundAction("huoshan"));
        list.add(pane.createSoundAction("left"));
        list.add(pane.createSoundAction("right"));
        list.add(pane.createSoundAction("football"));
        list.add(pane.createSoundAction("deng"));
        list.add(pane.createSoundAction("dog"));
        list.add(pane.createSoundAction("jian"));
        list.add(pane.createSoundAction("sheep"));
        list.add(pane.createSoundAction("radio"));
        list.add(pane.createSoundAction("dad"));
        list.add(pane.createSoundAction("mofabang"));
        list.add(pane.createSoundAction("bianselong"));
        list.add(pane.createSoundAction("cat"));
        list.add(pane.createSoundAction("yan"));
        list.add(pane.createSoundAction("frog"));
        list.add(pane.createSoundAction("danke"));
        list.add(pane.createSoundAction("xingqiu"));
        list.add(pane.createSoundAction("paopao"));
        list.add(pane.createSoundAction("radio"));
        list.add(pane.createSoundAction("fangzi"));
        list.add(pane.createSoundAction("rabbit"));
        list.add(pane.createSoundAction("ji"));
        list.add(pane.createSoundAction("wenhao"));
        list.add(pane.createSoundAction("zhuzi"));
        list.add(pane.createSoundAction("photo"));
        list.add(pane.createSoundAction("linyu"));
        // niao is added in every scene except book59_scene1, where value "1" gets e instead and
        // any other value, such as "2", still gets niao.
        if(!pane.gameArguments[0].equals("click_find_book59_scene1")) {
            list.add(pane.createSoundAction("niao"));
        }
        if(pane.gameArguments[0].equals("click_find_book59_scene1")){
            if (entityName.equals("1")) {
                list.add(pane.createSoundAction("e"));
            }
            else{
                list.add(pane.createSoundAction("niao"));
            }
        }
        // book60_scene1 adds mayi for value "1" and jinguizi for any other value.
        if(pane.gameArguments[0].equals("click_find_book60_scene1")){
            if (entityName.equals("1")) {
                list.add(pane.createSoundAction("mayi"));
            }
            else{
                list.add(pane.createSoundAction("jinguizi"));
            }
        }
        list.add(pane.createSoundAction("beizi"));
        list.add(pane.buildFeedbackJson(new String[]{"flowerpot", "music_box", "fx", "wind", "sea_wind", "thunder",  "duck", "dog_fx", "football_shoot", "correct", "light",
                "shake_3", "shake", "pour_water", "click_find_microwave",
                "train", "airplane", "flash_light", "fish", "pour_water",
                "breeze", "machine_2", "dog_fx", "pigoen",
                "flash_light", "paper_plane_in", "cat_fx_2", "drink_2", "tick",
                "speaker", "cicada", "duck_mother", "winged_insect", "bird_2"}));
        // The animation name is click plus the entity's value, such as click3 for value 3;
        // ClickAnimationReplay builds the same name to time its delay.
        list.add(ActionFactory.playAnimation(((SpineAnimationEntity) pane.getBookPaneEntity("drawbook")), "click" + touchEntity.resetPlaybackSettings(), false));
        list.add(new RunnableAction(new ClickAnimationReplay(this)));
        // book57_scene1 waits 1.5 between the animation steps and the voice.
        if(pane.gameArguments[0].equals("click_find_book57_scene1")){
            list.add(ActionFactory.delay(pane.world.getTweenManager(), 1.5f));
        }
        list.add(new ClickFindVoiceAction(this));
    }
}
