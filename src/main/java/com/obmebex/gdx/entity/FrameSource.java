package com.obmebex.gdx.entity;

/**
 * 可以显示帧动画的接口
 */
public interface FrameSource {

    /**
     * @return 该对象的帧动画数量。
     */
    public int getFrameCount();

    /**
     * @return 当前帧的index。
     */
    public int getFrameIndex();

    /**
     * 获取对象的所有frame的index
     *
     * @return Frame的index数组
     */
    public int[] getFrameIndices();

    /**
     * 按指定index, 绘制一帧动画
     *
     * @param batch
     * @param frameIndex
     */
    public void drawFrame(com.badlogic.gdx.graphics.g2d.Batch batch, int frameIndex);
}
