/*
 * Serializes the remote-control channel's protobuf messages with their builders and parses the
 * bytes back. Each test checks that the oneof case, the enum actions and the nested payloads
 * survive. Mouse, connection-id acknowledgement and negotiate messages are wrapped in an
 * InputMessage built through input(), and a mouse message is also parsed on its own. The last test
 * feeds raw bytes to show how an enum number with no constant is read.
 */
package com.tencent.tcg.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import inputproto.InputMessageBuilder;
import org.junit.Test;
import proto.input.ClientType;
import proto.input.ConnMessageType;
import proto.input.MessageBodyCase;
import proto.input.MouseAction;
import proto.input.ReportMessageCase;

/** Round trips of the message families the remote-control channel sends and reads. */
public class InputProtoRoundTripTest {

    /**
     * Every wrapped message starts from this builder. No test sets the version, so the version 1
     * read back after parsing comes from prepare().
     */
    private static InputMessageBuilder input() {
        return InputProto$InputMessage.newBuilder().prepare();
    }

    @Test
    public void mouseMessagesRoundTripWithTheirRateData() throws Exception {
        // Each mouse action is paired with its own data message for move, button or wheel.
        InputProto$MouseMessage move = InputProto$MouseMessage.newBuilder()
                .applyAction(MouseAction.MOUSE_MOVE)
                .applyRateMoveData(InputProto$MouseMessage.RateMoveData.newBuilder()
                        .applyClientX(1200).applyClientY(34).build())
                .build();
        // Wraps, serializes and parses back in one step. The body case then tells which oneof
        // member was filled.
        InputProto$InputMessage read = InputProto$InputMessage.parseFrom(
                input().applyMouseMessage(move).build().toByteArray());
        assertEquals(1, read.getVersion());
        assertEquals(MessageBodyCase.MOUSE_MSG, read.getMessageBodyCase());
        assertEquals(MouseAction.MOUSE_MOVE, read.getMouseMsg().getAction());
        // Checks that the move data is present, not only its values.
        assertTrue(read.getMouseMsg().hasRateMoveData());
        assertEquals(1200, read.getMouseMsg().getRateMoveData().getClientX());
        assertEquals(34, read.getMouseMsg().getRateMoveData().getClientY());

        InputProto$MouseMessage button = InputProto$MouseMessage.newBuilder()
                .applyAction(MouseAction.BUTTON_DOWN)
                .applyRateButtonData(InputProto$MouseMessage.RateButtonData.newBuilder()
                        .applyButtonId(RateButtonId.BUTTON_RIGHT).applyClientX(5).applyClientY(6).build())
                .build();
        // Parsed directly, without the InputMessage wrapper.
        InputProto$MouseMessage buttonRead = InputProto$MouseMessage.parseFrom(button.toByteArray());
        assertEquals(MouseAction.BUTTON_DOWN, buttonRead.getAction());
        assertEquals(RateButtonId.BUTTON_RIGHT, buttonRead.getRateButtonData().getButtonId());
        assertEquals(6, buttonRead.getRateButtonData().getClientY());
        // Only the data message that was set reads as present.
        assertFalse(buttonRead.hasRateMoveData());

        InputProto$MouseMessage wheel = InputProto$MouseMessage.newBuilder()
                .applyAction(MouseAction.VERTICAL_WHEEL)
                .applyRateWheelData(InputProto$MouseMessage.RateWheelData.newBuilder()
                        .applyClientX(7).applyClientY(8).applyWheelDelta(-120).build())
                .build();
        InputProto$MouseMessage wheelRead = InputProto$MouseMessage.parseFrom(wheel.toByteArray());
        assertEquals(MouseAction.VERTICAL_WHEEL, wheelRead.getAction());
        // A delta of -120 checks that a negative value comes back with its sign.
        assertEquals(-120, wheelRead.getRateWheelData().getWheelDelta());
        assertEquals(7, wheelRead.getRateWheelData().getClientX());
    }

    @Test
    public void connIdAckRoundTripsInsideTheInputMessage() throws Exception {
        InputProto$JpMessage jp = InputProto$JpMessage.newBuilder()
                .applyAction(ConnMessageType.CONN_ID_ACK)
                .applyConnIdAckData(InputProto$JpMessage.ConnIDAckData.newBuilder().applyId("conn-42").build())
                .build();
        InputProto$InputMessage read = InputProto$InputMessage.parseFrom(
                input().applyJpMessage(jp).build().toByteArray());
        assertEquals(MessageBodyCase.JP_MSG, read.getMessageBodyCase());
        assertEquals(ConnMessageType.CONN_ID_ACK, read.getJpMsg().getAction());
        // The JP message has its own oneof, whose case enum is ReportMessageCase; it names the
        // ConnIDAck data that was set.
        assertEquals(ReportMessageCase.CONN_ID_ACK_DATA, read.getJpMsg().getMessageDataCase());
        assertEquals("conn-42", read.getJpMsg().getConnIdAckData().getId());
    }

    @Test
    public void negotiateRoundTripsInsideTheInputMessage() throws Exception {
        InputProto$NegotiateMessage negotiate = InputProto$NegotiateMessage.newBuilder()
                .prepare().applyType(ClientType.CLIENT).build();
        InputProto$InputMessage read = InputProto$InputMessage.parseFrom(
                input().applyNegotiateMessage(negotiate).build().toByteArray());
        assertEquals(MessageBodyCase.NEGOTIATE_MSG, read.getMessageBodyCase());
        assertEquals(ClientType.CLIENT, read.getNegotiateMsg().getType());
        assertEquals(1, read.getNegotiateMsg().getVersion());
    }

    @Test
    public void unknownEnumNumbersReadAsUnrecognizedAndKeepTheirValue() throws Exception {
        // action field 1 = 99 (varint), no enum constant has it
        InputProto$MouseMessage read = InputProto$MouseMessage.parseFrom(new byte[] {0x08, 99});
        // getAction cannot name 99, so it returns UNRECOGNIZED, while getActionValue still gives
        // the number from the wire.
        assertEquals(MouseAction.UNRECOGNIZED, read.getAction());
        assertEquals(99, read.getActionValue());
    }
}
