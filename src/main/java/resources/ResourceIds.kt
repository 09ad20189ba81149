package resources

/** Resource ids as the values that stand for them. */
object ResourceIds {
    @JvmStatic
    fun resolve(value: Int): Any = value
}
