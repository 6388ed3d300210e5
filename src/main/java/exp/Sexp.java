package exp;

import exp.prolog.PrologVisitor;

/**
 * Classe astratta di ogni S-espressione: atomi, coppie e ambienti.
 * Raccoglie le costanti e le funzioni di costruzione delle liste.
 */
public abstract class Sexp implements Cloneable {

	public static final Sexp NIL = new NilSexp();
	// t e' il vero; il falso e' nil stesso, come per if e cond
	public static final Sexp TRUE = new IdentSexp ( "t" );
	/**
	 * False is the very same object as nil, so eq and isAnAtom answer NIL for false.
	 */
	public static final Sexp FALSE = NIL;

  // visitor
	public abstract void accept ( SexpVisitor v );

	/**
	 * Only Prolog terms answer a Prolog visitor; any other Sexp ignores it.
	 */
	public void accept2 ( PrologVisitor v, Sexp env ) { }

	public abstract Sexp car();

	public abstract Sexp cdr();

	public Sexp dup() throws CloneNotSupportedException { return (Sexp) clone(); }

	public abstract boolean isAtom();

	public abstract boolean isEq ( Sexp e );

	public abstract boolean isList();

	public abstract boolean isNull();

	public abstract String toSimpleString();

	public abstract String toString();

	public static Sexp atom ( String name ) { return new IdentSexp ( name ); }

	public static Sexp cons ( Sexp car, Sexp cdr ) { return new ConsSexp ( car, cdr ); }

	public static Sexp list1 ( Sexp a ) { return cons ( a, NIL ); }

	public static Sexp list2 ( Sexp a, Sexp b ) { return cons ( a, list1 ( b ) ); }

	public static Sexp list3 ( Sexp a, Sexp b, Sexp c ) { return cons ( a, list2 ( b, c ) ); }

	public static Sexp list4 ( Sexp a, Sexp b, Sexp c, Sexp d ) { return cons ( a, list3 ( b, c, d ) ); }

	public static Sexp listArray ( Sexp[] a ) {
		Sexp res = NIL;
		// This walks from the end so that consing keeps the array order. An empty array gives NIL.
		for ( int i = a.length - 1; i >= 0; i-- ) res = cons ( a[i], res );
		return res;
	}

	/* Nuova lista con gli elementi di l1 seguiti da l2 */
	public static Sexp append ( Sexp l1, Sexp l2 ) {
		// Only l1's pairs are new. l2 is shared, not copied.
		return l1.isNull() ? l2 : cons ( l1.car(), append ( l1.cdr(), l2 ) );
	}

	/* Coppie (simbolo . valore) per posizione, davanti a rest */
	public static Sexp pairList ( Sexp symbs, Sexp vals, Sexp rest ) {
		// The length follows symbs. vals is read one element per symbol.
		return symbs.isNull() ? rest
			: cons ( cons ( symbs.car(), vals.car() ), pairList ( symbs.cdr(), vals.cdr(), rest ) );
	}

	/* La prima coppia di alist con chiave key, oppure NIL */
	public static Sexp assoc ( Sexp key, Sexp alist ) {
		// isEq is identity for pairs. The first match wins, so bindings added in front hide older
		// ones with the same key.
		for ( ; ! alist.isNull(); alist = alist.cdr() )
			if ( key.isEq ( alist.car().car() ) ) return alist.car();
		return NIL;
	}

	/**
	 * Counts pairs along the cdr chain until the first Sexp whose isAtom() holds.
	 */
	public static int length ( Sexp l ) { return l.isAtom() ? 0 : 1 + length ( l.cdr() ); }

	public static Sexp eq ( Sexp a, Sexp b ) { return a.isEq ( b ) ? TRUE : FALSE; }

	public static Sexp isAnAtom ( Sexp e ) { return e.isAtom() ? TRUE : FALSE; }

	/* nil, i booleani, stringhe, caratteri e numeri valgono se stessi */
	public static boolean selfEvaluating ( Sexp e ) {
		// TRUE is compared by identity, so another identifier named t is not self-evaluating.
		return e.isNull() || e == TRUE || e instanceof StringSexp || e instanceof NumSexp;
	}
}
