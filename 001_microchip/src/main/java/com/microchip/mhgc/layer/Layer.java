/*
 * A layer is a top-level widget owned by a screen rather than by a parent widget. It refuses
 * reparenting, reports itself as its own layer, and forwards repaint and tree-model updates to its
 * screen once setScreen has been called. The constructor passes the new layer to
 * LayerPropertyModel.createPropertyModel, and later methods such as getActive and getTransformer
 * read the public property fields through getValue. Hit testing walks the children and skips
 * locked ones. Painting returns an ARGB image of the layer's size that is filled with the scheme
 * background colour only when the background type is Fill.
 */
package com.microchip.mhgc.layer;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.HexAddressProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.GlobalColorProperty;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.property.VariableNameProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.BaseTransformer;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Layer extends Widget {
    
    public enum LayerBackgroundType
    {
        None,
        Fill,
    }  
        
    static LayerSchemeHelper schm;
    /**
     * Sets the length of bufferSettings, so each layer has two buffer slots.
     */
    static final int maxBufferCount = 2;
    /**
     * getMemoryUsage returns this fixed figure whatever the layer's size or children.
     */
    private static int memoryUsage = 288;
    
    private Screen screen;    
    public BooleanProperty lockedToScreen;    
    public IntegerProperty opacity;
    public EnumProperty fillColorSource;
    public GlobalColorProperty fillColor;
    public SchemeProperty fillColorScheme;   
    public IntegerProperty bufferCount;    
    /**
     * Only the array is created here; each of its maxBufferCount slots stays null until a
     * BufferSettings is stored in it.
     */
    public BufferSettings[] bufferSettings = new BufferSettings[maxBufferCount];
    public BooleanProperty vsync;
    public BooleanProperty inputRectLocked;
    public IntegerProperty inputRectX;
    public IntegerProperty inputRectY;
    public IntegerProperty inputRectWidth;
    public IntegerProperty inputRectHeight;   
    public BooleanProperty allowInputPassthrough;
    public BooleanProperty active;
    
    public BooleanProperty useMaskColor;
    public GlobalColorProperty maskColor;
    
    public enum VisMode
    {
        Normal,
        Faded,
        Hidden
    };
    
    public EnumProperty visMode;
    
    /**
     * Labels for the ways a buffer can be created. The array is an instance field, so each layer
     * holds its own copy.
     */
    String[] bufferCreateMethods = new String[] { "Auto", "Address", "Variable Name" };
    /**
     * Groups the settings for one buffer: how it is created, and the address or variable name used
     * for it.
     */
    static class BufferSettings
    {
        ComboProperty createMethod;
        HexAddressProperty address;
        VariableNameProperty variableName;
    };
        
    public Layer(String name)
    {
        super(name);
        // Runs after the Widget constructor, so the inherited state exists before the layer's
        // properties are built.
        LayerPropertyModel.createPropertyModel(this);
    }
    
    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }
    
    @Override
    protected boolean setParent(Widget obj, boolean adjustSpace) {
        // Always fails, so a layer can never be attached beneath another widget; adjustSpace is
        // ignored.
        return false;
    }
    
    @Override
    public boolean isLayer() {
        return true;
    }

    @Override
    public Layer getLayer() {
        return this;
    }
            
    @Override
    public String getType() {
        return "Layer";
    }
    
    @Override
    public Screen getScreen() {
        return screen;
    }
    
    public void setScreen(Screen scr) {
        screen = scr;
    }    
    
    public boolean getActive() {
        // The cast unboxes the property value, so the property must hold a non-null Boolean.
        return (boolean) active.getValue();
    }
    
    public void setActive(boolean b) {
        active.setValue(b, true);
    }
        
    @Override
    public List<Widget> pick(Rectangle rect) {
        // There's no notion of "parent" for layers.
        
        List<Widget> pickedObjs = new ArrayList<>();
        
        // Early-out if it's definitely not in this rectangle.
        Rectangle bounds = getTreeClipRect();
        if (!rect.intersects(bounds))
            return pickedObjs;
        
        // Each child's own pick results are appended in getChildren order, so descendants found by
        // that child are included too.
        for (Widget child : getChildren()) {
            if(child.isLocked())
                // Locked objs do not get picked.
                continue;
            
            pickedObjs.addAll(child.pick(rect));
        }
        
        return pickedObjs;
    }
    
    @Override 
    public List<Widget> pickNoClip(Rectangle rect)
    {
        // There's no notion of "parent" for layers.    
        
        List<Widget> pickedObjs = new ArrayList<Widget>();
        
        // Unlike pick, this has no bounds test against the layer's clip rectangle, so children
        // lying outside it can still be returned.
        for (Widget child : getChildren()) {
            if(child.isLocked())
                continue;
            
            pickedObjs.addAll(child.pickNoClip(rect));
        }
        return pickedObjs;
    }   
    
    public Designer.ColorMode getColorMode()
    {        
        // The project colour mode is stored as a string; valueOf throws IllegalArgumentException
        // if that string matches no ColorMode constant.
        return Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
    }
    
    @Override
    protected final void updateParent() {
        // Until setScreen has been called, repaint requests are silently dropped.
        if (screen != null)
            screen.repaint();
    }
    
    @Override
    protected void updateParentModel() {
        if(screen != null)
            screen.getTreeModel().update();     
    }
    
    @Override
    public BufferedImage paintObject() {
        Dimension sz = getSize();
        
        // The image matches the layer size, and the BufferedImage constructor throws if the width
        // or height is zero. A new ARGB image starts fully transparent.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        // backgroundType and scheme are inherited from Widget. The property value is compared as a
        // string with the Fill constant's name; any other type returns the transparent image
        // unchanged.
        if(((String)backgroundType.getValue()).equals(BackgroundType.Fill.toString()))
        {        
            Scheme schm = scheme.getScheme();
            // A layer with no scheme assigned paints with the default scheme's background colour.
            if(schm == null)
               schm = SchemeManager.getDefaultScheme();    
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0,0, sz.width, sz.height);
        }
        
        return img;
    }
    
    @Override
    public WidgetFactory getFactory() {
        return new LayerFactory();
    }
    
    @Override
    public BaseTransformer getTransformer() {
        // A layer locked to the screen gets a LayerHighlighter; any other layer gets a
        // LayerTransformer that wraps it.
        if((Boolean)lockedToScreen.getValue())
            return new LayerHighlighter(this);
        else
            return new LayerTransformer(this);
    }
    
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        LayerActionDefinitions.generateActionDefinitions(screen, defs);
    }

    /**
     * Reads nothing from the node, so no layer-specific data is restored by this call.
     */
    @Override
    public void readObjectData(DataNode objectNode) {

    }

    public void resizeToScreen()
    {                    
        // Requires setScreen to have been called first.
        Dimension sz = screen.getScreenSize();
        // A quarter-turn swaps the dimensions. For example, a 480x272 screen at 90 or 270 degrees
        // gives a 272x480 layer.
        if(screen.getOrientation() == Screen.Orientation.DEGREES_90 ||
           screen.getOrientation() == Screen.Orientation.DEGREES_270)
            sz = new Dimension(sz.height, sz.width);
            
        setSize(sz);
    }
}
