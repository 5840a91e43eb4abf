/*
 * Deprecated entity shader that pairs the default vertex source with a fragment that scales the
 * texel alpha by u_alpha before tinting by the vertex color.
 */
package com.obmebex.gdx.shader.archive;

import com.badlogic.gdx.graphics.Texture;
import com.obmebex.gdx.shader.Shader;

@Deprecated
public class MaskShader extends EntityShader {

    private final static String FRAGMENT_SOURCE = "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "precision mediump int;\n" +
            "#endif\n" +
            "\n" +
            "// default uniforms\n" +
            "uniform sampler2D u_texture; // texture sampler\n" +
            "\n" +
            "// custom uniforms\n" +
            "uniform float u_alpha;\n" +
            "\n" +
            "// variables passed from vertex shader\n" +
            "varying vec2 v_position;\n" +
            "varying vec2 v_uv;\n" +
            "varying vec4 v_color;\n" +
            "\n" +
            "void main() {\n" +
            "\tvec4 texture = texture2D(u_texture, v_uv);\n" +
            "\ttexture.a *= u_alpha;\n" +
            "\tgl_FragColor = v_color * texture;\n" +
            "}";

    /**
     * Stored only for getTexture; nothing here binds it to u_texture.
     */
    private Texture texture;

    public MaskShader(Texture texture) {
        super(Shader.DEFAULT_UNIFIED_VERTEX, MaskShader.FRAGMENT_SOURCE);
        this.texture = texture;
    }

    @Override
    public void bind() {
        super.bind();

        // Written after super.bind because uniforms apply to the active program. For example, a
        // texel alpha of 0.8 becomes 0.4 before the color multiply.
        this.setUniformf("u_alpha", 0.5f);
    }

    public Texture getTexture() {
        return this.texture;
    }
}
