/*
 * A plain AWT panel that keeps a three-pixel inset on every side.
 */
package app;

import java.awt.Insets;
import java.awt.Panel;

public class BorderPanel extends Panel
{
    public Insets getInsets ()
    {
	return new Insets (3, 3, 3, 3);
    }
}
