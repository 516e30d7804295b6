package com.microchip.mhgc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.data.DataManager;
import com.microchip.mhgc.newprojectwizard.NewProjectWizard;
import com.microchip.mhgc.newprojectwizard.WelcomeDialog;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.GACState;

/**
 * Test support: starts the composer once per test run as a user does (Main with no arguments, the
 * welcome dialog, a new design from the wizard) and drives Swing from the test thread.
 */
public final class TestComposer {
    /**
     * Public so tests can check that the welcome dialog appeared during startup.
     */
    public static boolean welcomeShown;
    private static boolean started;

    public interface Action { void run() throws Exception; }

    /**
     * Synchronized with the flag so the composer starts once per test JVM; the flag is set first,
     * so a failed start is not retried by later tests.
     */
    public static synchronized void start() throws Exception {
        if (started)
            return;
        started = true;
        File cfg = new File(System.getProperty("user.home"), ".mhgc/mhgc.cfg");
        cfg.getParentFile().mkdirs();
        // Overwrites any existing file at this path with this single setting before Main starts.
        Files.writeString(cfg.toPath(), "SHOW_SPLASH_SCREEN=true\n");
        Main.main(new String[0]);
        // The waits poll from the test thread, so the event thread stays free to show the windows.
        WelcomeDialog welcome = await(WelcomeDialog.class);
        welcomeShown = true;
        edt(() -> button(welcome, "Create New Design").doClick());
        NewProjectWizard wizard = await(NewProjectWizard.class);
        edt(() -> {
            // Two Next presses and Finish accept the wizard's defaults, all in one event-thread
            // call.
            button(wizard, "Next >").doClick();
            button(wizard, "Next >").doClick();
            button(wizard, "Finish").doClick();
        });
        // Wait for both the main window showing and the wizard gone before tests touch the design.
        await(() -> DesignerManager.getMainWindow() != null && DesignerManager.getMainWindow().isShowing()
                && !wizard.isShowing());
        // An empty call on the event thread returns only after the events queued before it are
        // handled.
        edt(() -> {});
    }

    /** Starts the composer if needed and replaces the design with an empty one holding "Screen1". */
    public static void freshDesign() throws Exception {
        start();
        edt(() -> {
            // The history is cleared after the reset and the new screen so the setup cannot be
            // undone; the dirty flag is cleared last, after the earlier steps.
            DesignerManager.resetAll();
            ScreenManager.createDefaultScreen();
            DesignerManager.getHistory().clear();
            DataManager.setCurrentModel(null);
            DesignerManager.setDesignPath(null);
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);
        });
    }

    /** Saves the design through the save-as command and its file chooser. */
    public static void saveAs(File file) throws Exception {
        // Run later because saveAs opens a modal chooser, which would block a waiting call.
        later(DesignState::saveAs);
        chooseFile(file);
    }

    /** Picks the files in the next file chooser that opens and approves them. */
    public static void chooseFile(File... files) throws Exception {
        // Matches any showing dialog that contains a file chooser.
        Window dialog = awaitWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class, c -> true) != null);
        edt(() -> {
            JFileChooser chooser = find((JDialog) dialog, JFileChooser.class, c -> true);
            // In single-selection mode only files[0] is used; an empty array throws.
            if (chooser.isMultiSelectionEnabled())
                chooser.setSelectedFiles(files);
            else
                chooser.setSelectedFile(files[0]);
            chooser.approveSelection();
        });
        await(() -> !dialog.isShowing());
        edt(() -> {});
    }

    /** Runs on the event thread and waits; exceptions reach the test. */
    public static void edt(Action action) throws Exception {
        call(() -> { action.run(); return null; });
    }

    public static <T> T call(Callable<T> callable) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // Must be called off the event thread; invokeAndWait throws when called on it. Errors such
        // as failed assertions are not caught here and arrive wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    /** Runs on the event thread without waiting, for calls that open a modal dialog. */
    public static void later(Action action) {
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                // Thrown on the event thread, so it reaches that thread's uncaught-exception
                // handling, not the test.
                throw new RuntimeException(ex);
            }
        });
    }

    /** The main window's menu item with the given text. */
    public static JMenuItem menuItem(String text) {
        JMenuBar bar = DesignerManager.getMainWindow().getJMenuBar();
        // Searches only each menu's direct items; items inside submenus are not found.
        for (int i = 0; i < bar.getMenuCount(); i++)
            for (Component c : bar.getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
        // menu() then fails with a NullPointerException on the event thread.
        return null;
    }

    /** Clicks the main window's menu item with the given text later on the event thread, as it may open a modal dialog. */
    public static void menu(String text) {
        later(() -> menuItem(text).doClick());
    }

    /** Clicks the menu items in turn and waits until the event thread has handled them. */
    public static void menus(String... texts) throws Exception {
        for (String text : texts)
            menu(text);
        // The clicks were queued in order, so this empty call returns after they have been
        // handled.
        edt(() -> {});
    }

    /** Imports png as an image and the bundled font as "font", and adds the string "num" ("42") in that font. */
    public static void sampleAssets(File png) throws Exception {
        edt(() -> {
            GACState assets = AssetManager.getState();
            assets.importImages(new File[] { png });
            assets.importFont(TestComposer.class.getResourceAsStream("/com/microchip/mhgc/resources/NotoSans-Regular.ttf"), "font", "font.ttf");
            assets.addString("num");
            assets.setStringText("num", assets.getStringLanguage(0), "42");
            assets.setStringFont("num", 0, "font");
        });
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // 300 polls 50 ms apart give roughly 15 seconds plus the time the checks take.
        for (int i = 0; i < 300; i++) {
            // The condition is evaluated on the event thread.
            if (call(condition))
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for a showing window of the given class. */
    public static <T extends Window> T await(Class<T> type) throws Exception {
        return type.cast(awaitWindow(w -> type.isInstance(w)));
    }

    /** Waits for a showing dialog with the given title, such as a JOptionPane's. */
    public static JDialog awaitDialog(String title) throws Exception {
        return (JDialog) awaitWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
    }

    /** Answers the option pane with the given title by pressing the button with the given text. */
    public static void answer(String title, String buttonText) throws Exception {
        JDialog dialog = awaitDialog(title);
        edt(() -> button(dialog, buttonText).doClick());
    }

    public static Window awaitWindow(Predicate<Window> match) throws Exception {
        AtomicReference<Window> found = new AtomicReference<>();
        await(() -> {
            // If several windows match, the last in getWindows() order is returned.
            for (Window w : Window.getWindows())
                if (w.isShowing() && match.test(w))
                    found.set(w);
            return found.get() != null;
        });
        return found.get();
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The button with the given tool tip, for buttons that show only an icon. */
    public static AbstractButton tipped(Container root, String tip) {
        return find(root, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
    }

    public static <T extends Component> T named(Container root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
        // Depth-first in component order; it searches child components only, never separate
        // windows such as popups.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T t = find((Container) c, type, match);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    private TestComposer() {
    }
}
