/*
 * Collects scanned symbols without duplicates and turns them into KrollDict records. Every add
 * goes through addSymbol(Symbol), which merges a symbol into an existing entry with the same code
 * and type or else appends it. toJSON then maps each entry, in insertion order, to one record.
 */
package me.ixberel.barcodesdk.reader.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.appcelerator.kroll.KrollDict;

public class Result {

    public Result () {
        mSymbols = new ArrayList<Symbol>();
    }
    
    private ArrayList<Symbol> mSymbols;

    public void addSymbol(String code, String type, Symbol.Scanner scanner) {
        Symbol symbol = new Symbol(code, type, scanner);
        this.addSymbol(symbol);
    }

    public void addSymbol(Symbol symbol) {
        boolean match = false;
        for (Symbol sym : mSymbols) {
            // Code is compared with equals on the stored symbol, so a stored null code throws;
            // type uses Objects.equals, so two null types match. On a match only the scanners are
            // merged, into the first matching symbol.
            if(sym.getCode().equals(symbol.getCode()) && Objects.equals(sym.getType(), symbol.getType())) {
                sym.addScanners(symbol.getScanners());
                match = true;
                break;
            }
        }

        if(!match){
            mSymbols.add(symbol);
        }
    }

    public void addSymbols(List<Symbol> symbols) {
        for (Symbol symbol : symbols) {
            this.addSymbol(symbol);
        }
    }
    
    public int count() {
        return mSymbols.size();
    }
    
    public KrollDict[] toJSON() {
        KrollDict[] results = new KrollDict[mSymbols.size()];
        for (int i = 0; i < mSymbols.size(); i++) {
            Symbol sym = mSymbols.get(i);
            
            KrollDict result = new KrollDict();
            
            // Scanners become their toString names, in the collection's iteration order.
            String[] scanners = new String[sym.getScanners().size()];
            int j = 0;
            for (Symbol.Scanner scanner : sym.getScanners()) {
                scanners[j] = scanner.toString();
                j++;
            }
            
            result.put("code", sym.getCode());
            result.put("type", sym.getType());
            result.put("scanners", scanners);
            
            results[i] = result; 
        }
        
        return results;
    }
}
