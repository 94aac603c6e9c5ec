// Working replacement for the ffmpeg library: the Android library's own binary cannot run on this
// host, so this runs the host's `ffmpeg` executable (Debian's ffmpeg package) with the given
// arguments and reports to the handlers on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    /**
     * The context is ignored here; the library keeps it to find its own binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    // checks that ffmpeg can run here
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        boolean runs;
        try {
            // Unlike the library, which copies a bundled binary built for the device's CPU, this
            // only probes the host: a zero exit from ffmpeg -version counts as loaded.
            Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            runs = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        if (!runs) {
            handler.onFailure();
            handler.onFinish();
            throw new FFmpegNotSupportedException("ffmpeg cannot run here");
        }
        handler.onSuccess();
        handler.onFinish();
    }

    // runs ffmpeg with the arguments on a background thread
    public synchronized void execute(String[] args, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
        }
        running = true;
        // A plain thread here, where the library runs commands in an AsyncTask.
        new Thread(() -> run(args, handler)).start();
    }

    private void run(String[] args, ExecuteBinaryResponseHandler handler) {
        mainHandler.post(handler::onStart);
        String[] command = new String[args.length + 1];
        command[0] = "ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        StringBuilder output = new StringBuilder();
        boolean ok;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                // ffmpeg ends its progress lines with '\r', its other lines with '\n'
                if (c == '\r' || c == '\n') {
                    if (line.length() > 0) {
                        String text = line.toString();
                        output.append(text).append('\n');
                        mainHandler.post(() -> handler.onProgress(text));
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                output.append(line);
            }
            ok = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e);
            ok = false;
        }
        boolean success = ok;
        mainHandler.post(() -> {
            running = false;
            if (success) {
                handler.onSuccess(output.toString());
            } else {
                handler.onFailure(output.toString());
            }
            handler.onFinish();
        });
    }
}
