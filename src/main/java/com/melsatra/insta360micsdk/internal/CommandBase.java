package com.melsatra.insta360micsdk.internal;

import java.util.Set;

public abstract class CommandBase {
    /**
     * Built while this class initialises from other classes' INSTANCE fields, so a command
     * referencing KNOWN_COMMANDS during its own static init can see nulls.
     */
    public static final Set<CommandBase> KNOWN_COMMANDS = ByteUtils.ByteArrayUtilKt.toSet(new CommandBase[]{HandshakeCommand.INSTANCE, InfoCommand.INSTANCE, QueryDeviceInfoCommand.INSTANCE, QueryRecordStatusCommand.INSTANCE, QueryBatteryCommand.INSTANCE, GetDeviceAttributeCommand.INSTANCE, QueryFileListCommand.INSTANCE, GetAttributeCommand.INSTANCE, SetAttributeCommand.INSTANCE, MeetingFileProcV2DataCommand.INSTANCE, MeetingFileProcV2DataCrc16Command.INSTANCE, MeetingFileProcV2BeginCommand.INSTANCE, MeetingFileProcV2EndCommand.INSTANCE, WriteFileDataCrc16Command.INSTANCE});
    public final String name;

    /**
     * The code argument is not stored; only the name survives, so equality falls back to identity.
     */
    public CommandBase(int code, String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
