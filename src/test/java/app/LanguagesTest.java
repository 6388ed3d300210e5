/*
 * Checks the observable rules of the Lisp, Java and Prolog front ends by typing source into the
 * shared frame that MainTest builds and comparing the printed output. Each test strips the echoed
 * input line and compares only what evaluation printed. Prolog tests rely on the search waiting
 * after each answer, and pressing Yes either prints the next answer or "no". Tests share one
 * frame, so each starts from the reset of MainTest.clean and ends by draining any search still
 * alive.
 */
package app;

import static app.MainTest.m;
import static app.MainTest.press;
import static app.MainTest.query;
import static app.MainTest.valuta;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the three languages that the evaluation jobs rest on.
 */
public class LanguagesTest {

    /**
     * Reuses MainTest's single frame rather than building one, so both classes drive the same Main
     * instance.
     */
    @BeforeClass public static void start() { MainTest.start(); }

    @AfterClass public static void close() { MainTest.close(); }

    /**
     * Resets language, environment and text areas before each test so definitions such as v or d
     * from one test cannot leak into another.
     */
    @Before public void clean() { new MainTest().clean(); }

    /**
     * A Prolog search left waiting for an answer would still be alive for the next test; pressing
     * Yes at most ten times lets a finite search run out to "no".
     */
    @After public void endSearch() {
        for (int i = 0; i < 10 && m.prologEvaluator != null && m.prologEvaluator.isAlive(); i++) press(m.yesButton);
    }

    /**
     * Drops everything up to the first newline, the "> " echo of the input, so "> (+ 1 2)\n3\n"
     * becomes "3\n"; all expressions typed on one line share that single echo line.
     */
    static String results(String echoed) { return echoed.substring(echoed.indexOf('\n') + 1); }

    /**
     * One result line per expression in order; the let gives 6 because y's initializer already
     * sees x as 2, and print shows 7 twice while prin1 prints 8 with no newline before its value
     * 8.
     */
    @Test public void lispSpecialForms() {
        assertEquals("(a b)\n1\n(2 3)\n(1 . 2)\n(1 (2 3))\nt\nnil\nt\nnil\n6\n16\n2\n2\n3\n"
                     + "v\n5\n5\n6\n6\n10\n4\n7\n7\n88\n",
                     results(valuta(Main.LISP, "(quote (a b)) (car '(1 2 3)) (cdr '(1 2 3)) (cons 1 2)"
                         + " '(1 (2 3)) (eq 'a 'a) (eq 'a 'b) (null nil) (atom '(a))"
                         + " (let ((x 2) (y (+ x 1))) (* x y)) ((lambda (x) (* x x)) 4)"
                         + " (cond ((< 3 2) 1) (t 2)) (if (< 3 2) 1 2) (eval '(+ 1 2))"
                         + " (define v 1) (setq v 5) v (set 'v 6) v"
                         + " ((lambda (n) (setq n 10) n) 1) ((lambda () (setq k 4) k))"
                         + " (print 7) (prin1 8)")));
    }

    /**
     * Subtraction folds from the left (10-3-2 = 5), 7/2 gives 3.5 from two integers, and a chained
     * < is t only when every neighbouring pair is ordered.
     */
    @Test public void lispOperators() {
        assertEquals("5\n3.5\n3.5\n6\n-2\nt\nnil\nt\nt\nt\nnil\nt\nt\nnil\n",
                     results(valuta(Main.LISP, "(- 10 3 2) (/ 7 2) (+ 1 2.5) (* 2 3) (+ -3 1)"
                         + " (and t t) (and t nil) (or nil t) (not nil) (=> nil nil) (=> t nil)"
                         + " (== nil nil) (< 1 2 3) (< 1 3 2)")));
    }

    /**
     * Errors print as one line each and evaluation goes on to the next expression; a second define
     * of the same symbol is refused rather than overwriting it.
     */
    @Test public void lispErrorsAreValues() {
        assertEquals("Errore: Argomento non numerico\nErrore: Troppo pochi argomenti\n"
                     + "Errore: Troppo pochi argomenti\nErrore: funzione 1 non definita\n"
                     + "d\nErrore: simbolo d gia' definito\nErrore: non un identificatore\n",
                     results(valuta(Main.LISP, "(+ 'a 1) (+ 5) (not) (1 2) (define d 1) (define d 2)"
                         + " (define 3 4)")));
        // An unclosed list hits end of input while reading, so nothing is evaluated.
        assertEquals("Errore: Raggiunta fine del file (EOF)\n", results(valuta(Main.LISP, "(+ 1")));
        // A dotted pair with two items after the dot is rejected by the reader; the expected text,
        // prefix included, is matched exactly.
        assertEquals("Errore: Errore: non una coppia\n", results(valuta(Main.LISP, "'(1 . 2 3)")));
    }

    /**
     * Each case is evaluated on its own, so the expected value is the only line after the echo;
     * 10-4-3 gives 3 (left associative), and 24/4/2 gives 3.0 because division yields a double.
     */
    @Test public void javaPrecedenceAndAssociativity() {
        String[][] cases = { { "2+3*4-1", "13" }, { "10-4-3", "3" }, { "24/4/2", "3.0" },
                             { "(2+3)*4", "20" }, { "-3+1", "-2" }, { "-(2+3)*2", "-10" },
                             { "1 < 2 and not 2 < 1 or false", "t" }, { "true => false", "nil" },
                             { "false == false", "t" }, { "\"ciao\"", "\"ciao\"" } };
        for (String[] c : cases)
            assertEquals(c[0], c[1] + "\n", results(valuta(Main.JAVA, c[0])));
        // A single quote opens a character literal, so 'a without its closing quote fails while
        // reading.
        assertEquals("Errore: Apice mancante\n", results(valuta(Main.JAVA, "'a")));
        assertEquals("Errore: Parentesi chiusa mancante\n", results(valuta(Main.JAVA, "(1+2")));
    }

    /**
     * The cut in q stops after the first p answer, so Yes at once gives "no"; r has no cut and
     * yields b before failing.
     */
    @Test public void prologCutDropsTheOtherClauses() {
        String program = "p(a). p(b). q(X) :- p(X), !. r(X) :- p(X).";
        assertEquals("yes\nX / a\nMore (yes/no)?\n", results(query(program, ":- q(X).")));
        assertEquals("no\n", press(m.yesButton));
        assertEquals("yes\nX / a\nMore (yes/no)?\n", results(query(program, ":- r(X).")));
        assertEquals("yes\nX / b\nMore (yes/no)?\n", press(m.yesButton));
        assertEquals("no\n", press(m.yesButton));
    }

    /**
     * The answer lists every variable occurrence in the goal, in order, with its value, so a
     * variable used twice is printed twice; lists print with " , " between elements.
     */
    @Test public void prologComparisonAndLists() {
        assertEquals("yes\nX / [a , b]\nT / [b]\nT / [b]\nX / [a , b]\nH / a\nR / [b]\nX / [a , b]\nH / a\n"
                     + "More (yes/no)?\n",
                     results(query("p(a).", ":- X = [a|T], T = [b], X == [a,b], [H|R] = X, H \\== b.")));
        assertEquals("no\n", press(m.yesButton));
        assertEquals("yes\nX / f(a , [1 , 2])\nMore (yes/no)?\n", results(query("p(a).", ":- X = f(a, [1,2]).")));
        assertEquals("no\n", press(m.yesButton));
        // Y = X with X bound to Y, and Y == X, follow X's binding.
        assertEquals("yes\nX / a\nY / a\nY / a\nX / a\nY / a\nX / a\nX / a\nMore (yes/no)?\n",
                     results(query("p(a).", ":- X = Y, Y = X, Y == X, X = a.")));
        assertEquals("no\n", press(m.yesButton));
        // A failed goal ends the search at once, so the first output is already "no" and no Yes
        // press is needed; two distinct unbound variables are not identical under ==.
        assertEquals("no\n", results(query("p(a).", ":- f(X) == f(Y).")));
        // A list pattern with head and tail cannot unify with the empty list.
        assertEquals("no\n", results(query("p(a).", ":- [H|T] = [].")));
        assertEquals("no\n", results(query("p(a).", ":- p(b).")));
    }

    /**
     * The period after a final number must end the clause, so b(1). and b(2). are two facts and X
     * == 1 keeps only the first.
     */
    @Test public void prologNumberBeforeTheDot() {
        assertEquals("yes\nX / 1\nX / 1\nMore (yes/no)?\n", results(query("b(1). b(2).", ":- b(X), X == 1.")));
        assertEquals("no\n", press(m.yesButton));
        assertEquals("yes\nP / mario\nMore (yes/no)?\n",
                     results(query("eta(mario, 30). eta(anna, 25).", ":- eta(P, 30).")));
    }

    /**
     * Errors in the program area and in the goal carry different prefixes; the program message's
     * double space is part of the matched text.
     */
    @Test public void prologSyntaxErrors() {
        assertEquals("Errore  nel programma: punto mancante\n", results(query("p(a)", ":- p(X).")));
        assertEquals("Errore nel goal: il goal non comincia con :-\n", results(query("p(a).", "p(X).")));
        assertEquals("Errore nel goal: punto mancante\n", results(query("p(a).", ":- p(X)")));
        assertEquals("Errore nel goal: atomo non valido\n", results(query("p(a).", ":- X.")));
    }
}
