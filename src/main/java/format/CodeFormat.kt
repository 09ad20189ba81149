package format

import com.google.zxing.BarcodeFormat

/** Barcode formats as the scanner reports them to Dart; each maps to one ZXing format. */
enum class CodeFormat(val rawValue: Int) {
    UNKNOWN(-1),
    ALL_FORMATS(0),
    CODE_128(1),
    CODE_39(2),
    CODE_93(4),
    CODABAR(8),
    DATA_MATRIX(16),
    EAN_13(32),
    EAN_8(64),
    ITF(128),
    QR_CODE(256),
    UPC_A(512),
    UPC_E(1024),
    PDF417(2048),
    AZTEC(4096);

    /** The ZXing format; null for UNKNOWN and ALL_FORMATS. */
    fun zxingFormat(): BarcodeFormat? = when (this) {
        CODE_128 -> BarcodeFormat.CODE_128
        CODE_39 -> BarcodeFormat.CODE_39
        CODE_93 -> BarcodeFormat.CODE_93
        CODABAR -> BarcodeFormat.CODABAR
        DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
        EAN_13 -> BarcodeFormat.EAN_13
        EAN_8 -> BarcodeFormat.EAN_8
        ITF -> BarcodeFormat.ITF
        QR_CODE -> BarcodeFormat.QR_CODE
        UPC_A -> BarcodeFormat.UPC_A
        UPC_E -> BarcodeFormat.UPC_E
        PDF417 -> BarcodeFormat.PDF_417
        AZTEC -> BarcodeFormat.AZTEC
        UNKNOWN, ALL_FORMATS -> null
    }
}
