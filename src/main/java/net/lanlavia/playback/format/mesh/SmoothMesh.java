package net.lanlavia.playback.format.mesh;

import net.lanlavia.playback.format.BaseMesh;

/**
 * Builds a UV sphere for equirectangular video: a grid of stackCount x sliceCount quads whose
 * texture coordinates span the whole 0..1 frame, limited horizontally to the given field of view.
 * Vertices, normals and the smooth-step cubic follow CubeMesh, so the same QualityConfig flags
 * give the same picture whichever mesh class is used.
 */
public class SmoothMesh extends BaseMesh {
    /**
     * Generates a sphere with the given parameters.
     * Saves the results in the arrays vertices, normals, texCoords, and indices.
     *
     * The two flags are the two things CubeMesh's trailing "unity" flag does, and QualityConfig
     * sets both to false for GearVRf and both to true for Unity:
     *
     * @param stackCount  quads from pole to pole (rows of latitude).
     * @param sliceCount  quads across the field of view (columns of longitude).
     * @param bottomUpV   texture v runs from 0 at the south pole to 1 at the north pole (Unity's
     *                    bottom-left texture origin); when false v = 0 is the top row of the frame,
     *                    at the north pole, as GearVRf samples the video.
     * @param maxFov      horizontal field of view in degrees, centred on the forward direction and
     *                    stretched over the full frame width; values outside 1..360 mean 360.
     * @param smooth      the frame was encoded with CubeMesh's smooth-step: each texture row v is
     *                    shown at latitude 2v^3 - 3v^2 + 2v, giving the equator more texels.
     * @param mirrorZ     negate z, as CubeMesh does for Unity's left-handed axes, so the centre of
     *                    the frame lies on +z (Unity forward) instead of -z (GearVRf forward).
     */
    public BaseMesh generateSphere(int stackCount, int sliceCount, boolean bottomUpV, int maxFov,
                                   boolean smooth, boolean mirrorZ) {
        final int columns = sliceCount + 1;
        final int points = (stackCount + 1) * columns;
        // Indices are 16-bit chars, so the point count must stay within 65536.
        if (stackCount < 1 || sliceCount < 1 || points > 65536) {
            throw new IllegalArgumentException("bad sphere size " + stackCount + " x " + sliceCount);
        }
        float fov = (maxFov <= 0 || maxFov > 360) ? 360f : maxFov;

        // Two triangles per quad, as in CubeMesh: 2 * 18 * 36 = 1296 triangles, 3888 indices.
        triangleCount = 2 * stackCount * sliceCount;
        indexCount = triangleCount * 3;
        // As in CubeMesh, vertexCount counts floats (three per point), here 3 * 19 * 37 = 2109,
        // and texCoordCount likewise counts floats (two per point).
        vertexCount = 3 * points;
        texCoordCount = 2 * points;
        vertices = new float[vertexCount];
        normals = new float[vertexCount];
        texCoords = new float[texCoordCount];
        indices = new char[indexCount];

        // Rows go from the north pole (y = 1) to the south pole, columns from the left edge of
        // the frame to the right. Points are stepped from integers, so both ends land exactly on
        // 0 and 1 and, at 360 degrees, the first and last columns meet on the same seam.
        int i = 0;
        int ui = 0;
        for (int y = 0; y <= stackCount; y++) {
            double t = (double) y / stackCount;
            double lat = smooth ? smoothStep(t) : t;
            double V = lat * Math.PI;
            for (int x = 0; x <= sliceCount; x++) {
                double u = (double) x / sliceCount;
                // u = 0.5 is the forward direction; the fov is shared equally to either side.
                double U = (0.5 + (u - 0.5) * fov / 360.0) * 2 * Math.PI;
                // Same placement as CubeMesh.transformPos, with the Unity branch negating z.
                vertices[i + 0] = -(float) (Math.sin(U) * Math.sin(V));
                vertices[i + 1] = (float) Math.cos(V);
                vertices[i + 2] = (float) (Math.cos(U) * Math.sin(V)) * (mirrorZ ? -1 : 1);
                // Normals point inward because the sphere is viewed from its centre.
                normals[i + 0] = -vertices[i + 0];
                normals[i + 1] = -vertices[i + 1];
                normals[i + 2] = -vertices[i + 2];
                texCoords[ui + 0] = (float) u;
                texCoords[ui + 1] = (float) (bottomUpV ? 1.0 - t : t);
                i += 3;
                ui += 2;
            }
        }

        // CubeMesh's quad split. Its triangles face outward (counter-clockwise seen from outside)
        // in both of its modes; mirroring z alone would reverse that, so the second and third
        // corners are swapped when mirrorZ is set. Quads touching a pole give one degenerate
        // triangle each, which is kept so the counts stay 2 per quad.
        int second = mirrorZ ? 2 : 1;
        int third = mirrorZ ? 1 : 2;
        int index = 0;
        for (int y = 0; y < stackCount; y++) {
            for (int x = 0; x < sliceCount; x++) {
                char here = (char) (y * columns + x);
                char below = (char) (here + columns);
                addTriangle(index, second, third, (char) (below + 1), below, here);
                addTriangle(index + 3, second, third, (char) (here + 1), (char) (below + 1), here);
                index += 6;
            }
        }

        return this;
    }

    private void addTriangle(int index, int second, int third, char a, char b, char c) {
        indices[index] = a;
        indices[index + second] = b;
        indices[index + third] = c;
    }

    /**
     * CubeMesh's cubic 2v^3 - 3v^2 + 2v: keeps 0, 0.5 and 1 fixed, is symmetric about 0.5 and
     * strictly increasing (slope 2 at the poles, 0.5 at the equator).
     */
    private static double smoothStep(double v) {
        return 2 * v * v * v - 3 * v * v + 2 * v;
    }
}
