// Stand-in for Media3's PlaybackParameters.
package unnamed;

/**
 * Playback speed and pitch; 1 and 1 are normal.
 */
public final class PlaybackSpeed {
    public static final PlaybackSpeed DEFAULT = new PlaybackSpeed(1.0f, 1.0f);

    public final float speed;
    public final float pitch;

    /**
     * Accepts any speed or pitch, while Media3 rejects values not above zero.
     */
    public PlaybackSpeed(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaybackSpeed && ((PlaybackSpeed) o).speed == speed && ((PlaybackSpeed) o).pitch == pitch;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(speed) * 31 + Float.floatToIntBits(pitch);
    }
}
