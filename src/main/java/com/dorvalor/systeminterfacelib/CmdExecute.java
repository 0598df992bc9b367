package com.dorvalor.systeminterfacelib;

import java.io.DataOutputStream;
import java.io.IOException;

public class CmdExecute {

    /**
     * Writes the command and exit to the shell process, waits for it and returns its exit code;
     * -1 when the wait is interrupted.
     */
    public static int exec(Process process, String command) throws IOException {
        DataOutputStream os = new DataOutputStream(process.getOutputStream());
        os.writeBytes(command + "\n");
        // Without this line the shell keeps waiting for more input, so waitFor below would never
        // return.
        os.writeBytes("exit\n");
        os.flush();
        os.close();
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see it; -1 then stands for "no exit
            // code".
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
