package audiosink

import audioprocessing.AudioProcessor

/** Skips silent stretches (a step of the sink's chain, off until enabled). */
class SilenceSkipper : AudioProcessor {
    var enabled = false
}
