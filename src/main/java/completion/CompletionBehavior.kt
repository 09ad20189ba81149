package completion

/** The completion behaviour that ShareIntention kind 3 keeps; no file reads a member of it. */
class CompletionBehavior
