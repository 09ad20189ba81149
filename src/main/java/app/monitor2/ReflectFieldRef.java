/*
 * Holds a class and a field name plus a Field slot and a resolved flag; the slot starts null and
 * the flag false, and callers fill them in.
 */
package app.monitor2;

import java.lang.reflect.Field;

public final class ReflectFieldRef {

    public final Class owner;
    public final String fieldName;

    public Field field;
    public boolean fieldResolved;

    public ReflectFieldRef(Class owner, String fieldName) {
        this.field = null;
        this.fieldResolved = false;
        this.owner = owner;
        this.fieldName = fieldName;
    }
}
