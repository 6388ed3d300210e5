/*
 * Character atom stored as a string; getCharacter reads only its first character.
 */
package exp;

/**
* Rappresenta un carattere.
*/
public class CharSexp extends StringSexp {

	public CharSexp ( String val ) { super ( val ); }

	public Character getCharacter() { return new Character ( id.charAt(0) ); }

	public String toString() { return "'" + id + "'"; }
}
