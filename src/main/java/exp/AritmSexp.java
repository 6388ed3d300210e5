package exp;

/**
 * Rappresenta un operatore di tipo aritmetico +,-,*,/.
 * E' rappresentato dalla lista sorgente (nome_operatore op1 op2 ... opN).
 */
public abstract class AritmSexp extends OpSexp {
	/**
	 * The name passed up becomes the identifier that is printed and compared by isEq.
	 */
	public AritmSexp ( String nome ) { super (nome); }
}
