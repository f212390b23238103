// Stand-in for Media3's video graph factory type, which the reflectively created factory implements.
package unnamed;

public interface VideoGraphFactory {
    void start();
}
