/*
 * Double-dispatch callbacks, one per term kind, each receiving the term and an environment Sexp
 * through accept2.
 */
package exp.prolog;

import exp.Sexp;

public interface PrologVisitor {
  void visitEmptyList (EmptyList list, Sexp env );
  void visitStructure (Structure struct, Sexp env );
  void visitSymbol (Symbol symb, Sexp env );
  void visitTermList ( TermList list, Sexp env );
  void visitVar (Var var, Sexp env );
} // interface PrologVisitor
