/*
 * Records every call made through its proxies, for any interface, in two parallel lists that hold
 * the name and the argument array at the same index; each call returns null.
 */
package com.lornevan.ads;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Plays a caller's listener or handle: records each call by name, with its arguments. */
final class Recorder implements InvocationHandler {
    final List<String> events = new ArrayList<>();
    final List<Object[]> args = new ArrayList<>();

    <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        events.add(method.getName());
        args.add(arguments);
        return null;
    }

    Object[] argsOf(String name) {
        // Takes the latest call of that name; a name never recorded gives index -1, and get
        // throws.
        return args.get(events.lastIndexOf(name));
    }
}
