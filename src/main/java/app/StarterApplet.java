package app;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Classe StarterApplet applet di lancio.
*/
public class StarterApplet extends Applet implements ActionListener {

	/** Gestore eventi del bottone. */
 	public void actionPerformed ( ActionEvent ae ) {
		// Every click builds a fresh Main, so repeated presses start independent interpreter
		// instances.
		new Main();
 	}

  /**
   * Informazioni sull'applet.
   * @return una stringa descrizione
   */
	public String getAppletInfo() {
		return  "\nCopyright 1998\n"
		+"by Luca Bianchi\n";
	}

	/** Insets dell'applet.
 * 	@return insets 	*/
	public Insets getInsets() { return new Insets ( 10, 10, 10, 10 ); }

	/** Inizializza il layout
	* e imposta il bottone che fa partire Main.
	* @implements Applet.
	*/
	public void init() {
		// The button is added to Center, so it fills the whole area inside the 10-pixel insets.
		setLayout ( new BorderLayout() );
		Button b = new Button ( "Avvia l'interprete" );
		b.addActionListener ( this );
		b.setBackground ( Color.orange );
		b.setFont ( new Font ( "Verdana", Font.BOLD, 16 ) );
		add ( "Center", b );
	}
}
