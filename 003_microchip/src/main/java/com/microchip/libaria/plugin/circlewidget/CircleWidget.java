/*
 * Reads a circle widget's origin, radius, thickness and fill flag from its Properties node, then
 * appends C code that creates, configures and attaches the widget in the named screen's create
 * function. parseProperties must run first, because generateCode only reads the fields it fills.
 */
package com.microchip.libaria.plugin.circlewidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class CircleWidget extends Widget
{
	int originX;
	int originY;
	int radius;
	int thickness;
	boolean filled;

	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		super.parseProperties(objectNode, uiModel);
		DataNode properties = objectNode.getFirstChildByName("Properties");
		// OriginX, OriginY and Radius are required and must be numeric; otherwise Integer.valueOf
		// throws, and the exception leaves this method.
		originX = Integer.valueOf(properties.getFirstChildByName("OriginX").getValue());
		originY = Integer.valueOf(properties.getFirstChildByName("OriginY").getValue());
		radius = Integer.valueOf(properties.getFirstChildByName("Radius").getValue());
		// Thickness is optional: when the lookup finds no child, the value defaults to 1.
		if (properties.getFirstChildByName("Thickness") != null) {
			thickness = Integer.valueOf(properties.getFirstChildByName("Thickness").getValue());
		} else {
			thickness = 1;
		}
		if (properties.getFirstChildByName("Filled") != null) {
			// Boolean.valueOf gives true only for the text true in any letter case, so any other
			// text leaves the circle unfilled.
			filled = Boolean.valueOf(properties.getFirstChildByName("Filled").getValue());
		} else {
			filled = false;
		}
	}

	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		model.codeDatabase.addGlobalVariable("laCircleWidget*", name);
		scf.code.add("    " + name + " = laCircleWidget_New();");
		super.generateCode(model, screenName, parent, idx);
		// 50 is treated as the default, so a setter is emitted only for differing values; for
		// example, origin (50, 80) emits SetOrigin with both coordinates.
		if ((originX != 50) || (originY != 50)) {
			scf.code.add("    laCircleWidget_SetOrigin(" + name + ", " + String.valueOf(originX) + ", " + String.valueOf(originY) + ");");
		}
		if (radius != 50) {
			scf.code.add("    laCircleWidget_SetRadius(" + name + ", " + String.valueOf(radius) + ");");
		}
		// Thickness is written on every run, while Filled is written only when it is true.
		scf.code.add("    laCircleWidget_SetThickness(" + name + ", " + String.valueOf(thickness) + ");");
		if (filled == true) {
			scf.code.add("    laCircleWidget_SetFilled(" + name + ", true);");
		}
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		scf.code.add(" ");
	}

}
