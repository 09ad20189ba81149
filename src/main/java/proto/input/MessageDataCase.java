/*
 * Names which input-message data branch is set, from 2 to 9, or 0 for none.
 */
package proto.input;

public enum MessageDataCase {
   INPUT_STATE(2),
   KEY_DATA(3),
   IMME_DATA(4),
   WXIMME_DATA(5),
   CLIPBOARD_DATA(6),
   HEIGHT_DATA(7),
   CMD_DATA(8),
   IME_POS_DATA(9),
   MESSAGEDATA_NOT_SET(0);

   private final int value;

   private MessageDataCase(int value) {
      this.value = value;
   }
}
