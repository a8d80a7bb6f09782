/*
 * Finds the last value that an int or long progression from start toward end actually reaches, by
 * moving end back by how far it lies off the step grid anchored at start.
 */
package compat;

public final class ProgressionUtilsKt {
   public static final int getProgressionLastElement(int start, int end, int step) {
      if (step > 0) {
         // E.g. start 1, end 11, step 3: (11 mod 3 − 1 mod 3) mod 3 = 1, so 10 is returned; when
         // start ≥ end, end itself is returned.
         return start >= end ? end : end - differenceModulo(end, start, step);
      } else if (step < 0) {
         return start <= end ? end : end + differenceModulo(start, end, -step);
      } else {
         throw new IllegalArgumentException("Step is zero.");
      }
   }

   public static final long getProgressionLastElement(long start, long end, long step) {
      if (step > 0L) {
         return start >= end ? end : end - differenceModulo(end, start, step);
      } else if (step < 0L) {
         return start <= end ? end : end + differenceModulo(start, end, -step);
      } else {
         throw new IllegalArgumentException("Step is zero.");
      }
   }

   private static final int differenceModulo(int a, int b, int c) {
      return mod(mod(a, c) - mod(b, c), c);
   }

   private static final long differenceModulo(long a, long b, long c) {
      return mod(mod(a, c) - mod(b, c), c);
   }

   /**
    * Java's % keeps the dividend's sign, so adding b maps a negative remainder into 0..b-1, e.g.
    * -1 mod 3 becomes 2.
    */
   private static final int mod(int a, int b) {
      int mod = a % b;
      return mod >= 0 ? mod : mod + b;
   }

   private static final long mod(long a, long b) {
      long mod = a % b;
      return mod >= 0L ? mod : mod + b;
   }
}
