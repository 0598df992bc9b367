package com.jaltalin.workplace.visitor_kiosk.lora;

import com.jaltalin.workplace.visitor_kiosk.Shell;

public class CommandUtils {

    /**
     * Runs the command in a root shell; true when it exits 0.
     */
    public static boolean execCommand(String command) {
        try {
            // Output is discarded. Start failure, non-zero exit and interrupt all count as false.
            Shell.sudo(command);
            return true;
        } catch (Shell.ShellException e) {
            e.printStackTrace();
            return false;
        }
    }
}
