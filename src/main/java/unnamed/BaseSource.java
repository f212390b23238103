package unnamed;

/**
 * Declares no members beyond those inherited from Objects2.
 */
public abstract class BaseSource extends Objects2 {
}
