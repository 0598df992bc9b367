/*
 * Stand-in for the label-printer SDK (not served) and for the printers on the network (devices):
 * a run plugs printers into PrinterNetwork; searches find them, channels open to them, and each
 * keeps what it printed and how many channels stand open to it.
 */
package com.obvovan.sdk.lmprinter

import android.content.Context
import android.graphics.Bitmap
import com.obvovan.sdk.lmprinter.setting.PrintSettings
import java.util.function.Consumer

enum class PrinterModel { QL_820NWB, QL_1110NWB, PT_P750W, PJ_773, RJ_4250WB, TD_4550DNWB, MW_260MFi }

/** The stand-in network: printers by address. */
object PrinterNetwork {
    class Printed(val width: Int, val height: Int, val settings: PrintSettings)

    class NetworkPrinter(val extraInfo: Map<Channel.ExtraInfoKey, String>) {
        val printed = ArrayList<Printed>()
        var openChannels = 0
    }

    @JvmField
    val printers = LinkedHashMap<String, NetworkPrinter>()

    @JvmStatic
    fun plug(address: String, extraInfo: Map<Channel.ExtraInfoKey, String>): NetworkPrinter =
        NetworkPrinter(extraInfo).also { printers[address] = it }
}

class Channel private constructor(val channelInfo: String, val extraInfo: Map<ExtraInfoKey, String>) {
    enum class ExtraInfoKey { ModelName, MACAddress, SerialNubmer, NodeName }

    companion object {
        @JvmStatic
        fun newWifiChannel(ipAddress: String): Channel = Channel(ipAddress, emptyMap())

        internal fun found(ipAddress: String, extraInfo: Map<ExtraInfoKey, String>) = Channel(ipAddress, extraInfo)
    }
}

class NetworkSearchOption(val searchDuration: Double, val isTethering: Boolean)

class PrinterSearchError(val code: ErrorCode) {
    enum class ErrorCode { NoError, Canceled, NetworkUnavailable }
}

class PrinterSearchResult(val channels: List<Channel>, val error: PrinterSearchError)

object PrinterSearcher {
    /** Reports each printer on the network to the consumer, then answers with them all. */
    @JvmStatic
    fun startNetworkSearch(context: Context, option: NetworkSearchOption, callback: Consumer<Channel>): PrinterSearchResult {
        // The option's search duration is ignored in this stub, and every plugged printer is
        // reported at once; the SDK searches the network for that many seconds.
        val channels = ArrayList<Channel>()
        for ((address, printer) in PrinterNetwork.printers.entries.toList()) {
            val channel = Channel.found(address, printer.extraInfo)
            channels.add(channel)
            callback.accept(channel)
        }
        return PrinterSearchResult(channels, PrinterSearchError(PrinterSearchError.ErrorCode.NoError))
    }
}

class OpenChannelError(val code: ErrorCode) {
    enum class ErrorCode { NoError, OpenStreamFailure, Timeout }
}

class PrinterDriverGenerateResult(val driver: PrinterDriver?, val error: OpenChannelError)

object PrinterDriverGenerator {
    /** A channel whose address has no printer gives OpenStreamFailure. */
    @JvmStatic
    fun openChannel(channel: Channel): PrinterDriverGenerateResult {
        val printer = PrinterNetwork.printers[channel.channelInfo]
            ?: return PrinterDriverGenerateResult(null, OpenChannelError(OpenChannelError.ErrorCode.OpenStreamFailure))
        printer.openChannels++
        return PrinterDriverGenerateResult(PrinterDriver(printer), OpenChannelError(OpenChannelError.ErrorCode.NoError))
    }
}

class PrintError(val code: ErrorCode) {
    enum class ErrorCode { NoError, ChannelErrorStreamStatusError, Canceled }
}

class PrinterDriver internal constructor(private val printer: PrinterNetwork.NetworkPrinter) {
    private var open = true

    /**
     * Does nothing in this stub, unlike the SDK, where it stops a print under way.
     */
    fun cancelPrinting() {}

    fun printImage(bitmap: Bitmap, settings: PrintSettings): PrintError {
        if (!open) return PrintError(PrintError.ErrorCode.ChannelErrorStreamStatusError)
        printer.printed.add(PrinterNetwork.Printed(bitmap.width, bitmap.height, settings))
        return PrintError(PrintError.ErrorCode.NoError)
    }

    fun closeChannel() {
        if (open) printer.openChannels--
        open = false
    }
}
