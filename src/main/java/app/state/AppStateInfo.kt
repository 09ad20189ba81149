package app.state

/**
 * 应用状态数据类
 *
 * 用于存储应用状态信息，包括状态名称和状态码。
 *
 * @param name 状态名称
 * @param state 状态码
 */
data class AppStateInfo(
    val name: String = "unknown",
    val state: Int = 0,
) {
    /**
     * 扩展数据
     */
    val extraInfo: HashMap<String, Any> = HashMap()

    /**
     * extraInfo is declared in the body, so it is left out of equals, hashCode and copy; it is
     * printed here by hand.
     */
    override fun toString(): String {
        return "AppStateInfo(name='$name', state=$state, extraInfo=$extraInfo)"
    }

}
