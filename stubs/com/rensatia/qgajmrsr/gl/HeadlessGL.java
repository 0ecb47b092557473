package com.rensatia.qgajmrsr.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0, for runs without a GPU: a GL10 that hands out and
 * keeps texture names, remembers the bound texture and counts the draw calls of each frame (a
 * frame starts at glClear). Every other call does nothing.
 */
public final class HeadlessGL implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	public final Set<Integer> textures = new HashSet<Integer>();
	public int bound;
	public int frames;
	/** Draw calls since the last glClear. */
	public int draws;
	private int lastName;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = ++lastName;
				textures.add(lastName);
			}
			break;
		case "glDeleteTextures":
			int[] gone = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				// Deleting the bound texture leaves bound unchanged here, whereas OpenGL ES resets
				// that binding to zero.
				textures.remove(gone[(Integer) args[2] + i]);
			}
			break;
		case "glBindTexture":
			bound = (Integer) args[1];
			break;
		case "glClear":
			frames++;
			draws = 0;
			break;
		case "glDrawArrays":
		case "glDrawElements":
			draws++;
			break;
		case "toString":
			return "HeadlessGL";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		default:
		}
		return null;
	}
}
