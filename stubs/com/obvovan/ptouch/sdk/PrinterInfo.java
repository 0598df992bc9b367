package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the older label-printer SDK (not served): the print settings a Printer holds.
 */
public class PrinterInfo {
    public enum Model { QL_820NWB, QL_1110NWB, PT_P750W, PJ_773, RJ_4250WB, TD_4550DNWB, MW_260MFi }
    public enum Orientation { Portrait, Landscape }
    public enum PrintMode { ActualSize, FitPageAspect, FitPaperAspect, ScaleValue }
    public enum Halftone { Threshold, ErrorDiffusion, PatternDither }
    public enum Align { Left, Center, Right }
    public enum VAlign { Top, Center, Bottom }
    public enum PaperSize { A4, Letter, Legal, Custom, A6, A7 }
    public enum PjFeedMode { NoFeed, FixedPage, EndOfPage, EndOfPageRetract }
    public enum PjRollCase { None, NoCase, WithCase }
    public enum PjPaperKind { Roll, CutSheet, PerforatedRoll }
    public enum PrintQuality { LOW_RESOLUTION, NORMAL, DOUBLE_SPEED, HIGH_RESOLUTION }

    /** A custom paper in mm for a model. */
    public static class CustomPaperInfo {
        public final Model model;
        public final float width;
        public final float length;

        public CustomPaperInfo(Model model, float width, float length) {
            this.model = model;
            this.width = width;
            this.length = length;
        }
    }

    public Model printerModel = Model.QL_820NWB;
    public Orientation orientation = Orientation.Portrait;
    public int rotation;
    public int numberOfCopies = 1;
    public PrintMode printMode = PrintMode.FitPageAspect;
    public double scaleValue = 1;
    public Halftone halftone = Halftone.PatternDither;
    public int thresholdingValue = 127;
    public Align align = Align.Left;
    public VAlign valign = VAlign.Top;
    public boolean skipStatusCheck;
    public boolean rawMode;
    public PaperSize paperSize = PaperSize.Custom;
    public String customPaper = "";
    public CustomPaperInfo customPaperInfo;
    public int labelNameIndex = -1;
    public boolean pjCarbon;
    public int pjDensity;
    public int rjDensity;
    public PjFeedMode pjFeedMode = PjFeedMode.FixedPage;
    public int customFeed;
    public int pjSpeed;
    public Align paperPosition = Align.Center;
    public int customPaperWidth;
    public int customPaperLength;
    public PjRollCase rollPrinterCase = PjRollCase.None;
    public boolean rotate180;
    public boolean peelMode;
    public boolean isAutoCut = true;
    public boolean isCutAtEnd = true;
    public int numberOfAutoCutPages = 1;
    public boolean isSpecialTape;
    public boolean isHalfCut;
    public boolean mode9 = true;
    public PrintQuality printQuality = PrintQuality.NORMAL;
    public boolean dashLine;
    public boolean isCutMark;
    public String workPath = "";
    public PjPaperKind pjPaperKind = PjPaperKind.Roll;
    public boolean banishMargin;
    public boolean forceStretchPrintableArea;
    public int biColorRedEnhancement;
    public int biColorGreenEnhancement;
    public int biColorBlueEnhancement;

    public void setCustomPaperInfo(CustomPaperInfo customPaperInfo) {
        this.customPaperInfo = customPaperInfo;
    }
}
