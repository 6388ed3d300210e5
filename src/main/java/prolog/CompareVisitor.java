package prolog;

import exp.Sexp;
import exp.prolog.Var;

public class CompareVisitor extends UnifyVisitor {

	// Questo metodo sovrascrive quello di UnifyVisitor
	//
	public void visitVar(Var x, Sexp y) {
		// An unbound variable is equal only to the very same unbound variable, and nothing is
		// bound, so comparing never touches the trail. A bound variable on the other side is
		// followed first.
		if (x.unbound()) {
	    if (y instanceof Var && !((Var)y).unbound()) y.accept2(this, x);
	    else unified = x == y;
		}  
	    else x.value().accept2(this, y);
	}
}
