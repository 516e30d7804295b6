/*
 * Lists the design's memory locations in a combo box and reports the index of the chosen one. The
 * combo is filled once at construction, in location index order, so a selected position is the
 * same number as the location index used by the asset state. Only the Move button sets a result;
 * Cancel or closing leaves -1.
 */
package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that asks for the memory location to move assets to. getResult() gives the
 * location's index, or -1 if the dialog was cancelled.
 */
@SuppressWarnings("serial")
public class MoveAssetDialog extends JDialog {

    private int _result = -1;

    final JComboBox<String> locationCombo = new JComboBox<>();
    final JButton okButton = new JButton("Move");
    final JButton cancelButton = new JButton("Cancel");

    public MoveAssetDialog() {
        super(UI.getRootWindow(), "Move Assets", true);
        setIconImage(UI.getMHCIcon());
        // The default combo model selects the first item added, so Move picks location 0 unless
        // the user changes it.
        for (int i = 0; i < AssetManager.getState().getMemoryLocationCount(); i++)
            locationCombo.addItem(AssetManager.getState().getMemoryLocationName(i));
        okButton.addActionListener(e -> {
            // With no memory locations the combo is empty and this yields -1, the same value as a
            // cancel.
            _result = locationCombo.getSelectedIndex();
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("Move to Memory Location:"), BorderLayout.WEST);
        fields.add(locationCombo, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    public int getResult() {
        return _result;
    }
}
