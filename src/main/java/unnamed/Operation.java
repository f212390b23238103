package unnamed;

/**
 * One unit of work that yields a value: a toolbar action, a recording operation or a step run
 * under a bound.
 */
public interface Operation {
    Object invoke() throws Exception;
}
