/*
 * Models one editable screen as a Swing panel that holds its properties, its layer and widget
 * handlers, its show and hide events and its macros, and paints itself through ScreenPainter.
 * Selection changes from SelectionManager, and property edits through modelPropertyModified,
 * rebuild a transformer component that overlays the selected widgets. updateSize works out the
 * panel's preferred size from the screen size, canvas minimum, rotation and zoom. It also centres
 * the drawn screen by setting position, and it runs on resize and on the first paint that has a
 * non-zero size. Event and macro changes go to ScreenManager and to a static listener set shared
 * by all screens.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.SizeProperty;
import com.microchip.mhgc.select.SelectionBox;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.BaseTransformer;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetGroupTranslator;
import com.microchip.mhgc.widget.tree.WidgetTreeModel;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Screen extends JPanel implements SelectionManager.SelectionListener, PropertyModel.Owner {

    /**
     * Scroll pane wrapper; setScreen places the screen in the viewport and keeps a reference in
     * the public screen field.
     */
    public static class ScreenContainer extends JScrollPane {

        public Screen screen;

        public ScreenContainer() {
            // Set vertical scroll increment per each mouse wheel click.
        	this.getVerticalScrollBar().setUnitIncrement(20);
            
        }

        public void setScreen(Screen screen) {
            this.screen = screen;
            getViewport().add(screen);
        }
    }

    /**
     * The orientation property stores these as constant names; getOrientation parses the name back
     * and getRotationDegrees maps it to 0, 90, 180 or 270.
     */
    public enum Orientation {

        DEGREES_0,
        DEGREES_90,
        DEGREES_180,
        DEGREES_270
    };

    /**
     * Static and never changed here, so getMemoryUsage returns the same figure for every screen
     * whatever it contains.
     */
    private static int memoryUsage = 56;
    /**
     * Stays false until updateSize sees a non-zero panel size; paintComponent uses it to force one
     * updateSize on the first real paint.
     */
    boolean validSize = false;
    ScreenLayer layers;
    ScreenWidget widget;
    /**
     * Offset of the drawn screen inside the panel, set by updateSize so the screen sits centred;
     * the grid methods count from it.
     */
    Point position;
    TextProperty name;
    SizeProperty size;
    EnumProperty orientation;
    BooleanProperty mirror;
    EventProperty showEventProperty;
    EventProperty hideEventProperty;
    Event showEvent;
    Event hideEvent;
    BooleanProperty export;
    BooleanProperty primary;
    BooleanProperty active;
    BooleanProperty visible;
    BooleanProperty persistent;
    BooleanProperty createAtStartup;

    SelectionBox selBox;
    /**
     * Component laid over the current selection, or null when nothing on this screen is selected
     * or no transformer exists for it.
     */
    BaseTransformer _transformer;
    WidgetTreeModel treeModel;
    PropertyModel propertyModel;

    ScreenDropAdapter adpt;
    ScreenMouseHandler mouseHandler;
    ScreenKeyHandler keyHandler;

    SnapModel snapModel;

    ScreenOverlay toolOverlay;

    /**
     * Passed as the second argument to setValue by setExport and setPrimary, whereas setActive and
     * setScreenVisible always pass false.
     */
    boolean eventsEnabled;
    List<Macro> macros;

    public Screen(String name) {

        // Add components.
        initComponents();

        // Show event.
        this.showEvent = new Event(this,
                "ShowEvent", "On Show");
        showEvent.setDescription("This event is generated when the corresponding screen is shown.");
        showEvent.setHelpText("Enables screen show event.");

        // Hide event.
        this.hideEvent = new Event(this,
                "HideEvent", "On Hide");
        hideEvent.setDescription("This event is generated when the corresponding screen is hidden.");
        hideEvent.setHelpText("Enables screen hide event.");

        // Add properties.
        createPropertyModel(name);

        // listeners is static and shared by all screens; the first construction creates it as a
        // new empty set.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        // Starts empty, so getMacroByName's null check never triggers for a constructed screen.
        macros = new ArrayList<>();

        position = new Point(0, 0);

        // Create layer and widget handlers.
        layers = new ScreenLayer(this);
        widget = new ScreenWidget(this);

        // Set initial size.
        Dimension bufferedSz = new Dimension(
                Math.max(ScreenManager.getScreenSize().width,
                        StateManager.getInteger(StateManager.PropertyID.CANVAS_WIDTH)),
                Math.max(ScreenManager.getScreenSize().height,
                        StateManager.getInteger(StateManager.PropertyID.CANVAS_HEIGHT)));
        // On each axis the larger of the global screen size and the canvas minimum is used; for
        // example, screen 480x272 with a minimum of 800x600 gives 800x600. Rotation and zoom are
        // applied only later, in updateSize.
        this.setPreferredSize(bufferedSz);

        // Add the selection box.
        selBox = new SelectionBox();
        selBox.setVisible(false);
        // Added hidden; with the null layout set in initComponents, its bounds are whatever
        // SelectionBox sets.
        add(selBox);

        treeModel = new WidgetTreeModel(this);
        eventsEnabled = true;
        adpt = new ScreenDropAdapter(this);

        this.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // If focus is gained, pass to active translator.
                if (_transformer != null) {
                    // Panel focus is handed on, so key input goes to the transformer while a
                    // selection is active.
                    _transformer.requestFocus();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        });

        // Mouse handler.
        mouseHandler = new ScreenMouseHandler(this);
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);

        // Key listener.
        keyHandler = new ScreenKeyHandler(this);
        this.addKeyListener(keyHandler);

        // Update size on resize.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateSize();
            }
        });

        // Create top level layer.
        SelectionManager.addListener(this);
        // Registered with SelectionManager just before the first layer is created, so selection
        // events during later setup already reach _updateTransformer.
        layers.add();

        // Update tree.
        treeModel.update();

        // Events enabled.
        eventsEnabled = true;
    }

    /**
     * Provide proper destruction of a screen.
     */
    public void destroy() {
    	// Unregistering first stops selection callbacks from rebuilding a transformer on a screen
    	// whose widgets are being destroyed.
    	SelectionManager.removeListener(this);
        widget.destroyAllWidgets();
    }

    /**
     * Get memory usage of this screen.
     */
    public int getMemoryUsage() {
        return memoryUsage;
    }

    private void initComponents() {
        this.setFocusCycleRoot(true);
        // A null layout means children such as the transformer and tool overlay keep only the
        // bounds set on them, which is why _updateTransformer sizes the transformer explicitly.
        setLayout(null);
    }

    // Creates the property model used for the property table.
    private void createPropertyModel(String screenName) {
    	ScreenPropertyModel.createPropertyModel(this, screenName);
    }

    @Override
    public void modelPropertyModified() {
        update();
    }

    public String getScreenName() {
        return (String) name.getValue();
    }

    public boolean setScreenName(String screenName) {
        return name.setValue(screenName);
    }
    
    public Dimension getScreenSize() {
        // Returns the size shared through ScreenManager rather than this screen's size property,
        // so every screen reports the same value.
        return ScreenManager.getScreenSize();
    }
    
    void setScreenSize(Dimension sz, boolean resizeObjects) {
        // The value is read back from the property, so the rest of the method uses what the
        // property holds rather than the raw argument.
        size.set(sz, false);
        sz = size.get();

        // Set minimum size.
        Dimension bufferedSz = new Dimension(
                Math.max(sz.width,
                        StateManager.getInteger(StateManager.PropertyID.CANVAS_WIDTH)),
                Math.max(sz.height,
                        StateManager.getInteger(StateManager.PropertyID.CANVAS_HEIGHT)));
        setPreferredSize(bufferedSz);

        layers.resizeToScreen();
        updateSize();
    }

    public List<Event> getEventList() {
        List<Event> events = new ArrayList<>();
        events.add(showEvent);
        events.add(hideEvent);
        return events;
    }

    public Orientation getOrientation() {
        // Orientation.valueOf throws IllegalArgumentException if the stored string is not one of
        // the four constant names.
        return Orientation.valueOf((String) orientation.getValue());
    }

    public boolean setOrientation(Orientation ori) {
        return orientation.setValue(ori.toString());
    }

    public int getRotationDegrees() {
        if (orientation.matches(Orientation.DEGREES_0.toString())) {
            return 0;
        } else if (orientation.matches(Orientation.DEGREES_90.toString())) {
            return 90;
        } else if (orientation.matches(Orientation.DEGREES_180.toString())) {
            return 180;
        } else {
            // Any value that matches none of the first three checks falls through to 270.
            return 270;
        }
    }

    public boolean getExport() {
        return (Boolean) export.getValue();
    }

    public void setExport(boolean expt) {
        export.setValue(expt, eventsEnabled);
    }

    public boolean getPrimary() {
        return (Boolean) primary.getValue();
    }

    public void setPrimary(boolean prmy) {
        primary.setValue(prmy, eventsEnabled);
    }

    public boolean getActive() {
        return (Boolean) active.getValue();
    }

    public void setActive(boolean actv) {
        active.setValue(actv, false);
    }

    public boolean getScreenVisible() {
        return (Boolean) visible.getValue();
    }

    public void setScreenVisible(boolean vis) {
        visible.setValue(vis, false);
    }
    
    public boolean getPersistent() {
        return (Boolean) persistent.getValue();
    }

    public ScreenLayer Layer() {
        return layers;
    }

    public ScreenWidget Widget() {
        return widget;
    }

    public interface Listener {

        public void widgetsAdded(List<Widget> widgets);

        public void widgetsRemoved(List<Widget> widgets);

        public void widgetRenamed(String oldName, String newName);

        public void widgetChildrenReordered(Widget parent);

        public void eventModified(Event evt);

        public void macroModified(Macro macro);
    }
    static Set<Listener> listeners;

    public void notifyEventModified(Event evt) {
    	// ScreenManager is told first; the listener loop then reaches every registered listener,
    	// since the set is shared by all screens.
    	ScreenManager.notifyEventModified(this, evt);
        if (listeners == null) {
            return;
        }
        for (Listener l : listeners) {
            l.eventModified(evt);
        }
    }

    public void notifyMacroModified(Macro mac) {
    	ScreenManager.notifyMacroModified(this, mac);
        if (listeners == null) {
            return;
        }
        for (Listener l : listeners) {
            l.macroModified(mac);
        }
    }

    public List<Macro> getMacroList() {
        return macros;
    }

    public Macro getMacroByName(String name) {
        // Search is a case-sensitive exact match on the name; the first macro found is returned,
        // or null if none matches.
        if (macros == null) {
            return null;
        }
        for (Macro mcr : macros) {
            if (mcr.getName().equals(name)) {
                return mcr;
            }
        }
        return null;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Validate size.
        if(getWidth() == 0 || getHeight() == 0) {
            // Current size isn't valid yet; request layout and repaint.
        	revalidate();
        	repaint();
            return;
        }
        if (!validSize) {
            updateSize();
        }

        // Draw screen.
        super.paintComponent(g);
        // The super call paints the panel background first, and ScreenPainter then draws the
        // screen content on top.
        ScreenPainter.paintScreen(this, (Graphics2D) g);
    }

    @Override
    public void widgetsSelected(List<Widget> objs) {
        _updateTransformer();
    }

    @Override
    public void widgetsDeselected(List<Widget> objs) {
        _updateTransformer();
    }

    @Override
    public void widgetSelectionRefresh() {
        _updateTransformer();
    }

    public void destroyTransformer() {
        // Does nothing without a transformer; otherwise it removes the component, drops the
        // reference and repaints so the old handles disappear.
        if (_transformer != null) {
            remove(_transformer);
            _transformer = null;
            repaint();
        }
    }

    /**
     * Update transformer to match selection.
     */
    private void _updateTransformer() {
        // Get selected widgets.
        List<Widget> selectedObjs = SelectionManager.getSelectedWidgets();

        // Remove existing transformer.
        destroyTransformer();

        // Got widgets?
        if (selectedObjs == null || selectedObjs.isEmpty()) {
            return;
        }

        // Ensure that the selected widgets belong to this screen.
        if (selectedObjs.iterator().next().getScreen() != this) {
            // Only the first selected widget's screen is checked.
            return;
        }

        // Create transformer for selection (single or multiple).
        if (selectedObjs.size() == 1) {
            // A single widget supplies its own transformer, which may be null; several widgets
            // share a new WidgetGroupTranslator.
            _transformer = selectedObjs.iterator().next().getTransformer();
        } else {
            _transformer = new WidgetGroupTranslator(selectedObjs);
        }

        // No transformer?
        if (_transformer == null) {
            return;
        }

        // Set size of transformer to match screen.
        _transformer.setSize(getSize());

        // Add listener to update cursor position.
        _transformer.addMouseMotionListener(new MouseMotionListener() {
            // Both handlers mark the cursor position valid and convert the event point into screen
            // coordinates with ScreenUtils.toScreenCoords before passing it to CursorManager.
            public void mouseDragged(MouseEvent e) {
                Component comp = e.getComponent();
                comp.getParent();
                
                CursorManager.setCursorPositionValid(true);
                CursorManager.setCursorPosition(ScreenUtils.toScreenCoords(Screen.this, e.getPoint()));
            }

            public void mouseMoved(MouseEvent e) {
                CursorManager.setCursorPositionValid(true);
                CursorManager.setCursorPosition(ScreenUtils.toScreenCoords(Screen.this, e.getPoint()));
            }
        });

        // Add transformer to screen.
        add(_transformer);
        _transformer.requestFocus();
        _transformer.updateTransformer();

        // Repaint.
        repaint();
    }

    public WidgetTreeModel getTreeModel() {
        return treeModel;
    }

    public PropertyModel getPropertyModel() {
        return propertyModel;
    }

    public void update() {
        _updateTransformer();
    }

    public void updateSize() {
        Dimension sz = getSize();

        // Return early if valid size not given.
        if (sz.width == 0 || sz.height == 0) {
            // A zero width or height leaves validSize false, so the next paint retries.
            return;
        }
        validSize = true;

        // Set minimum size.
        int degrees = getRotationDegrees();
        Dimension bufferedSz;
        // At 90 and 270 degrees the screen's width and height swap before the canvas minimum is
        // applied: screen 480x272 at 90 degrees with a minimum of 200x200 gives 272x480.
        if (degrees == 0 || degrees == 180) {
            bufferedSz = new Dimension(
                    Math.max(ScreenManager.getScreenSize().width,
                            StateManager.getInteger(StateManager.PropertyID.CANVAS_WIDTH)),
                    Math.max(ScreenManager.getScreenSize().height,
                            StateManager.getInteger(StateManager.PropertyID.CANVAS_HEIGHT)));
        } else {
            bufferedSz = new Dimension(
                    Math.max(ScreenManager.getScreenSize().height,
                            StateManager.getInteger(StateManager.PropertyID.CANVAS_WIDTH)),
                    Math.max(ScreenManager.getScreenSize().width,
                            StateManager.getInteger(StateManager.PropertyID.CANVAS_HEIGHT)));
        }
        
        // Update screen size taking into account the zoom level.
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        // Zoom multiplies the whole preferred size, so a zoom level of 2 doubles both dimensions
        // and the scroll area.
        bufferedSz.width *= zoomLevel;
        bufferedSz.height *= zoomLevel;

        // Calculate screen offset.
        int screenWidth = ScreenManager.getScreenSize().width * zoomLevel;
        int screenHeight = ScreenManager.getScreenSize().height * zoomLevel;
        // Centring uses the zoomed screen size, swapped when rotated. For a 1000x800 panel at zoom
        // 2 with a 480x272 screen at 0 degrees, position becomes (500-480, 400-272) = (20, 128).
        if (degrees == 0 || degrees == 180) {
            position.x = sz.width / 2 - screenWidth / 2;
            position.y = sz.height / 2 - screenHeight / 2;
        } else {
            position.x = sz.width / 2 - screenHeight / 2;
            position.y = sz.height / 2 - screenWidth / 2;
        }
        setPreferredSize(bufferedSz);
        // Rebuilding the transformer gives it the new panel size, because it was sized to the
        // panel when created.
        _updateTransformer();
        if (toolOverlay != null) {
        	toolOverlay.screenSizeUpdated(sz);
        }
        revalidate();
        repaint();
    }

    public void refreshTree() {
    	if (treeModel != null) {
    		treeModel.update();
    	}
    }

    public void refreshTreeNonDestructive() {
    	if (treeModel != null) {
    		treeModel.updateNonDestructive();
    	}
    }

    public SnapModel getSnapModel() {
        return snapModel;
    }

    public void createSnapModel(Widget source) {
        snapModel = null;
        // The model is cleared first, so each early return leaves no snap model for widgets on
        // another screen, top-level widgets, or locked widgets.
        if (source.getScreen() != this
                || source.getParent() == null
                || source.isLocked()) {
            return;
        }
        List<Widget> modelObjects = new ArrayList<>();
        Widget parent = source.getParent();
        modelObjects.add(parent);
        // Snap targets are the parent and every sibling except the widget being moved.
        for (Widget child : parent.getChildren()) {
            // Skip the source widget.
            if (child == source) {
                continue;
            }
            modelObjects.add(child);
        }
        snapModel = new SnapModel(this, modelObjects);
        repaint();
    }

    public void clearSnapModel() {
        snapModel = null;
        repaint();
    }

    public JPanel getToolOverlay() {
        return toolOverlay;
    }

    public void setToolOverlay(ScreenOverlay overlay) {
	    // Removing the old overlay first means at most one overlay is attached; passing null just
	    // removes it.
	    if (toolOverlay != null) {
	        remove(toolOverlay);
	    }
	    toolOverlay = overlay;
	    if (toolOverlay != null) {
	        add(toolOverlay);
	        // Z-order 0 puts the overlay above every other child, so it paints on top and is hit
	        // first by the mouse.
	        setComponentZOrder(toolOverlay, 0);
	    }
	    repaint();
    }

    /**
     * Steps back from position.x by the grid spacing until it passes the panel location, steps
     * forward once, and returns that point relative to position. For example, with position.x 35,
     * location 0 and grid 10, the loop goes 35, 25, 15, 5, -5, back to 5, and returns 5-35 = -30.
     */
    public int getGridStartX() {
        Point loc = getLocation();
        int x = position.x;
        int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_X);
        for (; x >= loc.x; x -= gridVal);
        x += gridVal;
        x -= position.x;
        return x;
    }

    public int getGridStepsX() {
        Point loc = getLocation();
        Dimension sz = getSize();
        int x = position.x;
        int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_X);
        for (; x >= loc.x; x -= gridVal);
        x += gridVal;
        int count = 0;
        while (x <= loc.x + sz.width) {
            x += gridVal;
            count++;
        }
        return count;
    }

    /**
     * Same calculation as getGridStartX on the vertical axis, using GRID_Y and position.y.
     */
    public int getGridStartY() {
        Point loc = getLocation();
        int y = position.y;
        int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
        for (; y >= loc.y; y -= gridVal);
        y += gridVal;
        y -= position.y;
        return y;
    }

    /**
     * Same count as getGridStepsX on the vertical axis, up to the panel's bottom edge.
     */
    public int getGridStepsY() {
        Point loc = getLocation();
        Dimension sz = getSize();
        int y = position.y;
        int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
        for (; y >= loc.y; y -= gridVal);
        y += gridVal;
        int count = 0;
        while (y <= loc.y + sz.height) {
            y += gridVal;
            count++;
        }
        return count;
    }

    /**
     * Static: appends the two actions any screen offers to the caller's list, and the orientation
     * argument defaults to DEGREES_0.
     */
    public static void generateActionDefinitionList(List<ActionDefinition> defs) {
        ActionDefinition setActiveDef = new ActionDefinition("Show Screen",
                "Sets this screen as the new active screen."
                + "  The currently active screen will be hidden.");
        defs.add(setActiveDef);

        ActionDefinition setOrientationDef = new ActionDefinition(
                "Set Orientation",
                "Sets this screen's orientation value.");
        EnumProperty orientation = new EnumProperty(
                "Orientation", "Orientation",
                Orientation.class, Orientation.DEGREES_0.ordinal());
        orientation.setHelpText("Select the desired orientation of the screen.");
        setOrientationDef.addArgument((Property) orientation);
        defs.add(setOrientationDef);
    }
    
    // Validate the events of all widgets on this screen.
    public boolean validateAllEvents() throws Exception {
        // Walks every descendant widget of every layer; the first event whose validate throws ends
        // the walk, and true is returned only when none throws.
        for (Layer layer : layers.getList()) {
        	for (Widget wgt : layer.getDescendants()) {
        		List<Event> evts = wgt.getEventList();
        		for (Event evt : evts) {
        			evt.validate();
        		}
            }
        }
    	return true;
    }
    
    public boolean validateMacros() throws Exception {
        // Same pattern for this screen's macros: any exception from validate propagates, otherwise
        // the result is true.
        for (Macro macro : macros) {
    		macro.validate();
        }
    	return true;
    }
}
