package permission

import java.util.concurrent.ConcurrentHashMap

/**
 * The split permissions declared through SplitPermissionBuilder: which system permission and which
 * privacy APIs each one covers, and its control scope.
 */
class PermissionControlRegistry private constructor() {
    /** System permission -> split permission name. */
    val systemPermissions: MutableMap<String, String> = ConcurrentHashMap()

    /** Split permission name -> control scope. */
    val controlScopes: MutableMap<String, Int> = ConcurrentHashMap()

    /** "module#api" -> split permission name. */
    val apiRestrictions: MutableMap<String, String> = ConcurrentHashMap()

    fun addApiRestriction(apiModule: String, apiName: String, name: String) {
        apiRestrictions["$apiModule#$apiName"] = name
    }

    companion object {
        @JvmStatic
        val instance = PermissionControlRegistry()
    }
}
