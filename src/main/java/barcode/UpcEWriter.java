package barcode;

/**
 * Holds UPC-E tables and converts UPC-E codes to their UPC-A form.
 */
public final class UpcEWriter extends UpcEanWriterBase {

  private static final int[] guardWidths = {1, 1, 1, 1, 1, 1};

  static final int[][] parityPatterns = {
      {56, 52, 50, 49, 44, 38, 35, 42, 41, 37},
      {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}
  };


  /**
   * Converts a UPC-E code to its equivalent UPC-A version
   * @param upce UPC-E code
   * @return UPC-A equivalent
   */
  public static String expandUpcE(String upce) {
    char[] chars = new char[6];
    // The input needs at least 7 characters. Character 0 is kept first, and characters 1 to 6 are
    // the six digits to expand.
    upce.getChars(1, 7, chars, 0);
    StringBuilder result = new StringBuilder(12);
    result.append(upce.charAt(0));
    char last = chars[5];
    // The last of the six digits decides where the zeros go. For example, "01234505" gives "0" +
    // "12" + "0" + "0000" + "345" and then the trailing '5', which makes "012000003455".
    switch (last) {
      case '0':
      case '1':
      case '2':
        result.append(chars, 0, 2);
        result.append(last);
        result.append("0000");
        result.append(chars, 2, 3);
        break;
      case '3':
        result.append(chars, 0, 3);
        result.append("00000");
        result.append(chars, 3, 2);
        break;
      case '4':
        result.append(chars, 0, 4);
        result.append("00000");
        result.append(chars[4]);
        break;
      default:
        result.append(chars, 0, 5);
        result.append("0000");
        result.append(last);
        break;
    }
    // An eighth character is copied through as is. A 7-character input gives 11 digits.
    if (upce.length() >= 8) {
      result.append(upce.charAt(7));
    }
    return result.toString();
  }
}
