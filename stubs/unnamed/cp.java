// Stand-in for the ffmpeg library's "ffmpeg is not supported here" exception, thrown by Qo.
package unnamed;

public class cp extends Exception {
    public cp(String message) {
        super(message);
    }
}
