/*
 * Widget for one screen layer: it holds a layer's property fields and draws its background. Each
 * constructor calls LayerPropertyModel.createPropertyModel, which fills the public property fields
 * and bufferSettings, so those fields are null only during construction. A layer cannot be given a
 * parent widget. Repaint and tree refresh requests go to the owning screen and are skipped when
 * none has been set.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.GlobalColorProperty;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.property.VariableNameProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.HexAddressProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

public class Layer 
	extends Widget
{
	/**
	 * Sets both the length of bufferSettings and the upper limit of the BufferCount validator.
	 */
	static final int maxBufferCount = 2;
	
	public enum VisMode
	{
		Normal, Faded, Hidden;
	}
	static class BufferSettings
	{
		ComboProperty createMethod;
		HexAddressProperty address;
		VariableNameProperty variableName;
	}
	
	/**
	 * Index 0 is the default allocation method, and the property model compares the other entries
	 * by exact string.
	 */
	String[] bufferCreateMethods = {"Auto", "Address", "Variable Name"};
	private Screen screen;
	
	public BooleanProperty lockedToScreen;
	public IntegerProperty opacity;
	public EnumProperty fillColorSource;
	public GlobalColorProperty fillColor;
	public SchemeProperty fillColorScheme;
	public BooleanProperty useMaskColor;
	public GlobalColorProperty maskColor;
	public IntegerProperty bufferCount;
	public BufferSettings [] bufferSettings = new BufferSettings [maxBufferCount];
	public BooleanProperty vsync;
	public BooleanProperty active;
	public EnumProperty visMode;
	
	/**
	 * Names the layer "Layer" followed by the index, so 3 gives Layer3.
	 */
	public Layer(int idx)
	{
		super("Layer" + String.valueOf(idx));
		LayerPropertyModel.createPropertyModel(this);
	}

	public Layer(String name)
	{
		super(name);
		LayerPropertyModel.createPropertyModel(this);
	}
	
	
	/**
	 * Returning false refuses every reparenting attempt.
	 */
	@Override
	protected boolean setParent(Widget obj,
			boolean adjustSpace) {
		// not allowed
		return false;
	}

	public boolean isLayer()
	{
		return true;
	}
	
	public Layer getLayer()
	{
		return this;
	}

	@Override
	public String getType() {
		return "Layer";
	}

	
	public Screen getScreen()
	{
		return screen;
	}
	public void setScreen(Screen screen)
	{
		this.screen = screen;
	}
	
	public boolean getActive()
	{
		return (Boolean) active.getValue();
	}
	
	/**
	 * Updating the property also runs its valueChanged override, which asks the screen to make
	 * this layer active.
	 */
	public void setActive(boolean value)
	{
		active.setValue(value, true);
	}
	
	/**
	 * Reads the project-wide colour mode from StateManager, not a per-layer setting. Enum.valueOf
	 * throws if the stored string matches no ColorMode constant.
	 */
	public Designer.ColorMode getColorMode()
	{
		return Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
	}
	
	@Override
	protected final void updateParent() 
	{
		if (screen != null)
			screen.repaint();
	}

	@Override
	protected void updateParentModel() 
	{
		if (screen != null)
			screen.getTreeModel().update();		
	}

	/**
	 * Returns an ARGB image of the layer's size that stays fully transparent unless drawBackground
	 * is set. In that case it is filled with the background colour of the layer's scheme, or of
	 * the default scheme when none is assigned.
	 */
	@Override
	public BufferedImage paintObject() 
	{
		Dimension sz = getSize();
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		if ((Boolean) drawBackground.getValue())
		{
			Scheme schm = scheme.getScheme();
			if (schm == null)
				schm = SchemeManager.getDefaultScheme();
			g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		
		return img;
	}


	@Override
	public WidgetFactory getFactory() 
	{
		return new LayerFactory();
	} 

	
	public void copyTo(Widget obj)
	{
		// layers have nothing to copy
	}

	/**
	 * Builds a new layer with the same name, whose constructor creates its own property model.
	 * copyTo copies nothing, so no property values are carried over.
	 */
	@Override
	public Widget clone() 
	{	
		Layer layer = new Layer(getName());
		copyTo(layer);
		return layer;
	}
	
	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		LayerActionDefinitions.generateActionDefinitions(screen, defs);
	}

}
