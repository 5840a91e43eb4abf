/*
 * Scans its own declared methods by reflection and acts on the annotations found on each, calling
 * every matched method on one fresh instance. Methods marked AssetBinding must return a
 * JadeAssetInfo array, and each entry's name is logged under this class's simple name. Methods
 * marked ActionBinding are run only when the binding value is exactly "action"; their result goes
 * into a new ActionSequence, which is then started if it is not already running. A failure while
 * invoking one method is printed, and the scan moves on to the next method.
 */
package com.obmebex.ai.chinese.gdx.view.annotation;

import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.base.ActionSequence;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.jade.JadeAssetInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@LifeCycleBinding("test_annotation")
public class AnnotationTest {
    public AnnotationTest() {

    }


    /**
     * The array argument is never read. getDeclaredMethods includes the private methods below, in
     * no guaranteed order.
     */
    public static void runAnnotatedMembers(String[] args) {
        Field[] Fields;
        Method[] Methods;

        AnnotationTest annotationClassTest = new AnnotationTest();
        Methods = AnnotationTest.class.getDeclaredMethods();
        for (Method method : Methods) {
            if (method.isAnnotationPresent(AssetBinding.class)) {
                try {
                    // The cast fails with a ClassCastException, which is caught below, if an
                    // annotated method returns anything other than a JadeAssetInfo array.
                    for (JadeAssetInfo jadeAssetInfo : (JadeAssetInfo[])method.invoke(annotationClassTest)) {
                        Gdx.app.log(AnnotationTest.class.getSimpleName(), jadeAssetInfo.Name);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }

            if (method.isAnnotationPresent(ActionBinding.class)) {
                ActionBinding actionMethod = method.getAnnotation(ActionBinding.class);
                String actionName = actionMethod.value();
                // Any other value, including a binding such as "test_action", is skipped without
                // invoking the method.
                if (actionName.equals("action")) {
                    ActionSequence process = new ActionSequence();

                    try {
                        AudioSequenceAction action = (AudioSequenceAction) method.invoke(annotationClassTest);
                        process.add(action);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }

                    // The sequence is started even when the invoke failed and nothing was added to
                    // it.
                    if (!process.isRunning()) {
                        process.start();
                    }
                }
            }
        }

        Fields = AnnotationTest.class.getDeclaredFields();
        for (Field field : Fields) {

        }
    }

    /**
     * Supplies three asset entries, each with the type "SPINE" and an empty third argument.
     */
    @AssetBinding
    private JadeAssetInfo[] createAssetInfos() {
        return new JadeAssetInfo[]{
                new JadeAssetInfo("1", "SPINE", ""),
                new JadeAssetInfo("2", "SPINE", ""),
                new JadeAssetInfo("3-12", "SPINE", ""),
        };
    }

    @ActionBinding("test_action")
    private AudioSequenceAction createAction() {
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log(AnnotationTest.class.getSimpleName(), "call action");
            }
        });
    }

}
