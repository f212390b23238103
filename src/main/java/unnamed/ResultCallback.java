/*
 * Single-method callback that receives a request together with its response.
 */
package unnamed;

public interface ResultCallback {
   void handle(Request request, Response response);
}
