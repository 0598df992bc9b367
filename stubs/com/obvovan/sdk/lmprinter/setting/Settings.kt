/*
 * Stand-in for the label-printer SDK's print settings (not served).
 */
package com.obvovan.sdk.lmprinter.setting

import com.obvovan.sdk.lmprinter.PrinterModel

interface PrintSettings {
    val printerModel: PrinterModel
}

interface PrintImageSettings {
    enum class Rotation { Rotate0, Rotate90, Rotate180, Rotate270 }
    enum class Orientation { Portrait, Landscape }
    enum class ScaleMode { ActualSize, FitPageAspect, FitPaperAspect, ScaleValue }
    enum class Halftone { Threshold, ErrorDiffusion, PatternDither }
    enum class HorizontalAlignment { Left, Center, Right }
    enum class VerticalAlignment { Top, Center, Bottom }
    enum class CompressMode { None, Tiff, Mode9 }
    enum class PrintQuality { Best, Fast }
    enum class Resolution { Low, Normal, High }
}

class QLPrintSettings(override val printerModel: PrinterModel) : PrintSettings {
    var autoCut = false
    var labelSize = LabelSize.RollW62
    var imageRotation = PrintImageSettings.Rotation.Rotate0
    var biColorRedEnhancement = 0
    var biColorGreenEnhancement = 0
    var biColorBlueEnhancement = 0

    enum class LabelSize {
        DieCutW17H54, DieCutW17H87, DieCutW23H23, DieCutW29H42, DieCutW29H90, DieCutW38H90, DieCutW39H48,
        DieCutW52H29, DieCutW62H29, DieCutW62H60, DieCutW62H75, DieCutW62H100, DieCutW60H86, DieCutW54H29,
        DieCutW102H51, DieCutW103H164, DieCutW102H152, RollW12, RollW29, RollW38, RollW50, RollW54, RollW62,
        RollW62RB, RollW102, RollW103, DTRollW90, DTRollW102, DTRollW102H51, DTRollW102H152, RoundW12DIA,
        RoundW24DIA, RoundW58DIA
    }
}

class PTPrintSettings(override val printerModel: PrinterModel) : PrintSettings {
    enum class LabelSize { Width6mm, Width9mm, Width12mm, Width18mm, Width24mm, Width36mm }
}

class PJPrintSettings(override val printerModel: PrinterModel) : PrintSettings {
    enum class Density { Weak, Normal, Strong }
    enum class FeedMode { NoFeed, FixedPage, EndOfPage, EndOfPageRetract }
    enum class PrintSpeed { Fast, Normal, Slow }
    enum class PaperInsertionPosition { Left, Center, Right }
    enum class RollCase { None, NoCase, WithCase }
    enum class PaperType { Roll, CutSheet, PerforatedRoll }
}

class RJPrintSettings(override val printerModel: PrinterModel) : PrintSettings {
    enum class Density { Weak, Normal, Strong }
}

class TDPrintSettings(override val printerModel: PrinterModel) : PrintSettings {
    enum class Density { Weak, Normal, Strong }
}

class MWPrintSettings(override val printerModel: PrinterModel) : PrintSettings {
    enum class PaperSize { A6, A7 }
}

/** A PJ paper size: a standard one, or custom with its size in dots. */
class PJPaperSize(val paperSize: PaperSize, val customPaperSize: Custom?) {
    enum class PaperSize { A4, Letter, Legal, Custom }
    class Custom(val widthDots: Int, val lengthDots: Int)
}

/** An RJ/TD custom paper in mm, or a paper bin file. */
class CustomPaperSize(val width: Float, val length: Float, val paperBinFilePath: String?)
