/*
 * Wraps a non-null object and hands out FieldAccessors for its named fields; a null target throws
 * IllegalArgumentException.
 */
package unnamed;

final class ReflectTarget {
    private Object target;

    public ReflectTarget(Object target) {
        if (target == null) {
            throw new IllegalArgumentException("Object can not be null.");
        } else {
            this.target = target;
            return;
        }
    }

    public final FieldAccessor getField(String name) {
        return new FieldAccessor(this, target, name);
    }
}
