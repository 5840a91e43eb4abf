/*
 * Holds a visitor and a single value, and on execute passes that value to the visitor.
 */
package e.f.c.a.wrap;

import app.action.AbstractAction;
import app.action.ActionContext;
import app.function.ActionCallback;

public class ConsumerAction<T> extends AbstractAction<ConsumerAction> {

    /**
     * 回调函数
     */
    protected ActionCallback.Visitor<T> consumer;

    /**
     * 参数引用
     */
    protected T value;

    public ConsumerAction(ActionCallback.Visitor<T> consumer, T value) {
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public void execute(ActionContext context) {
        // With a null visitor, execute does nothing.
        if (consumer != null) {
            consumer.accept(value);
        }
    }

}
