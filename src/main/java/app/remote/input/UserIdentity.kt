/*
 * Holds user and device ids and names as a ControlUser; toString prints them labelled Set(...).
 */
package app.remote.input

data class UserIdentity(
    val userId: String,
    val userName: String,
    val deviceId: String,
    val deviceName: String
) : ControlUser() {
    override fun toString(): String =
        "Set(userId=$userId, userName=$userName, deviceId=$deviceId, deviceName=$deviceName)"
}
