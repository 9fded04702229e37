/*
 * Builds a sphere mesh whose texture coordinates address one of several cube or cuboid atlas
 * layouts, chosen by a projection-type string. generateSphere walks the six cube faces in order.
 * For each face it picks the atlas rectangle the face occupies, shrunk by a small inset, lays a 37
 * by 19 grid of points over it and asks transformPos where each point lands on the unit sphere.
 * transformPos inverts the layout: it recovers the face and the face-local coordinates, places the
 * point on a cube of side one, optionally shifts it for an off-centre projection, and turns it
 * into longitude and latitude with optional vertical warps. Both methods must agree on every
 * layout and read the same side-length, field-of-view and stereo-flag arguments.
 */
package net.lanlavia.playback.format.mesh;

import net.lanlavia.playback.format.BaseMesh;
import net.lanlavia.sharelib.LogUtil;

/**
 * Fills the inherited vertex, normal, texture and index arrays; generateSphere allocates all of
 * them anew on each call and returns this same mesh.
 */
public class CubeMesh extends BaseMesh {
    public static final String TAG = CubeMesh.class.getName();

    /**
     * The six face ids run 0 to 5 and serve both as the loop order in generateSphere and as the
     * values held in the face maps below; the back face comes last.
     */
    private static final int CUBE_FACE_NUM = 6;
    private static final int CUBE_RIGHT_ID = 0;
    private static final int CUBE_LEFT_ID = 1;
    private static final int CUBE_TOP_ID = 2;
    private static final int CUBE_DOWN_ID = 3;
    private static final int CUBE_FRONT_ID = 4;
    private static final int CUBE_BACK_ID = 5;

    /**
     * Each face is split into 36 by 18 cells, giving 37 × 19 = 703 grid points and 1296 cells, or
     * 2592 triangles.
     */
    private static final int HORI_SEGMENTS = 36;
    private static final int VERT_SEGMENTS = 18;

    /**
     * Face ids for each cell of an atlas grid, indexed in transformPos by column plus a row term.
     * The 23 tables cover two columns by three rows and the 32 tables three columns by two rows;
     * the cuboid tables serve the cuboid layouts, whose cells differ in size.
     */
    public static final int[] PLANE_CUBEMAP_23_FACE_MAP = new int[]{1, 2, 4, 5, 0, 3};
    public static final int[] PLANE_CUBEMAP_32_FACE_MAP = new int[]{1, 4, 0, 5, 3, 2};
    public static final int[] PLANE_CUBOIDMAP_23_FACE_MAP = new int[]{5, 1, 4, 0, 3, 2};
    public static final int[] PLANE_CUBOIDMAP_32_FACE_MAP = new int[]{1, 4, 2, 0, 5, 3};

    /**
     * Intersects a ray with the unit sphere.
     * Returns 0 when there is no usable intersection.
     */
    private float intersectSphereOffset(float dirX, float dirY, float dirZ, float originX, float originY, float originZ) {
        // b is the dot product of dir with the negated origin, and disc = b² − |origin|² + 1 is
        // the discriminant of the ray and unit-sphere quadratic when dir has length one; zero or
        // below means the line misses or only grazes the sphere.
        float b = dirX * -originX + dirY * -originY + dirZ * -originZ;
        float disc = (float) (b * b - (originX * originX + originY * originY + originZ * originZ) + 1.0);
        if (disc <= 0.0f) {
            return 0.0f;
        }
        float root = (float) Math.sqrt(disc);
        // root − b is the larger solution of |hit·dir − origin| = 1, the form the caller uses when
        // it scales dir by the result and subtracts the offset from z; a negative result is
        // reported as 0.
        if (root < b) {
            return 0.0f;
        }
        return root - b;
    }

    /**
     * Generates a sphere with the given parameters.
     * Saves the results in the arrays vertices, normals, texCoords, and indices.
     */
    public BaseMesh generateSphere(String projType, float offCenterOffset,
                                   float radius, boolean gamma, boolean smooth, boolean clamp,
                                   boolean tanWarp, int frontFaceSideA, int frontFaceSideB,
                                   int frontFaceSideC, int frontFaceSideD, int maxFov, boolean leftRightStereoTBTP) {
        // 2 × 36 × 18 × 6 gives 7776 triangles and 23328 indices. vertexCount counts floats, three
        // per point: 3 × 37 × 19 × 6 = 12654 for 4218 points, and texCoordCount is two per point,
        // 8436. The largest index, 4217, fits in the 16-bit char indices.
        triangleCount =
                2 * HORI_SEGMENTS * VERT_SEGMENTS * CUBE_FACE_NUM;
        indexCount = triangleCount * 3;
        // fov may be snapped for some layouts, and each snap starts again from this requested
        // value, so repeating it for every face gives the same result.
        float requestedFov = maxFov;
        vertexCount = 3 * (HORI_SEGMENTS + 1) *
                (VERT_SEGMENTS + 1) * CUBE_FACE_NUM;
        vertices = new float[vertexCount];
        normals = new float[vertexCount];
        texCoordCount = 2 * vertexCount / 3;
        texCoords = new float[texCoordCount];
        indices = new char[indexCount];

        // border inset of each face in texture space
        float inset = 0.5f / (100f * radius);
        // The inset is meant in final face coordinates, so with tanWarp it is passed through the
        // inverse of the tangent warp that transformPos applies later. At radius 1 the inset of
        // 0.005 becomes about 0.0032.
        if (tanWarp) {
            inset = (float) (Math.atan((inset - 0.5f) * 2) * 2 / Math.PI + 0.5);
        }
        // Missing side lengths fall back in a chain: C takes B when zero, then D takes C, so a
        // zero C and a zero D both end up equal to B.
        if (frontFaceSideC == 0) {
            frontFaceSideC = frontFaceSideB;
        }
        if (frontFaceSideD == 0) {
            frontFaceSideD = frontFaceSideC;
        }
        // fov is what transformPos receives as the horizontal field of view. The 180 and 270
        // cuboid layouts replace it with a snapped value; the other layouts pass maxFov unchanged.
        float fov = requestedFov;
        float uStart = 0;
        float vStart = 0;
        float uEnd = 0;
        float vEnd = 0;

        // index walks the index array, i the vertex and normal arrays at three floats per point,
        // and ui the texture array at two floats per point; all three carry on across faces.
        int index = 0;
        int ui = 0;
        int i = 0;

        // Each pass sets the face's cell origin in the atlas (uOffset, vOffset) and a span
        // measured from that origin (uStart to uEnd, vStart to vEnd), which is the cell size
        // trimmed by the inset at both ends.
        for (int f = 0; f < CUBE_FACE_NUM; f++) {
            float uOffset;
            float vOffset;
            switch (projType) {
                // Two columns of width 1/2 and three rows of height 1/3. Front and back share the
                // middle row. Right and down take the row at 2/3 unless leftRightStereoTBTP is
                // set, in which case left and top take it; the other pair goes to row 0.
                case "cubemap_23_offcenter": {
                    uStart = inset / 2;
                    vStart = inset / 3;
                    float outer = 1 - inset;
                    uEnd = outer / 2;
                    vEnd = outer / 3;
                    if (f == CUBE_BACK_ID || f == CUBE_DOWN_ID || f == CUBE_TOP_ID) {
                        uOffset = 0.5f;
                    } else {
                        uOffset = 0;
                    }
                    if (f == CUBE_FRONT_ID || f == CUBE_BACK_ID) {
                        vOffset = 0.33333334f;
                    } else if (f == CUBE_RIGHT_ID || f == CUBE_DOWN_ID ? !leftRightStereoTBTP : leftRightStereoTBTP) {
                        vOffset = 0.6666667f;
                    } else {
                        vOffset = 0;
                    }
                    break;
                }
                // Three columns of 1/3 and two rows of 1/2. For example, the front face with the
                // flag clear gets uOffset 1/3 and vOffset 0. After transformPos flips v it lands
                // in column 1, row 1, whose map entry is 4, the front face again.
                case "cubemap_32":
                case "cubemap_32_offcenter":
                case "offset_cubemap": {
                    uStart = inset / 3;
                    vStart = inset / 2;
                    float outer = 1 - inset;
                    uEnd = outer / 3;
                    vEnd = outer / 2;
                    if (f == CUBE_FRONT_ID || f == CUBE_DOWN_ID) {
                        uOffset = 0.33333334f;
                    } else if (f == CUBE_RIGHT_ID || f == CUBE_TOP_ID) {
                        uOffset = 0.6666667f;
                    } else {
                        uOffset = 0;
                    }
                    if (f == CUBE_BACK_ID || f == CUBE_DOWN_ID || f == CUBE_TOP_ID ? !leftRightStereoTBTP : leftRightStereoTBTP) {
                        vOffset = 0.5f;
                    } else {
                        vOffset = 0;
                    }
                    break;
                }
                // Two half-width columns over rows of B, B and C pixels, so the atlas is 2B + C
                // high. Top and down share the C row and split a width of D out of 2A. With A = B
                // = 512, C = D = 256 and the flag clear, left and back sit at v 0 to 0.4, front
                // and right at 0.4 to 0.8, and down and top at 0.8 to 1.0, down at u 0 to 0.25 and
                // top at 0.25 to 0.5.
                case "cuboidmap_23_offcenter": {
                    float sideB = frontFaceSideB;
                    float twoSideB = sideB * 2;
                    float sideC = frontFaceSideC;
                    float atlasHeight = twoSideB + sideC;
                    vOffset = sideB / atlasHeight;
                    vStart = inset * vOffset;
                    float outer = 1 - inset;
                    uEnd = outer / 2;
                    vEnd = outer * vOffset;
                    uStart = inset / 2;
                    // Holds D / 2A, the share of the width each of top and down takes. The
                    // branches below use it as a span scale; top also keeps it as its offset, so
                    // top follows down along u.
                    uOffset = frontFaceSideD / (frontFaceSideA * 2f);
                    if (f == CUBE_DOWN_ID) {
                        uEnd = uOffset * outer;
                        uStart = inset * uOffset;
                        uOffset = 0;
                    } else if (f == CUBE_TOP_ID) {
                        uStart = inset * uOffset;
                        uEnd = outer * uOffset;
                    } else if (f == CUBE_RIGHT_ID || f == CUBE_LEFT_ID) {
                        uOffset = 0.5f;
                    } else {
                        uOffset = 0;
                    }
                    // Front and right keep vOffset = B / height from above unless the flag moves
                    // them to C / height.
                    if (f == CUBE_FRONT_ID || f == CUBE_RIGHT_ID) {
                        if (leftRightStereoTBTP) {
                            vOffset = sideC / atlasHeight;
                        }
                    } else if (f == CUBE_TOP_ID || f == CUBE_DOWN_ID) {
                        vOffset = !leftRightStereoTBTP ? twoSideB / atlasHeight : 0;
                        float ratio = sideC / atlasHeight;
                        vStart = inset * ratio;
                        vEnd = outer * ratio;
                    } else {
                        vOffset = leftRightStereoTBTP ? (frontFaceSideC + frontFaceSideB) / atlasHeight : 0;
                    }
                    break;
                }
                // Columns of A, A and D pixels make an atlas 2A + D wide, with two rows of half
                // the height. Left and right take the first column, front and back the second, and
                // top and down the D column, where each is C / 2B of the height.
                case "cuboidmap_32_offcenter": {
                    float sideA = frontFaceSideA;
                    float twoSideA = sideA * 2;
                    float sideD = frontFaceSideD;
                    float atlasWidth = twoSideA + sideD;
                    float twoSideB = frontFaceSideB * 2f;
                    uOffset = sideA / atlasWidth;
                    uStart = inset * uOffset;
                    vStart = inset / 2;
                    float outer = 1 - inset;
                    uEnd = outer * uOffset;
                    vEnd = outer / 2;
                    if (f == CUBE_DOWN_ID || f == CUBE_TOP_ID) {
                        uOffset = twoSideA / atlasWidth;
                        float uRatio = sideD / atlasWidth;
                        float vRatio = frontFaceSideC / twoSideB;
                        uStart = inset * uRatio;
                        vStart = inset * vRatio;
                        vEnd = outer * vRatio;
                        uEnd = uRatio * outer;
                    } else if (f != CUBE_FRONT_ID && f != CUBE_BACK_ID) {
                        uOffset = 0;
                    }
                    // In the D column, top and down sit apart. With the flag clear, down starts at
                    // (2B − C) / 2B and top at (2B − 2C) / 2B; with it set, top starts at C / 2B
                    // and down at 0.
                    if (f == CUBE_RIGHT_ID || f == CUBE_BACK_ID) {
                        vOffset = !leftRightStereoTBTP ? 0.5f : 0;
                    } else if (f == CUBE_TOP_ID) {
                        vOffset = (leftRightStereoTBTP ? frontFaceSideC : twoSideB - frontFaceSideC * 2f) / twoSideB;
                    } else if (f == CUBE_DOWN_ID) {
                        vOffset = !leftRightStereoTBTP ? (twoSideB - frontFaceSideC) / twoSideB : 0;
                    } else {
                        vOffset = leftRightStereoTBTP ? 0.5f : 0;
                    }
                    break;
                }
                // The front face sits between partial left and right faces, each sideWidth = (fov
                // − 90) / 180 × A wide, followed by a C-wide column that stacks top and down. With
                // A = 512, C = 256 and maxFov 200: 200 / 90 × 512 / 16 = 71.1 truncates to 71, fov
                // becomes 71 × 16 × 90 / 512 = 199.6875 and sideWidth is 312. The atlas is 1136 +
                // 256 = 1392 wide: left 0–312, front 312–824, right 824–1136, and top and down
                // 1136–1392.
                case "cuboidmap_31_180": {
                    float sideA = frontFaceSideA;
                    // snap the field of view to whole 16 pixel columns
                    fov = (int) (requestedFov / 90f * sideA / 16f) * 16 * 90f / sideA;
                    // Adding 0.1 before truncating keeps a product such as 1135.9999 from dropping
                    // one pixel below the intended 1136.
                    float atlasWidth = (int) (fov / 90f * sideA + 0.1f) + frontFaceSideC;
                    float atlasHeight = frontFaceSideB;
                    float sideWidth = (fov - 90f) / 180f * sideA;
                    float outer = 1 - inset;
                    vEnd = outer;
                    switch (f) {
                        case CUBE_RIGHT_ID: {
                            float ratio = sideWidth / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = ratio * outer;
                            uOffset = (sideA + sideWidth) / atlasWidth;
                            break;
                        }
                        case CUBE_LEFT_ID: {
                            float ratio = sideWidth / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = 0;
                            break;
                        }
                        case CUBE_TOP_ID:
                        case CUBE_DOWN_ID: {
                            float ratio = frontFaceSideC / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = ratio * outer;
                            // Top and down start after both side strips, so the side width is
                            // doubled to give their column start of A + 2 × sideWidth.
                            sideWidth *= 2;
                            uOffset = (sideA + sideWidth) / atlasWidth;
                            break;
                        }
                        case CUBE_FRONT_ID: {
                            float ratio = sideA / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = sideWidth / atlasWidth;
                            break;
                        }
                        // Skipping here also bypasses the vertex and index loops without advancing
                        // i, ui or index. Since the back face is last, its slots in every array
                        // stay zero, so all of its index entries name vertex 0.
                        case CUBE_BACK_ID:
                            // this layout has no back face
                            continue;
                        default:
                            uOffset = 0;
                            break;
                    }
                    // Top and down each take half of C in height. With the flag clear, down starts
                    // at (B − C) / B and top at (B − C/2) / B, so top is the half nearer v = 1;
                    // with it set, top starts at 0 and down at (C/2) / B.
                    if (f == CUBE_DOWN_ID) {
                        vOffset = (leftRightStereoTBTP ? frontFaceSideC / 2f : atlasHeight - frontFaceSideC) / atlasHeight;
                        float ratio = frontFaceSideC / 2f / atlasHeight;
                        vEnd = ratio * outer;
                        vStart = inset * ratio;
                    } else if (f == CUBE_TOP_ID) {
                        vOffset = leftRightStereoTBTP ? 0 : (atlasHeight - frontFaceSideC / 2f) / atlasHeight;
                        float ratio = frontFaceSideC / 2f / atlasHeight;
                        vEnd = ratio * outer;
                        vStart = inset * ratio;
                    } else {
                        // Left, front and right span the full atlas height.
                        vStart = inset;
                        vOffset = 0;
                    }
                    break;
                }
                // One band, B high, holds left, front and right as in the 180 layout. The other
                // band, C high, holds top at u 0 to C, down from C to 2C, and back from 2C with
                // width A; the flag swaps which band starts at v = 0. From 270 degrees up, the
                // geometry uses 270, which makes the atlas 3A wide with sideWidth = A.
                case "cuboidmap_32_270": {
                    float sideA = frontFaceSideA;
                    // At 270 or more, fov keeps the requested value, and the back-face test in
                    // transformPos reads that raw value.
                    if (maxFov < 270) {
                        fov = (int) (requestedFov / 90f * sideA / 16f) * 16 * 90f / sideA;
                    }
                    float cappedFov = Math.min(fov, 270f);
                    float atlasWidth = (int) (cappedFov * sideA / 90f + 0.1f);
                    float atlasHeight = frontFaceSideB + frontFaceSideC;
                    float sideWidth = (cappedFov - 90f) / 180f * sideA;
                    float outer = 1 - inset;
                    switch (f) {
                        case CUBE_RIGHT_ID: {
                            float ratio = sideWidth / atlasWidth;
                            uOffset = (sideA + sideWidth) / atlasWidth;
                            uEnd = ratio * outer;
                            uStart = inset * ratio;
                            break;
                        }
                        case CUBE_LEFT_ID: {
                            float ratio = sideWidth / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = 0;
                            break;
                        }
                        case CUBE_TOP_ID: {
                            float ratio = frontFaceSideC / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = 0;
                            break;
                        }
                        case CUBE_DOWN_ID:
                            uOffset = frontFaceSideC / atlasWidth;
                            uStart = inset * uOffset;
                            uEnd = outer * uOffset;
                            break;
                        case CUBE_FRONT_ID: {
                            float ratio = sideA / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = sideWidth / atlasWidth;
                            break;
                        }
                        case CUBE_BACK_ID: {
                            float ratio = sideA / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = frontFaceSideC * 2f / atlasWidth;
                            break;
                        }
                        default:
                            uOffset = 0;
                            break;
                    }
                    float faceHeight;
                    if (f != CUBE_TOP_ID && f != CUBE_DOWN_ID && f != CUBE_BACK_ID) {
                        vOffset = leftRightStereoTBTP ? frontFaceSideB / atlasHeight : 0;
                        faceHeight = frontFaceSideB;
                    } else {
                        vOffset = !leftRightStereoTBTP ? frontFaceSideB / atlasHeight : 0;
                        faceHeight = frontFaceSideC;
                    }
                    float vRatio = faceHeight / atlasHeight;
                    vStart = inset * vRatio;
                    vEnd = vRatio * outer;
                    break;
                }
                // Three rows of height B each hold front, right and left, all starting at u 0. Top
                // and down share a C-wide column after the side width; with the flag clear, top
                // sits in the right face's row and down in the left face's row. Here the snap
                // rounds the side width rather than the whole span. With A = 512 and maxFov 200,
                // (110 / 180 × 512) / 16 = 19.6 truncates to 19, so sideWidth is 304, fov becomes
                // 196.875 and the atlas is 304 + C wide.
                case "cuboidmap_23_270": {
                    float sideA = frontFaceSideA;
                    if (maxFov < 270) {
                        fov = (int) ((requestedFov - 90f) / 180f * sideA / 16f) * 16 * 180f / sideA + 90f;
                    }
                    float fovFraction = (Math.min(fov, 270f) - 90f) / 180f;
                    float sideWidth = (int) (fovFraction * sideA + 0.1f);
                    float sideC = frontFaceSideC;
                    float atlasWidth = (int) (sideWidth + sideC);
                    float sideB = frontFaceSideB;
                    float atlasHeight = 3 * sideB;
                    vStart = inset * 0.33333334f;
                    float outer = 1 - inset;
                    vEnd = outer * 0.33333334f;
                    switch (f) {
                        case CUBE_RIGHT_ID:
                        case CUBE_LEFT_ID: {
                            float ratio = sideWidth / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = 0;
                            break;
                        }
                        case CUBE_TOP_ID:
                        case CUBE_DOWN_ID: {
                            float uRatio = sideC / atlasWidth;
                            uOffset = sideWidth / atlasWidth;
                            float vRatio = sideC / atlasHeight;
                            vStart = inset * vRatio;
                            vEnd = outer * vRatio;
                            uEnd = uRatio * outer;
                            uStart = inset * uRatio;
                            break;
                        }
                        case CUBE_FRONT_ID: {
                            float ratio = sideA / atlasWidth;
                            uStart = inset * ratio;
                            uEnd = outer * ratio;
                            uOffset = 0;
                            break;
                        }
                        // As in the 180 layout, the unvisited last face leaves its slots at zero.
                        case CUBE_BACK_ID:
                            // this layout has no back face
                            continue;
                        default:
                            uOffset = 0;
                            break;
                    }
                    if (f == CUBE_RIGHT_ID) {
                        vOffset = 0.33333334f;
                    } else if (f == CUBE_FRONT_ID) {
                        vOffset = leftRightStereoTBTP ? 0 : 0.6666667f;
                    } else if (f == CUBE_TOP_ID) {
                        vOffset = (!leftRightStereoTBTP ? sideB * 2 - sideC : atlasHeight - sideC * 2) / atlasHeight;
                    } else if (f == CUBE_LEFT_ID) {
                        vOffset = leftRightStereoTBTP ? 0.6666667f : 0;
                    } else if (f == CUBE_DOWN_ID && leftRightStereoTBTP) {
                        vOffset = (atlasHeight - sideC) / atlasHeight;
                    } else {
                        vOffset = 0;
                    }
                    break;
                }
                default:
                    LogUtil.e(TAG, "projection type " + projType + "not supported");
                    vOffset = 0;
                    uOffset = 0;
                    break;
            }

            // Steps are the span divided by the segment count, so the first point sits at offset +
            // start and the last one at offset + end.
            float horizStep = (uEnd - uStart) / HORI_SEGMENTS;
            float vertStep = (vEnd - vStart) / VERT_SEGMENTS;

            // pv and pu advance by repeated addition in double. The texture coordinates are stored
            // unflipped, because transformPos flips only its own copy of v.
            double pv = vOffset + vStart;
            for (int y = 0; y <= VERT_SEGMENTS; y++) {
                double pu = uOffset + uStart;
                for (int x = 0; x <= HORI_SEGMENTS; x++) {
                    // clampVertex lets a single vertex drop clamping while clamp itself stays
                    // intact for the following vertices.
                    boolean clampVertex = clamp;
                    // near the top/down face seam, smoothing replaces clamping
                    if (clamp && projType.equals("cuboidmap_31_180") && x > 15 && x < 21
                            && (leftRightStereoTBTP
                            ? (f == CUBE_DOWN_ID && y == 0 || f == CUBE_TOP_ID && y == VERT_SEGMENTS)
                            : (f == CUBE_DOWN_ID && y == VERT_SEGMENTS || f == CUBE_TOP_ID && y == 0))) {
                        smooth = true;
                        clampVertex = false;
                    }
                    transformPos(pu, pv, i, projType, offCenterOffset, radius, gamma, smooth, clampVertex, tanWarp, frontFaceSideA, frontFaceSideB, frontFaceSideC, frontFaceSideD, fov, leftRightStereoTBTP);
                    // With clamp set, smooth is cleared after every vertex, so the seam override
                    // above lasts for one vertex only.
                    if (clamp) {
                        smooth = false;
                    }
                    texCoords[ui + 0] = (float) pu;
                    texCoords[ui + 1] = (float) pv;

                    i += 3;
                    ui += 2;
                    pu += horizStep;
                }
                pv += vertStep;
            }

            // Each cell becomes two triangles from its four corners, with face f's points starting
            // at 703 × f. For f = 0, x = 0, y = 0 the entries are 38, 37, 0 and 1, 38, 0, built
            // from the next-row pair 37, 38 and the current-row pair 0, 1; both triangles wind the
            // same way in grid order.
            for (int y = 0; y < VERT_SEGMENTS; y++) {
                for (int x = 0; x < HORI_SEGMENTS; x++) {
                    indices[index + 1] = (char) (y * (HORI_SEGMENTS + 1) + x +
                            (HORI_SEGMENTS + 1) * (VERT_SEGMENTS + 1) * f + (HORI_SEGMENTS + 1)) ;
                    indices[index + 0] = (char) (indices[index + 1] + 1);
                    indices[index + 2] = (char) (y * (HORI_SEGMENTS + 1) + x +
                            (HORI_SEGMENTS + 1) * (VERT_SEGMENTS + 1) * f) ;
                    indices[index + 3] = (char) (indices[index + 2] + 1);
                    indices[index + 4] = indices[index + 0];
                    indices[index + 5] = indices[index + 2];
                    index += 6;
                }
            }
        }

        return this;
    }

    /**
     * Maps an atlas texture coordinate to a position on the unit sphere and
     * stores it, with its normal, at the given offset.
     *
     * @param u The horizontal atlas coordinate.
     * @param v The vertical atlas coordinate.
     * @param i Offset into the vertex and normal arrays.
     */
    void transformPos(double u, double v, int i, String projString, float offCenterOffset, float radius, boolean gamma, boolean smooth, boolean clamp, boolean tanWarp, int frontFaceSideA, int frontFaceSideB, int frontFaceSideC, int frontFaceSideD, float maxFovHorizontal, boolean leftRightStereoTBTP) {
        // Six of the eight corners of a cube of side one centred on the origin; each face below
        // starts from one of them.
        float[][] corners = new float[][]{
                {-0.5f, -0.5f, -0.5f},
                {0.5f, -0.5f, -0.5f},
                {0.5f, 0.5f, -0.5f},
                {-0.5f, -0.5f, 0.5f},
                {0.5f, -0.5f, 0.5f},
                {-0.5f, 0.5f, 0.5f}};
        float[] unitX = {1.0f, 0.0f, 0.0f};
        float[] unitY = {0.0f, 1.0f, 0.0f};
        float[] unitZ = {0.0f, 0.0f, 1.0f};
        float[] negUnitX = {-1.0f, 0.0f, 0.0f};
        float[] negUnitZ = {0.0f, 0.0f, -1.0f};
        int face;

        // The flip is local. With the flag clear, v is measured from the opposite atlas edge,
        // which the row arithmetic in the cases below assumes.
        if (!leftRightStereoTBTP) {
            v = 1 - v;
        }

        int row;
        int col;
        switch (projString) {
            case "cubemap_32":
                col = (int) (u * 3);
                row = (int) (v * 2);
                u = u * 3 - col;
                v = v * 2 - row;
                // Rows count from the top after the flip; the cell index is looked up in the
                // same 3x2 face map that the off-centre layout uses.
                face = PLANE_CUBEMAP_32_FACE_MAP[col + (1 - row) * 3];
                break;
            // Two columns by three rows; u and v become the position inside the cell.
            case "cubemap_23_offcenter":
                col = (int) (u * 2);
                row = (int) (v * 3);
                u = u * 2 - col;
                v = v * 3 - row;
                face = PLANE_CUBEMAP_23_FACE_MAP[col + (2 - row) * 2];
                break;
            case "cubemap_32_offcenter":
            case "offset_cubemap":
                col = (int) (u * 3);
                row = (int) (v * 2);
                u = u * 3 - col;
                v = v * 2 - row;
                face = PLANE_CUBEMAP_32_FACE_MAP[col + (1 - row) * 3];
                break;
            // yp measures v in units of C. Row 0 is the C-high band holding down and top, each D
            // wide, and points past those two cells return. Otherwise v is re-measured in B-high
            // rows after C, and the same map covers rows 1 and 2. With A = B = 512, C = D = 256, v
            // 0.1 and u 0.3: yp is 0.5, xp is 1.2, and map entry 5 gives top.
            case "cuboidmap_23_offcenter": {
                int W = 2 * frontFaceSideA;
                double actualDims = 2 * frontFaceSideB + frontFaceSideC;
                double sideC = frontFaceSideC;
                double yp = actualDims / sideC * v;
                row = (int) yp;
                if (row == 0) {
                    double xp = W * u / frontFaceSideD;
                    col = (int) xp;
                    if (col > 1) {
                        // Returning leaves this vertex and normal unwritten, so they keep what the
                        // arrays hold, which is zero for freshly allocated arrays.
                        return;
                    }
                    u = xp - col;
                    v = yp;
                } else {
                    double xp = u * 2;
                    col = (int) xp;
                    double yp2 = (v * actualDims - sideC) / frontFaceSideB;
                    row = (int) yp2 + 1;
                    v = yp2 - (row - 1);
                    u = xp - col;
                }
                face = PLANE_CUBOIDMAP_23_FACE_MAP[col + (2 - row) * 2];
                break;
            }
            // col counts A-wide columns across a 2A + D atlas. Columns 0 and 1 split v into two
            // halves. Column 2 is the D-wide top and down strip, where v is measured in units of C
            // out of 2B and rows past 1 return.
            case "cuboidmap_32_offcenter": {
                int H = 2 * frontFaceSideB;
                double w = 2 * frontFaceSideA + frontFaceSideD;
                double xp = u * w;
                double sideA = frontFaceSideA;
                col = (int) (xp / sideA);
                if (col < 2) {
                    u = u * (w / sideA) - col;
                    double yp = v * 2;
                    row = (int) yp;
                    v = yp - row;
                } else {
                    u = (xp - frontFaceSideA * 2f) / frontFaceSideD;
                    double yp = (double) H / frontFaceSideC * v;
                    row = (int) yp;
                    if (row > 1) {
                        return;
                    }
                    v = yp - row;
                }
                face = PLANE_CUBOIDMAP_32_FACE_MAP[col + (1 - row) * 3];
                break;
            }
            // Walks the pixel column xp across left, front, right and the top and down column. The
            // left face shows only its last sideWidth pixels, so its u starts at 1 − fovFraction:
            // with fovFraction 0.609375 and A = 512, xp 0 gives u 0.390625 and xp 312 gives 1. In
            // the last column, top takes the first C/2 pixels of yp and down the next, both with v
            // = yp / C.
            case "cuboidmap_31_180": {
                double fovFraction = (maxFovHorizontal - 90f) / 180f;
                double sideA = frontFaceSideA;
                double sideWidth = sideA * fovFraction;
                double sidesWidth = sideA + 2.0 * sideWidth;
                double sideC = frontFaceSideC;
                // A + 2 × sideWidth equals A × fov / 90, so this rebuilds generateSphere's
                // truncated atlas width plus C and puts xp in the same pixels.
                double xp = (int) (sidesWidth + sideC + 0.1f) * u;
                double yp = frontFaceSideB * v;
                if (xp < sideWidth) {
                    u = 1.0 - fovFraction + xp / sideA;
                    face = CUBE_LEFT_ID;
                } else if (xp < sideA + sideWidth) {
                    u = (xp - sideWidth) / sideA;
                    face = CUBE_FRONT_ID;
                } else if (xp < sidesWidth) {
                    u = (xp - (sideA + sideWidth)) / sideA;
                    face = CUBE_RIGHT_ID;
                } else {
                    u = (xp - sidesWidth) / sideC;
                    if (yp > sideC) {
                        return;
                    }
                    v = yp / sideC;
                    if (yp > frontFaceSideC / 2f) {
                        face = CUBE_DOWN_ID;
                    } else {
                        face = CUBE_TOP_ID;
                    }
                }
                break;
            }
            case "cuboidmap_32_270": {
                // The capped field of view sets the side widths, while the back test below reads
                // the uncapped maxFovHorizontal.
                double fovFraction = (Math.min(maxFovHorizontal, 270f) - 90f) / 180f;
                double sideA = frontFaceSideA;
                double sideWidth = sideA * fovFraction;
                double xp = (int) (sideWidth * 2.0 + sideA + 0.1f) * u;
                double atlasHeight = frontFaceSideB + frontFaceSideC;
                double sideC = frontFaceSideC;
                double yp = v * (atlasHeight / sideC);
                // yp measures v in units of C, so any nonzero whole part means v lies past the
                // C-high band.
                if ((int) yp != 0) {
                    // side faces in the upper part of the atlas
                    v = (v * atlasHeight - sideC) / frontFaceSideB;
                    double frontEnd = sideA + sideWidth;
                    if (xp < sideWidth) {
                        u = 1.0 - fovFraction + xp / sideA;
                        face = CUBE_LEFT_ID;
                    } else if (xp < frontEnd) {
                        u = (xp - sideWidth) / sideA;
                        face = CUBE_FRONT_ID;
                    } else {
                        u = (xp - frontEnd) / sideA;
                        face = CUBE_RIGHT_ID;
                    }
                    break;
                }
                // In the C band, column 0 is top and column 1 is down. Further along u lies the
                // back face, which appears only once the raw field of view passes 270 degrees.
                double xc = xp / sideC;
                col = (int) xc;
                if (col != 0 && col != 1) {
                    if (!(maxFovHorizontal > 270f)) {
                        return;
                    }
                    // The angle beyond 270 is split between both ends of the back face, keeping
                    // halfExtra pixels at its start and at its end. For maxFov 300 and A = 512,
                    // extraWidth is 170.7 and halfExtra 85.3, so back points between about 2C + 85
                    // and 2C + 427 return; at 360 the whole face is kept.
                    double extraWidth = (maxFovHorizontal - 270f) / 90f * sideA;
                    float backStart = frontFaceSideC * 2f;
                    double halfExtra = extraWidth / 2.0;
                    if (!(xp < backStart + halfExtra)) {
                        double backEnd = backStart + frontFaceSideA;
                        if (!(xp < backEnd) || !(xp > backEnd - halfExtra)) {
                            return;
                        }
                    }
                    u = (xp - backStart) / sideA;
                    v = yp;
                    face = CUBE_BACK_ID;
                    break;
                }
                u = xc - col;
                if (col == 1) {
                    face = CUBE_DOWN_ID;
                } else {
                    face = CUBE_TOP_ID;
                }
                v = yp;
                break;
            }
            // After the flip there are three equal rows: row 0 is front, row 1 is right then top,
            // and row 2 is left then down, split at xp = sideWidth. Top uses the first C pixels of
            // its row and down the C pixels starting at B − C in its row. Points outside those
            // cells, or past A in row 0, return.
            case "cuboidmap_23_270": {
                double fovFraction = (Math.min(maxFovHorizontal, 270f) - 90f) / 180f;
                double sideA = frontFaceSideA;
                double sideWidth = sideA * fovFraction;
                double sideC = frontFaceSideC;
                int atlasHeight = frontFaceSideB * 3;
                double xp = (int) (sideWidth + sideC + 0.1f) * u;
                double yp = v * 3.0;
                row = (int) yp;
                if (row == 0) {
                    if (xp > sideA) {
                        return;
                    }
                    u = xp / sideA;
                    v = yp - row;
                    face = CUBE_FRONT_ID;
                } else if (row == 1) {
                    if (!(xp < sideWidth)) {
                        u = (xp - sideWidth) / sideC;
                        double yPixel = v * atlasHeight - frontFaceSideB;
                        if (yPixel > sideC) {
                            return;
                        }
                        v = yPixel / sideC;
                        face = CUBE_TOP_ID;
                    } else {
                        u = xp / sideA;
                        v = yp - row;
                        face = CUBE_RIGHT_ID;
                    }
                } else {
                    if (!(xp < sideWidth)) {
                        u = (xp - sideWidth) / sideC;
                        double yPixel = v * atlasHeight - frontFaceSideB * 2f;
                        double downStart = frontFaceSideB - frontFaceSideC;
                        if (!(yPixel > downStart)) {
                            return;
                        }
                        v = (yPixel - downStart) / sideC;
                        face = CUBE_DOWN_ID;
                    } else {
                        u = 1.0 - fovFraction + xp / sideA;
                        v = yp - row;
                        face = CUBE_LEFT_ID;
                    }
                }
                break;
            }
            default:
                LogUtil.e(TAG, "projection type " + projString + "not supported");
                face = 0;
                break;
        }
        // The tangent warp keeps 0, 0.5 and 1 in place and spreads points toward the face edges;
        // it undoes the inverse applied to the inset.
        if (tanWarp) {
            u = (float) (Math.tan((u - 0.5) * Math.PI * 0.5) * 0.5 + 0.5);
            v = (float) (Math.tan((v - 0.5) * Math.PI * 0.5) * 0.5 + 0.5);
        }
        // s and t scale about the face centre by radius: radius 1 keeps u in [0, 1] on the face,
        // and larger values reach past the face edges.
        double scale = radius;

        double s = (u - 0.5) * scale + 0.5;
        double t = (v - 0.5) * scale + 0.5;

        // face origin and the axes along which s and t run
        float[] origin = corners[1];
        float[] uAxis = unitY;
        float[] vAxis = unitZ;
        // The 23 off-centre layout has its own face orientations, and every other layout shares
        // the second table. Each entry sets the starting corner and two unit axes that keep the
        // point in the face plane. In the second table, for example, front starts at (−0.5, −0.5,
        // 0.5) and runs along +x and +y, so it lies in z = 0.5.
        if (projString.equals("cubemap_23_offcenter")) {
            switch (face) {
                case CUBE_RIGHT_ID:
                    break;
                case CUBE_LEFT_ID:
                    vAxis = negUnitZ;
                    origin = corners[3];
                    break;
                case CUBE_TOP_ID:
                    uAxis = negUnitX;
                    origin = corners[2];
                    break;
                case CUBE_DOWN_ID:
                    uAxis = negUnitX;
                    vAxis = negUnitZ;
                    origin = corners[4];
                    break;
                case CUBE_FRONT_ID:
                    vAxis = negUnitX;
                    origin = corners[4];
                    break;
                case CUBE_BACK_ID:
                    vAxis = negUnitX;
                    break;
                default:
                    origin = null;
                    uAxis = null;
                    vAxis = null;
                    break;
            }
        } else {
            switch (face) {
                case CUBE_RIGHT_ID:
                    uAxis = negUnitZ;
                    vAxis = unitY;
                    origin = corners[4];
                    break;
                case CUBE_LEFT_ID:
                    uAxis = unitZ;
                    vAxis = unitY;
                    origin = corners[0];
                    break;
                case CUBE_TOP_ID:
                    uAxis = unitX;
                    vAxis = negUnitZ;
                    origin = corners[5];
                    break;
                case CUBE_DOWN_ID:
                    uAxis = unitX;
                    origin = corners[0];
                    break;
                case CUBE_FRONT_ID:
                    uAxis = unitX;
                    vAxis = unitY;
                    origin = corners[3];
                    break;
                case CUBE_BACK_ID:
                    uAxis = negUnitX;
                    vAxis = unitY;
                    break;
                default:
                    origin = null;
                    uAxis = null;
                    vAxis = null;
                    break;
            }
        }

        double x = origin[0] + uAxis[0] * s + vAxis[0] * t;
        double y = origin[1] + uAxis[1] * s + vAxis[1] * t;
        double z = origin[2] + uAxis[2] * s + vAxis[2] * t;

        // With a nonzero offset, the point becomes a unit direction and is moved to where a ray
        // along it from (0, 0, −offCenterOffset) meets the unit sphere, then measured again from
        // the centre. When no hit is found, the unit direction is kept.
        if (Math.abs(offCenterOffset) > 1e-09f) {
            double len = (float) Math.sqrt(x * x + y * y + z * z);
            x /= len;
            y /= len;
            z /= len;

            float hit = intersectSphereOffset((float) x, (float) y, (float) z, 0.0f, 0.0f, offCenterOffset);
            if (hit > 0.0f) {
                x = x * hit;
                y = y * hit;
                z = z * hit - offCenterOffset;
            }
        }

        // Converts the point to longitude u2 and latitude v2, both within [0, 1]; v2 is 0.5 where
        // y is 0.
        double len = (float) Math.sqrt(x * x + y * y + z * z);
        float u2 = (float) (-Math.atan2(-x / len, z / len) / (2 * Math.PI) + 0.5);
        float v2 = (float) (Math.asin(-y / len) / Math.PI + 0.5);
        // gamma bends v2 with a power curve applied symmetrically about 0.5, keeping 0 and 1
        // fixed.
        if (gamma) {
            if (v2 < 0.5f) {
                v2 = (float) (Math.pow(v2, 0.584963) * 0.75);
            } else {
                v2 = (float) (1.0 - Math.pow(1 - v2, 0.584963) * 0.75);
            }
        }
        // The cubic 2v³ − 3v² + 2v keeps 0, 0.5 and 1 fixed. Its slope is 2 at both ends and 0.5
        // at the middle, so it compresses latitudes near 0.5 and stretches those toward the poles.
        if (smooth) {
            v2 = 2 * v2 * v2 * v2 - 3 * v2 * v2 + 2 * v2;
        }
        float warpedV = v2;
        // clamp applies a further symmetric power curve into warpedV, also fixing 0 and 1; gamma
        // and smooth act on v2 before it.
        if (clamp) {
            if (v2 < 0.5f) {
                warpedV = (float) (Math.pow(v2, 0.7) * 0.812252402305603);
            } else {
                warpedV = (float) (1.0 - Math.pow(1 - v2, 0.7) * 0.812252402305603);
            }
        }
        // U is longitude and V the polar angle in radians. The point is written on the unit sphere
        // with y = cos V, so V = 0 is +y, and the flag only flips the sign of z.
        float U = (float) (u2 * (2 * Math.PI));
        float V = (float) (warpedV * Math.PI);
        if (leftRightStereoTBTP) {
            vertices[i + 0] = -(float) (Math.sin(U) * Math.sin(V));
            vertices[i + 1] = (float) Math.cos(V);
            vertices[i + 2] = -(float) (Math.cos(U) * Math.sin(V));
        } else {
            vertices[i + 0] = -(float) (Math.sin(U) * Math.sin(V));
            vertices[i + 1] = (float) Math.cos(V);
            vertices[i + 2] = (float) (Math.cos(U) * Math.sin(V));
        }
        // Normals are the negated positions: unit length and pointing toward the centre.
        normals[i + 0] = -vertices[i + 0];
        normals[i + 1] = -vertices[i + 1];
        normals[i + 2] = -vertices[i + 2];
    }
}
