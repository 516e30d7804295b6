/*
 * Builds a modal three-card dialog whose fields start from the current screen size, the stored
 * colour mode and palette flag, and a default memory size. The page index drives the dialog:
 * _showPage switches the card, clears the error line and enables Back, Next and Finish by
 * position. Next validates only the current page, while _finish checks all pages again before it
 * copies the field values into settings. Callers read result and getProjectSettings() after the
 * blocking setVisible(true) returns.
 */
package com.microchip.mhgc.newprojectwizard;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Three-page wizard for a new design: display size, colour settings, then memory size and the
 * template choice. Next and Finish refuse a page whose size or memory entry is not a positive whole
 * number and show why; result is true only after Finish accepted every page.
 */
public class NewProjectWizard extends JDialog {

    /**
     * Filled only by a successful _finish; until then it holds Java defaults (zeros, a null mode,
     * false flags).
     */
    public static class ProjectSettings {
        public int width;
        public int height;
        public Designer.ColorMode mode;
        public boolean globalPalette;
        public int memorySize;
        public boolean useTemplate;
    }

    /** Default size of the internal memory location, in bytes (as in the memory configuration). */
    private static final int DEFAULT_MEMORY_SIZE = 512000;
    /**
     * The length of this array sets the page count: _showPage treats TITLES.length - 1 as the last
     * page, and _page and _finish index it by page. A new page needs a title here and a card added
     * under its index string.
     */
    private static final String[] TITLES = {"Display Size", "Color Settings", "Memory and Template"};

    /**
     * Stays false on Cancel, on a frame close, and until _finish accepts every page.
     */
    public boolean result = false;

    private final ProjectSettings settings = new ProjectSettings();
    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private int page = 0;

    final JTextField widthField = _field("widthField");
    final JTextField heightField = _field("heightField");
    final JComboBox<Designer.ColorMode> modeCombo = new JComboBox<>(Designer.ColorMode.values());
    final JCheckBox paletteCheck = new JCheckBox("Use Global Palette");
    final JTextField memoryField = _field("memorySizeField");
    final JCheckBox templateCheck = new JCheckBox("Start from the template design", true);
    final JLabel errorLabel = new JLabel(" ");
    final JButton backButton = new JButton("< Back");
    final JButton nextButton = new JButton("Next >");
    final JButton finishButton = new JButton("Finish");
    final JButton cancelButton = new JButton("Cancel");

    public NewProjectWizard() {
        super(UI.getRootWindow(), "New Design", true);
        setIconImage(UI.getMHCIcon());

        Dimension size = ScreenManager.getScreenSize();
        widthField.setText(String.valueOf(size.width));
        heightField.setText(String.valueOf(size.height));
        modeCombo.setName("colorModeCombo");
        // The stored string must exactly match a ColorMode constant name, since valueOf throws
        // otherwise.
        modeCombo.setSelectedItem(Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE)));
        paletteCheck.setName("globalPaletteCheck");
        paletteCheck.setSelected(StateManager.getBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE));
        memoryField.setText(String.valueOf(DEFAULT_MEMORY_SIZE));
        templateCheck.setName("templateCheck");
        errorLabel.setName("errorLabel");
        errorLabel.setForeground(Color.RED);

        // Card keys are the page index as a string, matching String.valueOf(idx) in _showPage.
        pages.add(_page(0, new JLabel("Width (pixels):"), widthField, new JLabel("Height (pixels):"), heightField), "0");
        // The empty JLabel fills the left cell of the two-column grid, so the checkbox sits in the
        // right column under the combo box.
        pages.add(_page(1, new JLabel("Color Mode:"), modeCombo, new JLabel(), paletteCheck), "1");
        pages.add(_page(2, new JLabel("Memory Size (bytes):"), memoryField, new JLabel(), templateCheck), "2");

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _button(buttons, backButton, "backButton", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Back does no validation; it is disabled on page 0, so page - 1 never drops below
                // zero.
                _showPage(page - 1);
            }
        });
        _button(buttons, nextButton, "nextButton", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Next is disabled on the last page, so page + 1 stays a valid card.
                if (_validatePage(page))
                    _showPage(page + 1);
            }
        });
        _button(buttons, finishButton, "finishButton", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _finish();
            }
        });
        _button(buttons, cancelButton, "cancelButton", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                result = false;
                dispose();
            }
        });

        JPanel south = new JPanel(new BorderLayout());
        errorLabel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
        south.add(errorLabel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(pages, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        // Sets the button states for page 0 before pack sizes the dialog to the 420 by 150 cards.
        _showPage(0);
        pack();
        UI.centerWindow(this);
    }

    public ProjectSettings getProjectSettings() {
        return settings;
    }

    private static JTextField _field(String name) {
        JTextField field = new JTextField(10);
        field.setName(name);
        return field;
    }

    private static JPanel _page(int idx, JComponent... rows) {
        // With zero rows and two columns the grid adds rows as needed: four components give two
        // label and field pairs.
        JPanel grid = new JPanel(new GridLayout(0, 2, 8, 8));
        for (JComponent c : rows)
            grid.add(c);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8),
                BorderFactory.createTitledBorder("Step " + (idx + 1) + " of " + TITLES.length + ": " + TITLES[idx])));
        panel.add(grid, BorderLayout.NORTH);
        panel.setPreferredSize(new Dimension(420, 150));
        return panel;
    }

    private static void _button(JPanel panel, JButton button, String name, ActionListener l) {
        button.setName(name);
        button.addActionListener(l);
        panel.add(button);
    }

    private void _showPage(int idx) {
        page = idx;
        cards.show(pages, String.valueOf(idx));
        errorLabel.setText(" ");
        backButton.setEnabled(idx > 0);
        // For example, on page 2 Back is on, Next is off and Finish is on; on page 0 only Next is
        // on.
        nextButton.setEnabled(idx < TITLES.length - 1);
        finishButton.setEnabled(idx == TITLES.length - 1);
    }

    /**
     * Finish checks every page again and goes back to the first one that is wrong.
     */
    private void _finish() {
        for (int i = 0; i < TITLES.length; i++) {
            if (!_validatePage(i)) {
                // _showPage clears the error line, so the page is validated once more to show its
                // message again.
                _showPage(i);
                _validatePage(i);
                return;
            }
        }
        // Every page passed, so each _positive call here returns a value above zero.
        settings.width = _positive(widthField);
        settings.height = _positive(heightField);
        settings.mode = (Designer.ColorMode) modeCombo.getSelectedItem();
        settings.globalPalette = paletteCheck.isSelected();
        settings.memorySize = _positive(memoryField);
        settings.useTemplate = templateCheck.isSelected();
        result = true;
        dispose();
    }

    private boolean _validatePage(int idx) {
        String msg = null;
        // Page 1 has no checks. Width is tested before height, so only the first failing message
        // is shown.
        if (idx == 0 && _positive(widthField) <= 0)
            msg = "The width must be a positive whole number.";
        else if (idx == 0 && _positive(heightField) <= 0)
            msg = "The height must be a positive whole number.";
        else if (idx == 2 && _positive(memoryField) <= 0)
            msg = "The memory size must be a positive whole number of bytes.";
        errorLabel.setText(msg == null ? " " : msg);
        return msg == null;
    }

    /** The field's value, or 0 when it is not a whole number greater than zero. */
    private static int _positive(JTextField field) {
        try {
            // trim lets " 480 " parse as 480. A number outside the int range throws
            // NumberFormatException, and a negative such as "-5" is raised to 0, so both fail the
            // > 0 check.
            return Math.max(0, Integer.parseInt(field.getText().trim()));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
