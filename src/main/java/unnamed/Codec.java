/*
 * Abstract encodable value: subclasses report their encoded size under a schema and write
 * themselves to a ByteSink.
 */
package unnamed;

public abstract class Codec {
    protected int memoizedHashCode;

    public abstract int computeSize(SerializationSchema schema);

    public abstract void serialize(ByteSink output);
}
