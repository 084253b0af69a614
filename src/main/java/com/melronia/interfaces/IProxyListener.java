package com.melronia.interfaces;

public interface IProxyListener {
	void onRun(String methodName, Object[] args, Class<?>[] argTypes);
}
