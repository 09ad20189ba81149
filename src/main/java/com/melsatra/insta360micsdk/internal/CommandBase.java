package com.melsatra.insta360micsdk.internal;

import java.util.Set;

public abstract class CommandBase {
    /**
     * Built on first use (in the holder), not while CommandBase itself initialises: that starts
     * from whichever command class is touched first, whose INSTANCE would still be null here.
     */
    static final class Known {
        public static final Set<CommandBase> KNOWN_COMMANDS = kotlin.collections.ArraysKt.toSet(new CommandBase[]{HandshakeCommand.INSTANCE, InfoCommand.INSTANCE, QueryDeviceInfoCommand.INSTANCE, QueryRecordStatusCommand.INSTANCE, QueryBatteryCommand.INSTANCE, GetDeviceAttributeCommand.INSTANCE, QueryFileListCommand.INSTANCE, GetAttributeCommand.INSTANCE, SetAttributeCommand.INSTANCE, MeetingFileProcV2DataCommand.INSTANCE, MeetingFileProcV2DataCrc16Command.INSTANCE, MeetingFileProcV2BeginCommand.INSTANCE, MeetingFileProcV2EndCommand.INSTANCE, WriteFileDataCrc16Command.INSTANCE});
    }

    public final String name;
    public final int code;

    /**
     * Equality is identity: each command is one singleton (UnknownCommand aside).
     */
    public CommandBase(int code, String name) {
        this.name = name;
        this.code = code;
    }

    /** The command with this wire code, or an UnknownCommand carrying it. */
    public static CommandBase fromCode(int code) {
        for (CommandBase command : Known.KNOWN_COMMANDS) {
            // An entry is null when the set was built while that command's class was still
            // initialising (its INSTANCE not yet assigned).
            if (command != null && command.code == code) {
                return command;
            }
        }
        for (CommandBase command : ProtocolCommands.DEVICE_COMMANDS) {
            if (command.code == code) {
                return command;
            }
        }
        return new UnknownCommand(code);
    }

    /** Whether the device sends this command on its own (a notification, not a response). */
    public static boolean isNotify(CommandBase command) {
        return command instanceof NotifyCommand;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
