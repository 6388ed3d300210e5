/*
 * Abstract parser base: the constructor pulls the first token from the Lexer into curToken. parse
 * then delegates to the subclass's readSexp, or returns a new EofToken when input is exhausted.
 */
package exp;

import exp.token.EofToken;

import ui.OutputDevice;

/**
* Classe Parser
*/
public abstract class Parser {

	protected Sexp curToken;
	protected Lexer lex;
  protected OutputDevice msgOut = null;

	public Parser ( Lexer lex ) throws Exception {
		this.lex = lex;
		// Priming curToken here is required, because parse inspects it before reading anything.
		nextToken();
		if ( Debug.PARSER )	println ( "Parser inizializzato" );
	}

	public Parser ( Lexer lex, OutputDevice o ) throws Exception {
		this.lex = lex;
		msgOut = o;
		nextToken();
		if ( Debug.PARSER )	println ( "Parser inizializzato" );
	}

	/**
	 * Reads the lexer's raw token type rather than curToken.
	 */
	public boolean atEOF() { return lex.ttype == lex.TT_EOF; }

	protected void nextToken () throws Exception {
		 curToken = lex.next();
	}

	public Sexp parse() throws Exception {
		Sexp ris;
		if ( ! ( curToken instanceof EofToken ) )	ris = readSexp();
		else ris = new EofToken();

		if ( Debug.PARSER )	{ println ( "Parser : espressione finale " + ris ); }
		return ris;
	}

	public void print ( String msg ) {
  	if ( msgOut != null )	msgOut.print ( msg );
  }

  public void println ( String msg ) { print ( msg + "\n" ); }

	protected abstract Sexp readSexp() throws Exception;
}
