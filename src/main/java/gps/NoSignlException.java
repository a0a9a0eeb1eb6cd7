package gps;

/**
 * Checked exception with no message or fields; only its type carries meaning.
 */
public class NoSignlException extends Exception {
}
