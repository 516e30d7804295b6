/*
 * A designer widget that draws a chosen image asset centered in its bounds, with an optional
 * frame, and saves its image, frame and "selected" event settings to and from XML. The image,
 * frame and event values are mirrored in a property model, and the setters find those properties
 * by the keys "image", "frame" and "selectedevent", so that model must exist before any setter
 * runs. The image name changes only through the image combo property's change handler. The widget
 * registers with AssetManager when it is built and unregisters in destroy, and it maps asset
 * renames and removals back through setImage.
 */
package com.microchip.mhgc.widget.picture;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.ImageAsset;
import com.microchip.mhgc.event.ActionCustom;
import com.microchip.mhgc.event.EventEditorDialog;
import com.microchip.mhgc.event.WidgetEvent;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.Property;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PictureWidget extends Widget implements AssetManager.AssetListener {

    //Properties
    private String _imageName = "";  // image asset name for this Widget
    private boolean _frame;             // frame enabled or disabled for this Widget
    /**
     * Event handlers read this field through the outer instance, so they follow setEvents when it
     * replaces the field with a clone.
     */
    WidgetEvent _selectedEvent = new WidgetEvent(this, "GFX_GOL_PICTURECONTROL_ACTION_SELECTED", "Selected");
    /**
     * Assigned in createPropertyModel; setEvents, setUseSelectedEvent and fromXML dereference it,
     * so they depend on the model having been built.
     */
    Property _selectedEventProperty;
    /**
     * Overwritten on every paint that finds the image asset; they hold the last drawn image size
     * only.
     */
    private int imgHeight, imgWidth;

    /**
     * Its type string "PictureWidget" is also handed to the event controller in the constructor,
     * and clone builds copies through it.
     */
    public static class Factory extends ObjectFactory {
        @Override
        public String getType() {
            return "PictureWidget";
        }

        @Override
        public String getVariableName() {
            return "Picture";
        }

        @Override
        public String getPrettyName() {
            return "Picture";
        }

        @Override
        public String getIcon() {
            return "image_icon.png";
        }

        @Override
        public String getHelpIndex() {
            return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
        }

        @Override
        public BaseObject createObject(Screen scr) {
            return new PictureWidget(scr, getNextAvailableName());
        }
    }

    public PictureWidget(Screen scr, String name) {
        super(scr, name);
        _selectedEvent.setDescription("This event is generated when the corresponding picture widget is selected.");
        _selectedEvent.setHelpText("Enables picture selected event.");
        // Must come before setFrame, because setFrame fetches and casts the "frame" property from
        // this model.
        createPropertyModel();
        setSize(new Dimension(100, 25));
        setFrame(false);

        List<String> errors = new ArrayList<>();
        // Errors from the event controller's parse of this widget type are collected and logged;
        // the parse is skipped when there is no controller.
        if (DesignerManager.getEventController() != null) {
            DesignerManager.getEventController().parse(new Factory().getType(), errors);
        }
        for (String err : errors) {
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        }

        // Paired with the removal in destroy; without it the widget would not hear about asset
        // renames or deletions.
        AssetManager.addAssetListener(this);
    }

    @Override
    public void destroy() {
        // Unregisters first so that no asset change reaches the widget after it is torn down.
        AssetManager.removeAssetListener(this);
        super.destroy();
    }

    @Override
    public ObjectFactory getFactory() {
        return new Factory();
    }

    @Override
    protected final void createPropertyModel() {
        super.createPropertyModel();

        PropertyModel.Category category = getPropertyModel().addCategory("Picture");

        List<String> images = AssetManager.getAssetNameListByType("image");
        // Index 0 holds the empty name, so "no image" can be picked in the combo box.
        images.add(0, "");

        // Add a property for the image of this Widget.
        ComboProperty bitmapProp = new ComboProperty("image", "Image", images, getImage()) {
            //handles combo box change item
            @Override
            public void valueChanged(Object value) {
                // Values that are not strings are dropped without any change.
                if (!(value instanceof String)) {
                    return;
                }
                String str = (String) value;
                // This is the only place the image name is written; setImage never assigns it, so
                // it depends on the property calling this handler.
                _imageName = str;

                PictureWidget.this.updateParent();
            }
        };

        bitmapProp.setHelpText("Draw selected image on Picture widget.");
        category.addProperty(bitmapProp);

        // Add a property for the Frame option.
        BooleanProperty frameProp = new BooleanProperty("frame", "Frame", getFrame()) {
            //handles check box change
            @Override
            public void valueChanged(Object value) {
                if (!(value instanceof Boolean)) {
                    return;
                }
                Boolean b = (Boolean) value;
                // setFrame also pushes the value back into this property and repaints, so
                // updateParent runs twice here.
                PictureWidget.this.setFrame(b);
                // update drawing
                PictureWidget.this.updateParent();
            }
        };
        frameProp.setHelpText("Enable/Disable frame for this picture control.");
        category.addProperty(frameProp);
        PropertyModel.Category events = getPropertyModel().addCategory("Events");
        // The initial checkbox state is read from the event as it stands when the model is built.
        _selectedEventProperty = new BooleanProperty("selectedevent", _selectedEvent.getPrettyName(), _selectedEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _selectedEvent.setEnabled((Boolean) value);
            }
        };
        _selectedEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_selectedEvent);
                eed.setVisible(true);
                // The dialog may change the event's enabled state, so the checkbox is refreshed
                // from the event afterwards.
                _selectedEventProperty.setValue(_selectedEvent.getEnabled(), true);
            }
        });
        _selectedEventProperty.setHelpText(_selectedEvent.getHelpText());
        events.addProperty(_selectedEventProperty);
    }

    //Property Frame
    //these setter and getters work with the associated property above
    public final void setFrame(boolean value) {
        _frame = value;

        BooleanProperty frameProp = (BooleanProperty) getPropertyModel().getProperty("frame");
        // Passes false, unlike setImage, because the field has already been assigned and needs no
        // handler to do it.
        frameProp.setValue(_frame, false);
        updateParent();

    }

    public boolean getFrame() {
        return _frame;
    }

    //Property Image
    //these setter and getters work with the associated property above
    public String getImage() {
        return _imageName;
    }

    public final void setImage(String name) {
        ComboProperty imagProp = (ComboProperty) getPropertyModel().getProperty("image");
        // Passes true so the combo's change handler stores the name and repaints.
        imagProp.setValue(name, true);
    }

    //Events
    public void setEvents(WidgetEvent selectedEvent) {
        // Keeps a clone rather than the caller's event, then copies its enabled flag into the
        // checkbox with false, as setFrame does.
        _selectedEvent = selectedEvent.clone();
        this._selectedEventProperty.setValue(selectedEvent.getEnabled(), false);
    }

    public WidgetEvent getSelectedEvent() {
        return _selectedEvent;
    }

    public String getSelectedEventCode() {
        return _selectedEvent.generateCode();
    }

    public boolean getUseSelectedEvent() {
        return _selectedEvent.getEnabled();
    }

    public void setUseSelectedEvent(boolean b) {
        _selectedEvent.setEnabled(b);
        // Unlike setEvents, this passes true when updating the checkbox.
        _selectedEventProperty.setValue(b, true);
    }

    @Override
    public BaseObject clone() {
        // The factory creates the copy in the same parent under the next available name; copyTo
        // then overwrites the rest of its state.
        PictureWidget l = (PictureWidget) new Factory().createObject(getParent());
        copyTo(l);
        return l;
    }

    public void copyTo(PictureWidget picture) {
        super.copyTo(picture);
        picture.setSize(getSize());
        // The target's image property must exist, which its own constructor ensures.
        picture.setImage(_imageName);
        picture.setFrame(_frame);
        picture.setEvents(_selectedEvent);
    }

    @Override
    public void toXML(Element el) {
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        super.getXML(widget);
        // No Image element is written for a null or empty name, so fromXML keeps the default empty
        // name.
        if (_imageName != null && !_imageName.isEmpty()) {
            Element image = widget.getOwnerDocument().createElement("Image");
            image.setTextContent(_imageName);
            widget.appendChild(image);
        }
        //save property frame state to XML
        Element frame = widget.getOwnerDocument().createElement("Frame");
        // Frame is always written, as the literal text "true" or "false".
        if (getFrame()) {
            frame.setTextContent("true");
        } else {
            frame.setTextContent("false");
        }
        widget.appendChild(frame);
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        _selectedEvent.toXml(events);

    }

    @Override
    public void fromXML(Element el) {
        super.fromXML(el);
        final NodeList nodes = el.getChildNodes();
        // Only direct children are examined; each matching child is applied in document order.
        for (int i = 0; i < nodes.getLength(); ++i) {
            final Node n = nodes.item(i);

            if (n.getNodeName().equals("Image")) {
                setImage(n.getTextContent());
            } else if (n.getNodeName().equals("Frame")) {
                // Any text other than exactly "true", such as "TRUE" or " true", turns the frame
                // off.
                if (n.getTextContent().equals("true")) {
                    setFrame(true);
                } else {
                    setFrame(false);
                }
            } else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE) {
                List<Element> events = Utils.findElementsByName(n, "Event");
                for (Element event : events) {
                    // An event must match both name and pretty name; events without both
                    // attributes, or with other names, are ignored.
                    if (event.hasAttribute("name") && event.hasAttribute("pretty_name")) {

                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");

                        if (_selectedEvent.getName().equals(name) && _selectedEvent.getPrettyName().equals(prettyName)) {
                            _selectedEvent.fromXml(event);
                            _selectedEventProperty.setValue(_selectedEvent.getEnabled(), false);
                        }
                    }
                }
            } else if (n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE) {
                Element event = (Element) n;
                if (event.hasAttribute("name")) {
                    String name = event.getAttribute("name");
                    if (name.equals(_selectedEvent.getName())) {
                        _selectedEvent.setEnabled(true);
                        _selectedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _selectedEventProperty.setValue(_selectedEvent.getEnabled(), false);
                    }
                }
            }
        }
    }

    @Override
    public void paintObject(Screen screen, Graphics2D g) {
        Scheme scheme = SchemeManager.getScheme(_scheme);

        // Without a scheme nothing is drawn and the closing updateParent is skipped as well.
        if (scheme == null) {
            return;
        }

        Point pos = getLocation();
        // Screen-space positions are converted to component coordinates before drawing.
        if (getObjectSpace() == Space.Screen) {
            pos = screen.toComponentCoords(pos);
        }

        Dimension sz = getSize();

        // Fill background
        g.setColor(Utils.blendColor(getVisible()
                ? getEnabled() ? scheme.getColorBackground() : scheme.getColorDisabled()
                : scheme.getColorBackground(),
                getAlphaOverride()));

        g.setStroke(new BasicStroke(1));
        g.fillRect(pos.x, pos.y, sz.width, sz.height);

        // A hidden widget shows only the background fill, with no edges, image or frame.
        if (getVisible()) {
            // Draw top and left emboss edge
            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
            g.setStroke(new BasicStroke(1));
            // Dark edges go on the top and left and light edges on the bottom and right; the far
            // column and row are at width-1 and height-1.
            g.drawLine(pos.x, pos.y, pos.x + sz.width - 1, pos.y);
            g.drawLine(pos.x, pos.y, pos.x, pos.y + sz.height - 1);

            // Draw bottom and right emboss edge
            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), getAlphaOverride()));
            g.setStroke(new BasicStroke(1));
            g.drawLine(pos.x + 1, pos.y + sz.height - 1, pos.x + sz.width - 1, pos.y + sz.height - 1);
            g.drawLine(pos.x + sz.width - 1, pos.y, pos.x + sz.width - 1, pos.y + sz.height - 1);

            ImageAsset _image = (ImageAsset) AssetManager.getAssetByName(_imageName);
            if (_image != null) {
                imgHeight = _image.image.getHeight();
                imgWidth = _image.image.getWidth();

                Point drawPoint = new Point(0, 0);
                // Each axis is centered with integer division when the image fits: a width of 100
                // and an image 40 wide give x = pos.x + 50 - 20 = pos.x + 30. A larger image is
                // pinned to the left or top edge and drawn past the bounds.
                if (imgWidth <= sz.width) {
                    drawPoint.x = pos.x + sz.width / 2 - imgWidth / 2;
                } else {
                    drawPoint.x = pos.x;
                }
                if (imgHeight <= sz.height) {
                    drawPoint.y = pos.y + sz.height / 2 - imgHeight / 2;
                } else {
                    drawPoint.y = pos.y;
                }

                g.drawImage(_image.image, drawPoint.x, drawPoint.y, null);

                // The frame is drawn only when the image asset is found; it redraws the four edges
                // in the primary text color over the emboss lines.
                if (getFrame()) {
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
                    g.drawLine(pos.x, pos.y, pos.x + sz.width - 1, pos.y);
                    g.drawLine(pos.x, pos.y, pos.x, pos.y + sz.height - 1);
                    g.drawLine(pos.x + 1, pos.y + sz.height - 1, pos.x + sz.width - 1, pos.y + sz.height - 1);
                    g.drawLine(pos.x + sz.width - 1, pos.y, pos.x + sz.width - 1, pos.y + sz.height - 1);
                }
            }
        }
        updateParent();
    }

    /**
     * Rebuilds the combo list with the same blank first entry that createPropertyModel uses.
     */
    private void updateImageList() {
        List<String> list = AssetManager.getAssetNameListByType("image");
        list.add(0, "");

        ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty("image");
        imgProp.setListValues(list);
    }

    @Override
    public void assetListChanged(AssetManager.ChangeEvent evt) {
        // Changes to assets of other types leave the widget untouched.
        if (!evt.type.equals("image")) {
            return;
        }

        updateImageList();

        switch (evt.reason) {
            case Rename:
                // A rename of the current image rebinds the widget to the new name.
                if (evt.name.equals(_imageName)) {
                    setImage(evt.newName);
                }
                break;
            default:
                List<String> list = AssetManager.getAssetNameListByType("image");
                // For any other change, a name no longer in the list is cleared to the empty name;
                // a present, non-empty name is set again so the property refreshes.
                if (!list.contains(this._imageName)) {
                    setImage("");
                } else {
                    // just trigger reset
                    if (!this._imageName.isEmpty()) {
                        setImage(this._imageName);
                    }
                }
                break;
        }
    }

    @Override
    public List<AssetManager.AssetInterestItem> getAssetInterests() {
        List<AssetManager.AssetInterestItem> interests = new ArrayList<>();
        // A null or empty image name reports no interests, so an empty list is returned.
        if (this._imageName != null && !this._imageName.isEmpty()) {
            AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
            item.type = "image";
            item.name = this._imageName;
            interests.add(item);
        }
        return interests;
    }

    @Override
    public void setAsset(AssetManager.AssetInterestItem item, String newAssetName) {
        // Only image interests are rebound; the item's name is not checked against the current
        // image.
        if (!item.type.equals("image")) {
            return;
        }
        setImage(newAssetName);
    }

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        flags.add("widget_picture");
        // "event_action" is added only when the selected event has an enabled action;
        // "widget_picture" is always present.
        if (_selectedEvent.hasEnabledAction()) {
            flags.add("event_action");
        }
        return flags;
    }
}
