/*
 * Translates setting names received as strings into the printer SDK's label-size and rotation
 * constants for getCurrentPrintSetting in NetPrinterUtils. Each key equals the name of the
 * constant it maps to, so a caller selects a constant by sending its name as text, and the lookup
 * is case-sensitive.
 */
package com.jaltalin.workplace.visitor_kiosk.print;

import com.obvovan.sdk.lmprinter.setting.PrintImageSettings;
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings;

import java.util.HashMap;
import java.util.Map;

public class PrintSettingMap {

    /**
     * Builds a new map on each call, so callers may change the result without affecting later
     * lookups. A name not listed returns null, which getCurrentPrintSetting replaces with
     * RollW62RB.
     */
    public static Map<String, QLPrintSettings.LabelSize> labelSizeMap(){
        Map<String, QLPrintSettings.LabelSize> map = new HashMap<>();
        map.put("DieCutW17H54", QLPrintSettings.LabelSize.DieCutW17H54);
        map.put("DieCutW17H87", QLPrintSettings.LabelSize.DieCutW17H87);
        map.put("DieCutW23H23", QLPrintSettings.LabelSize.DieCutW23H23);
        map.put("DieCutW29H42", QLPrintSettings.LabelSize.DieCutW29H42);
        map.put("DieCutW29H90", QLPrintSettings.LabelSize.DieCutW29H90);
        map.put("DieCutW38H90", QLPrintSettings.LabelSize.DieCutW38H90);
        map.put("DieCutW39H48", QLPrintSettings.LabelSize.DieCutW39H48);
        map.put("DieCutW52H29", QLPrintSettings.LabelSize.DieCutW52H29);
        map.put("DieCutW62H29", QLPrintSettings.LabelSize.DieCutW62H29);
        map.put("DieCutW62H60", QLPrintSettings.LabelSize.DieCutW62H60);
        map.put("DieCutW62H75", QLPrintSettings.LabelSize.DieCutW62H75);
        map.put("DieCutW62H100", QLPrintSettings.LabelSize.DieCutW62H100);
        map.put("DieCutW60H86", QLPrintSettings.LabelSize.DieCutW60H86);
        map.put("DieCutW54H29", QLPrintSettings.LabelSize.DieCutW54H29);
        map.put("DieCutW102H51", QLPrintSettings.LabelSize.DieCutW102H51);
        map.put("DieCutW103H164", QLPrintSettings.LabelSize.DieCutW103H164);
        map.put("DieCutW102H152", QLPrintSettings.LabelSize.DieCutW102H152);
        map.put("RollW12", QLPrintSettings.LabelSize.RollW12);
        map.put("RollW29", QLPrintSettings.LabelSize.RollW29);
        map.put("RollW38", QLPrintSettings.LabelSize.RollW38);
        map.put("RollW50", QLPrintSettings.LabelSize.RollW50);
        map.put("RollW54", QLPrintSettings.LabelSize.RollW54);
        map.put("RollW62", QLPrintSettings.LabelSize.RollW62);
        map.put("RollW62RB", QLPrintSettings.LabelSize.RollW62RB);
        map.put("RollW102", QLPrintSettings.LabelSize.RollW102);
        map.put("RollW103", QLPrintSettings.LabelSize.RollW103);
        map.put("DTRollW90", QLPrintSettings.LabelSize.DTRollW90);
        map.put("DTRollW102", QLPrintSettings.LabelSize.DTRollW102);
        map.put("DTRollW102H51", QLPrintSettings.LabelSize.DTRollW102H51);
        map.put("DTRollW102H152", QLPrintSettings.LabelSize.DTRollW102H152);
        map.put("RoundW12DIA", QLPrintSettings.LabelSize.RoundW12DIA);
        map.put("RoundW24DIA", QLPrintSettings.LabelSize.RoundW24DIA);
        map.put("RoundW58DIA", QLPrintSettings.LabelSize.RoundW58DIA);
        return map;
    }

    /**
     * Only these four names are listed; any other text returns null and getCurrentPrintSetting
     * falls back to Rotate90.
     */
    public static Map<String, PrintImageSettings.Rotation> rotationMap(){
        Map<String, PrintImageSettings.Rotation> map = new HashMap<>();
        // Keys are matched against String.valueOf of the incoming value, so a number such as 90
        // becomes "90", finds nothing here and ends up as Rotate90 through the caller's default.
        map.put("Rotate0", PrintImageSettings.Rotation.Rotate0);
        map.put("Rotate90", PrintImageSettings.Rotation.Rotate90);
        map.put("Rotate180", PrintImageSettings.Rotation.Rotate180);
        map.put("Rotate270", PrintImageSettings.Rotation.Rotate270);
        return map;
    }
}
