/*
 * Models a window widget: parseProperties reads Title, Icon and Margin from the Properties node,
 * and generateCode then writes C statements into the create function for the screen named by
 * parentName. generateCode reads the fields that parseProperties fills, so parsing must come
 * first.
 */
package com.microchip.libaria.plugin.windowwidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class Window extends Widget
{
	boolean toggleable;
	boolean pressed;
	String title;
	String icon;
	String margin;
	
	final static int defaultImageMargin = 10;
	
	@Override
	protected void parseProperties(DataNode objectNode, UIModel m) throws Exception
	{
		super.parseProperties(objectNode, m);

		DataNode properties = objectNode.getFirstChildByName("Properties");

		this.title =  properties.getFirstChildByName("Title").getValue();
		this.icon =  properties.getFirstChildByName("Icon").getValue();
		this.margin =  properties.getFirstChildByName("Margin").getValue();
	}

	@Override
	protected void generateCode(UIModel model,String parentName, Widget parent, int idx) throws Exception
	{
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(parentName);
	
		model.codeDatabase.addGlobalVariable("laWindowWidget*",this.name);

		// The variable is created first, ahead of the base-class and property calls that use it.
		scf.code.add("    " + this.name + " = laWindowWidget_New();");
	
		super.generateCode(model,parentName,parent,idx);
		
		if (title != null && !title.isEmpty()) {
			scf.code.add("    laWindowWidget_SetTitle(" + this.name + ", laString_CreateFromID(string_" + title + "));");
		}
		
		if (icon != null && !icon.isEmpty()) {
			scf.code.add("    laWindowWidget_SetIcon(" + this.name + ", &" + icon + ");");
		}
		
		// Margin is kept as text, so it is compared with "10": a margin of "10" emits nothing,
		// while "4" emits SetIconMargin(name, 4).
		if (!margin.equals(String.valueOf(defaultImageMargin))) {
			scf.code.add("    laWindowWidget_SetIconMargin(" + this.name + ", " + margin + ");");
		}

		// Attaches the window to its parent only after all of its own properties are set.
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name+", (laWidget*)"+ this.name+");");
		
		scf.code.add(" ");
	}
	
}
