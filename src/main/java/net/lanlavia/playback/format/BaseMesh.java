/*
 * Holds mesh geometry as public float and char arrays with separate counts, and gives it value
 * semantics. Two meshes are equal when all four counts and the contents of all four arrays match.
 * hashCode is built from the same fields, so equal meshes hash alike.
 */
package net.lanlavia.playback.format;

import java.util.Arrays;
import java.util.Objects;

public class BaseMesh {
    public float[] vertices ;
    public float[] normals ;
    public float[] texCoords ;
    /**
     * char is an unsigned 16-bit type, so each stored index lies in 0..65535.
     */
    public char[] indices ;
    public int vertexCount = 0 ;
    public int texCoordCount = 0 ;
    public int indexCount = 0 ;
    public int triangleCount = 0 ;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseMesh baseMesh = (BaseMesh) o;
        return vertexCount == baseMesh.vertexCount &&
                texCoordCount == baseMesh.texCoordCount &&
                indexCount == baseMesh.indexCount &&
                triangleCount == baseMesh.triangleCount &&
                Arrays.equals(vertices, baseMesh.vertices) &&
                Arrays.equals(normals, baseMesh.normals) &&
                Arrays.equals(texCoords, baseMesh.texCoords) &&
                Arrays.equals(indices, baseMesh.indices);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(vertexCount, texCoordCount, indexCount, triangleCount);
        // Arrays.hashCode works on contents and returns 0 for a null array, matching how
        // Arrays.equals compares these fields.
        result = 31 * result + Arrays.hashCode(vertices);
        result = 31 * result + Arrays.hashCode(normals);
        result = 31 * result + Arrays.hashCode(texCoords);
        result = 31 * result + Arrays.hashCode(indices);
        return result;
    }
}
