package app.qrcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import o.k.d.a;
import o.k.d.e;

public final class BarcodeHints {
    public static final Map<e, Object> allFormatHints = new EnumMap(e.class);
    public static final Map<e, Object> linearFormatHints;
    public static final Map<e, Object> matrixFormatHints;
    public static final Map<e, Object> productFormatHints;

    static {
        a code128 = a.CODE_128;
        List code128Formats = Collections.singletonList(code128);
        Map code128Hints = new EnumMap(e.class);
        // The CODE_128 and QR_CODE maps are filled and then dropped; only the four public maps
        // below keep their hints.
        putHints(code128Hints, code128Formats);
        a qrCode = a.QR_CODE;
        putHints(new EnumMap(e.class), Collections.singletonList(qrCode));
        linearFormatHints = new EnumMap(e.class);
        matrixFormatHints = new EnumMap(e.class);
        productFormatHints = new EnumMap(e.class);
        // Full set of formats; the linear and matrix lists below are meant to split this list
        // between them.
        Map hints = allFormatHints;
        List formats = new ArrayList();
        formats.add(a.AZTEC);
        formats.add(a.CODABAR);
        formats.add(a.CODE_39);
        formats.add(a.CODE_93);
        formats.add(code128);
        formats.add(a.DATA_MATRIX);
        formats.add(a.EAN_8);
        formats.add(a.EAN_13);
        formats.add(a.ITF);
        formats.add(a.MAXICODE);
        formats.add(a.PDF_417);
        formats.add(qrCode);
        formats.add(a.RSS_14);
        formats.add(a.RSS_EXPANDED);
        formats.add(a.UPC_A);
        formats.add(a.UPC_E);
        formats.add(a.UPC_EAN_EXTENSION);
        putHints(hints, formats);
        hints = linearFormatHints;
        formats = new ArrayList();
        formats.add(a.CODABAR);
        formats.add(a.CODE_39);
        formats.add(a.CODE_93);
        formats.add(code128);
        formats.add(a.EAN_8);
        formats.add(a.EAN_13);
        formats.add(a.ITF);
        formats.add(a.RSS_14);
        formats.add(a.RSS_EXPANDED);
        formats.add(a.UPC_A);
        formats.add(a.UPC_E);
        formats.add(a.UPC_EAN_EXTENSION);
        putHints(hints, formats);
        // Two-dimensional formats only, the complement of the linear list within the full set.
        formats = new ArrayList();
        formats.add(a.AZTEC);
        formats.add(a.DATA_MATRIX);
        formats.add(a.MAXICODE);
        formats.add(a.PDF_417);
        formats.add(qrCode);
        putHints(matrixFormatHints, formats);
        // Short list of four formats, so a scan with this map tries fewer readers than with the
        // full set.
        formats = new ArrayList();
        formats.add(qrCode);
        formats.add(a.UPC_A);
        formats.add(a.EAN_13);
        formats.add(code128);
        putHints(productFormatHints, formats);
    }

    /**
     * Replaces any earlier hints in the map: the possible formats, extra decode effort and UTF-8
     * text decoding. The list is stored, not copied, so later changes to it show through.
     */
    public static void putHints(Map<e, Object> map, List<a> list) {
        map.put(e.POSSIBLE_FORMATS, list);
        map.put(e.TRY_HARDER, Boolean.TRUE);
        map.put(e.CHARACTER_SET, "UTF-8");
    }
}
