package owner

/** What a BarcodeScanner built in owner mode belongs to. */
interface Owner
