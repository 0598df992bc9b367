/*
 * Broadcasts fixed intent actions that ask the system to hide or show its bars, and reads a system
 * property through SystemProperteisProxy.
 */
package com.dorvalor.systeminterfacelib;

import android.content.Context;
import android.content.Intent;

public class ElcSystemUtils {

    /**
     * With hides true the hide actions are sent, otherwise the matching show actions; a null
     * context returns before any broadcast is sent.
     */
    public static void hideStatusBar(Context context,boolean hides){
        if(context==null) return;
        if(!hides){
            // Five show actions go out in this order with no extras; sendBroadcast returns without
            // waiting for any receiver.
            context.sendBroadcast(new Intent("elc.view.show"));
            context.sendBroadcast(new Intent("elc.systenbar.show"));
            context.sendBroadcast(new Intent("android.intent.action.SHOW_NAVIGATION_BAR")); //显示虚拟按键
            context.sendBroadcast(new Intent("com.outform.unhidebar"));
            context.sendBroadcast(new Intent("com.dorvalor.unhidebar"));

        }else{
            context.sendBroadcast(new Intent("elc.view.hide"));
            context.sendBroadcast(new Intent("elc.systenbar.hide"));
            context.sendBroadcast(new Intent("android.intent.action.HIDE_NAVIGATION_BAR")); //隐藏虚拟按键
            context.sendBroadcast(new Intent("com.outform.hidebar"));
            context.sendBroadcast(new Intent("com.dorvalor.hidebar"));

        }
    }

    /**
     * 获取系统指定的属性；
     *
     * @param property 属性字符串；
     * @param defaltVlue 默认值；
     *
     * @return 属性值；
     */
    public static String getSystemProperties(String property, String defaltVlue) {
        // Key and default pass straight to SystemProperteisProxy.getString, whose result is
        // returned as is.
        return SystemProperteisProxy.getString(property, defaltVlue);
    }
}
