/*
 * Abstract base for one-argument Kotlin function callbacks that declares no members of its own.
 */
package app.task3;

public abstract class CallbackBase implements kotlin.jvm.functions.Function1 {}
