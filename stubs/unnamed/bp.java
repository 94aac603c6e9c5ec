// Stand-in for the ffmpeg library's "a command is already running" exception, thrown by Qo.
package unnamed;

public class bp extends Exception {
    public bp(String message) {
        super(message);
    }
}
