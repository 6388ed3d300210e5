/*
 * Reads input directly from the current text of an editable AWT text area.
 */
package ui;

import java.awt.TextArea;

public class InputTextArea extends TextArea implements InputDevice {
	// Constructor
	public InputTextArea() {
		super();
		setEditable(true);
	}

	// Input
	public char readChar() {
		// Empty text makes charAt throw StringIndexOutOfBoundsException.
		return getText().charAt(0);
	}

	public String readString() {
		return getText();
	}
}
