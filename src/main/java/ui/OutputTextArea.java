/*
 * Writes output by appending to a read-only AWT text area.
 */
package ui;

import java.awt.TextArea;

public class OutputTextArea extends TextArea implements OutputDevice {
	// Constructor
	public OutputTextArea() {
		super();
		setEditable(false);
	}

	// Output
	public void print(String s) {
		append(s);
	}

	public void println(String s) {
		// Adds a newline so that later text starts on a fresh line.
		append(s + "\n");
	}
}
