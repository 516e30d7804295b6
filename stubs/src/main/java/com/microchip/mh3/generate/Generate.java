// Stands in for the host configurator program: the registry of the plug-ins' code generation hooks, and its
// generate command, a plain stand-in that runs the hooks around the code generator's runner.
package com.microchip.mh3.generate;

import com.microchip.mh3.data.DataModel;
import com.microchip.mh3.environment.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Generate {
    private static final List<GenerateInterface> interfaces = new ArrayList<>();

    public static void addInterface(GenerateInterface intf) {
        interfaces.add(intf);
    }

    public static void removeInterface(GenerateInterface intf) {
        interfaces.remove(intf);
    }

    /**
     * Generates the project's code: the hooks check and save their data into the project's model, the model
     * goes to disk and the runner, with the plug-ins in the given folder, writes the C code into the project folder.
     */
    public static void generate(File plugins) throws Exception {
        for (GenerateInterface intf : interfaces)
            if (!intf.interfaceValidationEvent())
                return;
        for (GenerateInterface intf : interfaces)
            intf.preGenerateEvent();
        DataModel.getCurrentModel().save();
        GenerateState state = new GenerateState();
        for (GenerateInterface intf : interfaces)
            intf.processDataModel(state);
        com.microchip.libaria.Generate.generate(plugins, DataModel.getFile().getPath(), new File(Environment.projectConfigurationPath()));
        for (GenerateInterface intf : interfaces)
            intf.generateFinished();
    }
}
