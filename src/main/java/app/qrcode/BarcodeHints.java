/*
 * Static ZXing decode-hint maps, built once when the class loads: one for all supported formats,
 * one for one-dimensional codes, one for two-dimensional codes, and one for QR, UPC-A, EAN-13 and
 * Code 128. putHints gives each map the same three hints, so the maps differ only in their format
 * lists.
 */
package app.qrcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

public final class BarcodeHints {
    public static final Map<DecodeHintType, Object> allFormatHints = new EnumMap(DecodeHintType.class);
    public static final Map<DecodeHintType, Object> linearFormatHints;
    public static final Map<DecodeHintType, Object> matrixFormatHints;
    public static final Map<DecodeHintType, Object> productFormatHints;

    static {
        BarcodeFormat code128 = BarcodeFormat.CODE_128;
        List code128Formats = Collections.singletonList(code128);
        Map code128Hints = new EnumMap(DecodeHintType.class);
        putHints(code128Hints, code128Formats);
        BarcodeFormat qrCode = BarcodeFormat.QR_CODE;
        putHints(new EnumMap(DecodeHintType.class), Collections.singletonList(qrCode));
        // The fields are created empty first because putHints fills a map it is given, and each
        // static final field must be assigned exactly once in this block.
        linearFormatHints = new EnumMap(DecodeHintType.class);
        matrixFormatHints = new EnumMap(DecodeHintType.class);
        productFormatHints = new EnumMap(DecodeHintType.class);
        Map hints = allFormatHints;
        // Seventeen formats, which are exactly the linear list and the matrix list below, put
        // together.
        List formats = new ArrayList();
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(code128);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.MAXICODE);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(qrCode);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.RSS_EXPANDED);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putHints(hints, formats);
        // Linear set: the 12 one-dimensional formats, which leaves out the five two-dimensional
        // ones.
        hints = linearFormatHints;
        formats = new ArrayList();
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(code128);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.RSS_EXPANDED);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putHints(hints, formats);
        // Matrix set: the five two-dimensional formats.
        formats = new ArrayList();
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.MAXICODE);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(qrCode);
        putHints(matrixFormatHints, formats);
        // The product set mixes one two-dimensional format (QR) with three linear ones, so it
        // overlaps both maps above.
        formats = new ArrayList();
        formats.add(qrCode);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(code128);
        putHints(productFormatHints, formats);
    }

    /**
     * Overwrites any value already held under these three keys. The list is stored by reference,
     * so a later change to it shows up in the map. TRY_HARDER makes ZXing spend more time for
     * accuracy, and CHARACTER_SET has it read byte content as UTF-8.
     */
    public static void putHints(Map<DecodeHintType, Object> map, List<BarcodeFormat> list) {
        map.put(DecodeHintType.POSSIBLE_FORMATS, list);
        map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        map.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }
}
