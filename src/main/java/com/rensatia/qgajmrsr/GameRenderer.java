/*
 * Draws each frame on the GL thread. It takes a delta time from the scene and lets the texture
 * loader run, then clears and draws the scene's current screen followed by the screen given to the
 * constructor. Each screen is updated only while not paused. onSurfaceCreated sets fixed-function
 * GL state and reloads textures. onSurfaceChanged resizes the shared Viewport and rebuilds
 * GlResources.
 */
package com.rensatia.qgajmrsr;

import android.opengl.GLSurfaceView;

import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.Viewport;
import com.rensatia.qgajmrsr.engine.scene.Callback;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.screen.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {
    private Object frameLock;
    private Scene scene;
    private Callback textureLoader;
    private GlResources glResources;
    private Screen screen;

    public GameRenderer(Scene scene, GlResources glResources, Screen screen) {
        this.scene = scene;
        this.textureLoader = scene.getTextureLoader();
        this.glResources = glResources;
        this.screen = screen;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        long startTime = System.currentTimeMillis();
        // Delta is taken before any texture loading, so it measures time since the previous
        // frame's reference point.
        long deltaTime = scene.computeDeltaTime(startTime);

        boolean loaded = textureLoader.load(gl);
        if (loaded) {
            // Re-read after loading so the time later given to resetFrameTime falls after the
            // loading work, not before it.
            startTime = System.currentTimeMillis();
            scene.onResourcesLoaded();
        }
        Screen currentScreen = scene.getCurrentScreen();
        // Without a current screen the frame does nothing at all, not even glClear.
        if (currentScreen != null) {
            try {
                // Both branches run the same steps; this one only differs by holding frameLock
                // while drawing.
                if (frameLock != null) {
                    synchronized (frameLock) {
                        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                        gl.glMatrixMode(GL10.GL_MODELVIEW);
                        gl.glLoadIdentity();
                        // a paused screen is drawn but not updated
                        if (currentScreen.isPaused()) {
                            currentScreen.draw(gl);
                        } else {
                            currentScreen.update(deltaTime);
                            currentScreen.applyScene(scene);
                            currentScreen.draw(gl);
                        }
                        // The constructor's screen is drawn second; with depth testing off, it
                        // lands on top of the current screen.
                        if (screen.isPaused()) {
                            screen.draw(gl);
                        } else {
                            screen.update(deltaTime);
                            screen.applyScene(scene);
                            screen.draw(gl);
                        }
                        if (loaded) {
                            scene.resetFrameTime(startTime);
                        }
                    }
                } else {
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                    gl.glMatrixMode(GL10.GL_MODELVIEW);
                    gl.glLoadIdentity();
                    if (currentScreen.isPaused()) {
                        currentScreen.draw(gl);
                    } else {
                        currentScreen.update(deltaTime);
                        currentScreen.applyScene(scene);
                        currentScreen.draw(gl);
                    }
                    if (screen.isPaused()) {
                        screen.draw(gl);
                    } else {
                        screen.update(deltaTime);
                        screen.applyScene(scene);
                        screen.draw(gl);
                    }
                    if (loaded) {
                        scene.resetFrameTime(startTime);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int screenWidth, int screenHeight) {
        Viewport.instance.setSize(screenWidth, screenHeight);
        // GlResources is cleared and re-initialised with the new GL object on every size change,
        // after the viewport has its new size.
        glResources.clear();
        glResources.init(gl10);
        scene.onSurfaceChanged();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        gl10.glClearDepthf(1.0f);
        // With no depth test, draw order alone decides what covers what.
        gl10.glDisable(GL10.GL_DEPTH_TEST);
        gl10.glEnable(GL10.GL_BLEND);
        // Source colour is added unscaled while the destination is scaled by one minus source
        // alpha, which is premultiplied-alpha blending.
        gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl10.glShadeModel(GL10.GL_SMOOTH);
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl10.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
        gl10.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl10.glEnable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // MODULATE multiplies texel colour by the current colour, so vertex colour and alpha tint
        // textures.
        gl10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        // A newly created surface has a fresh GL context in which earlier texture objects are
        // gone, so the loader is invalidated before loading again.
        textureLoader.invalidate();
        textureLoader.load(gl10);
    }
}
