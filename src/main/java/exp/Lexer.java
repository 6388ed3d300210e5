/*
 * Abstract tokenizer built on StreamTokenizer. The constructors set up the character classes, and
 * subclasses implement next to return each token as a Sexp. Messages go to an optional
 * OutputDevice and are dropped when none is set.
 */
package exp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;

import ui.OutputDevice;

/**
* Classe Lexer
*/
public abstract class Lexer extends StreamTokenizer {

	protected Sexp curToken;
  protected OutputDevice msgOut = null;

	public Lexer ( InputStream is ) throws Exception {
		this ( new BufferedReader ( new InputStreamReader ( is ) ) );
	}

	public Lexer ( Reader r ) {
		super ( r );
		parseNumbers();
		eolIsSignificant(false);

		// Arithmetic signs, dot and apostrophe become single-character tokens. Making '-' ordinary
		// also stops parseNumbers from reading it as a sign, so "-5" lexes as '-' then 5.
		ordinaryChar ( '.' );
		ordinaryChar ( '\'' );
		ordinaryChar ( '-' );
		ordinaryChar ( '+' );
		ordinaryChar ( '*' );
    ordinaryChar ( '/' );
		quoteChar ( '"' );

		wordChar ( '$' );
		wordChar ( '_' );

		slashStarComments ( true );
		slashSlashComments ( true);
		commentChar(';');

		if ( Debug.LEXER )	println ( "Lexer inizializzato" );
	}

	public Lexer ( String s ) throws Exception {
     this ( new StringReader ( s ) );
	}

	public Lexer ( String s, OutputDevice o ) throws Exception {
     this ( new StringReader ( s ) );
		 // Assigned only after delegation, so the constructor's debug trace is never printed on
		 // this path.
		 msgOut = o;
	}

	public abstract Sexp next() throws Exception;

  public void print ( String msg ) {
  	if ( msgOut != null )
  		msgOut.print ( msg );
  }

  public void println ( String msg ) { print ( msg + "\n" ); }


	void whitespaceChar ( char c ) { whitespaceChars ( c, c ); }
	void wordChar ( char c ) { wordChars ( c, c ); }
}
