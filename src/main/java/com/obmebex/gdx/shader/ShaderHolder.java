/*
 * Marker interface, parameterised by a Shader subtype, that declares no methods.
 */
package com.obmebex.gdx.shader;

public interface ShaderHolder<T extends Shader> {

}
