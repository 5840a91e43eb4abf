/*
 * Builds a test runner for a pane from a configuration class. The class's TestClass annotation
 * picks a drag, no-op or click runner. Then every method it declares that is marked through a
 * PositionMarker meta-annotation is invoked, and its result is turned into source or destination
 * positions. setTargetClass must be called before resolve. Returned values are checked against the
 * type given in the method's SourcePosition or DestinationPosition annotation, and string results
 * are matched against the pane's entities.
 */
package app.autotest.resolver;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.content.test.exception.AutoTestException;
import com.obmebex.ai.chinese.content.test.exception.AutoTestExceptionEnum;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.ExceptionHandler;

import app.autotest.position.DestinationPosition;
import app.autotest.position.PositionMarker;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;

import app.autotest.position2.EntityPosition;
import app.autotest.position2.VectorPosition;

import app.autotest.runner.ClickTestRunner;
import app.autotest.runner.DragTestRunner;
import app.autotest.runner.NoopTestRunner;
import app.autotest.runner.TestRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析函数注解
 */
public class AnnotationPositionResolver implements PositionResolver {

    /**
     * Each marked method is checked against these in this order, so a method carrying both
     * annotations adds its source positions before its destination positions.
     */
    private static final Class<? extends Annotation>[] annotationTypes = new Class[] { SourcePosition.class,
            DestinationPosition.class };
    /**
     * The configuration class that resolve reads; until setTargetClass is called it is null and
     * resolve returns null.
     */
    private Class<?> targetClass;

    /**
     * Looks one level up: it is true when any annotation declared directly on the method has its
     * own type annotated with annotationType. It is not true merely because the method carries
     * annotationType itself.
     */
    private boolean isAnnotatedWith(Method method, Class<? extends Annotation> annotationType) {
        Annotation[] annotations = method.getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(annotationType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TestRunner resolve(BaseContentPane pane) {
        if (targetClass == null) {
            return null;
        }
        // A class without TestClass yields null, so callers get no runner rather than an empty
        // one.
        if (!targetClass.isAnnotationPresent(TestClass.class)) {
            return null;
        }

        TestRunner runner = null;
        TestClass testClass = targetClass.getAnnotation(TestClass.class);
        try {
            switch (testClass.type()) {
            case draggable:
                runner = new DragTestRunner<>();
                break;
            case traceable:
                runner = new NoopTestRunner();
                break;
            default:
                runner = new ClickTestRunner<>();
                break;
            }

            // getDeclaredMethods lists only methods declared on this class, not inherited ones,
            // and in no guaranteed order, so positions from different methods may be added in any
            // order.
            Method[] methods = targetClass.getDeclaredMethods();
            // Methods run on the pane itself when the configuration class is the pane's own class;
            // otherwise a fresh instance is made through its no-argument constructor on each
            // resolve call.
            Object target = targetClass != pane.getClass() ? targetClass.newInstance() : pane;
            for (Method method : methods) {
                if (isAnnotatedWith(method, PositionMarker.class)) {
                    // The method is invoked with no arguments, so marked methods must take none;
                    // what it returns is interpreted per annotation in collectEntries.
                    Object entity = method.invoke(target);
                    for (Class<? extends Annotation> an : annotationTypes) {
                        collectEntries(pane, runner, method, entity, an);
                    }
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return runner;
    }

    /**
     * Returns this so the call can be chained, e.g. new
     * AnnotationPositionResolver().setTargetClass(c).resolve(pane).
     */
    public AnnotationPositionResolver setTargetClass(Class<?> testClass) {
        targetClass = testClass;
        return this;
    }

    /**
     * Turns one method's return value into positions stored under annotationType, as that
     * annotation's type directs. Nothing is added when the method lacks annotationType, and a
     * value of the wrong kind, including null, is passed to ExceptionHandler.raiseWithTag instead.
     */
    @SuppressWarnings("unchecked")
    private void collectEntries(BaseContentPane pane, TestRunner runner, Method method, Object entity,
            Class<? extends Annotation> annotationType) {
        TestDataPositionType type = getPositionType(method, annotationType);
        if (type == null) {
            return;
        }

        // Both name-based types expect a String and add one EntityPosition per matching pane
        // entity; no match adds nothing.
        if (type.equals(TestDataPositionType.entityNamePattern) || type.equals(TestDataPositionType.entityNamePrefix)) {
            if (entity instanceof String) {
                String name = (String) entity;
                List<Entity> entities = findEntities(pane, type, name);
                for (Entity e : entities) {
                    runner.addPosition(annotationType, new EntityPosition(e));
                }
            } else {
                ExceptionHandler.raiseWithTag(AnnotationPositionResolver.class.getSimpleName(), new AutoTestException(
                        AutoTestExceptionEnum.return_type_string_necessary.getMessage()));
            }
        } else if (type.equals(TestDataPositionType.entityList)) {
            if (entity instanceof List<?>) {
                // Elements are cast while iterating, so a list holding anything other than Entity
                // throws ClassCastException after the earlier elements were already added.
                for (Entity e : (List<Entity>) entity) {
                    runner.addPosition(annotationType, new EntityPosition(e));
                }
            } else {
                ExceptionHandler.raiseWithTag(AnnotationPositionResolver.class.getSimpleName(), new AutoTestException(
                        AutoTestExceptionEnum.return_type_entity_list_or_entity_array_necessary.getMessage()));
            }
        } else if (type.equals(TestDataPositionType.entity)) {
            if (entity instanceof Entity) {
                Entity e = (Entity) entity;
                runner.addPosition(annotationType, new EntityPosition(e));
            } else {
                ExceptionHandler.raiseWithTag(AnnotationPositionResolver.class.getSimpleName(), new AutoTestException(
                        AutoTestExceptionEnum.return_type_entity_necessary.getMessage()));
            }
        } else if (type.equals(TestDataPositionType.vectorList)) {
            if (entity instanceof List<?>) {
                for (Vector2 position : (List<Vector2>) entity) {
                    runner.addPosition(annotationType, new VectorPosition(position));
                }
            } else {
                ExceptionHandler.raiseWithTag(AnnotationPositionResolver.class.getSimpleName(),
                        new AutoTestException(
                                AutoTestExceptionEnum.return_type_vector_list_or_entity_array_necessary.getMessage()));
            }

        } else if (type.equals(TestDataPositionType.bezierTraceEntity)) {
            if (entity instanceof BezierTraceEntity) {
                BezierTraceEntity bezierEntity = (BezierTraceEntity) entity;
                // The trace is flattened row by row: for rows {a,b} and {c}, the positions are
                // added as a, b, c.
                Vector2[][] trace = bezierEntity.updateChildrenY();
                for (int i = 0; i < trace.length; i++) {
                    for (int j = 0; j < trace[i].length; j++) {
                        runner.addPosition(annotationType, new VectorPosition(trace[i][j]));
                    }
                }
            } else {
                ExceptionHandler.raiseWithTag(AnnotationPositionResolver.class.getSimpleName(),
                        new AutoTestException(
                                AutoTestExceptionEnum.return_type_bezier_trace_entity_necessary.getMessage()));
            }
        }
    }

    /**
     * Returns the type attribute of the given annotation on the method, or null when the method
     * lacks it or annotationType is neither SourcePosition nor DestinationPosition.
     */
    private TestDataPositionType getPositionType(Method method, Class<? extends Annotation> annotationType) {
        if (!method.isAnnotationPresent(annotationType)) {
            return null;
        }
        TestDataPositionType t = null;
        if (annotationType == SourcePosition.class) {
            t = method.getAnnotation(SourcePosition.class).type();
        } else if (annotationType == DestinationPosition.class) {
            t = method.getAnnotation(DestinationPosition.class).type();
        }
        return t;
    }

    /**
     * Returns a new list; any type other than the two name-based ones gives an empty list.
     */
    private List<Entity> findEntities(BaseContentPane pane, TestDataPositionType type, String name) {
        List<Entity> entities = new ArrayList<>();
        switch (type) {
        case entityNamePattern:
            entities.addAll(EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), name));
            break;
        case entityNamePrefix:
            entities.addAll(EntityUtil.filterEntitiesByName(pane.getEntities(), name));
            break;
        default:
            break;
        }
        return entities;
    }
}
