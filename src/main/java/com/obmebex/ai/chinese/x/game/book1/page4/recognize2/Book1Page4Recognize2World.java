/*
 * Runs a matching exercise over a parent scene: four target blocks sit on a word board, and eight
 * shuffled cards are laid out, four whose value matches a block and four decoys. onBeforeInit
 * finds the entities, tags each with a VALUE from the asset lists and shuffles the cards.
 * markEntitiesReady then registers three stages that run in order through nextStage. EnterHandler
 * throws and lays out the cards, AnswerHandler judges each drop, and ExitHandler restores the
 * scene after every right card is placed. A card's index in the shuffled list chooses its scene
 * slot and bone in every stage.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize2;

import app.function.ActionCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;

import engine.framework.core.function.EntityVisitor;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.LayerSwitchEffect;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

/**
* - 世界 - 
*/
public class Book1Page4Recognize2World extends BasePopupWorld<Book1Page4Recognize2Game, Book1Page4Recognize2Asset, Book1Page4SceneWorld> {

    /**
     * Drop targets block_1..block_4; a block is disabled once matched, which removes it from later
     * drop checks.
     */
    EntityList<SpriteEntity> blocks;
    private EntityList<SpriteEntity> rights;
    private EntityList<SpriteEntity> wrongs;
    /**
     * Rights then wrongs, shuffled; a card's index here picks its att_ slot, pos_ bone and
     * disappear animation, e.g. index 5 uses pos_6.
     */
    private EntityList<SpriteEntity> cards;

    public Book1Page4Recognize2World(Book1Page4Recognize2Asset asset) {
        super(asset);
    }

	/**
	 * Order matters: each nextStage moves from entry to answering to exit.
	 */
	private void setupStages() {
        this.addStages(
                new EnterHandler(),
                new AnswerHandler(),
                new ExitHandler()
        );
	}

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Blocks stay hidden until the word board's "out" animation ends in EnterHandler.
        this.blocks = this.findEntities("block_", 1, 4);
        this.blocks.each((ActionCallback.Visitor<SpriteEntity>) Entity::hide);
        this.rights = this.findEntities("right_", 1, 4);
        this.wrongs = this.findEntities("wrong_", 1, 4);
        this.cards = new EntityList<SpriteEntity>(this.rights).include(this.wrongs);
        this.cards.each((ActionCallback.Visitor<SpriteEntity>) Entity::hide);

        // Values are paired by index, so each list needs at least four entries or the visitors
        // below throw ArrayIndexOutOfBoundsException; they are set before the shuffle, so each
        // value stays with its card.
        String[] blockValues = this.asset.getValue("block_values").split(",");
        String[] rightValues = this.asset.getValue("right_values").split(",");
        String[] wrongValues = this.asset.getValue("wrong_values").split(",");
        
		this.rights.visit((EntityVisitor.IndexedAction<SpriteEntity>) (card, i) -> card.putState(ViewState.VALUE,rightValues[i]));
        this.wrongs.visit((EntityVisitor.IndexedAction<SpriteEntity>) (card, i) -> card.putState(ViewState.VALUE,wrongValues[i]));
        this.blocks.visit((EntityVisitor.IndexedAction<SpriteEntity>) (card, i) -> card.putState(ViewState.VALUE,blockValues[i]));

        // Randomizing our cards
        this.cards.shuffle();

        if(this.sceneWorld.wordBoard.getTrackEntry(0) != null){
            this.sceneWorld.wordBoard.getSpineByName("in");
            this.sceneWorld.wordBoard.setSpeed(1);
        }

    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are added only here, after entities are ready, so the stages work with every card
        // and block already found.
        this.setupStages();
    }


    /**
     * Second stage: makes every card draggable and judges each release; it calls nextStage only
     * after the closing voice, once every right card is matched.
     */
    class AnswerHandler extends JadeStage {

        @Override
        public void enter() {
            // attach necessary listeners
            cards.each((ActionCallback.Visitor<SpriteEntity>) card -> {
                card.clearTouchListeners();
                // Listener order per card is layer switch, drop judging, then dragging; earlier
                // listeners are cleared first so re-entering doesn't stack them.
                card.addTouchListener(new LayerSwitchEffect(1,0,0.5f));
                card.addTouchListener(new WordDragListener(this));
                card.addTouchListener(new DragListener());
            });
        }

        /**
         * Handles a card whose value equals an enabled overlapping block. Both are disabled so
         * neither can match again; the card then slides to the block centre and straightens over
         * 0.25 s before being anchored to it.
         */
        private void onRightMatch(SpriteEntity card, SpriteEntity block) {
            card.disable();
            block.disable();
            playEffect("move_cloth_3");

            playEffect(sceneWorld.sceneAsset.getVoice((String) card.getViewState(ViewState.VALUE)));

            // The character track plays "right" once, then loops "idle"; onWrongDrop does the same
            // with "wrong".
            sceneWorld.scene
                    .playSpine(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "right")
                    .onComplete(() ->
                            sceneWorld.scene.playSpine(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop());

            // Index in the shuffled list, so index 0 plays "recognize2_disappear_1".
            int cardIndex = cards.indexOf(card);
            sceneWorld.scene.playAnimation(
                    "recognize2_disappear_" + (cardIndex + 1));

            playEffect("right_answer_2");
            card.tweenToAlignVector(block.getCenterPosition(), Entity.CENTER, 0.25f);
            card.rotateTo(0, 0.25f).setCallback((type, source) -> {
                card.addAttachment(new EntityAnchor(block, 232));
                // matched cards are disabled, so this checks whether every right card is placed
                if (rights.all(entity -> !entity.isEnabled())){
                    // all rights are done
                    cards.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);

                    // Decoys fade over 1/6 s, each pinned to the scene bone matching its slot
                    // while the scene plays its disappear animation.
                    wrongs.execute(card1 -> {
                        card1.fadeTo(0, 1 / 6f).ease(Linear.INOUT);
                        Bone shoePos = sceneWorld.scene.findBone("pos_" + (cards.indexOf(card1) + 1));
                        card1.addAttachment(new BoneAnchor(shoePos, BoneAnchor.CENTER, BoneAnchor.SCALE));
                        sceneWorld.scene.playAnimation(
                                "recognize2_disappear_" + (cards.indexOf(card1) + 1));

                    }, 0.1f);

                    // After a delay of 1, the scene word voice plays, then v_finish; only that
                    // last completion stops talking and calls nextStage, which enters ExitHandler.
                    runLater(() -> runDelayed(() -> {
                        playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText())).onComplete(() -> {
                            // Game Over
                            playVoice("v_finish").onComplete(() ->{
                                sceneWorld.stopTalk();
                                nextStage();
                            });
                            sceneWorld.startTalk();
                        });
                    }, 1));

                    // The speaker loses its touch listeners and fades out, so the instructions
                    // can't replay during the finish.
                    speakerAnimation.clearTouchListeners();
                    speakerAnimation.fadeTo(0, 0.5f);
                }
            });
        }

        /**
         * Handles any release with no matching block, including a drop on empty space and any
         * decoy drop, since no block value appears among the wrong values.
         */
        private void onWrongDrop(SpriteEntity card){
            playEffect("wrong_answer_1");

            // => voice: wrong
            playVoice("v_wrong").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            sceneWorld.scene
                    .playSpine(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "wrong")
                    .onComplete(() -> {
                        sceneWorld.scene.playSpine(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                    });
            // The card stays disabled while it returns to ORG_POSITION over 0.5 s and is
            // re-enabled in the tween callback.
            card.disable();
            card.tweenTo210(
                    (Vector2) card.getViewState(ViewState.ORG_POSITION),
                    0.5f
            ).setCallback((type, source) -> card.enable());
        }

        /**
         * Judges a drop when the finger lifts; the owner reference gives it the handler's match
         * and miss methods.
         */
        private class WordDragListener extends BaseTouchHandler<SpriteEntity> {

            final AnswerHandler owner;

            WordDragListener(AnswerHandler owner) {
                this.owner = owner;
            }

            @Override
            public void onDown(SpriteEntity actor, float x, float y) {
                super.onDown(actor, x, y);
                playEffect("touch_down_1");
            }

            @Override
            public void onUp(SpriteEntity actor, float x, float y) {
                super.onUp(actor, x, y);
                // Determining if we are inside a valid position
                EntityList<SpriteEntity> validBlocks = blocks
                        .findAll(block -> block.isEnabled() && block.collidesWith(actor)
                                && block.getViewState(ViewState.VALUE).equals(actor.getViewState(ViewState.VALUE)))
                        .sortWith(block -> block.getCenterPosition()
                                .dst(actor.getCenterPosition()));

                // The null check below treats an empty candidate list as a wrong drop.
                SpriteEntity closestBlock = validBlocks.first();

                if(closestBlock != null) {
                    this.owner.onRightMatch(actor, closestBlock);
                }else{
                    this.owner.onWrongDrop(actor);
                }
            }

        }

    }

    /**
     * First stage: plays the instructions, swaps the scene for the word board with blocks, throws
     * the cards through the scene animation and then places the real cards where the animation
     * left them.
     */
    private class EnterHandler extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_1").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();

            // Scene sprites and sentences are hidden only after the board's "out" finishes; the
            // blocks then appear, anchored to the board's pos_1 bone.
            sceneWorld.wordBoard.getSpineByName("out").onComplete(() -> {
                sceneWorld.spriteEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::hide);
                sceneWorld.sentenceEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::hide);
                // Put the blocks:
                blocks.each((ActionCallback.Visitor<SpriteEntity>) Entity::show);
                // Putting them inside the board
                blocks.each((ActionCallback.Visitor<SpriteEntity>) block -> {
                    block.addAttachment(
                            new BoneAnchor(sceneWorld.wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y)
                    );
                });
                playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
                sceneWorld.wordBoard.getSpineByName("in");
            });
            // Thrown images in att_1..att_8 use the shuffled card textures, so each real card
            // later replaces the image drawn in its own slot.
            cards.visit((EntityVisitor.IndexedAction<SpriteEntity>) (card, i) -> sceneWorld.scene.setAttachmentTexture(
                    "att_" + (i + 1),
                    card.getTextureRegion(),
                    true
            ));

            // => Yangyang plays the animation 'throw'
            // => Sound word_card
            playEffect("word_card_1");
            sceneWorld.scene.playSpine(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_throw").onComplete(() -> {
                sceneWorld.scene.playSpine(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                // After the throw has finished
                /* PUSH WORD CARDS TO THEIR INITIAL POSITIONS */
                cards.visit((EntityVisitor.IndexedAction<SpriteEntity>) (card, i) -> {
                    // Clearing the slot removes the animated copy before the real card shows at
                    // the same bone's world position and rotation.
                    sceneWorld.scene.findSlot("att_" + (i + 1)).setAttachment(null);
                    Bone pos = sceneWorld.scene.findBone("pos_" + (i + 1));
                    card.setPosition(pos.getWorldX(), pos.getWorldY());
                    // Bone rotation may fall outside 0..360; it is shifted below, e.g. -30 becomes
                    // 330 and 390 becomes 30.
                    card.setRotation(pos.getWorldRotationX());
                    card.show();
                    // ORG_POSITION is where onWrongDrop sends the card back.
                    card.putState(ViewState.ORG_POSITION, card.getPosition());
                    // Normalizing rotation
                    card.setRotation((card.getRotation() + 360) % 360);
                });

                // Answering starts only after the throw has finished and every card is placed.
                nextStage();

            });

            // The speaker gains tap feedback and replays v_1, switching to "speaker" while talking
            // and back to "idle" afterwards.
            speakerAnimation.fadeTo(1, 0.5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity actor, float x, float y) {
                    playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }


    /**
     * Last stage: plays the board's "out", then shows the scene sprites and sentences hidden at
     * entry and calls nextStage.
     */
    private class ExitHandler extends JadeStage {

        @Override
        public void enter() {
            sceneWorld.wordBoard.getSpineByName("out").onComplete(() -> {
                sceneWorld.spriteEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::show);
                sceneWorld.sentenceEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::show);
                nextStage();
            });
        }

    }

}
