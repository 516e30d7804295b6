/*
 * Hooks the designer into the generation lifecycle: it saves the current design state before
 * generation starts and always passes interface validation. The data-model, item-removal and
 * finish callbacks do nothing.
 */
package com.microchip.mhgc.generate;

import com.microchip.mhgc.state.DesignState;
import com.microchip.mh3.generate.GenerateInterface;
import com.microchip.mh3.generate.GenerateState;

public class DesignerGeneratorInterface extends GenerateInterface {
    
    public DesignerGeneratorInterface() {
        super();
    }

    @Override
    public void processDataModel(GenerateState state) {
    }

    @Override
    public void preGenerateEvent() {
        // Save the currently edited design state before generating.
        DesignState.save();
    }

    @Override
    public void preItemRemovalEvent(GenerateState state) {
    }

    @Override
    public boolean interfaceValidationEvent() {
        // Returning true lets generation continue, since no condition is checked here.
        return true;
    }

    @Override
    public void generateFinished() {
    }

}
