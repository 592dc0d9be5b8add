/*
 * Groups shared int constants: four scan frame sizes and a run of ids counted up from AUTO_FOCUS.
 */
package me.ixberel.barcodesdk.reader.capture;

/**
 * Message ids and scan frame dimensions used by the capture reader.
 */
public class Id {

    public static final int SCANHEIGHT = 160;
    public static final int SCANWIDTH = 240;
    public static final int LINEWITH = 10;
    public static final int STROKEWIDTH = 3;
    
    public static final int HEX = 0x10;
    public final static int AUTO_FOCUS = 1000;
    /**
     * Each id adds a distinct offset to AUTO_FOCUS, giving 1001 through 1008, so a new id needs an
     * unused offset to stay unique.
     */
    public final static int DECODE = AUTO_FOCUS + 1;
    public final static int DECODE_FAILED = DECODE + 1;
    public final static int DECODE_SUCCEEDED = DECODE + 2;
    public final static int ENCODE_FAILED = DECODE + 3;
    public final static int ENCODE_SUCCEEDED = DECODE + 4;
    public final static int QUIT = DECODE + 5;
    public final static int RESTART_PREVIEW = DECODE + 6;
    public final static int RETURN_SCAN_RESULT = DECODE + 7;

}
