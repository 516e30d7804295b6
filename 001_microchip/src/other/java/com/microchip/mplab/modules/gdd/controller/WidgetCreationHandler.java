/*
 * Turns one parsed GDDX element, given as a type code plus a map from property names to lists of
 * strings, into a designer object placed on a Screen. createWidgetInScreen looks the code up in a
 * static map to get an object type name, builds the object through ObjectTypeManager, sets bounds
 * for widgets, then dispatches on the code to a per-type setter before adding the object to the
 * screen. Every setter reads values through two helpers: readDirectProperty takes the first list
 * element, while readMultiValueProperty treats the first element as a zero-based index into the
 * choices that follow it. Missing keys, wrong list classes and non-numeric text surface as runtime
 * exceptions, since no method here catches them. The constructor must run before
 * createWidgetInScreen because it fills the shared static map.
 */
package com.microchip.mplab.modules.gdd.controller;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectTypeManager;
import com.microchip.mhgc.primitive.Primitive;
import com.microchip.mhgc.primitive.PrimitiveCircle;
import com.microchip.mhgc.primitive.PrimitiveLine;
import com.microchip.mhgc.primitive.PrimitiveRectangle;
import com.microchip.mhgc.primitive.PrimitiveText;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.button.ButtonWidget;
import com.microchip.mhgc.widget.checkbox.CheckBoxWidget;
import com.microchip.mhgc.widget.digitalmeter.DigitalMeterWidget;
import com.microchip.mhgc.widget.editbox.EditBoxWidget;
import com.microchip.mhgc.widget.groupbox.GroupBoxWidget;
import com.microchip.mhgc.widget.listbox.ListBoxWidget;
import com.microchip.mhgc.widget.meter.MeterWidget;
import com.microchip.mhgc.widget.picture.PictureWidget;
import com.microchip.mhgc.widget.progressbar.ProgressBarWidget;
import com.microchip.mhgc.widget.radiobutton.RadioButtonWidget;
import com.microchip.mhgc.widget.slider.SliderWidget;
import com.microchip.mhgc.widget.statictext.StaticTextWidget;
import com.microchip.mhgc.widget.textentry.TextEntryWidget;
import com.microchip.mhgc.widget.window.WindowWidget;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no per-instance state; its only field is the static lookup map that the constructor fills
 * and createWidgetInScreen reads.
 */
public class WidgetCreationHandler {

    /**
     * Maps a three-letter GDDX type code to the type name passed to
     * ObjectTypeManager.createObject. It stays null until the first instance is constructed, so a
     * lookup before then throws NullPointerException. A code that is absent, or that is stored
     * with a null name, makes createWidgetInScreen log the code and skip the element.
     */
    private static Map<String, String> GDDXComposerWidgetMap = null;

    /**
     * Rebuilds the shared static map each time an instance is created.
     */
    public WidgetCreationHandler() {
        createGDDXComposerWidgetMap();
    }

    /**
     * Replaces the static map with a fresh HashMap instead of adding to the old one, so every
     * instance sees the same entries. The keys are the same codes that setWidgetProperties
     * switches on.
     */
    private void createGDDXComposerWidgetMap() {
        GDDXComposerWidgetMap = new HashMap<>();

        GDDXComposerWidgetMap.put("BTN", "ButtonWidget");
        GDDXComposerWidgetMap.put("LSB", "ListBoxWidget");
        GDDXComposerWidgetMap.put("SLD", "SliderWidget");
        GDDXComposerWidgetMap.put("CHB", "CheckBoxWidget");
        GDDXComposerWidgetMap.put("DMT", "DigitalMeterWidget");
        GDDXComposerWidgetMap.put("EDB", "EditBoxWidget");
        GDDXComposerWidgetMap.put("GRB", "GroupBoxWidget");
        GDDXComposerWidgetMap.put("MTR", "MeterWidget");
        GDDXComposerWidgetMap.put("PCB", "PictureWidget");
        GDDXComposerWidgetMap.put("PRB", "ProgressBarWidget");
        GDDXComposerWidgetMap.put("RDB", "RadioButtonWidget");
        GDDXComposerWidgetMap.put("STE", "StaticTextWidget");
        GDDXComposerWidgetMap.put("TXE", "TextEntryWidget");
        GDDXComposerWidgetMap.put("WIN", "WindowWidget");
        GDDXComposerWidgetMap.put("ARC", null);
        GDDXComposerWidgetMap.put("CRC", "CirclePrimitive");
        GDDXComposerWidgetMap.put("LNE", "LinePrimitive");
        GDDXComposerWidgetMap.put("OTE", "TextPrimitive");
        GDDXComposerWidgetMap.put("REC", "RectanglePrimitive");
    }

    /**
     * widgetMap holds one element's properties keyed by lower-case name. Bounds are applied before
     * setWidgetProperties, so a setter that changes the size, such as the vertical slider swap,
     * starts from the imported width and height. Primitives get no bounds here; their setters
     * place them from their own coordinate properties.
     */
    void createWidgetInScreen(String widgetType, Screen screen, Map<String, List<String>> widgetMap) {
        Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: createWidgetInScreen widgetType: " + widgetType + "  ScreenName: " + screen.getScreenName(), Log.Level.DEBUG);

        // A null result covers both unknown codes and codes stored with a null name, and in either
        // case nothing is created.
        String composerWidgetType = GDDXComposerWidgetMap.get(widgetType);
        if (composerWidgetType != null) {
			//Creates the widget.
            BaseObject dObject = ObjectTypeManager.createObject(composerWidgetType, screen);
            // An object that is neither a Widget nor a Primitive gets no property setup, but it is
            // still added to the screen below.
            if (dObject instanceof Widget) {
                Widget dWidget = (Widget) dObject;
                Rectangle bounds = getWidgetBounds(widgetType, widgetMap);
                Log.write(Log.Subsystem.Other, Log.Severity.Info, "WidgetMAP " + widgetMap, Log.Level.DEBUG);
                Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: Widget " + widgetType + "  Bounds: " + bounds, Log.Level.DEBUG);
                // getWidgetBounds returns null only for "WIN", so a window keeps whatever location
                // and size createObject gave it.
                if(bounds != null){
                    dWidget.setLocation(new Point(bounds.x, bounds.y));
                    dWidget.setSize(new Dimension(bounds.width, bounds.height));
                }
					//Set primary attributes.
                // see setWidgetProperties method..
                setWidgetProperties(widgetType, dWidget, widgetMap);
            } else if (dObject instanceof Primitive) {
                Primitive dPrimitive = (Primitive) dObject;
                //Set primary attributes.
                setWidgetProperties(widgetType, dPrimitive, widgetMap);
            }
            //Adds the widget to the screen.
            screen.addObject(dObject);
            // Runs after the object is added, for widgets and primitives alike: the object is
            // marked as screen-space and gets an alpha override of -1.
            dObject.setObjectSpace(BaseObject.Space.Screen);
            dObject.setAlphaOverride(-1);
        } else {
            Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: createWidgetInScreen Not able to import GDDX widgetType: " + widgetType, Log.Level.DEBUG);
        }
    }

    /**
     * Dispatches on the same code that was used for the map lookup. Each cast relies on
     * createObject having returned the matching class; otherwise a ClassCastException follows. A
     * code with no case leaves the object untouched.
     */
    private void setWidgetProperties(String widgetType, BaseObject dObject, Map<String, List<String>> widgetMap) {
        switch (widgetType) {
            case "BTN":
                setButtonProperties((Widget) dObject, widgetMap);
                break;
            case "LSB":
                setListBoxProperties((Widget) dObject, widgetMap);
                break;
            case "SLD":
                setSliderProperties((Widget) dObject, widgetMap);
                break;
            case "CHB":
                setCheckBoxProperties((Widget) dObject, widgetMap);
                break;
            case "DMT":
                setDigitalMeterProperties((Widget) dObject, widgetMap);
                break;
            case "EDB":
                setEditBoxProperties((Widget) dObject, widgetMap);
                break;
            case "GRB":
                setGroupBoxProperties((Widget) dObject, widgetMap);
                break;
            case "MTR":
                setMeterProperties((Widget) dObject, widgetMap);
                break;
            case "PCB":
                setPictureWidgetProperties((Widget) dObject, widgetMap);
                break;
            case "PRB":
                setProgressBarProperties((Widget) dObject, widgetMap);
                break;
            case "RDB":
                setRadioButtonProperties((Widget) dObject, widgetMap);
                break;
            case "STE":
                setStaticTextProperties((Widget) dObject, widgetMap);
                break;
            case "TXE":
                setTextEntryWidgetProperties((Widget) dObject, widgetMap);
                break;
            case "WIN":
                setWindowProperties((Widget) dObject, widgetMap);
                break;
            case "ARC":
                setArcProperties((Primitive) dObject, widgetMap);
                break;
            case "CRC":
                setCircleProperties((Primitive) dObject, widgetMap);
                break;
            case "LNE":
                setLineProperties((Primitive) dObject, widgetMap);
                break;
            case "OTE":
                setOTEProperties((Primitive) dObject, widgetMap);
                break;
            case "REC":
                setRectangleProperties((Primitive) dObject, widgetMap);
                break;
        }
    }

    /**
     * Converts GDDX edge coordinates into a position plus a size. For example, left 10, top 20,
     * right 110 and bottom 70 give Rectangle(10, 20, 100, 50). Only the first element of each list
     * is read. A missing key throws NullPointerException and non-numeric text throws
     * NumberFormatException. Edges given in reverse order yield a negative width or height.
     */
    private Rectangle getWidgetBounds(String widgetType, Map<String, List<String>> widgetMap) {
        Rectangle bounds = null;
        int xPos = 0;
        int yPos = 0;
        int width = 0;
        int height = 0;
        // For Widget Window there is no bounds to be set ,so no key values wil be present in the Map
        if (!widgetType.equals("WIN")) {
            // Each key must map to an ArrayList; any other List implementation fails this cast.
            String left = ((ArrayList) widgetMap.get("left")).get(0).toString();
            String right = ((ArrayList) widgetMap.get("right")).get(0).toString();
            String top = ((ArrayList) widgetMap.get("top")).get(0).toString();
            String bottom = ((ArrayList) widgetMap.get("bottom")).get(0).toString();

            xPos = Integer.parseInt(left);
            yPos = Integer.parseInt(top);
            width = Integer.parseInt(right) - Integer.parseInt(left);
            height = Integer.parseInt(bottom) - Integer.parseInt(top);

            bounds = new Rectangle(xPos, yPos, width, height);
        }
        return bounds;
    }

    /**
     * Every widget setter calls this first. The widget is enabled only when the selected "state"
     * choice is "enabled", and visible only when the "visible" choice is "true", both compared
     * case-insensitively; any other choice turns the flag off.
     */
    private void setCommonWidgetProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        dWidget.setName(readDirectProperty("name", widgetMap));
        dWidget.setScheme(readDirectProperty("scheme", widgetMap));
        dWidget.setEnabled(readMultiValueProperty("state", widgetMap).equalsIgnoreCase("enabled"));
        dWidget.setVisible(readMultiValueProperty("visible", widgetMap).equalsIgnoreCase("true"));
    }

    private void setButtonProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        ButtonWidget button = (ButtonWidget)dWidget;
        button.setText(readDirectProperty("text", widgetMap));

        String pImage = readDirectProperty("press_bitmap", widgetMap);
        String rImage = readDirectProperty("release_bitmap", widgetMap);
        // "NULL" is passed through unchanged; any other name loses the extension after its last
        // dot, so "play.bmp" becomes "play". A name without a dot makes substring throw
        // StringIndexOutOfBoundsException.
        button.setPressImage(pImage.equals("NULL")?pImage:pImage.substring(0, pImage.lastIndexOf(".")));
        button.setReleaseImage(rImage.equals("NULL")?rImage:rImage.substring(0, rImage.lastIndexOf(".")));
        
        // Toggle is on only for the choice "on", and the button starts pressed only for the
        // "state1" choice "pressed".
        button.setToggle(readMultiValueProperty("toggle",widgetMap).equalsIgnoreCase("on"));
        button.setPressedState(readMultiValueProperty("state1",widgetMap).equalsIgnoreCase("pressed"));
        
        // Only the choice "normal" maps to Default; every other choice maps to Twotone.
        String buttonType = readMultiValueProperty("type",widgetMap).equalsIgnoreCase("normal")?
                ButtonWidget.ButtonType.Default.toString():ButtonWidget.ButtonType.Twotone.toString();
        button.setButtonType(buttonType);
        
        String alignment = readMultiValueProperty("align",widgetMap);
        Pattern pattern = Pattern.compile("\\s");
        Matcher matcher = pattern.matcher(alignment);
        // The align value may hold one or two words. "Left Top" sets horizontal Left and vertical
        // Top; "Right" alone sets only the horizontal alignment, so the vertical alignment keeps
        // whatever createObject set.
        if(matcher.find()){
            String[] align = alignment.split("\\s+");
            button.setTextHAlignment(getAlignmentValue(align[0]));
            button.setTextVAlignemt(getAlignmentValue(align[1]));
        }else {
            button.setTextHAlignment(getAlignmentValue(alignment));
        }
        // The radius must be integer text, or NumberFormatException stops the rest of the import
        // for this element.
        int radius = Integer.parseInt(readDirectProperty("radius",widgetMap));
        button.setCornerRadius(radius);
      
    }

    private void setSliderProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        SliderWidget slider = (SliderWidget) dWidget;
        
        // Any choice other than "horizontal" is treated as vertical.
        String orientation = readMultiValueProperty("orientation",widgetMap);
        orientation = orientation.equalsIgnoreCase("horizontal")?Designer.Orientation.Horizontal.toString() : Designer.Orientation.Vertical.toString();
        if(orientation.equals(Designer.Orientation.Vertical.toString())){
            // For a vertical slider the imported size is swapped, so a 100x20 box set in
            // createWidgetInScreen becomes 20x100.
            slider.setSize(new Dimension(slider.getSize().height, slider.getSize().width));
        }
        slider.setOrientation(orientation);
        
        String sliderType = readMultiValueProperty("slidertype",widgetMap);
        // Only the choice "slider" gives the slider type; every other choice gives scrollbar.
        sliderType = sliderType.equalsIgnoreCase("slider")? SliderWidget.SliderType.slider.toString():SliderWidget.SliderType.scrollbar.toString();
        slider.setSliderType(sliderType);
        
        // pos, pagesize and range are parsed in that order, so the first non-numeric value aborts
        // the settings that follow it.
        int pos = Integer.parseInt(readDirectProperty("pos",widgetMap));
        slider.setScrollbarPosition(pos);
        
        int pageSize = Integer.parseInt(readDirectProperty("pagesize",widgetMap));
        slider.setScrollBarPage(pageSize);
        
        int range = Integer.parseInt(readDirectProperty("range",widgetMap));
        slider.setScrollBarRange(range);
    }

    private void setCheckBoxProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        CheckBoxWidget checkBox = (CheckBoxWidget)dWidget;
        checkBox.setText(readDirectProperty("text", widgetMap));
        
        // Splits the alignment the same way as for buttons: one word sets only the horizontal
        // alignment, and two words set horizontal then vertical.
        String alignment = readMultiValueProperty("align",widgetMap);
        Pattern pattern = Pattern.compile("\\s");
        Matcher matcher = pattern.matcher(alignment);
        if(matcher.find()){
          String[] align = alignment.split("\\s+");
          checkBox.setTextHAlignment(getAlignmentValue(align[0]));
          checkBox.setTextVAlignemt(getAlignmentValue(align[1]));
        }else {
          checkBox.setTextHAlignment(getAlignmentValue(alignment));
        }
        
        // The box is checked only when the selected "checked" choice is "true".
        checkBox.setCheck(readMultiValueProperty("checked",widgetMap).equalsIgnoreCase("true"));
    }

    private void setDigitalMeterProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        DigitalMeterWidget digitalMeter = (DigitalMeterWidget) dWidget;
        digitalMeter.setDotPosition(Integer.parseInt(readDirectProperty("dotpos", widgetMap)));
        digitalMeter.setDigitCount(Integer.parseInt(readDirectProperty("noofdigits", widgetMap)));
        digitalMeter.setText(readDirectProperty("value", widgetMap));
        // The alignment is looked up as a single word. A two-word value such as "Left Top" becomes
        // "LEFT TOP", which matches no case, so it falls back to "Center".
        String alignment = readMultiValueProperty("align",widgetMap);
        digitalMeter.setTextHAlignment(getAlignmentValue(alignment));
    }

    private void setEditBoxProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        EditBoxWidget editBox = (EditBoxWidget) dWidget;
        // charmax must be integer text; it becomes the character limit before the initial text is
        // set.
        editBox.setNoOfChars(Integer.parseInt(readDirectProperty("charmax",widgetMap)));
        editBox.setText(readDirectProperty("text",widgetMap));
        
        String alignment = readMultiValueProperty("align",widgetMap);
        Pattern pattern = Pattern.compile("\\s");
        Matcher matcher = pattern.matcher(alignment);
        if(matcher.find()){
          String[] align = alignment.split("\\s+");
          editBox.setTextHAlignment(getAlignmentValue(align[0]));
          editBox.setTextVAlignemt(getAlignmentValue(align[1]));
        }else {
          editBox.setTextHAlignment(getAlignmentValue(alignment));
        }
    }

    private void setPictureWidgetProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        PictureWidget pictureWidget = (PictureWidget)dWidget;
        String bmpName = readDirectProperty("bitmap",widgetMap);
        // Uses the same rule as the button images: "NULL" is kept, and any other name loses its
        // extension.
        pictureWidget.setImage(bmpName.equals("NULL")?bmpName:bmpName.substring(0, bmpName.lastIndexOf(".")));
        // The frame is shown only when the selected "frame" choice is "enabled".
        pictureWidget.setFrame(readMultiValueProperty("frame",widgetMap).equalsIgnoreCase("enabled"));
    }

    private void setProgressBarProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        ProgressBarWidget progressBar = (ProgressBarWidget)dWidget;
        // Position and range are passed on exactly as parsed.
        int pos = Integer.parseInt(readDirectProperty("pos",widgetMap));
        progressBar.setPosition(pos);
        int range = Integer.parseInt(readDirectProperty("range",widgetMap));
        progressBar.setRange(range);
    }

    private void setMeterProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        MeterWidget meter = (MeterWidget) dWidget;
        meter.setText(readDirectProperty("text",widgetMap));
        
        // The meter's current value comes from the "pos" key, followed by its minimum and maximum.
        int value = Integer.parseInt(readDirectProperty("pos",widgetMap));
        meter.setMeterValue(value);
        
        int minvalue = Integer.parseInt(readDirectProperty("minval",widgetMap));
        meter.setMinValue(minvalue);
        
        int maxvalue = Integer.parseInt(readDirectProperty("maxval",widgetMap));
        meter.setMaxValue(maxvalue);
        
        // valueOf needs the selected choice to match a MeterType constant name exactly, including
        // case; any other text throws IllegalArgumentException.
        MeterWidget.MeterType meterType = MeterWidget.MeterType.valueOf(readMultiValueProperty("metertype",widgetMap));
        meter.setMeterType(meterType);
        
        // Font values are passed on as the raw strings from the map.
        meter.setTitleFont(readDirectProperty("titlefont",widgetMap));
        meter.setValueFont(readDirectProperty("valuefont", widgetMap));
    }

    private void setRadioButtonProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        RadioButtonWidget radioButton = (RadioButtonWidget)dWidget;
        radioButton.setText(readDirectProperty("text", widgetMap));
        
        // Uses the same one- or two-word alignment handling as the button and check box.
        String alignment = readMultiValueProperty("align",widgetMap);
        Pattern pattern = Pattern.compile("\\s");
        Matcher matcher = pattern.matcher(alignment);
        if(matcher.find()){
            String[] align = alignment.split("\\s+");
            radioButton.setTextHAlignment(getAlignmentValue(align[0]));
            radioButton.setTextVAlignemt(getAlignmentValue(align[1]));
        }else {
            radioButton.setTextHAlignment(getAlignmentValue(alignment));
        }
        radioButton.setCheck(readMultiValueProperty("checked",widgetMap).equalsIgnoreCase("true"));
    }

    private void setStaticTextProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        StaticTextWidget staticText = (StaticTextWidget)dWidget;
        staticText.setText(readDirectProperty("text",widgetMap));
        // The frame is shown only when the selected "frame" choice is "enabled".
        staticText.setFrame(readMultiValueProperty("frame",widgetMap).equalsIgnoreCase("enabled"));
    }

    private void setWindowProperties(Widget dWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(dWidget, widgetMap);
        WindowWidget window = (WindowWidget)dWidget;
        window.setText(readDirectProperty("text",widgetMap));
        // "NULL" is kept as is; any other bitmap name loses its extension. The window's size and
        // position are not set here because getWidgetBounds skips "WIN".
        String bitmap = readDirectProperty("bitmap", widgetMap);
        window.setImage(bitmap.equals("NULL")?bitmap:bitmap.substring(0, bitmap.lastIndexOf(".")));
    }

    private void setListBoxProperties(Widget designerWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(designerWidget, widgetMap);
        ListBoxWidget listBox = (ListBoxWidget) designerWidget;
        String alignment = readMultiValueProperty("align",widgetMap);
        // The list box takes the enum form of the alignment; unknown words give Center.
        listBox.setAlignment(getHorizonatalAlignment(alignment));
        
        String items = readDirectProperty("items",widgetMap);
        // Items are split on LF or CRLF, so "A\r\nB\nC" gives three items with user data 0, 1 and
        // 2. Java's split drops trailing empty strings, so a final newline adds no item, but an
        // empty items string still yields one empty item.
        String textStr[] = items.split("\\r?\\n");
        listBox.setItemCount(textStr.length);
        int index = 0;
        for(String txt: textStr){
            listBox.setItemText(index, txt);
            listBox.setItemUserData(index, index);
            index++;
        }
    }

    private void setGroupBoxProperties(Widget designerWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(designerWidget, widgetMap);
        GroupBoxWidget groupBox = (GroupBoxWidget) designerWidget;
        groupBox.setText(readDirectProperty("text",widgetMap));
        String alignment = readMultiValueProperty("align",widgetMap);
        // The enum alignment falls back to Center for unknown words.
        groupBox.setAlignment(getHorizonatalAlignment(alignment));
    }

    private void setTextEntryWidgetProperties(Widget designerWidget, Map<String, List<String>> widgetMap) {
        setCommonWidgetProperties(designerWidget, widgetMap);
        TextEntryWidget textEntry = (TextEntryWidget) designerWidget;
        textEntry.setText(readDirectProperty("text", widgetMap));
        textEntry.setFont(readDirectProperty("displayfont", widgetMap));
        
        String alignment = readMultiValueProperty("align",widgetMap);
        textEntry.setAlignment(getHorizonatalAlignment(alignment));
        
        // "vkeys" gives the number of key rows and "hkeys" gives the number of columns.
        int rows = Integer.parseInt(readDirectProperty("vkeys", widgetMap));
        int cols = Integer.parseInt(readDirectProperty("hkeys", widgetMap));
        textEntry.setNumRows(rows);
        textEntry.setNumColumns(cols);
        
        String keysString = readDirectProperty("keys", widgetMap);
        // The keys are spread over the grid row by row. Extra keys are ignored and cells left
        // without a key get "?". For example, 2 rows, 3 columns and "1,2,3,4" give a first row of
        // 1 2 3 and a second row of 4 ? ?.
        String[] keysArr = keysString.split(",");
        int index = 0;
        for(int row = 0;row < rows; row++){
            for( int col = 0; col < cols; col++){
                String text = "?";
                if(index < keysArr.length)
                {
                    text = keysArr[index++];
                }
                textEntry.setCellText(row, col, text);
            }
        }
    }

    /**
     * Matches the horizontal words of getAlignmentValue but returns the enum. Vertical words, and
     * any unknown text, give Center.
     */
    private Designer.HAlignment getHorizonatalAlignment(String align) {
        Designer.HAlignment val = Designer.HAlignment.Center;
        switch(align.toUpperCase()) {
            case "LEFT":
                val = Designer.HAlignment.Left;
                break;
            case "CENTER":
                val = Designer.HAlignment.Center;
                break;    
            case "RIGHT":
                val = Designer.HAlignment.Right;
                break;    
                
        }
        return val;
    }

    private void setLineProperties(Primitive dPrimitive, Map<String, List<String>> widgetMap) {
        PrimitiveLine line = (PrimitiveLine) dPrimitive;
        // The type value holds two words, thickness then style, such as "Thick Dotted". A value
        // with a single word makes type[1] throw ArrayIndexOutOfBoundsException.
        String lineType = readMultiValueProperty("type", widgetMap);
        String type[] = lineType.split("\\s+");
        line.setThickness(getLineThickness(type[0]));
        line.setStyle(getLineStyle(type[1]));
        int x1 = Integer.parseInt(readDirectProperty("x1", widgetMap));
        int y1 = Integer.parseInt(readDirectProperty("y1", widgetMap));
        int x2 = Integer.parseInt(readDirectProperty("x2", widgetMap));
        int y2 = Integer.parseInt(readDirectProperty("y2", widgetMap));
        line.setPoint1(new Point(x1, y1));
        line.setPoint2(new Point(x2, y2));
        // The color is parsed as a decimal integer. Color(int) takes its low 24 bits as RGB with
        // full opacity, so 16711680 (0xFF0000) gives pure red.
        java.awt.Color c = new java.awt.Color(Integer.parseInt(readDirectProperty("color", widgetMap)));
        line.setColor(c);

    }

    /**
     * Matches the constant name "Thick" case-insensitively; anything else gives Thin.
     */
    private Primitive.LineThickness getLineThickness(String thickness) {
        Primitive.LineThickness lineThickness = Primitive.LineThickness.Thin;
        if(Primitive.LineThickness.Thick.name().equalsIgnoreCase(thickness))
        {
            lineThickness = Primitive.LineThickness.Thick;
        }
        return lineThickness;
    }

    /**
     * This match is case-sensitive: the GDDX words "Dotted" and "Dashed" map to Dot and Dash, and
     * any other word gives Solid.
     */
    private Primitive.LineStyle getLineStyle(String styleString) {
        Primitive.LineStyle lineStyle = Primitive.LineStyle.Solid;
        switch(styleString){
            case "Solid":
                lineStyle = Primitive.LineStyle.Solid;
                break;
            case "Dotted":
                lineStyle = Primitive.LineStyle.Dot;
                break;
            case "Dashed":
                lineStyle = Primitive.LineStyle.Dash;
                break;
        }
        return lineStyle;
    }

    private void setArcProperties(Primitive designerPrimitive, Map<String, List<String>> widgetMap) {
    }

    /**
     * The circle is placed from its own x, y and radius keys, since createWidgetInScreen sets no
     * bounds for primitives.
     */
    private void setCircleProperties(Primitive designerPrimitive, Map<String, List<String>> widgetMap) {
        PrimitiveCircle circle = (PrimitiveCircle) designerPrimitive;

        int x = Integer.parseInt(readDirectProperty("x", widgetMap));
        int y = Integer.parseInt(readDirectProperty("y", widgetMap));
        circle.setOrigin(new Point(x, y));
        
        circle.setRadius(Integer.parseInt(readDirectProperty("radius", widgetMap)));
        
        boolean isFilled = readMultiValueProperty("fill",widgetMap).equalsIgnoreCase("true");
        // The fill style is Color only when the selected "fill" choice is "true". The single
        // imported color is used for both the fill and the outline.
        circle.setFillStyle(isFilled?Designer.FillStyle.Color:Designer.FillStyle.None);
        java.awt.Color c = new java.awt.Color(Integer.parseInt(readDirectProperty("color", widgetMap)));
        circle.setFillColor(c);
        circle.setLineColor(c);
        String lineType = readMultiValueProperty("type", widgetMap);
        String type[] = lineType.split("\\s+");
        // The type value holds the same two words as for lines, thickness then style.
        circle.setLineThickness(getLineThickness(type[0]));
        circle.setLineStyle(getLineStyle(type[1]));
    }

    /**
     * The text is placed by storing its x, y key values as point1. Its color uses the same decimal
     * RGB parsing as lines.
     */
    private void setOTEProperties(Primitive designerPrimitive, Map<String, List<String>> widgetMap) {
        PrimitiveText text = (PrimitiveText) designerPrimitive;
        text.setFont(readDirectProperty("font", widgetMap));
        java.awt.Color c = new java.awt.Color(Integer.parseInt(readDirectProperty("color", widgetMap)));
        text.setColor(c);
        text.setText(readDirectProperty("text", widgetMap));
        
        int x = Integer.parseInt(readDirectProperty("x", widgetMap));
        int y = Integer.parseInt(readDirectProperty("y", widgetMap));
        text.setPoint1(new Point(x, y));

    }

    /**
     * Unlike getWidgetBounds, the edge keys are kept as two corner points and are not converted to
     * a width and height.
     */
    private void setRectangleProperties(Primitive designerPrimitive, Map<String, List<String>> widgetMap) {
        PrimitiveRectangle rectangle = (PrimitiveRectangle)designerPrimitive;
        String lineType = readMultiValueProperty("type", widgetMap);
        String type[] = lineType.split("\\s+");
        rectangle.setLineThickness(getLineThickness(type[0]));
        rectangle.setLineStyle(getLineStyle(type[1]));
 
        int x1 = Integer.parseInt(readDirectProperty("left", widgetMap));
        int y1 = Integer.parseInt(readDirectProperty("top", widgetMap));
        int x2 = Integer.parseInt(readDirectProperty("right", widgetMap));
        int y2 = Integer.parseInt(readDirectProperty("bottom", widgetMap));
        rectangle.setPoint1(new Point(x1, y1));
        rectangle.setPoint2(new Point(x2, y2));
 
        // The fill style is Color only for the "fill" choice "true". A single color is used for
        // both the fill and the outline.
        boolean isFilled = readMultiValueProperty("fill",widgetMap).equalsIgnoreCase("true");
        rectangle.setFillStyle(isFilled?Designer.FillStyle.Color:Designer.FillStyle.None);
        java.awt.Color c = new java.awt.Color(Integer.parseInt(readDirectProperty("color", widgetMap)));
        rectangle.setFillColor(c);
        rectangle.setLineColor(c);
        rectangle.setRadius(Integer.parseInt(readDirectProperty("radius", widgetMap)));  
    }

    /**
     * Returns the alignment name as a string and accepts both horizontal and vertical words, so it
     * can handle either half of a value like "Left Top". Unknown words give the literal "Center".
     */
    private String getAlignmentValue(String align) {
        String val = "Center";
        switch(align.toUpperCase()) {
            case "LEFT":
                val = Designer.HAlignment.Left.toString();
                break;
            case "CENTER":
                val = Designer.HAlignment.Center.toString();
                break;    
            case "RIGHT":
                val = Designer.HAlignment.Right.toString();
                break;
            case "TOP":
                val = Designer.VAlignment.Top.toString();
                break;    
            case "BOTTOM":
                val = Designer.VAlignment.Bottom.toString();
                break;    
        }
        return val;
    }

    /**
     * Returns the first list element as text. A missing key throws NullPointerException and a List
     * that is not an ArrayList throws ClassCastException.
     */
    private String readDirectProperty(String property, Map<String, List<String>> widgetMap) {
        String value = "";
        value = ((ArrayList) widgetMap.get(property)).get(0).toString();       
        return value;
    }
    
    /**
     * The first element is the zero-based index of the selected choice among the elements that
     * follow it. For example, ["1", "normal", "twotone"] gives index 1 + 1 = 2, which is
     * "twotone". An index outside the choices throws IndexOutOfBoundsException.
     */
    private String readMultiValueProperty(String property, Map<String, List<String>> widgetMap) {
        String value = "";
        ArrayList<String> propertyValues = (ArrayList<String>)widgetMap.get(property);
        int selectedIndex = Integer.parseInt(propertyValues.get(0).toString()) + 1;
        value = propertyValues.get(selectedIndex).toString();
        return value;
    }
}
