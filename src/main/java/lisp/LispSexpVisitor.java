/*
 * Records the printed form of the last visited expression for val, which returns an empty string
 * before any visit.
 */
package lisp;

import exp.ConsSexp;
import exp.IdentSexp;
import exp.NilSexp;
import exp.NumSexp;
import exp.SexpVisitor;

public class LispSexpVisitor implements SexpVisitor {
    String value = "";
    
    public String val() { return value; }
    
    public void visitConsSexp(ConsSexp term) { value = term.toString(); }
    
    public void visitIdentSexp(IdentSexp term) { value = term.toString(); }
    
    public void visitNilSexp(NilSexp term) { value = term.toString(); }
    
    public void visitNumSexp(NumSexp term) { value = term.toString(); }
}
