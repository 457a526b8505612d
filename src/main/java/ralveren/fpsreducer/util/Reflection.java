package ralveren.fpsreducer.util;

import java.lang.reflect.Field;

public class Reflection {
    /**
     * Sets a field that the object's class, or one of its superclasses, declares, whatever its
     * access.
     */
    public static void setPrivateField(Object target, String fieldName, Object value) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
