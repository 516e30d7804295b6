/*
 * Modal dialog that either creates a new macro for a screen or renames and describes an existing
 * one. Every edit to the name field is checked (not blank, valid C identifier, unique on the
 * screen), and the Function Name label is refreshed as screenName_name(). Each edit also writes
 * the trimmed name straight into the macro, so the closing handlers decide the final name. In
 * create mode Ok keeps the macro and Cancel discards it. In edit mode Ok is hidden and the cancel
 * button, relabelled Exit, keeps the last valid name or restores the original one. The caller
 * reads the outcome through getResult once the modal setVisible call returns.
 */
package com.microchip.mhgc.macro;

import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.asset.NameValidator;
import com.microchip.mhgc.screen.Screen;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MacroEditorDialog
        extends javax.swing.JDialog 
{
	/**
	 * Every document change, whether insert, remove or attribute, runs validation and then
	 * refreshes the function name and the macro's name.
	 */
	class NameDocumentListener implements DocumentListener
	{
		public NameDocumentListener()
		{
		}

		public void changedUpdate(DocumentEvent e) 
		{
			validateName();
			updateName();
		}

		public void removeUpdate(DocumentEvent e) 
		{
			validateName();
			updateName();
		}

		public void insertUpdate(DocumentEvent e) 
		{
			validateName();
			updateName();
		}
	}	

	/**
	 * Tries MyMacro0 through MyMacro98 in order and returns the first name the screen does not
	 * already use. If MyMacro0 and MyMacro1 exist, it returns MyMacro2. If all 99 are taken, it
	 * falls back to plain MyMacro, which validation may then flag as a duplicate.
	 */
	private String getUniqueName()
	{
		for (int i = 0; i < 99; ++i)
		{
			String name = "MyMacro" + i;
			if (screen.getMacroByName(name) == null)
				return name;
		}
		return "MyMacro";
	}

	/**
	 * A null message is treated as "no error". Ok is enabled exactly when the error text is empty,
	 * so any error blocks confirmation in create mode.
	 */
	private void setErrorMessage(String msg)
	{
		if (msg == null)
			msg = "";
		errorLabel.setText(msg);
		okButton.setEnabled(msg.isEmpty());
	}
	
	/**
	 * Checks the trimmed text in order: blank, then C identifier rules, then uniqueness among the
	 * screen's macros. It stops at the first failure and leaves the error shown. Only a name that
	 * passes becomes latestName, which Exit uses in edit mode.
	 */
	private boolean validateName()
	{
		String name = nameField.getText().trim();
		if (name.isEmpty())
		{
			setErrorMessage("Error: Name cannot be blank.");
			return false;
		}
		
		NameValidator.Result res = NameValidator.validateVariableName(name);
		if (res.isValid() == false)
		{
			setErrorMessage("Error: Name must be a valid C variable name.");
			return false;
		}

		for (Macro mcr : screen.getMacroList())
		{
			// Allow original name so that warning disappears
			if (mcr == macro)
				continue;
			
			if (mcr.getName().equals(name))
			{
				setErrorMessage("Error: Name must be unique.");
				return false;		
			}
		}

		latestName = name;

		setErrorMessage(null);
		updateName();
		return true;
	}

	/**
	 * The screen whose macro list is used for the uniqueness check and whose name prefixes the
	 * function name.
	 */
	private final Screen screen;
	/**
	 * The macro being created or edited. The Cancel, Exit and window-close paths set it to null.
	 */
	private Macro macro;

    /**
     * Used only in edit mode. originalName is restored on Exit while an error is showing, and
     * latestName holds the last name that passed validation.
     */
    String originalName;
    String latestName;

	boolean result = false;

	/**
	 * Create mode: builds a fresh macro for the screen. screen and macro are assigned before
	 * nameField.setText, because that call fires the listener, which reads both.
	 */
	public MacroEditorDialog(Screen screen)
	{
		super(UI.getRootWindow(), true);
		initComponents(); 

		this.screen = screen;
		this.macro = new Macro(screen, null);

		nameField.getDocument().addDocumentListener(new NameDocumentListener());

		// Fills in a free default name, which triggers validation and the function-name refresh
		// through the listener.
		nameField.setText(getUniqueName());
		setErrorMessage(null);
	
		UI.centerWindow(this);
		setTitle("Macro Creator");
		cancelButton.requestFocus();
		updateName();
	}
 
	/**
	 * Edit mode: shows the existing macro's name and description. Ok is hidden, and the cancel
	 * button is relabelled Exit, a label the cancel handler uses to tell the modes apart.
	 */
	public MacroEditorDialog(Screen screen, Macro macro)
	{
		super(UI.getRootWindow(), true);
		initComponents();
		
		this.originalName = macro.getName();
        this.latestName = originalName;
    
		nameField.getDocument().addDocumentListener(new NameDocumentListener());

		setErrorMessage(null);
		UI.centerWindow(this);

		// Must be assigned before nameField.setText below, which fires the listener that uses
		// screen and macro.
		this.screen = screen;
		this.macro = macro;

		cancelButton.setText("Exit");
		okButton.setVisible(false);

		setTitle("Macro Editor - " + originalName);

		nameField.setText(originalName);
		descField.setText(macro.getDescription());

		cancelButton.requestFocus();
		updateName();
	}
	
	/**
	 * Sets the label to screenName_macroName(), for example screen Main with name Blink gives
	 * Main_Blink(). It also copies the trimmed name into the macro even when the name is invalid.
	 */
	private void updateName()
	{
		String macroName = nameField.getText().trim();
		String screenName = screen.getScreenName();
		
		String functionName = screenName + "_" + macroName + "()";
		
		functionNameValue.setText(functionName);
		macro.setName(macroName);
	}

	/**
	 * Returns null after Cancel or Exit, or closing the window, because those handlers clear macro.
	 */
	public Macro getResult()
	{
		return macro;
	}

	/**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        descLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descField = new javax.swing.JTextArea();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        functionNameValue = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        errorLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window goes through the cancel handler, so it discards the macro or applies
        // Exit's rules exactly as the button does. The handler does not read the event, so passing
        // null is fine.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancelButtonActionPerformed(null);
            }
        });
        setMinimumSize(new java.awt.Dimension(407, 250));
        setResizable(false);

        descLabel.setText("Description:");

        descField.setColumns(20);
        descField.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        descField.setRows(1);
        descField.setTabSize(4);
        jScrollPane1.setViewportView(descField);

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.setMaximumSize(new java.awt.Dimension(32767, 75));
        jPanel1.setMinimumSize(new java.awt.Dimension(0, 75));
        jPanel1.setPreferredSize(new java.awt.Dimension(167, 75));

        // Placeholder texts. Both constructors overwrite the name field, and updateName overwrites
        // this label.
        functionNameValue.setText("Screen_MyMacro");

        // The listener is attached only after initComponents, so setting this text fires no
        // validation.
        nameField.setText("MyMacro");
        nameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });

        jLabel2.setText("Function Name:");

        errorLabel.setForeground(new java.awt.Color(255, 0, 0));
        errorLabel.setText("Error Message Label");

        jLabel1.setText("Name:");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(nameField)
                            .addComponent(functionNameValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(errorLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(functionNameValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(errorLabel)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(descLabel)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 387, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(descLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
    {//GEN-HEADEREND:event_okButtonActionPerformed
		// Writes the final trimmed name and the description and hides the dialog. macro stays
		// non-null, so getResult returns it.
		macro.setName(nameField.getText().trim());
		macro.setDescription(descField.getText());

		setVisible(false);
	}//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
		// a bit hackish, but the cancel button doubles as exit for macro editing
		if (cancelButton.getText().equals("Exit"))
		{
          if(errorLabel.getText().length() != 0)
            macro.setName(originalName);
          else
            macro.setName(latestName);

			macro.setDescription(descField.getText());
		}

		// Clearing macro is what makes getResult report that nothing was created.
		macro = null;

		setVisible(false);
	}//GEN-LAST:event_cancelButtonActionPerformed

    private void nameFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_nameFieldActionPerformed
    {//GEN-HEADEREND:event_nameFieldActionPerformed
    }//GEN-LAST:event_nameFieldActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextArea descField;
    private javax.swing.JLabel descLabel;
    private javax.swing.JLabel errorLabel;
    private javax.swing.JLabel functionNameValue;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField nameField;
    private javax.swing.JButton okButton;
    // End of variables declaration//GEN-END:variables
}
