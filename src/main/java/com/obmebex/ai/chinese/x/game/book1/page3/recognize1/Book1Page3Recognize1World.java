/*
 * Runs a five-stage card game on top of the scene world: a word board slides in, a book drops
 * cards showing the scene letters, the glyphs become draggable sprites, and the player drags each
 * onto its matching scene shadow before the board slides out. Stages are queued once entities are
 * ready, and each advances only by calling nextStage. Cards and word sprites are linked through
 * view state: each word keeps its card as ASSOCIATE and its letter as VALUE, which the drag
 * listener and the match handling read later.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.adapter.AnimationStoppedCondition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

public class Book1Page3Recognize1World
        extends BasePopupWorld<Book1Page3Recognize1Game, Book1Page3Recognize1Asset, Book1Page3SceneWorld> {

    /**
     * Sets how many cards are built, how many scene letters are read and how many matches end the
     * game.
     */
    private static int cardCount = 4;
    /**
     * Shared z-order for the cards and the book layer they are drawn into.
     */
    private static int layerIndex = 1;
    private SpineAnimationEntity bookEntity;
    private EntityList<SpineAnimationEntity> cardList;
    private EntityList<SpriteEntity> wordList;

    public Book1Page3Recognize1World (Book1Page3Recognize1Asset parent) {
        super(parent);
    }

    @Override
    public void onBeforeInit () {
        super.onBeforeInit();

        // The book stays hidden until CardFallStep shows it.
        bookEntity = (SpineAnimationEntity) getEntity("book");
        bookEntity.setVisible(false);

        cardList = new EntityList<>();
        for (int i = 0; i < cardCount; i++) {
            final SpineAnimationEntity cardItem = new SpineAnimationEntity(asset.getSpine("card"));

            // Cards stay inactive until CardFallStep has textured and anchored them.
            cardItem.deactivate();
            addEntity(cardItem);

            cardList.add(cardItem);
        }
    }

    @Override
    public void init () {
        super.init();
    }

    @Override
    public void markStarted () {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady () {
        super.markEntitiesReady();

        // Stages run in the listed order, each one starting when the previous calls nextStage.
        addSteps();
    }

    private void addSteps () {
        addStages(
                new WordBoardInStep(),
                new CardFallStep(),
                new CardSetupStep(),
                new CardMatchStep(),
                new WordBoardOutStep()
        );
    }

    /** 出现字框 */
    private class WordBoardInStep extends JadeStage {

        @Override
        public void enter () {
            playOnce(sceneWorld.sceneAsset.getMusic("word_board"));

            sceneWorld.wordBoard.setVisible(true);
            // Advances only once the board's "in" animation completes.
            sceneWorld.wordBoard.getSpineByName("in").onComplete( () -> nextStage());
        }

    }

    /** 书从上面掉下来 */
    private class CardFallStep extends JadeStage {

        @Override
        public void enter () {
            playVoice("v_1").onComplete( () -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();

            // Card i gets the texture of sceneLetters[i], so sceneLetters needs at least cardCount
            // entries; the region and letter are stored so CardSetupStep can rebuild the glyph.
            cardList.visit( (card, index) -> {
                final TextureRegion region = sceneWorld.sceneAsset.getTextureRegion("word_" + sceneWorld.sceneLetters[index]);
                card.setAttachmentTexture("att", region, true);
                card.putState(ViewState.ATTACHMENT, region);
                card.putState(ViewState.VALUE, sceneWorld.sceneLetters[index]);
            });

            cardList.each(SpineAnimationEntity::setZOrder, layerIndex);
            cardList.each((app.function.ActionCallback.Visitor<SpineAnimationEntity>) Entity::activate);

            // Card i follows bone pos_(i+1); for example, index 0 follows pos_1 and index 3
            // follows pos_4.
            cardList.visit( (card, index) -> {
                card.addAttachment(new BoneAnchor(bookEntity.findBone("pos_" + (index + 1)), BoneAnchor.POS_XY));
            });
            // Builds the book frames from layer_1 at the cards' own z-order, so the cards sit
            // inside the book's layering.
            bookEntity.setFrames(bookEntity.createLayer("layer_1", layerIndex));

            playEffect("fall_to");
            // Book sound cues play at delays of 1, 1.9, 2.5666666 and 3, after the fall effect has
            // started.
            runLater(() -> playEffect("word_book"), 1);
            runLater(() -> playEffect("word_book"), 1.9f);
            runLater(() -> playEffect("word_book"), 2.5666666f);
            runLater(() -> playEffect("word_book"), 3);
            bookEntity.setVisible(true);
            // After the book effect ends, the cards are detached from the bones before advancing,
            // so later tweens are not overridden by bone positions.
            bookEntity.getSpineByName("effect").onComplete( () -> {
                cardList.each((app.function.ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearAttachments);
                nextStage();
            });

            // The speaker fades in and replays v_1 on tap, switching to its talk animation and
            // back to idle when the voice ends.
            speakerAnimation.fadeTo(1, 0.5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>(){
                @Override
                public void onDown(SpineAnimationEntity entity, float localX, float localY) {
                    playVoice("v_1").onComplete( () -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }

    }

    /** 把卡片上的字变成可拖动的汉字 */
    private class CardSetupStep extends JadeStage {

        @Override
        public void enter () {
            wordList = new EntityList<>();
            cardList.visit( (card, index) -> {
                // Clears the card's glyph slot, so from here on only the new sprite draws the
                // letter.
                card.findSlot("att").setAttachment(null);
                final SpriteEntity word = new SpriteEntity((TextureRegion) card.getViewState(ViewState.ATTACHMENT));

                word.setCenter(card.getCenterPosition());
                // Short glyphs are padded to a total of 100; for example, height 40 gives a margin
                // of (100 − 40) / 2 = 30, with the hit area widened the same way to make them
                // easier to grab.
                if (word.getHeight() < 60) {
                    final float margin = (100 - word.getHeight()) / 2;
                    word.setMargins(margin, 0, margin, 0);
                    word.expandHitBounds(margin, 0, margin, 0);
                }

                word.setZOrder(card.getZOrder());
                // ASSOCIATE is read by handleMatch and revertCard; VALUE is compared by
                // SpriteValueCondition.
                word.putState(ViewState.ASSOCIATE, card);
                word.putState(ViewState.VALUE, card.getViewState(ViewState.VALUE));

                addEntity(word);

                wordList.add(word);
            });

            // Advances at once; this stage only builds sprites.
            nextStage();
        }

    }

    /** 匹配汉字卡片 */
    class CardMatchStep extends JadeStage {

        /**
         * Counts successful drops for this stage; reaching cardCount ends the game.
         */
        private int matchCount;

        @Override
        public void enter () {
            wordList.visit( (word, index) -> {
                // The plain drag listener goes first and the match listener second, so a drop is
                // checked after the drag has moved the sprite.
                word.clearTouchListeners();

                word.addTouchListener(new DragListener());
                word.addTouchListener(new CardDragListener(this, word));
            });
        }

        Book1Page3Recognize1World outerWorld () {
            return Book1Page3Recognize1World.this;
        }

        void handleMatch (final SpriteEntity word, final SpriteEntity word2) {
            // Both sprites are disabled, so SpriteValueCondition no longer accepts the target and
            // the dragged word is out of play.
            word.disable();
            word2.disable();

            final SpineAnimationEntity card = (SpineAnimationEntity) word.getViewState(ViewState.ASSOCIATE);
            // The dropped word's own card spins and tweens up to the world height.
            card.rotateTo(30, 0.25f);
            card.tweenTo(EntityAccessor.Y, getWorldHeight(), 1);

            playEffect("correct_location");

            playEffect(sceneWorld.sceneAsset.getVoice((String) word.getViewState(ViewState.VALUE)));

            // The word snaps to the target centre over 0.5; the star, removal and reveal follow
            // only when that tween finishes.
            word.tweenTo210(word2.getCenterPosition(), 0.5f).setCallback((type, source) -> {
                playEffect("star");

                final Vector2 centerPosition = word.getCenterPosition();
                final SpineAnimationEntity starEntity = new SpineAnimationEntity(asset.getSpine("star"));

                addEntity(starEntity);

                starEntity.setZOrder(Integer.MAX_VALUE);
                starEntity.setPosition(centerPosition);

                starEntity.getSpineByName("effect").onComplete( () -> {
                    removeEntity(starEntity);
                });

                // Removal is posted to the app thread's next run instead of happening inside the
                // tween callback.
                Gdx.app.postRunnable( () -> {
                    removeEntity(word);
                });

                ((Entity) word2.getViewState(ViewState.ASSOCIATE)).setVisible(true);

                matchCount += 1;

                // With cardCount 4, the fourth match activates the sentence and starts the end
                // sequence.
                if (matchCount >= cardCount) {
                    sceneWorld.sentenceEntities.each((app.function.ActionCallback.Visitor<SpriteEntity>) Entity::activate);

                    // Waits until the last star's animation has stopped and the stage is unpaused,
                    // then plays the scene text voice and advances when it ends.
                    runWhen(new PlacementCondition(this, starEntity), () -> {
                        playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText())).onComplete( () -> {
                            sceneWorld.stopTalk();
                            nextStage();
                        });
                        sceneWorld.startTalk();
                    });

                    // The speaker loses its tap handlers and fades out, so v_1 can no longer be
                    // replayed.
                    speakerAnimation.clearTouchListeners();
                    speakerAnimation.fadeTo(0, 0.5f);
                }
            });
        }

        /**
         * Plays the revert sound and tweens the word back to its own card's centre over 0.5.
         */
        void revertCard (SpriteEntity word) {
            playEffect("revert");
            SpineAnimationEntity targetCard = (SpineAnimationEntity) word.getViewState(ViewState.ASSOCIATE);
            word.tweenTo210(targetCard.getCenterPosition(), 0.5f);
        }

        /**
         * True only when the entity's animation has stopped and this stage is not paused.
         */
        public boolean isMatchable (SpineAnimationEntity targetCard) {
            return new AnimationStoppedCondition(targetCard).isTrue() && !isPaused();
        }

    }

    /** 字框出去动画 */
    private class WordBoardOutStep extends JadeStage {

        @Override
        public void enter () {
            // Replays the board music and advances when the board's "out" animation completes.
            playOnce(sceneWorld.sceneAsset.getMusic("word_board"));

            sceneWorld.wordBoard.getSpineByName("out").onComplete( () -> nextStage());
        }

    }

}
