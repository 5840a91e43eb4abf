/*
 * Spawns a group of sprites that each follow the same polyline path, each with its own random
 * offset and start delay, and removes them again. Set the path with setPath before calling spawn,
 * which reads path[0]; set layer and delay beforehand if needed, since both default to 0. The
 * entities array connects the two phases: spawn fills it, and clear kills each sprite's tweens and
 * removes it from the world.
 */
package com.obmebex.ai.chinese.x.game.base;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.RandomUtil;

/**
 * 粒子和运动跟踪的类
 */
public class PathSpawner {

    private JadeWorld world;

    private int layer;
    private TextureRegion[] regions;
    private Vector2[] path;
    private int count;
    private float delay;
    private float radius;
    private float speed;

    private SpriteEntity[] entities;

    public PathSpawner(JadeWorld world, TextureRegion[] regions, int count, float radius, float speed) {
        this.world = world;

        this.regions = regions;
        this.count = count;
        this.radius = radius;
        this.speed = speed;
    }

    public void setPath(Vector2[] path) {
        this.path = path;
    }

    public void clear() {
        if (entities == null || entities.length == 0) {
            return;
        }

        // This loops over count, which matches the array length created by spawn.
        for (int i = 0; i < this.count; i++) {
            this.world.getTweenManager().killTarget(entities[i]);
            this.world.removeEntity(entities[i]);
        }
    }

    public void spawn() {

        // 该类有放入Sprite Entity,便于之后的清除
        entities = new SpriteEntity[this.count];

        for (int i = 0; i < this.count; i++) {

            // 随机选取一张图片
            TextureRegion region = regions[RandomUtil.randomInt(0, regions.length)];

            // 在半径范围内随机偏移
            float spawnX = (float) (this.radius * Math.cos(RandomUtil.randomDouble(Math.PI * 2)));
            // x and y use two separately drawn random angles, so each offset lies within [-radius,
            // radius].
            float spawnY = (float) (this.radius * Math.sin(RandomUtil.randomDouble(Math.PI * 2)));

            // 显示在屏幕上面的图片
            SpriteEntity entity = new SpriteEntity(region);
            this.world.addEntity(entity);
            entity.setZOrder(this.layer);
            entity.setPosition(this.path[0].cpy().add(spawnX, spawnY));

            // 有用于跟踪，所以在这里放了
            entities[i] = entity;

            // 随机延迟
            float time = RandomUtil.randomFloat(delay);

            // 建立插值
            Timeline timeline = Timeline.createSequence();
            // A path with a single point builds an empty timeline, so the sprites stay where they
            // spawned.
            for (int j = 1; j < path.length; j++) {

                // 根据距离和速度计算每段的时间
                float duration = path[j].cpy().sub(path[j - 1]).len() / this.speed;
                timeline.push(Tween.to(entity, EntityAccessor.ANCHOR_CENTER, duration)
                        .target(path[j].x + spawnX, path[j].y + spawnY)
                        .ease(Linear.INOUT));
            }

            // 组合
            timeline.build().delay(time).start(this.world.getTweenManager());
        }
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }
}
