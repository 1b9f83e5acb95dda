/*
 * Loads a fixed-size byte grid from a resource; a missing or too-short resource becomes an
 * unchecked error.
 */
package com.renderedideas.platform;

import java.io.DataInputStream;

public final class ResourceUtils {
    /**
     * Reads rows x cols bytes from a resource, row by row.
     */
    public static byte[][] loadByteGrid(String path, int rows, int cols) {
        byte[][] grid = new byte[rows][cols];
        try {
            DataInputStream in = new DataInputStream(ResourceUtils.class.getResourceAsStream(path));
            for (int i = 0; i < rows; i++) {
                // For rows 2 and cols 3, bytes 0 to 2 fill row 0 and bytes 3 to 5 fill row 1.
                in.readFully(grid[i]);
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + path);
        }
        return grid;
    }
}
