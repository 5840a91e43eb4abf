/*
 * Fallback mapping from a pane's runtime class to a test-data class: AnimationPane,
 * BookIntroductionPane and BookIntroductionTransitionPane get null. Panes whose simple name starts
 * with "wordin", in any letter case, or whose class carries TypeTag get DraggableTestData, and
 * every other pane gets ClickableTestData.
 */
package app.autotest.paneclass;

import app.autotest.clickable.ClickableTestData;
import app.autotest.draggable.DraggableTestData;
import app.meta.TypeTag;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.animation.AnimationPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.book.BookIntroductionPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.book.BookIntroductionTransitionPane;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

public class DefaultPaneClassResolver implements PaneClassResolver {

    @Override
    public Class<?> resolveClass(BaseContentPane pane) {
        Class<?> clazz = pane.getClass();
        String simpleName = clazz.getSimpleName();
        // This is an exact class comparison, so subclasses of these three panes are not excluded
        // and fall through to the checks below.
        if (clazz == AnimationPane.class || clazz == BookIntroductionPane.class
                || clazz == BookIntroductionTransitionPane.class) {
            return null;
        }
        // The name is lowercased first, so "WordInput" and "wordinput" both match.
        if (simpleName.toLowerCase().startsWith("wordin") || clazz.isAnnotationPresent(TypeTag.class)) {
            return DraggableTestData.class;
        }
        return ClickableTestData.class;
    }

}
