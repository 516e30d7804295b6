// Stands in for the host configurator program: the project's configuration model.
package com.microchip.mh3.data;

import com.microchip.mh3.environment.Environment;
import com.microchip.utils.odm.OrderedDataModel;

import java.io.File;

public class DataModel {
    private static OrderedDataModel model;

    /** The project's model, read from <project folder>/<project name>.xml the first time if that file exists. */
    public static OrderedDataModel getCurrentModel() throws Exception {
        if (model == null) {
            File file = getFile();
            model = new OrderedDataModel("Configuration", file.getPath());
            if (file.exists())
                model.load();
        }
        return model;
    }

    /** The file of the project's model. */
    public static File getFile() {
        return new File(Environment.projectConfigurationPath(), Environment.projectName() + ".xml");
    }
}
