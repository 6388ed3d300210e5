/*
 * Lets callers write text, either with or without a trailing line break.
 */
package ui;

public interface OutputDevice {
	public void print(String s);

	public void println(String s);
}
