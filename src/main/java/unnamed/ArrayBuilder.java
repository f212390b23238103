/*
 * Collects objects through add, which returns the builder for chaining; build sets forceCopy, then
 * wraps the first size slots of the contents array in a FrozenList.
 */
package unnamed;

public final class ArrayBuilder extends BaseArrayBuilder {

    public ArrayBuilder(int capacity) {
        super(capacity);
    }

    @Override
    public final BaseArrayBuilder add(Object obj) {
        super.append(obj);
        return this;
    }

    public final FrozenList build() {
        forceCopy = true;
        Object[] contents = this.contents;
        return ListFactory.fromArray(size, contents);
    }
}
