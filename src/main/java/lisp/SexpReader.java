package lisp;

import exp.Sexp;

/**
 * A source of S-expressions, read on request or as the value of a symbol that has none.
 */
public interface SexpReader {
    /** Legge una S-espressione da input.
    **/
    Sexp readSexp();

    /** Legge il valore di un simbolo non definito.
    **/
    Sexp readSexp(Sexp symbol);
    
}
