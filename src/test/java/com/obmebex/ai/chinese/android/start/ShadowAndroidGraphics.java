/*
 * Robolectric swaps these bodies into AndroidGraphics where the real ones need a renderer thread
 * or EGL. onSurfaceCreated redoes the needed part of surface setup by invoking the real object's
 * private setupGL and updatePpi and writing its private fields, all through the call and set
 * helpers. Those helpers look members up by exact name on AndroidGraphics, so a name that does not
 * match throws NoSuchMethodException or NoSuchFieldException and fails the start.
 */
package com.obmebex.ai.chinese.android.start;

import android.view.Display;

import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureArray;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL has no driver here: the surface view gets no renderer thread (the run calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame itself, so render requests wake nothing), and surface creation skips the EGL queries.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    /**
     * The shadowed AndroidGraphics instance; call and set read and write its private members.
     */
    @RealObject
    private AndroidGraphics real;

    @Implementation
    protected GLSurfaceView20 createGLSurfaceView(AndroidApplicationBase app, ResolutionStrategy strategy) {
        // The view is built without a renderer being set on it, so no GL thread is started for it.
        return new GLSurfaceView20(app.getContext(), strategy);
    }

    /** No renderer thread to wake: the run draws its own frames. */
    @Implementation
    public void requestRendering() {
    }

    /**
     * Only records the flag in the private field; the view's render mode is left as it is.
     */
    @Implementation
    public void setContinuousRendering(boolean continuous) throws Exception {
        set("isContinuous", continuous);
    }

    /**
     * With no renderer thread there is nothing to pause.
     */
    @Implementation
    public void onPauseGLSurfaceView() {
    }

    /**
     * Likewise, nothing to resume.
     */
    @Implementation
    public void onResumeGLSurfaceView() {
    }

    @Implementation
    public void onSurfaceCreated(GL10 gl, EGLConfig config) throws Exception {
        // setupGL runs first because the invalidate calls below rebuild managed resources through
        // the GL it sets up.
        call("setupGL", new Class<?>[] {GL10.class}, gl);
        call("updatePpi", new Class<?>[0]);
        // Reloads each managed resource registered for this application, as the real method does
        // after a new context.
        Mesh.invalidateAllMeshes(com.badlogic.gdx.Gdx.app);
        Texture.invalidateAllTextures(com.badlogic.gdx.Gdx.app);
        Cubemap.invalidateAllCubemaps(com.badlogic.gdx.Gdx.app);
        TextureArray.invalidateAllTextureArrays(com.badlogic.gdx.Gdx.app);
        ShaderProgram.invalidateAllShaderPrograms(com.badlogic.gdx.Gdx.app);
        FrameBuffer.invalidateAllFrameBuffers(com.badlogic.gdx.Gdx.app);
        // Width and height come from the default display instead of an EGL surface query.
        Display display = ((AndroidApplicationBase) com.badlogic.gdx.Gdx.app).getWindowManager().getDefaultDisplay();
        set("width", display.getWidth());
        set("height", display.getHeight());
        set("lastFrameTime", ShadowSystem.nanoTime()); // the clock onDrawFrame reads: Robolectric's, as the class is instrumented
    }

    /**
     * Finds a private method declared on AndroidGraphics by name and parameter types and invokes
     * it on real; an exception thrown inside it arrives wrapped in InvocationTargetException.
     */
    private void call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = AndroidGraphics.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(real, args);
    }

    /**
     * Field.set unboxes as needed, so an Integer from display.getWidth() lands in the int field
     * width.
     */
    private void set(String name, Object value) throws Exception {
        Field f = AndroidGraphics.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(real, value);
    }
}
