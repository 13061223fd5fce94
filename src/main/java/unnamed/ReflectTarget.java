package unnamed;

final class ReflectTarget {
    private Object target;

    public ReflectTarget(Object obj) {
        // A null target is rejected at once, because field lookups start from its runtime class.
        if (obj == null) {
            throw new IllegalArgumentException("Object can not be null.");
        } else {
            target = obj;
            return;
        }
    }

    public final FieldAccessor getField(String name) {
        return new FieldAccessor(this, target, name);
    }
}
