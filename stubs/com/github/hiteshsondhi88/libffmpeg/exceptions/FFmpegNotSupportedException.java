// Stand-in for the ffmpeg library's "ffmpeg is not supported here" exception, thrown by FFmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
