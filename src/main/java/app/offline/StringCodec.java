package app.offline;

/**
 * Turns any string into an encoded version of itself. Normally used for File "key" names, as the web asset name
 * is sometimes different from the desired local file name
 *
 */
public interface StringCodec {

    /**
     * Interface for all encoders to transform {@code string} into its encoded version
     *
     * @param string string to be encoded
     */
    String encode(String string);

    /**
     * Interface for all encoders to transform an encoded {@code string} to its normal version
     *
     * @param string string to decode
     */
    String decode(String string);
}
