package app.sampling

/** Listens to a camera's state (removed by DispatchTask kind 9). */
interface StateListener
