/*
 * Modal dialog that shows a caption above a scrollable SexpViewer, with an OK button below.
 * Clicking OK or closing the window disposes it. The constructor builds the layout, then centres a
 * fixed 420x360 box over the parent frame.
 */
package app;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ShowDialog extends Dialog implements ActionListener {
	
	Button okButton = new Button ( "OK" );
	Label descLabel;
	ScrollPane pane;

	public ShowDialog ( Frame parent, SexpViewer viewer, String title, String desc ) {
		super ( parent, title, true );
		okButton.addActionListener ( this );
		descLabel = new Label ( desc, Label.CENTER );
		descLabel.setFont ( new Font ( "Monospaced", Font.PLAIN, 12 ) );
		pane = new ScrollPane ( ScrollPane.SCROLLBARS_AS_NEEDED );
		pane.add("North", viewer);
		setBackground (Color.lightGray);
		setLayout ( new BorderLayout() );
		add ( "North", descLabel );
		add ( "South", okButton );
		add ( "Center", pane );
		addWindowListener ( new WindowAdapter() {
			public void windowClosing ( WindowEvent e ) {
				dispose();
			}
		});
		int width = 420;
		int height = 360;
		Rectangle r = parent.getBounds();
		// Centring example: a parent at x=100 with width 820 gives x = 100 + (820-420)/2 = 300. A
		// parent smaller than the dialog puts the dialog left of or above the parent.
		setBounds ( r.x+(r.width-width)/2, r.y+(r.height-height)/2, width, height );
		validate();
	}

	public void actionPerformed ( ActionEvent ae ) {
		dispose();
	}
}
