// Stand-in for the request half of the request/response pair a ResultCallback receives.
package unnamed;

/**
 * Carries nothing the first commit reads.
 */
public final class Request {
}
