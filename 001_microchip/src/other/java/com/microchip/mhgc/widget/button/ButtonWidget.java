/*
 * Models a designer button widget. It keeps its text, text alignment, panel type, corner radius,
 * toggle and pressed flags and two image names, and owns four widget events: pressed, still
 * pressed, released and cancel press. Most setters write a field, push the value into the matching
 * property and call updateParent, while each property's valueChanged calls back into those
 * setters, so the property model must exist before any setter runs. toXML and fromXML save and
 * restore this state as child elements, including the events and an older single-Event form.
 * paintObject draws the panel in the scheme's colours, then a centred state image and the aligned
 * text. As an asset listener it keeps the image choices and selected image names in step with the
 * project's image assets.
 */
package com.microchip.mhgc.widget.button;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;
import com.microchip.mhgc.asset.ImageAsset;
import com.microchip.mhgc.event.ActionCustom;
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
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The widget registers itself as an asset listener in its constructor and stays registered until
 * destroy runs. The four event fields are the events that code is generated for, and the four
 * event properties mirror only their enabled flags.
 */
public class ButtonWidget extends Widget
        implements AssetManager.AssetListener {

    private String _text;
    /**
     * These alignment fields stay null until the constructor's setters run, and
     * createPropertyModel reads them before that, which is why the getters check for null.
     */
    private Designer.HAlignment _hTextAlignment;
    private Designer.VAlignment _vTextAlignment;
    /**
     * paintObject treats _pressed and _toggle alike: if either is true it picks the pressed
     * colours, the pressed frame and the pressed image.
     */
    private boolean _pressed;
    private boolean _toggle;
    /**
     * These two fields hold asset names, and the empty string means no image: the combos offer ""
     * first and toXML skips empty names. Only the image combo properties' valueChanged assigns
     * them; the public setters go through those properties.
     */
    private String _pressImage;
    private String _releaseImage;
    /**
     * Both asset fields are reassigned on every paint from a lookup by the current name. imgHeight
     * and imgWidth only keep the size of the last image drawn.
     */
    private ImageAsset _imagePressed;
    private ImageAsset _imageReleased;
    private int imgHeight;
    private int imgWidth;
    /**
     * The radius is passed as both arc width and arc height to the rounded fills and frames; in
     * the Twotone style, 0 selects the square drawing path.
     */
    private int _cornerRadius;
    private ButtonType _type;
    /**
     * The constant names are the strings stored in XML and offered in the type combo, and
     * paintObject switches on these same names, so renaming a constant also means changing its
     * case labels.
     */
    public static enum ButtonType{Default,Nopanel,Twotone}
    /**
     * This holds the items of the button type combo, filled by getTypeList when the property model
     * is built.
     */
    List<String> typeList = new ArrayList<String>();
    WidgetEvent _pressedEvent;
    WidgetEvent _stillPressedEvent;
    WidgetEvent _releasedEvent;
    WidgetEvent _cancelPressEvent;
    /**
     * These are the boolean properties in the Events category. Their callbacks read the event
     * fields at the moment they run, so they act on whatever event objects setEvents last put in
     * place.
     */
    Property _pressedEventProperty;
    Property _stillPressedEventProperty;
    Property _releasedEventProperty;
    Property _cancelPressEventProperty;

    /**
     * Factory class used to create new object instances
     */
    public static class Factory extends ObjectFactory
    {
        /**
         * @return the object type that this object factory will create
         */
        @Override
        public String getType()
        {
            // The constructor also passes this type string to the event controller, so the same
            // key names both the widget type and its event definitions.
            return "ButtonWidget";
        }

        /**
         * @return the name to use in the generated c code
         */
        @Override
        public String getVariableName()
        {
            return "Button";
        }

        /**
         * @return a pretty name to use to identify this object
         */
        @Override
        public String getPrettyName()
        {
            return "Button";
        }

        /**
         * @return the icon to associate with this object
         */
        @Override
        public String getIcon()
        {
            return "button_icon.png";
        }

         /**
         * @return the help index associated with this component
         */
        @Override
        public String getHelpIndex()
        {
           return "IDH_HTML_GFXLIB_Button_Functions__Object_";
        }

        /**
         * @param scr the screen the object will be created on
         * @return a new instance of the object
         */
        @Override
        public BaseObject createObject(Screen scr)
        {
            // The name comes from getNextAvailableName, so every widget made here, clones
            // included, gets a fresh name rather than copying one.
            return new ButtonWidget(scr,getNextAvailableName());
        }
    }

    /**
     * Creates a new instance of the button widget
     *
     * @param scr the screen the button will be created on
     * @param name the name of the button
     */
    public ButtonWidget(Screen scr, String name)
    {
        super(scr, name);
        // Construct events
        _pressedEvent = new WidgetEvent(this, "GFX_GOL_BUTTON_ACTION_PRESSED", "Pressed");
        _pressedEvent.setDescription("This event is generated when the corresponding button widget is pressed.");
        _pressedEvent.setHelpText("Enables button pressed event.");

        _stillPressedEvent = new WidgetEvent(this, "GFX_GOL_BUTTON_ACTION_STILLPRESSED", "Still Pressed");
        _stillPressedEvent.setDescription("This event is generated when the corresponding button widget continues to be pressed.");
        _stillPressedEvent.setHelpText("Enables button still pressed event.");

        _releasedEvent = new WidgetEvent(this, "GFX_GOL_BUTTON_ACTION_RELEASED", "Released");
        _releasedEvent.setDescription("This event is generated when the corresponding button widget is released.");
        _releasedEvent.setHelpText("Enables button released event.");

        _cancelPressEvent = new WidgetEvent(this, "GFX_GOL_BUTTON_ACTION_CANCELPRESS", "Cancel Press");
        _cancelPressEvent.setDescription("This event is generated when the corresponding button widget pressed state has been cancelled.");
        _cancelPressEvent.setHelpText("Enables button cancel press event.");
        // This call must come before the setters below, because each setter looks up its own
        // property by key in the model and writes its value there.
        createPropertyModel();

        // The defaults are a 100x25 size, the text "Button" centred both ways, the Default panel
        // type, released, not toggled and square corners.
        setSize(new Dimension(100, 25));
        setText("Button");
        setTextHAlignment(Designer.HAlignment.Center.name());
        setTextVAlignemt(Designer.VAlignment.Center.name());
        setButtonType(ButtonType.Default.name());
        setPressedState(false);
        setToggle(false);
        setCornerRadius(0);
        // Parse the event definitions for this widget type
        List<String> errors = new ArrayList<String>();
        // Parsing is skipped when there is no event controller. Any messages it adds to the list
        // are only logged as plugin errors, and construction carries on.
        if (DesignerManager.getEventController() != null)
            DesignerManager.getEventController().parse(new ButtonWidget.Factory().getType(), errors);
        for (String err : errors)
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);

        // This registration is paired with the removal in destroy; until then, assetListChanged
        // receives every asset change.
        AssetManager.addAssetListener(this);
    }

    @Override
    public void destroy()
    {
        // The widget unregisters before the base teardown, so asset changes no longer reach a
        // widget that is being destroyed.
        AssetManager.removeAssetListener(this);
        super.destroy();
    }

    @Override
    public ObjectFactory getFactory()
    {
        return new Factory();
    }

    @Override
    protected final void createPropertyModel()
    {
        // The base properties are added first, then the Button and Events categories. The initial
        // values come from the getters, which still see unset fields during construction: null
        // text, null alignments, a null type, 0 and false.
        super.createPropertyModel();
        PropertyModel.Category category = getPropertyModel().addCategory("Button");

        // Each editable property routes an edit back through the widget's own setter and then
        // updateParent, so edits in the editor and calls from code share one path.
        StringProperty text = new StringProperty("text", "Text", getText())
        {
            @Override
            public void valueChanged(Object value)
            {
                ButtonWidget.this.setText((String) value);
                ButtonWidget.this.updateParent();
            }
        };
        text.setHelpText("The text of this button.");
        category.addProperty(text);

        PropertyModel.PropertyGroup alignmentGroup = category.addPropertyGroup("Alignment");

        // The alignment combos list the Designer enum names, and their values go to Enum.valueOf
        // in the setters, so only those exact names are accepted.
        ComboProperty hAlignment = new ComboProperty("halignment", "Horizontal", getHAlignmentList(), getTextHAlignment())
        {
            @Override
            public void valueChanged(Object value)
            {
                ButtonWidget.this.setTextHAlignment((String) value);
                ButtonWidget.this.updateParent();
            }
        };
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);

        ComboProperty vAlignment = new ComboProperty("valignment", "Vertical", getVAlignmentList(), getTextVAlignment())
        {
            @Override
            public void valueChanged(Object value)
            {
                ButtonWidget.this.setTextVAlignemt((String) value);
                ButtonWidget.this.updateParent();
            }
        };
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);

        IntegerProperty radius = new IntegerProperty("radius", "Radius", getCornerRadius())
         {
             @Override
             public void valueChanged(Object value)
             {
                 // A value that is not an Integer is ignored, and the radius stays unchanged.
                 if (!(value instanceof Integer))
                     return;
                Integer radiusValue = (Integer) value;
                ButtonWidget.this.setCornerRadius(radiusValue);
                 ButtonWidget.this.updateParent();
             }
         };
        radius.setHelpText("Enter radius for rounded button");
        category.addProperty(radius);

        // getTypeList supplies the ButtonType names in declaration order: Default, Nopanel,
        // Twotone.
        ComboProperty type = new ComboProperty("buttontype", "Button Type", getTypeList(), getButtonType()) {
            @Override
            public void valueChanged(Object value) {
                ButtonWidget.this.setButtonType((String) value);
                ButtonWidget.this.updateParent();
            }
        };
        type.setHelpText("Button type can be default, no panel and two tone");
        category.addProperty(type);
        
        BooleanProperty toggle = new BooleanProperty("toggle", "Toggle", getToggle())
         {
             @Override
             public void valueChanged(Object value)
             {
                 ButtonWidget.this.setToggle((Boolean) value);
                 ButtonWidget.this.updateParent();
             }
         };
         toggle.setHelpText("Change default state to toggle state");
        category.addProperty(toggle);
        
        BooleanProperty pressState = new BooleanProperty("pressed", "Pressed", getPressedState())
        {
            @Override
            public void valueChanged(Object value)
            {
                ButtonWidget.this.setPressedState((Boolean) value);
                ButtonWidget.this.updateParent();
            }
        };
        pressState.setHelpText("Press/Release state of this Button");
        category.addProperty(pressState);

        // A blank entry is put at index 0 as the no-image choice, and this same list instance is
        // given to both image combos.
        List<String> images = AssetManager.getAssetNameListByType("image");
        images.add(0, "");
        ComboProperty pressImageList = new ComboProperty("pressedimage", "Pressed Image", images, getPressImage())
        {
            @Override
            public void valueChanged(Object value)
            {
                // The field is written here, not through setPressImage, because that setter only
                // forwards to this property. A value that is not a String is ignored.
                if (!(value instanceof String))
                    return;
                String str = (String) value;
                _pressImage = str;
                ButtonWidget.this.updateParent();
            }
        };
        pressImageList.setHelpText("Sets image for pressed state.");
        category.addProperty(pressImageList);

        ComboProperty releaseImageList = new ComboProperty("releasedimage", "Released Image", images, getReleaseImage())
        {
            @Override
            public void valueChanged(Object value)
            {
                if (!(value instanceof String))
                    return;
                String str = (String) value;
                _releaseImage = str;
                ButtonWidget.this.updateParent();
            }
        };
        releaseImageList.setHelpText("Sets image for released state.");
        category.addProperty(releaseImageList);

        //Events
        PropertyModel.Category events = getPropertyModel().addCategory("Events");

        // Pressed event property
        _pressedEventProperty = new BooleanProperty("pressedevent", _pressedEvent.getPrettyName(), _pressedEvent.getEnabled())
        {
            @Override
            public void valueChanged(Object value)
            {
                _pressedEvent.setEnabled((Boolean) value);
            }
        };

        // The button action opens the event editor, then copies the event's enabled flag back into
        // the property after setVisible returns, so an enable change made in the dialog shows in
        // the grid. The other three event properties follow the same pattern.
        _pressedEventProperty.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_pressedEvent);
                eed.setVisible(true);
                _pressedEventProperty.setValue(_pressedEvent.getEnabled(), true);
            }
        });
        _pressedEventProperty.setHelpText(_pressedEvent.getHelpText());
        events.addProperty(_pressedEventProperty);

        // Still pressed event property
        _stillPressedEventProperty = new BooleanProperty("stillpressedevent", _stillPressedEvent.getPrettyName(), _stillPressedEvent.getEnabled())
        {
            @Override
            public void valueChanged(Object value)
            {
                _stillPressedEvent.setEnabled((Boolean) value);
            }
        };

        _stillPressedEventProperty.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_stillPressedEvent);
                eed.setVisible(true);
                _stillPressedEventProperty.setValue(_stillPressedEvent.getEnabled(), true);
            }
        });
        _stillPressedEventProperty.setHelpText(_stillPressedEvent.getHelpText());
        events.addProperty(_stillPressedEventProperty);

        // Released event property
        _releasedEventProperty = new BooleanProperty("releasedevent", _releasedEvent.getPrettyName(), _releasedEvent.getEnabled())
        {
            @Override
            public void valueChanged(Object value)
            {
                _releasedEvent.setEnabled((Boolean) value);
            }

        };

        _releasedEventProperty.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_releasedEvent);
                eed.setVisible(true);
                _releasedEventProperty.setValue(_releasedEvent.getEnabled(), true);
            }
        });
        _releasedEventProperty.setHelpText(_releasedEvent.getHelpText());
        events.addProperty(_releasedEventProperty);

        // Cancel press event property
        _cancelPressEventProperty = new BooleanProperty("cancelpressevent", _cancelPressEvent.getPrettyName(), _cancelPressEvent.getEnabled())
        {
            @Override
            public void valueChanged(Object value)
            {
                _cancelPressEvent.setEnabled((Boolean) value);
            }

        };

        _cancelPressEventProperty.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_cancelPressEvent);
                eed.setVisible(true);
                _cancelPressEventProperty.setValue(_cancelPressEvent.getEnabled(), true);
            }
        });
        _cancelPressEventProperty.setHelpText(_cancelPressEvent.getHelpText());
        events.addProperty(_cancelPressEventProperty);
    }

    /**
     * @return true if Button has toggle feature
     */
    public boolean getToggle() {
        return _toggle;
    }

    /**
     * Turns the toggle feature of the button on or off
     * 
     */
    public void setToggle(boolean value) {
        // The field is assigned here first and then mirrored into the property, unlike the image
        // setters, which rely on the property to set the field.
        _toggle = value;
        BooleanProperty toggleProp;
        toggleProp = (BooleanProperty)getPropertyModel().getProperty("toggle");
        toggleProp.setValue(_toggle, false);
        updateParent();
    }

    private List<String> getTypeList() {
        // Names are added in enum order, and the shared typeList field is both filled and
        // returned.
        for (ButtonType types : ButtonType.values())
            typeList.add(types.name());
        return typeList;
    }
    /**
     * @return Returns the name of the image to use for the pressed state
     */
    public String getPressImage()
    {
        return _pressImage;
    }

    /**
    *
    * @param name sets the image to use in the pressed state
    */
   public final void setPressImage(String name)
   {
        // The name reaches _pressImage only through the property's valueChanged, so the setter
        // depends on setValue with true invoking that callback; "" clears the image.
        ComboProperty imagProp;
        imagProp = (ComboProperty) getPropertyModel().getProperty("pressedimage");
        imagProp.setValue(name, true);
   }

   /**
   *
   * @return Returns the name of the image to use for the released state
   */
    public String getReleaseImage()
    {
        return _releaseImage;
    }

    /**
    *
    * @param name sets the image to use in the released state
    */
   public final void setReleaseImage(String name)
   {
        // This works the same way as setPressImage, but for the released image and the
        // "releasedimage" property.
        ComboProperty imagProp;
        imagProp = (ComboProperty) getPropertyModel().getProperty("releasedimage");
        imagProp.setValue(name, true);
     }


    /**
     * Sets pressed state of the button
     *
     * @param value true is the button is to be pressed, false if released
     */
    public final void setPressedState(boolean value)
    {
        // This is a design-time flag only. It selects which colours, frame and image paintObject
        // draws, and it is saved as the Pressed element.
        _pressed = value;
        BooleanProperty pressProp;
        pressProp = (BooleanProperty)getPropertyModel().getProperty("pressed");
        pressProp.setValue(_pressed, false);
        updateParent();
    }

    /**
     * Gets Pressed state of the button
     *
     * @return true if the button is pressed, false otherwise
     */
    public boolean getPressedState()
    {
        return _pressed;
    }
    
    public int getCornerRadius()
    {
        return _cornerRadius;
    }
    
    public final void setCornerRadius(int value)
    {
        // No range check is made; the value is stored as given, drawn as the arc size, and written
        // to XML as a decimal string.
        _cornerRadius = value;
        IntegerProperty radiusProp;
        radiusProp = (IntegerProperty)getPropertyModel().getProperty("radius");
        radiusProp.setValue(_cornerRadius,false);
        updateParent();
        
    }

    /**
     *
     * @return the text of this button
     */
    public String getText()
    {
        return _text;
    }

    /**
     * Sets the text on the button
     *
     * @param text the new text
     */
    public final void setText(String text)
    {
        // A null or empty text is allowed; paintObject then draws no text at all.
        _text = text;
        StringProperty textProp = (StringProperty) getPropertyModel().getProperty("text");
        textProp.setValue(_text, false);
        updateParent();
    }

    /**
     *
     * @return the horizontal alignment of the text on the button
     */
    public String getTextHAlignment()
    {
        if(_hTextAlignment == null)
            return null;
        return _hTextAlignment.name();
    }

    /**
     * Sets the horizontal text alignment
     *
     * @param value the new alignment
     */
    public final void setTextHAlignment(String value)
    {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null, so this setter only accepts exact HAlignment constant
        // names, including those read from XML.
        _hTextAlignment = Designer.HAlignment.valueOf(value);
        ComboProperty hAlign = (ComboProperty) getPropertyModel().getProperty("halignment");
        hAlign.setValue(_hTextAlignment.name(), false);
        updateParent();
    }

    /**
     * @return the vertical alignment of the text on the button
     */
    public String getTextVAlignment()
    {
        if(_vTextAlignment == null)
            return null;
        return _vTextAlignment.name();
    }

    /**
     * Sets the vertical text alignment
     *
     * @param value the new alignment
     */
    public final void setTextVAlignemt(String value)
    {
        // This is the vertical counterpart with the same rule: the value must be an exact
        // VAlignment constant name.
        _vTextAlignment = Designer.VAlignment.valueOf(value);
        ComboProperty vAlign = (ComboProperty) getPropertyModel().getProperty("valignment");
        vAlign.setValue(_vTextAlignment.name(), false);
        updateParent();
    }
    
    /**
     * @return the type of the button
     */
    public String getButtonType() {
        // The null check covers the stretch inside createPropertyModel before the constructor sets
        // the Default type.
        if (_type == null) 
            return null;
        return _type.name();
    }
    
    /**
     * Sets the type of the button
     * @param value the type
     */
    public final void setButtonType(String value) {
        // The stored constant's name is also the key that paintObject switches on when drawing.
        _type = ButtonType.valueOf(value);
        ComboProperty btnType = (ComboProperty) getPropertyModel().getProperty("buttontype");
        btnType.setValue(_type.name(), false);
        updateParent();
    }

    /**
     * @return the pressed event
     */
    public WidgetEvent getPressedEvent() {
        // These getters return the live event objects, not copies, so changing a returned event
        // changes this widget's event and its generated code.
        return _pressedEvent;
    }

    /**
     * @return the generated code for the pressed event
     */
    public String getPressedEventCode() {
        return _pressedEvent.generateCode();
    }

    /**
     * @return whether the pressed event is enabled or not
     */
    public boolean getUsePressedEvent() {
        return _pressedEvent.getEnabled();
    }

    /**
     * @param use the enabled setting of the pressed event
     */
    public void setUsePressedEvent(boolean use) {
        // Both the event and its checkbox property are updated, so the property grid stays in step
        // when code, not the editor, changes the flag.
        _pressedEvent.setEnabled(use);
        _pressedEventProperty.setValue(use, true);
    }

    /**
     * @return the still pressed event
     */
    public WidgetEvent getStillPressedEvent() {
        return _stillPressedEvent;
    }

    /**
     * @return the generated code for the still pressed event
     */
    public String getStillPressedEventCode() {
        return _stillPressedEvent.generateCode();
    }

    /**
     * @return whether the still pressed event is enabled or not
     */
    public boolean getUseStillPressedEvent() {
        return _stillPressedEvent.getEnabled();
    }

    /**
     * @param use the enabled setting of the still pressed event
     */
    public void setUseStillPressedEvent(boolean use) {
        _stillPressedEvent.setEnabled(use);
        _stillPressedEventProperty.setValue(use, true);
    }

    /**
     * @return the released event
     */
    public WidgetEvent getReleasedEvent() {
        return _releasedEvent;
    }

    /**
     * @return the generated code for the released event
     */
    public String getReleasedEventCode() {
        return _releasedEvent.generateCode();
    }

    /**
     * @return whether the released event is enabled or not
     */
    public boolean getUseReleasedEvent() {
        return _releasedEvent.getEnabled();
    }

    /**
     * @param use the enabled setting of the released event
     */
    public void setUseReleasedEvent(boolean use) {
        _releasedEvent.setEnabled(use);
        _releasedEventProperty.setValue(use, true);
    }

    /**
     * @return the cancel press event
     */
    public WidgetEvent getCancelPressEvent() {
        return _cancelPressEvent;
    }

    /**
     * @return the generated code for the cancel press event
     */
    public String getCancelPressEventCode() {
        return _cancelPressEvent.generateCode();
    }

    /**
     * @return whether the cancel press event is enabled or not
     */
    public boolean getUseCancelPressEvent() {
        return _cancelPressEvent.getEnabled();
    }

    /**
     * @param use the enabled setting of the cancel press event
     */
    public void setUseCancelPressEvent(boolean use) {
        _cancelPressEvent.setEnabled(use);
        _cancelPressEventProperty.setValue(use, true);
    }

    /**
     * Sets the events for this button
     *
     * @param pressedEvent the new pressed event
     * @param cancelPressedEvent the new cancel press event
     * @param releasedEvent the new released event
     * @param stillPressedEvent the new still pressed event
     */
    public void setEvents(WidgetEvent pressedEvent,
            WidgetEvent cancelPressedEvent,
            WidgetEvent releasedEvent,
            WidgetEvent stillPressedEvent) {
        // Each incoming event is cloned, so the caller's events and this widget's events can later
        // change independently. The parameter order is pressed, cancel press, released, still
        // pressed.
        _pressedEvent = pressedEvent.clone();
        _cancelPressEvent = cancelPressedEvent.clone();
        _releasedEvent = releasedEvent.clone();
        _stillPressedEvent = stillPressedEvent.clone();

        // The property checkboxes take their flags from the arguments rather than from the clones.
        _pressedEventProperty.setValue(pressedEvent.getEnabled(), false);
        _cancelPressEventProperty.setValue(cancelPressedEvent.getEnabled(), false);
        _stillPressedEventProperty.setValue(stillPressedEvent.getEnabled(), false);
        _releasedEventProperty.setValue(releasedEvent.getEnabled(), false);
    }

    @Override
    public BaseObject clone()
    {
        // The copy is made by the factory on this widget's parent, so it gets a new name, and
        // copyTo then carries over all the other state.
        ButtonWidget copy = (ButtonWidget) new ButtonWidget.Factory().createObject(getParent());
        copyTo(copy);
        return copy;
    }

    public void copyTo(ButtonWidget button)
    {
        // The base state is copied first and the button state after it. .name() is called on the
        // source's alignments and type, so these must already be set, as they are once the
        // constructor has finished.
        super.copyTo(button);
        button.setText(_text);
        button.setTextHAlignment(_hTextAlignment.name());
        button.setTextVAlignemt(_vTextAlignment.name());
        button.setPressedState(_pressed);
        button.setToggle(_toggle);
        button.setCornerRadius(_cornerRadius);
        button.setPressImage(_pressImage);
        button.setReleaseImage(_releaseImage);
        // The size is applied again after super.copyTo.
        button.setSize(getSize());
        // The arguments are passed in setEvents' order: pressed, cancel press, released, still
        // pressed.
        button.setEvents(_pressedEvent, _cancelPressEvent, _releasedEvent, _stillPressedEvent);
        button.setButtonType(_type.name());
        
    }

    @Override
    public void toXML(Element el)
    {
        // The new widget element is appended to el, and the base widget data is written into it
        // before the button's own child elements.
        Element widget = createWidgetElement(el);
        el.appendChild(widget);

        super.getXML(widget);

        Element text = widget.getOwnerDocument().createElement("Text");
        text.setTextContent(getText());
        widget.appendChild(text);

        // The alignments and the type are written as enum constant names, which are the exact
        // strings their setters accept in fromXML.
        Element halign = widget.getOwnerDocument().createElement("HAlignment");
        halign.setTextContent(_hTextAlignment.name());
        widget.appendChild(halign);

        Element valign = widget.getOwnerDocument().createElement("VAlignment");
        valign.setTextContent(_vTextAlignment.name());
        widget.appendChild(valign);

        Element btnType = widget.getOwnerDocument().createElement("Button_Type");
        btnType.setTextContent(_type.name());
        widget.appendChild(btnType);
        
        Element radius = widget.getOwnerDocument().createElement("Radius");
        radius.setTextContent(Integer.toString(_cornerRadius));
        widget.appendChild(radius);
        //exporting pressed state
        Element press = widget.getOwnerDocument().createElement("Pressed");
        // The flag is written as the literal "true" or "false"; fromXML treats anything but "true"
        // as false.
        if (getPressedState())
        {
            press.setTextContent("true");
        }
        else
        {
            press.setTextContent("false");
        }
        widget.appendChild(press);

        //exporting press image.
        if (getPressImage() != null && !getPressImage().isEmpty()) {
            Element pressImage = widget.getOwnerDocument().createElement("Press_Image");
            pressImage.setTextContent(getPressImage());
            widget.appendChild(pressImage);
        }
        //exporting release image.
        if (getReleaseImage() != null && !getReleaseImage().isEmpty()) {
                Element releaseImage = widget.getOwnerDocument().createElement("Release_Image");
                releaseImage.setTextContent(getReleaseImage());
                widget.appendChild(releaseImage);
        }
        
        //exporting toggle state
        Element toggle = widget.getOwnerDocument().createElement("Toggle");
        if (getToggle())
        {
            toggle.setTextContent("true");
        }
        else
        {
            toggle.setTextContent("false");
        }
        widget.appendChild(toggle);

         // Export events
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        // The events are written in the order pressed, still pressed, released, cancel press.
        // fromXML matches them by name and pretty name, not by position.
        _pressedEvent.toXml(events);
        _stillPressedEvent.toXml(events);
        _releasedEvent.toXml(events);
        _cancelPressEvent.toXml(events);
    }

    @Override
    public void fromXML(Element el)
    {
        super.fromXML(el);
        // Child nodes are read in document order and matched by element name, so element order
        // does not matter; unknown names are ignored. A later duplicate element overrides an
        // earlier one.
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (node.getNodeName().equals("Text"))
                setText(node.getTextContent());
            else if (node.getNodeName().equals("HAlignment"))
                setTextHAlignment(node.getTextContent());
            else if (node.getNodeName().equals("VAlignment"))
                setTextVAlignemt(node.getTextContent());
            else if (node.getNodeName().equals("Button_Type"))
                setButtonType(node.getTextContent());
            else if (node.getNodeName().equals("Radius"))
                setCornerRadius(Integer.valueOf(node.getTextContent()));
            else if (node.getNodeName().equals("Toggle"))
            {
                // Only the exact text "true" turns toggle on; any other text, such as "TRUE" or
                // "1", sets it off.
                if (node.getTextContent().equals("true"))
                    setToggle(true);
                else
                    setToggle(false);
            }
            else if(node.getNodeName().equals("Pressed"))
            {
                if (node.getTextContent().equals("true"))
                    setPressedState(true);
                else
                    setPressedState(false);
            }
            else if(node.getNodeName().equals("Press_Image"))
            {
                // The image name goes through the property setter, so the field is set by the
                // combo's callback.
                setPressImage(node.getTextContent());
            }
            else if(node.getNodeName().equals("Release_Image"))
            {
                setReleaseImage(node.getTextContent());
            }

            // Import events
            else if (node.getNodeName().equals("Events") && node.getNodeType() == Node.ELEMENT_NODE)
            {
                List<Element> events = Utils.findElementsByName(node, "Event");
                for (Element event : events)
                {
                    if (event.hasAttribute("name") && event.hasAttribute("pretty_name"))
                    {
                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");
                        if (_pressedEvent.getName().equals(name) && _pressedEvent.getPrettyName().equals(prettyName))
                        {
                            _pressedEvent.fromXml(event);
                            _pressedEventProperty.setValue(_pressedEvent.getEnabled(), false);
                        }
                        else if (_stillPressedEvent.getName().equals(name) && _stillPressedEvent.getPrettyName().equals(prettyName))
                        {
                            _stillPressedEvent.fromXml(event);
                            _stillPressedEventProperty.setValue(_stillPressedEvent.getEnabled(), false);
                        }
                        else if (_releasedEvent.getName().equals(name) && _releasedEvent.getPrettyName().equals(prettyName))
                        {
                            _releasedEvent.fromXml(event);
                            _releasedEventProperty.setValue(_releasedEvent.getEnabled(), false);
                        }
                        else if (_cancelPressEvent.getName().equals(name) && _cancelPressEvent.getPrettyName().equals(prettyName))
                        {
                            _cancelPressEvent.fromXml(event);
                            _cancelPressEventProperty.setValue(_cancelPressEvent.getEnabled(), false);
                        }
                    }
                }
            }
            // Import old custom events
            else if (node.getNodeName().equals("Event") && node.getNodeType() == Node.ELEMENT_NODE)
            {
                Element event = (Element) node;
                if (event.hasAttribute("name"))
                {
                    String name = event.getAttribute("name");
                    if (name.equals("GFX_GOL_BUTTON_ACTION_PRESSED"))
                    {
                        _pressedEvent.setEnabled(true);
                        _pressedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _pressedEventProperty.setValue(_pressedEvent.getEnabled(), false);
                    }
                    else if (name.equals("GFX_GOL_BUTTON_ACTION_STILLPRESSED"))
                    {
                        _stillPressedEvent.setEnabled(true);
                        _stillPressedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _stillPressedEventProperty.setValue(_stillPressedEvent.getEnabled(), false);
                    }
                    else if (name.equals("GFX_GOL_BUTTON_ACTION_RELEASED"))
                    {
                        _releasedEvent.setEnabled(true);
                        _releasedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _releasedEventProperty.setValue(_releasedEvent.getEnabled(), false);
                    }
                    else if (name.equals("GFX_GOL_BUTTON_ACTION_CANCELPRESS"))
                    {
                        _cancelPressEvent.setEnabled(true);
                        _cancelPressEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _cancelPressEventProperty.setValue(_cancelPressEvent.getEnabled(), false);
                    }
                }
            }
        }
    }

    @Override
    public void paintObject(Screen screen, Graphics2D g)
    {
        // Without a scheme nothing is drawn, not even the background that a hidden button would
        // otherwise get.
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if (scheme == null)
            return;

        Point pos = getLocation();
        // Positions in screen space are converted to component coordinates; other positions are
        // used as they are.
        if (getObjectSpace() == BaseObject.Space.Screen)
        {
            pos = screen.toComponentCoords(pos);
        }
        Dimension sz = getSize();
        Rectangle rect = new Rectangle(pos, sz);

        Designer.FillStyle style = scheme.getFillStyle();
        // The alpha starts at 255 and takes the override when that is lower. For example, an
        // override of 100 gives 100.
        int alpha = 255;
        if (getAlphaOverride() < 255)
        {
            alpha = getAlphaOverride();
        }

        // The Alpha_Color fill style replaces the value from the override with the scheme's
        // percentage. For example, a scheme alpha of 40 gives (int)(255 * 0.4) = 102.
        if (style == Designer.FillStyle.Alpha_Color)
        {
            alpha = (int) (255.0f * (scheme.getAlpha() / 100.0f));
        }

        if (getVisible())
        {
            
            // The switch keys are the ButtonType names, so the three cases cover every constant.
            switch(getButtonType())
            {
                case "Default":
                    // Pressed or toggled buttons use the secondary colour and pass the dark emboss
                    // colours first; released buttons use the primary colour and pass the light
                    // ones first. This swap makes the frame look sunk in or raised.
                    if (_pressed || _toggle) 
                    {
                        // A None fill style skips the background fill, but the emboss frame below
                        // is still drawn.
                        if (scheme.getFillStyle() != Designer.FillStyle.None)
                        {
                            Color background;
                            if(getEnabled())
                                background = Utils.blendColor(scheme.getColorSecondary(), alpha);
                            else
                                background = Utils.blendColor(scheme.getColorDisabled(), alpha);

                            if (style == Designer.FillStyle.Color || style == Designer.FillStyle.Alpha_Color)
                            {
                                Utils.fillRectangle(g, rect, _cornerRadius, style, background);
                            }
                            else
                            {
                                Utils.fillRectangleGradient(g, rect, _cornerRadius, style, 
                                    Utils.blendColor(scheme.getColorGradientStart(), alpha),
                                    Utils.blendColor(scheme.getColorGradientEnd(), alpha));
                            }
                        }

                        Utils.drawEmbossFrame(g, rect, _cornerRadius, scheme.getEmbossSize(),
                                Utils.blendColor(scheme.getColorEmbossDark(), alpha),
                                Utils.blendColor(scheme.getColorEmbossDark(), alpha),
                                Utils.blendColor(scheme.getColorEmbossLight(), alpha),
                                Utils.blendColor(scheme.getColorEmbossLight(), alpha),
                                screen.getVisibleRect());
                    } 
                    else 
                    {
                        if (scheme.getFillStyle() != Designer.FillStyle.None)
                        {
                            Color background;
                            if(getEnabled())
                                background = Utils.blendColor(scheme.getColorPrimary(), alpha);
                            else
                                background = Utils.blendColor(scheme.getColorDisabled(), alpha);

                            if (style == Designer.FillStyle.Color || style == Designer.FillStyle.Alpha_Color)
                            {
                                Utils.fillRectangle(g, rect, _cornerRadius, style, background);
                            }
                            else
                            {
                                Utils.fillRectangleGradient(g, rect, _cornerRadius, style, 
                                    Utils.blendColor(scheme.getColorGradientStart(), alpha),
                                    Utils.blendColor(scheme.getColorGradientEnd(), alpha));
                            }
                        }


                        Utils.drawEmbossFrame(g, rect, _cornerRadius, scheme.getEmbossSize(),
                                Utils.blendColor(scheme.getColorEmbossLight(), alpha),
                                Utils.blendColor(scheme.getColorEmbossLight(), alpha),
                                Utils.blendColor(scheme.getColorEmbossDark(), alpha),
                                Utils.blendColor(scheme.getColorEmbossDark(), alpha),
                                screen.getVisibleRect());
                    }
                    break;
                case "Twotone":
                    // The old clip is saved because the rounded branches narrow the clip to the
                    // lower half and must put it back afterwards.
                    Shape oldClip = g.getClip();
                    Rectangle bounds;
                    Rectangle clipRect;
                    if (_pressed || _toggle)
                    {
                        if (_cornerRadius != 0)
                        {
                            // The clip region starts halfway down and is reduced by Utils.clipRect
                            // with the screen's visible rectangle. For a 100x25 button at (0,0),
                            // it starts at y = 12, so the second fill repaints only from there
                            // down.
                            bounds = new Rectangle(pos.x,pos.y + sz.height/2, sz.width, sz.height);
                            clipRect = Utils.clipRect(bounds,screen.getVisibleRect());
                            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), alpha));
                            // The whole rounded shape is filled dark first, then the lower half is
                            // repainted light under the clip, which gives a dark top and a light
                            // bottom.
                            g.fillRoundRect(pos.x,pos.y,sz.width,sz.height,_cornerRadius,_cornerRadius);
                            g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), alpha));
                            g.fillRoundRect(pos.x,pos.y,sz.width,sz.height,_cornerRadius,_cornerRadius);
                             g.setClip(oldClip);
                        }
                        else
                        {
                            //fill dark emboss color in top half, light emboss color in bottom half
                            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), alpha));
                            // For the default height of 25, sz.height/2 is 12, so the two fills
                            // cover rows 0 to 23. The bottom border line drawn at row 24 covers
                            // the last row.
                            g.fillRect(pos.x, pos.y, sz.width, sz.height/2);
                            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), alpha));
                            g.fillRect(pos.x, pos.y+(sz.height/2), sz.width, sz.height/2);
                            if (getEnabled())
                            {
                                g.setColor(Utils.blendColor(scheme.getColorSecondary(), alpha));
                            }
                            else
                            {
                                g.setColor(Utils.blendColor(scheme.getColorDisabled(), alpha));
                            }
                            // Top and left edges take the secondary or disabled colour, while
                            // bottom and right take the dark emboss colour, each with a stroke as
                            // wide as the emboss size.
                            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
                            g.drawLine(pos.x, pos.y,pos.x+sz.width-1,pos.y);
                            g.drawLine(pos.x, pos.y, pos.x, pos.y+sz.height-1);
                            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), alpha));
                            g.drawLine(pos.x+1, pos.y+sz.height-1,pos.x + sz.width-1,pos.y+sz.height-1);
                            g.drawLine(pos.x+sz.width-1, pos.y,pos.x+sz.width-1,pos.y+sz.height-1);
                        }
                    }

                    else
                    {
                        if (_cornerRadius != 0)
                        {
                            bounds = new Rectangle(pos.x,pos.y + sz.height/2, sz.width, sz.height);
                            clipRect = Utils.clipRect(bounds,screen.getVisibleRect());

                            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), alpha));
                            // The released rounded shape is inset by 2 and shrunk by the emboss
                            // size. For example, an emboss size of 1 on a 100x25 button at (0,0)
                            // gives a 99x24 shape at (2,2).
                            g.fillRoundRect(pos.x + 2,pos.y + 2,sz.width - scheme.getEmbossSize(),sz.height - scheme.getEmbossSize(),_cornerRadius,_cornerRadius);
                            // The clip covers the lower half, so the dark fill after it repaints
                            // only the bottom of the rounded shape over the light fill.
                            g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), alpha));
                            g.fillRoundRect(pos.x + 2,pos.y + 2,sz.width - scheme.getEmbossSize(),sz.height - scheme.getEmbossSize(),_cornerRadius,_cornerRadius);
                             g.setClip(oldClip);
                        }
                        else
                        {
                            //fill light emboss color in top half, dark emboss color in bottom half
                            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), alpha));
                            g.fillRect(pos.x, pos.y, sz.width, sz.height/2);
                            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), alpha));
                            g.fillRect(pos.x, pos.y+(sz.height/2), sz.width, sz.height/2);
                            // In the released square style, all four edges share one colour:
                            // primary when enabled, disabled otherwise.
                            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
                            if (getEnabled())
                            {
                              g.setColor(Utils.blendColor(scheme.getColorPrimary(), alpha));
                            }
                            else
                            {
                              g.setColor(Utils.blendColor(scheme.getColorDisabled(), alpha));
                            }
                            g.drawLine(pos.x , pos.y, pos.x+sz.width-1, pos.y);
                            g.drawLine(pos.x , pos.y, pos.x, pos.y+sz.height-1);
                            g.drawLine(pos.x +1, pos.y+sz.height-1,pos.x + sz.width-1,pos.y+sz.height-1);
                            g.drawLine(pos.x+sz.width-1, pos.y,pos.x+sz.width-1,pos.y+sz.height-1);
                        }
                    }
                    break;
                // Nopanel draws no panel; only the image and text below are painted.
                case "Nopanel":
                    break;          
            }
            
            // The image is looked up by name on every paint, so renamed or removed assets take
            // effect right away. A name with no matching asset simply draws no image.
            if (_pressed || _toggle)
            {
                _imagePressed = (ImageAsset) AssetManager.getAssetByName(_pressImage);
                if (_imagePressed != null) {
                    imgHeight = _imagePressed.image.getHeight();
                    imgWidth = _imagePressed.image.getWidth();

                    Point drawPoint = new Point(0,0);
                    // The image is centred on the button. A 16x16 image on a 100x25 button at
                    // (10,10) is drawn at x = 10 + 50 - 8 = 52 and y = 10 + 12 - 8 = 14.
                    drawPoint.x = pos.x + (sz.width / 2 ) - imgWidth / 2;
                    drawPoint.y = pos.y + (sz.height / 2) - imgHeight / 2;
                    g.drawImage(_imagePressed.image, drawPoint.x, drawPoint.y, null);
                }
            }
            else
            {
                _imageReleased = (ImageAsset) AssetManager.getAssetByName(_releaseImage);
                if (_imageReleased != null) {
                    imgHeight = _imageReleased.image.getHeight();
                    imgWidth = _imageReleased.image.getWidth();

                    Point drawPoint = new Point(0,0);
                    drawPoint.x = pos.x + (sz.width / 2 ) -  imgWidth / 2;
                    drawPoint.y = pos.y + (sz.height / 2) - imgHeight / 2;
                    g.drawImage(_imageReleased.image, drawPoint.x, drawPoint.y, null);
                }
            }
            
            // Text is drawn only when it is non-empty and the scheme's font asset exists with a
            // loaded font; otherwise this step is skipped silently.
            String fontName = scheme.getFont();
            FontAsset fontAsset = (FontAsset) AssetManager.getAssetByName(fontName);
            if ((_text!=null) && !_text.isEmpty() && fontAsset != null && fontAsset.font != null) 
            {
                Font font = fontAsset.font;
                Font oldFont = g.getFont();
                FontRenderContext cntxt = g.getFontRenderContext();
                // The visual bounds are measured with the asset font itself, so they are correct
                // even though g still holds the old font at this point.
                Rectangle bounds = font.createGlyphVector(cntxt, getText()).getVisualBounds().getBounds();

                g.setFont(font);
                if (getEnabled()) 
                {
                    // Text alpha comes from getAlphaOverride directly, not from the alpha worked
                    // out above, so the Alpha_Color scheme percentage does not fade the text.
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
                } 
                else 
                {
                    g.setColor(Utils.blendColor(scheme.getColorTextDisabled(), getAlphaOverride()));
                }

                Point drawPoint = new Point(0,0);
                // Left and Right keep 1 pixel off the edge, and any other value centres the text.
                // For a 100-wide button and 40-wide text, Right gives pos.x + 59 and Center gives
                // pos.x + 30.
                if (_hTextAlignment == Designer.HAlignment.Left) 
                {
                    drawPoint.x = pos.x + 1;
                }
                else if (_hTextAlignment == Designer.HAlignment.Right) 
                {
                    drawPoint.x = pos.x + sz.width - bounds.width - 1;
                } 
                else 
                {
                    drawPoint.x = pos.x + sz.width/2 - bounds.width/2;
                }

                // drawString takes the baseline, so Top adds the text height. With a text height
                // of 10 and an emboss size of 1, Top gives pos.y + 14, Bottom on a 25-high button
                // gives pos.y + 21, and Center gives pos.y + 12 + 5 = pos.y + 17.
                if (_vTextAlignment == Designer.VAlignment.Top) 
                {
                    drawPoint.y = pos.y + bounds.height + scheme.getEmbossSize() + 3;
                }
                else if (_vTextAlignment == Designer.VAlignment.Bottom) 
                {
                    drawPoint.y = pos.y + sz.height - scheme.getEmbossSize() - 3;
                }
                else 
                {
                    drawPoint.y = pos.y + sz.height/2 + bounds.height/2;
                }

                g.drawString(getText(), drawPoint.x, drawPoint.y);
                // The font is restored afterwards; the colour set for the text is left on g.
                g.setFont(oldFont);
            }
            
        }
        else
        {
            // A hidden button is drawn as a plain rectangle in the scheme's background colour,
            // faded by the same alpha.
            g.setColor(Utils.blendColor(scheme.getColorBackground(), alpha));
            g.fillRect(pos.x, pos.y, sz.width, sz.height);
        }
    }

    /**
     * This rebuilds the choices from the current image assets, with a blank no-image entry first,
     * and gives that one list to both image combos.
     */
    private void updateImageList()
    {
        List<String> list = AssetManager.getAssetNameListByType("image");
        list.add(0, "");
        ComboProperty imgProp;
        imgProp = (ComboProperty)getPropertyModel().getProperty("pressedimage");
        imgProp.setListValues(list);
        imgProp = (ComboProperty)getPropertyModel().getProperty("releasedimage");
        imgProp.setListValues(list);

    }

     @Override
    public void assetListChanged(AssetManager.ChangeEvent evt)
    {
        // Changes to assets that are not images are ignored.
        if (!evt.type.equals("image")) {
            return;
        }

        // refresh the image lists of the image properties
        updateImageList();

        // On a rename, each image name that equals the old name is moved to the new name; the two
        // checks are independent, so both images can follow the same rename.
        switch (evt.reason) {
            case Rename:
                if (evt.name.equals(_pressImage)) {
                    setPressImage(evt.newName);
                }
                if (evt.name.equals(_releaseImage)) {
                    setReleaseImage(evt.newName);
                }
                break;

            // For any other change, a name that is no longer in the asset list, null included, is
            // reset to "". A name that is still present is set again, so the combo selects it in
            // its rebuilt list. An empty name can only stay empty.
            default:
                List<String> list = AssetManager.getAssetNameListByType("image");
                if (!list.contains(_pressImage)) {
                    setPressImage("");
                } else if (!_pressImage.isEmpty()) {
                    setPressImage(_pressImage);
                }
                if (!list.contains(_releaseImage)) {
                    setReleaseImage("");
                } else if (!_releaseImage.isEmpty()) {
                    setReleaseImage(_releaseImage);
                }
                break;
        }

    }

    @Override
    public List<AssetManager.AssetInterestItem> getAssetInterests() {
		// Only non-empty image names are reported, each tagged "pressed" or "released" in
		// customData, and setAsset uses that tag to route a replacement name back to the right
		// image.
		List<AssetManager.AssetInterestItem> interests = new ArrayList<AssetManager.AssetInterestItem>();

		if (_pressImage != null && !_pressImage.isEmpty()) {
			AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
			item.type = "image";
			item.name = _pressImage;
			item.customData = "pressed";
			interests.add(item);
		}
                if (_releaseImage != null && !_releaseImage.isEmpty()) {
				AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
				item.type = "image";
				item.name = _releaseImage;
				item.customData = "released";
				interests.add(item);
		}
		return interests;
	}

    @Override
	public void setAsset(AssetManager.AssetInterestItem item, String newAssetName) {
            // The two checks are independent, and only image items tagged "pressed" or "released"
            // have any effect; other items are ignored.
            if (item.type.equals("image") && item.customData.equals("pressed")) {
                    setPressImage(newAssetName);
            }
            if (item.type.equals("image") && item.customData.equals("released")) {
                setReleaseImage(newAssetName);
             }
    }
    
	@Override
	public List<String> getConfigurationFlags() {
		// "widget_button" is always added, and "event_action" is added once if any of the four
		// events has an enabled action.
		List<String> flags = new ArrayList<String>();
		flags.add("widget_button");
                if (_pressedEvent.hasEnabledAction() ||
                    _cancelPressEvent.hasEnabledAction() ||
                    _stillPressedEvent.hasEnabledAction() ||
                    _releasedEvent.hasEnabledAction())
                    flags.add("event_action");
		return flags;
	}

}
