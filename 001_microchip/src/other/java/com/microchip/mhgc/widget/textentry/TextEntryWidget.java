/*
 * Models a text entry widget for the screen designer: an editable text field drawn above a grid of
 * button cells, plus six events for the control's actions. Each public setter writes through its
 * entry in the PropertyModel, and that property's valueChanged callback stores the field and
 * repaints, so the fields and the properties panel stay in step. The cell texts live in _rows,
 * which _rebuildTable resizes to the row and column counts before rebuilding the property model so
 * the per-cell properties match. toXML and fromXML save and restore the same fields, and
 * paintObject draws the text box and then the cells. As an asset listener, the widget keeps its
 * font choices current from construction until destroy.
 */
package com.microchip.mhgc.widget.textentry;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;
import com.microchip.mhgc.event.EventEditorDialog;
import com.microchip.mhgc.event.WidgetEvent;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.Property;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.PropertyValidator;
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.window.PropertiesWindow;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registers itself with AssetManager in its constructor, so each instance must get destroy() to
 * stop receiving font change notices.
 */
public class TextEntryWidget extends Widget implements AssetManager.AssetListener {
    
    /** @brief Factory class to instantiate a TextEntry widget */
    public static class Factory extends ObjectFactory {
        @Override
        public String getType() {
            // This type string is also passed to the event controller in the constructor, so the
            // event definitions parsed there are the ones for this widget type.
            return "TextEntryWidget";
        }

        @Override
        public String getVariableName() {
            return "TextEntry";
        }

        @Override
        public String getPrettyName() {
            return "Text Entry";
        }
        
        @Override
        public String getIcon() {
            return "textentry_icon.png";
        }
        
        @Override
        public String getHelpIndex() {
            return "IDH_HTML_GFXLIB_Text_Entry_Functions__Object_";
        }

        @Override
        public BaseObject createObject(Screen scr) {
            // Each new widget takes the next free name from the factory; clone() also creates its
            // copies through here.
            return new TextEntryWidget(scr, getNextAvailableName());
        }
    }

    /**
     * Buffer capacity; the text is always kept strictly shorter, so a size of 20 allows at most 19
     * characters and the minimum size of 1 allows only the empty string.
     */
    private int _bufferSize;
    /** @brief The value of the text entry */
    private String _text;
    /** @brief The horizontal alignment of the text entry */
    private Designer.HAlignment _alignment;
    /** @brief The editor font used to render the text value */
    private String _editFont;
    /** @brief Number of command rows in the command table */
    private int _numRows;
    /** @brief Number of command columns in the command table */
    private int _numColumns;

    /**
     * One event per widget action, each paired with a BooleanProperty below; setEvents can replace
     * these objects, so the property callbacks read the fields rather than capturing the
     * originals.
     */
    WidgetEvent _pressEvent;
    WidgetEvent _releasedEvent;
    WidgetEvent _addCharEvent;
    WidgetEvent _deleteEvent;
    WidgetEvent _spaceEvent;
    WidgetEvent _enterEvent;
    
    /**
     * Kept as fields so the event setters, setEvents, fromXML and the editor button actions can
     * push an event's enabled flag back into the properties panel.
     */
    Property _pressEventProperty;
    Property _releasedEventProperty;
    Property _addCharEventProperty;
    Property _deleteEventProperty;
    Property _spaceEventProperty;
    Property _enterEventProperty;

    /**
     * @brief Default constructor for the TextEntry widget
     * @param scr The parent screen of this widget
     * @param name The name of the widget
     */
    public TextEntryWidget(Screen scr, String name) {
        // Order matters here: _rows must exist before _rebuildTable sizes it, and the property
        // model must exist before setAlignment, which looks up the "alignment" property.
        super(scr, name);
        
        // Each event gets the same three settings: a generated code name, a display name and help
        // text.
        _pressEvent = new WidgetEvent(this, "GFX_GOL_TEXTENTRY_ACTION_PRESS", "Press");
        _pressEvent.setDescription("This event is generated when a corresponding text entry widget button is pressed.");
        _pressEvent.setHelpText("Enables text entry pressed event.");
        
        _releasedEvent = new WidgetEvent(this, "GFX_GOL_TEXTENTRY_ACTION_RELEASED", "Released");
        _releasedEvent.setDescription("This event is generated when a corresponding text entry widget button is released.");
        _releasedEvent.setHelpText("Enables text entry released event.");
        
        _addCharEvent = new WidgetEvent(this, "GFX_GOL_TEXTENTRY_ACTION_ADD_CHAR", "Character Added");
        _addCharEvent.setDescription("This event is generated when the corresponding text entry widget has added a character.");
        _addCharEvent.setHelpText("Enables text entry add character event.");
        
        _deleteEvent = new WidgetEvent(this, "GFX_GOL_TEXTENTRY_ACTION_DELETE", "Delete Pressed");
        _deleteEvent.setDescription("This event is generated when the corresponding text entry widget has received a delete command.");
        _deleteEvent.setHelpText("Enables text entry delete event.");
        
        _spaceEvent = new WidgetEvent(this, "GFX_GOL_TEXTENTRY_ACTION_SPACE", "Space Pressed");
        _spaceEvent.setDescription("This event is generated when the corresponding text entry widget has received a space command.");
        _spaceEvent.setHelpText("Enables text entry space event.");
        
        _enterEvent = new WidgetEvent(this, "GFX_GOL_TEXTENTRY_ACTION_ENTER", "Enter Pressed");
        _enterEvent.setDescription("This event is generated when the corresponding text entry widget has received an enter command.");
        _enterEvent.setHelpText("Enables text entry enter event.");
        
        // Starts empty; _rebuildTable below fills it to the 3 by 3 default with empty cell texts.
        _rows = new ArrayList();
        
        // The default text is the widget name, which fits the default buffer only while the name
        // is shorter than 20 characters.
        _bufferSize = 20;
        _text = name;
        _alignment = Designer.HAlignment.Left;
        _editFont = null;
        _numRows = 3;
        _numColumns = 3;
        // Pads the empty grid to 3 rows of 3 empty strings and builds the property model from
        // those counts.
        _rebuildTable();
        // With _editFont still null at this point, the font property defaults to the first font
        // asset, or to the blank entry when there is none.
        createPropertyModel();
        setSize(new Dimension(100,100));        
        
        // Goes through the alignment property, so the widget starts centered even though the field
        // was first set to Left above.
        setAlignment(Designer.HAlignment.Center);
        
        // initialize events
        List<String> errors = new ArrayList();
        // The event controller may not be set up yet; in that case no events are parsed, and any
        // errors returned are logged one by one.
        if (DesignerManager.getEventController() != null)
            DesignerManager.getEventController().parse(new Factory().getType(), errors);
        for (String err : errors) {
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        }
        
        AssetManager.addAssetListener(this);
    }

    @Override
    public void destroy() {
        // Unregisters first so no font notice reaches a widget that is being torn down.
        AssetManager.removeAssetListener(this);
        
        super.destroy();
    }
    
    @Override
    public ObjectFactory getFactory() {
        return new Factory();
    }
    
    @Override
    protected final void createPropertyModel() {
        // Rebuilt from scratch on every call; every property's starting value is read from the
        // current fields, which is why fromXML and _rebuildTable call this after changing state.
        super.createPropertyModel();
        
        PropertyModel.Category textEntryCategory = getPropertyModel().addCategory("Text Entry");
        
        // Changing the size also rewrites the text's help, and shortens the text when it no longer
        // fits.
        IntegerProperty bufferSize = new IntegerProperty("buffersize", "Buffer Size", _bufferSize) {
            @Override
            public void valueChanged(Object value) {
                _bufferSize = (Integer) value;
                
                StringProperty text = (StringProperty) getPropertyModel().getProperty("text");
                text.setHelpText("Text entry value. (max length "+(_bufferSize-1)+")");
                
                // Truncates to size minus one characters: a size of 5 turns "TextEntry1" into
                // "Text". Going through setText keeps the text property's value in step and passes
                // its validator.
                if (_text.length() >= _bufferSize ) {
                    setText( _text.substring(0, _bufferSize-1) );
                }

                getParent().repaint();
            }
        };
        // Sizes below 1 are rejected, so the subtraction above never produces a negative length.
        bufferSize.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        bufferSize.setHelpText("The size of the text entry buffer. (min 1)");
        textEntryCategory.addProperty(bufferSize);
        
        StringProperty text = new StringProperty("text", "Text", getText()) {
            @Override
            public void valueChanged(Object value) {
                _text = (String) value;
                updateParent();
            }
        };
        // Rejects non-strings and any text as long as the buffer or longer; with a buffer of 20, a
        // 20-character string fails and a 19-character one passes.
        text.setValidator(new PropertyValidator() {
            @Override
            public boolean validate(Object obj) {
                if( !(obj instanceof String) )
                    return false; // invalid comparison
                
                String val = (String) obj;
                return val.length() < _bufferSize;
            }
        });
        text.setHelpText("Text entry value. (max length "+(_bufferSize-1)+")");
        textEntryCategory.addProperty(text);
        
        // The choices are the enum constants' toString values; valueChanged converts the chosen
        // string back with valueOf.
        List<String> alignments = new ArrayList();
        for (Designer.HAlignment value : Designer.HAlignment.values()) {
            alignments.add(value.toString());
        }
        
        ComboProperty alignmentProp = new ComboProperty("alignment", "Alignment", alignments, _alignment.toString()) {
            @Override
            public void valueChanged(Object value) {
                if (!(value instanceof String)) return;
                String str = (String)value;
                
                _alignment = Designer.HAlignment.valueOf(str);
                getParent().repaint();
            }
        };
        alignmentProp.setHelpText("Horizontal text alignment.");
        textEntryCategory.addProperty(alignmentProp);
        
        // The list returned here is extended below by the leading blank choice.
        List<String> fonts = AssetManager.getAssetNameListByType("font");
        // Only the first build picks a default font; later rebuilds keep whatever is already
        // chosen, including the blank entry.
        if( _editFont == null )
            _editFont = fonts.isEmpty() ? "" : fonts.get(0);
        // The blank choice is inserted after the default is chosen, so a project with fonts starts
        // on a real font rather than on the blank.
        fonts.add(0, "");
        ComboProperty fontProp = new ComboProperty("font", "Font", fonts, _editFont) {
            @Override
            public void valueChanged(Object value) {
                if( !(value instanceof String) ) return;
                String str = (String) value;
                _editFont = str;
                getParent().repaint();
            }
        };
        fontProp.setHelpText("Font used to display text value.");
        textEntryCategory.addProperty(fontProp);
        
        // Both counts rebuild the whole table and property model when they change, and both reject
        // values below 1.
        PropertyModel.PropertyGroup tableGroup = textEntryCategory.addPropertyGroup("Table Dimensions");
        
        IntegerProperty rowCount = new IntegerProperty("rows", "Rows", _numRows) {
            @Override
            public void valueChanged(Object value) {
                _numRows = (Integer) value;
                _rebuildTable();
            }
        };
        rowCount.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        rowCount.setHelpText("The number of button rows.");
        tableGroup.addProperty(rowCount);
        
        IntegerProperty colCount = new IntegerProperty("columns", "Columns", _numColumns) {
            @Override
            public void valueChanged(Object value) {
                _numColumns = (Integer) value;
                _rebuildTable();
            }
        };
        colCount.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        colCount.setHelpText("The number of button columns.");
        tableGroup.addProperty(colCount);
        
        // One group per row and one property per column; all rows reuse the ids "column_0",
        // "column_1" and so on, so the user data set below is what identifies the cell.
        PropertyModel.Category tableCategory = getPropertyModel().addCategory("Table Cells");
        for( int r = 0; r < _numRows; ++r ) {
            PropertyModel.PropertyGroup rowGroup = tableCategory.addPropertyGroup("Row " + String.valueOf(r));
                
            for( int c = 0; c < _numColumns; ++c ) {
                // The starting value comes from _rows, so this category shows the current cell
                // texts.
                StringProperty cell = new StringProperty("column_"+String.valueOf(c), "Column "+String.valueOf(c), getCellText(r, c)) {
                    @Override
                    public void valueChanged(Object value) {
                        if( !(value instanceof String) )
                            return;
                        
                        // get data from user data as "row,col"
                        String userData = (String)getUserData();
                        // Recovers the cell from the "row,col" user data: "2,1" updates row 2,
                        // column 1.
                        String[] vals = userData.split(",");
                        setCellText(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]), (String)value);
                        updateParent();
                    }
                };
                cell.setUserData(String.valueOf(r) + "," + String.valueOf(c));
                cell.setHelpText("The text value for cell: " + String.valueOf(r)+","+String.valueOf(c));
                
                rowGroup.addProperty(cell);
            }
        }
        
        // Each event gets a checkbox that toggles its enabled flag and a button that opens the
        // event editor.
        PropertyModel.Category events = getPropertyModel().addCategory("Events");
        _pressEventProperty = new BooleanProperty("pressevent", _pressEvent.getPrettyName(), _pressEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _pressEvent.setEnabled((boolean)value);
            }
        };
        // After the editor dialog call returns, the event's enabled flag is read back into the
        // checkbox, so changes made in the dialog show in the panel.
        _pressEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_pressEvent);
                eed.setVisible(true);
                _pressEventProperty.setValue(_pressEvent.getEnabled(), true);
            }
        });
        _pressEventProperty.setHelpText(_pressEvent.getHelpText());
        events.addProperty(_pressEventProperty);
        
        _releasedEventProperty = new BooleanProperty("releaseevent", _releasedEvent.getPrettyName(), _releasedEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _releasedEvent.setEnabled((boolean)value);
            }
        };
        _releasedEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_releasedEvent);
                eed.setVisible(true);
                _releasedEventProperty.setValue(_releasedEvent.getEnabled(), true);
            }
        });
        _releasedEventProperty.setHelpText(_releasedEvent.getHelpText());
        events.addProperty(_releasedEventProperty);
        
        _addCharEventProperty = new BooleanProperty("addcharevent", _addCharEvent.getPrettyName(), _addCharEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _addCharEvent.setEnabled((boolean)value);
            }
        };
        _addCharEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_addCharEvent);
                eed.setVisible(true);
                _addCharEventProperty.setValue(_addCharEvent.getEnabled(), true);
            }
        });
        _addCharEventProperty.setHelpText(_addCharEvent.getHelpText());
        events.addProperty(_addCharEventProperty);
        
        _deleteEventProperty = new BooleanProperty("deleteevent", _deleteEvent.getPrettyName(), _deleteEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _deleteEvent.setEnabled((boolean)value);
            }
        };
        _deleteEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_deleteEvent);
                eed.setVisible(true);
                _deleteEventProperty.setValue(_deleteEvent.getEnabled(), true);
            }
        });
        _deleteEventProperty.setHelpText(_deleteEvent.getHelpText());
        events.addProperty(_deleteEventProperty);
        
        _spaceEventProperty = new BooleanProperty("spaceevent", _spaceEvent.getPrettyName(), _spaceEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _spaceEvent.setEnabled((boolean)value);
            }
        };
        _spaceEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_spaceEvent);
                eed.setVisible(true);
                _spaceEventProperty.setValue(_spaceEvent.getEnabled(), true);
            }
        });
        _spaceEventProperty.setHelpText(_spaceEvent.getHelpText());
        events.addProperty(_spaceEventProperty);
        
        _enterEventProperty = new BooleanProperty("enterevent", _enterEvent.getPrettyName(), _enterEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _enterEvent.setEnabled((boolean)value);
            }
        };
        _enterEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_enterEvent);
                eed.setVisible(true);
                _enterEventProperty.setValue(_enterEvent.getEnabled(), true);
            }
        });
        _enterEventProperty.setHelpText(_enterEvent.getHelpText());
        events.addProperty(_enterEventProperty);
    }
    
    /** @brief Gets the maximum text buffer size */
    public int getBufferSize() {
        return _bufferSize;
    }
    
    public void setBufferSize(int size) {
        // Writes through the property so its valueChanged callback stores the size, updates the
        // help text and truncates the text; alignment, font, rows and columns use the same
        // pattern.
        IntegerProperty buffer = (IntegerProperty) getPropertyModel().getProperty("buffersize");
        buffer.setValue(size, true);
    }
    
    /** @brief Gets the value of the textentry field */
    public String getText() {
        return _text;
    }
    
    /** @brief Sets the value of the textentry field */
    public void setText(String text) {
        // Text that fails the property's validator, such as text as long as the buffer, goes
        // through the same validation as an edit in the panel.
        StringProperty p = (StringProperty) getPropertyModel().getProperty("text");
        p.setValue(text, true);
    }
    
    /** @brief Updates the event objects */
    public void setEvents(WidgetEvent pressEvent, WidgetEvent releasedEvent, WidgetEvent addCharEvent, WidgetEvent deleteEvent, WidgetEvent spaceEvent, WidgetEvent enterEvent) {
        // The incoming events are cloned rather than stored, and because the property callbacks
        // and button actions read these fields, they act on the clones from now on.
        _pressEvent = pressEvent.clone();
        _releasedEvent = releasedEvent.clone();
        _addCharEvent = addCharEvent.clone();
        _deleteEvent = deleteEvent.clone();
        _spaceEvent = spaceEvent.clone();
        _enterEvent = enterEvent.clone();
        // The checkboxes are updated with the notify flag off, since the event fields already hold
        // the new enabled state.
        _pressEventProperty.setValue(pressEvent.getEnabled(), false);
        _releasedEventProperty.setValue(releasedEvent.getEnabled(), false);
        _addCharEventProperty.setValue(addCharEvent.getEnabled(), false);
        _deleteEventProperty.setValue(deleteEvent.getEnabled(), false);
        _spaceEventProperty.setValue(spaceEvent.getEnabled(), false);
        _enterEventProperty.setValue(enterEvent.getEnabled(), false);
    }
    
    /** @brief Gets the alignment of the textentry editable field */
    public Designer.HAlignment getAlignment() {
        return _alignment;
    }
    
    public void setAlignment(Designer.HAlignment a) {
        ComboProperty alignProp = (ComboProperty) getPropertyModel().getProperty("alignment");
        alignProp.setValue(a.toString(), true);
    }
    
    /** @brief Gets the font used to render the editable field value */
    public String getFont() {
        return _editFont;
    }
    
    public void setFont(String font) {
        ComboProperty c = (ComboProperty) getPropertyModel().getProperty("font");
        c.setValue(font, true);
    }
    
    /**
     * Outer list is one entry per row, inner list one cell text per column; the list object is
     * final and resized in place by _rebuildTable and fromXML, which keep it at _numRows by
     * _numColumns.
     */
    private final List<List<String>> _rows;
    
    /** @brief Gets number of rows in table */
    public int getNumRows() {
        return _numRows;
    }
    public void setNumRows(int rows) {
        IntegerProperty r = (IntegerProperty) getPropertyModel().getProperty("rows");
        r.setValue(rows, true);
    }
    /** @brief Gets number of columns in table */
    public int getNumColumns() {
        return _numColumns;
    }
    public void setNumColumns(int cols) {
        IntegerProperty c = (IntegerProperty) getPropertyModel().getProperty("columns");
        c.setValue(cols, true);
    }
    
    /** @brief Gets the value of the button at the specified cell */
    public String getCellText(int row, int column) {
        // Indices past the end give null instead of an exception: with 3 rows, row 3 returns null.
        if( row >= _rows.size() )
            return null;
        
        ArrayList<String> columns = (ArrayList)_rows.get(row);
        if( column >= columns.size() )
            return null;
        
        return columns.get(column);
    }
    
    /** @brief Sets the value of the button at the specified cell */
    public void setCellText(int row, int column, String text) {
        // Writes past the end are dropped silently; copyTo and fromXML rely on this when the table
        // is smaller than the data being applied.
        if( row >= _rows.size() )
            return;
        
        ArrayList<String> columns = (ArrayList)_rows.get(row);
        if( column >= columns.size() )
            return;
        
        columns.set(column, text);
    } 
    
    /** @brief Get the event triggered by a button press */
    public WidgetEvent getPressedEvent() {
        return _pressEvent;
    }
    /** @brief Generate the code of the pressed event */
    public String getPressedEventCode() {
        return _pressEvent.generateCode();
    }
    /** @brief Get the value of using pressed event */
    public boolean getUsePressedEvent() {
        return _pressEvent.getEnabled();
    }
    /** @brief Set the value of using pressed event */
    public void setUsePressedEvent(boolean b) {
        // Sets the event directly and then updates its checkbox, whose callback sets the same flag
        // again; the other setUse methods follow the same pattern.
        _pressEvent.setEnabled(b);
        _pressEventProperty.setValue(b, true);
    }

    
    /** @brief Get the event triggered by a button release */
    public WidgetEvent getReleasedEvent() {
        return _releasedEvent;
    }
    /** @brief Generate the code of the released event */
    public String getReleasedEventCode() {
        return _releasedEvent.generateCode();
    }
    /** @brief Get the value of using Released event */
    public boolean getUseReleasedEvent() {
        return _releasedEvent.getEnabled();
    }
    /** @brief Set the value of using Released event */
    public void setUseReleasedEvent(boolean b) {
        _releasedEvent.setEnabled(b);
        _releasedEventProperty.setValue(b, true);
    }

    
    /** @brief Get the event triggered by an added character */
    public WidgetEvent getAddCharEvent() {
        return _addCharEvent;
    }
    /** @brief Generate the code of the added character event */
    public String getAddCharEventCode() {
        return _addCharEvent.generateCode();
    }
    /** @brief Get the value of using added character event */
    public boolean getUseAddCharEvent() {
        return _addCharEvent.getEnabled();
    }
    /** @brief Set the value of using added character event */
    public void setUseAddCharEvent(boolean b) {
        _addCharEvent.setEnabled(b);
        _addCharEventProperty.setValue(b, true);
    }

    
    /** @brief Get the event triggered by a delete command */
    public WidgetEvent getDeleteEvent() {
        return _deleteEvent;
    }
    /** @brief Generate the code of the delete event */
    public String getDeleteEventCode() {
        return _deleteEvent.generateCode();
    }
    /** @brief Get the value of using delete event */
    public boolean getUseDeleteEvent() {
        return _deleteEvent.getEnabled();
    }
    /** @brief Set the value of using delete event */
    public void setUseDeleteEvent(boolean b) {
        _deleteEvent.setEnabled(b);
        _deleteEventProperty.setValue(b, true);
    }

    
    /** @brief Get the event triggered by a space command */
    public WidgetEvent getSpaceEvent() {
        return _spaceEvent;
    }
    /** @brief Generate the code of the space event */
    public String getSpaceEventCode() {
        return _spaceEvent.generateCode();
    }
    /** @brief Get the value of using space event */
    public boolean getUseSpaceEvent() {
        return _spaceEvent.getEnabled();
    }
    /** @brief Set the value of using space event */
    public void setUseSpaceEvent(boolean b) {
        _spaceEvent.setEnabled(b);
        _spaceEventProperty.setValue(b, true);
    }
    
    /** @brief Get the event triggered by an enter command */
    public WidgetEvent getEnterEvent() {
        return _enterEvent;
    }
    /** @brief Generate the code of the enter event */
    public String getEnterEventCode() {
        return _enterEvent.generateCode();
    }
    /** @brief Get the value of using enter event */
    public boolean getUseEnterEvent() {
        return _enterEvent.getEnabled();
    }
    /** @brief Set the value of using enter event */
    public void setUseEnterEvent(boolean b) {
        _enterEvent.setEnabled(b);
        _enterEventProperty.setValue(b, true);
    }
    
    /** @brief Clones this class into a new TextEntryWidget */
    @Override    
    public BaseObject clone() {
        // The copy gets its own fresh name from the factory, registers as an asset listener in its
        // own constructor, and then receives this widget's settings.
        TextEntryWidget l = (TextEntryWidget) (new Factory()).createObject(getParent());
        copyTo(l);
        return l;
    }
    
    /** @brief Copies all properties to a TextEntryWidget object. */
    public void copyTo(TextEntryWidget s) {
        super.copyTo(s);
        
        s.setSize(getSize());
        // The buffer size must be copied before the text: with a buffer of 40 and a 30-character
        // text, setting the text first would fail the copy's default limit of 20.
        s.setBufferSize(_bufferSize);
        s.setText(_text);
        s.setAlignment(_alignment);
        // The dimensions must be set before the cell loop, since setCellText ignores cells outside
        // the copy's current table.
        s.setNumRows(_numRows);
        s.setNumColumns(_numColumns);
        s.setFont(_editFont);
        
        for( int r = 0; r < _numRows; ++r )
            for( int c = 0; c < _numColumns; ++c )
                s.setCellText(r, c, getCellText(r, c));
    }
    
    /* (non-Javadoc)
     * @see com.microchip.mhgc.object.BaseObject#toXML(org.w3c.dom.Element)
     */
    @Override
    public void toXML(Element el) {
        // Writes one widget element containing Text (with a "max" attribute for the buffer size),
        // Alignment, Font, Table and Events children; fromXML reads the same names back.
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        
        super.getXML(widget);
        
        Element text = widget.getOwnerDocument().createElement("Text");
        // The buffer size is saved with the text so fromXML can restore it before the text is
        // validated.
        text.setAttribute("max", String.valueOf(_bufferSize));
        text.setTextContent(_text);
        widget.appendChild(text);
        
        Element align = widget.getOwnerDocument().createElement("Alignment");
        // Saved as name(), which is the form the valueOf call in fromXML expects.
        align.setTextContent(_alignment.name());
        widget.appendChild(align);
        
        Element font = widget.getOwnerDocument().createElement("Font");
        font.setTextContent(_editFont);
        widget.appendChild(font);
        
        Element table = widget.getOwnerDocument().createElement("Table");
        widget.appendChild(table);
        
        table.setAttribute("rows", String.valueOf(_numRows));
        table.setAttribute("columns", String.valueOf(_numColumns));
        
        // Saves every cell with its row and column ids, so fromXML can place cells by id rather
        // than by position.
        for( int r = 0; r < _rows.size(); ++r ) {
            Element el2 = table.getOwnerDocument().createElement("Row");
            el2.setAttribute("id", String.valueOf(r));
            table.appendChild(el2);
            
            List<String> cols = _rows.get(r);
            for( int c = 0; c < cols.size(); ++c ) {
                Element el3 = el2.getOwnerDocument().createElement("Column");
                el3.setAttribute("id", String.valueOf(c));
                el3.setTextContent(cols.get(c));
                el2.appendChild(el3);
            }
        }
        
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        _pressEvent.toXml(events);
        _releasedEvent.toXml(events);
        _addCharEvent.toXml(events);
        _deleteEvent.toXml(events);
        _spaceEvent.toXml(events);
        _enterEvent.toXml(events);
    }

    /* (non-Javadoc)
     * @see com.microchip.mhgc.object.BaseObject#fromXML(org.w3c.dom.Element)
     */
    @Override
    public void fromXML(Element el) {
        // Children are handled in document order, and any unknown element is skipped.
        super.fromXML(el);
        
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            
            if (n.getNodeName().equals("Text")) {
                try {
                    Element textEl = (Element) n;
                    // The size is restored before the text so the text validator uses the saved
                    // limit; a missing or bad "max" attribute throws, and the catch then leaves
                    // both the size and the text unchanged.
                    setBufferSize( Integer.parseInt(textEl.getAttribute("max")) );
                    setText( n.getTextContent() );
                } catch(Exception ex) {}
            }
            else if (n.getNodeName().equals("Alignment")) {
                setAlignment( Designer.HAlignment.valueOf( n.getTextContent() ) );
            }
            else if (n.getNodeName().equals("Font")) {
                setFont( n.getTextContent() );
            }
            else if (n.getNodeName().equals("Table")) {
                // Sets the counts directly instead of through their properties, so no
                // property-model rebuild happens here; the createPropertyModel call at the end
                // brings the properties up to date.
                try {
                    Element itemsEl = (Element) n;
                    _numRows = Integer.parseInt(itemsEl.getAttribute("rows"));
                    _numColumns = Integer.parseInt(itemsEl.getAttribute("columns"));

                    // reset table
                    _rows.clear();
                    // Resets to a blank grid of the saved size first, so cells missing from the
                    // XML come back as empty strings.
                    for( int r = 0; r < _numRows; ++r ) {
                        _rows.add(new ArrayList());

                        for( int c = 0; c < _numColumns; ++c ) {
                            (_rows.get(r)).add("");
                        }
                    }
                    
                    NodeList nodeList = itemsEl.getChildNodes();
                    for( int nd = 0; nd < nodeList.getLength(); ++nd ) {
                        Node node = nodeList.item(nd);

                        if( node.getNodeType() != Node.ELEMENT_NODE ) continue;
                        if( node.getNodeName().equals("Row") ) {
                            Element rowEl = (Element) node;
                            // Finds Column elements anywhere under the row; cells whose ids fall
                            // outside the table are dropped by setCellText.
                            NodeList columns = rowEl.getElementsByTagName("Column");
                            for( int cl = 0; cl < columns.getLength(); ++cl ) {
                                Node cNode = columns.item(cl);

                                if( cNode.getNodeType() != Element.ELEMENT_NODE ) continue;
                                Element colEl = (Element) cNode;
                                // A non-numeric id throws and ends the table load, keeping any
                                // cells already filled.
                                setCellText( Integer.parseInt(rowEl.getAttribute("id")), Integer.parseInt(colEl.getAttribute("id")), colEl.getTextContent() );
                            } 
                        }
                    }

                } catch(Exception ex) {}
            } else if( n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE ) {
                // An event element is applied only when both its name and its pretty name match
                // one of this widget's six events; elements missing either attribute, or matching
                // none, are skipped.
                List<Element> events = Utils.findElementsByName(n, "Event");
                for( Element event : events ) {
                    if( !event.hasAttribute("name") || !event.hasAttribute("pretty_name") )
                        continue;

                    String name = event.getAttribute("name");
                    String prettyName = event.getAttribute("pretty_name");
                    if( _pressEvent.getName().equals(name)
                    && _pressEvent.getPrettyName().equals(prettyName)) {
                        _pressEvent.fromXml(event);
                        // The checkbox is updated with the notify flag off, since fromXml has
                        // already set the event's state.
                        _pressEventProperty.setValue(_pressEvent.getEnabled(), false);
                    }
                    else if( _releasedEvent.getName().equals(name)
                    && _releasedEvent.getPrettyName().equals(prettyName)) {
                        _releasedEvent.fromXml(event);
                        _releasedEventProperty.setValue(_releasedEvent.getEnabled(), false);
                    }
                    else if( _addCharEvent.getName().equals(name)
                    && _addCharEvent.getPrettyName().equals(prettyName)) {
                        _addCharEvent.fromXml(event);
                        _addCharEventProperty.setValue(_addCharEvent.getEnabled(), false);
                    }
                    else if( _deleteEvent.getName().equals(name)
                    && _deleteEvent.getPrettyName().equals(prettyName)) {
                        _deleteEvent.fromXml(event);
                        _deleteEventProperty.setValue(_deleteEvent.getEnabled(), false);
                    }
                    else if( _spaceEvent.getName().equals(name)
                    && _spaceEvent.getPrettyName().equals(prettyName)) {
                        _spaceEvent.fromXml(event);
                        _spaceEventProperty.setValue(_spaceEvent.getEnabled(), false);
                    }
                    else if( _enterEvent.getName().equals(name)
                    && _enterEvent.getPrettyName().equals(prettyName)) {
                        _enterEvent.fromXml(event);
                        _enterEventProperty.setValue(_enterEvent.getEnabled(), false);
                    } 
                }
            }
        }
        
        // Rebuilds the properties so the panel shows the loaded values, including a Table Cells
        // category sized to the loaded dimensions.
        createPropertyModel();
        getParent().repaint();
    }
    
    /** Emboss width in pixels */
    private static final int _embossWidth = 2;
    
    /**
     * Draws a sunken field: a fill, dark top and left edges, light right and bottom edges, and
     * then the text if there is any.
     */
    private void _drawTextBox(Graphics2D g, Rectangle r, String text, Font font, Dimension textSize, Scheme scheme, Rectangle visibleRect) {
        g.setColor(scheme.getColorSecondary());
        g.fillRect(r.x, r.y, r.width, r.height);
        
        Utils.drawTopEmbossFrame(g, r, _embossWidth, scheme.getColorEmbossDark());
        Utils.drawLeftEmbossFrame(g, r, _embossWidth, scheme.getColorEmbossDark());
        Utils.drawRightEmbossFrame(g, r, _embossWidth, scheme.getColorEmbossLight());
        Utils.drawBottomEmbossFrame(g, r, _embossWidth, scheme.getColorEmbossLight()); 
        
        // Without an edit font or with empty text, only the box and its frame are drawn.
        if (font != null && text != null && !text.isEmpty()) {
            Rectangle textArea = new Rectangle(r.x, r.y, r.width, r.height);
            
            // clip and draw text in available area
            Shape clip = g.getClip();
            Rectangle rect = new Rectangle(textArea.x, textArea.y, textArea.width, textArea.height);
            // Text is clipped to the part of the box inside the visible area, and the old clip is
            // restored afterwards so later drawing is not affected.
            Rectangle clipRect = Utils.clipRect(rect, visibleRect);
            g.setClip(clipRect.x, clipRect.y,  clipRect.width, clipRect.height);  
            g.setFont(font);
            g.setColor(scheme.getColorTextSecondary());
  
            // Text is vertically placed at the box's middle plus the string's descent;
            // horizontally, a 40 pixel text in a 100 pixel box starts at x for Left, x+30 for
            // Center and x+60 for any other alignment.
            if(_alignment == Designer.HAlignment.Left) {                
                g.drawString(text, textArea.x,textArea.y + textArea.height / 2 + Utils.getStringDescent(text, font));
            }
            else if(_alignment == Designer.HAlignment.Center) {
                g.drawString(text, textArea.x + textArea.width / 2 - textSize.width / 2 , textArea.y + textArea.height / 2  + Utils.getStringDescent(text, font));
            }
            else {
                g.drawString(text, textArea.x + textArea.width - textSize.width , textArea.y + textArea.height / 2 + Utils.getStringDescent(text, font));
            }
            g.setClip(clip);
        }
    }
    
    /**
     * Cells are drawn raised: light top and left edges, dark right and bottom edges, the reverse
     * of the text box.
     */
    private void _drawCell(Graphics2D g, Rectangle cell, String text, Scheme scheme, Rectangle visibleRect) {
        Utils.drawLeftEmbossFrame(g, cell, _embossWidth, scheme.getColorEmbossLight());
        Utils.drawTopEmbossFrame(g, cell, _embossWidth, scheme.getColorEmbossLight());
        Utils.drawRightEmbossFrame(g, cell, _embossWidth, scheme.getColorEmbossDark());
        Utils.drawBottomEmbossFrame(g, cell, _embossWidth, scheme.getColorEmbossDark());
        
        // Cell labels use the scheme's font, not the widget's edit font; if that font asset is
        // missing or the text is empty, only the frame is drawn.
        FontAsset fnt = (FontAsset) AssetManager.getAssetByName(scheme.getFont());
        if (fnt == null || fnt.font == null || text == null || text.isEmpty())
            return;

        Dimension sz = Utils.getStringBounds(text, fnt.font);
            
        Shape s = g.getClip();
        Rectangle rect = new Rectangle(cell.x, cell.y, cell.width, cell.height);
        Rectangle clipRect = Utils.clipRect(rect, visibleRect);
        g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        g.setFont(fnt.font);

        g.setColor(getEnabled() ? scheme.getColorTextPrimary() : scheme.getColorTextDisabled());
        // Centers the label horizontally: in a 33 pixel cell a 13 pixel text starts at x + 16 - 6
        // = x + 10, using integer division.
        g.drawString(text, cell.x + (cell.width / 2) - (sz.width / 2), cell.y + (cell.height / 2) + Utils.getStringDescent(text, fnt.font));
        
        g.setClip(s);
    }
    
    /* (non-Javadoc)
     * @see com.microchip.mhgc.object.BaseObject#paintObject(com.microchip.mhgc.screen.Screen, java.awt.Graphics2D)
     */
    @Override
    public void paintObject(Screen screen, Graphics2D g) {
        // Without a resolvable scheme nothing is drawn, not even the background.
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if (scheme == null) {
            return;
        }

        Rectangle rect = getBoundingBox();
        
        // if not embedded, convert coords from Screen space to Component space
        // (Component space is relative to screen component's upper left corner)
        if (getObjectSpace() == Space.Screen) {
            // Embedded widgets keep their coordinates; only screen-space boxes are shifted to
            // component space.
            rect.setLocation(screen.toComponentCoords(rect.getLocation()));
        }
        
        g.setStroke(new BasicStroke(1.0f));
        
        if( getVisible() ) {
            // Integer division leaves a remainder; the edge checks in the loop below give any
            // leftover pixels to the last column and last row.
            int cellWidth = rect.width / _numColumns;
            
            // figure out text box size based on font
            Dimension textSz;
            Font fnt = null;
            FontAsset font = (FontAsset) AssetManager.getAssetByName(_editFont);
            int cellHeight;
            // The text box height is the measured height of the current text in the edit font, or
            // 22 pixels when there is no usable font, and the cells share the remaining height: a
            // 100 by 100 widget with no font gets cells (100 - 22) / 3 = 26 high and 100 / 3 = 33
            // wide.
            if (font != null && font.font != null) {
                fnt = font.font;
                textSz = Utils.getStringBounds(_text, fnt);
                cellHeight = (rect.height - textSz.height) / _numRows;
            } else {
                textSz = new Dimension(100, 22);
                cellHeight = (rect.height - 22) / _numRows;
            }
            
            g.setColor(getEnabled() ? scheme.getColorPrimary() : scheme.getColorDisabled());
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            
            // The text box takes the full widget width and sits at the top; the cell rows start
            // directly below it.
            Rectangle panel = new Rectangle(rect.x, rect.y, rect.width, textSz.height);
            _drawTextBox(g, panel, _text, fnt, textSz, scheme, screen.getVisibleRect());
            
            int y = rect.y + panel.height;
            for( List<String> columns : _rows ) {
                int x = 0;
                for( String column : columns ) {
                    // In the 100 pixel example, the cell at x = 66 has only 1 pixel left after it,
                    // which is less than 33, so it widens to 34 and reaches the right edge; rows
                    // are handled the same way against the bottom edge.
                    Rectangle cell = new Rectangle(rect.x+x, y, cellWidth, cellHeight);
                    
                    // check if we should expand the cell width to edge of rect 
                    if( (rect.x + rect.width) - (rect.x + x + cellWidth) < cellWidth )
                        cell.width = ((rect.x + rect.width) - (rect.x + x));
                    
                    // check if we should expand the cell height to edge of rect
                    if( (rect.y + rect.height) - (y + cellHeight) < cellHeight )
                        cell.height = ((rect.y + rect.height) - y);
                    
                    _drawCell(g, cell, column, scheme, screen.getVisibleRect());
                    x += cellWidth;
                }
                
                y += cellHeight;
            }
        }
        else {
            // A hidden widget is shown only as the scheme's background color blended with the
            // alpha override.
            g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
    }
    
    /**
     * Rebuilds the font choices from the current font assets, with the blank choice first.
     */
    private void updateFontLists() {
        List<String> list = AssetManager.getAssetNameListByType("font");
        list.add(0, "");
        
        ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty("font");
        imgProp.setListValues(list);
    }
    
    @Override
    public void assetListChanged(AssetManager.ChangeEvent evt) {
        // Only font changes matter, since the edit font is the only asset this widget refers to by
        // name.
        if (!evt.type.equals("font")) return;
        
        List<String> list = AssetManager.getAssetNameListByType("font");
        ComboProperty fontProp = (ComboProperty) getPropertyModel().getProperty("font");
        List<String> existingList = fontProp.getListValues();
        
        switch(evt.reason) {
        // A rename follows the widget's own font to its new name; other widgets' fonts are not
        // touched.
        case Rename:
            if( evt.name.equals(_editFont) )
                setFont(evt.newName);
            break;
        // The existing choice list having size 1 means it held only the blank entry, so the
        // project had no fonts before; the first listed font is then selected automatically.
        default:
            String autoFont = null;
            
            // automatically assign first created font
            if( existingList.size() == 1 && list.size() > 0 )
                autoFont = list.get(0);
            
            list.add(0, "");
            fontProp.setListValues(list);
            
            // autoFont override
            if( autoFont != null ) {
                // When no font is auto-assigned, a font that has gone from the list is cleared to
                // the blank choice, and a font still present is set again so the combo shows it
                // after the list was replaced.
                setFont(autoFont);
            }
            else {
                // remove font if not found in new list
                if( !list.contains(_editFont) )
                    setFont("");
                // reapply the assigned font
                else {
                    // The blank font is always in the new list, so it reaches this branch and is
                    // left as it is.
                    if( !_editFont.isEmpty() )
                        setFont(_editFont);
                }
            }
        }
    }
    
    @Override
    public List<AssetManager.AssetInterestItem> getAssetInterests() {
        // Reports the current font name as the only interest, and reports none while the font is
        // still null.
        List<AssetManager.AssetInterestItem> interests = new ArrayList();
        if (_editFont != null) {
            AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
            item.type = "font";
            item.name = _editFont;
            interests.add(item);
        }
        return interests;
    }

    @Override
    public void setAsset(AssetManager.AssetInterestItem item, String newAssetName) {
        // Only font items are acted on; the replacement name goes through setFont like any other
        // font change.
        if (item.type.equals("font"))
            setFont(newAssetName);
    }
    
    /** @brief (Re)Builds the table structures. */
    private void _rebuildTable() {
        // add or remove rows as needed
        if( _rows.size() > _numRows ) {
            // Rows are removed from the end and padded at the end, so the cells that remain keep
            // their text: going from 3 by 3 to 2 by 4 drops row 2 and appends one empty cell to
            // each remaining row.
            for( int i = _rows.size()-1; i >= _numRows; --i )
                _rows.remove(i);
        }
        else if( _rows.size() < _numRows ) {
            for( int i = _rows.size(); i < _numRows; ++i )
                _rows.add(new ArrayList());
        }

        // add or remove columns as needed
        for( List<String> cols : _rows ) {
            // Columns are trimmed from the right or padded with empty strings, the same in every
            // row, so every row ends with exactly _numColumns cells.
            if( cols.size() > _numColumns ) {
                // remove columns from the right as needed
                for( int i = cols.size()-1; i >= _numColumns; --i )
                    cols.remove(i);
            }
            else if( cols.size() < _numColumns ) {
                for( int i = cols.size(); i < _numColumns; ++i )
                    cols.add("");
            }
        }

        // Rebuilt so the Table Cells category has one property per cell for the new size.
        createPropertyModel();

        // The properties window and the parent may not exist yet, so each is updated only when
        // present.
        PropertiesWindow propWin = DesignerManager.getPropertiesWindow();
        if (propWin != null)
            propWin.setModel( getPropertyModel() );
        if (getParent() != null)
            getParent().repaint();
    }
    
    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList();
        // This flag is always reported; "event_action" is added once if any of the six events has
        // an enabled action.
        flags.add("widget_textentry");

        // check if there are any active actions
        if( _addCharEvent.hasEnabledAction()
                || _deleteEvent.hasEnabledAction()
                || _enterEvent.hasEnabledAction()
                || _pressEvent.hasEnabledAction()
                || _releasedEvent.hasEnabledAction()
                || _spaceEvent.hasEnabledAction() )
            flags.add("event_action");
        
        return flags;
    }
}
