package net.meltara.action;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * STAND-IN for the GL that Robolectric lacks (no EGL, no GL thread, no GPU): it renders nothing.
 * Once the view is laid out it is handed its surface size through surfaceChanged, as a device
 * does, and a render thread calls the Renderer as GLSurfaceView would: onSurfaceCreated,
 * onSurfaceChanged, then onDrawFrame over and over until the view leaves its window. The GL it
 * passes does nothing but hand out texture names.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private Thread thread;
	private volatile boolean running;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer r) {
		renderer = r;
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (r - l != or - ol || b - t != ob - ot) view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, r - l, b - t);
			}
		});
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
			}

			public void onViewDetachedFromWindow(View v) {
				running = false;
			}
		});
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, final int w, final int h) {
		if (thread != null) return;
		running = true;
		thread = new Thread("GLThread") {
			public void run() {
				GL10 gl = gl();
				// GLSurfaceView passes its chosen EGLConfig here, but this stub passes null.
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, w, h);
				while (running) {
					renderer.onDrawFrame(gl);
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * This is empty, so frames keep coming during a pause, unlike GLSurfaceView, which halts its
	 * render thread.
	 */
	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}

	/**
	 * A GL10 (also GL11 and GL11Ext, as a device's is) whose calls do nothing; glGenTextures
	 * hands out increasing texture names.
	 */
	static GL10 gl() {
		final int[] next = {1};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class, GL11Ext.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = next[0]++;
					}
					Class<?> type = method.getReturnType();
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				});
	}
}
