package com.microchip.mhgc.newprojectwizard;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import java.io.InputStream;

/**
 * Fills a freshly reset design with the template: the default scheme, a "Welcome" screen and the
 * Noto Sans font. The caller has already applied the settings' size and colour mode, which the
 * new screen takes on.
 */
public class TemplateProjectCreator {

    public static void createTemplateProject(NewProjectWizard.ProjectSettings settings) {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("Welcome");
        ScreenManager.addScreen(scr);
        InputStream stream = TemplateProjectCreator.class.getResourceAsStream("/com/microchip/mhgc/resources/NotoSans-Regular.ttf");
        AssetManager.getState().importFont(stream, "Noto Sans", "NotoSans-Regular.ttf");
    }
}
