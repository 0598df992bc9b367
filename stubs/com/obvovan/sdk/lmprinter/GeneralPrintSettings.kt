/*
 * Stand-in for the label-printer SDK (not served): the settings of every printer family in one
 * object, each unset until given, and the conversions of its values onto the older SDK's
 * PrinterInfo that TransferPrintSettings uses.
 */
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.setting.CustomPaperSize
import com.obvovan.sdk.lmprinter.setting.MWPrintSettings
import com.obvovan.sdk.lmprinter.setting.PJPaperSize
import com.obvovan.sdk.lmprinter.setting.PJPrintSettings
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings
import com.obvovan.sdk.lmprinter.setting.RJPrintSettings
import com.obvovan.sdk.lmprinter.setting.TDPrintSettings

class GeneralPrintSettings {
    var printerModel: PrinterModel? = null
    var printOrientation: PrintImageSettings.Orientation? = null
    var imageRotation: PrintImageSettings.Rotation? = null
    var numCopies: Int? = null
    var scaleMode: PrintImageSettings.ScaleMode? = null
    var scaleValue: Double? = null
    var halftone: PrintImageSettings.Halftone? = null
    var halftoneThreshold: Int? = null
    var hAlignment: PrintImageSettings.HorizontalAlignment? = null
    var vAlignment: PrintImageSettings.VerticalAlignment? = null
    var skipStatusCheck: Boolean? = null
    var compress: PrintImageSettings.CompressMode? = null
    var printQuality: PrintImageSettings.PrintQuality? = null
    var paperSizeMW: MWPrintSettings.PaperSize? = null
    var paperSizePJ: PJPaperSize? = null
    var customPaperSizeRJ: CustomPaperSize? = null
    var customPaperSizeTD: CustomPaperSize? = null
    var labelSizePT: PTPrintSettings.LabelSize? = null
    var labelSizeQL: QLPrintSettings.LabelSize? = null
    var usingCarbonCopyPaperPJ: Boolean? = null
    var densityPJ: PJPrintSettings.Density? = null
    var densityRJ: RJPrintSettings.Density? = null
    var densityTD: TDPrintSettings.Density? = null
    var feedModePJ: PJPrintSettings.FeedMode? = null
    var extraFeedDotsPJ: Int? = null
    var printSpeedPJ: PJPrintSettings.PrintSpeed? = null
    var paperInsertionPositionPJ: PJPrintSettings.PaperInsertionPosition? = null
    var rollCasePJ: PJPrintSettings.RollCase? = null
    var rotate180degreesRJ: Boolean? = null
    var peelLabelRJ: Boolean? = null
    var peelLabelTD: Boolean? = null
    var autoCutPT: Boolean? = null
    var autoCutQL: Boolean? = null
    var autoCutTD: Boolean? = null
    var cutPausePT: Boolean? = null
    var chainPrintPT: Boolean? = null
    var cutAtEndQL: Boolean? = null
    var cutAtEndTD: Boolean? = null
    var autoCutForEachPageCountPT: Int? = null
    var autoCutForEachPageCountQL: Int? = null
    var autoCutForEachPageCountTD: Int? = null
    var specialTapePrintPT: Boolean? = null
    var halfCutPT: Boolean? = null
    var resolutionPT: PrintImageSettings.Resolution? = null
    var resolutionQL: PrintImageSettings.Resolution? = null
    var printDashLinePJ: Boolean? = null
    var cutmarkPrintPT: Boolean? = null
    var workPathMW: String? = null
    var workPathPJ: String? = null
    var workPathPT: String? = null
    var workPathQL: String? = null
    var workPathRJ: String? = null
    var workPathTD: String? = null
    var paperTypePJ: PJPrintSettings.PaperType? = null
    var forceVanishingMarginPT: Boolean? = null
    var forceStretchPrintableAreaPJ: Boolean? = null
    var biColorRedEnhancementQL: Int? = null
    var biColorGreenEnhancementQL: Int? = null
    var biColorBlueEnhancementQL: Int? = null
}

/** The older SDK names its values as the newer one does, so most map by name. */
private inline fun <reified T : Enum<T>> byName(value: Enum<*>): T = enumValueOf(value.name)

private fun level(value: Enum<*>) = value.ordinal - 1

fun convertPrinterModel(model: PrinterModel): PrinterInfo.Model = byName(model)

fun convertOrientation(orientation: PrintImageSettings.Orientation): PrinterInfo.Orientation = byName(orientation)

/** In degrees. */
fun convertRotation(rotation: PrintImageSettings.Rotation) = rotation.ordinal * 90

fun convertScaleMode(mode: PrintImageSettings.ScaleMode): PrinterInfo.PrintMode = byName(mode)

fun convertHalftone(halftone: PrintImageSettings.Halftone): PrinterInfo.Halftone = byName(halftone)

fun convertHorizontalAlignment(align: PrintImageSettings.HorizontalAlignment): PrinterInfo.Align = byName(align)

fun convertVerticalAlignment(align: PrintImageSettings.VerticalAlignment): PrinterInfo.VAlign = byName(align)

fun convertCompressModeToRawMode(mode: PrintImageSettings.CompressMode) = mode == PrintImageSettings.CompressMode.None

fun convertCompressModeToMode9(mode: PrintImageSettings.CompressMode) = mode == PrintImageSettings.CompressMode.Mode9

fun convertPaperSizeMW(size: MWPrintSettings.PaperSize): PrinterInfo.PaperSize = byName(size)

fun convertPaperSizePJ(size: PJPaperSize): PrinterInfo.PaperSize = byName(size.paperSize)

fun convertCustomPaperSize(size: CustomPaperSize, model: PrinterModel) =
    PrinterInfo.CustomPaperInfo(convertPrinterModel(model), size.width, size.length)

fun convertLabelSizePT(size: PTPrintSettings.LabelSize) = size.ordinal

/** QL label sizes index only on QL models; -1 elsewhere. */
fun convertLabelSizeQL(size: QLPrintSettings.LabelSize, modelName: String) = if (modelName.startsWith("QL")) size.ordinal else -1

fun convertDensityPJ(density: PJPrintSettings.Density) = level(density)

fun convertDensityRJ(density: RJPrintSettings.Density) = level(density)

fun convertDensityTD(density: TDPrintSettings.Density) = level(density)

fun convertFeedModePJ(mode: PJPrintSettings.FeedMode): PrinterInfo.PjFeedMode = byName(mode)

fun convertPrintSpeedPJ(speed: PJPrintSettings.PrintSpeed) = speed.ordinal

fun convertPaperPosition(position: PJPrintSettings.PaperInsertionPosition): PrinterInfo.Align = byName(position)

fun convertRollCasePJ(case: PJPrintSettings.RollCase): PrinterInfo.PjRollCase = byName(case)

fun convertPaperTypePJ(type: PJPrintSettings.PaperType): PrinterInfo.PjPaperKind = byName(type)

fun convertPrintQuality(quality: PrintImageSettings.PrintQuality) =
    if (quality == PrintImageSettings.PrintQuality.Fast) PrinterInfo.PrintQuality.DOUBLE_SPEED else PrinterInfo.PrintQuality.NORMAL

/** The older SDK's quality also carries the resolution, which only the best quality uses. */
fun convertPrintQualityAndResolution(quality: PrintImageSettings.PrintQuality, resolution: PrintImageSettings.Resolution) =
    when {
        quality == PrintImageSettings.PrintQuality.Fast -> PrinterInfo.PrintQuality.DOUBLE_SPEED
        resolution == PrintImageSettings.Resolution.Low -> PrinterInfo.PrintQuality.LOW_RESOLUTION
        resolution == PrintImageSettings.Resolution.High -> PrinterInfo.PrintQuality.HIGH_RESOLUTION
        else -> PrinterInfo.PrintQuality.NORMAL
    }
