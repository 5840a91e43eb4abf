package com.obmebex.ai.chinese.android.start;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/** The GL stand-in's surface for tests that start the app: a 1200x800 view, created and sized, drawn through a GL10 that answers nothing. */
public final class GlSurface {

    private GlSurface() {
    }

    public static GL10 start() {
        GL10 gl = (GL10) Proxy.newProxyInstance(GlSurface.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == String.class) return "OpenGL ES 2.0";
            if (r == int.class) return 0;
            if (r == boolean.class) return false;
            return null;
        });
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        View view = graphics.getView();
        view.layout(0, 0, 1200, 800);
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        return gl;
    }
}
