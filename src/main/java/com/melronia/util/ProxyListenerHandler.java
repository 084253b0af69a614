/*
 * Forwards every call made on a dynamic proxy to an IProxyListener as the method name, arguments
 * and parameter types.
 */
package com.melronia.util;

import com.melronia.interfaces.IProxyListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class ProxyListenerHandler implements InvocationHandler {
	private final IProxyListener listener;

	ProxyListenerHandler(IProxyListener listener) {
		this.listener = listener;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		String methodName = method.getName();
		Class[] types = method.getParameterTypes();
		listener.onRun(methodName, args, types);
		// Each proxied call returns null whatever the listener does.
		return null;
	}
}
