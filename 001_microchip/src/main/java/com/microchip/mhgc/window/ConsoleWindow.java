package com.microchip.mhgc.window;

import com.microchip.mhgc.log.Log;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the messages written to the Log, one line each.
 */
@SuppressWarnings("serial")
public class ConsoleWindow extends JPanel implements Log.Listener {

    private final JTextArea textArea = new JTextArea();

    public ConsoleWindow() {
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        // Registered once in the constructor; from then on every logged message is appended here.
        Log.addListener(this);
    }

    /**
     * Messages may be written on any thread; the text area is only changed on the event thread.
     */
    @Override
    public void messageWritten(String src, Log.Severity sev, Log.Level lvl, String msg) {
        // The line is built on the calling thread, so the Runnable only captures a finished
        // string.
        final String line = "[" + sev + "] " + src + ": " + msg + "\n";
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textArea.append(line);
                // Moving the caret to the end keeps the newest line scrolled into view.
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
    }
}
