/*
 * Untyped Flow alias for streams of arbitrary values.
 */
package flow

typealias DataFlow = kotlinx.coroutines.flow.Flow<Any?>
