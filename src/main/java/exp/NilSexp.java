package exp;

/**
 * Rappresenta il valore atomico nil della lista vuota.
 */
public class NilSexp extends AtomSexp {

  // visitor
	public void accept(SexpVisitor v) { v.visitNilSexp ( this ); }

	/** Test di uguaglianza.
	* @param e espressione sorgente da verificare
	* @return true se l'oggetto è uguale ad e
	*/
	public boolean isEq ( Sexp e ) { return ( e instanceof NilSexp ); }

	/** La lista vuota è una lista
	* @return true perché la lista vuota è una lista.
	* @implements Sexp.
	*/
	public boolean isList() { return true; }

	/** Il nil è null.
	* @return true perché la lista vuota è null.
	* @implements Sexp
	*/
	public boolean isNull() { return true; }

	/** Stampa semplice.
	* @return la stringa vuota.
	* @implements Sexp
	*/
	public String toSimpleString() { return ""; }
	/**
	 * Printed form is "nil", while toSimpleString prints nothing.
	 */
	public String toString() 	{ return "nil"; }
}
