/*
 * Drives one Main frame through its buttons and menu items to check each interpreter job, from
 * evaluation in the three languages to files, editing, debug traces and exit. Every interaction
 * runs on the AWT event thread through ui, or through invokeLater when the action opens a modal
 * dialog that would block. A Prolog goal runs on its own search thread; helpers wait until that
 * thread ends or suspends itself at "More (yes/no)?", then read the output text added since a
 * known offset. Tests share the static frame, which clean resets before each one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import exp.Debug;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test for each job of the interpreter, through the frame as main() builds it.
 */
public class MainTest {
    /**
     * Shared by every test here and by LanguagesTest; built once per class run and disposed after.
     */
    static Main m;

    @BeforeClass public static void start() { m = new Main(); }

    @AfterClass public static void close() { m.dispose(); }

    /**
     * Done on the event thread because it changes AWT components; leaves Java selected with an
     * empty environment and cleared areas.
     */
    @Before public void clean() {
        ui(() -> { m.chLang(Main.JAVA); m.resetEnv(); m.clrArea(); });
    }

    /** Runs an action on the event thread, as a click does, and waits for it. */
    static void ui(Runnable action) {
        try {
            // Blocks the test thread until the action has run, so assertions that follow see its
            // effects.
            EventQueue.invokeAndWait(action);
        } catch (InvocationTargetException | InterruptedException e) {
            // Turns the checked exceptions into a test failure, keeping callers free of throws
            // clauses.
            throw new AssertionError(e);
        }
    }

    /** Types text in the input area of the given language, presses Valuta and returns the output. */
    static String valuta(int lang, String text) {
        // Output is cleared first so the returned text holds only this evaluation: the "> " echo
        // line and its results; a Prolog goal may still be printing when this returns.
        ui(() -> { m.chLang(lang); m.outputArea.setText(""); m.inputArea.setText(text); m.evalSexp(); });
        return m.outputArea.getText();
    }

    /** Runs a Prolog goal against a program and returns the output up to the first answer or error. */
    static String query(String program, String goal) {
        // The program must be in place before the goal is evaluated against it.
        ui(() -> m.programArea.setText(program));
        valuta(Main.PROLOG, goal);
        // Offset 0 suffices because valuta cleared the output area.
        return prologOutput(0);
    }

    /** Presses Yes or No and returns what the search printed after that. */
    static String press(Button b) {
        // Records the current length so only text printed after the click is returned.
        int from = m.outputArea.getText().length();
        click(b);
        return prologOutput(from);
    }

    static String prologOutput(int from) {
        // Reads the search thread once so the wait watches this search even if the field is
        // replaced.
        Thread search = m.prologEvaluator;
        // Done when there is no search, it has ended, or it is suspended, which is how it waits
        // for Yes or No.
        waitFor(() -> search == null || !search.isAlive() || isSuspended(search));
        return m.outputArea.getText().substring(from);
    }

    static boolean isSuspended(Thread t) {
        // getThreadInfo returns null for a thread that is no longer alive, which counts as not
        // suspended here.
        ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId());
        return info != null && info.isSuspended();
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms and fails with "timed out" after about ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Starts on the event thread a call that opens a modal dialog and returns the new dialog once shown. */
    static <T extends Dialog> T openModal(Runnable call, Class<T> type) {
        // Snapshot of existing windows, so the dialog found later is one this call opened.
        List<Window> before = Arrays.asList(Window.getWindows());
        // invokeLater rather than ui: a modal dialog blocks its call until closed, so waiting for
        // the call would never return.
        EventQueue.invokeLater(call);
        waitFor(() -> shown(type, before) != null);
        // Called again because the supplier's result is not kept; the dialog is already visible,
        // so this finds it.
        return shown(type, before);
    }

    static <T extends Window> T shown(Class<T> type, List<Window> before) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isVisible() && !before.contains(w)) return type.cast(w);
        return null;
    }

    /**
     * Delivers the item event straight to the frame's handler, always as SELECTED.
     */
    static void select(Object menuItemOrCheckbox) {
        ui(() -> {
            // A menu checkbox is flipped here because sending the event alone does not change its
            // state; for a plain Checkbox the caller sets the state first.
            if (menuItemOrCheckbox instanceof CheckboxMenuItem)
                ((CheckboxMenuItem) menuItemOrCheckbox).setState(!((CheckboxMenuItem) menuItemOrCheckbox).getState());
            m.itemStateChanged(new ItemEvent((ItemSelectable) menuItemOrCheckbox,
                    ItemEvent.ITEM_STATE_CHANGED, menuItemOrCheckbox, ItemEvent.SELECTED));
        });
    }

    static void click(Object source) {
        // Runs on the event thread and waits, so the click's effects are visible on return.
        ui(() -> click(m, source));
    }

    @Test public void startShowsTheFrameInJava() throws Exception {
        // Builds a second frame; it is found among the visible frames other than the shared one.
        Main.main(new String[0]);
        Main started = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof Main && f != m && f.isVisible()) started = (Main) f;
        try {
            assertTrue(started.getTitle().startsWith("Interprete Java Lisp Prolog"));
            assertTrue(started.langCheck[Main.JAVA].getState());
            assertTrue(((CheckboxMenuItem) started.item[1][Main.JAVA]).getState());
            assertEquals(started.statusMessage[0], started.statusBar.getText());
            assertFalse(started.inAnApplet);
        } finally {
            // Disposed in finally so the extra frame does not stay open after a failed assertion.
            started.dispose();
        }
    }

    @Test public void javaEvaluation() {
        // Each evaluation echoes the input after "> " and prints one result line; true prints as
        // t.
        assertEquals("> 3+4*2\n11\n", valuta(Main.JAVA, "3+4*2"));
        assertEquals("> 3 > 2\nt\n", valuta(Main.JAVA, "3 > 2"));
        assertEquals("> 'a'\n'a'\n", valuta(Main.JAVA, "'a'"));
        assertEquals("> define(x, 7)\nx\n", valuta(Main.JAVA, "define(x, 7)"));
        assertEquals("> x * 2\n14\n", valuta(Main.JAVA, "x * 2"));
        assertEquals("> 3 +\nErrore: Raggiunta fine del file (EOF)\n", valuta(Main.JAVA, "3 +"));
        // Every evaluated input is appended to the program area as a line, except "3 +" which
        // ended in an error.
        assertEquals("3+4*2\n3 > 2\n'a'\ndefine(x, 7)\nx * 2\n", m.programArea.getText());
    }

    @Test public void lispEvaluation() {
        assertTrue(valuta(Main.LISP, "(defun fact (n) (if (= n 0) 1 (* n (fact (- n 1)))))").endsWith("\nfact\n"));
        assertEquals("> (fact 5)\n120\n", valuta(Main.LISP, "(fact 5)"));
    }

    @Test public void prologQueryGivesEachAnswerOnYes() {
        // Appending lists; the goal with two unknowns has three splits of [1,2], given one per
        // Yes.
        String app = "app([], L, L).\napp([H|T], L, [H|R]) :- app(T, L, R).\n";
        assertEquals("> :- app(X, Y, [1,2]).\nyes\nX / []\nY / [1 , 2]\nMore (yes/no)?\n",
                     query(app, ":- app(X, Y, [1,2])."));
        assertEquals("yes\nX / [1]\nY / [2]\nMore (yes/no)?\n", press(m.yesButton));
        assertEquals("yes\nX / [1 , 2]\nY / []\nMore (yes/no)?\n", press(m.yesButton));
        assertEquals("no\n", press(m.yesButton));

        // After the first answer the search would go on for ever, printing nothing: No ends it.
        // (Thread.stop resumes the search before it ends it, so a search that printed more could
        // still print, and die holding the output area's lock.)
        assertEquals("> :- p(X).\nyes\nX / 1\nMore (yes/no)?\n",
                     query("p(1).\np(X) :- q(X).\nq(X) :- q(X).", ":- p(X)."));
        // No prints nothing and ends the search; the Evaluate button is then enabled again.
        assertEquals("", press(m.noButton));
        assertTrue(m.evalButton.isEnabled());
    }

    @Test public void treeViewDrawsTheExpression() {
        ui(() -> m.inputArea.setText("3+4*2"));
        // showSexp opens a modal dialog, so it is started with openModal.
        ShowDialog dialog = openModal(m::showSexp, ShowDialog.class);
        SexpViewer viewer = (SexpViewer) dialog.pane.getComponent(0);
        // The viewer's size is read only after it reports itself valid.
        waitFor(() -> viewer.valid);
        int javaWidth = viewer.size.width;
        // The dialog's action handler closes it; a null event is enough here.
        ui(() -> dialog.actionPerformed(null));

        ui(() -> { m.chLang(Main.LISP); m.inputArea.setText("(+ 3 (* 4 2))"); });
        // Same tree view, reached from the menu in Lisp mode.
        ShowDialog lisp = openModal(() -> click(m, m.item[3][1]), ShowDialog.class);
        SexpViewer pairs = (SexpViewer) lisp.pane.getComponent(0);
        waitFor(() -> pairs.valid);
        ui(() -> lisp.actionPerformed(null));
        // As dotted pairs every element and every closing nil is a leaf of its own.
        assertTrue(pairs.size.width > javaWidth);
        assertFalse(lisp.isVisible());
    }

    @Test public void externalForms() {
        // With choice index 1, the representation button prints the infix form; the three menu
        // items after it print prefix, postfix and the Lisp external form, in that order.
        ui(() -> { m.inputArea.setText("3+4*2"); m.visChoice.select(1); });
        click(m.rappButton);
        click(m.item[3][3]);
        click(m.item[3][5]);
        click(m.item[3][2]);
        assertEquals("Rappresentazione polacca infissa:\n( 3 + ( 4 * 2 ) )\n"
                     + "Rappresentazione polacca prefissa:\n( + 3 ( * 4 2 ) )\n"
                     + "Rappresentazione polacca postfissa:\n( 3 ( 4 2 * ) + )\n"
                     + "Rappresentazione esterna Lisp:\n(+ 3 (* 4 2))\n", m.outputArea.getText());
    }

    @Test public void globalEnvironment() {
        // New bindings go to the head of the global environment, so b is listed before a, and both
        // before the primitives.
        valuta(Main.LISP, "(define a 1) (define b 2)");
        ui(() -> m.outputArea.setText(""));
        click(m.senvButton);
        assertTrue(m.outputArea.getText().startsWith("Ambiente globale:\n(b . 2)\n(a . 1)\n(+ . (primitive . +))\n"));
        // Resetting removes user definitions; the menu listing then starts with the primitives.
        click(m.renvButton);
        ui(() -> m.outputArea.setText(""));
        click(m.item[2][1]);
        assertTrue(m.outputArea.getText().startsWith("Ambiente globale:\n(+ . (primitive . +))\n"));

        // In Prolog both environment commands only print a notice.
        ui(() -> { m.chLang(Main.PROLOG); m.outputArea.setText(""); });
        click(m.item[2][1]);
        click(m.item[2][2]);
        assertEquals("Funzione disponibile solo in Java e Lisp\nFunzione disponibile solo in Java e Lisp\n",
                     m.outputArea.getText());
    }

    @Test public void programFile() throws Exception {
        File file = File.createTempFile("programma", ".lsp");
        file.deleteOnExit();
        ui(() -> { m.chLang(Main.LISP); m.programArea.setText("(define p 5)\n(* p 2)\n"); });
        // Runs the whole program area, one result line per expression.
        click(m.item[0][3]);
        assertEquals("p\n10\n", m.outputArea.getText());

        FileDialog save = openModal(() -> click(m, m.item[0][2]), FileDialog.class);
        // Setting file and directory and then disposing the dialog returns from it as if
        // confirmed; the save happens after that, so the test waits for lastFile.
        ui(() -> { save.setDirectory(file.getParent()); save.setFile(file.getName()); save.dispose(); });
        waitFor(() -> file.getName().equals(m.lastFile));
        assertEquals("(define p 5)\n(* p 2)\n", Files.readString(file.toPath()));

        // Clears the program area so the load can be checked.
        click(m.item[0][0]);
        assertEquals("", m.programArea.getText());
        FileDialog load = openModal(() -> click(m, m.item[0][1]), FileDialog.class);
        // The load dialog is preset to the last file name.
        assertEquals(file.getName(), load.getFile());
        ui(load::dispose);
        // Loading happens after the modal dialog returns, hence the wait.
        waitFor(() -> m.programArea.getText().equals("(define p 5)\n(* p 2)\n"));
    }

    @Test public void editing() {
        valuta(Main.JAVA, "1+1");
        // Restores the last evaluated input.
        click(m.lastButton);
        assertEquals("1+1", m.inputArea.getText());
        click(m.clraButton);
        assertEquals("", m.inputArea.getText() + m.outputArea.getText() + m.programArea.getText());
        ui(() -> { m.chLang(Main.PROLOG); m.inputArea.setText(":- p(X)."); });
        // In Prolog the input area is reset to the ":-" prompt rather than emptied.
        click(m.item[2][3]);
        assertEquals(":-", m.inputArea.getText());
        valuta(Main.PROLOG, ":- p(X).");
        click(m.item[2][0]);
        assertEquals(":- p(X).", m.inputArea.getText());
        // Clears every area, and in Prolog puts the ":-" prompt back in the input.
        click(m.item[2][4]);
        assertEquals(":-", m.inputArea.getText());
        assertEquals("", m.outputArea.getText() + m.programArea.getText() + m.debugArea.getText());
    }

    @Test public void languageSwitch() {
        // The checkbox state is set first; select then sends the event that the frame reacts to.
        ui(() -> m.langCheck[Main.PROLOG].setState(true));
        select(m.langCheck[Main.PROLOG]);
        assertTrue(((CheckboxMenuItem) m.item[1][Main.PROLOG]).getState());
        assertFalse(m.langCheck[Main.JAVA].getState());
        assertEquals(m.statusMessage[1], m.statusBar.getText());
        // Prolog places Yes in the command panel and removes the environment reset button; Lisp
        // restores it and removes No.
        assertEquals(m.commandPanel, m.yesButton.getParent());
        assertNull(m.renvButton.getParent());

        select(m.item[1][Main.LISP]);
        assertTrue(m.langCheck[Main.LISP].getState());
        assertFalse(((CheckboxMenuItem) m.item[1][Main.PROLOG]).getState());
        assertEquals(m.commandPanel, m.renvButton.getParent());
        assertNull(m.noButton.getParent());
        assertEquals(m.statusMessage[0], m.statusBar.getText());
    }

    @Test public void debugTraces() {
        String[] trace = { "Lexer ha restituito il token", "Parser inizializzato",
                           "Valutazione di", "Ricerca del simbolo +" };
        // Each debug switch is turned on, one Lisp evaluation is run, and the switch is turned off
        // in finally so a failure cannot leave tracing on for later tests.
        for (int i = 0; i < trace.length; i++) {
            ui(() -> m.debugArea.setText(""));
            select(m.item[4][i]);
            try {
                valuta(Main.LISP, "(+ 1 2)");
            } finally {
                select(m.item[4][i]);
            }
            assertTrue(trace[i], m.debugArea.getText().contains(trace[i]));
        }
        // All four flags must be off again after the toggling.
        assertFalse(Debug.LEXER || Debug.PARSER || Debug.EVAL || Debug.ENVIRONMENT);
    }

    @Test public void askingTheUser() {
        ui(() -> { m.chLang(Main.LISP); m.inputArea.setText("(cdr (read)) (+ 1 1)"); });
        // (read) opens a modal input dialog during evaluation, so evalSexp is started with
        // openModal.
        InputDialog read = openModal(m::evalSexp, InputDialog.class);
        ui(() -> {
            read.inputArea.setText("(1 2)");
            read.actionPerformed(new ActionEvent(read.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
        });
        // Both expressions finish once OK is pressed: (cdr '(1 2)) gives (2), then 2.
        waitFor(() -> m.outputArea.getText().endsWith("(2)\n2\n"));

        ui(() -> m.inputArea.setText("(if w 1 2)"));
        // Evaluating an unbound symbol in if asks the user, naming the symbol in the dialog title.
        InputDialog unbound = openModal(m::evalSexp, InputDialog.class);
        assertEquals("Simbolo w non definito", unbound.getTitle());
        ui(() -> unbound.actionPerformed(new ActionEvent(unbound.falseButton, ActionEvent.ACTION_PERFORMED, "")));
        waitFor(() -> m.outputArea.getText().endsWith("2\n"));
        // Answering false leaves w bound to nil for later evaluations.
        assertEquals("> w\nnil\n", valuta(Main.LISP, "w"));
    }

    @Test public void appletStartsAnInterpreterWindow() {
        StarterApplet applet = new StarterApplet();
        ui(applet::init);
        Button start = (Button) applet.getComponent(0);
        assertEquals("Avvia l'interprete", start.getLabel());
        // Calls the start button's listener directly, as a press would.
        ui(() -> start.getActionListeners()[0].actionPerformed(new ActionEvent(start, ActionEvent.ACTION_PERFORMED, "")));
        Main opened = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof Main && f != m && f.isVisible()) opened = (Main) f;
        assertTrue(opened.inAnApplet);
        // In an applet, Esci closes only the window.
        ui(opened::exitProg);
        assertFalse(opened.isDisplayable());
    }

    @Test public void exitEndsTheProgram() throws Exception {
        // Each way of leaving runs in a child JVM, because ending the program ends the JVM it runs
        // in; it must exit with status 0 within 30 seconds.
        for (String way : new String[] { "Esci", "close" }) {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), MainTest.class.getName(), way)
                    .inheritIO().start();
            assertTrue(way, p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(way, 0, p.exitValue());
        }
    }

    /** Started by exitEndsTheProgram in a JVM of its own: opens the program and leaves it one way. */
    public static void main(String[] args) throws Exception {
        Main.main(new String[0]);
        // In the fresh JVM the only frame is the one main just built.
        Main frame = (Main) Frame.getFrames()[0];
        // Esci goes through the menu item; the other way sends a window-closing event.
        EventQueue.invokeLater(args[0].equals("Esci") ? () -> click(frame, frame.item[0][4])
                : () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    /**
     * Calls the frame's handler directly, so the caller must already be on the event thread.
     */
    static void click(Main frame, Object source) {
        frame.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
    }
}
