package com.velnolio.union;

//一个空的函数回调 用于做通知接口
public interface MethodCallback {
	/**
	 * Takes no arguments and returns nothing, so it only signals that something happened.
	 */
	void Excute();
}
