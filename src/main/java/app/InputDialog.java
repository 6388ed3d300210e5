/*
 * Shows a modal dialog that collects one text value. The user can type it, or press True or False
 * to fill the text. Any button or closing the window dismisses the dialog, and the caller then
 * reads the text with getValue.
 */
package app;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ui.InputTextArea;

class InputDialog extends Dialog implements ActionListener
{
    public InputDialog (Frame parent, String title, String desc)
    {
	// Passing true makes the dialog modal, so showing it blocks the caller until dispose runs.
	super (parent, title, true);
	descLabel = new Label (desc, Label.CENTER);
	okButton = new Button ("OK");
	okButton.addActionListener (this);
	trueButton = new Button ("True");
	trueButton.addActionListener (this);
	falseButton = new Button ("False (nil)");
	falseButton.addActionListener (this);

	Panel buttonPanel = new Panel ();
	buttonPanel.setLayout (new GridLayout (1, 3));
	buttonPanel.add (trueButton);
	buttonPanel.add (falseButton);
	buttonPanel.add (okButton);

	setLayout (new BorderLayout ());
	add ("North", descLabel);
	add ("South", buttonPanel);
	// inputArea is set by its field initializer, which runs before this body, so it is non-null
	// here.
	add ("Center", inputArea);

	addWindowListener(new WindowAdapter() {
	    public void windowClosing (WindowEvent e)
	    {
		dispose ();
	    }
	});
	// Centers the 300x140 dialog over the parent. For example, a parent at x=100 and 800 wide
	// gives x = 100 + 250 = 350.
	int width = 300;
	int height = 140;
	Rectangle bounds = parent.getBounds();
	setBounds (bounds.x + (bounds.width - width) / 2,
		   bounds.y + (bounds.height - height) / 2,
		   width,
		   height);
    }

    InputTextArea inputArea = new InputTextArea ();
    Label descLabel;
    Button okButton;
    Button trueButton;
    Button falseButton;

    public void actionPerformed (ActionEvent ev)
    {
	Object source = ev.getSource ();
	// OK leaves the typed text unchanged, while True and False overwrite it. Each button then
	// closes the dialog.
	if (source == trueButton) inputArea.setText ("true");
	if (source == falseButton) inputArea.setText ("false");
	dispose();
    }

    /**
     * Read this after the modal dialog closes. Closing the window returns whatever was typed.
     */
    public String getValue ()
    {
	return inputArea.getText();
    }
}
