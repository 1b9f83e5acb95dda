/*
 * Stand-in for the Mobile 3D Graphics API (JSR 184), which no registry serves: called members only,
 * with the real signatures. The renderer is not rebuilt: it draws nothing.
 */
package javax.microedition.m3g;

/**
 * A 4x4 matrix, row-major, as in JSR 184; post-multiplications apply in the object's own frame.
 */
public class Transform {
    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public Transform(Transform transform) {
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1 : 0;
        }
    }

    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[] {1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
    }

    // Rotates by angle degrees about the axis (ax, ay, az).
    public void postRotate(float angle, float ax, float ay, float az) {
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        // A zero axis with a nonzero angle is skipped here, whereas JSR 184 throws
        // IllegalArgumentException.
        if (angle == 0 || length == 0) {
            return;
        }
        float x = ax / length, y = ay / length, z = az / length;
        float c = (float) Math.cos(Math.toRadians(angle));
        float s = (float) Math.sin(Math.toRadians(angle));
        float t = 1 - c;
        postMultiply(new float[] {
            t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
            t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
            0, 0, 0, 1});
    }

    private void postMultiply(float[] b) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    r[row * 4 + col] += m[row * 4 + k] * b[k * 4 + col];
                }
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }
}
