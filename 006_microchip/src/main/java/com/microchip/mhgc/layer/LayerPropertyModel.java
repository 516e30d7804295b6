/*
 * Builds the editable property tree for a layer and stores each new property in the layer's public
 * fields, so that Layer and the visibility callbacks read the same objects. Layer-wide settings go
 * into a new "Layer" category, and editor-only settings go into the model's existing "Editor"
 * category. Visibility rules are anonymous callbacks that read other properties' current values
 * when they run, not when they are created. They tie fill colour to the colour source, buffer
 * groups to the buffer count, buffer location fields to the allocation method, mask colour to
 * transparency, and the input area to its lock flag. createPropertyModel must run once per layer,
 * after the layer has its PropertyModel and before anything reads the property fields.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.property.GlobalColorProperty;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.property.VariableNameProperty;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.HexAddressProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;

import java.util.Arrays;

public class LayerPropertyModel 
{
	/**
	 * Expects layer.getPropertyModel() to return a model that already holds an "Editor" category,
	 * because the editor-only properties are appended to it near the end.
	 */
	public static void createPropertyModel(final Layer layer)
	{
		PropertyModel model = layer.getPropertyModel();
		CategoryNode layerCat = model.addCategory("Layer", "Layer");
		
		// The validator limits input to 0..255, and the starting value is 255, fully opaque.
		layer.opacity = new IntegerProperty("Opacity", "Opacity", 255);
		layer.opacity.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		layer.opacity.setHelpText("The opacity of this layer, from 0 (transparent) to 255 (opaque).");
		layerCat.addProperty(layer.opacity);

		// Starts on Scheme, so a new layer shows the scheme picker and hides the manual colour
		// group.
		layer.fillColorSource = new EnumProperty("FillColorSource", "Fill Color Source", GlobalColorProperty.ColorSource.class, GlobalColorProperty.ColorSource.Scheme.ordinal());
		layer.fillColorSource.setHelpText("Takes the fill color from a scheme or from a manually set color.");
		layerCat.addProperty(layer.fillColorSource);

		layer.fillColor = new GlobalColorProperty(model, "FillColor", "Fill Color");
		// The callback compares the enum property with ColorSource.Manual.toString(), so the group
		// shows only when the source is Manual.
		layer.fillColor.addVisibilityDependency(new BaseNode.Dependency()
		{
			public boolean validate() {
				return layer.fillColorSource.matches(GlobalColorProperty.ColorSource.Manual.toString());
			}
		});
		layerCat.addPropertyGroup(layer.fillColor);

		layer.fillColorScheme = new SchemeProperty("FillColorScheme", "Fill Color Scheme", true);
		layer.fillColorScheme.setHelpText("The scheme whose background color fills this layer.");
		// addProperty returns the node created for the property, and the visibility rule is
		// attached to that node.
		layerCat.addProperty(layer.fillColorScheme).addVisibilityDependency(new BaseNode.Dependency()
		{
			public boolean validate() {
				return layer.fillColorSource.matches(GlobalColorProperty.ColorSource.Scheme.toString());
			}
		});

		// Accepts 1..maxBufferCount, which is 1..2, and the default is 1.
		layer.bufferCount = new IntegerProperty("BufferCount", "Buffer Count", 1);
		layer.bufferCount.setValidator(new IntegerProperty.IntegerValidator(1, Layer.maxBufferCount));
		layer.bufferCount.setDefault(1);
		layer.bufferCount.setHelpText("The number of frame buffers associated with this layer.");
		layerCat.addProperty(layer.bufferCount);

		// Creates a group for every possible buffer up front, and each group hides itself when its
		// index reaches bufferCount. With bufferCount 1, Buffer 0 shows and Buffer 1 is hidden.
		for (int i = 0; i < Layer.maxBufferCount; ++i)			
			_generateBufferEntry(layer, i, layerCat);
		
		layer.useMaskColor = new BooleanProperty("ColorMask", "Transparency Enabled", false);
		layer.useMaskColor.setDefault(false);
		layer.useMaskColor.setHelpText("Automatically mask out pixels of a specified color.");
		layerCat.addProperty(layer.useMaskColor);

		layer.maskColor = new GlobalColorProperty(model, "MaskColor", "Mask Color");
		layer.maskColor.addVisibilityDependency(new BaseNode.Dependency() 
		{
			public boolean validate() {
				// The mask colour group shows only while transparency is enabled.
				return (Boolean) layer.useMaskColor.getValue();
			}
		});
		
		layerCat.addPropertyGroup(layer.maskColor);

		layer.vsync = new BooleanProperty("VSync", "VSync Enabled", false);
		layer.vsync.setDefault(false);
		layer.vsync.setHelpText("Indicates that a layer should only swap during vertical sync.");
		layerCat.addProperty(layer.vsync);

		// The input rectangle is the area of the screen that passes touch input to this layer.
		GroupNode input = layerCat.addPropertyGroup("InputRect", "Input Area");
		// The default of true hides the X, Y, Width and Height entries until the user unlocks the
		// input area.
		layer.inputRectLocked = new BooleanProperty("InputRectLocked", "Locked to Layer", true);
		layer.inputRectLocked.setHelpText("Uses the layer area as the input area.");
		input.addProperty(layer.inputRectLocked);
		layer.inputRectX = _inputRectEntry(layer, input, "InputRectX", "X", 0);
		layer.inputRectY = _inputRectEntry(layer, input, "InputRectY", "Y", 0);
		// Width and Height start from the layer's size at the moment the model is built.
		layer.inputRectWidth = _inputRectEntry(layer, input, "InputRectWidth", "Width", layer.getSize().width);
		layer.inputRectHeight = _inputRectEntry(layer, input, "InputRectHeight", "Height", layer.getSize().height);

		layer.allowInputPassthrough = new BooleanProperty("AllowInputPassthrough", "Allow Input Passthrough", false);
		layer.allowInputPassthrough.setHelpText("Passes input that this layer does not use on to the layers below it.");
		layerCat.addProperty(layer.allowInputPassthrough);

		CategoryNode editor = model.findCategory("Editor");
		// The override ignores the old and new values and asks the screen's layer handler to make
		// this layer active. A layer with no screen only stores the value.
		layer.active = new BooleanProperty("Active", "Active", false) 
		{
			@Override
			protected void valueChanged(Boolean oldValue, Boolean value) 
			{
				if (layer.getScreen() != null)
					layer.getScreen().Layer().setActive(layer);
			}

		};
		layer.active.setHelpText("Sets this layer as active.  Any objects added to the screen will be added to this layer.");
		editor.addProperty(layer.active);

		layer.lockedToScreen = new BooleanProperty("LockedToScreen", "Locked to Screen Size", true);
		layer.lockedToScreen.setHelpText("Locks the layer size to the size of the screen.");
		editor.addProperty(layer.lockedToScreen);

		// Controls only how the designer draws this layer, starting from Normal.
		layer.visMode = new EnumProperty("VisMode", "Visibility", Layer.VisMode.class, Layer.VisMode.Normal.ordinal());
		layer.visMode.setHelpText("How this layer is shown in the designer.");
		editor.addProperty(layer.visMode);
	}

	/**
	 * Creates an integer entry in the input-area group that is hidden while inputRectLocked is
	 * true, and returns it so the caller can store it in the matching layer field.
	 */
	private static IntegerProperty _inputRectEntry(final Layer layer, GroupNode group, String id, String text, int value)
	{
		IntegerProperty prop = new IntegerProperty(id, text, value);
		group.addProperty(prop).addVisibilityDependency(new BaseNode.Dependency()
		{
			public boolean validate() {
				return !(Boolean) layer.inputRectLocked.getValue();
			}
		});
		return prop;
	}
	
	/**
	 * Builds the settings group for buffer idx and fills layer.bufferSettings[idx]. idx must be
	 * below the array length, maxBufferCount, and it is captured by the callbacks.
	 */
	private static void _generateBufferEntry(final Layer layer, final int idx, CategoryNode cat)
	{
		GroupNode group = cat.addPropertyGroup("Buffer " + idx, "Buffer " + idx);		
		// Buffer idx shows only when bufferCount >= idx + 1. For idx 1 this needs a count of 2.
		group.addVisibilityDependency(new BaseNode.Dependency() 
		{
			public boolean validate() {
				return (Integer) layer.bufferCount.getValue() >= (idx + 1);
			}
		});
		layer.bufferSettings[idx] = new Layer.BufferSettings();
		// The choices are bufferCreateMethods, and the first entry, "Auto", is the default.
		layer.bufferSettings[idx].createMethod = new ComboProperty(
				"Buffer"+ idx +"CreateMethod", 
				"Allocation Method", 
				Arrays.asList(layer.bufferCreateMethods), 
				layer.bufferCreateMethods[0]);
		layer.bufferSettings[idx].createMethod.setHelpText("Indicates the allocation method for this buffer.");
		group.addProperty(layer.bufferSettings[idx].createMethod);

		layer.bufferSettings[idx].address = new HexAddressProperty("Buffer"+ idx +"Address", "Memory Address", "0");
		layer.bufferSettings[idx].address.setHelpText("Uses a raw memory address as the location for this buffer.");
		BaseNode node = group.addProperty(layer.bufferSettings[idx].address);
		node.addVisibilityDependency(new BaseNode.Dependency() 
		{
			public boolean validate() {
				// Matches the literal "Address" from bufferCreateMethods, so renaming that entry
				// without changing this string would hide the address field for good.
				return ((String) layer.bufferSettings[idx].createMethod.getValue()).equals("Address");
			}
		});
		
		layer.bufferSettings[idx].variableName = new VariableNameProperty("Buffer"+ idx +"VariableName", "Variable Name", "");
		layer.bufferSettings[idx].variableName.setHelpText("Uses a variable name as the location for this buffer.");
		node = group.addProperty(layer.bufferSettings[idx].variableName);
		node.addVisibilityDependency(new BaseNode.Dependency() 
		{
			public boolean validate() {
				// Shows the variable name only when "Variable Name" is chosen, and relies on the
				// same exact-string match.
				return ((String) layer.bufferSettings[idx].createMethod.getValue()).equals("Variable Name");
			}
		});

	}
}
