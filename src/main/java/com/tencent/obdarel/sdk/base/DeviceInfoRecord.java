/*
 * Carries a flat record of 69 values for the JCE binary format, in which field N is always read
 * and written under tag N. readFrom fills the fields in ascending tag order and writeTo emits them
 * in the same order, so the two methods and the field list must change together. Only tag 0 is
 * required on read, and only field0 is written unconditionally. The other fields are written when
 * non-null (strings), always (booleans), or when they differ from their initial value (numbers).
 */
package com.tencent.obdarel.sdk.base;

/**
 * Adding a field means choosing an unused tag and adding matching lines to both readFrom and
 * writeTo; reusing or moving a tag breaks data already written with the old layout.
 */
public final class DeviceInfoRecord extends JceStruct {

    /**
     * The only required value: readFrom passes true for tag 0, and writeTo writes it with no null
     * check, unlike all other strings.
     */
    public String field0 = "";
    public String field1 = "";
    public String field2 = "";
    public String field3 = "";
    public String field4 = "";
    /**
     * Starts at 1, not 0, and writeTo leaves it out while it still equals 1; field42 and field59
     * follow the same rule.
     */
    public int field5 = 1;
    public String field6 = "";
    public int field7 = 0;
    public String field8 = "";
    public int field9 = 0;
    public int field10 = 0;
    /**
     * Booleans such as this one, field35, field39 and field40 are always written as a byte 0 or 1.
     */
    public boolean field11 = false;
    public String field12 = "";
    public String field13 = "";
    public int field14 = 0;
    public String field15 = "";
    /**
     * The only short; writeTo sends it through the short overload and skips it when zero.
     */
    public short field16 = 0;
    public int field17 = 0;
    public String field18 = "";
    public String field19 = "";
    public int field20 = 0;
    public String field21 = "";
    /**
     * The long fields (field22 to field24, and field52) are compared with 0L and skipped when
     * zero.
     */
    public long field22 = 0;
    public long field23 = 0;
    public long field24 = 0;
    public String field25 = "";
    public String field26 = "";
    public String field27 = "";
    public String field28 = "";
    public String field29 = "";
    public String field30 = "";
    public String field31 = "";
    public String field32 = "";
    public int field33 = 0;
    public int field34 = 0;
    public boolean field35 = false;
    public String field36 = "";
    public String field37 = "";
    public String field38 = "";
    public boolean field39 = false;
    public boolean field40 = false;
    public String field41 = "";
    public int field42 = 1;
    public String field43 = "";
    public String field44 = "";
    public String field45 = "";
    public String field46 = "";
    public String field47 = "";
    public String field48 = "";
    public String field49 = "";
    public String field50 = "";
    public String field51 = "";
    public long field52 = 0;
    public String field53 = "";
    public String field54 = "";
    public int field55 = 0;
    public String field56 = "";
    public String field57 = "";
    public String field58 = "";
    public int field59 = 1;
    public String field60 = "";
    public String field61 = "";
    public String field62 = "";
    public String field63 = "";
    public String field64 = "";
    public String field65 = "";
    public String field66 = "";
    public String field67 = "";
    public String field68 = "";

    /**
     * Leaves the initial values in place; on a fresh record these are the values readFrom passes
     * into its numeric reads.
     */
    public DeviceInfoRecord() {

    }

    @Override
    public final void readFrom(JceInputStream input) {
        // The true argument marks tag 0 as required; every other read passes false.
        this.field0 = input.readString(0, true);
        this.field1 = input.readString(1, false);
        this.field2 = input.readString(2, false);
        this.field3 = input.readString(3, false);
        this.field4 = input.readString(4, false);
        // The current value of field5, 1 on a fresh record, is handed to the read for tag 5,
        // matching the value writeTo omits.
        this.field5 = input.read(this.field5, 5, false);
        this.field6 = input.readString(6, false);
        this.field7 = input.read(this.field7, 7, false);
        this.field8 = input.readString(8, false);
        this.field9 = input.read(this.field9, 9, false);
        this.field10 = input.read(this.field10, 10, false);
        // The boolean overload pairs with the byte 0 or 1 that writeTo writes for tag 11.
        this.field11 = input.read(this.field11, 11, false);
        this.field12 = input.readString(12, false);
        this.field13 = input.readString(13, false);
        this.field14 = input.read(this.field14, 14, false);
        this.field15 = input.readString(15, false);
        // Short overload for tag 16, paired with the short write in writeTo.
        this.field16 = input.read(this.field16, 16, false);
        this.field17 = input.read(this.field17, 17, false);
        this.field18 = input.readString(18, false);
        this.field19 = input.readString(19, false);
        this.field20 = input.read(this.field20, 20, false);
        this.field21 = input.readString(21, false);
        // Long overloads for tags 22 to 24.
        this.field22 = input.read(this.field22, 22, false);
        this.field23 = input.read(this.field23, 23, false);
        this.field24 = input.read(this.field24, 24, false);
        this.field25 = input.readString(25, false);
        this.field26 = input.readString(26, false);
        this.field27 = input.readString(27, false);
        this.field28 = input.readString(28, false);
        this.field29 = input.readString(29, false);
        this.field30 = input.readString(30, false);
        this.field31 = input.readString(31, false);
        this.field32 = input.readString(32, false);
        this.field33 = input.read(this.field33, 33, false);
        this.field34 = input.read(this.field34, 34, false);
        this.field35 = input.read(this.field35, 35, false);
        this.field36 = input.readString(36, false);
        this.field37 = input.readString(37, false);
        this.field38 = input.readString(38, false);
        this.field39 = input.read(this.field39, 39, false);
        this.field40 = input.read(this.field40, 40, false);
        this.field41 = input.readString(41, false);
        this.field42 = input.read(this.field42, 42, false);
        this.field43 = input.readString(43, false);
        this.field44 = input.readString(44, false);
        this.field45 = input.readString(45, false);
        this.field46 = input.readString(46, false);
        this.field47 = input.readString(47, false);
        this.field48 = input.readString(48, false);
        this.field49 = input.readString(49, false);
        this.field50 = input.readString(50, false);
        this.field51 = input.readString(51, false);
        this.field52 = input.read(this.field52, 52, false);
        this.field53 = input.readString(53, false);
        this.field54 = input.readString(54, false);
        this.field55 = input.read(this.field55, 55, false);
        this.field56 = input.readString(56, false);
        this.field57 = input.readString(57, false);
        this.field58 = input.readString(58, false);
        this.field59 = input.read(this.field59, 59, false);
        this.field60 = input.readString(60, false);
        this.field61 = input.readString(61, false);
        this.field62 = input.readString(62, false);
        this.field63 = input.readString(63, false);
        this.field64 = input.readString(64, false);
        this.field65 = input.readString(65, false);
        this.field66 = input.readString(66, false);
        this.field67 = input.readString(67, false);
        // Tag 68 is the last one; a new field would take the next unused tag here and in writeTo.
        this.field68 = input.readString(68, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        // Written without a check, since readFrom requires tag 0.
        output.write(this.field0, 0);
        // Strings are skipped only when null; the initial value "" is not null, so a fresh record
        // writes every string tag with an empty value.
        if (this.field1 != null) {
            output.write(this.field1, 1);
        }
        if (this.field2 != null) {
            output.write(this.field2, 2);
        }
        if (this.field3 != null) {
            output.write(this.field3, 3);
        }
        if (this.field4 != null) {
            output.write(this.field4, 4);
        }
        // Example: with field5 at its initial 1, nothing is written for tag 5; set to 2, tag 5
        // carries 2. A 0 is written here, since only 1 is skipped.
        if (1 != this.field5) {
            output.write(this.field5, 5);
        }
        if (this.field6 != null) {
            output.write(this.field6, 6);
        }
        // Ordinary ints are skipped at 0, so a stored 0 and a missing tag look the same in the
        // output.
        if (this.field7 != 0) {
            output.write(this.field7, 7);
        }
        if (this.field8 != null) {
            output.write(this.field8, 8);
        }
        if (this.field9 != 0) {
            output.write(this.field9, 9);
        }
        if (this.field10 != 0) {
            output.write(this.field10, 10);
        }
        // Booleans are written unconditionally, so tag 11 appears in every output, as 0 for false
        // and 1 for true.
        output.write((byte) (this.field11 ? 1 : 0), 11);
        if (this.field12 != null) {
            output.write(this.field12, 12);
        }
        if (this.field13 != null) {
            output.write(this.field13, 13);
        }
        if (this.field14 != 0) {
            output.write(this.field14, 14);
        }
        if (this.field15 != null) {
            output.write(this.field15, 15);
        }
        // A value of 0 leaves tag 16 out of the output.
        if (this.field16 != 0) {
            output.write(this.field16, 16);
        }
        if (this.field17 != 0) {
            output.write(this.field17, 17);
        }
        if (this.field18 != null) {
            output.write(this.field18, 18);
        }
        if (this.field19 != null) {
            output.write(this.field19, 19);
        }
        if (this.field20 != 0) {
            output.write(this.field20, 20);
        }
        if (this.field21 != null) {
            output.write(this.field21, 21);
        }
        // The long fields use 0L as the skip value, the same as their initial value.
        if (this.field22 != 0L) {
            output.write(this.field22, 22);
        }
        if (this.field23 != 0L) {
            output.write(this.field23, 23);
        }
        if (this.field24 != 0L) {
            output.write(this.field24, 24);
        }
        if (this.field25 != null) {
            output.write(this.field25, 25);
        }
        if (this.field26 != null) {
            output.write(this.field26, 26);
        }
        if (this.field27 != null) {
            output.write(this.field27, 27);
        }
        if (this.field28 != null) {
            output.write(this.field28, 28);
        }
        if (this.field29 != null) {
            output.write(this.field29, 29);
        }
        if (this.field30 != null) {
            output.write(this.field30, 30);
        }
        if (this.field31 != null) {
            output.write(this.field31, 31);
        }
        if (this.field32 != null) {
            output.write(this.field32, 32);
        }
        if (this.field33 != 0) {
            output.write(this.field33, 33);
        }
        if (this.field34 != 0) {
            output.write(this.field34, 34);
        }
        // Tag 35 is written the same way as tag 11.
        output.write((byte) (this.field35 ? 1 : 0), 35);
        if (this.field36 != null) {
            output.write(this.field36, 36);
        }
        if (this.field37 != null) {
            output.write(this.field37, 37);
        }
        if (this.field38 != null) {
            output.write(this.field38, 38);
        }
        // Tags 39 and 40 follow, and both are always written.
        output.write((byte) (this.field39 ? 1 : 0), 39);
        output.write((byte) (this.field40 ? 1 : 0), 40);
        if (this.field41 != null) {
            output.write(this.field41, 41);
        }
        // Same rule as field5: tag 42 is omitted while the value equals 1.
        if (1 != this.field42) {
            output.write(this.field42, 42);
        }
        if (this.field43 != null) {
            output.write(this.field43, 43);
        }
        if (this.field44 != null) {
            output.write(this.field44, 44);
        }
        if (this.field45 != null) {
            output.write(this.field45, 45);
        }
        if (this.field46 != null) {
            output.write(this.field46, 46);
        }
        if (this.field47 != null) {
            output.write(this.field47, 47);
        }
        if (this.field48 != null) {
            output.write(this.field48, 48);
        }
        if (this.field49 != null) {
            output.write(this.field49, 49);
        }
        if (this.field50 != null) {
            output.write(this.field50, 50);
        }
        if (this.field51 != null) {
            output.write(this.field51, 51);
        }
        // field52 is the one long past tag 24; it is skipped at 0L.
        if (this.field52 != 0L) {
            output.write(this.field52, 52);
        }
        if (this.field53 != null) {
            output.write(this.field53, 53);
        }
        if (this.field54 != null) {
            output.write(this.field54, 54);
        }
        if (this.field55 != 0) {
            output.write(this.field55, 55);
        }
        if (this.field56 != null) {
            output.write(this.field56, 56);
        }
        if (this.field57 != null) {
            output.write(this.field57, 57);
        }
        if (this.field58 != null) {
            output.write(this.field58, 58);
        }
        // The third field with a skip value of 1.
        if (1 != this.field59) {
            output.write(this.field59, 59);
        }
        if (this.field60 != null) {
            output.write(this.field60, 60);
        }
        if (this.field61 != null) {
            output.write(this.field61, 61);
        }
        if (this.field62 != null) {
            output.write(this.field62, 62);
        }
        if (this.field63 != null) {
            output.write(this.field63, 63);
        }
        if (this.field64 != null) {
            output.write(this.field64, 64);
        }
        if (this.field65 != null) {
            output.write(this.field65, 65);
        }
        if (this.field66 != null) {
            output.write(this.field66, 66);
        }
        if (this.field67 != null) {
            output.write(this.field67, 67);
        }
        // Last tag written; keep it in step with the last read in readFrom.
        if (this.field68 != null) {
            output.write(this.field68, 68);
        }
    }
}
