/*
 * Renders a string as a PDF417 barcode bitmap through ZXing's Writer interface. encode applies any
 * hints to the encoder, margin and error-correction level. bitMatrixFromEncoder builds the symbol,
 * turns it 90 degrees when its shape disagrees with the requested size, and picks a whole scale.
 * bitMatrixFromBitArray then copies the bytes into a margin-padded BitMatrix.
 */
package pdf417;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class Pdf417Writer implements Writer {

  /**
   * default white space (margin) around the code
   */
  private static final int WHITE_SPACE = 30;

  private static BitMatrix bitMatrixFromEncoder(PDF417 encoder,
                                                String contents,
                                                int errorCorrectionLevel,
                                                int width,
                                                int height,
                                                int margin) throws WriterException {
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
    // unscaled matrix, rotated if its orientation doesn't match the requested size
    byte[][] matrixAdjusted = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
    boolean rotated = false;
    // Rotates when a tall request (height above width) meets a wide matrix (fewer rows than
    // columns), or the reverse; matching shapes stay as they are.
    if ((height > width) != (matrixAdjusted[0].length < matrixAdjusted.length)) {
      matrixAdjusted = rotateArray(matrixAdjusted);
      rotated = true;
    }

    // get actual resolution according to the parameters
    int scaleX = width / matrixAdjusted[0].length;
    int scaleY = height / matrixAdjusted.length;
    // For example, width 400 over 100 columns gives 4 and height 200 over 120 rows gives 1, so
    // scale is 1. A quotient of 0 also takes the unscaled path, so the output can exceed the
    // requested size.
    int scale = scaleX < scaleY ? scaleX : scaleY;
    if (scale > 1) {
      // This rescales from the encoder's unrotated matrix, so it must be rotated again under the
      // same flag.
      byte[][] matrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      if (rotated) {
        matrix = rotateArray(matrix);
      }
      return bitMatrixFromBitArray(matrix, margin);
    } else {
      return bitMatrixFromBitArray(matrixAdjusted, margin);
    }
  }

  /**
   * A 100 by 40 input with margin 30 gives a 160 by 100 output, with the first input row at y 69
   * and the last at y 30.
   */
  private static BitMatrix bitMatrixFromBitArray(byte[][] input, int margin)
  {
    // draw the matrix for the output code based on the margin
    BitMatrix output = new BitMatrix(input[0].length + (margin * 2), input.length + (margin * 2));
    output.clear();
    // y2 counts down while y1 counts up, so input rows are placed in reverse order, the first one
    // at output.getHeight() - margin - 1.
    for (int y1 = 0, y2 = output.getHeight() - margin - 1; y1 < input.length; y1++, y2--) {
      byte[] inputY1 = input[y1];
      for (int x = 0; x < input[0].length; x++) {
        // Zero is white in the byte matrix
        if (inputY1[x] == 1) {
          output.set(x + margin, y2);
        }
      }
    }
    return output;
  }

  /**
   * Rotates the array by 90 degrees
   */
  private static byte[][] rotateArray(byte[][] bitarray) {
    // Dimensions swap: row ii becomes column length-1-ii, so a 2 by 3 array becomes 3 by 2 and its
    // top row ends up rightmost.
    byte[][] temp = new byte[bitarray[0].length][bitarray.length];
    for (int ii = 0; ii < bitarray.length; ii++) {
      int inverseii = bitarray.length - ii - 1;
      for (int jj = 0; jj < bitarray[0].length; jj++) {
        temp[jj][inverseii] = bitarray[ii][jj];
      }
    }
    return temp;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    // Null hints keep the defaults of margin 30 and error-correction level 2.
    return encode(contents, format, width, height, null);
  }

  /**
   * Encode the contents to PDF417 Code
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                          Map<EncodeHintType,?> hints) throws WriterException {

    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }
    PDF417 encoder = new PDF417();
    int margin = WHITE_SPACE;
    int errorCorrectionLevel = 2;

    // Values are read through toString, so typed objects or their text both work; a bad compaction
    // name, number or charset name throws from the parsing call.
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
      // Unlike the others this hint is cast, so it must be a Dimensions instance.
      Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(),
                              dimensions.getMinCols(),
                              dimensions.getMaxRows(),
                              dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }
    // The margin is added after scaling, so it counts output pixels at any scale.
    return bitMatrixFromEncoder(encoder, contents, errorCorrectionLevel, width, height, margin);
  }
}
