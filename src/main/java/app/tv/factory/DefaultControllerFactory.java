/*
 * Maps an interaction pane to its TV controller. findControllerClass searches
 * ControllerTypes.TV_CONTROLLER_TYPES with the pane's TestDataPane rules. createController feeds
 * it the pane's game_info class name and the game's first argument, then calls the static
 * VectorDataMethod factory of the class it finds.
 */
package app.tv.factory;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import app.tv.registry.ControllerTypes;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Picks the controller in ControllerTypes whose @TestDataPane matches the pane: first one that
 * lists the game's first argument, then one that lists the pane's class name (game_info), then
 * one with a keyword found in that name.
 */
public class DefaultControllerFactory implements ControllerFactory {

    @Override
    public Class<?> findControllerClass(String className, String argument) {
        // Earlier passes outrank later ones, so an argument match in any listed type beats a name
        // match in a type listed before it. Within one pass, the first type in list order wins.
        for (int pass = 0; pass < 3; pass++) {
            for (Class<?> type : ControllerTypes.TV_CONTROLLER_TYPES) {
                TestDataPane match = type.getAnnotation(TestDataPane.class);
                if (match != null && matches(match, pass, className, argument)) {
                    return type;
                }
            }
        }
        return null;
    }

    private static boolean matches(TestDataPane match, int pass, String className, String argument) {
        switch (pass) {
            case 0:
                // Pass 0 matches only the exact argument, and is skipped when there is none.
                return argument != null && Arrays.asList(match.arguments()).contains(argument);
            case 1:
                return className != null && Arrays.asList(match.names()).contains(className);
            default:
                if (className != null) {
                    for (String keyword : match.nameKeywords()) {
                        // The keyword test is a case-sensitive substring check, so a name holding
                        // both "line" and "match" goes to whichever of the two controllers is
                        // listed first.
                        if (className.contains(keyword)) {
                            return true;
                        }
                    }
                }
                return false;
        }
    }

    @Override
    public AbstractTvController createController(BaseInteractionPane pane) {
        // Only the first game argument is used; null or empty arguments leave pass 0 without a
        // match.
        String[] arguments = pane.getWorld().getGame().getArguments();
        Class<?> type = findControllerClass(pane.getGameInfoValue().getClassName(),
                arguments == null || arguments.length == 0 ? null : arguments[0]);
        if (type == null) {
            return null;
        }
        // getMethods yields only public methods, in no fixed order. The first static
        // VectorDataMethod method found is called with the pane as its only argument.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(VectorDataMethod.class) && Modifier.isStatic(method.getModifiers())) {
                try {
                    return (AbstractTvController) method.invoke(null, pane);
                } catch (ReflectiveOperationException e) {
                    // A reflective failure is raised unchecked and names the controller class.
                    throw new IllegalStateException("cannot create the TV controller " + type.getName(), e);
                }
            }
        }
        // Null here means the class was found but has no static public VectorDataMethod method.
        return null;
    }
}
