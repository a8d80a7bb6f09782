/*
 * Turns text into a PDF417 symbol held in a b_2 bit matrix. a() first checks the format. It then
 * applies any hints to a fresh encoder: compact mode, compaction, dimensions, margin, error
 * correction and charset. encodeLowLevel encodes the text. It then picks an orientation and an
 * integer scale from the requested size and draws the module grid into a b_2 padded by the margin
 * through createBitMatrix. rotateMatrix turns the grid a quarter turn when the symbol's
 * orientation does not match the target's.
 */
package barcode.pdf417;

import f8.c_2;
import f8.g_2;
import f8.h_2;

import i8.b_2;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

import o8.d_2;
import o8.e_2;

/**
 * This class generates PDF417 codes.
 *
 */
public final class PDF417Writer implements g_2 {

  /**
   * Encodes the contents and returns the result as a {@link b_2},
   * scaled to fit the requested size where possible.
   * 
   * @param encoder The Encoder
   * @param contents input to encode
   * @param errorCorrectionLevel error correction level to use
   * @param width requested width
   * @param height requested height
   * @param margin margin around the code
   * @return {@link b_2}
   * @throws h_2 error on calculation
   */
  private static b_2 encodeLowLevel(e_2 encoder,
      String contents,
      int errorCorrectionLevel,
      int width,
      int height,
      int margin) throws h_2 {

    encoder.e(contents, errorCorrectionLevel);

    // Renders once with arguments (1, 4), the same 1-to-4 ratio used for any rescale. The render's
    // shape decides rotation and scale.
    byte[][] originalScale = encoder.f().b(1, 4);
    boolean rotated = false;
    // Rotates when exactly one of "target taller than wide" and "symbol taller than wide" holds.
    // Example: target 200x400 with a symbol 100 wide and 30 tall gives true ^ false, so the grid
    // is rotated. A 400x200 target gives false ^ false, so it is not.
    if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
      originalScale = rotateMatrix(originalScale);
      rotated = true;
    }

    // Integer division can give 0 when the target is smaller than the symbol. Example: width 400
    // over 100 columns is 4, and height 200 over 30 rows is 6, so the scale is 4.
    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;
    int scale = Math.min(scaleX, scaleY);

    // A scale of 0 or 1 falls through and draws the unscaled grid.
    if (scale > 1) {
      // The grid is rendered again at the chosen scale, keeping the 1-to-4 ratio. The new render
      // is unrotated, so it is rotated again when the first one was.
      byte[][] scaledMatrix = encoder.f().b(scale, scale << 2);
      if (rotated) {
        scaledMatrix = rotateMatrix(scaledMatrix);
      }
      return createBitMatrix(scaledMatrix, margin);
    }
    return createBitMatrix(originalScale, margin);

  }

  private static b_2 createBitMatrix(byte[][] pdf417Matrix, int margin) {
    // The margin is added on both sides of each dimension. Example: a 100x30 grid with margin 30
    // gives a 160x90 matrix.
    b_2 bitMatrix = new b_2(pdf417Matrix[0].length + 2 * margin, pdf417Matrix.length + 2
        * margin);
    bitMatrix.b();
    // Rows are written from i() - margin - 1 downward. Grid row 0 therefore lands at the largest
    // row index, and the grid fills from the bottom up.
    int row = bitMatrix.i() - margin - 1;
    for (int i = 0; i < pdf417Matrix.length; i++) {
      byte[] pdf417Row = pdf417Matrix[i];
      for (int col = 0; col < pdf417Matrix[0].length; col++) {
        // Only cells equal to 1 set a bit; any other value leaves that position as it was.
        if (pdf417Row[col] == 1) {
          bitMatrix.l(col + margin, row);
        }
      }
      row--;
    }
    return bitMatrix;
  }

  private static byte[][] rotateMatrix(byte[][] pdf417Matrix) {
    // The new grid swaps the dimensions: an R-row, C-column source becomes C rows by R columns.
    byte[][] rotatedMatrix = (byte[][]) Array.newInstance(byte.class, pdf417Matrix[0].length, pdf417Matrix.length);
    for (int i = 0; i < pdf417Matrix.length; i++) {
      // Source row i becomes destination column R-1-i. For a 3-row source, row 0 goes to column 2,
      // which turns the grid a quarter turn clockwise.
      int rotatedi = rotatedMatrix[0].length - i - 1;
      for (int j = 0; j < pdf417Matrix[0].length; j++) {
        rotatedMatrix[j][rotatedi] = pdf417Matrix[i][j];
      }
    }
    return rotatedMatrix;
  }

  @Override
  public b_2 a(String contents, f8.a_2 format, int width, int height, Map<c_2,?> hints) throws h_2 {
    // Any other format is rejected before any encoding work.
    if (format != f8.a_2.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    e_2 encoder = new e_2();

    // Defaults are error correction 2 and margin 30 unless a hint overrides them.
    int errorCorrectionLevel = 2;
    int margin = 30;

    if (hints != null) {
      if (hints.containsKey(c_2.PDF417_COMPACT)) {
        // Hint values are read through toString(), so a boxed value or its string form both work.
        encoder.h(Boolean.valueOf(hints.get(c_2.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(c_2.PDF417_COMPACTION)) {
        encoder.i(o8.c_2.valueOf(hints.get(c_2.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(c_2.PDF417_DIMENSIONS)) {
        // A dimensions hint must be a d_2 instance; any other type fails the cast.
        d_2 dimensions = (d_2) hints.get(c_2.PDF417_DIMENSIONS);
        encoder.j(dimensions.a(), dimensions.c(), dimensions.b(), dimensions.d());
      }

      if (hints.containsKey(c_2.MARGIN)) {
        // A margin or error-correction hint that is not an integer makes parseInt throw
        // NumberFormatException.
        margin = Integer.parseInt(hints.get(c_2.MARGIN).toString());
      }
      if (hints.containsKey(c_2.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(c_2.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(c_2.CHARACTER_SET)) {
        // Charset.forName throws on a charset name that is unknown or not supported.
        encoder.k(Charset.forName(hints.get(c_2.CHARACTER_SET).toString()));
      }
    }

    return encodeLowLevel(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

}
