/*
 * Builds an M3G mesh from a text model file by collecting vertex and face lines. Vertex positions
 * are scaled, stored as 16-bit fixed point and measured for the mesh's extent per axis. Each face
 * becomes a three-index triangle strip drawn in one flat colour. The static helpers make colour
 * and size triples and apply Euler rotations to a Transform.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * A mesh read from model.obj in its folder: "v x y z" lines and triangular "f a b c" lines.
 */
public final class Model {
    VertexBuffer vertexBuffer;
    IndexBuffer indexBuffer;
    Appearance[] appearances;
    // x, y and z extent of the mesh
    float[] size = new float[3];

    /**
     * color is the mesh's colour (components above 1 give full intensity); scale, where given,
     * stretches each axis of the mesh.
     */
    Model(String dir, String textureFile, String materialFile, Image texture, float[] color, float[] scale, boolean animated) {
        Vector vertices = new Vector();
        Vector faces = new Vector();
        String text = read(dir + "model.obj");
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // Trimming drops a trailing carriage return and indentation.
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.startsWith("v ") || line.startsWith("f ")) {
                float[] values = new float[3];
                // Values start after the two-character prefix and are split on single spaces. Only
                // the first three are read, and face indices must be plain numbers, since a form
                // like 1/2/3 fails to parse.
                int pos = 2;
                for (int i = 0; i < 3; i++) {
                    int next = line.indexOf(' ', pos);
                    values[i] = Float.parseFloat(line.substring(pos, next < 0 ? line.length() : next));
                    pos = next + 1;
                }
                (line.charAt(0) == 'v' ? vertices : faces).addElement(values);
            }
        }
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        // positions in thousandths of a unit
        short[] positions = new short[vertices.size() * 3];
        for (int i = 0; i < positions.length; i++) {
            // With scale null, "v 0.5 1.2 -0.3" gives 500, 1200 and -300; a scaled value beyond
            // about 32.7 units either way wraps in the short cast.
            float value = ((float[]) vertices.elementAt(i / 3))[i % 3] * (scale == null ? 1 : scale[i % 3]);
            positions[i] = (short) (value * 1000);
            min[i % 3] = Math.min(min[i % 3], value);
            max[i % 3] = Math.max(max[i % 3], value);
        }
        for (int i = 0; i < 3; i++) {
            // size[1] is the height GameObject.place uses to stand the model on the ground.
            size[i] = max[i] - min[i];
        }
        VertexArray array = new VertexArray(vertices.size(), 3, 2);
        array.set(0, vertices.size(), positions);
        vertexBuffer = new VertexBuffer();
        // The scale 0.001 turns the stored thousandths back into units.
        vertexBuffer.setPositions(array, 0.001F, null);
        // Opaque, with 8 bits per channel: the car's 0.8, 0.1, 0.1 gives 204, 25, 25, so
        // 0xffcc1919.
        vertexBuffer.setDefaultColor(0xff000000 | channel(color[0]) << 16 | channel(color[1]) << 8 | channel(color[2]));
        int[] indices = new int[faces.size() * 3];
        int[] strips = new int[faces.size()];
        for (int i = 0; i < indices.length; i++) {
            // Face numbers count from 1 and buffer indices from 0.
            indices[i] = (int) ((float[]) faces.elementAt(i / 3))[i % 3] - 1;
            // Every strip has length 3, so each face is drawn as its own triangle.
            strips[i / 3] = 3;
        }
        indexBuffer = new TriangleStripArray(indices, strips);
        appearances = new Appearance[] {new Appearance()};
        appearances[0].setPolygonMode(new PolygonMode());
    }

    private static int channel(float value) {
        return (int) (Math.min(value, 1.0F) * 255);
    }

    private static String read(String path) {
        try {
            // A missing resource gives a null stream, and the exception that follows becomes the
            // unchecked "cannot read" error.
            InputStream in = Model.class.getResourceAsStream(path);
            StringBuffer text = new StringBuffer();
            for (int c = in.read(); c >= 0; c = in.read()) {
                // Each byte becomes one char, so the file must be single-byte text.
                text.append((char) c);
            }
            in.close();
            return text.toString();
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + path);
        }
    }

    public static float[] createColor(float r, float g, float b) {
        return new float[] {r, g, b};
    }

    public static float[] box(float w, float h, float d) {
        return new float[] {w, h, d};
    }

    // Turns the transform by x, y and z degrees about those axes.
    public static void rotate(Transform transform, float x, float y, float z) {
        // Because each rotation is post-multiplied, a vertex is turned about z first, then y, then
        // x.
        transform.postRotate(x, 1, 0, 0);
        transform.postRotate(y, 0, 1, 0);
        transform.postRotate(z, 0, 0, 1);
    }
}
