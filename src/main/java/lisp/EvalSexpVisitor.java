/*
 * Visitor that evaluates a Sexp and leaves the result in res, which val reads after an accept
 * call. Cons cells and identifiers are passed to the LispEvaluator, while nil and numbers evaluate
 * to themselves.
 */
package lisp;

import exp.ConsSexp;
import exp.IdentSexp;
import exp.NilSexp;
import exp.NumSexp;
import exp.Sexp;
import exp.SexpVisitor;

public class EvalSexpVisitor implements SexpVisitor {

  /**
   * Holds only the most recent visit's result, and is null before any visit.
   */
  Sexp res;  
  LispEvaluator evaluator;
  
  public EvalSexpVisitor( LispEvaluator evaluator ) { this.evaluator = evaluator; }
  
  
  public Sexp val() { return res; }
  
  
  public void visitConsSexp( ConsSexp sexp ) {
    res = evaluator.eval( sexp );
  }
  
  
  public void visitIdentSexp( IdentSexp sexp ) {
    res= evaluator.eval( sexp );
  }
  
  
  public void visitNilSexp( NilSexp sexp ) {
    res = sexp; 
  }
  
  
  public void visitNumSexp( NumSexp sexp ) {
    res = sexp; 
  }
  
} // class EvalSexpVisitor
