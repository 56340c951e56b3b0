// Stand-in for the SAF library (cn.salesuite.saf), written for this project: in-process event bus delivering on the main thread.
package cn.salesuite.saf.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delivers posted events to the {@link Subscribe} methods of the registered objects whose
 * parameter type is the event's type or one of its supertypes. Delivery happens on the main
 * thread: at once when posted from it, otherwise through the main looper, and then only to objects
 * still registered. Registering an object twice has no further effect.
 */
public class EventBus {

    private static final Map<Class<?>, List<Method>> METHOD_CACHE = new HashMap<Class<?>, List<Method>>();

    private final List<Object> targets = new ArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(Object target) {
        synchronized (targets) {
            if (indexOf(target) < 0) {
                targets.add(target);
            }
        }
    }

    public void unregister(Object target) {
        synchronized (targets) {
            int i = indexOf(target);
            if (i >= 0) {
                targets.remove(i);
            }
        }
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> snapshot;
        synchronized (targets) {
            snapshot = new ArrayList<Object>(targets);
        }
        for (Object target : snapshot) {
            for (Method method : subscriberMethods(target.getClass())) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // The target may have unregistered since the post, or during this delivery.
                synchronized (targets) {
                    if (indexOf(target) < 0) {
                        break;
                    }
                }
                invoke(target, method, event);
            }
        }
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The {@link Subscribe} methods of the class and its superclasses up to the framework; a method
     * overridden in a subclass is listed once.
     */
    private static List<Method> subscriberMethods(Class<?> type) {
        synchronized (METHOD_CACHE) {
            List<Method> methods = METHOD_CACHE.get(type);
            if (methods == null) {
                methods = new ArrayList<Method>();
                Set<String> seen = new HashSet<String>();
                for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1
                                && seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName())) {
                            m.setAccessible(true);
                            methods.add(m);
                        }
                    }
                }
                METHOD_CACHE.put(type, methods);
            }
            return methods;
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private int indexOf(Object target) {
        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i) == target) {
                return i;
            }
        }
        return -1;
    }
}
