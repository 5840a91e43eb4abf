/*
 * Robolectric runs these bodies in place of the matching AndroidGL20 calls, so libGDX can build
 * textures, buffers, framebuffers and shader programs with no native GL. Every generated id, of
 * whatever kind, comes from the one static counter below.
 */
package com.obmebex.ai.chinese.android.start;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/** GL without a driver: answers a GL ES 2.0 version, hands out object ids, and reports shaders compiled and linked. */
@Implements(AndroidGL20.class)
public class ShadowAndroidGL20 {
    /**
     * Starts at 1 so no id is 0, which GL reserves for "no object"; a first texture gets 1 and a
     * shader made next gets 2. The counter is never reset, so ids stay distinct across tests in
     * one JVM.
     */
    private static int nextId = 1;

    /**
     * Synchronized so two threads asking at once never receive the same id.
     */
    private static synchronized int id() {
        return nextId++;
    }

    @Implementation
    public String glGetString(int name) {
        // Any other name gets "none" rather than null.
        return name == GL20.GL_VERSION ? "OpenGL ES 2.0" : "none";
    }

    @Implementation
    public int glGenTexture() {
        return id();
    }

    @Implementation
    public int glGenBuffer() {
        return id();
    }

    @Implementation
    public int glGenFramebuffer() {
        return id();
    }

    @Implementation
    public int glGenRenderbuffer() {
        return id();
    }

    @Implementation
    public int glCreateProgram() {
        return id();
    }

    @Implementation
    public int glCreateShader(int type) {
        return id();
    }

    @Implementation
    public void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Writes at absolute index 0, so the buffer's position does not matter; every other pname
        // reads back 0.
        params.put(0, pname == GL20.GL_COMPILE_STATUS ? GL20.GL_TRUE : 0);
    }

    @Implementation
    public void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(0, pname == GL20.GL_LINK_STATUS ? GL20.GL_TRUE : 0);
    }

    @Implementation
    public void glGetIntegerv(int pname, IntBuffer params) {
        // 4096 is the only nonzero answer; every other queried limit reads back 0.
        params.put(0, pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
    }
}
