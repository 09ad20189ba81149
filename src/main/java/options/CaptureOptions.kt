package options

import cameraimpl.SettingsBundle

/** Capture options made from a fixed copy of settings. */
class CaptureOptions(@JvmField val bundle: SettingsBundle)
