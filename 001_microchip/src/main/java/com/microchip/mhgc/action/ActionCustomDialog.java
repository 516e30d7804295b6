/*
 * Modal dialog that edits one ActionCustom in place: its name in a text field and its code in a
 * monospaced text pane. The constructor builds the components, copies the action's current name
 * and code into them and centers the window. Accept writes both values back into the same action
 * object and hides the dialog. Cancel only hides it. The caller therefore reads the result from
 * the action it passed in. Because the dialog is modal, a caller's setVisible(true) returns only
 * after one of the buttons has hidden it.
 */
package com.microchip.mhgc.action;

import com.microchip.mhgc.ui.UI;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class ActionCustomDialog extends JDialog {
	/**
	 * The action being edited. Its fields are overwritten only when Accept is pressed.
	 */
	private final ActionCustom _action;

	public ActionCustomDialog(ActionCustom action) {
		// The owner is the application's root window, and true makes the dialog modal.
		super(UI.getRootWindow(), true);
		
		// Must run before the lines below, because they write into components that are created
		// here.
		initComponents();
		nameField.setText(action.getName());
		_action = action;
		customEventEdit.setText(_action.code);
		// Centering runs after initComponents has called pack, so the final window size is known.
		UI.centerWindow(this);
	}

	/**
	 * Creates the name field, the code pane inside a scroll pane, and the two buttons, and routes
	 * each button to its handler. It then lays them out and packs the window. Default texts set
	 * here are replaced by the constructor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		cancelButton = new javax.swing.JButton();
		acceptButton = new javax.swing.JButton();
		customEventLabel = new javax.swing.JLabel();
		customEventScroll = new javax.swing.JScrollPane();
		customEventEdit = new javax.swing.JTextPane();
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();

		setTitle("null");
		setResizable(false);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	cancelButtonActionPerformed(evt);
		    }
		});

		acceptButton.setText("Accept");
		acceptButton.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	acceptButtonActionPerformed(evt);
		    }
		});

		customEventLabel.setText("Custom Action Definition:");

		customEventEdit.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N
		customEventScroll.setViewportView(customEventEdit);

		nameLabel.setText(" Name:");

		// Placeholder only. The constructor replaces it with the action's name.
		nameField.setText("Action");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, the scroll pane and name field stretch to the window width. Accept and
		// Cancel, each 100 pixels wide, are pushed to the right edge by an elastic gap of up to
		// 746 pixels.
		layout.setHorizontalGroup(
		    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
		        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		            .addGroup(layout.createSequentialGroup()
		                .addGap(0, 746, Short.MAX_VALUE)
		                .addComponent(acceptButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
		                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
		            .addGroup(layout.createSequentialGroup()
		                .addContainerGap()
		                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		                    .addComponent(customEventScroll)
		                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
		                        .addComponent(nameLabel)
		                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                        .addComponent(nameField))
		                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
		                        .addComponent(customEventLabel)
		                        .addGap(0, 0, Short.MAX_VALUE)))))
		        .addContainerGap())
		);
		// Vertically, the code pane has a preferred height of 480 and absorbs any extra height.
		// The name row sits above it and the buttons below it.
		layout.setVerticalGroup(
		    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(layout.createSequentialGroup()
		        .addGap(9, 9, 9)
		        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		            .addComponent(nameLabel)
		            .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		        .addGap(18, 18, 18)
		        .addComponent(customEventLabel)
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(customEventScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
		        .addGap(10, 10, 10)
		        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		            .addComponent(cancelButton)
		            .addComponent(acceptButton))
		        .addGap(10, 10, 10))
		);

		// Sizes the window to the preferred sizes above, which is the size that UI.centerWindow
		// uses.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void acceptButtonActionPerformed(ActionEvent evt) {
		String	name = nameField.getText();
		
		// A blank name becomes "Action". Action.setName ignores empty strings, so without this
		// default a cleared field would silently keep the old name. Example: field "" gives the
		// name "Action", while field "Save" gives "Save".
		if(name == null || name.isEmpty()) name = "Action";
		
		_action.setName(name);
		// The whole pane text replaces the action's code. There is no merging with the previous
		// value.
		_action.code = customEventEdit.getText();
		this.setVisible(false);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		// Hides the dialog without touching the action, so the original name and code stay as they
		// were.
		this.setVisible(false);
	}

	// Variables declaration - do not modify
	private javax.swing.JButton acceptButton;
	private javax.swing.JButton cancelButton;
	/**
	 * Holds the action's code text. It is shown in an 11-point Courier New font.
	 */
	private javax.swing.JTextPane customEventEdit;
	private javax.swing.JLabel customEventLabel;
	private javax.swing.JScrollPane customEventScroll;
	private javax.swing.JTextField nameField;
	private javax.swing.JLabel nameLabel;
	// End of variables declaration//GEN-END:variables
}
