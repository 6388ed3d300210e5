package prolog;

import exp.Sexp;
import exp.prolog.EmptyList;
import exp.prolog.Prolog;
import exp.prolog.PrologVisitor;
import exp.prolog.Structure;
import exp.prolog.Symbol;
import exp.prolog.TermList;
import exp.prolog.Var;

public class UnifyVisitor implements PrologVisitor {

	public boolean unified = false;
  
	protected void visitArgList(Sexp x, Sexp y) {
		// Argument lists unify only when they have the same length; running out on one side first
		// gives false.
		if (x.isNull()) unified = y.isNull();
		else if (y.isNull()) unified = x.isNull();
	         else {
		         x.car().accept2(this, y.car());
		         if (unified) this.visitArgList(x.cdr(), y.cdr());
		       }
	}
	 
	public void visitEmptyList(EmptyList x, Sexp y) {
	    // Unification is symmetric: when the other side is a variable, the call is turned around
	    // so that visitVar does the binding.
	    if (y instanceof EmptyList) unified= true;
	    else if (y instanceof Var) y.accept2(this, x);
	         else unified = false;
	}

	public void visitStructure(Structure x, Sexp y) {
	    if (y instanceof Structure) {
	        x.car().accept2(this, y.car());
	        if (unified) this.visitArgList(x.cdr(), y.cdr());
	    }
	    else if (y instanceof Var) y.accept2(this, x);
	         else unified = false;
	}
  
	public void visitSymbol(Symbol x, Sexp y) {
	    if (y instanceof Symbol) unified = x.isEq(y);
	    else if (y instanceof Var) y.accept2(this, x);
	         else unified = false;
	}

	public void visitTermList(TermList x, Sexp y) {
	    if (y instanceof TermList) {
	        x.car().accept2(this, y.car());
	        if (unified) x.cdr().accept2(this, y.cdr());
	    }
	    else if (y instanceof Var) y.accept2(this, x);
	         else unified = false;
	}

	public void visitVar(Var x, Sexp y) {
	    // A variable can be bound to another variable, forming a chain that value() follows; there
	    // is no occurs check, so X = f(X) succeeds. A bound variable on the other side is followed
	    // first, so that no chain leads back to x.
	    if (x.unbound()) 
		if ((y instanceof Var) && !((Var)y).unbound()) y.accept2(this, x);
		else if ((y instanceof Symbol) || (y instanceof Var) 
		    || (y instanceof Structure)
		    || (y instanceof TermList) || (y instanceof EmptyList)) {
		  x.setVal(y);
		  unified = true;
		  // Every binding is pushed on the trail so that the evaluator can undo it when it
		  // backtracks.
		  Prolog.trailStack.push(x);
		} else unified = false;
	    else x.value().accept2(this, y);
	 }
}
