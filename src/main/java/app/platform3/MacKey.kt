package app.platform3

import bytes.ByteSequence
import holders.ValueHolder

/** The variants of a MAC key's output prefix. */
class MacVariant private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField val TINK = MacVariant("TINK")
        @JvmField val CRUNCHY = MacVariant("CRUNCHY")
        @JvmField val LEGACY = MacVariant("LEGACY")
        @JvmField val NO_PREFIX = MacVariant("NO_PREFIX")
    }
}

/** A MAC key's parameters: key size and output prefix variant. */
class MacParameters(val keySizeBytes: Int, val variant: MacVariant) {
    fun hasIdRequirement(): Boolean = variant !== MacVariant.NO_PREFIX
}

/** A MAC key: parameters, key material, output prefix and id requirement (built by PlatformBridge.build2). */
class MacKey(val parameters: MacParameters, val keyMaterial: ValueHolder, val outputPrefix: ByteSequence, val idRequirement: Int?)
