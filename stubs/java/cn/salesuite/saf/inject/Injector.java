// Stand-in for the SAF library (cn.salesuite.saf), written for this project: fills annotated views, click handlers and extras.
package cn.salesuite.saf.inject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import cn.salesuite.saf.inject.annotation.InjectExtra;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.InjectViews;
import cn.salesuite.saf.inject.annotation.OnClick;

/**
 * Fills the fields marked with {@link InjectView}, {@link InjectViews} and {@link InjectExtra},
 * and registers the methods marked with {@link OnClick}. Fields and methods of every class from
 * the target's own up to the first framework class are handled, private ones included. A view
 * that the layout does not hold leaves its field null and its click handler unregistered.
 */
public final class Injector {

    private interface ViewFinder {
        View find(int id);
    }

    private Injector() {
    }

    /** Injects from the activity's content view and fills its extras. */
    public static void injectInto(final Activity activity) {
        inject(activity, activity, new ViewFinder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
        injectExtras(activity);
    }

    /** Injects from the dialog's content view. */
    public static void injectInto(final Dialog dialog) {
        inject(dialog, dialog.getContext(), new ViewFinder() {
            @Override
            public View find(int id) {
                return dialog.findViewById(id);
            }
        });
    }

    /** Injects into any object (fragment, view holder...) from the given view. */
    public static void injectInto(Object target, final View view) {
        inject(target, view.getContext(), new ViewFinder() {
            @Override
            public View find(int id) {
                return view.findViewById(id);
            }
        });
    }

    private static void inject(Object target, Context context, ViewFinder finder) {
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView injectView = field.getAnnotation(InjectView.class);
                if (injectView != null) {
                    int id = injectView.id() != 0 ? injectView.id() : idOf(context, field.getName());
                    setField(target, field, finder.find(id));
                }
                InjectViews injectViews = field.getAnnotation(InjectViews.class);
                if (injectViews != null) {
                    int[] ids = injectViews.ids();
                    Object views = Array.newInstance(field.getType().getComponentType(), ids.length);
                    for (int i = 0; i < ids.length; i++) {
                        Array.set(views, i, finder.find(ids[i]));
                    }
                    setField(target, field, views);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    View view = finder.find(onClick.id());
                    if (view != null) {
                        bindClick(target, method, view);
                    }
                }
            }
        }
    }

    private static void injectExtras(Activity activity) {
        Bundle extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        for (Class<?> c = activity.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectExtra injectExtra = field.getAnnotation(InjectExtra.class);
                if (injectExtra != null && extras.containsKey(injectExtra.key())) {
                    setField(activity, field, extras.get(injectExtra.key()));
                }
            }
        }
    }

    private static void bindClick(final Object target, final Method method, View view) {
        final Class<?>[] params = method.getParameterTypes();
        if (params.length > 1 || (params.length == 1 && !params[0].isAssignableFrom(View.class))) {
            throw new InjectException("@OnClick method must take no argument or a View: " + method);
        }
        method.setAccessible(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (params.length == 0) {
                        method.invoke(target);
                    } else {
                        method.invoke(target, v);
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new InjectException("click handler failed: " + method, cause);
                } catch (IllegalAccessException e) {
                    throw new InjectException("cannot call " + method, e);
                }
            }
        });
    }

    private static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            throw new InjectException("no id named " + name);
        }
        return id;
    }

    private static void setField(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new InjectException("cannot set field " + field, e);
        }
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
    }
}
