/*
 * Checks network label printing through DeviceUtils against PrinterNetwork, whose static printers
 * map setUp clears and fills with plug, and which keeps for each address what was printed and how
 * many channels are open. setUp also writes a 40 by 20 PNG whose file URI every print uses.
 * Printing answers from another thread, so the print helper waits on the Answer before any check.
 * The last test calls TransferPrintSettings directly to check the copy from general settings into
 * a PrinterInfo field by field.
 */
package com.jaltalin.workplace.visitor_kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.jaltalin.workplace.visitor_kiosk.ReactHost.Answer;
import com.jaltalin.workplace.visitor_kiosk.print.NetPrinterUtils;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.sdk.lmprinter.Channel.ExtraInfoKey;
import com.obvovan.sdk.lmprinter.GeneralPrintSettings;
import com.obvovan.sdk.lmprinter.PrinterModel;
import com.obvovan.sdk.lmprinter.PrinterNetwork;
import com.obvovan.sdk.lmprinter.TransferPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings;
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Network label printing: search, choose, print, and the settings transfer. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    private ReactHost host;
    private String image;

    @Before
    public void setUp() throws Exception {
        host = new ReactHost("6604A1");
        // The map is static and outlives each test, so it is cleared before plugging.
        PrinterNetwork.printers.clear();
        Map<ExtraInfoKey, String> extras = new HashMap<>();
        extras.put(ExtraInfoKey.ModelName, "QL-820NWB");
        extras.put(ExtraInfoKey.MACAddress, "00:80:77:31:01:07");
        extras.put(ExtraInfoKey.SerialNubmer, "K9Z123");
        extras.put(ExtraInfoKey.NodeName, "BRW-LOBBY");
        PrinterNetwork.plug("127.0.0.2", extras);
        // This printer gets only a model name, so its list entry has empty MAC, serial and node
        // fields.
        PrinterNetwork.plug("127.0.0.3", Map.of(ExtraInfoKey.ModelName, "PT-P750W"));
        File png = ReactHost.file("data/label.png");
        // The image is written after ReactHost is built because the host empties the root, and it
        // is passed on as a file URI string.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        image = png.toURI().toString();
    }

    /**
     * Fails the test if no answer comes within Answer.await's 20 seconds, then returns the answer
     * for the caller to inspect.
     */
    private Answer print(String address, String model, Map<String, Object> settings) throws Exception {
        Answer answer = host.call("DeviceUtils", "starNetPrinterImage", address, model, image, new ReadableNativeMap(settings));
        assertTrue(answer.await());
        return answer;
    }

    @Test
    public void searchListsThePrintersAndChoosesOneByMac() throws Exception {
        Answer found = host.call("DeviceUtils", "getPrintList");
        assertTrue(found.await());
        assertEquals(List.of("127.0.0.2\nQL-820NWB\n00:80:77:31:01:07\nK9Z123\nBRW-LOBBY", "127.0.0.3\nPT-P750W\n\n\n"),
                ((WritableNativeArray) found.value).toArrayList());

        host.call("DeviceUtils", "setPrintDevice", "00:80:77:31:01:07");
        assertEquals("127.0.0.2", NetPrinterUtils.printDevice.getChannelInfo());
        // A MAC that matches no printer leaves the earlier choice in place.
        host.call("DeviceUtils", "setPrintDevice", "no:such:mac");
        assertEquals("127.0.0.2", NetPrinterUtils.printDevice.getChannelInfo());
    }

    @Test
    public void qlPrintGetsThePaperAndRotationAsked() throws Exception {
        // QL models get QLPrintSettings built from the map: the names DieCutW62H29 and Rotate180
        // carry over, the 40 by 20 image prints at its own size, and auto cut is on.
        Answer done = print("127.0.0.2", "QL_820NWB", Map.of("printingPaperType", "DieCutW62H29", "imageRotation", "Rotate180"));
        assertEquals("1", done.value);
        PrinterNetwork.Printed printed = PrinterNetwork.printers.get("127.0.0.2").getPrinted().get(0);
        assertEquals(40, printed.getWidth());
        assertEquals(20, printed.getHeight());
        QLPrintSettings settings = (QLPrintSettings) printed.getSettings();
        assertEquals(QLPrintSettings.LabelSize.DieCutW62H29, settings.getLabelSize());
        assertEquals(PrintImageSettings.Rotation.Rotate180, settings.getImageRotation());
        assertTrue(settings.getAutoCut());

        // A paper name and a rotation that are not enum names fall back to RollW62RB and Rotate90.
        print("127.0.0.2", "QL_820NWB", Map.of("printingPaperType", "Unknown62", "imageRotation", "180"));
        settings = (QLPrintSettings) PrinterNetwork.printers.get("127.0.0.2").getPrinted().get(1).getSettings();
        assertEquals(QLPrintSettings.LabelSize.RollW62RB, settings.getLabelSize());
        assertEquals(PrintImageSettings.Rotation.Rotate90, settings.getImageRotation());
    }

    @Test
    public void otherFamiliesAndFailuresReachThePromise() throws Exception {
        // A PT model prints with PTPrintSettings, and an empty settings map still prints.
        assertEquals("1", print("127.0.0.3", "PT_P750W", Map.of()).value);
        assertTrue(PrinterNetwork.printers.get("127.0.0.3").getPrinted().get(0).getSettings() instanceof PTPrintSettings);

        // There is no printer at this address, so opening the channel fails and the promise
        // rejects with the driver's error name.
        Answer noPrinter = print("127.0.0.9", "QL_820NWB", Map.of());
        assertEquals("Printing failed, PrinterDriverGenerateResult is error code: OpenStreamFailure", noPrinter.message);
        // This file is never written, so loading the bitmap gives null.
        image = ReactHost.file("data/none.png").toURI().toString();
        assertEquals("Printing failed, PrintError is print image bitmap null", print("127.0.0.2", "QL_820NWB", Map.of()).message);
        // Zero open channels after the failure shows the channel is closed on that path too.
        assertEquals(0, PrinterNetwork.printers.get("127.0.0.2").getOpenChannels());
        // A model name the enum does not know rejects with that name in the message and again
        // leaves no channel open.
        assertEquals("Printing failed, unknown printer model: QL_9999", print("127.0.0.2", "QL_9999", Map.of()).message);
        assertEquals(0, PrinterNetwork.printers.get("127.0.0.2").getOpenChannels());
    }

    /**
     * Each general setting lands in its PrinterInfo field: Rotate270 becomes 270, the label size
     * becomes its ordinal, Mode9 compression sets mode9, a false auto cut leaves isAutoCut false,
     * and rawMode stays false.
     */
    @Test
    public void transferSettingsCopiesTheFieldsOrThrowsOnAMissingOne() {
        GeneralPrintSettings settings = new GeneralPrintSettings();
        settings.setPrinterModel(PrinterModel.QL_1110NWB);
        settings.setPrintOrientation(PrintImageSettings.Orientation.Landscape);
        settings.setImageRotation(PrintImageSettings.Rotation.Rotate270);
        settings.setNumCopies(3);
        settings.setScaleMode(PrintImageSettings.ScaleMode.FitPaperAspect);
        settings.setScaleValue(0.5);
        settings.setHalftone(PrintImageSettings.Halftone.Threshold);
        settings.setHalftoneThreshold(90);
        settings.setHAlignment(PrintImageSettings.HorizontalAlignment.Center);
        settings.setVAlignment(PrintImageSettings.VerticalAlignment.Bottom);
        settings.setSkipStatusCheck(true);
        settings.setCompress(PrintImageSettings.CompressMode.Mode9);
        settings.setLabelSizeQL(QLPrintSettings.LabelSize.DieCutW62H29);
        settings.setAutoCutQL(false);
        PrinterInfo info = new PrinterInfo();
        TransferPrintSettings.transferSettings(settings, info);
        assertEquals(PrinterInfo.Model.QL_1110NWB, info.printerModel);
        assertEquals(PrinterInfo.Orientation.Landscape, info.orientation);
        assertEquals(270, info.rotation);
        assertEquals(3, info.numberOfCopies);
        assertEquals(PrinterInfo.PrintMode.FitPaperAspect, info.printMode);
        assertEquals(0.5, info.scaleValue, 0);
        assertEquals(90, info.thresholdingValue);
        assertEquals(PrinterInfo.Align.Center, info.align);
        assertEquals(PrinterInfo.VAlign.Bottom, info.valign);
        assertTrue(info.skipStatusCheck && info.mode9);
        assertFalse(info.rawMode || info.isAutoCut);
        assertEquals(QLPrintSettings.LabelSize.DieCutW62H29.ordinal(), info.labelNameIndex);

        // A null copy count throws partway through: fields copied before it, such as the 270
        // rotation, are already in the PrinterInfo, while numberOfCopies keeps its default of 1.
        settings.setNumCopies(null);
        PrinterInfo partial = new PrinterInfo();
        try {
            TransferPrintSettings.transferSettings(settings, partial);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(270, partial.rotation);
            assertEquals(1, partial.numberOfCopies);
        }
    }
}
