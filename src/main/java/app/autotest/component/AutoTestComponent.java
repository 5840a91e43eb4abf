/*
 * Drives an automated test on the current pane of the parent world. The "auto-play" action asks
 * the pane for its TestRunner, takes delay and interval from an AutoTestConfig on the pane's class
 * or falls back to the defaults, prepares the runner and schedules a paused repeating task that
 * feeds successive TestSequence indices into it; the returned action resumes that task. The
 * "pane_finish" action cancels the task.
 */
package app.autotest.component;

import static app.autotest.defaults.AutoTestDefaults.DEFAULT_DELAY;
import static app.autotest.defaults.AutoTestDefaults.DEFAULT_INTERVAL;

import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.jade.JadeWorld;

import java.lang.annotation.Annotation;

import app.action.timed.RepeatAction;
import app.autotest.config.AutoTestConfig;
import app.autotest.holder.ResolverProvider;
import app.autotest.runner.TestRunner;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import app.core.sequence.TestSequence;

@LifeCycleBinding("auto_test_component")
public class AutoTestComponent {

    @ContextBinding
    private JadeWorld parent;

    private RepeatAction timerTask;

    private TestSequence runner;

    @ActionBinding("pane_finish")
    public AudioSequenceAction paneFinishAction() {
        // The null check runs when the action is built, so before any auto-play there is no timer
        // to cancel and a no-op action is returned.
        if (timerTask == null) {
            return new NoOpAction();
        }

        return new RunnableAction(new Runnable() {

            @Override
            public void run() {
                timerTask.cancel();
            }

        });
    }

    @ActionBinding("auto-play")
    public AudioSequenceAction autoPlayAction() {
        BaseContentPane pane = ((BasePaneWorld) parent).getCurrentPane();
        // The current pane must implement ResolverProvider, or this cast throws
        // ClassCastException.
        ResolverProvider provider = (ResolverProvider) pane;
        TestRunner runner = provider.getResolver();
        // A pane without a runner gets a no-op action and no timer.
        if (runner == null) {
            return new NoOpAction();
        }

        float delay = DEFAULT_DELAY;
        float interval = DEFAULT_INTERVAL;

        Class cls = provider.getClass();
        if (cls.isAnnotationPresent(AutoTestConfig.class)) {
            Annotation annotation = cls.getAnnotation(AutoTestConfig.class);

            AutoTestConfig autoTestConfig = (AutoTestConfig) annotation;
            delay = autoTestConfig.delay();
            interval = autoTestConfig.interval();
        }

        // prepare must come before getCount, since prepare sets the count that sizes the
        // TestSequence.
        runner.prepare();
        this.runner = new TestSequence(runner.getCount());
        timerTask = parent.scheduleRepeating(new Runnable() {

            @Override
            public void run() {
                // Here runner is the local TestRunner, which shadows the field; the field's
                // TestSequence is reached through AutoTestComponent.this and supplies the index
                // for each tick.
                runner.run((BaseWorld) parent, AutoTestComponent.this.runner.next());
            }

        }, delay, interval);
        // Paused so no tick runs until the returned action resumes it.
        timerTask.pause();

        return new RunnableAction(new Runnable() {

            @Override
            public void run() {
                timerTask.resume();
            }

        });
    }

}
