/*
 * Gathers Windows message ids, mouse-button flags, IME composition flags, a code page and
 * virtual-key codes as int constants, so input sent to a remote Windows machine can use the values
 * Windows defines. The class holds only static final fields and has no behaviour or instance
 * state.
 */
package com.landalia.sdk.pull;

public class MsWindows {

    public static final int WM_CREATE = 0x0001;
    public static final int WM_DESTORY = 0x0002;
    public static final int WM_SIZE = 0x0005;
    public static final int WM_USER = 0x0400;

    /**
     * These lie in the application-defined range that begins at WM_USER, at WM_USER plus 0x101 and
     * plus 0x102.
     */
    public static final int WM_USER1_ALT = 0X0501;
    public static final int WM_USER2_IMM = 0X0502;

    public static final int WM_MOUSEMOVE = 0x0200;
    public static final int WM_LBUTONDOWN = 0x0201;
    public static final int WM_LBUTONUP = 0x0202;
    public static final int WM_RBUTONDOWN = 0x0204;
    public static final int WM_RBUTONUP = 0x0205;
    /**
     * MK_LBUTTON and MK_RBUTTON are single-bit flags, 1 and 2, that can be OR-ed together; they
     * are not message ids.
     */
    public static final int MK_LBUTTON = 0x0001;
    public static final int MK_RBUTTON = 0x00002;
    public static final int WM_KEYDOWN = 0x0100;
    public static final int WM_KEYUP = 0x0101;
    public static final int WM_SYSKEYDOWN = 0x0104;
    public static final int WM_SYSKEYUP = 0x0105;

    public static final int GCS_RESULTSTR = 0x0800;
    public static final int GCS_COMPSTR = 0x0008;
    public static final int GCS_CUrORPOS = 0x0080;

    /**
     * CP_UTF8 is the Windows code page number for UTF-8.
     */
    public static final int CP_UTF8 = 65001;

    public static final int WM_TABLET_QUERYSYSTEMGESTURESTAUS = 0x02CC;

    public static final int VK_BACK = 0x08;
    public static final int VK_RETURN = 0x0D;
    public static final int VK_ESCAPE = 0x1B;
    public static final int VK_SPACE = 0x20;
    public static final int VK_LCONTROL = 0xA2;
    public static final int VK_RCONTROL = 0xA3;
    public static final int VK_LMENU = 0xA4;
    public static final int VK_RMENU = 0xA5;
    /**
     * Letter keys use their uppercase ASCII codes; for example, VK_A is 0x41, the code for 'A'.
     */
    public static final int VK_A = 0x41;
    public static final int VK_B = 0x42;
    public static final int VK_D = 0x44;
    public static final int VK_F = 0x46;
    public static final int VK_M = 0x4D;
    public static final int VK_S = 0x53;
    public static final int VK_W = 0x57;

    /**
     * VK_CONTROL and VK_MENU are the side-neutral forms of the left and right variants above.
     */
    public static final int VK_CONTROL = 0x11;
    public static final int VK_MENU = 0x12;
    public static final int WM_IME_STARTCOMPOSITION = 0x010D;
    public static final int WM_IME_ENCOMPOSITION = 0x010E;
    public static final int WM_IME_COMPOSITION = 0x010F;
    public static final int WM_IME_SELECT = 0x0285;
    public static final int WM_TOUCH = 0x0240;
    public static final int WM_COMMAND = 0x0111;
    public static final int WM_INPUT = 0X00FF;
}
