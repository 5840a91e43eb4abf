/*
 * Collects in one array the TV definition and scene classes together with the pane controller
 * classes. The array holds 21 classes: ten definition and scene types first, then the controllers,
 * including DragArrowTvController and WashEraseTvController.
 */
package app.tv.registry;

import app.tv.definition.ClassifyTVDefinition;
import app.tv.definition.ClickpartTVDefinition;
import app.tv.definition.DragCartmultiScene;
import app.tv.definition.DragObjectInTVDefinition;
import app.tv.definition.DragObjectInsyncTVDefinition;
import app.tv.definition.DragObjectOutTVDefinition;
import app.tv.definition.DragTVDefinition;
import app.tv.definition.DragWordFrameScene;
import app.tv.definition.ObjectInsyncScene;
import app.tv.definition.QuizDragBookScene;
import app.tv.controller.pane.DragArrowTvController;
import app.tv.controller.pane.WashEraseTvController;
import app.tv.controller.choice.ChoiceTvController;
import app.tv.controller.choice.ClickTvController;
import app.tv.controller.drag.DragGridTvController;
import app.tv.controller.slot.ScrollTvController;
import app.tv.controller.slot.SlotTvController;
import app.tv.controller.line.CircleTvController;
import app.tv.controller.line.LineTvController;
import app.tv.controller.line.MatchTvController;
import app.tv.trace.scene.TraceDrawScene;

/**
 * 游戏控制器类型集合
 */
public class ControllerTypes {
    /**
     * final fixes only the array reference; any code can still replace its elements.
     */
    public static final Class<?>[] TV_CONTROLLER_TYPES = {
            DragObjectInsyncTVDefinition.class,
            DragObjectInTVDefinition.class,
            DragObjectOutTVDefinition.class,
            DragWordFrameScene.class,
            DragCartmultiScene.class,
            DragTVDefinition.class,
            ClassifyTVDefinition.class,
            QuizDragBookScene.class,
            ObjectInsyncScene.class,
            ClickpartTVDefinition.class,

            ChoiceTvController.class,
            ClickTvController.class,
            DragArrowTvController.class,
            WashEraseTvController.class,
            TraceDrawScene.class,
            DragGridTvController.class,
            ScrollTvController.class,
            SlotTvController.class,
            LineTvController.class,
            CircleTvController.class,
            MatchTvController.class
    };
}
