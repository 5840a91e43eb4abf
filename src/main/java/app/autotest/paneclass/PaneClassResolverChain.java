/*
 * Asks the annotation-based resolver first and the default one second, and returns the first
 * non-null class.
 */
package app.autotest.paneclass;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

public class PaneClassResolverChain {

    /**
     * The order matters: an AutoTestConfig annotation overrides the default name and TypeTag
     * rules.
     */
    private PaneClassResolver[] resolvers = new PaneClassResolver[] { new AnnotatedPaneClassResolver(),
            new DefaultPaneClassResolver() };

    private PaneClassResolverChain() {
    }

    public static PaneClassResolverChain create() {
        return new PaneClassResolverChain();
    }

    public Class<?> resolveClass(BaseContentPane pane) {
        for (PaneClassResolver resolver : resolvers) {
            Class<?> clazz = resolver.resolveClass(pane);
            if (clazz != null) {
                return clazz;
            }
        }
        // This is reached only when both resolvers give null, e.g. for an AnimationPane that has
        // no AutoTestConfig.
        return null;
    }
}
