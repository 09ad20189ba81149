package elements

/** One error-correction block group of a zxing Data Matrix version (Version.ECB, private there); no file reads a member of it. */
class Element
