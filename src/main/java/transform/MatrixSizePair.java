/*
 * Immutable pairing of a graphics Matrix with a Size, readable within its package.
 */
package transform;

import android.graphics.Matrix;
import android.util.Size;

public final class MatrixSizePair {
  final Matrix matrix;
  final Size size;

public MatrixSizePair(Matrix matrix, Size size) {
      this.matrix = matrix;
      this.size = size;
   }
}
