package com.microchip.mhgc.screen;

import com.microchip.mhc.Core;
import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.LegacyDataLoader;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.asset.NameValidator;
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
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.widget.tree.WidgetTreeModel;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.utils.property.model.Validator;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is the design component representing a single screen.
 */
public class Screen extends JPanel implements SelectionManager.SelectionListener, PropertyModel.Owner
{
    /**
     * The rotation of the screen in degrees.
     */
    public enum Orientation { DEGREES_0, DEGREES_90, DEGREES_180, DEGREES_270 }
    /**
     * Scroll pane hosting a screen in its viewport.
     */
    public static class ScreenContainer extends JScrollPane
    {
        public Screen screen;

        public void setScreen( Screen screen )
        {
            this.screen = screen;
            getViewport().add( screen );
        }
    }
    private static final int SIZE_BUFFER = 100;
    private static final int PHYSICAL_CARET_LENGTH = 50;
    private static final int DIM_MARGIN_LENGTH = 5;
    private static final int DIM_BRACE_LENGTH = 20;
    /** Members */
    List<Layer> _layers;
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
    // Life cycle
    BooleanProperty persistent;
    BooleanProperty createAtStartup;
    /** Mouse designation members */
    boolean _dragDown;
    boolean _dragging;
    Point _dragPoint;
    SelectionBox _selBox;
    /** Property members */
    BaseTransformer _transformer;
    WidgetTreeModel _treeModel;
    PropertyModel _propertyModel;
    /** An internal flag indicating that the screen is proxying the mouse event to the transformer. */
    boolean _proxyDragging;
    /** Whether change events are fired when the export and primary values are set. */
    boolean eventsEnabled;
    /** The list of macros associated with this screen. */
    List<Macro> macros;
    /* The current snapping model. */
    SnapModel _snapModel;
    /* The tool overlay. */
    ScreenOverlay _toolOverlay;
    /** The screen interface listener. */
    public static interface Listener
    {
        public void widgetsAdded(List<Widget> objs);
        public void widgetsRemoved(List<Widget> objs);
        public void widgetRenamed(String oldName, String newName);
        public void widgetChildrenReordered(Widget parent);
        public void eventModified(Event evt);
        public void macroModified(Macro mac);
    }
    /** Set of listeners receiving screen events. */
    Set<Listener> listeners;
    public Screen( String name )
    {
        initComponents();

        showEvent = new Event(this, "ShowEvent", "On Show");
        showEvent.setDescription("This event is generated when the corresponding screen is shown.");
        showEvent.setHelpText("Enables screen show event.");
        hideEvent = new Event(this, "HideEvent", "On Hide");
        hideEvent.setDescription("This event is generated when the corresponding screen is hidden.");
        hideEvent.setHelpText("Enables screen hide event.");

        createPropertyModel(name);
        // Register listener.
        listeners = new HashSet<>();
        macros = new ArrayList<>();
        // Custom code
        position = new Point(0, 0);
        // Create layers
        _layers = new ArrayList<>();
        // The configured layer count is read, but the returned value is not used.
        HConfig.getIntSymbolValue("DRV_GFX_CONTROLLER_LAYER_COUNT");
        // Only a single layer is created regardless of the configured count.
        int numLayerCount = 1;
        for (int i = 0; i < numLayerCount; i++) createLayer(i);
        // The preferred size adds a 100 pixel margin to each dimension so that the screen can be
        // centered with room for the overlays around it.
        Dimension bufferedSz = new Dimension(ScreenManager.getScreenSize().width + SIZE_BUFFER, ScreenManager.getScreenSize().height + SIZE_BUFFER);
        setPreferredSize(bufferedSz);
        _selBox = new SelectionBox();
        _selBox.setVisible(false);
        add(_selBox);
        _treeModel = new WidgetTreeModel(this);
        eventsEnabled = true;
        _proxyDragging = false;
        // Drop target support
        new ScreenDropAdapter(this);
        addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                // Focus is forwarded to the transformer so that keyboard input reaches the
                // selected widgets.
                if (_transformer != null) _transformer.requestFocus();
            }

            @Override
            public void focusLost(FocusEvent e)
            {
            }
        });
        // Keyboard
        addKeyListener( new KeyListener()
        {
            @Override
            public void keyTyped( KeyEvent evt )
            {
            }
            @Override
            public void keyPressed( KeyEvent evt )
            {
                Screen.this.keyPressed( evt );
            }
            @Override
            public void keyReleased( KeyEvent evt )
            {
            }
        } );
        // Mouse
        addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseEntered( MouseEvent evt )
            {
                Screen.this.mouseEntered(evt);
            }

            @Override
            public void mouseExited( MouseEvent evt )
            {
                Screen.this.mouseExited(evt);
            }
            @Override
            public void mousePressed( MouseEvent evt )
            {
                Screen.this.mousePressed( evt );
            }
            @Override
            public void mouseReleased( MouseEvent evt )
            {
                Screen.this.mouseReleased( evt );
            }
            @Override
            public void mouseClicked( MouseEvent evt )
            {
                Screen.this.mouseClicked( evt );
            }
        } );
        addMouseMotionListener( new MouseAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent evt)
            {
                Screen.this.mouseMoved(evt);
            }

            @Override
            public void mouseDragged( MouseEvent evt )
            {
                Screen.this.mouseDragged( evt );
            }
        } );
        // Component events
        addComponentListener( new ComponentAdapter()
        {
            @Override
            public void componentResized( ComponentEvent e )
            {
                Screen.this.update();
            }
        } );
        // Register for screen selection
        SelectionManager.addListener( this );
        _treeModel.update();
        eventsEnabled = true;
    }
    /**
     * This method unregisters the selection listener and destroys every layer and widget. The
     * screen is left with no layers, so addWidget afterwards logs an error.
     */
    public void destroy()
    {
        SelectionManager.removeListener( this );
        destroyAllWidgets();
    }
    /*=========================================================================
    
    keyPressed
    
    =========================================================================*/
    public void keyPressed( KeyEvent e )
    {
        boolean b = e.isControlDown();
        if( e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE )
        {
            // The selection is copied because removing widgets can change the live selection list
            // while it is being iterated.
            List<Widget> selectedObjs = new ArrayList<>( SelectionManager.getSelectedWidgets() );
            if( !selectedObjs.isEmpty() )
            {
                removeWidgets( selectedObjs );
                this.requestFocus();
                // The screen stays focusable so that later key presses still reach this listener
                // after the selected widgets are gone.
                this.setFocusable( true );
                e.consume();
            }
        }
        // Ctrl+S saves the whole project through Core and consumes the event.
        if( e.getKeyCode() == KeyEvent.VK_S && b )
        {
            Core.getInstance().save();
            e.consume();
        }
    }
    /*=========================================================================
    
    mouseEntered
    
    =========================================================================*/
    public void mouseEntered( MouseEvent evt )
    {
        CursorManager.setCursorPositionValid(true);
    }
    /*=========================================================================
    
    mouseExited
    
    =========================================================================*/
    public void mouseExited( MouseEvent evt )
    {
        CursorManager.setCursorPositionValid(false);
    }
    /*=========================================================================
    
    mousePressed
    
    =========================================================================*/
    public void mousePressed( MouseEvent evt )
    {
        if( evt.getButton() == MouseEvent.BUTTON1 )
        {
            this.requestFocus();
            _dragDown = true;
            _dragPoint = evt.getPoint();
            // Widgets exist in different local reference frame than internal origin.
            List<Widget> lyrs = new ArrayList<>();
            lyrs.addAll( _layers );
            Widget obj = pick( evt.getPoint(), lyrs );
            // The press is only handled when no transformer exists. Selecting the widget may
            // create a transformer through the selection listener, and the press is forwarded
            // only if one was created.
            if( obj != null && evt.isShiftDown() && !evt.isControlDown() && _transformer == null )
            {
                SelectionManager.selectObject( obj );
                // Forward the press to the transformer.
                if( _transformer != null )
                {
                    _transformer.getMouseListeners()[0].mousePressed( evt );
                    _proxyDragging = true;
                }
            }
        }
        else _proxyDragging = false; // Do nothing on any other mouse button.
    }
    /*=========================================================================
    
    mouseReleased
    
    =========================================================================*/
    public void mouseReleased( MouseEvent evt )
    {
        _dragDown = false;
        if( _proxyDragging )
        {
            // When the press was proxied, the release goes to the transformer instead of changing
            // the selection.
            if( _transformer != null ) _transformer.getMouseListeners()[0].mouseReleased( evt );
            _proxyDragging = false;
        }
        else if( _dragging )
        {
            // Hide the selection box before picking the objects inside it.
            if( _selBox.isVisible() )
            {
                _selBox.setVisible( false );
                repaint();
            }
            Rectangle r = _selBox.getRectangle();
            List<Widget> objs = pick( r );
            if( objs != null && !objs.isEmpty() )
            {
                if( evt.isShiftDown() && !evt.isControlDown() ) SelectionManager.additiveSelectObjects( objs );
                else if( !evt.isShiftDown() && evt.isControlDown() ) SelectionManager.deselectWidgets( objs );
                else if( evt.isShiftDown() && evt.isControlDown() ) SelectionManager.toggleObjects( objs );
                else SelectionManager.selectWidgets( objs );
            }
            else
            {
                // A rubber band that hits nothing clears the selection only when no modifier is
                // held.
                if( !evt.isShiftDown() && !evt.isControlDown() ) SelectionManager.deselectAllWidgets();
            }
        }
        else if( evt.getButton() == MouseEvent.BUTTON1 )
        {
            // Widgets exist in different local reference frame than internal origin.
            List<Widget> lyrs = new ArrayList<>();
            lyrs.addAll( _layers );
            Widget obj = pick( evt.getPoint(), lyrs );
            if( obj != null )
            {
                if( evt.isShiftDown() && !evt.isControlDown() ) SelectionManager.additiveSelectObject( obj );
                else if( !evt.isShiftDown() && evt.isControlDown() ) SelectionManager.deselectObject( obj );
                else if( evt.isShiftDown() && evt.isControlDown() ) SelectionManager.toggleObject( obj );
                else SelectionManager.selectObject( obj );
            }
            else
            {
                // A click on an empty area clears the selection only when no modifier is held.
                if( !evt.isShiftDown() && !evt.isControlDown() ) SelectionManager.deselectAllWidgets();
            }
        }
        // Both flags are cleared on every release, whichever branch ran above.
        _dragging = false;
        _proxyDragging = false;
    }
    /*=========================================================================
    
    mouseClicked
    
    =========================================================================*/
    public void mouseClicked( MouseEvent evt )
    {
        if( evt.getButton() == MouseEvent.BUTTON1 )
        {
            // Widgets exist in different local reference frame than internal origin.
            List<Widget> lyrs = new ArrayList<>();
            lyrs.addAll( _layers );
            Widget obj = pick( evt.getPoint().getLocation(), lyrs );
            if( obj != null ) SelectionManager.selectObject( obj );
        }
        else if( evt.getButton() == MouseEvent.BUTTON3 )
        {
            // Widgets exist in different local reference frame than internal origin.
            List<Widget> lyrs = new ArrayList<>();
            lyrs.addAll( _layers );
            Widget obj = pick( evt.getPoint().getLocation(), lyrs );
            if( obj != null )
            {
                SelectionManager.selectObject( obj );
                if( _transformer != null )
                {
                    // A right click is re-targeted to the transformer so that it receives the
                    // event, presumably for its context handling.
                    evt.setSource( _transformer );
                    _transformer.dispatchEvent( evt );
                }
            }
        }
    }
    /*=========================================================================
    
    mouseMoved
    
    =========================================================================*/
    public void mouseMoved(MouseEvent evt)
    {
        if (CursorManager.getCursorPositionValid())
        {
            Point pt = evt.getPoint();
            Dimension sz = this.getSize();
            // This offset uses the unrotated screen width and height, while update() swaps them at
            // 90 and 270 degrees. At those orientations the reported cursor position may therefore
            // differ from toScreenCoords.
            pt.x -= sz.width / 2 - ScreenManager.getScreenSize().width / 2;
            pt.y -= sz.height / 2 - ScreenManager.getScreenSize().height / 2;
            CursorManager.setCursorPosition(pt);
        }
    }
    /*=========================================================================
    
    mouseDragged
    
    =========================================================================*/
    public void mouseDragged( MouseEvent evt )
    {
        if( _proxyDragging )
        {
            _dragging = true;
            // The listener at index 0 on the transformer is assumed to be its own drag handler.
            _transformer.getMouseMotionListeners()[0].mouseDragged( evt );
        }
        else if( _dragDown )
        {
            // A slight movement is required to start dragging.
            if( !_dragging )
            {
                // Euclidean distance is used. For example, a movement of (3,2) gives about 3.6 and
                // starts the drag.
                float distance = (float)Math.sqrt( (_dragPoint.x-evt.getPoint().x) * (_dragPoint.x-evt.getPoint().x) + (_dragPoint.y-evt.getPoint().y) * ( _dragPoint.y-evt.getPoint().y ) );
                if( distance > 3 )
                {
                    _dragging = true;
                    _selBox.setVisible( true );
                    _selBox.setOrigin( _dragPoint );
                }
            }
            if( _dragging )
            {
                _selBox.setDestination( evt.getPoint() );
                repaint();
            }
        }
    }
    private void initComponents()
    {
        setFocusCycleRoot( true );
        setLayout( null );
    }

    private void createPropertyModel( String screenName )
    {
        _propertyModel = new PropertyModel( this, DesignerManager.getHistory() );
        // Create properties
        CategoryNode category = _propertyModel.addCategory( "Screen", "Screen" );
        // Make sure a unique screen name is preserved.
        name = new TextProperty( "Name", "Name", screenName )
        {
            @Override
            public void valueChanged( String oldValue, String value )
            {
                ScreenManager.notifyScreenRenamed( Screen.this, oldValue, value );
            }
        };
        // The validator rejects the current name, names used by another screen, and names that are
        // not valid variable names or are reserved.
        name.setValidator(new Validator<String>() {
            public boolean validate(String newName) {
                // Re-entering the unchanged name counts as invalid, so no change event fires.
                if (((String)name.getValue()).equals(newName)) {
                    return false;
                }
                return (ScreenManager.getScreenByName(newName) == null) && 
                        (NameValidator.validateVariableNameNoReserved(newName)).isValid();
            }
        });
        name.setHelpText( "The name of the currently active screen." );
        category.addProperty( name );
        size = new SizeProperty(_propertyModel, "Size", "Size", ScreenManager.getScreenSize().width, ScreenManager.getScreenSize().height) {
            @Override
            public void sizeChanged(Dimension sz) {
            }
        };
        size.getWidth().setHelpText("The current screen width.  This is determined by the selected graphics display hardware.");
        size.getWidth().setLocked( true );
        size.getHeight().setHelpText( "The current screen height.  This is determined by the selected graphics display hardware." );
        size.getHeight().setLocked( true );
        category.addPropertyGroup(size);
        // Changing the orientation re-centers and repaints the screen through update().
        orientation = new EnumProperty( "Orientation", "Orientation", Orientation.class, Orientation.DEGREES_0.ordinal() )
        {
            @Override
            protected void valueChanged( String oldValue, String value )
            {
                Screen.this.update();
            }
        };
        orientation.setHelpText( "Sets the orientation of the display." );
        category.addProperty( orientation );
        mirror = new BooleanProperty( "Mirror", "Mirrored", false );
        mirror.setDefault( false );
        mirror.setHelpText( "Enables screen mirroring." );
        category.addProperty( mirror );
        // Memory
        CategoryNode memory = getPropertyModel().addCategory("LifeCycle", "Life Cycle");
        persistent = new BooleanProperty("Persistent", "Persistent", false);
        persistent.setHelpText("Indicates that the screen should not free its widgets and memory when it is hidden.  This results in faster load times and persistent data, but higher memory consumption.");
        memory.addProperty(persistent);
        createAtStartup = new BooleanProperty("CreateAtStartup", "Create At Startup", false);
        createAtStartup.setHelpText("Indicates that the screen should be created when the library initializes.  Results in faster load times and easier access to widgets contained in the screen.  Consumes more memory at startup.");
        SingleNode node4 = memory.addProperty(createAtStartup);
        // Create At Startup is only shown for persistent screens.
        node4.addVisibilityDependency(new BaseNode.Dependency()
        {
            public boolean validate()
            {
                return (Boolean)Screen.this.persistent.getValue();
            }
        });
        // Events
        CategoryNode events = getPropertyModel().addCategory( "Events", "Events" );
        showEventProperty = new EventProperty( showEvent );
        events.addProperty( showEventProperty );
        hideEventProperty = new EventProperty( hideEvent );
        events.addProperty( hideEventProperty );
        CategoryNode editorCategory = _propertyModel.addCategory( "Editor", "Editor" );
        export = new BooleanProperty( "Export", "Export", true )
        {
            @Override
            protected void valueChanged( Boolean oldValue, Boolean value )
            {
                // Events are disabled while ScreenManager adjusts the screens, so setExport and
                // setPrimary calls made during that adjustment do not fire again and recurse.
                eventsEnabled = false;
                ScreenManager.setPrimaryScreen( Screen.this );
                eventsEnabled = true;
            }
        };
        export.setHelpText( "Controls whether this screen will be generated into source code." );
        editorCategory.addProperty( export );
        // Setting primary or export hands the screen to ScreenManager, which decides the primary
        // screen among all screens.
        primary = new BooleanProperty( "Primary", "Primary", false )
        {
            @Override
            protected void valueChanged( Boolean oldValue, Boolean value )
            {
                eventsEnabled = false;
                ScreenManager.setPrimaryScreen( Screen.this );
                eventsEnabled = true;
            }
        };
        primary.setHelpText( "Controls whether this screen is the first screen shown when the application starts.  Use the Screen Managmeent window to modify this." );
        editorCategory.addProperty( primary );
        active = new BooleanProperty( "Active", "Active", true )
        {
            @Override
            protected void valueChanged( Boolean oldValue, Boolean value )
            {
            }
        };
        active.setHelpText( "Controls whether this screen is visible in the Screen Design window.  Use the Screen Managmeent window to modify this." );
        active.setVisible( false );
        editorCategory.addProperty( active );
        visible = new BooleanProperty( "Visible", "Visible", true )
        {
            @Override
            protected void valueChanged( Boolean oldValue, Boolean value )
            {
            }
        };
        visible.setHelpText( "Controls whether this screen is visible in the Screen Design window tab bar.  Use the Screen Managmeent window to modify this." );
        visible.setVisible( false );
        editorCategory.addProperty( visible );
    }

    public void modelPropertyModified()
    {
        update();
    }
    /**
     * Returns the name of the screen.
     * <br />
     * @return The screen name.
     */
    public String getScreenName()
    {
        return (String)name.getValue();
    }
    /**
     * Sets the name of the screen.
     * <br />
     * @param screenName The new screen name.
     * @return True if the name has been changed.
     */
    public boolean setScreenName( String screenName )
    {
        return name.setValue( screenName );
    }
    /**
     * Returns the size of the screen.
     * <br />
     * @return The size of the screen.
     */
    public Dimension getScreenSize()
    {
        return ScreenManager.getScreenSize();
    }
    /**
     * Sets the size of the screen.
     * <br />
     * @param sz The new screen size.
     */
    void setScreenSize( Dimension sz, boolean resizeObjects )
    {
        // The stored size is read back after it is set, so the locked size property has the final
        // say on the value used below.
        size.set(sz, false);
        sz = size.get();
        Dimension bufferedSz = new Dimension( sz.width + SIZE_BUFFER, sz.height + SIZE_BUFFER );
        setPreferredSize( bufferedSz );
        // Update all layers.
        for( Layer layer : _layers )
        {
            // Only layers locked to the screen follow the new size.
            if( (Boolean)layer.lockedToScreen.getValue() ) layer.setSize( sz );
        }
        update();
    }
    /**
     * @return The list of events registered for the screen.
     */
    public List<Event> getEventList()
    {
        List<Event> events = new ArrayList<>();
        events.add( showEvent );
        events.add( hideEvent );
        return events;
    }
    /**
     * Returns the current orientation of the screen.
     * <br />
     * @return The current orientation.
     */
    public Orientation getOrientation()
    {
        // The property holds the enum constant's name, so valueOf depends on the names in
        // Orientation.
        return Orientation.valueOf( (String)orientation.getValue() );
    }
    /**
     * Sets the screen's current orientation.
     * <br />
     * @param ori The screen's desired orientation.
     * @return True if the orientation has changed.
     */
    public boolean setOrientation( Orientation ori )
    {
        return orientation.setValue( ori.toString() );
    }
    /**
     * Returns the value of the orientation in degrees, for example 90 if the orientation is DEGREES_90.
     * @return The screen's rotation value in degrees.
     */
    public int getRotationDegrees()
    {
        // Any value that is not 0, 90 or 180 is reported as 270.
        if( orientation.matches( Orientation.DEGREES_0.toString() ) ) return 0;
        else if( orientation.matches( Orientation.DEGREES_90.toString() ) ) return 90;
        else if( orientation.matches( Orientation.DEGREES_180.toString() ) ) return 180;
        else return 270;
    }
    /**
     * Returns true if the screen is designated for export into source code.
     * <br />
     * @return True if the screen is designated for export.  False otherwise.
     */
    public boolean getExport()
    {
        return (Boolean)export.getValue();
    }
    /**
     * Sets the export value.  The change event is only fired while events are enabled.
     * <br />
     * @param expt The export value.
     */
    public void setExport( boolean expt )
    {
        export.setValue( expt, eventsEnabled );
    }
    /**
     * Returns true if the screen is designated as the primary screen, the first
     * screen shown when the application starts.
     * <br />
     * @return True if the screen is designated primary.  False otherwise.
     */
    public boolean getPrimary()
    {
        return (Boolean)primary.getValue();
    }
    /**
     * Sets the primary value.  The change event is only fired while events are enabled.
     * <br />
     * @param prmy The primary value.
     */
    public void setPrimary( boolean prmy )
    {
        primary.setValue( prmy, eventsEnabled );
    }
    /**
     * Returns true if the screen is visible in the Screen Design window.
     * <br />
     * @return True if the screen is currently active.  False otherwise.
     */
    public boolean getActive()
    {
        return (Boolean)active.getValue();
    }
    /**
     * Sets the active value without firing a change event.
     * <br />
     * @param actv The active value.
     */
    public void setActive( boolean actv )
    {
        active.setValue( actv, false );
    }
    /**
     * Returns true if the screen is visible in the screen editors tab view.
     * <br />
     * @return True if the screen is visible in the tab view.  False otherwise.
     */
    public boolean getScreenVisible()
    {
        return (Boolean)visible.getValue();
    }
    /**
     * Sets the visible value.
     * <br />
     * @param vis The visible value.
     */
    public void setScreenVisible( boolean vis )
    {
        visible.setValue( vis, false );
    }
    /**
     * Returns the layer at the specified index.  Layer indices are zero-based.
     * If the index is past the end of the layer list, a null value is returned.
     * <br />
     * @param idx The index of the layer.
     * @return The layer at the specified index, or null if the index is past the end of the list.
     */
    public Layer getLayer( int idx )
    {
        // A negative index is not checked here, so it throws from List.get.
        if( idx >= _layers.size() ) return null;
        return _layers.get( idx );
    }
    /**
     * Returns a layer when its name is specified.  If no match exists or a null is supplied, a null is returned.
     * <br />
     * @param name The name of the layer.
     * @return The layer with the corresponding name (if it exists).  A null is returned if no matching layer exists or the name is null.
     */
    public Layer getLayer( String name )
    {
        if( name == null || name.isEmpty() ) return null;
        for( Layer layer : _layers )
        {
            if( layer.getName().equals( name ) ) return layer;
        }
        return null;
    }
    /**
     * Returns the layer index for the specified layer.  If the layer is not contained by this screen, a -1 is returned.
     * <br />
     * @param layer The layer to get the index of.
     * @return The layer's index.  If the layer is not contained by this screen, a -1 is returned.
     */
    public int getLayerIndex( Layer layer )
    {
        // This is an identity lookup through equals. The contains check makes the scan run twice.
        if( !_layers.contains( layer ) ) return -1;
        return _layers.indexOf( layer );
    }
    /**
     * Returns an unmodifiable list of all contained layers.
     * <br />
     * @return The list of all layers contained by this screen.
     */
    public List<Layer> getLayerList()
    {
        return Collections.unmodifiableList( _layers );
    }
    /**
     * Creates and returns a layer.  The layer is automatically added to the screen.
     * <br />
     * @param idx The index of the layer to create.
     * @return The newly created layer.
     */
    public final Layer createLayer( int idx )
    {
        Layer layer = new Layer( idx );
        layer.setScreen( this );
        layer.setSize( getScreenSize() );
        _layers.add( layer );
        // If its the first layer added to the screen, set it as active.
        if( _layers.size() == 1 ) layer.setActive( true );
        if( _treeModel != null ) _treeModel.update();
        return layer;
    }
    /**
     * Removes the specified layer from the screen.
     * <br />
     * @param layer The layer to remove from the screen.
     */
    public void removeLayer( Layer layer )
    {
        if( layer == null || !_layers.contains( layer ) ) return;
        _layers.remove( layer );
    }
    /**
     * Removes the layer with the specified name from the screen.
     * <br />
     * @param name The name of the layer to remove from the screen.
     */
    public void removeLayer(String name)
    {
        if( name == null || name.isEmpty() ) return;
        // Only the first layer with the matching name is removed. Returning right after the
        // removal avoids a ConcurrentModificationException.
        for( Layer layer : _layers )
        {
            if( layer.getName().equals( name ) )
            {
                _layers.remove( layer );
                return;
            }
        }        
    }
    /**
     * Returns the current active layer.
     * <br />
     * @return The active layer, or null if no layer is active.
     */
    public Layer getActiveLayer()
    {
        for( Layer layer : _layers )
        {
            if( layer.getActive() ) return layer;
        }
        return null;
    }
    /**
     * Sets the layer as active.  Also sets all other layers, if any, as inactive.
     * <br />
     * @param l The layer to set as the currently active layer.
     */
    public void setActiveLayer( Layer l )
    {
        // A layer owned by another screen is ignored. A null layer throws a NullPointerException.
        if( l.getScreen() != this ) return;
        for( Layer layer : _layers )
        {
            // Exactly one layer is left active once this loop and the call below it have run.
            if( layer.getActive() ) layer.setActive( false );
        }
        l.setActive( true );
        if( _treeModel != null ) _treeModel.updateNonDestructive();
        ScreenManager.screenLayerStateChanged( this );
    }
    /**
     * Adds a widget to the screen on the active layer.  If there is no active layer,
     * the widget is not added to the screen and a message is logged.
     * <br />
     * @param widget The widget to add to the screen.
     */
    public void addWidget( Widget widget )
    {
        // An empty layer list is only logged at debug level. The active layer check below is the
        // one that prevents the add.
        if( _layers.isEmpty() ) Log.write( "MHGC", Log.Severity.Error, "No layers exist.  This shouldn't ever happen.", Log.Level.DEBUG );
        if( getActiveLayer() == null )
        {
            Log.write( "MHGC", Log.Severity.Error, "No layer is set as active.  Unable to add object to screen.", Log.Level.USER );
            return;
        }
        getActiveLayer().addChild( widget, true );
    }
    /**
     * Adds the list of child widgets to the active layer.
     * <br />
     * @param widgets The widgets to add to the screen.
     */
    public void addWidgets( List<Widget> widgets )
    {
        // There is no active layer check here. Without an active layer, this call throws a
        // NullPointerException.
        getActiveLayer().addChildren( widgets, false );
    }
    /**
     * Removes and destroys the specified widget.
     * <br />
     * @param obj The widget to remove.
     */
    public void removeWidget( Widget obj )
    {
        if( obj == null || obj.getScreen() != this ) return;
        // The whole selection is cleared before the widget is destroyed, so a stale transformer
        // cannot outlive it.
        SelectionManager.deselectAllWidgets();
        obj.destroy();
        if( _treeModel != null ) _treeModel.update();
        repaint();
    }
    /**
     * This method removes a list of widgets from their parents.  Layers are skipped.
     * <br />
     * @param objs The list of widgets to remove.
     */
    public void removeWidgets( List<Widget> objs )
    {
        List<Widget> objectsToRemove = new ArrayList<>();
        for( Widget obj : objs )
        {
            // Widgets from other screens are skipped, and so are layers. A layer can only be
            // removed through removeLayer.
            if( obj.getScreen() == this && !obj.isLayer() ) objectsToRemove.add( obj );
        }
        if( objectsToRemove.isEmpty() ) return;
        for( Widget obj : objectsToRemove )
        {
            Widget parent = obj.getParent();
            // Each widget is detached from its own parent, so widgets may come from several
            // parents.
            parent.removeChild(obj, true);
        }
        if( _treeModel != null ) _treeModel.update();
        repaint();
    }
    /*=========================================================================
    
    destroyAllWidgets
    
    =========================================================================*/
    private void destroyAllWidgets()
    {
        // The selection is cleared first so that the transformer does not point at destroyed
        // widgets.
        SelectionManager.deselectAllWidgets();
        for (Layer lyr : _layers) {
            lyr.destroy();
        }
        _layers.clear();
        if (_treeModel != null) _treeModel.update();
        repaint();
    }

     public void clearLayer(int idx)
     {

     }

    /**
     * Returns the total number of widgets on this screen now, including all children and layers.
     * <br />
     * @return The total number of widgets on this screen, including layers.
     */
    public int getWidgetCount()
    {
        // Each layer counts as one widget, in addition to its descendants.
        int count = _layers.size();
        for( Layer lyr : _layers )
        {
            count += lyr.getNumDescendents();
        }
        return count;
    }
    /**
     * Returns the widget with the specified name.  If no matching widget is found, a null is returned.
     * <br />
     * @param name The name of the widget.
     * @return The widget with the specified name.  If no matching widget is found, a null is returned.
     */
    public Widget getWidgetByName( String name )
    {
        Widget obj = null;
        for( Layer lyr : _layers )
        {
            // Layer names are checked before descendants, so a layer wins over a widget with the
            // same name.
            if( lyr.getName().equals( name ) ) return lyr;
            obj = lyr.findDescendantByName( name );
            if( obj != null ) return obj;
        }
        return obj;
    }
    /**
     * Returns a list of the names of all layers and their children on this screen.
     * <br />
     * @return The list of names on this screen.
     */
    public List<String> getWidgetNameList()
    {
        List<String> names = new ArrayList<>();
        for( Layer lyr : _layers )
        {
            names.add( lyr.getName() );
            lyr.getChildrenNames( names );
        }
        return names;
    }
    /**
     * Returns a list of all descendant widgets on this screen with the specified type.  If no matching widgets are found, an empty list is returned.
     * <br/>
     * @param type The widget type.
     * @return The list of descendant widgets on the screen with the specified type, or an empty list if none matched.
     */
    public List<Widget> getWidgetsByType(String type)
    {
        List<Widget> objects = new ArrayList<>();
        for( Layer lyr : _layers )
            lyr.getDescendentsByType( type, objects );
        return objects;
    }
    /**
     * Adds a new widget listener.  The listener will be notified of all add,
     * remove, and rename operations performed on the screen.
     * <br />
     * @param l The listener to add.  No duplicates are allowed.
     */
    public void addWidgetListener( Listener l )
    {
        // The listener set is a HashSet, so adding the same listener again has no effect.
        if( listeners == null ) return;
        listeners.add( l );
    }
    /**
     * Removes a registered listener.  Listener is not removed if it is not
     * found in the registry.  If listeners == null the call is ignored.
     * <br />
     * @param l The listener to remove.
     */
    public void removeWidgetListener( Listener l )
    {
        if( listeners == null ) return;
        listeners.remove( l );
    }
    /*=========================================================================
     * 
     * notifyWidgetsAdded
     * 
     * =======================================================================*/
    /**
     * Method notifies all registered listeners that the specified widgets have
     * been added.
     * <br />
     * @param objs The list of widgets added.
     */
    public void notifyWidgetsAdded( List<Widget> objs )
    {
        // ScreenManager is notified before the local listeners, and it is notified even when no
        // local set exists.
        ScreenManager.notifyWidgetsAdded( this, objs );
        if( listeners == null ) return;
        for( Listener l : listeners )
            l.widgetsAdded( objs );
    }
    /*=========================================================================
     * 
     * notifyWidgetsRemoved
     * 
     * =======================================================================*/
    /**
     * Method notifies all registered listeners that the specified widgets have
     * been removed.
     * <br />
     * @param objs The list of widgets removed.
     */
    public void notifyWidgetsRemoved( List<Widget> objs )
    {
        ScreenManager.notifyWidgetsRemoved( this, objs );
        if( listeners == null ) return;
        for( Listener l : listeners )
            l.widgetsRemoved( objs );
    }
    /*=========================================================================
     * 
     * notifyWidgetRenamed
     * 
     * =======================================================================*/
    /**
     * Notifies all registered listeners that a widget has been renamed.
     * <br />
     * @param oldName The previous name of the widget.
     * @param newName The new name of the widget.
     */
    public void notifyWidgetRenamed( String oldName, String newName )
    {
        ScreenManager.notifyWidgetRenamed( this, oldName, newName );
        if( listeners == null ) return;
        for( Listener l : listeners )
            l.widgetRenamed( oldName, newName );
        // The tree is refreshed after the listeners run, and only when the listener set exists.
        refreshTreeNonDestructive();
    }
    /*=========================================================================
     * 
     * notifyWidgetChildrenReordered
     * 
     * =======================================================================*/
    /**
     * Method used to notify listeners that the children of a widget have been
     * reordered in terms of z order.
     * <br />
     * @param parent The widget whose child order changed.
     */
    public void notifyWidgetChildrenReordered( Widget parent )
    {
        ScreenManager.notifyWidgetChildrenReordered( this, parent );
        if( listeners == null ) return;
        for( Listener l : listeners )
            l.widgetChildrenReordered( parent );
    }
    /**
     * Method used to notify listeners that an event has been modified.
     * <br />
     * @param evt The event that was modified.
     */
    public void notifyEventModified( Event evt )
    {
        ScreenManager.notifyEventModified( this, evt );
        if( listeners == null ) return;
        for( Listener l : listeners )
            l.eventModified( evt );
    }
    /**
     * Method used to notify listeners that a macro has been modified.
     * <br />
     * @param mac The macro.
     */
    public void notifyMacroModified( Macro mac )
    {
        ScreenManager.notifyMacroModified( this, mac );
        if( listeners == null ) return;
        for( Listener l : listeners )
            l.macroModified( mac );
    }
    /*=========================================================================
    
    getMacroList
    
    =========================================================================*/
    public List<Macro> getMacroList()
    {
        // The live list is returned, so callers can change this screen's macros through it.
        return macros;
    }
    /*=========================================================================
    
    getMacroByName
    
    =========================================================================*/
    /**
     * Returns the macro with the specified name.
     * @param name The name of the macro.
     * @return The macro object or a null.
     */
    public Macro getMacroByName(String name)
    {
        // This looks up a macro by name and returns null when no macro matches. A macro with a
        // null name throws a NullPointerException here.
        if( macros == null ) return null;
        for( Macro mcr : macros )
        {
            if( mcr.getName().equals( name ) ) return mcr;
        }
        return null;
    }
    /*=========================================================================
    
    toScreenCoords
    
    =========================================================================*/
    /**
     * Given a component coordinate value (such as a mouse position), this method returns the screen space coordinate.
     * @param pt The point to translate to internal coordinates.
     * @return The specified point translated to internal screen coordinates.
     */
    public Point toScreenCoords(Point pt)
    {
        // The point is shifted by the screen's centering offset. With position (60,40), the
        // component point (100,100) becomes (40,60) in screen space.
        return new Point(pt.x - position.x, pt.y - position.y);
    }
    /*=========================================================================
     * 
     * toComponentCoords
     * 
     * =======================================================================*/
    public Point toComponentCoords(Point pt)
    {
        // This is the inverse of toScreenCoords. A round trip through both returns the original
        // point.
        return new Point(pt.x + position.x, pt.y + position.y);
    }
    /*=========================================================================
     * 
     * pick
     * 
     * =======================================================================*/
    /**
     * This method performs the pick operation on all layers contained by the screen,
     * from the highest index to the lowest, to detect objects that contain the specified point.
     * <br />
     * @param pt The component point wherein selection is to be determined.
     * @param ignoreList List of objects that should be skipped in the event of their selection.
     * @return The object selected, or otherwise null if no selection occurs.
     */
    public Widget pick( Point pt, List<Widget> ignoreList )
    {
        Point screenCoord = toScreenCoords( pt );
        // Layers are walked from the last index down to 0, so a higher index wins when layers
        // overlap. Only the first hit is returned.
        for( int i = _layers.size() - 1; i >= 0; i-- )
        {
            Layer layer = _layers.get( i );
            Widget pickedObj;
            if( StateManager.getBoolean( StateManager.PropertyID.CLIP_TOGGLED ) ) pickedObj = layer.pick( screenCoord, ignoreList );
            else pickedObj = layer.pickNoClip( screenCoord, ignoreList );
            // A widget picked from the ignore list is treated as no hit, and the search moves on
            // to the next lower layer.
            if( pickedObj != null && !ignoreList.contains( pickedObj ) )
            {
                return pickedObj;
            }
        }
        return null;
    }
    /**
     * This method runs the pick algorithm on all layers.
     * <br />
     * @param r The component Rectangle wherein objects are selected.
     * @return The list of objects picked by the rectangle.
     */
    public List<Widget> pick( Rectangle r )
    {
        List<Widget> pickedObjs = new ArrayList<>();
        Rectangle screenRect = r.getBounds();
        // Only the rectangle's origin is translated into screen space. Width and height are kept
        // as they are.
        screenRect.setLocation( toScreenCoords( screenRect.getLocation() ) );
        // Each layer's result replaces the previous one rather than being merged. The returned
        // list therefore holds only the result of the last layer visited, which is index 0.
        for( int i = _layers.size() - 1; i >= 0; i-- )
        {
            Layer layer = _layers.get( i );
            if( StateManager.getBoolean( StateManager.PropertyID.CLIP_TOGGLED ) ) pickedObjs = layer.pick( screenRect );
            else pickedObjs = layer.pickNoClip( screenRect );
        }
        return pickedObjs;
    }
    /*=========================================================================
     * 
     * toImage
     * 
     * =======================================================================*/
    /**
     * Creates an image capture of the whole component.
     * <br />
     * @param hideOverlay If true, the selection box is hidden during the capture.
     * @param screenOnly Unused.
     * @return The captured image.
     */
    public BufferedImage toImage( boolean hideOverlay, boolean screenOnly )
    {
        // This method captures the whole component, including margins and overlays. toImage()
        // without arguments captures only the screen area.
        boolean transBoxVisible = false;
        Dimension d = getSize();
        BufferedImage img = new BufferedImage( d.width, d.height, BufferedImage.TYPE_INT_RGB );
        if( hideOverlay && _selBox.isVisible() )
        {
            transBoxVisible = true;
            _selBox.setVisible( false );
        }
        // The selection box is restored afterwards only if it was visible before the capture.
        paintComponent( img.getGraphics() );
        if( hideOverlay && transBoxVisible ) _selBox.setVisible( true );
        return img;
    }
    /**
     * Paints a widget and its children.
     * <br />
     * @param wgt The widget to paint, including all children.
     * @param g The graphics context to paint within.
     * @param componentSpace If true, widgets are offset by the screen position within the component.
     * @param alpha The inherited alpha level (0-255).
     */
    private void paintObject( Widget wgt, Graphics2D g, boolean componentSpace, int alpha )
    {
        BufferedImage img = wgt.paintObject();
        // The widget's own alpha is multiplied by the inherited alpha. For example, 128 within a
        // parent at 255 gives about 0.5, and 128 within a parent at 128 gives about 0.25.
        float localAlpha = wgt.getAlphaLevel() / 255f;
        float inheritedAlpha = (float)alpha / 255f;
        float actualAlpha = localAlpha * inheritedAlpha;
        Composite originalComposite = null;
        // A composite is only installed when alpha is enabled and below full opacity. Otherwise
        // drawing uses the graphics context's current composite unchanged.
        if( wgt.getAlphaEnable() && actualAlpha < 1.0f )
        {
            originalComposite = g.getComposite();
            int type = AlphaComposite.SRC_OVER;
            // The value is clamped because AlphaComposite.getInstance rejects alpha values outside
            // the range 0 to 1.
            if( actualAlpha < 0.0f ) actualAlpha = 0.0f;
            else if( actualAlpha > 1.0f ) actualAlpha = 1.0f;
            g.setComposite( AlphaComposite.getInstance( type, (float)actualAlpha ) );
        }
        Rectangle childRect = wgt.getBoundingBox( true );
        if( componentSpace ) childRect.setLocation( toComponentCoords( childRect.getLocation() ) );
        Rectangle parentRect = null;
        // When clipping is enabled, clip to the widget's tree clip rectangle.
        if( wgt.getParent() != null && StateManager.getBoolean( StateManager.PropertyID.CLIP_TOGGLED ) )
        {
            parentRect = wgt.getParent().getBoundingBox( true );
            parentRect.setLocation( toComponentCoords( parentRect.getLocation() ) );
            Rectangle clipRect = wgt.getTreeClipRect();
            if( clipRect != null )
            {
                clipRect.setLocation( toComponentCoords( clipRect.getLocation() ) );
                g.setClip( clipRect );
            }
        }
        g.drawImage( img, childRect.x, childRect.y, null );
        for( Widget child : wgt.getChildren() )
        {
            if( child.getHidden() || !(Boolean)child.visible.getValue() ) continue;
            // Children receive the accumulated alpha converted back to the 0 to 255 range, so
            // nested transparency compounds down the tree.
            if( parentRect == null || parentRect.intersects( childRect ) ) paintObject( child, g, componentSpace, (int)(actualAlpha * 255) );
        }
        // The composite replaced above is restored so that siblings and later painting are not
        // affected by this widget's alpha.
        if( originalComposite != null ) g.setComposite( originalComposite );
    }
    /**
     * Paints visual caret denoting the physical position (screen space) of the logical origin (0,0).
     * <br />
     * @param g2 Performs the paint operations.
     * @param screenLocation The screen location.
     * @param screenDimension The screen dimension.
     */
    private void paintPhysicalCaret( Graphics2D g2, Point screenLocation, Dimension screenDimension )
    {
        // Physical coordinate caret display - note remove one pixel to align with physical screen space coordinate.
        g2.setColor( new Color( 0, 172, 0 ) );
        if( orientation.matches( Orientation.DEGREES_0.toString() ) )
        {
            // Top left (logical origin).
            g2.drawLine( screenLocation.x - PHYSICAL_CARET_LENGTH - 1, screenLocation.y, screenLocation.x - 1, screenLocation.y );
            g2.drawLine( screenLocation.x, screenLocation.y - PHYSICAL_CARET_LENGTH - 1, screenLocation.x, screenLocation.y - 1 );
        }
        else if( orientation.matches( Orientation.DEGREES_90.toString() ) )
        {
            // Top right (logical origin).
            g2.drawLine( screenLocation.x + screenDimension.width, screenLocation.y, screenLocation.x + screenDimension.width + PHYSICAL_CARET_LENGTH, screenLocation.y );
            g2.drawLine( screenLocation.x + screenDimension.width - 1, screenLocation.y - PHYSICAL_CARET_LENGTH - 1, screenLocation.x + screenDimension.width - 1, screenLocation.y - 1 );
        }
        else if( orientation.matches(Orientation.DEGREES_180.toString() ) )
        {
            // Bottom right (logical origin).
            g2.drawLine( screenLocation.x + screenDimension.width, screenLocation.y + screenDimension.height - 1, screenLocation.x + screenDimension.width + PHYSICAL_CARET_LENGTH, screenLocation.y + screenDimension.height - 1 );
            g2.drawLine( screenLocation.x + screenDimension.width - 1, screenLocation.y + screenDimension.height, screenLocation.x + screenDimension.width - 1, screenLocation.y + screenDimension.height + PHYSICAL_CARET_LENGTH );
        }
        if( orientation.matches(Orientation.DEGREES_270.toString() ) )
        {        
            // Bottom left (logical origin).
            g2.drawLine( screenLocation.x - PHYSICAL_CARET_LENGTH - 1, screenLocation.y + screenDimension.height - 1, screenLocation.x - 1, screenLocation.y + screenDimension.height - 1 );
            g2.drawLine( screenLocation.x, screenLocation.y + screenDimension.height, screenLocation.x, screenLocation.y + screenDimension.height + PHYSICAL_CARET_LENGTH );
        }
    }
    /*=========================================================================
     * 
     * paintLogicalCoordinates
     * 
     * =======================================================================*/
    /**
     * Paints the logical coordinates for all four corners of the screen.
     * <br />
     * @param g2 Performs the paint operations.
     * @param screenLocation The screen location.
     * @param screenDimension The screen dimension.
     */
    private void paintLogicalCoordinates( Graphics2D g2, Point screenLocation, Dimension screenDimension )
    {
        Font font = new Font( "Tahoma", Font.BOLD, 11 );
        g2.setFont( font );
        g2.setColor( new Color( 128, 0, 142 ) );
        g2.drawString( "(0,0)", screenLocation.x - 40, screenLocation.y - 10 );
        g2.drawString( "(" + ( screenDimension.width-1 ) + ",0)", screenLocation.x + screenDimension.width + 10, screenLocation.y - 10 );
        g2.drawString( "(" + ( screenDimension.width-1 ) + "," + ( screenDimension.height-1 ) + ")", screenLocation.x + screenDimension.width + 10, screenLocation.y + screenDimension.height + 20 );
        // Change position based on heights > 3 digits.
        if( screenDimension.height > 999 ) g2.drawString( "(0," + ( screenDimension.height-1 ) + ")", screenLocation.x - 60, screenLocation.y + screenDimension.height + 20 );
        else g2.drawString( "(0," + ( screenDimension.height-1 ) + ")", screenLocation.x - 50, screenLocation.y + screenDimension.height + 20 );
    }
    /*=========================================================================
     * 
     * paintDimensionBraces
     * 
     * =======================================================================*/
    /**
     * Paints red and blue bars around the borders of the screen, highlighting
     * its dimensions.
     * <br />
     * @param g2 Performs the paint operations.
     * @param screenLocation The screen location.
     * @param screenDimension The screen dimension.
     */
    private void paintDimensionBraces( Graphics2D g2, Point screenLocation, Dimension screenDimension )
    {
        Font font = new Font( "Tahoma", Font.BOLD, 11 );
        g2.setFont( font );
        g2.setColor( Color.red );
        g2.drawLine( screenLocation.x, screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH, screenLocation.x, screenLocation.y - DIM_MARGIN_LENGTH );
        g2.drawLine( screenLocation.x + screenDimension.width - 1, screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH, screenLocation.x + screenDimension.width - 1, screenLocation.y - DIM_MARGIN_LENGTH );
        g2.drawLine( screenLocation.x, screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH/2, screenLocation.x + screenDimension.width - 1, screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH/2 );
        g2.drawString( String.valueOf( screenDimension.width ), screenLocation.x + screenDimension.width/2 - 10, screenLocation.y - DIM_BRACE_LENGTH - 10 );
        g2.setColor( Color.blue );
        g2.drawLine( screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH, screenLocation.y, screenLocation.x - DIM_MARGIN_LENGTH, screenLocation.y );
        g2.drawLine( screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH, screenLocation.y + screenDimension.height - 1, screenLocation.x - DIM_MARGIN_LENGTH, screenLocation.y + screenDimension.height - 1 );
        g2.drawLine( screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH/2, screenLocation.y, screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH/2, screenLocation.y + screenDimension.height - 1 );
        // Change position based on heights > 3 digits.
        if( screenDimension.height > 999 ) g2.drawString( String.valueOf( screenDimension.height ), screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH/2 - 30, screenLocation.y + screenDimension.height/2 );
        else g2.drawString( String.valueOf( screenDimension.height ), screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH/2 - 40, screenLocation.y + screenDimension.height/2 );
    }
    /**
     * Paints the screen and all currently visible layers and widgets.
     * <br />
     * @param g The context through which all painting is performed.
     */
    @Override
    public void paintComponent( Graphics g )
    {
        Point pt = getLocation();
        Dimension sz = getSize();
        // The incoming clip is saved because paintObject may narrow it with each widget's tree
        // clip rectangle. It is restored before the overlays are drawn.
        Shape s = g.getClip();
        super.paintComponent( g );
        Graphics2D g2 = (Graphics2D)g;
        // Paint the screen background.
        Dimension rotSize = Utils.rotate( ScreenManager.getScreenSize(), getRotationDegrees() );
        // The screen rectangle is filled at the centering offset computed by update(), using the
        // rotated size. For example, a 480x272 screen at 90 degrees fills a 272x480 area.
        g2.fillRect( position.x, position.y, rotSize.width, rotSize.height );
        for( Layer layer : _layers )
            if (!layer.getHidden() && (Boolean)layer.visible.getValue()) paintObject( layer, g2, true, layer.getAlphaLevel() );
        // Reset the clip to original state.
        g.setClip( s );
        if( StateManager.getBoolean( StateManager.PropertyID.INFO_TOGGLED ) )
        {
            paintPhysicalCaret(g2, position.getLocation(), rotSize.getSize());
            paintLogicalCoordinates(g2, position.getLocation(), rotSize.getSize());
            paintDimensionBraces(g2, position.getLocation(), rotSize.getSize());
        }
        if( StateManager.getBoolean( StateManager.PropertyID.GRID_TOGGLED ) )
        {
            Integer clr = StateManager.getInteger( StateManager.PropertyID.GRID_COLOR );
            Color c = new Color( clr, true );
            Composite originalComposite = g2.getComposite();
            // A translucent grid color is drawn through an alpha composite, and the original
            // composite is restored after the lines are drawn.
            if( c.getAlpha() < 255)
            {
                int type = AlphaComposite.SRC_OVER;
                float amt = (float)c.getAlpha()/255.0f;
                g2.setComposite( AlphaComposite.getInstance( type, (float)amt ) );
            }
            int gridSizeX = StateManager.getInteger( StateManager.PropertyID.GRID_X );
            int gridSizeY = StateManager.getInteger( StateManager.PropertyID.GRID_Y );
            g2.setColor( c );
            g2.setStroke( new BasicStroke(1) );
            int x = position.x;
            int y = position.y;
            while( x > pt.x ) x-=gridSizeX;
            while( y > pt.y ) y-=gridSizeY;
            for( int i=x; i < sz.width; i+=gridSizeX ) g2.drawLine( i, pt.y, i, pt.y + sz.height );
            for( int i=y; i < sz.height; i+=gridSizeY ) g2.drawLine( pt.x, i, pt.x + sz.width, i );
            if( c.getAlpha() < 255) g2.setComposite( originalComposite );
        }
        // Paint the snap lines, highlighting the active ones.
        if( _snapModel != null && _snapModel.getEnabled() )
        {
            Point draw = new Point();
            g2.setStroke( new BasicStroke(1) );
            g2.setColor( new Color(0,100,0) );
            for( int x : _snapModel.xLines )
            {
                draw.x = x;
                draw.y = 0;
                // Snap line values are stored in screen space and are converted to component space
                // before drawing.
                draw = toComponentCoords( draw );
                g2.drawLine( draw.x, 0, draw.x, getHeight() );
            }
            for( int y : _snapModel.yLines )
            {
                draw.x = 0;
                draw.y = y;
                draw = toComponentCoords( draw );
                g2.drawLine( 0, draw.y, getWidth(), draw.y );
            }
            g2.setColor( new Color(0,255,0) );
            // Active snap lines are drawn over the others in a brighter green.
            if( _snapModel.xIsActive )
            {
                draw.x = _snapModel.activeX;
                draw.y = 0;
                draw = toComponentCoords( draw );
                g2.drawLine( draw.x, 0, draw.x, getHeight() );
            }
            if( _snapModel.yIsActive )
            {
                draw.x = 0;
                draw.y = _snapModel.activeY;
                draw = toComponentCoords( draw );
                g2.drawLine( 0, draw.y, getWidth(), draw.y );
            }
        }
        // The tool overlay is painted last so that it appears above every other element.
        if( _toolOverlay != null ) _toolOverlay.paintComponents( g );
    }
    /**
     * Returns a BufferedImage of the visible layers of the screen, where (0,0) is at the origin of the screen.
     * <br />
     * @return A screenshot of the screen's current visually rendered state.
     */
    public BufferedImage toImage()
    {
        // The image uses the rotated screen size, and widgets are painted in screen space without
        // the centering offset.
        Dimension rotSize = Utils.rotate( ScreenManager.getScreenSize(), getRotationDegrees() );
        BufferedImage img = new BufferedImage( rotSize.width, rotSize.height, BufferedImage.TYPE_INT_RGB );
        Graphics2D g2 = img.createGraphics();
        g2.setColor( Color.black );
        g2.fillRect( 0, 0, rotSize.width, rotSize.height );
        for( Layer layer : _layers )
        {
            if (!layer.getHidden() && (Boolean)layer.visible.getValue()) paintObject( layer, g2, false, layer.getAlphaLevel() );
        }
        return img;
    }
    @Override
    public void widgetsSelected(List<Widget> objs)
    {
        _updateTransformer();
    }
    @Override
    public void widgetsDeselected(List<Widget> objs)
    {
        _updateTransformer();
    }
    @Override
    public void widgetSelectionRefresh()
    {
        _updateTransformer();
    }
    /*=========================================================================
    
    destroyTransformer
    
    =========================================================================*/
    public void destroyTransformer()
    {
        if( _transformer != null )
        {
            remove( _transformer );
            _transformer = null;
            repaint();
        }
    }
    /*=========================================================================
     * 
     * _updateTransformer
     * 
     * =======================================================================*/
    /**
     * Replaces the transformer with one for the current selection on this screen.
     */
    private void _updateTransformer()
    {
        List<Widget> selectedObjs = SelectionManager.getSelectedWidgets();
        destroyTransformer();
        if( selectedObjs == null || selectedObjs.isEmpty() ) return;
        if( selectedObjs.iterator().next().getScreen() != Screen.this ) return;
        // A single selection uses the widget's own transformer, while several widgets share a
        // group translator. Only the first widget's screen is checked.
        if( selectedObjs.size() == 1 ) _transformer = selectedObjs.iterator().next().getTransformer();
        else _transformer = new WidgetGroupTranslator( selectedObjs );
        // Sometimes, widgets may return a null value for the transformer.
        if( _transformer == null ) return;
        // The transformer covers the whole component so that it receives mouse events anywhere on
        // it.
        _transformer.setSize( Screen.this.getSize() );
        _transformer.addMouseMotionListener( new MouseMotionListener()
        {
            @Override
            public void mouseDragged(MouseEvent e)
            {
                Component comp = e.getComponent();
                comp.getParent();
                CursorManager.setCursorPositionValid(true);
                // The cursor position is reported in screen space while the transformer is active.
                CursorManager.setCursorPosition(Screen.this.toScreenCoords(e.getPoint()));
            }

            @Override
            public void mouseMoved(MouseEvent e)
            {
                CursorManager.setCursorPositionValid(true);
                CursorManager.setCursorPosition(Screen.this.toScreenCoords(e.getPoint()));
            }
        });
        // The transformer is added as a child component so that it sits over the screen and
        // receives input.
        add( _transformer );
        _transformer.requestFocus();
        _transformer.updateTransformer();
        repaint();
    }
    /*=========================================================================
    
    getTreeModel
    
    =========================================================================*/
    public WidgetTreeModel getTreeModel()
    {
        return _treeModel;
    }
    /*=========================================================================
    
    getPropertyModel
    
    =========================================================================*/
    public PropertyModel getPropertyModel()
    {
        return _propertyModel;
    }
    /*=========================================================================
     * 
     * readData
     * 
     * =======================================================================*/
    /**
     * Method loads configuration data into this object.
     * <br />
     * @param screen The DataNode representing this object.
     * @return The result of loading the property model.
     */
    public OrderedDataModel.LoadResult readData(DataNode screen)
    {
        OrderedDataModel.LoadResult res = _propertyModel.readData(screen);
        // On a failed property load, the data is returned immediately with layers and macros
        // untouched.
        if( !res.result ) return res;
        // The size is taken from ScreenManager rather than from the stored data.
        setScreenSize(ScreenManager.getScreenSize(), false);
        DataNode eventsNode = screen.getFirstChildByName( "Events" );
        if( eventsNode != null )
        {
            showEvent.readData( eventsNode );
            hideEvent.readData( eventsNode );
        }
        DataNode layersNode = screen.getFirstChildByName( "Layers" );
        if( layersNode == null ) return res;
        List<DataNode> layerNodes = layersNode.getChildrenByName( "Layer" );
        // Only existing layers are reloaded, matched by position. Extra layer nodes in the data
        // are ignored, and a layer without a node is left destroyed.
        for( int i=0; i < _layers.size(); i++ )
        {
            _layers.get( i ).destroy();
            if( i < layerNodes.size() ) _layers.get( i ).readData( layerNodes.get( i ) );
        }
        if( _treeModel != null ) _treeModel.update();
        // Remove all macros.
        for( Macro mac : macros ) mac.destroy();
        macros.clear();
        DataNode macrosNode = screen.getFirstChildByName( "Macros" );
        if( macrosNode != null )
        {
            List<DataNode> macNodes = macrosNode.getChildrenByName( "Macro" );
            for( DataNode macNode : macNodes )
            {
                Macro macro = new Macro( this, null );
                macro.readData( macNode );
                macros.add( macro );
            }
        }
        return res;
    }
    /*=========================================================================
     * 
     * readLegacyData
     * 
     * =======================================================================*/
    /**
     * Method loads configuration data into this object.
     * <br />
     * @param screenNode The DataNode representing this object.
     * @param objectMap Map used to register objects for later evaluation.
     * @return True if all data is loaded successfully.
     */
    public boolean readLegacyData(DataNode screenNode, Map<String,LegacyDataLoader.ObjectDesc> objectMap)
    {
        String name = screenNode.getAttribute( "name" );
        boolean active = screenNode.getBooleanAttribute( "active" );
        boolean export = screenNode.getBooleanAttribute( "export" );
        boolean primary = screenNode.getBooleanAttribute( "primary" );
        boolean visible = screenNode.getBooleanAttribute( "visible" );
        boolean clearOnShow = screenNode.getBooleanAttribute( "clearOnShow" );
        boolean doubleBuffer = screenNode.getBooleanAttribute( "doubleBuffer" );
        String scheme = screenNode.getAttribute( "scheme" );
        // The legacy name "default" for the scheme is changed to "_default" before it is applied.
        if( scheme.equals( "default" ) ) scheme = "_default";
        // The background is stored as a hexadecimal string. A missing or malformed value throws a
        // NumberFormatException.
        int background = Integer.parseInt(screenNode.getAttribute( "background" ), 16);
        setScreenSize( ScreenManager.getScreenSize(), false );
        this.name.setValue( name );
        this.active.setValue( active );
        this.export.setValue( export );
        this.primary.setValue( primary );
        this.visible.setValue( visible );
        // The list is cleared on the first pass, which ends the loop. Only layer 0 is destroyed.
        for( int i=0; i < _layers.size(); i++ )
        {
            _layers.get( i ).destroy();
            _layers.clear();
        }
        // Legacy screens always get exactly one layer, named "DefaultLayer".
        Layer defLayer = createLayer( 0 );
        defLayer.setName("DefaultLayer");
        defLayer.drawBackground.setValue( clearOnShow );
        if( doubleBuffer ) defLayer.bufferCount.setValue( 2 );
        defLayer.scheme.setValue( scheme );
        com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color();
        clr.fromInteger( background, Designer.ColorMode.RGB_888 );
        int order = 0;
        DataNode objectsNode = screenNode.getFirstChildByName( "Objects" );
        List<LegacyDataLoader.ObjectDesc> screenObjects = new ArrayList<>();
        if( objectsNode != null )
        {
            List<DataNode> childNodes = objectsNode.getChildren();
            if( childNodes != null )
            {
                for( DataNode childNode : childNodes )
                {
                    String type = childNode.getAttribute( "type" );
                    Widget wgt = null;
                    boolean isWidget = true;
                    // Every object node must have Enabled, Visible and Name children. If one is
                    // missing, this throws a NullPointerException.
                    boolean objEnabled = Boolean.valueOf( childNode.getFirstChildByName( "Enabled" ).getValue() );
                    boolean objVisible = Boolean.valueOf( childNode.getFirstChildByName( "Visible" ).getValue() );
                    String objName = childNode.getFirstChildByName( "Name" ).getValue();
                    if( childNode.getName().equals( "Widget" ) )
                    {
                        // Legacy widget types are mapped to current ones. Any other type name is
                        // passed through unchanged.
                        if( type.equals( "EditBoxWidget" ) ) wgt = WidgetCreator.createObject("TextFieldWidget");
                        else if( type.equals( "ListBoxWidget" ) ) wgt = WidgetCreator.createObject( "ListWidget" );
                        else if( type.equals( "PictureWidget" ) ) wgt = WidgetCreator.createObject( "ImageWidget" );
                        else if( type.equals( "SliderWidget" ) )
                        {
                            DataNode node = childNode.getFirstChildByName( "sliderType" );
                            // A slider whose sliderType is "scrollbar" becomes a ScrollBarWidget.
                            if( node != null && node.getValue().equals( "scrollbar" ) ) wgt = WidgetCreator.createObject( "ScrollBarWidget" );
                            else wgt = WidgetCreator.createObject( "SliderWidget" );
                        }
                        else if( type.equals( "StaticTextWidget" ) ) wgt = WidgetCreator.createObject( "LabelWidget" );
                        else if( type.equals( "TextEntryWidget" ) ) wgt = WidgetCreator.createObject( "KeyPadWidget" );
                        else wgt = WidgetCreator.createObject( type );
                    }
                    // Primitives are converted, but their legacy widget data is not read.
                    else if( childNode.getName().equals( "Primitive" ) )
                    {
                        isWidget = false;
                        // Only two kinds of legacy primitive are converted. The rest are logged
                        // below and skipped.
                        if( type.equals( "CirclePrimitive" ) ) wgt = WidgetCreator.createObject( "CircleWidget" );
                        else if( type.equals( "StaticTextPrimitive" ) ) wgt = WidgetCreator.createObject( "LabelWidget" );
                    }
                    if( wgt == null )
                    {
                        Log.write( "Composer", Log.Severity.Warning, "Unable to convert widget type: \"" + type + "\".  No corresponding type exists.", Log.Level.USER );
                        continue;
                    }
                    wgt.name.setValue( objName );
                    wgt.enabled.setValue( objEnabled );
                    wgt.visible.setValue( objVisible );
                    if( wgt.name.getValue().equals( "Window3" ) ) { int i=0; }
                    // read initial data from this object.
                    if( isWidget ) wgt.readLegacyData( childNode, name );
                    LegacyDataLoader.ObjectDesc desc = new LegacyDataLoader.ObjectDesc();
                    // Objects are numbered in the order they are read. They are added at index 0,
                    // so later objects end up lower in the child list.
                    desc.order = order++;
                    desc.objectName = objName;
                    desc.objectType = type;
                    desc.objectScreen = name;
                    desc.objectScheme = (String)wgt.scheme.getValue();
                    desc.wgt = wgt;
                    desc.node = childNode;
                    // Objects with the same name overwrite each other in the shared map, but each
                    // is still kept in the list below.
                    objectMap.put( objName, desc );
                    screenObjects.add( desc );
                    defLayer.addChild( wgt, 0, true );
                }
            }
        }
        // Actions are referenced to another object.  All references are now available.
        for( LegacyDataLoader.ObjectDesc desc : screenObjects )
        {
            desc.wgt.readLegacyObjectData( desc.node );
        }
        return true;
    }
    /*=========================================================================
     * 
     * writeData
     * 
     * =======================================================================*/
    /**
     * Method writes configuration data of this object.
     * Format of screen tag is Screen/Events, Screen/Layers/Layer and Screen/Macros.
     * <br />
     * @param screensNode The parent node to add the screen node to.
     */
    public void writeData(DataNode screensNode)
    {
        // The children are written in this order: the property model, Events, Layers, then Macros.
        // readData looks them up by name.
        DataNode screenNode = new DataNode( "Screen" );
        screensNode.addChild( screenNode );
        getPropertyModel().writeData( screenNode );
        DataNode eventsNode = new DataNode( "Events" );
        screenNode.addChild( eventsNode );
        showEvent.writeData( eventsNode );
        hideEvent.writeData( eventsNode );
        DataNode layersNode = new DataNode( "Layers" );
        screenNode.addChild( layersNode );
        for( Layer layer : _layers ) layer.writeData( layersNode );
        DataNode macrosNode = new DataNode( "Macros" );
        screenNode.addChild( macrosNode );
        for( Macro macro : macros ) macro.writeData( macrosNode );
    }
    /**
     * Re-centers the screen within the component, updates the preferred size
     * for the current orientation and refreshes the transformer and overlay.
     */
    public void update()
    {
        Dimension sz = getSize();
        int degrees = getRotationDegrees();
        Dimension bufferedSz;
        if( degrees == 0 || degrees == 180 )
        {
            bufferedSz = new Dimension( ScreenManager.getScreenSize().width + SIZE_BUFFER, ScreenManager.getScreenSize().height + SIZE_BUFFER );
            // The screen is centered within the component. With an 800x600 component and a 480x272
            // screen, position becomes (160,164).
            position.x = sz.width / 2 - ScreenManager.getScreenSize().width / 2;
            position.y = sz.height / 2 - ScreenManager.getScreenSize().height / 2;
        }
        else
        {
            // At 90 and 270 degrees the width and height are swapped, both for the padded
            // preferred size and for the centering.
            bufferedSz = new Dimension( ScreenManager.getScreenSize().height + SIZE_BUFFER, ScreenManager.getScreenSize().width + SIZE_BUFFER );
            position.x = sz.width / 2 - ScreenManager.getScreenSize().height / 2;
            position.y = sz.height / 2 - ScreenManager.getScreenSize().width / 2;
        }
        setPreferredSize( bufferedSz );
        // The transformer is rebuilt so that it matches the new component size and position.
        _updateTransformer();
        if (_toolOverlay != null) _toolOverlay.screenSizeUpdated(sz);
        repaint();
    }
    /*=========================================================================
     * 
     * refreshTree
     * 
     * =======================================================================*/
    /**
     * This method should be called whenever the screen's tree needs to be updated.
     */
    public void refreshTree()
    {
        if (_treeModel != null) _treeModel.update();
    }
    /**
     * This method should be called whenever the screen's tree needs to be updated based on a non-destructive event (such as a rename).
     */
    public void refreshTreeNonDestructive()
    {
        if (_treeModel != null) _treeModel.updateNonDestructive();
    }
    /**
     * Returns the snapping model of the screen.
     * @return The current snap model.
     */
    public SnapModel getSnapModel()
    {
        return _snapModel;
    }
    /**
     * Creates and sets a new snapping model based on given <code>source</code>.  The source widget must be contained by this screen.
     * If it is, the model is built from the source's parent and the source's siblings.
     * @param source The object to build the snap model against.
     */
    public void createSnapModel(Widget source)
    {
        _snapModel = null;
        // A locked widget, a widget without a parent, or a widget from another screen leaves the
        // snap model cleared.
        if (source.getScreen() != Screen.this || source.getParent() == null || source.isLocked()) return;
        List<Widget> modelObjects = new ArrayList<>();
        Widget parent = source.getParent();
        // The parent and every sibling except the source form the snap targets.
        modelObjects.add(parent);
        for (Widget child : parent.getChildren())
        {
            if (child == source) continue;
            modelObjects.add(child);
        }
        _snapModel = new SnapModel(this, modelObjects);
        repaint();
    }
    public void clearSnapModel()
    {
        _snapModel = null;
        repaint();
    }
    /*=========================================================================
    
    getToolOverlay
    
    =========================================================================*/
    public JPanel getToolOverlay()
    {
        return _toolOverlay;
    }
    /*=========================================================================
    
    setToolOverlay
    
    =========================================================================*/
    public void setToolOverlay(ScreenOverlay overlay)
    {
        // The previous overlay is removed from the component before it is replaced.
        if (_toolOverlay != null) remove(_toolOverlay);
        _toolOverlay = overlay;
        if (_toolOverlay != null)
        {
            add(_toolOverlay);
            // Z order 0 puts the overlay in front of the transformer and the selection box.
            setComponentZOrder(_toolOverlay, 0);
        }
        repaint();
    }
    /*=========================================================================
     * 
     * raise
     * 
     * =======================================================================*/
    /**
     * Method moves a child up in index and hence z-order.
     * Fails quietly if the target is null or has no parent.
     * <br />
     * @param object The object to raise.
     */
    public void raise( Widget object )
    {
        if (object == null) return;
        if (object.isLayer() && _layers.contains((Layer)object))
        {
            int idx = _layers.indexOf(object);
            // Raising a layer moves it toward index 0, which pick treats as lower. Its position in
            // the list is reversed compared with child z-order.
            if (idx > 0) Collections.swap(_layers, idx, idx - 1);
        }
        else if (object.getParent() != null)
        {
            object.getParent().raiseChild(object);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /**
     * Method moves a list of children up in index and hence z-order.
     * Objects not contained by the screen or without a parent are skipped.
     * <br />
     * @param objects The set of objects to raise.
     */
    public void raise( List<Widget> objects )
    {
        List<Widget> childObjs = new ArrayList<>();
        Set<Widget> parents = new HashSet<>();
        for (Widget obj : objects)
        {
            if (obj.getScreen() == this && obj.getParent() != null)
            {
                childObjs.add(obj);
                // Each parent receives the full filtered list. The parent call is assumed to act
                // only on its own children.
                parents.add(obj.getParent());
            }
        }
        for (Widget parent : parents)
        {
            parent.raiseChildren(childObjs);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /*=========================================================================
     * 
     * toTop
     * 
     * =======================================================================*/
    /**
     * Method moves a child to the top in index and hence z-order.
     * Fails quietly if the target is null or has no parent.
     * <br />
     * @param object The object to move to the top.
     */
    public void toTop( Widget object )
    {
        if (object == null) return;
        if (object.isLayer() && _layers.contains((Layer)object))
        {
            int idx = _layers.indexOf(object);
            if (idx > 0)
            {
                _layers.remove((Layer)object);
                // Moving a layer "to top" places it at index 0.
                _layers.add(0, (Layer)object);
            }
        }
        else if (object.getParent() != null)
        {
            object.getParent().raiseChildToTop(object);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /**
     * Method moves a list of children to the top in index and hence z-order.
     * Objects not contained by the screen or without a parent are skipped.
     * <br />
     * @param objects The set of objects to move to the top.
     */
    public void toTop( List<Widget> objects )
    {
        List<Widget> childObjs = new ArrayList<>();
        Set<Widget> parents = new HashSet<>();
        for (Widget obj : objects)
        {
            if (obj.getScreen() == this && obj.getParent() != null)
            {
                childObjs.add(obj);
                parents.add(obj.getParent());
            }
        }
        for (Widget parent : parents)
        {
            parent.raiseChildrenToTop(childObjs);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /**
     * Method moves a child down in index and hence z-order.
     * Fails quietly if the target is null or has no parent.
     * <br />
     * @param object The object to lower.
     */
    public void lower( Widget object )
    {
        if (object == null) return;
        if (object.isLayer() && _layers.contains((Layer)object))
        {
            int idx = _layers.indexOf(object);
            if( idx < _layers.size() - 1 ) Collections.swap(_layers, idx, idx + 1);
        }
        else if (object.getParent() != null)
        {
            object.getParent().lowerChild(object);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /**
     * Method moves a list of children down in index and hence z-order.
     * Objects not contained by the screen or without a parent are skipped.
     * <br />
     * @param objects The set of objects to lower.
     */
    public void lower( List<Widget> objects )
    {
        List<Widget> childObjs = new ArrayList<>();
        Set<Widget> parents = new HashSet<>();
        for (Widget obj : objects)
        {
            if (obj.getScreen() == this && obj.getParent() != null)
            {
                childObjs.add(obj);
                parents.add(obj.getParent());
            }
        }
        for (Widget parent : parents)
        {
            parent.lowerChildren(childObjs);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /*=========================================================================
     * 
     * toBottom
     * 
     * =======================================================================*/
    /**
     * Method moves a child to the bottom in index and hence z-order.
     * Fails quietly if the target is null or has no parent.
     * <br />
     * @param object The object to move to the bottom.
     */
    public void toBottom( Widget object )
    {
        if (object == null) return;
        if (object.isLayer() && _layers.contains((Layer)object))
        {
            int idx = _layers.indexOf(object);
            if (idx < _layers.size() - 1)
            {
                _layers.remove((Layer)object);
                // Moving a layer "to bottom" places it at the last index.
                _layers.add((Layer)object);
            }
        }
        else if (object.getParent() != null)
        {
            object.getParent().lowerChildToBottom(object);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /**
     * Method moves a list of children to the bottom in index and hence z-order.
     * Objects not contained by the screen or without a parent are skipped.
     * <br />
     * @param objects The set of objects to move to the bottom.
     */
    public void toBottom( List<Widget> objects )
    {
        List<Widget> childObjs = new ArrayList<>();
        Set<Widget> parents = new HashSet<>();
        for (Widget obj : objects)
        {
            if (obj.getScreen() == this && obj.getParent() != null)
            {
                childObjs.add(obj);
                parents.add(obj.getParent());
            }
        }
        for (Widget parent : parents)
        {
            parent.lowerChildrenToBottom(childObjs);
        }
        if( _treeModel != null ) _treeModel.updateNonDestructive();
    }
    /**
     * Returns the location where the first grid column should be drawn,
     * relative to the screen position.
     * <br />
     * @return The X offset of the first grid column.
     */
    public int getGridStartX()
    {
        Point loc = getLocation();
        int x = position.x;
        int gridVal = StateManager.getInteger( StateManager.PropertyID.GRID_X );
        while( x >= loc.x ) x-=gridVal;
        x+=gridVal;
        // The location of 0 must be found within the canvas.
        x-=position.x;
        return x;
    }
    /**
     * Returns the number of grid steps/columns for the X-axis.
     * <br />
     * @return The number of grid columns.
     */
    public int getGridStepsX()
    {
        Point loc = getLocation();
        Dimension sz = getSize();
        int count, x;
        x = position.x;
        int gridVal = StateManager.getInteger( StateManager.PropertyID.GRID_X );
        while( x >= loc.x ) x-=gridVal;
        x+=gridVal;
        count=0;
        // This counts the columns from the first grid line to the right edge inclusive.
        while( x <= loc.x + sz.width )
        {
            x+=gridVal;
            count++;
        }
        return count;
    }
    /**
     * Returns the location where the first grid row should be drawn,
     * relative to the screen position.
     * <br />
     * @return The Y offset of the first grid row.
     */
    public int getGridStartY()
    {
        Point loc = getLocation();
        int y = position.y;
        int gridVal = StateManager.getInteger( StateManager.PropertyID.GRID_Y );
        while( y >= loc.y ) y-=gridVal;
        y+=gridVal;
        // The location of 0 must be found within the canvas.
        y-=position.y;
        return y;
    }
    /**
     * Returns the number of grid steps/rows for the Y-axis.
     * <br />
     * @return The number of grid rows.
     */
    public int getGridStepsY()
    {
        Point loc = getLocation();
        Dimension sz = getSize();
        int count, y;
        y = position.y;
        int gridVal = StateManager.getInteger( StateManager.PropertyID.GRID_Y );
        while( y >= loc.y ) y-=gridVal;
        y+=gridVal;
        count=0;
        // This counts the rows from the first grid line to the bottom edge inclusive.
        while( y <= loc.y + sz.height )
        {
            y+=gridVal;
            count++;
        }
        return count;
    }
    /**
     * Generates the list of action definitions applicable to the screen in general.  This list is not focused on any particular screen instance.
     * @param defs The list to populate with action definitions.
     */
    public static void generateActionDefinitionList(List<ActionDefinition> defs)
    {
        ActionDefinition setActiveDef = new ActionDefinition("Show Screen", "Sets this screen as the new active screen.  The currently active screen will be hidden.");
        defs.add(setActiveDef);
        ActionDefinition setOrientationDef = new ActionDefinition("Set Orientation", "Sets this screen's orientation value.");
        // This is a new property used only as an action argument. It is not this screen's
        // orientation.
        EnumProperty orientation = new EnumProperty("Orientation", "Orientation", Orientation.class, Orientation.DEGREES_0.ordinal());
        orientation.setHelpText("Select the desired orientation of the screen.");
        setOrientationDef.addArgument(orientation);
        defs.add(setOrientationDef);
    }
    /**
     * Validation method.  Iterates through the screen and validates all contained events.
     * @return True when validation completes.
     * @throws Exception If the validation process fails, the associated exception is thrown.
     */
    public boolean validateAllEvents() throws Exception
    {
        for (Layer layer : _layers)
        {
            // Only descendants are checked. The layers' own events are not validated here.
            for (Widget wgt : layer.getDescendants())
            {
                List<Event> evts = wgt.getEventList();
                for (Event evt : evts) evt.validate();
            }
        }
        return true;
    }
    /**
     * Validation method.  Iterates through the screen and validates all contained macros.
     * @return True when validation completes.
     * @throws Exception If the validation process fails, the associated exception is thrown.
     */
    public boolean validateMacros() throws Exception
    {
        for (Macro macro : macros) macro.validate();
        return true;
    }
}
