/*
 * Converts a grayscale luminance source into a black and white BitMatrix using local thresholds.
 * getBlackMatrix splits the image into 8-pixel blocks. calculateBlackPoints gives each block one
 * value, thresholdBlocks averages those values over a window, and thresholdBlock marks the pixels
 * at or below that average as black. The result is stored in matrix, so later calls return the
 * same object. Images below 40 pixels in either dimension use the GlobalHistogramBinarizer result
 * instead.
 */
package image.codec;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Binarizer;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

public final class HybridBinarizer extends GlobalHistogramBinarizer {
   /**
    * BLOCK_SIZE must equal 1 << BLOCK_SIZE_POWER. The shifts and masks below assume that the two
    * agree.
    */
   private static final int BLOCK_SIZE_POWER = 3;
   private static final int BLOCK_SIZE = 8;
   /**
    * A block whose max minus min is at most 24 counts as flat.
    */
   private static final int MIN_DYNAMIC_RANGE = 24;

   private BitMatrix matrix;

   // Computes one black point per 8x8 block; low-contrast blocks borrow from already computed neighbours.
   private static int[][] calculateBlackPoints(byte[] byteMatrix, int subWidth, int subHeight, int width, int height) {
      // The last block in a row or column is moved back so that it ends at the image edge. For
      // width 45, subWidth is 6, and block 5 starts at 37 instead of 40, overlapping block 4.
      int maxYOffset = height - BLOCK_SIZE;
      int maxXOffset = width - BLOCK_SIZE;
      int[][] blackPoints = new int[subHeight][subWidth];

      for(int y = 0; y < subHeight; ++y) {
         int yoffset = y << BLOCK_SIZE_POWER;
         if (yoffset > maxYOffset) {
            yoffset = maxYOffset;
         }

         for(int x = 0; x < subWidth; ++x) {
            int xoffset = x << BLOCK_SIZE_POWER;
            if (xoffset > maxXOffset) {
               xoffset = maxXOffset;
            }

            int yy = 0;
            int sum = 0;
            int max = 0;
            int min = 255;
            int offset = yoffset * width + xoffset;

            for(; yy < BLOCK_SIZE; offset += width) {
               int pixel;
               for(int xx = 0; xx < BLOCK_SIZE; ++xx) {
                  pixel = byteMatrix[offset + xx] & 255;
                  sum += pixel;
                  if (pixel < min) {
                     min = pixel;
                  }

                  if (pixel > max) {
                     max = pixel;
                  }
               }

               // Once the contrast is high enough, the remaining rows only add to the sum.
               if (max - min > MIN_DYNAMIC_RANGE) {
                  ++yy;
                  offset += width;

                  while(yy < BLOCK_SIZE) {
                     for(int xx = 0; xx < BLOCK_SIZE; ++xx) {
                        pixel = byteMatrix[offset + xx] & 255;
                        sum += pixel;
                     }
                     ++yy;
                     offset += width;
                  }
                  break;
               }
               ++yy;
            }

            // The sum of 64 pixels is divided by 64 with a shift of 6.
            int average = sum >> (BLOCK_SIZE_POWER * 2);
            if (max - min <= MIN_DYNAMIC_RANGE) {
               // A flat block defaults to half its minimum, for example min 200 gives 100. With up
               // 100, left 80 and up-left 60, the neighbour value is (100+160+60)>>2 = 80, where
               // the left neighbour is weighted twice. A min of 70 is below 80, so 80 is used. The
               // first row and column have no computed neighbours and keep min/2.
               average = min >> 1;
               if (y > 0 && x > 0) {
                  int neighboringAverage = (blackPoints[y - 1][x] + 2 * blackPoints[y][x - 1] + blackPoints[y - 1][x - 1]) >> 2;
                  if (min < neighboringAverage) {
                     average = neighboringAverage;
                  }
               }
            }

            blackPoints[y][x] = average;
         }
      }

      return blackPoints;
   }

   // Thresholds each block against the average black point of the surrounding 5x5 blocks.
   private static void thresholdBlocks(byte[] byteMatrix, int subWidth, int subHeight, int width, int height, int[][] blackPoints, BitMatrix matrix) {
      int maxYOffset = height - BLOCK_SIZE;
      int maxXOffset = width - BLOCK_SIZE;

      for(int y = 0; y < subHeight; ++y) {
         int yoffset = y << BLOCK_SIZE_POWER;
         if (yoffset > maxYOffset) {
            yoffset = maxYOffset;
         }

         // clamp keeps the 5x5 window inside the grid, so row 0 uses the window centred on row 2.
         // This needs subHeight and subWidth of at least 5, which the 40-pixel minimum guarantees.
         int top = clamp(y, 2, subHeight - 3);

         for(int x = 0; x < subWidth; ++x) {
            int xoffset = x << BLOCK_SIZE_POWER;
            if (xoffset > maxXOffset) {
               xoffset = maxXOffset;
            }

            int left = clamp(x, 2, subWidth - 3);
            int sum = 0;

            for(int z = -2; z <= 2; ++z) {
               int[] blackRow = blackPoints[top + z];
               sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
            }

            // Integer division drops the fraction, which lowers the threshold slightly.
            int average = sum / 25;
            thresholdBlock(byteMatrix, xoffset, yoffset, average, width, matrix);
         }
      }

   }

   private static int clamp(int value, int min, int max) {
      if (value < min) {
         return min;
      } else {
         return value > max ? max : value;
      }
   }

   private static void thresholdBlock(byte[] byteMatrix, int xoffset, int yoffset, int threshold, int stride, BitMatrix matrix) {
      int offset = yoffset * stride + xoffset;

      for(int y = 0; y < BLOCK_SIZE; offset += stride) {
         for(int x = 0; x < BLOCK_SIZE; ++x) {
            int pixel = byteMatrix[offset + x] & 255;
            // A pixel equal to the threshold counts as black. Edge pixels in overlapping blocks
            // are visited twice. Because set only turns bits on, a pixel that is black under
            // either threshold stays black.
            if (pixel <= threshold) {
               matrix.set(xoffset + x, yoffset + y);
            }
         }
         ++y;
      }

   }

   @Override
   public BitMatrix getBlackMatrix() throws NotFoundException {
      // A cached result is returned as is, so callers share one matrix.
      if (this.matrix != null) {
         return this.matrix;
      } else {
         LuminanceSource source = this.getLuminanceSource();
         int width = source.getWidth();
         int height = source.getHeight();
         // Images smaller than 40x40 fall back to the parent binarizer.
         if (width >= 40 && height >= 40) {
            byte[] luminances = source.getMatrix();
            // Rounds up, so a partial block still gets a black point. For example, 45 gives 6.
            int subWidth = width >> BLOCK_SIZE_POWER;
            if ((width & (BLOCK_SIZE - 1)) != 0) {
               ++subWidth;
            }

            int subHeight = height >> BLOCK_SIZE_POWER;
            if ((height & (BLOCK_SIZE - 1)) != 0) {
               ++subHeight;
            }

            int[][] blackPoints = calculateBlackPoints(luminances, subWidth, subHeight, width, height);
            BitMatrix newMatrix = new BitMatrix(width, height);
            thresholdBlocks(luminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
            this.matrix = newMatrix;
         } else {
            // The parent's result is cached as well, so the fallback also runs only once.
            this.matrix = super.getBlackMatrix();
         }

         return this.matrix;
      }
   }

   // Crops and rotations of the bitmap get a fresh binarizer of this same kind.
   @Override
   public Binarizer createBinarizer(LuminanceSource source) {
      return new HybridBinarizer(source);
   }

   public HybridBinarizer(LuminanceSource source) {
      super(source);
   }
}
