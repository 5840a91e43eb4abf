/*
 * Runs a Task as an action. execute calls task.run, and the action stays running while the task
 * reports isRunning, so completion follows the task's own state. It declares no asset infos and
 * returns an empty array.
 */
package e.f.c.a.wrap;

import com.obmebex.gdx.jade.JadeAssetInfo;

import app.task.Task;
import app.action.ActionContext;
import app.action.AbstractAction;

/**
 * 耗时作业的异步处理类
 */
public class AsyncRunnableAction extends AbstractAction<AsyncRunnableAction> {

    static final String TAG = "AsyncRunnableAction";

    /**
     * 异步执行的任务
     */
    protected Task task;

    public AsyncRunnableAction(Task task) {
        this.task = task;
    }

    @Override
    public void execute(ActionContext context) {
        if (task != null) {
            task.run();
        }
    }

    @Override
    public boolean isRunning() {
        return task != null && task.isRunning();
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        return new JadeAssetInfo[0];
    }

}
