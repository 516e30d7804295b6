/*
 * Fills a layer's property model with the settings the layer editor shows and stores each created
 * property in the matching layer field so other code can read it. A Layer category holds the
 * buffer count, two buffer groups, background and mask color settings and VSync; the Active flag
 * goes into an Editor category that must already exist in the model. Visibility is expressed as
 * dependencies evaluated later, so buffer groups, color groups and per-buffer location fields
 * appear or hide as their controlling properties change.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.property.GlobalColorProperty;
import com.microchip.mhgc.property.VariableNameProperty;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.HexAddressProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;

import java.util.Arrays;

public class LayerPropertyModel {
	
	/**
	 * Creates all properties associated with the layer.
	 * @param layer The layer the object is being created for.
	 */
	public static void createPropertyModel(final Layer layer) {
		final PropertyModel model = layer.getPropertyModel();
		
		// Layer
		final CategoryNode layerCat = model.addCategory("Layer", "Layer");
			// Buffer Count
			layer.bufferCount = new IntegerProperty("BufferCount", "Buffer Count", 1);
			// Only one or two buffers are accepted, matching the two buffer groups built below.
			layer.bufferCount.setValidator(
						new IntegerProperty.IntegerValidator(1, 2)
					);
			layer.bufferCount.setDefault(1);
			layer.bufferCount.setHelpText("The number of frame buffers associated with this layer.");
			layerCat.addProperty(layer.bufferCount);
			// Buffer Settings
			for(int i = 0; i < 2; ++i) {
				// Both groups are always created, whatever the count; visibility decides which are
				// shown, so layer.bufferSettings must hold at least two entries.
				_generateBufferEntry(layer, i, layerCat);
			}
			// Draw Background
			layer.showBackground = new BooleanProperty("FillBackground", "Fill Background", true);
			layer.showBackground.setDefault(true);
			layer.showBackground.setHelpText("Shows the layer background.");
			layerCat.addProperty(layer.showBackground);
			// Background Color			
			layer.fillColor = new GlobalColorProperty(model, "FillColor", "Fill Color", true);
			layer.fillColor.addVisibilityDependency(new BaseNode.Dependency() {
				@Override
				public boolean validate() {
					// The fill color group is visible only while Fill Background is checked.
					return (boolean)layer.showBackground.getValue();
				}
			});
			layerCat.addPropertyGroup(layer.fillColor);
			// Mask Color Enabled
			layer.useMaskColor = new BooleanProperty("ColorMask", "Transparency Enabled", false);
			layer.useMaskColor.setDefault(false);
			layer.useMaskColor.setHelpText("Automatically mask out pixels of a specified color.");
			layerCat.addProperty(layer.useMaskColor);
			// Mask Color
			layer.maskColor = new GlobalColorProperty(model, "MaskColor", "Mask Color", true);
			layer.maskColor.addVisibilityDependency(new BaseNode.Dependency() {
				@Override
				public boolean validate() {
					// The mask color group is visible only while Transparency Enabled is checked.
					return (boolean)layer.useMaskColor.getValue();
				}
			});
			layerCat.addPropertyGroup(layer.maskColor);
			// VSync Enabled
			layer.vsync = new BooleanProperty("VSync", "VSync Enabled", false);
			layer.vsync.setDefault(false);
			layer.vsync.setHelpText("Indicates that a layer should only swap during vertical sync.");
			layerCat.addProperty(layer.vsync);
		
		// Editor Options
		final CategoryNode editor = model.findCategory("Editor");
		// The Editor category is looked up rather than added, so it must already be in the model
		// for the addProperty call below.
		layer.active = new BooleanProperty("Active", "Active", false) {
				@Override
				protected void valueChanged(Boolean oldValue, Boolean value) {
					// Runs on any change of the value and, when the layer belongs to a screen,
					// makes it the screen's active layer; a layer without a screen only records
					// the value.
					if(layer.getScreen() != null)
						layer.getScreen().setActiveLayer(layer);
				}
			};
		layer.active.setHelpText("Sets this layer as active.  Any objects added to the screen will be added to this layer.");
		editor.addProperty(layer.active);
	}
	
	/**
	 * Generates a buffer entry for the layer's buffer property group.
	 * @param layer The layer to generate the buffer entry for.
	 * @param idx The buffer index this entry will be created for.
	 * @param cat The layer category to create the buffer group in.
	 */
	private static void _generateBufferEntry(final Layer layer, final int idx, final CategoryNode cat) {
		// Group ids and titles carry the index, such as "Buffer 1", so the two groups stay
		// distinct.
		GroupNode group = cat.addPropertyGroup("Buffer " + idx, "Buffer " + idx);
		group.addVisibilityDependency(new BaseNode.Dependency() {
			@Override
			public boolean validate() {
				// Group idx shows once the count reaches idx + 1: with a count of 1 only Buffer 0
				// shows, with 2 both do.
				return (int)layer.bufferCount.getValue() >= idx + 1;
			}
		});
		
		// Each call fills the settings object at idx, so the combo, address and variable name
		// below all belong to that buffer; property ids carry the index too, such as
		// Buffer0Address and Buffer1Address.
		layer.bufferSettings[idx] = new Layer.BufferSettings();
		
		// Create Method
		layer.bufferSettings[idx].createMethod = new ComboProperty("Buffer" + idx + "CreateMethod", "Allocation Method", Arrays.asList(layer.bufferCreateMethods), layer.bufferCreateMethods[0]);
		layer.bufferSettings[idx].createMethod.setHelpText("Indicates the allocation method for this buffer.");
		group.addProperty(layer.bufferSettings[idx].createMethod);
		
		// Fixed Address
		layer.bufferSettings[idx].address = new HexAddressProperty("Buffer" + idx + "Address", "Memory Address", "0");
		layer.bufferSettings[idx].address.setHelpText("Uses a raw memory address as the location for this buffer.");
		// addProperty returns the node for this entry, and the visibility rule is attached to that
		// node rather than to the whole group.
		BaseNode node = group.addProperty(layer.bufferSettings[idx].address);
		node.addVisibilityDependency(new BaseNode.Dependency() {
			@Override
			public boolean validate() {
				// Shown only while the allocation method equals "Address"; this text and "Variable
				// Name" below must match entries of bufferCreateMethods exactly, or the field
				// never appears.
				return layer.bufferSettings[idx].createMethod.getValue().equals("Address");
			}
		});
		
		// Variable Name
		layer.bufferSettings[idx].variableName = new VariableNameProperty("Buffer" + idx + "VariableName", "Variable Name", "");
		layer.bufferSettings[idx].variableName.setHelpText("Uses a variable name as the location for this buffer.");
		node = group.addProperty(layer.bufferSettings[idx].variableName);
		node.addVisibilityDependency(new BaseNode.Dependency() {
			@Override
			public boolean validate() {
				return layer.bufferSettings[idx].createMethod.getValue().equals("Variable Name");
			}
		});
	}
}
