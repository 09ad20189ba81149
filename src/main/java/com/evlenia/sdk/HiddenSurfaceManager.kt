package com.evlenia.sdk

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * SDK-owned Hidden Module Surface Manager.
 *
 * The secondary surface (e.g. ScreenTracking) is a host-invisible RN root
 * mounted as a tiny `INVISIBLE` [EvleNiaView] attached to the visible
 * owner [android.app.Activity]'s window `decorView`. This uses only
 * `android.view.View` — no React Native JNI is touched here.
 */
object HiddenSurfaceManager {
    class Entry(val moduleName: String) {
        var view: EvleNiaView? = null
        var ownerRef: WeakReference<Activity>? = null
    }

    /**
     * Insertion order is kept, so reconcile attaches surfaces in the order modules were first
     * required.
     */
    private val entries = LinkedHashMap<String, Entry>()

    fun require(moduleName: String, context: Context) {
        // Repeat calls for the same module reuse the existing entry, so each module gets at most
        // one hidden surface.
        entries.getOrPut(moduleName) { Entry(moduleName) }
        // Register host lifecycle watching.
        RnSdk.watchActivities(context)
        val owner = context as? Activity
        if (owner != null && !owner.isFinishing && !owner.isDestroyed) {
            // Note the visible activity immediately instead of waiting for
            // its lifecycle callbacks.
            RnSdk.noteActivityVisible(owner)
        } else {
            // No usable activity here: re-run the reconcile pass.
            RnSdk.reconcileNow()
        }
    }

    fun surfaceView(moduleName: String): EvleNiaView? = entries[moduleName]?.view

    /**
     * Detach hidden surfaces whose owner is gone and attach the missing ones
     * to [owner] (if it is usable).
     */
    fun reconcile(owner: Activity?) {
        if (entries.isEmpty()) return
        // A visible owner whose host is unavailable is treated
        // as no target for the hidden surface.
        val usable = owner?.takeIf { RnSdk.getOrCreateReactInstanceManager(it) != null }
        for (entry in entries.values) {
            val currentOwner = entry.ownerRef?.get()
            val ownerGone = currentOwner == null || currentOwner.isFinishing || currentOwner.isDestroyed
            // An entry whose owner is finishing or collected is detached first, so the check below
            // sees a null view and can re-attach it to the new owner in the same pass.
            if (entry.view != null && ownerGone) {
                detach(entry)
            }
            // Entries stay detached when no usable owner exists; a later reconcile attaches them.
            if (entry.view == null && usable != null) {
                attach(entry, usable)
            }
        }
    }

    /** Detach surfaces belonging to [owner]. */
    fun releaseOwnedBy(owner: Activity) {
        for (entry in entries.values) {
            if (entry.ownerRef?.get() === owner) {
                detach(entry)
            }
        }
    }

    private fun attach(entry: Entry, owner: Activity) {
        val root = owner.window?.decorView as? ViewGroup ?: return
        val view =
            EvleNiaView(owner, entry.moduleName).apply {
                // Tiny but still laid out (INVISIBLE keeps layout so the
                // RN root can measure/layout and run effects).
                visibility = View.INVISIBLE
                // A 1x1 size keeps the surface laid out while taking no visible space.
                layoutParams = ViewGroup.LayoutParams(1, 1)
            }
        entry.view = view
        // The owner is held weakly so a destroyed activity can be collected; a cleared reference
        // counts as gone in reconcile.
        entry.ownerRef = WeakReference(owner)
        root.addView(view)
    }

    private fun detach(entry: Entry) {
        val view = entry.view ?: return
        // State is cleared before removal so the entry reads as detached even when the view has no
        // parent.
        entry.view = null
        entry.ownerRef = null
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
