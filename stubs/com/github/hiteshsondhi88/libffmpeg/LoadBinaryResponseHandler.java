// Stand-in for the ffmpeg library's load handler type: FFmpeg reports to it whether ffmpeg can run.
package com.github.hiteshsondhi88.libffmpeg;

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
