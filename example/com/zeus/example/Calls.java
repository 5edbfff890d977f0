/*
 * Wraps a listener interface in a JDK dynamic proxy whose single handler is this object. Each
 * interface call goes through invoke, which formats it and appends it to mCalls. list() and
 * names() read that shared record back in call order.
 */
package com.zeus.example;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A listener of any of the host's listener interfaces that records each call it receives as
 * name(args as JSON), and prints it when given a label.
 */
public class Calls implements InvocationHandler {
    private final String mLabel;
    private final List<String> mCalls = new ArrayList<>();

    public Calls(String label) {
        mLabel = label;
    }

    public <T> T as(Class<T> type) {
        // The interface's own class loader defines the proxy class, and the proxy implements only
        // that one interface.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods are answered here rather than recorded: equals compares identity,
        // hashCode is the identity hash, and the remaining case, toString, returns the label,
        // which may be null.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : mLabel;
        }
        StringBuilder call = new StringBuilder(method.getName()).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            call.append(i > 0 ? ", " : "").append(JSON.toJSONString(args[i]));
        }
        String line = call.append(')').toString();
        mCalls.add(line);
        if (mLabel != null) {
            System.out.println("[example] " + mLabel + " " + line);
        }
        // A null return only suits void or reference return types; a listener method returning a
        // primitive would fail when the proxy unboxes it.
        return null;
    }

    public List<String> list() {
        return new ArrayList<>(mCalls);
    }

    /**
     * The recorded call names, in order.
     */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (String call : mCalls) {
            // Every recorded line contains '(' because invoke always appends one, so indexOf never
            // gives -1 here; onSuccess("x") yields onSuccess.
            names.add(call.substring(0, call.indexOf('(')));
        }
        return names;
    }
}
