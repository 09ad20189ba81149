package app.logging

object LogTags {
    /** How many slots of [slotSize] hold [total]: total / slotSize rounded up. */
    @JvmStatic
    fun slotCount(total: Int, slotSize: Int): Int = (total + slotSize - 1) / slotSize
}
