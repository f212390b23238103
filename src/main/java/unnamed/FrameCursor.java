/*
 * Cursor over frames that reports its position and length and moves on with next.
 */
package unnamed;

public interface FrameCursor {
   AppUtils DEFAULT = new AppUtils(23, false);

   long getPosition();

   long getLength();

   boolean next();
}
