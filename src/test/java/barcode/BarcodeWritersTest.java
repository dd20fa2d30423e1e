package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.UPCAReader;

import org.junit.Test;

/** The one-dimensional barcode writers, their images read back by zxing's own readers. */
public class BarcodeWritersTest {

    /** The text a reader finds in the image of the matrix (black modules drawn black on white). */
    public static String read(BitMatrix matrix, Reader reader) throws Exception {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    @Test
    public void aModulePatternIsDrawnCentredInWholePixelsWithItsQuietZone() throws Exception {
        // An EAN-8 module pattern (67 modules, starting with the guard bar-space-bar) from zxing's own encoder.
        OneDimensionalWriter writer = new OneDimensionalWriter() {
            @Override
            public boolean[] encodePattern(String contents) {
                return new EAN8Writer().encode(contents);
            }
        };
        BitMatrix smallest = writer.encode("96385074", BarcodeFormat.EAN_8, 0, 60);
        assertEquals(67 + 10, smallest.getWidth());
        assertEquals("96385074", read(smallest, new EAN8Reader()));

        // 200 pixels hold 2 per module: (200 - 134) / 2 = 33 pixels of quiet zone on the left.
        BitMatrix wide = writer.encode("96385074", BarcodeFormat.EAN_8, 200, 60);
        assertFalse(wide.get(32, 0));
        assertTrue(wide.get(33, 0) && wide.get(34, 59));
        assertFalse(wide.get(35, 0));
        assertEquals("96385074", read(wide, new EAN8Reader()));

        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.EAN_8, 0, 60));
    }

    @Test
    public void upcADigitsGetTheirCheckDigit() throws Exception {
        BitMatrix code = new UpcAWriter().encode("03600029145", BarcodeFormat.UPC_A, 0, 60);
        // 0+6+0+2+1+5 = 14, times 3 is 42; 3+0+0+9+4 = 16; 42 + 16 = 58, so the check digit is 2.
        assertEquals("036000291452", read(code, new UPCAReader()));
        assertThrows(IllegalArgumentException.class, () -> new UpcAWriter().encode("03600029145", BarcodeFormat.EAN_13, 0, 60));
    }
}
