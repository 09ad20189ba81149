/*
 * Holds the strategy that resolution selection uses; the strategy may be null.
 */
package selection

class ResolutionSelector(val resolutionStrategy: ResolutionStrategy?)
