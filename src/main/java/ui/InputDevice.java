/*
 * Lets callers read user input as either a single character or a whole string.
 */
package ui;

public interface InputDevice {
	// Input
	public char readChar();

	public String readString();
}
