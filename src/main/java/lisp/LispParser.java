/*
 * Builds S-expressions by recursive descent over the token stream, with curToken holding the next
 * unconsumed token. sexp dispatches on that token: an opening parenthesis leads into consSexp, and
 * anything else goes to atomSexp. consSexp decides between empty list, dotted pair and proper
 * list, and hands the rest to listSexp or pairSexp. These routines also consume the closing
 * parenthesis, so a caller can test curToken right after a call.
 */
package lisp;

import exp.Debug;
import exp.DoubleSexp;
import exp.IdentSexp;
import exp.IntSexp;
import exp.Lexer;
import exp.MinusSexp;
import exp.NumSexp;
import exp.Parser;
import exp.PlusSexp;
import exp.Sexp;
import exp.token.DotToken;
import exp.token.EofToken;
import exp.token.LParToken;
import exp.token.QuoteToken;
import exp.token.RParToken;

import ui.OutputDevice;

public class LispParser extends Parser {
    public LispParser(Lexer lex) throws Exception { super(lex); }

    public LispParser(Lexer lex, OutputDevice msgOut) throws Exception { 
        super(lex, msgOut); }

    /**
     * Reads one atom or a quoted expression and leaves curToken on the token after it. A token
     * with no matching branch leaves res null and raises "Atteso atomo o (". Reaching end of file
     * is an error here.
     */
    protected Sexp atomSexp() throws Exception {
        Sexp res = null;
        Sexp s = curToken;
        
        if (s instanceof EofToken)
            throw new Exception("Raggiunta fine del file (EOF)");
        else if (s instanceof NumSexp) {
            res = s;
        } else if (s instanceof PlusSexp || s instanceof MinusSexp) {
            boolean neg = s.toString() == "-";
            nextToken();
            Sexp next = curToken;
            if (next instanceof IntSexp) {
                if (neg) res = new IntSexp(-((IntSexp) next).getValInt());
            } else if (next instanceof DoubleSexp) {
                if (neg) res = new DoubleSexp(-((DoubleSexp) next).getValDouble());
            } else {
                lex.pushBack();
                res = s;
            }
        } else if (Sexp.selfEvaluating(s)) {
            res = s;
        } else if (s instanceof QuoteToken) {
            nextToken();
            res = Sexp.list2(LispEvaluator.QUOTE, sexp());
        } else if (s instanceof IdentSexp) {
            res = s;
        }

        if (res == null)
            throw new Exception("Atteso atomo o (");

        // Skipped after a quote because sexp has already consumed the quoted expression; advancing
        // again would drop a token.
        if (!(s instanceof QuoteToken))
            nextToken();

        if (Debug.PARSER)
            println("Parser : trovato token " + res);

        return res;
    }
    
    /**
     * Called after ( has been consumed. () gives NIL, (a . b) gives the pair of a and b, and (a)
     * gives a one-element list; longer forms are completed by listSexp.
     */
    protected Sexp consSexp() throws Exception {
        Sexp listElem, res;
        if (curToken instanceof RParToken) {
            if (Debug.PARSER)
                println("Parser : lista vuota " + Sexp.NIL);
            nextToken();
            return Sexp.NIL;
        }
        // A leading + or - is taken as the head element rather than passed to atomSexp, so (- 3 4)
        // keeps - as its first element instead of reading -3.
        if (curToken instanceof PlusSexp || curToken instanceof MinusSexp) {
            listElem = curToken;
            nextToken();
        }
        else
            listElem = sexp();  // Primo elemento della lista
        if (Debug.PARSER)
            println("Parser : primo elemento di coppia o lista "
                        + listElem);
        if (curToken instanceof DotToken) {
            nextToken();
            res = Sexp.cons(listElem, pairSexp());
        } else if (curToken instanceof RParToken) {
            nextToken();
            res = Sexp.list1(listElem);
        } else {
            res = Sexp.cons(listElem, listSexp());
        }
        return res;
    }

    /**
     * Collects elements up to the closing parenthesis, which it consumes; after (+ 1 has been
     * read, 2 3 ) yields (2 3).
     */
    protected Sexp listSexp() throws Exception {
        Sexp res = Sexp.list1(sexp());
        while (!(curToken instanceof RParToken)) {
            res = Sexp.append(res, Sexp.list1(sexp()));
        }
        if (Debug.PARSER)
            println("Parser : resto della lista " + res);
        nextToken();
        return res;
    }
    
    /**
     * Reads the cdr after a dot: an immediate ) gives NIL, and one expression followed by ) gives
     * that expression. Anything more, as in (a . b c), raises an error.
     */
    protected Sexp pairSexp() throws Exception {
        Sexp listElem;
        if (curToken instanceof RParToken) {
            nextToken();
            return Sexp.NIL;
        }
        listElem = sexp();  // Primo elemento della coppia
        if (curToken instanceof RParToken) {
            if (Debug.PARSER)
                println("Parser : secondo elemento della coppia "
                        + listElem);
            nextToken();
            return listElem;
        } else
            throw new Exception("Errore: non una coppia"); // Errore: 
                                                           // caso . N N
    }

    /**
     * Entry point for reading one top-level expression.
     */
    protected Sexp readSexp() throws Exception {
        return sexp();
    }
    
    protected Sexp sexp() throws Exception {
        if (curToken instanceof LParToken) {
            nextToken();
            return consSexp();
        } else
            return atomSexp();
    }

}
