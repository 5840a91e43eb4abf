/*
 * Wraps a libGDX ParticleEffect in an entity: each update moves the effect to the entity's
 * position and advances it, draw renders it, and start begins playback. setEmissionCount turns off
 * continuous emission on every emitter and makes update restart the effect each time it completes,
 * until the requested number of plays is reached.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * {@link ParticleEffect}的封装嵌入到{@link Entity}中
 */
public class ParticleEffectEntity extends Entity {

    // 粒子特效
    private ParticleEffect mParticleEffect;

    // 发射次数
    private int mEmissionCount;

    // 剩余发射次数
    private int mRemainingEmissions;

    public ParticleEffectEntity(ParticleEffect particleEffect) {
        super();

        mParticleEffect = particleEffect;
    }

    public ParticleEffectEntity(float x, float y, ParticleEffect particleEffect) {
        this(particleEffect);

        setPosition(x, y);
    }

    /**
     * 特效持续的时间（单位：秒），取所有发射器中的最大值。
     *
     * @return 获取结果
     */
    public float getDuration() {
        float result = 0;

        int length = mParticleEffect.getEmitters().size;
        for (int i = 0; i < length; ++i) {
            // Emitter durations are in milliseconds and are converted to seconds; an effect
            // without emitters gives 0.
            float emitterDuration = mParticleEffect.getEmitters().get(i).duration / 1000f;
            if (emitterDuration > result) {
                result = emitterDuration;
            }
        }
        return result;
    }

    /**
     * 播放特效
     */
    public void start() {
        mRemainingEmissions = mEmissionCount;
        mParticleEffect.start();
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        mParticleEffect.draw(batch);
    }

    /**
     * 设置发射次数
     *
     * @param count 次数
     */
    public void setEmissionCount(int count) {
        mEmissionCount = count;
        mRemainingEmissions = count;
        for (int i = 0; i < mParticleEffect.getEmitters().size; ++i) {
            mParticleEffect.getEmitters().get(i).setContinuous(false);
        }
    }

    @Override
    public void update(float dt) {
        mParticleEffect.setPosition(getX(), getY());
        mParticleEffect.update(dt);
        // With a count of 3, start sets the counter to 3 and completions restart it at 3 and at 2,
        // leaving 1, so the effect plays three times; a count of 0 or 1 gives one play.
        if (mRemainingEmissions > 1 && mParticleEffect.isComplete()) {
            --mRemainingEmissions;
            mParticleEffect.start();
        }
    }
}
