package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Encapsulates functionality and implementation that is common to all families
 * of one-dimensional barcodes.
 * 
 */
public abstract class OneDimensionalWriter implements Writer {

  /**
   * Encode the contents to boolean array expression of one-dimensional barcode.
   * Side margins are added later by the caller.
   * 
   * @param contents
   *          barcode contents to encode
   * @return a {@code boolean[]} of horizontal pixels (false = white, true =
   *         black)
   */
  public abstract boolean[] encodePattern(String contents);

  @Override
  public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  /**
   * Encode the contents following specified format. {@code width} and
   * {@code height} are required size. This method may return bigger size
   * {@code BitMatrix} when specified size is too small. The user can set both
   * {@code width} and {@code height} to zero to get minimum size barcode. If
   * negative value is set to {@code width} or {@code height},
   * {@code IllegalArgumentException} is thrown.
   */
  @Override
  public BitMatrix encode(String contents,
                                 BarcodeFormat format,
                                 int width,
                                 int height,
                                 Map<EncodeHintType,?> hints) throws WriterException {

    // A null contents fails here with a NullPointerException, and an empty one is rejected before
    // any size or margin work.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    // Zero is allowed for either size and gives the smallest output the pattern fits in.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Negative size is not allowed. Input: " + width + 'x' + height);
    }

    int sidesMargin = getDefaultMargin();
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // The hint is read through toString, so both Integer and numeric String values work; any
        // other text throws NumberFormatException.
        sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
    }

    boolean[] code = encodePattern(contents);
    return renderResult(code, width, height, sidesMargin);
  }

  /** Return the default margin required around the content */
  public int getDefaultMargin() {
    // This is the total extra width, not a per-side value: renderResult adds it once and centres
    // the code with leftPadding.
    return 10;
  }

  private static BitMatrix renderResult(boolean[] code, int width, int height, int sidesMargin) {
    int inputWidth = code.length;
    // Add quiet zone on both sides
    int fullWidth = inputWidth + sidesMargin;
    // A requested width below pattern plus margin is widened, so the result can be larger than
    // asked.
    int outputWidth = Math.max(width, fullWidth);
    // A height of zero still yields one row.
    int outputHeight = Math.max(1, height);

    // The scale is a whole number of at least 1. For example, 67 modules with margin 10 give
    // fullWidth 77, and width 200 gives multiple 2 and leftPadding (200 - 134) / 2 = 33.
    int multiple = outputWidth / fullWidth;
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
      if (code[inputX]) {
        // Each black module fills a column multiple wide at full height. White modules are left
        // unset.
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }
    return output;
  }

  /**
   * @param pattern
   *          row to encode
   * @param pos
   *          position to start encoding at in {@code pattern}
   * @param patterns
   *          widths of the alternating runs to render
   * @param startColor
   *          starting color - false for white, true for black
   * @return the number of elements added to {@code pattern}.
   */
  protected static int fillPattern(boolean[] pattern, int pos, int[] patterns, boolean startColor) {
    int numAdded = 0;
    boolean color = startColor;
    // The pattern must have room for the sum of all run widths from pos, or an
    // ArrayIndexOutOfBoundsException is thrown. A zero-width run still flips the colour.
    for (int len : patterns) {
      for (int j = 0; j < len; j++) {
        pattern[pos++] = color;
      }
      numAdded += len;
      color = !color; // flip color after each segment
    }
    return numAdded;
  }

}
