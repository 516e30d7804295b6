// Stands in for the host configurator program: the project's location. The project is the working directory.
package com.microchip.mh3.environment;

import java.io.File;

public class Environment {
    public static String projectConfigurationPath() {
        return System.getProperty("user.dir");
    }

    public static String projectName() {
        return new File(projectConfigurationPath()).getName();
    }

    /** The stand-in keeps paths as they are; it has no logical (portable) form of its own. */
    public static String sanitizeLogicalPath(String dir) {
        return dir;
    }
}
