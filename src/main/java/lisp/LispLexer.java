/*
 * Turns a character stream into Lisp tokens and atoms on top of the base Lexer. Each call to next
 * reads one raw token from nextToken and maps it to an Sexp: words become keywords, booleans, nil
 * or identifiers, numbers become integer or floating atoms, and punctuation and operators become
 * token or operator objects. Two-character operators are recognised by reading one more raw token.
 * When that token does not complete the operator, pushBack returns it so the next call reads it
 * again.
 */
package lisp;

import exp.AndSexp;
import exp.Debug;
import exp.DifferSexp;
import exp.DivSexp;
import exp.DoubleSexp;
import exp.EqualSexp;
import exp.EquivSexp;
import exp.GrOrEqSexp;
import exp.GreaterSexp;
import exp.IdentSexp;
import exp.ImpSexp;
import exp.IntSexp;
import exp.LessSexp;
import exp.Lexer;
import exp.LsOrEqSexp;
import exp.MinusSexp;
import exp.MulSexp;
import exp.NotSexp;
import exp.OrSexp;
import exp.PlusSexp;
import exp.Sexp;
import exp.StringSexp;
import exp.token.CommaToken;
import exp.token.DotToken;
import exp.token.EofToken;
import exp.token.LBraToken;
import exp.token.LParToken;
import exp.token.QuoteToken;
import exp.token.RBraToken;
import exp.token.RParToken;
import exp.token.SemiCommaToken;

import java.io.InputStream;
import java.io.Reader;

import ui.OutputDevice;

public class LispLexer extends Lexer {
    public LispLexer(InputStream in) throws Exception { super(in); }
    
    public LispLexer(Reader in) { super(in); }
    
    public LispLexer(String in) throws Exception { super(in);}

    public LispLexer(String fileName, OutputDevice msgOut) throws Exception {
        super(fileName, msgOut);
    }

    /**
     * Maps the current word in sval to an atom. With isString true the text is kept as a string
     * literal even if it reads like a keyword, so a quoted nil stays a string. Both t and true
     * give Sexp.TRUE, and matching is case-sensitive, so NIL becomes an identifier.
     */
    protected Sexp getWord(boolean isString) {
        if (isString)
            return new StringSexp(sval);
        else if (sval.equals("t"))
            return Sexp.TRUE;
        else if (sval.equals("true"))
            return Sexp.TRUE;
        else if (sval.equals("false"))
            return Sexp.FALSE;
        else if (sval.equals("nil"))
            return Sexp.NIL;
        else if (sval.equals("and"))
            return new AndSexp();
        else if (sval.equals("or"))
            return new OrSexp();
        else if (sval.equals("not"))
            return new NotSexp();
        else return new IdentSexp(sval);
    }

    /**
     * Returns a fresh token object for most inputs; only t, true, false and nil map to shared Sexp
     * constants. An unknown character raises an Exception instead of returning null.
     */
    public Sexp next() throws Exception {
        Sexp res = null;
        int c = nextToken();
        trace_next:
        switch (c) {
            case TT_WORD:
                if (Debug.LEXER)
                    println("Lexer: parola " + sval);
                res = getWord(false);
                break;
            case TT_NUMBER:
                if (Debug.LEXER)
                    println("Lexer: numero " + nval);
                // A number with no fractional part becomes an IntSexp, otherwise a DoubleSexp: 3.0
                // gives IntSexp 3 and 2.5 gives DoubleSexp 2.5. The int cast saturates, so an
                // integral value beyond the int range is clamped to Integer.MAX_VALUE or
                // Integer.MIN_VALUE.
                res = (Math.floor(nval) == nval) ? 
                        new IntSexp((int) nval) : new DoubleSexp(nval);
                break;
            case TT_EOF:
                if (Debug.LEXER)
                    println("Lexer: fine file");
                res = new EofToken();
                break;
            // A double-quote character marks a string literal, whose text is taken from sval.
            case '"':
                res = getWord(true);
                break;
            case '(':
                res = new LParToken();
                break;
            case ')':
                res = new RParToken();
                break;
            case '[':
                res = new LBraToken();
                break;
            case ']':
                res = new RBraToken();
                break;
            case ',':
                res = new CommaToken();
                break;
            case ';':
                res = new SemiCommaToken();
                break;
            case '.':
                res = new DotToken();
                break;
            case '\'':
                res = new QuoteToken();
                break;
            case '+':
                res = new PlusSexp();
                break;
            case '-':
                res = new MinusSexp();
                break;
            case '*':
                res = new MulSexp();
                break;
            case '/':
                res = new DivSexp();
                break;
            case '=':
                // Looks one raw token ahead: => gives implication and == gives equivalence.
                // Anything else is pushed back, so a lone = yields EqualSexp and the following
                // token is read again on the next call. Every branch leaves through break
                // trace_next, so control never falls into the > case.
                switch (nextToken()) {
                    case '>':
                        res = new ImpSexp();
                        break trace_next;
                    case '=':
                        res = new EquivSexp();
                        break trace_next;
                    default:
                        pushBack();
                        res = new EqualSexp();
                        break trace_next;
                }
            case '>':
                // >= is read as one operator. When the lookahead is not =, the inner switch
                // matches nothing and control drops to the pushBack below.
                switch (nextToken()) {
                    case '=':
                        res = new GrOrEqSexp();
                        break trace_next;
                }
                pushBack();
                res = new GreaterSexp();
                break;
            case '<':
                // Uses the same lookahead as >, with <> also accepted: <> returns DifferSexp,
                // while < followed by 3 pushes back the 3 and returns LessSexp.
                switch (nextToken()) {
                    case '=':
                        res = new LsOrEqSexp();
                        break trace_next;
                    case '>':
                        res = new DifferSexp();
                        break trace_next;
                }
                pushBack();
                res = new LessSexp();
                break;
            // Any other single character ends lexing with an Exception naming it.
            default:
                throw new Exception("Carattere " + 
                        (char) c + " non riconosciuto");
        }
        // Debug trace of the raw character, skipped for words, numbers, end of file and newlines.
        if (Debug.LEXER && c != TT_WORD
                && c != TT_NUMBER
                && c != TT_EOF && c != '\n')
            println("Lexer: carattere " + (char) c);
        // res is non-null here because every path either assigns it or throws.
        if (Debug.LEXER)
            println("Lexer ha restituito il token: " + res 
                    + " (" + res.getClass() + ")");
        return res;
    }

}
