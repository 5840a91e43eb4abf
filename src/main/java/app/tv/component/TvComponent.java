/*
 * Wires TV focus control into a game page through bound actions and an asset hook. getAssetInfos
 * loads the "_tv" asset set, drops entries whose names already occur in the main set, and reads
 * the main set's game_info to find a controller class whose @EntityDataMethod method adds more
 * assets. The "start" action builds a controller for the current interaction pane, stores its
 * focus manager as the world's FocusTarget component and keeps the controller.
 * "start_tvim_interaction" reads that component and that controller, so it needs "start" to have
 * succeeded first. "finish" makes every pane entity except the confirm entity untouchable.
 */
package app.tv.component;

import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import app.download2.FactoryPlugin;
import app.download2.GameContext;
import ext.core.app.base.game.script.op.OperationParser;
import app.gameinfo.value.GameInfoValue;
import app.autotest.annotation.EntityDataMethod;
import app.tv.controller.AbstractTvController;
import app.tv.api.TvController;
import app.tv.factory.ControllerFactory;
import app.tv.factory.DefaultControllerFactory;
import com.obmebex.ai.chinese.game.ai.chinese.content.check.SceneBookUtil;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.GdxContextType;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.AssetPathResolver;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 为游戏页面创建方法
 */
@LifeCycleBinding(value = "tv_component")
public class TvComponent {
    @ContextBinding
    private JadeWorld world;

    @ContextBinding(GdxContextType.ASSET)
    private JadeAsset asset;

    @ContextBinding(GdxContextType.GAME)
    private JadeGame game;

    /**
     * Set only by the "start" action, and only when the current pane is a BaseInteractionPane;
     * read by "start_tvim_interaction".
     */
    private TvController controller;


    private ControllerFactory controllerFactory = new DefaultControllerFactory();

    /**
     * Relies on "start" having stored both the FocusTarget component and the controller.
     */
    @ActionBinding(value = "start_tvim_interaction")
    public AudioSequenceAction startTvimInteraction() {
        // Wraps the work so it happens when the returned action runs, not when this method is
        // called.
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the FocusTarget that "start" stored is a BaseTVIM.
                BaseTVIM tvim = (BaseTVIM) world.getComponent(FocusTarget.class);
                controller.onTvimStart(tvim);
            }
        });
    }

    /**
     * Returns an empty array, dropping the tv assets too, when game_info is missing, no controller
     * class is found or the class has no public methods.
     */
    @AssetBinding
    public JadeAssetInfo[] getAssetInfos() {
        FactoryPlugin plugin = GameContext.factoryPlugin;

        JadeAssetInfo[] mainInfo = plugin.createAssetInfos(game, game.getArguments());
        // Only the first argument is used here, so an argument "quiz" requests the set named
        // "quiz_tv".
        JadeAssetInfo[] tvAssets = GameContext.factoryPlugin.createAssetInfos(game, new String[]{game.getArguments()[0] + "_tv"});

        // Copied into an ArrayList because the Arrays.asList view is fixed-size and the iterator
        // removal in removeDuplicateInfos would throw on it.
        List<JadeAssetInfo> gameInfos = new ArrayList<JadeAssetInfo>(Arrays.asList(tvAssets));
        // The main infos are never added to the result; they only act as the name filter and as
        // the source of the game_info path.
        removeDuplicateInfos(gameInfos, mainInfo);

        String gameInfoPath = null;

        // The loop does not break, so if several entries are named game_info the last one wins.
        for (JadeAssetInfo info : mainInfo) {
            if (info.Name.equals("game_info")) {
                gameInfoPath = AssetPathResolver.fillPlaceholders(info.Path, game.getArguments());
            }
        }

        if (gameInfoPath == null) {
            return new JadeAssetInfo[0];
        }

        // The cast assumes the parsed game_info content is a GameInfoValue.
        GameInfoValue value = (GameInfoValue) OperationParser.parse(gameInfoPath);

        String className = value.getClassName();
        Class<?> controllerClass = controllerFactory.findControllerClass(className, game.getArguments()[0]);

        if (controllerClass == null) {
            return new JadeAssetInfo[0];
        }

        Method[] methods = controllerClass.getMethods();

        if (methods.length == 0) {
            return new JadeAssetInfo[0];
        }

        Method getAssetInfoMethod = null;

        // Takes the first annotated method in getMethods order; Java leaves that order
        // unspecified, so with several annotated methods the choice is not fixed.
        for (Method method : methods) {
            if (method.isAnnotationPresent(EntityDataMethod.class)) {
                getAssetInfoMethod = method;
                break;
            }
        }

        if (getAssetInfoMethod != null) {
            JadeAssetInfo[] infos = new JadeAssetInfo[0];

            // Access and target exceptions are only printed, leaving infos empty so the tv assets
            // are still returned.
            try {
                // Invoked with a null receiver, so the method must be static; when it takes
                // parameters it gets only the first game argument.
                if (getAssetInfoMethod.getParameterTypes().length == 0) {
                    infos = (JadeAssetInfo[]) getAssetInfoMethod.invoke(null);
                } else {
                    infos = (JadeAssetInfo[]) getAssetInfoMethod.invoke(null, game.getArguments()[0]);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            gameInfos.addAll(Arrays.asList(infos));
        }

        return gameInfos.toArray(new JadeAssetInfo[0]);
    }

    @ActionBinding(value = "start")
    public AudioSequenceAction start() {
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless the world is a BasePaneWorld showing a BaseInteractionPane,
                // in which case the controller field stays unset.
                if (world instanceof BasePaneWorld && ((BasePaneWorld) world).getCurrentPane() instanceof BaseInteractionPane) {

                    BaseInteractionPane pane = (BaseInteractionPane) ((BasePaneWorld) world).getCurrentPane();

                    AbstractTvController controller = controllerFactory.createController(pane);
                    // onStart runs before the focus manager is created, so subclasses can prepare
                    // state that createTvManager uses.
                    controller.onStart();

                    FocusTarget tvim = controller.createTvManager(world);
                    // Stored under FocusTarget so "start_tvim_interaction" can fetch it later.
                    world.putComponent(FocusTarget.class, tvim);

                    Entity arrow = world.getOverlay().findEntityByName("tv_select_indicator_entity");
                    // Raises the overlay indicator by the offset from SceneBookUtil, and alpha 1
                    // makes it fully opaque.
                    arrow.setZIndex(SceneBookUtil.getIdOffset());
                    arrow.setAlpha(1f);

                    // The local variable shadows the field, hence the qualified assignment, made
                    // only after the manager is installed.
                    TvComponent.this.controller = controller;

                }
            }
        });
    }

    @ActionBinding(value = "finish")
    public AudioSequenceAction finish() {
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                if (world instanceof BasePaneWorld && ((BasePaneWorld) world).getCurrentPane() instanceof BaseInteractionPane) {
                    BaseInteractionPane pane = (BaseInteractionPane) ((BasePaneWorld) world).getCurrentPane();

                    List<Entity> entities = pane.getEntities();

                    for (Entity entity : entities) {
                        // Entities are compared by reference with fresh lookups on each pass; the
                        // speaker entity is also cast to SpineAnimationEntity so its animation can
                        // be stopped.
                        if (entity != pane.getEntityByName("create_confirm")) {
                            entity.setTouchable(false);
                            if (entity == pane.getEntityByName("create_speaker")) {
                                ((com.obmebex.gdx.animation.SpineAnimationEntity) entity).stopAnimation();
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Removes from src every info whose Name matches a name in target. For example, target
     * {game_info, bg} and src {bg, tv_bg} leave src as {tv_bg}. Returns early on a null or empty
     * src.
     */
    private void removeDuplicateInfos(List<JadeAssetInfo> src, JadeAssetInfo[] target) {
        if (src == null || src.isEmpty()) {
            return;
        }

        List<String> names = new ArrayList<String>();
        for (JadeAssetInfo info : target) {
            names.add(info.Name);
        }

        Iterator<JadeAssetInfo> iterator = src.iterator();
        while (iterator.hasNext()) {
            JadeAssetInfo info = iterator.next();
            if (names.contains(info.Name)) {
                iterator.remove();
            }
        }
    }
}
