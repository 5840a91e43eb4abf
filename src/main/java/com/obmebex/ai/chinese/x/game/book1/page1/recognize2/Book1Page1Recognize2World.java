/*
 * Runs a three-round popup in which the child picks the one correct choice out of three, shown
 * over a scene world that owns a word board. The stages run in the order listed in startSteps and
 * hand control on by calling nextStep, mostly from animation or voice completion callbacks.
 * RoundStep sets rightEntity and choices for its round, and the AnswerHandler and ResultStep with
 * the same index read them, so the three stages of a round must stay together and in that order.
 * The touch listeners in other files reach the world through the stages' world fields.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page1.scene.Book1Page1SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.adapter.AnimationStoppedCondition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.function.ActionCallback;
import engine.framework.core.function.EntityVisitor;

/**
 * 从三个选项中选出一个对的
 * <p>
 * 学习内容： 汉字“大”
 */
public class Book1Page1Recognize2World extends BasePopupWorld<Book1Page1Recognize2Game, Book1Page1Recognize2Asset, Book1Page1SceneWorld> {

  private SpineAnimationEntity sceneEntity;
  private SpineAnimationEntity dropEntity;
  /**
   * Left without private so that AnswerTouchListener can compare a tapped entity against it.
   */
  SpineAnimationEntity rightEntity;
  private EntityList<SpineAnimationEntity> rightEntities;
  private EntityList<SpineAnimationEntity> wrongEntities;
  /**
   * The three entities shown in the current round, in shuffled order; the list index picks the
   * scene bone each one follows.
   */
  private EntityList<SpineAnimationEntity> choices;
  private SpineAnimationEntity wordEntity;

  public Book1Page1Recognize2World(Book1Page1Recognize2Asset asset) {
    super(asset);
  }


  /**
   * Each round is one RoundStep, AnswerHandler and ResultStep sharing an index from 0 to 2;
   * ResultStep(2) and the onRightAnswer branch for index 2 treat that index as the last round.
   */
  private void startSteps() {
    addStages(
        new IntroStep(),

        new RoundStep(0),
        new AnswerHandler(0),
        new ResultStep(0),

        new RoundStep(1),
        new AnswerHandler(1),
        new ResultStep(1),

        new RoundStep(2),
        new AnswerHandler(2),
        new ResultStep(2),

        new FinishStep()
    );
  }

  @Override
  public void onBeforeInit(){
    super.onBeforeInit();

    // The scene and drop animations stay hidden until the first round's preStart makes them
    // visible.
    sceneEntity = (SpineAnimationEntity) getEntity("scene");
    sceneEntity.setVisible(false);

    dropEntity = (SpineAnimationEntity) getEntity("drop");
    dropEntity.setVisible(false);


    rightEntities = findEntities("right_", 1);
    wrongEntities = findEntities("wrong_", 1);
    // All choices start inactive; each round activates only its own three, and ResultStep
    // deactivates them again.
    rightEntities.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::deactivate);
    wrongEntities.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::deactivate);

    wordEntity = (SpineAnimationEntity) getEntity("word");
    wordEntity.setScale(0.16f);

    // The scene world's own word is hidden while this popup's copy is attached to the board's
    // pos_1 bone along Y only; ResultStep shows the scene world's word again after the last round.
    Book1Page1SceneWorld sceneWorld = this.sceneWorld;
    sceneWorld.wordEntity.setVisible(false);
    wordEntity.addAttachment(new BoneAnchor(sceneWorld.wordBoard.getBone("pos_1"), BoneAnchor.POS_Y));

  }

  @Override
  public void init() {
    super.init();
  }
  
  @Override
  public void markEntitiesReady() {
    super.markEntitiesReady();
    // Stages start only once the entities are ready, because every stage touches entities fetched
    // in onBeforeInit.
    startSteps();
  }


  private class IntroStep extends JadeStage {
    @Override
    public void enter() {
      playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
      sceneWorld.wordBoard.setVisible(true);
      // The intro ends when the board's "in" animation completes, which starts round 0.
      sceneWorld.wordBoard.playSpine("in").onComplete(() -> nextStep());
    }
  }

  class RoundStep extends JadeStage {

    // lets the touch listener outside this file reach the world
    final Book1Page1Recognize2World world = Book1Page1Recognize2World.this;

    int flag;

    private RoundStep(int flag) {
      this.flag = flag;
    }

    @Override
    public void enter() {

      // Builds one round, for example flag 1: rightEntities[1] together with wrongEntities[2] and
      // [3], shuffled. Each choice is pinned to bone pos_select1 to pos_select3 by its shuffled
      // index, so the scene's "in" animation carries it into place. The pins are cleared when that
      // animation completes, and only then does nextStep start the AnswerHandler, so no tap is
      // handled before the choices arrive.
      Runnable preStart = ()-> {
        rightEntity = rightEntities.get(flag);

        choices =
            new EntityList<SpineAnimationEntity>(
                wrongEntities.get(flag * 2),
                wrongEntities.get(flag * 2 + 1),
                rightEntity
            );
        choices.shuffle();

        choices.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::activate);
        choices.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, i) -> {
          entity.addAttachment(new BoneAnchor(sceneEntity.getBone("pos_select" + (i + 1)), BoneAnchor.POS_XY, BoneAnchor.SCALE, BoneAnchor.ROTATION));
        });

        sceneEntity.setVisible(true);
        sceneEntity.playSpine("in").onComplete(() -> {
          choices.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearAttachments);
          nextStep();
        });
        choices.visit((EntityVisitor.Callback<SpineAnimationEntity>) entity -> entity.playSpine("in"));

        dropEntity.setVisible(true);

        playEffect("transition_in");
      };

      // In round 0 the choices appear on a fixed 5.1 second timer rather than when the voice ends,
      // and the speaker fades in at that point. In later rounds they appear when the voice
      // finishes.
      if(flag==0){
        playVoice("v_" + (flag + 1)).onComplete(()->sceneWorld.stopTalk());
        sceneWorld.startTalk();

        scheduleAction(()->{
          preStart.run();
          speakerAnimation.fadeTo(1,0.5f);
          speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
          speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
          speakerAnimation.addTouchHandler(new RoundVoiceListener(this));
        },5.1f);
      } else {
        playVoice("v_" + (flag + 1)).onComplete(() -> {
          sceneWorld.stopTalk();
          preStart.run();
        });
        sceneWorld.startTalk();

        // The speaker's handlers are added again each round; ResultStep clears them at the end of
        // every round, so they do not pile up.
        speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
        speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
        speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>() {
          @Override
          public void onDown(SpineAnimationEntity entity, float x, float y) {
            playVoice("v_" + (flag + 1)).onComplete(() -> {
              sceneWorld.stopTalk();
              speakerAnimation.playAnimation("idle", true);
            });
            sceneWorld.startTalk();
            speakerAnimation.playAnimation("speaker", true);
          }
        });
      }


    }
  }

  class AnswerHandler extends JadeStage {

    // lets the touch listener outside this file reach the world
    final Book1Page1Recognize2World world = Book1Page1Recognize2World.this;

    private int flag;

    private AnswerHandler(int flag) {
      this.flag = flag;
    }

    @Override
    public void enter() {

      // Old handlers are cleared before each choice gets a listener tied to this round's
      // AnswerHandler, so a tap reports only to the current round.
      enableInput();
      choices.visit((EntityVisitor.Callback<SpineAnimationEntity>) entity -> {
        entity.clearTouchHandlers();
         entity.addTouchHandler(new AnswerTouchListener(this));
      });
    }

    final void onWrongAnswer(SpineAnimationEntity entity) {
      // The wrong choice ignores taps until its "wrong" animation completes, so repeated taps
      // cannot restart it.
      entity.disable();
      entity.playSpine("wrong").onComplete(() -> entity.enable());
      playEffect("touch_down_wrong_answer");

      playVoice("v_wrong");
    }

    final void onRightAnswer(SpineAnimationEntity entity) {

      // Input stays off from here until the next AnswerHandler enables it again, so no second
      // answer can be taken during the reward sequence.
      disableInput();

      // Rounds 0 and 1 follow the scene text voice with v_1_right or v_2_right; the last round
      // uses v_finish instead.
      if(flag==0||flag==1){
        playEffects(
            sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()),
            asset.getVoice("v_" + (flag + 1) + "_right")
        );
      }else{
        playEffects(
            sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()),
            asset.getVoice("v_"+"finish")
        );
      }

      playEffect("touch_down_right_answer");

      SpineAnimationEntity other1Entity;
      SpineAnimationEntity other2Entity;
      // The index of rightEntity equals the tapped entity's index, because the listener calls this
      // method only for rightEntity. The other two choices slide out of the way: for example, with
      // the right answer at index 1, choice 0 plays move_left_1 and choice 2 plays move_right_1.
      int indexOfSelected = choices.indexOf(rightEntity);
      if (indexOfSelected == 0) {
        other1Entity = choices.get(1);
        other2Entity = choices.get(2);

        other1Entity.playSpine("move_right_2");
        other2Entity.playSpine("move_right_1");


      } else if (indexOfSelected == 1) {

        other1Entity = choices.get(0);
        other2Entity = choices.get(2);

        other1Entity.playSpine("move_left_1");
        other2Entity.playSpine("move_right_1");

      } else if (indexOfSelected == 2) {
        other1Entity = choices.get(0);
        other2Entity = choices.get(1);
        other1Entity.playSpine("move_left_1");
        other2Entity.playSpine("move_left_2");
      }
      playEffect("move");

      // The reward runs on a timeline: at 0.2 seconds the chosen entity plays "right" and a star
      // appears, at 1.13 seconds the drop animation for this round plays, and at 2 seconds the
      // word step plays with a looping write sound.
      scheduleAction(() -> {
        SpineAnimationEntity currentEntity = entity;

        currentEntity.playSpine("right");

        playEffect("star");
        Vector2 entityPos = currentEntity.getCenterPosition();
        SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
        addEntity(star);

        // The maximum z order keeps the star above every choice, and the star removes itself when
        // its effect ends.
        star.setZOrder(Integer.MAX_VALUE);
        star.setCenter(entityPos);
        star.playSpine("effect").onComplete(() -> removeEntity(star));

      }, 0.2f);

      scheduleAction(()->{
        dropEntity.playSpine("right" + (flag + 1));
        playEffect("drop_down");
      },1.13f);


      scheduleAction(()->{
        playSoundLoop("write",true);
        wordEntity.playSpine("step_" + (flag + 1)).onComplete(()-> {
          stopSoundEffect("write");
          // The round advances only after the word step for this round finishes and the write loop
          // is stopped.
          runLater(()->nextStep());
        });
      },2f);

    }

  }

  private class ResultStep extends JadeStage {

    private int flag;

    private ResultStep(int flag) {
      this.flag = flag;
    }

    @Override
    public void enter() {
      
      // The choices are pinned to the scene bones again so that the scene's "out" animation
      // carries them off; afterwards they are unpinned and deactivated so they are gone from the
      // next round.
      choices.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, i) -> entity.addAttachment(new BoneAnchor(sceneEntity.getBone("pos_select" + (i + 1)), BoneAnchor.POS_XY, BoneAnchor.SCALE, BoneAnchor.ROTATION)));

      sceneEntity.playSpine("out").onComplete(() -> {
        choices.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearAttachments);
        choices.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::deactivate);
      });


      playEffect("transition_out");

      // After the last round the drop animation plays "out" after a 0.5 second delay, and its
      // completion starts FinishStep; earlier rounds advance once the scene animation has stopped.
      if (flag == 2) {
        dropEntity.playSpineDelayed("out", 0.5f).onComplete(()->{
          nextStep();
          sceneWorld.wordEntity.setVisible(true);
        });
      } else {
        runWhen(new AnimationStoppedCondition(sceneEntity), () -> nextStep());
      }
      
      // Removes the speaker handlers added by RoundStep, and after the last round the speaker also
      // fades out.
      speakerAnimation.clearTouchHandlers();
      if(flag==2) speakerAnimation.fadeTo(0, 0.5f);
    }
  }

  private class FinishStep extends JadeStage {
    @Override
    public void enter() {
      playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
      // The popup's last stage ends when the board's "out" animation completes.
      sceneWorld.wordBoard.playSpine("out").onComplete(() -> nextStep());
    }
  }

}
