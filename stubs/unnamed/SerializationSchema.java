// Stand-in for protobuf's schema passed to a size computation (no members are used).
package unnamed;

public interface SerializationSchema {
}
