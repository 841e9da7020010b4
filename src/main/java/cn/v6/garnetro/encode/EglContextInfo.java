/*
 * Pairs an EGLContext with an integer id; isSameContext reports a match only when the ids are
 * equal and both hold the identical context reference.
 */
package cn.v6.garnetro.encode;

import android.opengl.EGLContext;

/**
 *
 * 用来判断两个egl对象是否相同
 */
public class EglContextInfo {

	public EGLContext eglContext;
	public int contextId = 0;

	// 通过此接口可以判断当前对象和传出的对象是否是同一个EGLContext
	public static boolean isSameContext(EglContextInfo info1, EglContextInfo info2) {
		if (info1.contextId == info2.contextId) {
			return info1.eglContext == info2.eglContext;
		} else {
			return false;
		}
	}

}
