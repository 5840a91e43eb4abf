/*
 * Appends the spoken feedback for one circle hit: the object voice for the entity, possibly
 * remapped through the pane's voice_order queue, then a right voice chosen by scene and count.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

import java.util.Arrays;

class ClickFindVoiceAction extends ActionGroup {
    final ClickFindSequence sequence;

    ClickFindVoiceAction(ClickFindSequence sequence, AudioSequenceAction... actions) {
         super(actions);
         this.sequence = sequence;
    }

     @Override
     protected void appendActions(ActionSequence list) {
          String entityName = ((String)sequence.touchEntity.resetPlaybackSettings());
          // entities listed in voice_order are read in the configured order
          String voiceOrder;
          // The queue is used only while it is non-empty and the value appears in voice_order;
          // with voice_order 3,1, a first hit on value 1 plays object3, because poll returns the
          // queue head and not the hit value.
          if (sequence.pane.voiceOrder == null || sequence.pane.voiceOrder.isEmpty() ||
                  !Arrays.asList(sequence.pane.getParameterArray("voice_order")).contains(entityName)) {
               voiceOrder = entityName;
          } else {
               voiceOrder = sequence.pane.voiceOrder.poll();
          }

          // The voice key is object plus the chosen value, such as object2.
          list.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0],"object" + voiceOrder,null));
          // book32_scene3 says right2 when count is 2 and right otherwise; book59_scene1 gives
          // value "1" variant 2 and other values variant 1.
          if(sequence.pane.gameArguments[0].equals("click_find_book32_scene3")){
               if (sequence.count == 2) {
                    list.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0],"right2",null));
               } else {
                    list.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0],"right",null));
               }
          }
          else if(sequence.pane.gameArguments[0].equals("click_find_book59_scene1")){
               if (sequence.entityName.equals("1")) {
                    list.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0],"right","2"));
               }
               else {
                    list.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0],"right","1"));
               }
          }
          else if (sequence.count >= Integer.valueOf(sequence.pane.getParameterArray("finish_count")[0])) {
               list.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0],"right",null));
          }
     }
}
