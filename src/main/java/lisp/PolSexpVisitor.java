package lisp;

import exp.ConsSexp;
import exp.IdentSexp;
import exp.NilSexp;
import exp.NumSexp;
import exp.Sexp;
import exp.SexpVisitor;

import java.util.Stack;

/**
 * Visualizzatore per Sexp.
 * Stampa l'input in notazione polacca, in notazione infissa
 * oppure in notazione polacca inversa in base al valore di notaz,
 * il cui valore puo essere:
 * 0 -- notazione polacca
 * 1 -- notazione infissa
 * 2 -- notazione polacca inversa
 */

public class PolSexpVisitor implements SexpVisitor 
{
    /**
     * Only 0, 1 and 2 produce output. With any other code visitConsSexp pushes nothing, so a
     * parent's pop would throw.
     */
    int notaz;  // Codice della notazione richiesta
    String value = "";
    public PolSexpVisitor(int codNot) {
	notaz = codNot;
    }
    
    /**
     * Each visit pushes exactly one string. A cons pops its children's strings in order, so the
     * stack stays balanced.
     */
    Stack stack = new Stack();

    /**
     * Pops the final result. Later calls return the cached value.
     */
    public String val() {
	if (!stack.empty())
	     value = (String)stack.pop();
	return value;
    }
    
    public void visitConsSexp(ConsSexp term) {
        String listElem1 = "", 
	       head="",
	       others="";
        boolean started = true;
        Sexp tail = term;
	// The head is printed with toString, not visited, so a nested list in operator position is not
	// reformatted.
	head = term.car().toString();
	tail = term.cdr();
	if (! tail.isNull()) {
	    tail.car().accept(this);
	    listElem1 = (String)stack.pop();
	    tail = tail.cdr();
	}
        while (! tail.isNull()) {
            tail.car().accept(this);
	    tail = tail.cdr();		
	    // With notaz 1 and (+ a b c), this produces "( a + b c )". Only the first argument goes
	    // before the operator.
	    others += (started ? "" : " ") +(String)stack.pop();
	    started = false;		
	}
	switch (notaz) {
	    case 0 : 
	           stack.push("( " + head + " " + listElem1 + " " + others 
			   + " )");
		   break;
	    case 1 :
	           stack.push("( " + listElem1 + " " + head + " " +
		              others + " )");
		   break;
	    case 2 :
		   stack.push("( "+listElem1 + " " + others + " " + head
		       	           + " )");
		   break;
	}
    }  
    
    public void visitIdentSexp(IdentSexp term) { stack.push(term.toString()); 
    }
    
    public void visitNilSexp(NilSexp term) { stack.push(term.toString());   
    }
    
    public void visitNumSexp(NumSexp term) { stack.push(term.toString());   
    }

}
