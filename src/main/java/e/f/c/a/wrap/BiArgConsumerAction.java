/*
 * Stores an EntityOperation and its two arguments at construction and applies the operation to
 * them when the action executes. A null operation makes execution do nothing.
 */
package e.f.c.a.wrap;

import app.action.AbstractAction;
import app.action.ActionContext;
import app.function.EntityOperation;

public class BiArgConsumerAction<U, V> extends AbstractAction<BiArgConsumerAction<U, V>> {

    /**
     * 回调函数
     */
    protected EntityOperation<U, V> consumer;

    /**
     * 第一参数
     */
    protected U firstArg;

    /**
     * 第二参数
     */
    protected V secondArg;

    public BiArgConsumerAction(EntityOperation<U, V> consumer, U firstArg, V secondArg) {
        this.consumer = consumer;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void execute(ActionContext context) {
        if (consumer != null) {
            // The same two argument objects are passed each time execute runs.
            consumer.apply(firstArg, secondArg);
        }
    }

}
