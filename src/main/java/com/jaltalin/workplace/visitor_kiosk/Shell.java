/*
 * Starts su, or sh -c with the command, as a child process and collects both of its output streams
 * until it ends. For su, the command is followed by exit and written to standard input. A failed
 * start, an I/O error, an interrupt or a non-zero exit each surface as ShellException; for a
 * non-zero exit, the trimmed standard error goes into the message.
 */
package com.jaltalin.workplace.visitor_kiosk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a command in a root shell (sudo) or a plain shell (exec) and returns its standard output,
 * lines joined by "\n" with no final line break.
 */
public class Shell {

    public static class ShellException extends Exception {
        public ShellException(String message) {
            super(message);
        }

        public ShellException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static String sudo(String command) throws ShellException {
        // The trailing exit lets the root shell end after the command, so waitFor in run can
        // return.
        return run(command + "\nexit\n", "su");
    }

    public static String exec(String command) throws ShellException {
        // The command is a single argument to sh, and nothing is written to its standard input.
        return run(null, "sh", "-c", command);
    }

    private static String run(String input, String... cmd) throws ShellException {
        Process process;
        try {
            process = new ProcessBuilder(cmd).start();
        } catch (IOException e) {
            throw new ShellException("shell did not start: " + e.getMessage(), e);
        }
        // Standard input is closed even when there is nothing to write, which signals end of input
        // to the shell.
        try (OutputStream stdin = process.getOutputStream()) {
            if (input != null) {
                stdin.write(input.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the shell may end before reading its input; its exit code tells
        }
        try {
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            // Standard error is drained on its own thread while this thread drains standard
            // output. This way a process that fills either pipe never stalls waiting for a reader.
            Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            int code = process.waitFor();
            // Joining after waitFor ensures err holds all of standard error before it is read for
            // the message.
            errReader.join();
            if (code != 0) {
                throw new ShellException("exit code " + code + ": " + err.toString(StandardCharsets.UTF_8.name()).trim());
            }
            String text = out.toString(StandardCharsets.UTF_8.name());
            // Only one trailing newline is dropped: "a\nb\n\n" becomes "a\nb\n".
            return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new ShellException("interrupted", e);
        } catch (IOException e) {
            throw new ShellException(e.getMessage(), e);
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // the stream closed with the process
        }
    }
}
