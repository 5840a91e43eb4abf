/*
 * Places a platform video player over the game by forwarding this entity's geometry and lifecycle
 * to a VideoPlayer taken from GameContext.videoPlugin. The x, y, width and height setters convert
 * world units to screen units with CoordinateUtil and the stored world before passing them on.
 * Pause, resume and dispose drive the player alongside the base entity. Starting and stopping also
 * show or hide the player and, on TV launches, turn continuous rendering on or off. Setting
 * z-order 1 starts the video.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.video.VideoPlayer;
import com.obmebex.gdx.video.VideoResizeMode;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.download2.GameContext;
import app.util.CoordinateUtil;

/**
 * 用来播放视频
 */
public class VideoEntity extends RectangleEntity {

    private JadeWorld world;

    private VideoPlayer videoView;

    public VideoEntity(JadeWorld world) {
        this.world = world;
        // The player is fetched once here and used for the entity's whole life.
        this.videoView = GameContext.videoPlugin.getVideoView();
    }

    /**
     * 释放视频资源。
     */
    public void releaseVideo() {
        videoView.release();
    }

    /**
     * 启动视频视图。
     */
    public void startVideo() {
        videoView.start();
        videoView.show();

        // 电视版开启持续渲染
        if (GameSettings.launchType == LaunchType.TV) {
            // Continuous rendering stays on until stopVideo turns it off.
            Gdx.graphics.setContinuousRendering(true);
        }
    }

    /**
     * 视频在播放
     *
     * @return 视频是否正在播放
     */
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * 视频已经准备好
     *
     * @return 视频已准备完成
     */
    public boolean isPrepared() {
        return videoView.isPrepared();
    }

    /**
     * 视频已经初始化
     *
     * @return 视频已完成初始化
     */
    public boolean isReady() {
        return videoView.isReady();
    }

    /**
     * 暂停视频。
     */
    public void pauseVideo() {
        videoView.pause();
    }

    /**
     * 继续播放视频。
     */
    public void resumeVideo() {
        videoView.resume();
    }

    /**
     * 清除视频。
     */
    public void clearVideo() {
        videoView.clear();
    }

    /**
     * 停止视频。
     */
    public void stopVideo() {
        videoView.stop();
        videoView.hide();

        // 电视版关闭持续渲染
        if (GameSettings.launchType == LaunchType.TV) {
            Gdx.graphics.setContinuousRendering(false);
        }
    }

    /**
     * 视频播放的位置倒退到起点。
     */
    public void rewindVideo() {
        videoView.rewind();
    }

    /**
     * 载入视频。
     *
     * @param internalPath  视频文件路径。
     * @param loadCompleted load完成后会调用
     */
    public void loadVideo(String internalPath, Runnable loadCompleted) {
        videoView.load(internalPath, loadCompleted);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        // Position goes through as a float, while width and height are truncated to whole screen
        // pixels.
        videoView.setX(CoordinateUtil.scaleToScreenX(world, x));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Stopping comes before release, so the player is hidden, and on TV continuous rendering
        // is turned off, before its resources go.
        stopVideo();
        releaseVideo();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        videoView.setHeight((int) CoordinateUtil.scaleToScreenY(world, height));
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        videoView.setWidth((int) CoordinateUtil.scaleToScreenX(world, width));
    }

    @Override
    public void pause() {
        super.pause();
        pauseVideo();
    }

    @Override
    public void setZOrder(int zOrder) {
        super.setZOrder(zOrder);

        // Only z-order 1 triggers playback, and each call with 1 calls startVideo again.
        if (zOrder == 1) {
            startVideo();
        }
    }

    @Override
    public void resume() {
        super.resume();
        resumeVideo();
    }

    /**
     * 播放视频。
     *
     * @param videoCompleted 视频播放完毕回调。
     */
    public void playVideo(final Runnable videoCompleted) {
        // The wrapper allows a null callback; each call installs a new listener.
        videoView.setCompletionListener(() -> {
            if (videoCompleted != null) {
                videoCompleted.run();
            }
        });

        videoView.play();
    }

    /**
     * 在某一时间点开始预载视频。
     *
     * @param timestamp   预载开始的时间点。
     * @param prepareDone 预载完成回调
     */
    public void prepareVideoAt(float timestamp, Runnable prepareDone) {
        videoView.prepareAt(timestamp, prepareDone);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        videoView.setY(CoordinateUtil.scaleToScreenY(world, y));
    }

    public void setResizeMode(VideoResizeMode resizeMode) {
        videoView.setVideoResizeMode(resizeMode);
    }

    /**
     * 从某个时间点开始播放视频。
     *
     * @param timestamp     开始播放的时间点。
     * @param videoCompleted 视频播放完毕回调。
     */
    public void playVideoAt(float timestamp, Runnable videoCompleted) {
        // Unlike playVideo, the callback goes to the player unwrapped.
        videoView.playAt(timestamp, videoCompleted);
    }
}
