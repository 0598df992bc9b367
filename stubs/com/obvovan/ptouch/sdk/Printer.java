package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the older label-printer SDK (not served): a printer and its settings.
 */
public class Printer {
    private final PrinterInfo printerInfo = new PrinterInfo();

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }
}
