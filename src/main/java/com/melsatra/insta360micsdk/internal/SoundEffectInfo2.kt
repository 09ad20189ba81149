/*
 * Wraps a SoundEffect value so it can be carried as an AttributeInfo2.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 音效（SoundEffect）值的 AttributeInfo 实现。
 */
data class SoundEffectInfo2(
	val soundEffect: SoundEffect
) : AttributeInfo2() {
	override fun toString(): String = "SoundEffectInfo(soundEffect=$soundEffect)"
}
