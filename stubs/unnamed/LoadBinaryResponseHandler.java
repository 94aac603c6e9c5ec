// Stand-in for the ffmpeg library's load handler type: Qo reports to it whether ffmpeg can run.
package unnamed;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
