/*
 * Reads Prolog source one token at a time and turns each into an expression object. next() is the
 * single entry point: words go through getWord(), which decides between a variable, a functor name
 * and a plain symbol, while punctuation and operators become the token and operator classes the
 * parser tests for. Variable objects are shared by name through Prolog.varTable until the next
 * '.', which clears the table.
 */
package prolog;

import exp.Debug;
import exp.Lexer;
import exp.Sexp;
import exp.prolog.Cut;
import exp.prolog.Eq;
import exp.prolog.NotEq;
import exp.prolog.Prolog;
import exp.prolog.Symbol;
import exp.prolog.Unif;
import exp.prolog.Var;
import exp.token.CommaToken;
import exp.token.DotToken;
import exp.token.EofToken;
import exp.token.FunToken;
import exp.token.IfToken;
import exp.token.LBraToken;
import exp.token.LParToken;
import exp.token.PipeToken;
import exp.token.RBraToken;
import exp.token.RParToken;

import java.io.InputStream;
import java.io.Reader;

import ui.OutputDevice;

// Il lessico di Prolog e' limitato ad alcuni simboli 
// (!, (, ), ",", ., :-, =, ==, \==, [, ], |), a numeri e a parole
// (il cui primo carattere puo' essere maiuscolo o minuscolo).
//
public class PrologLexer extends Lexer {
  public static String anonymous = "_".intern(); 

  public PrologLexer(InputStream is) throws Exception {
    super(is);
    // Digits are word characters, so a number is read as a word: read as a number it would take
    // the clause terminator '.' as its decimal point. '\\' is made ordinary so that \== can be
    // recognised.
    this.ordinaryChars('0', '9');
    this.wordChars('0', '9');
    this.ordinaryChar('.');
    this.ordinaryChar('\\');
    this.commentChar('%');
  }

  public PrologLexer(Reader rd) {
    super(rd);
    this.ordinaryChars('0', '9');
    this.wordChars('0', '9');
    this.ordinaryChar('.');
    this.ordinaryChar('\\');
    this.commentChar('%');
  }

  public PrologLexer(String str) throws Exception {
    super(str);
    this.ordinaryChars('0', '9');
    this.wordChars('0', '9');
    this.ordinaryChar('.');
    this.ordinaryChar('\\');
    this.commentChar('%');
  }

  public PrologLexer(String s, OutputDevice od) throws Exception {
    super(s, od);
    this.ordinaryChars('0', '9');
    this.wordChars('0', '9');
    this.ordinaryChar('.');
    this.ordinaryChar('\\');
    this.commentChar('%');
  }

  /**
   * Each "_" gets a fresh Var, so two anonymous variables never share a binding. Any other name
   * reuses the Var already in Prolog.varTable, so X at both ends of one clause is the same object
   * until '.' clears the table.
   */
  protected Sexp createVar(String s) {
    Var res;
    if (s.equals("_")) {
      res = new Var(s);
    } else { 
      res  = (Var)(Prolog.varTable.get(s));
      if (res == null) {
        res = new Var(s);
        Prolog.varTable.put(s, res);
      }
    }
    return res;
  }

  protected Sexp getWord() throws Exception {
    Sexp res;
    // A word starting with an uppercase letter or '_' is a variable. A word starting with a digit
    // falls to the symbol branch, because a digit is not uppercase.
    char c = sval.charAt(0);
    if (Character.isUpperCase(c) || c == '_') 
      res = createVar(sval);
    else {
      String s = sval;
      // Looks ahead one token and pushes it back: "foo(" gives FunToken("foo") for funcPred, while
      // a bare "foo" gives Symbol("foo").
      int i = nextToken();
      pushBack();
      if ((char)i == '(') res = new FunToken(s);
      else res = new Symbol(s);
    }
    return res;
  }
  
  public Sexp next() throws Exception {
    int i = nextToken();
    Sexp res;
    switch(i) {
      case TT_WORD: if (Debug.LEXER) 
                println("Lexer: parola " + sval);
              res = this.getWord(); break;
      case TT_EOF: if (Debug.LEXER) 
                  println("Lexer: fine file");
              res = new EofToken(); break;
      case '!': res = new Cut(); break;
      case '(': res = new LParToken(); break;
      case ')': res = new RParToken(); break;
      case ',': res = new CommaToken(); break;
      // Clearing here scopes variable names to one clause or goal, so X in two clauses gives two
      // distinct Var objects.
      case '.': res = new DotToken(); Prolog.varTable.clear(); break;
      // A lone ':' is an error; only ":-" is accepted.
      case ':': if (nextToken() == '-') res = new IfToken();
               else { pushBack(); 
                      throw new Exception("Token non riconosciuto");
                    } break;
      // "==" gives Eq; a single '=' pushes back the following token and gives Unif.
      case '=': if (nextToken() == '=') res = new Eq();
               else { pushBack(); res = new Unif(); } break;
      case '[': res = new LBraToken(); break;
      case '\\': {
                int j = nextToken();
		        int k = nextToken();
		        // Both tokens after the backslash must be '=' for the input to count as \==.
		        if (j == '=' && k == '=') res = new NotEq();
		        else {
                  pushBack(); pushBack();
                  throw new Exception("Token \\== non riconosciuto");
                } break;
              }
      case ']': res = new RBraToken(); break;
      case '|': res = new PipeToken(); break;
      default: throw new Exception("Carattere " + 
				(char)i + " non riconosciuto");
    }
    if (Debug.LEXER)
        println("Lexer ha restituito il token: " 
				+ res + " (" + res.getClass() + ")");
    return res;
  }
}
