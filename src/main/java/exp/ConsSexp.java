package exp;

/**
 * Rappresenta una coppia (car . cdr); una lista e' una catena di coppie chiusa da nil.
 */
public class ConsSexp extends Sexp {
	public Sexp left, right;
	// Una coppia semplice e' una lista se lo e' il suo cdr.
	protected boolean isAList;

	public ConsSexp ( Sexp car, Sexp cdr ) {
		left = car;
		right = cdr;
		// Computed once from the cdr given here, so isList() answers without walking the chain.
		isAList = cdr.isList();
	}

  // visitor
	public void accept(SexpVisitor v) { v.visitConsSexp ( this ); }

	public Sexp car() { return left; }

	public Sexp cdr() { return right; }

	/* Cambia il valore di una coppia (simbolo . valore) */
	public void changeVal ( Sexp v ) { right = v; }

	/**
	 * A deep copy: both halves are copied too.
	 */
	public Sexp dup() throws CloneNotSupportedException {
		// super.dup() copies only this pair; both halves are then replaced by their own copies, so
		// the copy shares no pair with the source.
		ConsSexp copy = (ConsSexp) super.dup();
		copy.left = left.dup();
		copy.right = right.dup();
		return copy;
	}

	/* Aggiunge in testa a questa lista il binding (name . v) */
	public void insertVal ( Sexp name, Sexp v ) {
		// The old head must move into a new pair before left is overwritten. This object stays the
		// list's first pair, so holders of it see the new binding in front.
		right = cons ( left, right );
		left = cons ( name, v );
	}

	public boolean isAtom() { return false; }

	public boolean isEq ( Sexp e ) { return this == e; }

	public boolean isList() { return isAList; }

	public boolean isNull() { return false; }

	public String separator() { return " . "; }

	/**
	 * A list prints its elements apart by blanks; a pair, or a term, prints car, separator and cdr.
	 */
	public String toSimpleString() {
		// The tail is printed with toSimpleString, so it adds no parentheses of its own: (1 2)
		// gives "1 2".
		if ( ! isList() ) return left.toString() + separator() + right.toString();
		else if ( right.isNull() ) return left.toString();
		else return left.toString() + " " + right.toSimpleString();
	}

	public String toString() { return "(" + toSimpleString() + ")"; }
}
