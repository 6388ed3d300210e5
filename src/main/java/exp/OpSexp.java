package exp;

/**
 * Classe astratta che rappresenta una generica funzione primitiva
 * disponibile nell'applicazione (+, -, ...)
 */
public abstract class OpSexp extends IdentSexp {
	/**
	 * Primitive operators are identifiers whose id is the operator symbol.
	 */
	public OpSexp ( String nome ) { super (nome); }
}
