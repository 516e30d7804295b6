// Stands in for the host configurator program: its yes/no dialog.
package com.microchip.mh3.utils;

import javax.swing.JOptionPane;

public class Utils {
    /** @return true when the user chose yes. */
    public static boolean showChoiceDialog(String title, String msg, String yes, String no) {
        Object[] options = { yes, no };
        return JOptionPane.showOptionDialog(null, msg, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0;
    }
}
