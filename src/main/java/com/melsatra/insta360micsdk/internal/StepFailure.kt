package com.melsatra.insta360micsdk.internal

/**
 * @param step 失败的步骤标识
 * @param cause 失败原因
 */
data class StepFailure(val step: BindStep, val cause: Throwable) : StepResult<Nothing>() {
    /**
     * Prints "Failure" rather than the class name, with the step and the cause.
     */
    override fun toString() = "Failure(step=$step, cause=$cause)"
}
