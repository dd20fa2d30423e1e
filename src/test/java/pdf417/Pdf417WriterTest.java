package pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.pdf417.encoder.Dimensions;

import java.util.Map;

import org.junit.Test;

/** PDF417 symbols, read back by zxing's own reader. */
public class Pdf417WriterTest {

    private static final String TEXT = "Youhuu live class 501, Saturday 10:00";

    @Test
    public void aSymbolReadsBackInEitherOrientation() throws Exception {
        BitMatrix wide = new Pdf417Writer().encode(TEXT, BarcodeFormat.PDF_417, 400, 200);
        assertTrue(wide.getWidth() > wide.getHeight());
        assertEquals(TEXT, barcode.BarcodeWritersTest.read(wide, new PDF417Reader()));

        BitMatrix tall = new Pdf417Writer().encode(TEXT, BarcodeFormat.PDF_417, 200, 400);
        assertTrue(tall.getHeight() > tall.getWidth());
        assertEquals(TEXT, barcode.BarcodeWritersTest.read(tall, new PDF417Reader()));
    }

    @Test
    public void theDimensionsHintFixesTheColumns() throws Exception {
        // Dimensions(minCols, maxCols, minRows, maxRows): exactly 5 data columns.
        BitMatrix code = new Pdf417Writer().encode(TEXT, BarcodeFormat.PDF_417, 0, 0,
                Map.of(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(5, 5, 3, 90)));
        // Start pattern and left row indicator (17 + 17), 5 codewords of 17 modules, right row indicator and stop
        // pattern (17 + 18), and the default 30-module margin on both sides.
        assertEquals(17 + 17 + 5 * 17 + 17 + 18 + 2 * 30, code.getWidth());
        assertEquals(TEXT, barcode.BarcodeWritersTest.read(code, new PDF417Reader()));
    }
}
