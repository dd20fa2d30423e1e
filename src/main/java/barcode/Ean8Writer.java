package barcode;

/**
 * Holds an encoding table for the ten digits.
 */
public final class Ean8Writer extends UpcEanWriterBase {

  // One entry per digit 0-9
  static final int[] codeTable = {
      0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A
  };
}
