package app.callback;

/**
 * 回调：结果
 */
public interface ResultCallback {

    /**
     * 接受数据
     *
     * @param result 结果数据
     */
    void accept(Object result);

}
