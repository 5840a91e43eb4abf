/*
 * Content world that adds a speaker button and a next button to the back-button world and keeps
 * the current book and scene state set from outside. Tapping the speaker runs the action built for
 * the current pane. Once that pane reports it is finished and a next scene name is set, the tap
 * also runs the action for that scene; goToNextScene does the same check without the pane action.
 * The book_introduction pane leaves through a SpineOutTransition.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.ai.chinese.context.game.BaseAiChineseGameAsset;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.TvSpeakController;
import com.obmebex.ai.chinese.game.ai.chinese.content.outro.SpineOutTransition;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.animation.behavior.Updatable;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.pane.switcher.PaneSwitch;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

public class AiChineseContentWorld extends BaseAiChineseGameWorld {

    public AiChineseContentWorld(BaseAiChineseGameAsset asset) {
        super(asset);
    }

    @Override
    protected PaneSwitch createPaneAction(String name) {
        if (name.equals("book_introduction")) {
            return new SpineOutTransition();
        }
        return super.createPaneAction(name);
    }

    /**
     * The setters below only store values for the getters. Within this class only nextSceneName is
     * read, by the speaker tap and goToNextScene.
     */
    private String bookName;
    public void setBookName(String n){
        bookName = n;
    }

    private String sceneName;
    /**
     * Stores the current scene name, which getSceneName() returns.
     */
    public void evaluateOperation(String current){
        sceneName = current;
    }

    private String nextSceneName;
    public void setNextSceneName(String n){
        nextSceneName = n;
    }

    private String pageTitle;
    public void setPageTitle(String n){
        pageTitle = n;
    }

    private int bookIndex;
    public void setBookIndex(int index){
        bookIndex = index;
    }

    private BaseAttachmentEntity speakerEntity;
    private BaseAttachmentEntity nextEntity;

    @Override
    public void init() {
        super.init();
        // 初始化喇叭
        speakerEntity = new BaseAttachmentEntity(getAsset().getSpine("speaker"));
        // Placed from the placeholder named "speaker_speaker", the same name as the POSITION entry
        // in the scene asset infos; the resulting position is saved under "speaker_pos".
        EntityUtil.copyEntityTransform(speakerEntity, (PlaceholderEntity) this.getEntity("speaker_speaker"));
        speakerEntity.putData("speaker_pos", speakerEntity.getPosition());
        getLayer().addEntity(speakerEntity);
        speakerEntity.setZOrder(-1);
        speakerEntity.addUpdateHandler(new TvSpeakController());
        speakerEntity.addTouchListener(new RotateHandler(0.8f));

        speakerEntity.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // getCurrentPane() must be a BaseInteractionPane here, or the cast throws
                // ClassCastException before the scene check runs.
                ActionFactory.create((BaseInteractionPane) getCurrentPane()).execute();

                if (getCurrentPane() != null && getCurrentPane().isFinished()){
                    if (nextSceneName != null) {
                        createAction(nextSceneName).execute();
                    }
                }
            }
        });

        // The speaker starts hidden. On TV it is also kept disabled by turning it off on any
        // update where it is enabled.
        speakerEntity.setVisibility(Entity.INVISIBLE);
        if (GameSettings.launchType == LaunchType.TV) {
            speakerEntity.addUpdateHandler(new Updatable() {
                @Override
                public void update(Entity entity, float delta) {
                    if (entity.isEnabled()) {
                        entity.setEnabled(false);
                    }
                }
            });
        }


        nextEntity = new BaseAttachmentEntity(getAsset().getSpine("next"));
        // Placed from the "next_next" placeholder and then shifted by the content offsets, which
        // the speaker is not.
        EntityUtil.copyEntityTransform(nextEntity, (PlaceholderEntity) this.getEntity("next_next"));
        nextEntity.setName("next_button");
        nextEntity.setX(nextEntity.getX()+getContentOffsetX());
        nextEntity.setY(nextEntity.getY()+getContentOffsetY());
        getLayer().addEntity(nextEntity);
        // Only the rotate handler is attached; this class sets no tap action for the next button.
        nextEntity.addTouchListener(new RotateHandler(0.8f));

        nextEntity.setVisibility(Entity.INVISIBLE);
        // The tag keeps the position after the offsets are applied.
        nextEntity.setTag(nextEntity.getPosition().cpy());

    }

    /**
     * Returns bookName.
     */
    public String getBookName() {
        return bookName;
    }

    public int getBookIndex() {
        return bookIndex;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getNextSceneName() {
        return nextSceneName;
    }

    public String getPageTitle() {
        return pageTitle;
    }
   public BaseAttachmentEntity getSpeakerEntity(){
        return speakerEntity;
    }

    public void goToNextScene() {
        // Does nothing while there is no current pane, the pane is not finished, or no next scene
        // name has been set.
        if (getCurrentPane() != null && getCurrentPane().isFinished()){
            if (nextSceneName != null) {
                createAction(nextSceneName).execute();
            }
        }

    }
}
