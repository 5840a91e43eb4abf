/*
 * Connects TV input to trace and draw panes. `create` picks the moving entity and the bezier curve
 * from one of seven pane types and returns null for any other. `createTvManager` builds a
 * TraceTVIM for that entity and passes it a supplier of segments. The supplier reads the stroke
 * index from the entity on each call and looks it up in the curve's trace data. When a trace
 * finishes, follow and bookgame draw panes are told the touch has ended.
 */
package app.tv.trace.scene;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import app.engine.core.function.Supplier;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameDrawPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameDrawinPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceBubbleEntirePane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceBubblePane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceFollowPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceNumberEntirePane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceNumberPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.TraceTVIM;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;

import java.util.List;

@TestDataPane(nameKeywords = {"trace", "draw"})
public class TraceDrawScene extends AbstractTvController {

    private BaseInteractionPane pane;
    // The entity moved along the trace; its runtime type decides how the stroke index is read in
    // the supplier.
    private Entity entity;
    // Holds the per-stroke segment data, looked up by stroke index in the supplier.
    private BezierTraceEntity curve;

    public TraceDrawScene(Entity entity, BezierTraceEntity curve) {
        this.entity = entity;
        this.curve = curve;
    }

    @VectorDataMethod
    public static TraceDrawScene create(BaseInteractionPane pane) {

        // Stays null when the pane is none of the listed types; the caller then gets null and no
        // pane is set.
        TraceDrawScene result = null;

        // Follow and bookgame panes supply their indicator, the number and bubble panes their
        // trace control entity; this choice decides which index branch the supplier takes.
        if (pane instanceof TraceFollowPane) {
            TraceFollowPane followPane = (TraceFollowPane) pane;
            result = new TraceDrawScene(followPane.getIndicator(), followPane.getBezierTraceEntity());
        } else if (pane instanceof TraceNumberPane) {
            TraceNumberPane numberPane = (TraceNumberPane) pane;
            result = new TraceDrawScene(numberPane.getTraceControlEntity(), numberPane.getBezierTraceEntity());
        } else if (pane instanceof TraceNumberEntirePane) {
            TraceNumberEntirePane numberEntirePane = (TraceNumberEntirePane) pane;
            result = new TraceDrawScene(numberEntirePane.getTraceControlEntity(), numberEntirePane
                    .getBezierTraceEntity());
        } else if (pane instanceof TraceBubblePane) {
            TraceBubblePane bubblePane = (TraceBubblePane) pane;
            result = new TraceDrawScene(bubblePane.getTraceControlEntity(), bubblePane.getBezierTraceEntity());
        } else if (pane instanceof TraceBubbleEntirePane) {
            TraceBubbleEntirePane bubbleEntirePane = (TraceBubbleEntirePane) pane;
            result = new TraceDrawScene(bubbleEntirePane.getTraceControlEntity(), bubbleEntirePane
                    .getBezierTraceEntity());
        } else if (pane instanceof BookgameDrawPane) {
            BookgameDrawPane drawPane = (BookgameDrawPane) pane;
            result = new TraceDrawScene(drawPane.getIndicator(), drawPane.getBezierTraceEntity());
        } else if (pane instanceof BookgameDrawinPane) {
            BookgameDrawinPane drawinPane = (BookgameDrawinPane) pane;
            result = new TraceDrawScene(drawinPane.getIndicator(), drawinPane.getBezierTraceEntity());
        }

        if (result != null) {
            result.setPane(pane);
        }

        return result;
    }

    public BaseInteractionPane getPane() {
        return pane;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setCurve(BezierTraceEntity curve) {
        this.curve = curve;
    }

    public void setPane(BaseInteractionPane pane) {
        this.pane = pane;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {

        TraceTVIM tvim = new TraceTVIM(world, getEntity(), new Supplier<List<BezierSegment>>() {
            @Override
            public List<BezierSegment> get() {
                // 取当前描画的笔画序号
                int id = 0;
                // A TraceControlEntity reports its own index, while a BaseTouchEntity carries it
                // as data that must be a non-null Integer, or the cast and unboxing throw.
                if (getEntity() instanceof TraceControlEntity) {
                    id = ((TraceControlEntity) getEntity()).getTraceIndex();
                } else if (getEntity() instanceof BaseTouchEntity) {
                    id = (Integer) ((BaseTouchEntity) (getEntity())).getData();
                }

                // The index is read afresh on every call, so it reflects the entity at that
                // moment; index 2, for example, selects the entry stored under 2 in the trace
                // data.
                return getCurve().getTraceData().get(id);
            }


        }) {

            @Override
            public void onTraceFinished(Entity entry) {
                // The base handling runs first; then only TraceFollowPane and BookgameDrawPane get
                // an end-of-touch call. pane is the field set in create, so if it was never set,
                // neither branch runs.
                super.onTraceFinished(entry);

                if (pane instanceof TraceFollowPane) {
                    ((TraceFollowPane) pane).onTouchFinished();
                } else if (pane instanceof BookgameDrawPane) {
                    ((BookgameDrawPane) pane).finishTouch();
                }
            }
        };

        return tvim;
    }

    public BezierTraceEntity getCurve() {
        return curve;
    }


}
