// Stand-in for a plugin of a library not in the tree that takes published payloads (CompatCallbackRef
// kind 3).
package app.plugins

import app.payload.Payload

interface PayloadPlugin {
    fun handle(payload: Payload)
}
