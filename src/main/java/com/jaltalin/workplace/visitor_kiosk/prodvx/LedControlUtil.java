package com.jaltalin.workplace.visitor_kiosk.prodvx;

import android.util.Log;

import com.jaltalin.workplace.visitor_kiosk.Shell;

/**
 * The XPLN/SLBN LED bar: a serial device at 115200 baud with 52 LEDs. One frame sets the whole
 * bar: 0x55 0xAA, then per LED brightness, blue, red, green, then 0x88. Brightness bytes run
 * 0xF0-0xFB, colour bytes 0 to 0x70. It is reached through the root shell, relative to its start
 * directory ("/" on the device).
 */
public class LedControlUtil {
    private static final String TAG = "LedControlUtil";
    private static final String DEVICE = "./dev/ttyS1";
    private static final int LED_COUNT = 52;
    /**
     * Brightness byte 0xF0 with all colour channels 0.
     */
    private static final int OFF = 0xF0000000;
    /**
     * volatile keeps other threads from seeing a half-built instance through the unlocked first
     * check.
     */
    private static volatile LedControlUtil mInstance;
    /**
     * The colour AllOn uses until setLedOn is first called: brightness 0xFB, every channel 0xFF,
     * which scales to 0x70.
     */
    private int lastColor = 0xFBFFFFFF;

    private LedControlUtil() {
    }

    public static LedControlUtil getInstance() {
        if (mInstance == null) {
            synchronized (LedControlUtil.class) {
                if (mInstance == null) {
                    mInstance = new LedControlUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Packs four hex strings, first to last, into one int, top byte first.
     */
    public int getLedColorValue(String fb, String b, String g, String r) {
        // ("FB", "10", "20", "30") gives 0xFB102030. A string that is not hex throws
        // NumberFormatException.
        return Integer.parseInt(fb, 16) << 24 | Integer.parseInt(b, 16) << 16
                | Integer.parseInt(g, 16) << 8 | Integer.parseInt(r, 16);
    }

    /**
     * Lights every LED in the colour, read top byte to bottom as brightness, red, green, blue.
     */
    public void setLedOn(int color) {
        // Only setLedOn changes lastColor; openLedColor leaves it as it was.
        lastColor = color;
        writeFrame(-1, color);
    }

    public void AllOn() {
        writeFrame(-1, lastColor);
    }

    public void AllOff() {
        writeFrame(-1, OFF);
    }

    /**
     * Lights LED ledSeg (0-based) alone; sw 0 turns it off.
     */
    public void openLedColor(int ledSeg, int color, int sw) {
        // With sw 0 every LED ends off. A ledSeg outside 0-51, other than -1, lights nothing.
        writeFrame(ledSeg, sw == 0 ? OFF : color);
    }

    /**
     * Sends a frame with the colour on LED only, or on every LED when only is -1; the others off.
     */
    private void writeFrame(int only, int color) {
        // printf octal escapes: \125 is 0x55 and \252 is 0xAA, the frame header.
        StringBuilder frame = new StringBuilder("\\125\\252");
        for (int i = 0; i < LED_COUNT; i++) {
            int c = (only == -1 || only == i) ? color : OFF;
            // The brightness byte goes out unscaled, so the top byte must already be in 0xF0-0xFB.
            appendByte(frame, c >>> 24);
            // Sent in the order blue, red, green, taken from the bottom, top-but-one and middle
            // bytes of c.
            appendByte(frame, scale(c));
            appendByte(frame, scale(c >>> 16));
            appendByte(frame, scale(c >>> 8));
        }
        // Trailer, sent as \210. The frame is 2 + 52 * 4 + 1 = 211 bytes.
        appendByte(frame, 0x88);
        try {
            // Sets the baud rate on every write, before printf, in the same su session.
            Shell.sudo("stty -F " + DEVICE + " 115200\nprintf '" + frame + "' > " + DEVICE);
        } catch (Shell.ShellException e) {
            Log.e(TAG, "write frame error", e);
        }
    }

    private static int scale(int channel) {
        // Maps 0-255 onto 0-0x70 with truncation: 0xFF gives 0x70, and 0x80 gives 128 * 112 / 255
        // = 56.
        return (channel & 0xFF) * 0x70 / 255;
    }

    private static void appendByte(StringBuilder frame, int value) {
        // Every byte becomes a three-digit octal escape, e.g. 0xFF gives \377. No byte can then be
        // read as a quote or a % inside the printf string.
        frame.append(String.format("\\%03o", value & 0xFF));
    }
}
