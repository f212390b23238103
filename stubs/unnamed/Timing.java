// Stand-in for Media3's caption SEI reader state: the outputs that receive the caption data.
package unnamed;

public final class Timing {
    public final TimeSink[] outputs;

    public Timing(TimeSink[] outputs) {
        this.outputs = outputs;
    }
}
