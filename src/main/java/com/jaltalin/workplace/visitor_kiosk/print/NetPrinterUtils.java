/*
 * Finds label printers on the network and prints images to them through the printer SDK, reporting
 * back through an OnPrinterListener. startSearch runs a network search on a background thread,
 * collects the found channels into the static mPrinterList and hands the listener one formatted
 * string per printer; setPrintDevice then picks a found channel by MAC address.
 * starNetPrinterImage works apart from the search: on its own thread it opens a Wi-Fi channel to a
 * given IP, resolves the model, builds model-specific settings, downloads the image and prints it.
 * Results reach callers only through mListener, so it must be set before either operation.
 */
package com.jaltalin.workplace.visitor_kiosk.print;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.sdk.lmprinter.Channel;
import com.obvovan.sdk.lmprinter.NetworkSearchOption;
import com.obvovan.sdk.lmprinter.OpenChannelError;
import com.obvovan.sdk.lmprinter.PrintError;
import com.obvovan.sdk.lmprinter.PrinterDriver;
import com.obvovan.sdk.lmprinter.PrinterDriverGenerateResult;
import com.obvovan.sdk.lmprinter.PrinterDriverGenerator;
import com.obvovan.sdk.lmprinter.PrinterModel;
import com.obvovan.sdk.lmprinter.PrinterSearchError;
import com.obvovan.sdk.lmprinter.PrinterSearchResult;
import com.obvovan.sdk.lmprinter.PrinterSearcher;
import com.obvovan.sdk.lmprinter.setting.MWPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PJPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings;
import com.obvovan.sdk.lmprinter.setting.RJPrintSettings;
import com.obvovan.sdk.lmprinter.setting.TDPrintSettings;
import com.dorvalor.systeminterfacelib.logger.Logger;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * 网络打印
 **/
public class NetPrinterUtils {

    private static volatile NetPrinterUtils mInstance;
    private OnPrinterListener mListener;
    private List<String> mItemList;
    /**
     * Filled live by the search callback, then replaced by the SDK's final channel list; null
     * until startSearch first runs.
     */
    private static List<Channel> mPrinterList;
    private static final int SEARCH_TIME = 15;
    /**
     * Set only by the first getInstance call and used by both worker threads for preferences, the
     * search and the files directory.
     */
    private static Context mContext;
    public static Channel printDevice;

    /**
     * Needs startSearch to have run, since mPrinterList is null before; the first channel whose
     * MAC equals mac is chosen, with no match printDevice keeps its previous value, and a null mac
     * throws.
     */
    public void setPrintDevice(String mac) {
        for (Channel channel : mPrinterList) {
            if (mac.equals(channel.getExtraInfo().get(Channel.ExtraInfoKey.MACAddress))) {
                printDevice = channel;
                break;
            }
        }
    }

    //获取单例
    public static NetPrinterUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NetPrinterUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetPrinterUtils();
                    mContext = context;
                }
            }
        }
        return mInstance;
    }

    //设置监听
    public  NetPrinterUtils setNetPrinterListener(OnPrinterListener listener) {
        // Returns the singleton so calls can be chained after getInstance.
        mListener = listener;
        return mInstance;
    }

    /**
     * 开始搜索
     */
    public void startSearch() {
        // A new list per search, so channels from an earlier search are dropped at once.
        mPrinterList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //搜寻15秒钟
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                Logger.info(String.valueOf(sp));
                // The tethering flag is stored as a string preference; Boolean.parseBoolean makes
                // it true only for "true" in any letter case, so a missing entry or any other text
                // searches without tethering.
                NetworkSearchOption option = new NetworkSearchOption(
                        SEARCH_TIME,
                        Boolean.parseBoolean(sp.getString("enabledTethering", "false")));
                PrinterSearchResult result = PrinterSearcher.startNetworkSearch(mContext, option, new Consumer<Channel>() {
                    @Override
                    public void accept(Channel channel) {
                        mPrinterList.add(channel);
                    }
                });
                // Only a search that ends without error or is cancelled reports results; on any
                // other error the listener is not called and mPrinterList keeps what the callback
                // collected.
                if (result.getError().getCode() == PrinterSearchError.ErrorCode.NoError
                        || result.getError().getCode() == PrinterSearchError.ErrorCode.Canceled) {
                    mPrinterList = result.getChannels();
                    if (mListener != null) {//处理搜索结果
                        List<String> list = handleSearchRefresh(mPrinterList);
                        mListener.onSearchPrinters(list);
                    }
                }
            }
        }).start();
    }

    /**
     * 搜索结果处理
     */
    private List<String> handleSearchRefresh(List<Channel> result) {
        mItemList = new ArrayList<>();
        if (result == null || result.isEmpty()) {
            return mItemList;
        }
        for (Channel entry : result) {
            String modelName = entry.getExtraInfo().get(Channel.ExtraInfoKey.ModelName);
            String macAddress = entry.getExtraInfo().get(Channel.ExtraInfoKey.MACAddress);
            String serialNumber = entry.getExtraInfo().get(Channel.ExtraInfoKey.SerialNubmer);
            String nodeName = entry.getExtraInfo().get(Channel.ExtraInfoKey.NodeName);
            mItemList.add(entry.getChannelInfo() + "\n"
                    + (modelName != null ? modelName : "") + "\n"
                    + (macAddress != null ? macAddress : "") + "\n"
                    + (serialNumber != null ? serialNumber : "") + "\n"
                    + (nodeName != null ? nodeName : ""));
        }
        return mItemList;
    }

    /**
     * 从url路径中获取bitmap
     */
    public Bitmap imgUrlToBitmap(String imgUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imgUrl);
            try (InputStream is = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * 初始化打印程序的配置文件
     */
    private void initPrinterWorkPath() {
        Printer printer = new Printer();
        PrinterInfo printSettings = printer.getPrinterInfo();
        printSettings.workPath = mContext.getFilesDir().getAbsolutePath(); //路径文件夹保存程序，临时文件
    }

    //用指定的参数去开始打印
    // ipAddress
    public void starNetPrinterImage(String ipAddress, String printerModeName, String imagePath, ReadableMap printSet) {
        initPrinterWorkPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取打印通道
                Channel currentdevice = Channel.newWifiChannel(ipAddress);
                Log.e("currentdevice", String.valueOf(currentdevice));
                if (currentdevice == null) {
                    mListener.onPrinterResult(false, "Printing failed, Channel is null");
                    return;
                }
                /* 打开打印通道 */
                PrinterDriverGenerateResult result = PrinterDriverGenerator.openChannel(currentdevice);
                if (result == null) {
                    mListener.onPrinterResult(false, "Printing failed, PrinterDriverGenerateResult is null");
                    return;
                }
                /* error 会话 */
                if (result.getError().getCode() != OpenChannelError.ErrorCode.NoError) {
                    mListener.onPrinterResult(false, "Printing failed, PrinterDriverGenerateResult is error code: " + result.getError().getCode());
                    return;
                }
                PrinterDriver printerDriver = result.getDriver();
                if (printerDriver == null) {
                    mListener.onPrinterResult(false, "Printing failed, PrinterDriver is null");
                    return;
                }
                // printerModeName must name a constant of PrinterInfo.Model that also exists in
                // PrinterModel. Otherwise the print fails and the channel is closed.
                PrinterModel currentPrintModel;
                try {
                    currentPrintModel = PrinterModel.valueOf(PrinterInfo.Model.valueOf(printerModeName).toString());
                } catch (IllegalArgumentException e) {
                    printerDriver.closeChannel();
                    mListener.onPrinterResult(false, "Printing failed, unknown printer model: " + printerModeName);
                    return;
                }
                /* 构建打印设置 */
                PrintSettings setting = getCurrentPrintSetting(currentPrintModel, printSet);
                Log.e("printSettings", String.valueOf(setting));
                printerDriver.cancelPrinting();
                // The image is fetched only after the channel is open, so a failed download must
                // close the channel, as the next branch does.
                Bitmap bitmap = imgUrlToBitmap(imagePath);
                if (bitmap == null) {
                    printerDriver.closeChannel();
                    mListener.onPrinterResult(false, "Printing failed, PrintError is print image bitmap null");
                    return;
                }
                /* 传入打印图片,传入打印设置 */
                PrintError printError = printerDriver.printImage(bitmap, setting);
                if (printError.getCode() != PrintError.ErrorCode.NoError) {
                    printerDriver.closeChannel();
                    mListener.onPrinterResult(false, "Printing failed, PrintError is error code: " + printError.getCode());
                    return;
                }
                /* 关闭通道 */
                printerDriver.closeChannel();
                mListener.onPrinterResult(true, "Printing Success");
            }
        }).start();
    }

    /**
     * 构建打印设置
     */
    private PrintSettings getCurrentPrintSetting(PrinterModel printerModel, ReadableMap printSet) {
        String model = printerModel.name();
        if (model.startsWith("QL")) {
            QLPrintSettings settings = new QLPrintSettings(printerModel);
            // printSet must be a ReadableNativeMap here, or the cast throws on the print thread.
            HashMap<String, Object> printSettings = ((ReadableNativeMap) printSet).toHashMap();
            QLPrintSettings.LabelSize labelSize = QLPrintSettings.LabelSize.RollW62RB;
            PrintImageSettings.Rotation rotation = PrintImageSettings.Rotation.Rotate90;
            // The paper type value is used as the lookup key as it is, while the rotation is
            // turned into a string first. An unknown name maps to null and the checks below
            // restore the default: printingPaperType "DieCutW62H29" with imageRotation "Rotate45"
            // gives a DieCutW62H29 label with Rotate90.
            if (printSettings.get("printingPaperType") != null) {
                labelSize = PrintSettingMap.labelSizeMap().get(printSettings.get("printingPaperType"));
            }
            if (printSettings.get("imageRotation") != null) {
                rotation = PrintSettingMap.rotationMap().get(String.valueOf(printSettings.get("imageRotation")));
            }
            if (labelSize == null) {
                labelSize = QLPrintSettings.LabelSize.RollW62RB;
            }
            if (rotation == null) {
                rotation = PrintImageSettings.Rotation.Rotate90;
            }
            settings.setAutoCut(true);//启动自动切纸
            settings.setLabelSize(labelSize);
            settings.setImageRotation(rotation);//图片旋转方式
            settings.setBiColorRedEnhancement(1);
            settings.setBiColorBlueEnhancement(1);
            settings.setBiColorGreenEnhancement(1);
            return settings;
        } else if (model.startsWith("PT")) {
            return new PTPrintSettings(printerModel);
        } else if (model.startsWith("PJ")) {
            return new PJPrintSettings(printerModel);
        } else if (model.startsWith("RJ")) {
            return new RJPrintSettings(printerModel);
        } else if (model.startsWith("TD")) {
            return new TDPrintSettings(printerModel);
        } else if (model.startsWith("MW")) {
            return new MWPrintSettings(printerModel);
        } else {
            // 其他型号按 QL 设置处理
            return new QLPrintSettings(printerModel);
        }
    }
}
