/*
 * Carries the failing command type and a result kind alongside the message. The status is null for
 * malformed responses, so callers can branch without parsing the text.
 */
package com.melsatra.insta360micsdk.internal;

public final class CommandException extends IllegalStateException {
    public final CommandType2 commandType;
    public final Integer status;
    public final ResultKind resultKind;

    public CommandException(CommandType2 commandType, Integer status, ResultKind resultKind, String message) {
        super(message);
        this.commandType = commandType;
        this.status = status;
        this.resultKind = resultKind;
    }
}
