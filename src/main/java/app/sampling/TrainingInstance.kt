package app.sampling

/** Takes the responses and pending requests handed to it (DispatchTask kinds 1 and 4). */
interface TrainingInstance {
    fun onUpdateResponse(response: Any?)
}
