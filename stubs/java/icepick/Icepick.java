// Replaces icepick (frankiesardo:icepick, on Clojars, not served here): finds and runs the generated <Class>$$Icepick injector.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Icepick {
    private static final Injector.Object<java.lang.Object> DEFAULT_INJECTOR = new Injector.Object<java.lang.Object>();
    private static final Map<Class<?>, Injector.Object<?>> INJECTORS = new HashMap<Class<?>, Injector.Object<?>>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = getInjector(target.getClass());
        injector.save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = getInjector(target.getClass());
        injector.restore(target, state);
    }

    /** The injector generated for cls, else the nearest superclass's, else one that does nothing. */
    @SuppressWarnings("unchecked")
    private static synchronized <T> Injector.Object<T> getInjector(Class<?> cls) {
        if (INJECTORS.containsKey(cls)) {
            return (Injector.Object<T>) INJECTORS.get(cls);
        }
        String name = cls.getName();
        Injector.Object<?> injector;
        if (name.startsWith("android.") || name.startsWith("java.")) {
            injector = DEFAULT_INJECTOR;
        } else {
            try {
                Class<?> injectorClass = Class.forName(name + "$$Icepick", true, cls.getClassLoader());
                injector = (Injector.Object<?>) injectorClass.newInstance();
            } catch (ClassNotFoundException e) {
                injector = getInjector(cls.getSuperclass());
            } catch (Exception e) {
                throw new RuntimeException("Unable to create the injector for " + name, e);
            }
        }
        INJECTORS.put(cls, injector);
        return (Injector.Object<T>) injector;
    }
}
