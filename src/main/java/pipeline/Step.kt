package pipeline

/** One step of a list of steps. */
interface Step
