// Stand-in for the response half of the request/response pair a ResultCallback receives.
package unnamed;

/**
 * Carries nothing the first commit reads.
 */
public final class Response {
}
