/*
 * Builds highlight bars that sweep along the words of a book scene after that scene's voice audio.
 * The asset step derives white "highlight_N" images from groove assets. The create step places one
 * partial sprite per "highlight" entity on the current pane. The extend step wraps one voice audio
 * input: it hides the disappearing sites, appends the pane's own action for that input, widens the
 * bars from zero in order of x, shows the sites again, waits a second and hides the bars.
 * getNextScenePane picks the pane that most of these lookups use. checkMatch stores its result in
 * matched, which isMatched only reads back, so checkMatch must run first for isMatched to report
 * true.
 */
package com.obmebex.ai.chinese.content.component;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.check.SceneBookUtil;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.GdxContextType;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ValueMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.ValueParameter;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.element.entity.PartialSpriteEntity;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import app.vocab.cache.ArgumentParser;
import app.vocab.cache.WordRepository;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.download2.GameContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@LifeCycleBinding("action_world_highlight")
public class HighlightComponent {

    /**
     * Name filter for the placeholder entities on the current pane, and the prefix of both the
     * generated "highlight_N" regions and the "create_highlight_N" ids.
     */
    public static final String highlightName = "highlight";
    @ContextBinding(GdxContextType.GAME)
    JadeGame game;
    @ContextBinding
    JadeWorld world;
    @ContextBinding(GdxContextType.ASSET)
    private JadeAsset asset;
    /**
     * Written only by checkMatch and read by isMatched; stays false until checkMatch has run.
     */
    private boolean matched;

    @AssetBinding
    @ActionMethod("asset")
    private JadeAssetInfo[] getHighlightAssets() {


        JadeAssetInfo[] infos = GameContext.factoryPlugin.createAssetInfos(this.game, this.game.getArguments());

        // Results of the second pattern are appended after those of the first, and the numbering
        // in the loop follows this combined order.
        List<JadeAssetInfo> assetData = PatternMatcher.match(Arrays.asList(infos), "(groove_[0-9]+|sign_comma_[0-9]+_1|site[0-9]+|site_[0-9]+)");
        assetData.addAll(PatternMatcher.match(Arrays.asList(infos), "sentence_(groove_[0-9]+|sign_comma_[0-9]+_1|site[0-9]+|site_[0-9]+)"));
        List<JadeAssetInfo> resultList = new ArrayList<JadeAssetInfo>();
        int authorIndex = 0;
        // Only groove entries produce output; comma signs and sites pass the filter but are
        // dropped here. authorIndex counts kept entries only, so groove_1, site1, groove_2 give
        // highlight_1 and highlight_2, each with "groove" in its path replaced by "white".
        for (int i = 0; i < assetData.size(); i++) {
            JadeAssetInfo info = assetData.get(i);
            if (info.Path.contains("groove")) {
                JadeAssetInfo result = info.clone();
                authorIndex += 1;
                result.Name = "highlight_" + (authorIndex);
                result.Path = result.Path.replace("groove", "white");
                resultList.add(result);
            }
        }

        return resultList.toArray(new JadeAssetInfo[0]);
    }

    @ActionBinding("highlight")
    final AudioSequenceAction createHighlightAction() {
        return new ActionGroup() {
            @Override
            protected void buildSequence(ActionSequence actionSequence) {

                List<Entity> entitiesByName = EntityUtil.filterEntitiesByName(getNextScenePane().getEntities(), "create_highlight");
                Collections.sort(entitiesByName, new Comparator<Entity>() {
                    @Override
                    public int compare(Entity lhs, Entity rhs) {
                        // The difference is truncated to int, so entities less than one unit apart
                        // compare equal; Collections.sort is stable and keeps their existing
                        // order.
                        return (int) (lhs.getX() - rhs.getX());
                    }
                });
                // The next scene pane must carry at least two game arguments; index 1 is both
                // parsed for text and used as the duration key.
                String gameArgument = getNextScenePane().getGameArguments()[1];
                String text = ArgumentParser.getInstance().parse(gameArgument).getText();

                int subWordLength = text.length();

                // The narration time is split evenly over the bars, e.g. a duration of 2.4 over 4
                // entities gives 0.6 seconds per bar.
                float duration = WordRepository.getInstance().getDuration(gameArgument) / entitiesByName.size();

                // A zero duration falls back to 0.6 seconds per bar.
                if (duration == 0) {
                    duration = 0.6f;
                }

                // Width is reset to zero before the bar is shown, so each bar starts empty and the
                // linear tween widens it to the entity's full width.
                for (Entity entity : entitiesByName) {
                    ((PartialSpriteEntity) entity).setPartialWidth(0);
                    actionSequence.add(ActionFactory.show(entity));
                    actionSequence.add(new TweenAction(world.getTweenManager(), Tween.to(entity, PartialSpriteEntity.WIDTH, duration).target(entity.getWidth()).ease(Linear.INOUT)));
                }

                // The sites hidden at the start of the extend sequence are shown again after all
                // bar tweens.
                List<Entity> disEntities = getDisappearEntities();

                if (!disEntities.isEmpty()) {
                    actionSequence.add(ActionFactory.show(disEntities.toArray(new Entity[0])));
                }


            }


        };

    }

    @ActionBinding("create")
    @ActionMethod("executing")
    private RunnableAction createHighlightEntities() {


        return new RunnableAction(new Runnable() {
            @Override
            public void run() {

                List<Entity> entities = EntityUtil.filterEntitiesByName(((BasePaneWorld) world).getCurrentPane().getEntities(), highlightName);

                // The i-th "highlight" entity is paired with region highlight_(i+1), so the order
                // and count of those entities must line up with the numbering made in
                // getHighlightAssets.
                for (int i = 0; i < entities.size(); i++) {
                    TextureRegion region = world.getJadeAsset().getRegion(highlightName + "_" + (i + 1));
                    PartialSpriteEntity highlightEntity = new PartialSpriteEntity(region);
                    highlightEntity.setId(((BasePaneWorld) world).getCurrentPane().prefixEntityId("create_" + highlightName + "_" + (i + 1)));
                    highlightEntity.setCenterPosition(entities.get(i).getCenterPosition());
                    // Placed 300 above the next scene pane's z order so the bars draw over that
                    // pane's content.
                    highlightEntity.setZOrder(getNextScenePane().getPaneZOrder() + 300);
                    // Only height is fixed here; width is left for createHighlightAction, which
                    // zeroes it before tweening.
                    highlightEntity.setPartialHeight(highlightEntity.getHeight());

                    ((BasePaneWorld) world).getCurrentPane().addEntity(highlightEntity);

                }


            }
        });

    }


    final BaseAiChineseContentPane getNextScenePane() {

        // 获取所有pane
        int currentIndex = 0;
        // Keeps the index of the last pane whose first argument has the book#_scene# form. With
        // panes [intro, book1_scene2, quiz] the index is 1 and the quiz pane is returned. With no
        // match the index stays 0, so the second pane is returned.
        for (int i = 0; i < ((BasePaneWorld) world).getPanes().size(); i++) {
            if (((BasePaneWorld) world).getPanes().get(i).getGameArguments()[0].matches("book[0-9]+_scene[0-9]+")) {
                currentIndex = i;
            }
        }


        // When the matched pane is the last one, the current pane is used instead of reading past
        // the end of the list.
        return (BaseAiChineseContentPane) (currentIndex == ((BasePaneWorld) world).getPanes().size() - 1 ?
                ((BasePaneWorld) world).getCurrentPane() : ((BasePaneWorld) world).getPanes().get(currentIndex + 1));
    }

    @ActionBinding("extend")
    @ActionMethod("executing")
    private AudioSequenceAction createExtendAction(@ValueParameter("input_string") String inputString,
                                                   @ValueParameter("args") String[] args) {

        // Only this exact voice input string is wrapped; every other input gets null.
        if (inputString.equals("audio:type=music_sequence,identifier=[voice_zh:?]")) {

            return createExtendSequence(inputString, args);

        }

        return null;

    }

    @ValueMethod("asset")
    private boolean checkMatch() {

        String[] arguments = this.game.getArguments();
        String[][] argumentTable = ((BasePaneGame) this.game).getArgumentTable();
        for (int i = 0; i < argumentTable.length; i++) {

            // Rows are matched on their first column against the game's first argument; the first
            // such row that SceneBookUtil accepts sets matched and returns.
            if (argumentTable[i][0].equals(arguments[0])) {


                if (SceneBookUtil.isBookScene(argumentTable[i])) {
                    matched = true;
                    return true;
                }


            }


        }


        // Reached when no matching row is a book scene, which also clears any earlier true value.
        matched = false;
        return false;

    }

    @ValueMethod("executing")
    private boolean isMatched() {
        return matched;
    }


    @ValueMethod("extra_asset")
    private boolean hasExtraAsset() {

        // Quiz games never get the extra asset.
        if (this.game instanceof AiChineseQuizGame) {
            return false;
        }


        String[] arguments = this.game.getArguments();
        // True only when the first argument neither has the book#_scene# form nor passes
        // SceneBookUtil as a one-element row.
        if (!arguments[0].matches("book[0-9]+_scene[0-9]+") && !SceneBookUtil.isBookScene(new String[]{arguments[0]})) {
            return true;

        }

        return false;

    }

    final List<Entity> getDisappearEntities() {
        List<Entity> list = new ArrayList<Entity>();
        BaseContentPane nextScenePane = getNextScenePane();

        // Entity names come from the Path of the first system_site_disappear asset on the next
        // scene pane. For example, a Path "site1,site2" yields two lookups in that order. With no
        // such asset the list is empty.
        List<JadeAssetInfo> disappears = PatternMatcher.match(Arrays.asList(nextScenePane.getAssetData()), "system_site_disappear");
        if (disappears != null && !disappears.isEmpty()) {
            String[] disEntityNames = disappears.get(0).Path.split(",");
            for (int i = 0; i < disEntityNames.length; i++) {
                list.add(nextScenePane.getEntityByName(disEntityNames[i]));
            }
        }

        return list;

    }


    /**
     * Keeps the voice input string as name, together with its args, so that the body can ask the
     * current pane for the matching action when its list is built.
     */
    private class ExtendSequenceAction extends ActionCallback {

        final HighlightComponent component;
        final String name;
        final String[] args;

        ExtendSequenceAction(HighlightComponent component, AudioSequenceAction[] actions, final String name, final String... args) {
            super(actions);
            this.component = component;
            this.name = name;
            this.args = args;
        }

        private class ExtendSequenceBody extends ActionCallback {
            final ExtendSequenceAction action;

            ExtendSequenceBody(ExtendSequenceAction sequenceAction, AudioSequenceAction... actions) {
                super(actions);
                this.action = sequenceAction;
            }

            @Override
            protected void buildList(final ActionList actions) {


                // Captured when the list is built, so the finish step hides exactly the bars
                // present at that moment.
                List<Entity> createHighlightEntities = EntityUtil.filterEntitiesByName(this.action.component.getNextScenePane().getEntities(), "create_highlight");

                List<Entity> disEntities = this.action.component.getDisappearEntities();

                if (!disEntities.isEmpty()) {
                    // Sites are hidden first; createHighlightAction shows them again at the end of
                    // the sweep.
                    actions.append(ActionFactory.hide(disEntities.toArray(new Entity[0])));
                }


                // The current pane turns the wrapped input string and args into its own action,
                // which sits between hiding the sites and the highlight finish.
                actions.append(((BasePaneWorld) this.action.component.world).getCurrentPane().getAction(this.action.name, this.action.args));

                actions.append(new ExtendFinishAction(this, new AudioSequenceAction[0], createHighlightEntities));

            }


            /**
             * Runs the sweep, waits one second, then hides each bar the body captured; entities is
             * a raw list, so each item is cast back to Entity.
             */
            private class ExtendFinishAction extends ActionGroup {
                final ExtendSequenceBody body;
                final List entities;


                ExtendFinishAction(ExtendSequenceBody body, AudioSequenceAction[] actions, List entities) {
                    super(actions);
                    this.body = body;
                    this.entities = entities;
                }

                @Override
                protected void buildSequence(final ActionSequence actionSequence) {

                    // 高亮处理
                    actionSequence.add(body.action.component.createHighlightAction());
                    actionSequence.add(ActionFactory.delay(body.action.component.game, 1.0F));

                    for (Object entity : entities) {
                        actionSequence.add(ActionFactory.hide((Entity) entity));
                    }


                }


            }


        }

        @Override
        protected void buildList(ActionList actionList) {

            // The body is created with no actions of its own; all of its work happens in its
            // buildList.
            actionList.append(new ExtendSequenceBody(this));


        }
    }

    private AudioSequenceAction createExtendSequence(String inputString, String[] args) {

        return new ExtendSequenceAction(this, new AudioSequenceAction[0], inputString, args);

    }


}
