package unnamed;

public final class ArrayUtil {

	// Replaces a read-only list stored at the given offset with a larger mutable copy.
	public static GrowableList getOrGrow(long offset, Object message) {
		GrowableList r = (GrowableList) UnsafeAccess.accessor.getObject(offset, message);
		if (!((ArrayBackedList) r).mutable) {
			ArrayBackedList list = (ArrayBackedList) r;
			int size = list.size;
			// An empty list grows to capacity 10, otherwise capacity doubles (size 6 gives 12).
			// The copy is written back at offset.
			r = list.copyWithCapacity(size == 0 ? 10 : size * 2);
			UnsafeAccess.putObject(message, offset, r);
		}
		return r;
	}
}
