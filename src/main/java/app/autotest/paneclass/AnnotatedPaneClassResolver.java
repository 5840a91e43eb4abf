/*
 * Returns the configurationClass named by the pane class's AutoTestConfig annotation, or null when
 * the pane class lacks it, so a chain can move on to the next resolver.
 */
package app.autotest.paneclass;

import app.autotest.config.AutoTestConfig;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

public class AnnotatedPaneClassResolver implements PaneClassResolver {

    @Override
    public Class<?> resolveClass(BaseContentPane pane) {
        if (!pane.getClass().isAnnotationPresent(AutoTestConfig.class)) {
            return null;
        }
        AutoTestConfig config = pane.getClass().getAnnotation(AutoTestConfig.class);
        return config.configurationClass();
    }
}
