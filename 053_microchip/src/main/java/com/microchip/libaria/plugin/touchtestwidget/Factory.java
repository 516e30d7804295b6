/*
 * Provides the object factory for the touch test widget type: it reports the type string, builds a
 * fresh TouchTest on each call, and hands action code generation to the shared Widget routine.
 */
package com.microchip.libaria.plugin.touchtestwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {

  @Override
  public String getType() {
    return "TouchTestWidget";
  }
  
  @Override
  public Widget createObject() {
    return new TouchTest();
  }

  @Override
  public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables,
          UIModel model, CodeDatabase.History history) {
    // No widget-specific action code is produced; the shared static routine handles everything.
    return Widget.generateActionCode(action, localVariables, model, history);
  }
}
