/*
 * Callbacks for print outcomes and found printers, both empty by default and invoked on worker
 * threads.
 */
package com.jaltalin.workplace.visitor_kiosk.print;

import java.util.List;

/**
 * 打印监听接口
 **/
public interface OnPrinterListener {

    default void onPrinterResult(boolean success, String msg) {

    }

    default void onSearchPrinters(List<String> mList) {

    }
}
