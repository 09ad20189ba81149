package app.galralia

/** The service stub's static side: 0 while no default implementation is set. */
object McsSdkServiceStub {
    @JvmField
    var flag: Int = 0
}
