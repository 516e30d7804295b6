// Stands in for the host configurator's code generator: a plug-in's maker of widgets of one type.
package com.microchip.libaria.object;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;

import java.util.Set;

public abstract class ObjectFactory {
    public abstract String getType();

    public abstract Widget createObject();

    public abstract CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history);
}
