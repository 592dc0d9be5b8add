/*
 * Holds one decoded value and its type name, together with the list of scanners that reported it.
 * The constructor starts that list with a single scanner. addScanners folds in the scanners from a
 * later sighting of the same code, which lets results from several scanners be merged into one
 * Symbol.
 */
package me.ixberel.barcodesdk.reader.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One decoded code with its type name and the scanners that found it, each listed once.
 */
public class Symbol {

    public enum Scanner {
        ZXing,
        ZXingMulti,
        ZBar
    }

    private String mCode;
    private String mType;
    private List<Scanner> mScanners = new ArrayList<Scanner>();

    public Symbol(String code, String type, Scanner scanner) {
        mCode = code;
        mType = type;
        mScanners.add(scanner);
    }

    public String getCode() {
        return mCode;
    }

    public String getType() {
        return mType;
    }

    /**
     * Returns the live list rather than a copy, so anything a caller adds or removes changes this
     * symbol.
     */
    public List<Scanner> getScanners() {
        return mScanners;
    }

    public void addScanners(Collection<Scanner> scanners) {
        for (Scanner scanner : scanners) {
            // The contains check keeps the list free of duplicates; for example, merging [ZBar,
            // ZXing] into [ZXing] gives [ZXing, ZBar].
            if (!mScanners.contains(scanner)) {
                mScanners.add(scanner);
            }
        }
    }
}
