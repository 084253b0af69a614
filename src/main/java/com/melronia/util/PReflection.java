/*
 * Creates objects, interface proxies and method calls by reflection from class and method names
 * given as strings. Each method wraps its lookup and call in one try block, logs any exception
 * through DebugLog and returns null, so a null result can mean failure as well as a void or
 * null-returning target.
 */
package com.melronia.util;

import com.melronia.interfaces.IProxyListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 类反射工具
 */
public class PReflection {
	/**
	 * 获得反射类的实例
	 * 
	 * @param className
	 * @param constructorParamTypes
	 * @param constructorParams
	 * @return 反射类的实例
	 */
	public static Object getInstance(String className,
			Class<?>[] constructorParamTypes, Object[] constructorParams) {
		Object obj = null;
		try {
			// 获得类
			Class<?> clazz = Class.forName(className);
			// The exact parameter types must be given, and getDeclaredConstructor also finds
			// non-public constructors.
			Constructor<?> constructor = clazz
					.getDeclaredConstructor(constructorParamTypes);
			constructor.setAccessible(true);// 如果是private类型,需要针对此类型
			obj = constructor.newInstance(constructorParams);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return obj;
	}

	/**
	 * 获得接口动态代理
	 * 
	 * @param className
	 * @param listener
	 * @return 动态代理
	 */
	public static Object getInterfaceProxy(String className,
			IProxyListener listener) {
		Object obj = null;
		try {
			Class<?> clazz = Class.forName(className);
			// className must name an interface; every call on the returned proxy goes to the
			// listener and answers null.
			obj = Proxy.newProxyInstance(clazz.getClassLoader(),
					new Class<?>[] { clazz },
					new ProxyListenerHandler(listener));
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return obj;
	}

	/**
	 * 调用静态方法
	 * 
	 * @param className
	 * @param methodName
	 * @param params
	 * @return 调用的结果
	 */
	public static Object invokeStaticMethod(String className, String methodName,
			Object[] params) {
		Object result = null;
		try {
			Class<?> cs = Class.forName(className);
			if (params != null && params.length > 0) {
				Class[] classes = new Class[params.length];
				for (int i = 0; i < params.length; i++) {
					// Parameter types come from the arguments' runtime classes, so getMethod needs
					// an exact public match: an Integer argument will not find a method declared
					// with int, and a null element ends in the catch with a null result.
					classes[i] = params[i].getClass();
				}
				Method method = cs.getMethod(methodName, classes);
				result = method.invoke(null, params);
			} else {
				Method method = cs.getMethod(methodName, (Class[]) null);
				result = method.invoke(null, (Object[]) null);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}

	/**
	 * 调用非静态方法
	 * 
	 * @param instance 类的实例
	 * @param methodName 方法名
	 * @param methodTypes 方法的参数类型
	 * @param params 方法的参数
	 */
	public static Object invokeMethod(Object instance, String methodName,
			Class<?>[] methodTypes, Object[] params) {
		Object result = null;
		try {
			Class<?> cs = instance.getClass();
			// If either array is null or empty, the public no-argument method is called, even when
			// the other array has entries.
			if (methodTypes == null || methodTypes.length == 0
					|| params == null || params.length == 0) {
				// 没有参数
				Method method = cs.getMethod(methodName);
				result = method.invoke(instance);
			} else {
				Method method = cs.getMethod(methodName, methodTypes);
				result = method.invoke(instance, params);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}
}
