package app.concurrent

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** A capture's result still to come: kotlinx.coroutines' Deferred (SettleLambda kinds 0 and 5). */
typealias CaptureResultHolder = Deferred<*>

/** The completion a settled result finishes: kotlinx.coroutines' CompletableDeferred (SettleLambda kind 5). */
typealias PendingCompletion = CompletableDeferred<Unit>
