package com.microchip.libaria.plugin.windowwidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

/**
 * A <code>Widget</code> object contains the ui framework specific implementation of unique ui
 * element widget data.
 */
public class Window extends Widget 
{
    boolean toggleable;
    boolean pressed;
    String title;
    String icon;
    String margin;

    /**
     * Compared as text against the Margin property, so only the exact string "10" counts as the
     * default, and "010" still emits a setter.
     */
    static final int defaultImageMargin = 10;

    protected void parseProperties(DataNode data, UIModel uiModel) throws Exception 
    {
        super.parseProperties(data, uiModel);

        DataNode properties = data.getFirstChildByName("Properties");
        
        // Each lookup assumes the child node exists; getValue is called on the result with no null
        // check.
        title = properties.getFirstChildByName("Title").getValue();
        icon = properties.getFirstChildByName("Icon").getValue();
        margin = properties.getFirstChildByName("Margin").getValue();
    }    
    
    /**
     * Generates the code for this object.
     * <p>
     * Evaluates each possible property field for this <code>Widget</code> type and
     * if not set to the default value generate code reflecting the value of that property.
     * 
     * @param uiModel Model containing the application data.
     * @param screenName Name of containing screen.
     * @param parentWidget <code>Widget</code> object instantiating this <code>Widget</code>.
     * @param widgetIndex Numeric index of this <code>Widget</code>.
     *
     * @throws Exception 
     * 
     * @see Widget#generateCode
     */
    @Override
    protected void generateCode(UIModel uiModel, String screenName, Widget parentWidget, int widgetIndex) throws Exception 
    {
        CodeDatabase.ScreenCreateFunction createFunction = uiModel.codeDatabase.getScreenFunction(screenName);
        
        // Declared as a global so that code outside the screen create function can reach the
        // widget by its name.
        uiModel.codeDatabase.addGlobalVariable("laWindowWidget*", name);

        createFunction.code.add("    " + name + " = laWindowWidget_New();");

        // The base class emits its setters after the widget is allocated, since they use the
        // variable assigned on the line above.
        super.generateCode(uiModel, screenName, parentWidget, widgetIndex);
        
        if (title != null && !title.isEmpty())
        {
            createFunction.code.add("    laWindowWidget_SetTitle(" + name + ", laString_CreateFromID(string_" + title + "));");
        }
        
        if (icon != null && !icon.isEmpty())
        {
            createFunction.code.add("    laWindowWidget_SetIcon(" + name + ", &" + icon + ");");
        }

        // Unlike title and icon, margin is not checked for null, so a missing value fails here.
        if (!margin.equals("" + defaultImageMargin))
        {
            createFunction.code.add("    laWindowWidget_SetIconMargin(" + name + ", " + margin + ");");
        }

        // Adding the widget to its parent comes last, after every property has been set.
        createFunction.code.add("    laWidget_AddChild((laWidget*)" + parentWidget.name + ", (laWidget*)" + name + ");");
        createFunction.code.add(" ");
    }
}
