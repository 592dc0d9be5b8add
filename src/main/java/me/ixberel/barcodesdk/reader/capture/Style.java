package me.ixberel.barcodesdk.reader.capture;

import org.appcelerator.kroll.KrollDict;

public class Style {
    public String titleText;
    public int titleTextSize;
    public String tipText;
    public int tipTextSize;
    public String gradientBegin;
    public String gradientEnd;
    public boolean animated;
    public boolean square;

    /**
     * Each call resets the title, tip, animate and square fields to the style's value or a
     * default; the gradient fields change only as below.
     */
    public void update(KrollDict style){

        if(style.containsKey("title")){
            KrollDict props = style.getKrollDict("title");

            titleText = props.getString("text");
            // Size is read as a string such as "24dp"; "dp" is stripped before parsing, and any
            // other non-numeric text throws NumberFormatException. Without a size the default
            // stays.
            titleTextSize = props.containsKeyAndNotNull("size") ? Integer.parseInt(props.getString("size").replace("dp", "")) : 32;
        }
        else{
            //set to default title
            titleText = "Scan";
            titleTextSize = 32;
        }

        if(style.containsKey("content")){
            KrollDict props = style.getKrollDict("content");

            tipText = props.getString("text");
            tipTextSize = props.containsKeyAndNotNull("size") ? Integer.parseInt(props.getString("size").replace("dp", "")) : 32;
        }
        else{
            //set to default hint
            tipText = "Point at code to scan";
            tipTextSize = 32;
        }

        // Gradient colours are assigned only when "headbar" is absent; when it is present they
        // keep their previous values.
        if(!style.containsKey("headbar")){
            gradientBegin = "#FFFFFF";
            gradientEnd = "#000000";
        }

        if(style.containsKey("animate")){
            animated = style.getBoolean("animate");
        }
        else{
            animated = false;
        }

        if(style.containsKey("square")){
            square = style.getBoolean("square");
        }
        else{
            square = true;
        }
    }
}
