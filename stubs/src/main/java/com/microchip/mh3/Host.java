// Stands in for the host configurator program: its start in IDE mode, which loads the composer as a plug-in,
// and its generate command.
// Usage: Host [<composer jar>]   (default mhgc.jar in the working directory, which is the project folder)
package com.microchip.mh3;

import com.microchip.mh3.data.DataModel;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.log.Log;
import com.microchip.mh3.plugin.Plugin;
import com.microchip.mh3.state.State;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class Host {
    public static void main(String[] args) throws Exception {
        final CountDownLatch closed = new CountDownLatch(1);
        start(new File(args.length > 0 ? args[0] : "mhgc.jar")).addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                closed.countDown();
            }
        });
        closed.await();
        System.exit(0);
    }

    /**
     * Runs the host as the IDE, loads the composer plug-in from the jar and shows the host window with its
     * launchers and the generate command; closing the window unloads the plug-in and writes the project's model
     * to disk if it changed.
     */
    public static JFrame start(File composerJar) throws Exception {
        final File jar = composerJar.getAbsoluteFile();
        Core.getInstance().setType(Core.Type.IDE);

        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Host.class.getClassLoader());
        final Plugin plugin = (Plugin) Class.forName("com.microchip.mh3.plugin.mhgc.Plugin", true, loader)
                .getDeclaredConstructor().newInstance();
        final JFrame frame = new JFrame("Host - " + plugin.getName() + " " + plugin.getVersion());

        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                plugin.load(jar.getPath());

                JMenuBar menuBar = new JMenuBar();
                menuBar.add(WindowManager.getInstance().getLauncherMenu());
                // A plain stand-in of the host's generate command, with the generator plug-ins beside the composer jar.
                JMenuItem generate = new JMenuItem("Generate Code");
                generate.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            Generate.generate(new File(jar.getParentFile(), "plugins/libaria"));
                        } catch (Exception ex) {
                            Log.write("Host", Log.Severity.Error, "Failed to generate the code.");
                            Log.printException(ex);
                        }
                    }
                });
                JMenu generateMenu = new JMenu("Generate");
                generateMenu.add(generate);
                menuBar.add(generateMenu);
                frame.setJMenuBar(menuBar);
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        plugin.unload();
                        // The plug-in wrote its data into the project's model; the host writes the model to disk.
                        if (State.isDirty()) {
                            try {
                                DataModel.getCurrentModel().save();
                            } catch (Exception ex) {
                                Log.write("Host", Log.Severity.Error, "Failed to save the project.");
                                Log.printException(ex);
                            }
                        }
                        frame.dispose();
                    }
                });
                frame.setSize(400, 200);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
        return frame;
    }
}
