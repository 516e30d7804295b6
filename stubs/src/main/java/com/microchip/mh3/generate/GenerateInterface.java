// Stands in for the host configurator program: the hooks a plug-in gives the host's code generation.
package com.microchip.mh3.generate;

public abstract class GenerateInterface {
    public abstract void processDataModel(GenerateState state);

    public abstract void preGenerateEvent();

    public abstract void preItemRemovalEvent(GenerateState state);

    public abstract boolean interfaceValidationEvent();

    public abstract void generateFinished();
}
