/*
 * Reads and writes one named field of an object by reflection, private fields included. findField
 * resolves the name on type, which defaults to the owner's runtime class, and makes the field
 * accessible. getValue and setValue each repeat that lookup on every call. Because
 * getDeclaredField searches only the given class, a caller sets type first to reach a field
 * declared in a superclass.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldAccessor {
    final ReflectTarget target;
    Class<?> type;
    private Object owner;
    private String fieldName;

    public FieldAccessor(ReflectTarget target, Object owner, String fieldName) {
        this.target = target;
        this.owner = owner;
        this.fieldName = fieldName;
    }

    private Object readField(Field field) {
        Object result = null;
        if (field != null) {
            try {
                result = field.get(this.owner);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                result = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    private Field findField() {
        if (type == null) {
            type = owner.getClass();
        }

        Field result = null;

        try {
            result = type.getDeclaredField(fieldName);
            result.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // A missing field leaves result null, and getValue then returns null.
            ;
        }

        return result;
    }

    public final <T> T getValue(Class<T> cls) {
        // cast passes null through and throws ClassCastException when the field holds an
        // incompatible type.
        return cls.cast(readField(findField()));
    }

    public final void setValue(Object value) {
        Field field = findField();

        try {
            field.set(owner, value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
