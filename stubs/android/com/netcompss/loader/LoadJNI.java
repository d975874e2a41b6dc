// Stand-in for the ffmpeg4android native loader (no registry serves it here): runs the ffmpeg command
// line it is given with the machine's ffmpeg program, in the work folder, and fails when ffmpeg does.
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class LoadJNI {

    public void run(String[] args, String workFolder, Context context) throws IOException, InterruptedException {
        File dir = new File(workFolder);
        dir.mkdirs();
        Process process = new ProcessBuilder(args).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "vk.log")).start();
        int code = process.waitFor();
        if (code != 0) {
            throw new IOException("ffmpeg exited with " + code);
        }
    }
}
