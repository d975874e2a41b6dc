// Stand-in for the ffmpeg4android helper (no registry serves it here): splits a command line into arguments.
package com.netcompss.ffmpeg4android;

import java.util.ArrayList;
import java.util.List;

public class GeneralUtils {

    /** Splits at spaces; a part in double quotes (a path with spaces) stays one argument, without the quotes. */
    public static String[] utilConvertToComplex(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        boolean quoted = false, any = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) {
                    args.add(arg.toString());
                }
                arg.setLength(0);
                any = false;
            } else {
                arg.append(c);
                any = true;
            }
        }
        if (any) {
            args.add(arg.toString());
        }
        return args.toArray(new String[0]);
    }
}
