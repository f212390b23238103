// Stand-in for protobuf's CodedOutputStream as the target of serialize (no members are used).
package unnamed;

public interface ByteSink {
}
