package ralveren.fpsreducer.util;

import java.lang.reflect.Field;

public class Reflection {
    /**
     * Sets a field that the object's class declares, whatever its access.
     */
    public static void setPrivateField(Object target, String fieldName, Object value) throws Exception {
        // Looks only at the runtime class, not its superclasses. Otherwise it throws
        // NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }
}
