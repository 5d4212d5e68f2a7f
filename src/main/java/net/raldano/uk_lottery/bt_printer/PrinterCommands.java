package net.raldano.uk_lottery.bt_printer;

/**
 * ESC/POS commands BtPrint4 sends around a bit image.
 */
public class PrinterCommands {

    // ESC 3 n : line spacing of n dots. 24 makes the 24-dot image bands touch.
    public static final byte[] SET_LINE_SPACING_24 = {0x1B, 0x33, 24};

    // ESC 3 n : line spacing of 30 dots for the text after the image.
    public static final byte[] SET_LINE_SPACING_30 = {0x1B, 0x33, 30};

    // ESC * m nL nH : 24-dot double-density bit image (m = 33), 3 bytes per column, for an image
    // 300 dots wide (nL + nH * 256 = 44 + 256).
    public static final byte[] SET_IMAGE_300_WIDTH = {0x1B, 0x2A, 33, 44, 1};
}
