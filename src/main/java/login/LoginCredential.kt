/*
 * Value type that pairs a credential key with an optional account type. Equality and hash both use
 * the two fields, and a null account type hashes as 0.
 */
package login

class LoginCredential(
    val accountType: Int?,
    val key: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginCredential) return false
        if (key != other.key) return false
        if (accountType != other.accountType) return false
        return true
    }

    override fun hashCode(): Int {
        return key.hashCode() * 31 + (accountType?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ItLoginCredential(key=$key, accountType=$accountType)"
    }
}
