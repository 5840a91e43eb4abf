/*
 * Draws a wrapped Placeable through a given ShaderProgram. Each draw copies this actor's scale,
 * alpha and position onto the Placeable, binds the shader to the batch, draws it, then flushes and
 * restores the batch's default shader. When the shader is an EntityShader and an entity has been
 * set, the entity is handed to the shader first, so setEntity has to be called before draw for
 * that to take effect.
 */
package com.obmebex.gdx.shader.drawable;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.shader.archive.EntityShader;

import app.widget.Placeable;
import app.widget.Renderable;
import app.widget.SpriteActor;

/**
 * 在 Drawable 上作用 Shader
 */
public class ShaderDrawable extends SpriteActor {

    static final String TAG = "ShaderDrawable";

    protected Placeable renderable;

    /** 着色器 */
    protected ShaderProgram shader;

    /** 实体 */
    protected Entity entity;

    public ShaderDrawable(Placeable renderable, ShaderProgram shader) {
        this.renderable = renderable;
        this.shader = shader;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch scene) {
        if (shader != null) {

            if (entity != null && shader instanceof EntityShader) {
                ((EntityShader) shader).setEntity(entity);
            }

            scene.setShader(shader);

            renderable.setScale(getScale());
            renderable.setAlpha(getAlpha());
            renderable.setPosition(getX(), getY());
            final Renderable drawable = renderable;
            if (drawable != null) {
                drawable.draw(scene);
            }

            // Ending and restarting the batch flushes everything drawn with this shader before
            // setShader(null) switches back, so later draws in the same batch use the default
            // shader; a null shader skips the whole block and nothing is drawn.
            scene.end();
            scene.setShader(null);
            scene.begin();
        }
    }

}
