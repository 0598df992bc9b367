package com.example.elcapi;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the ELC board's LED driver (a device): keeps the state the LEDs would show. A
 * seek session (seekstart .. seekstop) replaces what is lit; ledoff turns every LED off.
 */
public class jnielc {
    /** What the LEDs show: each lit LED code with its brightness. */
    public static final Map<Integer, Integer> lit = new TreeMap<>();
    private static boolean seeking;

    public static synchronized void seekstart() {
        seeking = true;
        lit.clear();
    }

    public static synchronized void ledseek(int led, int brightness) {
        if (seeking) {
            lit.put(led, brightness);
        }
    }

    public static synchronized void seekstop() {
        seeking = false;
    }

    public static synchronized void ledoff() {
        lit.clear();
    }
}
