/*
 * Copies a GeneralPrintSettings onto a PrinterInfo, changing it in place and passing most values
 * through convert helpers. The model and a fixed group of common fields are required: a null in
 * any of them throws IllegalArgumentException through raiseException. Family-specific fields are
 * then applied only when they are non-null. Several families write the same PrinterInfo field, so
 * when more than one is set, the order of the let blocks decides the result: a later non-null
 * setting overwrites an earlier one.
 */
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.setting.CustomPaperSize

class TransferPrintSettings {
    companion object {
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun transferSettings(
            settings: GeneralPrintSettings,
            printerInfo: PrinterInfo

        ) {
            // The model is kept in a local because the custom paper lambda needs it again when
            // converting RJ or TD paper sizes.
            val model = settings.printerModel ?: raiseException()
            printerInfo.printerModel = convertPrinterModel(model)

            // Fields for All model of printer
            printerInfo.orientation = convertOrientation(settings.printOrientation ?: raiseException())
            printerInfo.rotation = convertRotation(settings.imageRotation ?: raiseException())
            // Required fields are checked in this order, so the exception comes from the first
            // null one and any fields before it have already been written to printerInfo.
            printerInfo.numberOfCopies = settings.numCopies ?: raiseException()
            printerInfo.printMode = convertScaleMode(settings.scaleMode ?: raiseException())
            printerInfo.scaleValue = settings.scaleValue ?: raiseException()
            printerInfo.halftone = convertHalftone(settings.halftone ?: raiseException())
            printerInfo.thresholdingValue = settings.halftoneThreshold ?: raiseException()
            printerInfo.align = convertHorizontalAlignment(settings.hAlignment ?: raiseException())
            printerInfo.valign = convertVerticalAlignment(settings.vAlignment ?: raiseException())
            printerInfo.skipStatusCheck = settings.skipStatusCheck ?: raiseException()
            // The same compress value is converted again further down into mode9, so one setting
            // drives both rawMode and mode9.
            printerInfo.rawMode = convertCompressModeToRawMode(settings.compress ?: raiseException())

            // Field for MW printer
            settings.paperSizeMW?.let {
                printerInfo.paperSize = convertPaperSizeMW(it)
            }
            // Field for PJ printer
            settings.paperSizePJ?.let {
                // The MW and PJ sizes both write paperSize, so if both are present the PJ value is
                // the one kept.
                printerInfo.paperSize = convertPaperSizePJ(it)
            }

            // Fields for RJ/TD printer
            // A non-empty paper bin file path takes precedence over the converted custom paper info
            val setCustomPaperSize: (CustomPaperSize, PrinterInfo) -> Unit = { customPaperSize, printerInfo ->
                if (!(customPaperSize.paperBinFilePath != null && customPaperSize.paperBinFilePath.length > 0)) {
                    // Only one source is left on printerInfo: either converted custom paper info
                    // with customPaper reset, or the bin file path with the custom info cleared.
                    printerInfo.setCustomPaperInfo(convertCustomPaperSize(customPaperSize, model))
                    printerInfo.customPaper = ""
                } else {
                    printerInfo.customPaper = customPaperSize.paperBinFilePath
                    printerInfo.setCustomPaperInfo(null)
                }
            }
            settings.customPaperSizeRJ?.let { customPaperSize ->
                setCustomPaperSize(customPaperSize, printerInfo)
            }
            // The TD block runs after the RJ block, so if both are present the TD paper size
            // overwrites the RJ one.
            settings.customPaperSizeTD?.let { customPaperSize ->
                setCustomPaperSize(customPaperSize, printerInfo)
            }

            // Fields for PT printer
            settings.labelSizePT?.let {
                printerInfo.labelNameIndex = convertLabelSizePT(it)
            }
            // Field for QL printer
            settings.labelSizeQL?.let {
                // This reads printerInfo.printerModel, so it relies on the model being assigned at
                // the top of the method first.
                printerInfo.labelNameIndex = convertLabelSizeQL(it, printerInfo.printerModel.name)
            }
            // Field for PJ printer
            settings.usingCarbonCopyPaperPJ?.let {
                printerInfo.pjCarbon = it
            }
            settings.densityPJ?.let {
                printerInfo.pjDensity = convertDensityPJ(it)
            }
            // Field for RJ printer
            settings.densityRJ?.let {
                printerInfo.rjDensity = convertDensityRJ(it)
            }
            // Field for TD printer
            settings.densityTD?.let {
                // If both RJ and TD densities are present, the TD value ends up in rjDensity
                // because it is written last.
                printerInfo.rjDensity = convertDensityTD(it)
            }
            settings.feedModePJ?.let {
                printerInfo.pjFeedMode = convertFeedModePJ(it)
            }
            settings.extraFeedDotsPJ?.let {
                printerInfo.customFeed = it
            }
            settings.printSpeedPJ?.let {
                printerInfo.pjSpeed = convertPrintSpeedPJ(it)
            }
            settings.paperInsertionPositionPJ?.let {
                printerInfo.paperPosition = convertPaperPosition(it)
            }
            settings.customPaperSizeRJ?.let {
                // toInt truncates the RJ width and length, so a width of 58.9 becomes 58.
                printerInfo.customPaperWidth = it.width.toInt()
                printerInfo.customPaperLength = it.length.toInt()
            }
            settings.paperSizePJ?.let {
                // A PJ custom size is applied after the RJ one, so its dot values overwrite any RJ
                // width and length set just above.
                it.customPaperSize?.let { customPaperSize ->
                    printerInfo.customPaperWidth = customPaperSize.widthDots
                    printerInfo.customPaperLength = customPaperSize.lengthDots
                }
            }
            settings.rollCasePJ?.let {
                printerInfo.rollPrinterCase = convertRollCasePJ(it)
            }
            // Field for RJ printer
            settings.densityRJ?.let {
                printerInfo.rjDensity = convertDensityRJ(it)
            }
            // Field for TD printer
            settings.densityTD?.let {
                // Since these density blocks repeat the same assignments as earlier, the final
                // rjDensity is still the TD value when both are set.
                printerInfo.rjDensity = convertDensityTD(it)
            }
            // Field for RJ/TD printer
            settings.rotate180degreesRJ?.let {
                printerInfo.rotate180 = it
            }
            settings.peelLabelRJ?.let {
                printerInfo.peelMode = it
            }
            settings.peelLabelTD?.let {
                // peelMode keeps the TD value when both RJ and TD are set.
                printerInfo.peelMode = it
            }
            // Field for PT/QL/TD printer
            settings.autoCutPT?.let {
                printerInfo.isAutoCut = it
            }
            settings.autoCutQL?.let {
                printerInfo.isAutoCut = it
            }
            settings.autoCutTD?.let {
                printerInfo.isAutoCut = it
            }
            // Field for PT printer
            settings.cutPausePT?.let {
                // Cut pause can only turn auto cut on. If isAutoCut is false and cutPausePT is
                // true, the result is true. If cutPausePT is false, the earlier value stays.
                printerInfo.isAutoCut = printerInfo.isAutoCut || it
            }
            // When chainPrintPT is present it is inverted into isCutAtEnd, so chain printing true
            // gives false. The assignment makes let return Unit, so run executes only when
            // chainPrintPT is null, and then the QL value is applied before the TD value.
            settings.chainPrintPT?.let { chainPrint ->
                printerInfo.isCutAtEnd = !chainPrint
            } ?: run {
                // Field for QL/TD printer
                settings.cutAtEndQL?.let {
                    printerInfo.isCutAtEnd = it
                }
                settings.cutAtEndTD?.let {
                    printerInfo.isCutAtEnd = it
                }
            }
            // Field for PT/QL/TD printer
            settings.autoCutForEachPageCountPT?.let {
                printerInfo.numberOfAutoCutPages = it
            }
            settings.autoCutForEachPageCountQL?.let {
                printerInfo.numberOfAutoCutPages = it
            }
            settings.autoCutForEachPageCountTD?.let {
                // For the auto cut page count, the last non-null of PT, QL and TD wins.
                printerInfo.numberOfAutoCutPages = it
            }
            settings.specialTapePrintPT?.let {
                printerInfo.isSpecialTape = it
            }
            settings.halfCutPT?.let {
                printerInfo.isHalfCut = it
            }
            // Field for PT printer
            settings.compress?.let {
                printerInfo.mode9 = convertCompressModeToMode9(it)
            }
            // Special field shared on PT/QL
            settings.printQuality?.let {
                // A PT resolution takes priority over a QL resolution. With neither one, quality
                // is converted without a resolution. The non-null assertions are needed because a
                // null check on another object's property does not smart-cast it.
                if (settings.resolutionPT != null) {
                    printerInfo.printQuality = convertPrintQualityAndResolution(it, settings.resolutionPT!!)
                } else if (settings.resolutionQL != null) {
                    printerInfo.printQuality = convertPrintQualityAndResolution(it, settings.resolutionQL!!)
                } else {
                    printerInfo.printQuality = convertPrintQuality(it)
                }
            }
            // Field for PJ printer
            settings.printDashLinePJ?.let {
                printerInfo.dashLine = it
            }
            // Field for PT printer
            settings.cutmarkPrintPT?.let {
                printerInfo.isCutMark = it
            }
            // Field shared by all printer
            settings.workPathMW?.let {
                printerInfo.workPath = it
            }
            settings.workPathPJ?.let {
                printerInfo.workPath = it
            }
            settings.workPathPT?.let {
                printerInfo.workPath = it
            }
            settings.workPathQL?.let {
                printerInfo.workPath = it
            }
            settings.workPathRJ?.let {
                printerInfo.workPath = it
            }
            settings.workPathTD?.let {
                // The work path ends up as the last non-null of the MW, PJ, PT, QL, RJ and TD
                // paths.
                printerInfo.workPath = it
            }
            settings.paperTypePJ?.let {
                printerInfo.pjPaperKind = convertPaperTypePJ(it)
            }
            settings.forceVanishingMarginPT?.let {
                // The PT vanishing margin flag is passed straight through to banishMargin without
                // conversion.
                printerInfo.banishMargin = it
            }
            settings.forceStretchPrintableAreaPJ?.let {
                printerInfo.forceStretchPrintableArea = it
            }
            settings.biColorRedEnhancementQL?.let {
                // The three bi-color enhancement values are copied unchanged, each one only when
                // it is set.
                printerInfo.biColorRedEnhancement = it
            }
            settings.biColorGreenEnhancementQL?.let {
                printerInfo.biColorGreenEnhancement = it
            }
            settings.biColorBlueEnhancementQL?.let {
                printerInfo.biColorBlueEnhancement = it
            }
        }

        /**
         * It returns Nothing so it can stand on the right of an elvis operator while the whole
         * expression keeps the non-null type of the left side.
         */
        private fun raiseException(): Nothing {
            throw IllegalArgumentException()
        }
    }
}
