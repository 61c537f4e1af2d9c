/*
 * Collects a method call one argument at a time and runs it through reflection. getMethod matches
 * the declared argument types exactly and finds only public methods.
 */
package com.sigmob.sdk.base.common.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls a method by name with the arguments added in order. A Class target calls a static method.
 */
public class ReflectiveCall {
    private final Object target;
    private final String methodName;
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public ReflectiveCall(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    /**
     * The type and value lists grow together, so arguments must be added in the order of the
     * method's parameters.
     */
    public <T> ReflectiveCall addArgument(Class<T> type, T value) {
        types.add(type);
        values.add(value);
        return this;
    }

    public Object invoke() throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = cls.getMethod(methodName, types.toArray(new Class<?>[0]));
        // A Class target is invoked with a null receiver, so the method found must be static.
        return method.invoke(target instanceof Class ? null : target, values.toArray());
    }
}
