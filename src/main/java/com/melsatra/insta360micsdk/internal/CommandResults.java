/*
 * Formats messages for, and builds, CommandException values for failed commands, from either a
 * device status or a malformed response.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class CommandResults {

    public static String describeStatus(CommandType2 commandType, Integer status, ResultKind kind) {
        // For status 3, ordinal 0 gives "NAME status=3" and ordinal 1 gives "NAME malformed
        // response"; any other kind throws NoWhenBranchMatchedException.
        int ordinal = kind.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            return commandType.name() + " malformed response";
        }
        return commandType.name() + " status=" + status;
    }

    public static CommandException statusFailure(CommandType2 commandType, int status) {
        return new CommandException(commandType, status, ResultKind.Status, describeStatus(commandType, status, ResultKind.Status));
    }

    public static CommandException malformedFailure(CommandType2 commandType, String message) {
        return new CommandException(commandType, null, ResultKind.Malformed, message);
    }
}
