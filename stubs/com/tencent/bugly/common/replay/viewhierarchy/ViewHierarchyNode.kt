// Stand-in for Bugly's replay view-hierarchy node (Tencent's, not served): what app/core/ResCallback's
// last kind reads (visible rect, visibility, elevation, draw order, the lowest common ancestor of two nodes).
package com.tencent.bugly.common.replay.viewhierarchy

import android.graphics.Rect

class ViewHierarchyNode(
    @JvmField val visibleRect: Rect?,
    @JvmField val isVisible: Boolean,
    @JvmField val isImportantForContentCapture: Boolean,
    @JvmField val elevation: Float,
    /** The node's place among its parent's children (draw order). */
    @JvmField val distance: Int,
    @JvmField val parent: ViewHierarchyNode?,
) {
    /** The common ancestor and, below it, the child on each node's side (null where a node is the ancestor). */
    class LCAResult(val lca: ViewHierarchyNode?, val firstBranch: ViewHierarchyNode?, val secondBranch: ViewHierarchyNode?)

    fun findLCA(first: ViewHierarchyNode, second: ViewHierarchyNode): LCAResult {
        val a = generateSequence(first) { it.parent }.toList().asReversed()
        val b = generateSequence(second) { it.parent }.toList().asReversed()
        var i = 0
        while (i < a.size && i < b.size && a[i] === b[i]) i++
        if (i == 0) return LCAResult(null, null, null)
        return LCAResult(a[i - 1], a.getOrNull(i), b.getOrNull(i))
    }
}
