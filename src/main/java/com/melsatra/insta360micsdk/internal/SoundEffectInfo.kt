/*
 * AttributeInfo variant that carries a sound effect setting as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class SoundEffectInfo(
    @JvmField val soundEffect: SoundEffect,
) : AttributeInfo()
