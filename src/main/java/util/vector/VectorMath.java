package util.vector;

/**
 * Vector helpers for face features.
 */
public final class VectorMath {
    private VectorMath() {
    }

    /**
     * Scales the vector to length 1; a zero vector is returned as a copy unchanged.
     */
    public static float[] normalize(float[] vector) {
        double sum = 0;
        for (float v : vector) {
            sum += (double) v * v;
        }
        float[] out = new float[vector.length];
        double norm = Math.sqrt(sum);
        for (int i = 0; i < vector.length; i++) {
            out[i] = norm == 0 ? vector[i] : (float) (vector[i] / norm);
        }
        return out;
    }
}
