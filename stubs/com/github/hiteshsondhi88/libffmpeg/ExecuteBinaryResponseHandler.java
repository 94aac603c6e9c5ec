// Stand-in for the ffmpeg library's execute handler type: FFmpeg hands it each output line of a
// command, then the whole output on success or failure, then finish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
