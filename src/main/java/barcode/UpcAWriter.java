/*
 * Renders UPC-A barcodes by first checking that the requested format is UPC_A, then handing the
 * contents, with a "0" prepended, to a ZXing EAN13Writer along with the size and hints. The
 * returned BitMatrix comes straight from that writer, so sizing, margins and digit checks all
 * happen there.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Map;

/**
 * This object renders a UPC-A code as a {@link BitMatrix}.
 */
public final class UpcAWriter implements Writer {

  /**
   * Created once in the constructor and reused by every encode call on this instance.
   */
  private final EAN13Writer ean13Writer;

  public UpcAWriter() {
    ean13Writer = new EAN13Writer();
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                                 BarcodeFormat format,
                                 int width,
                                 int height,
                                 Map<EncodeHintType,?> hints) throws WriterException {
    // Both overloads end here, because the four-argument form forwards with null hints.
    if (format != BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    // A UPC-A code is an EAN-13 code whose first digit is zero, so "036000291452" is passed on as
    // "0036000291452"; this method does no length or digit check of its own.
    return ean13Writer.encode("0" + contents, BarcodeFormat.EAN_13, width, height, hints);
  }

}
