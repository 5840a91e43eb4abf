package app.command;

import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * Work can be queued as a Runnable or by name, and removed by action or by name.
 */
public interface CommandQueue {

    String QUEUE_KEY = "queue";

    String EXECUTE_KEY = "execute";

    void draw(AudioSequenceAction controller);

    /**
     * 将对象加入到队列中
     *
     * @param object 执行的对象
     */
    void enqueue(Runnable object);

    /**
     * 将指定的名字加入到队列中
     *
     * @param names 名字
     */
    void enqueue(String... names);

    /**
     * 将动作移出队列
     *
     * @param controller 对应的动作
     */
    void dequeue(AudioSequenceAction controller);

    /**
     * 将指定的名字移出队列
     *
     * @param name 名字
     */
    void dequeue(String... name);

    /** Queues the actions of the ids, several as one group that starts together. */
    void queueActions(String... actionIds);

    void startAutoTest() throws Exception;
}
