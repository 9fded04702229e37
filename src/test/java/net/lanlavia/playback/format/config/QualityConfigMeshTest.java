/*
 * Builds one mesh for an equirect projection through generateGearvrfMesh and one for a
 * four-viewport cubemap_32 projection through generateMesh. It checks the mesh type each produces
 * and that each mesh's stored counts agree with the lengths of its arrays. It also checks that the
 * indices describe whole triangles and that each index points inside the vertex array.
 */
package net.lanlavia.playback.format.config;

import net.lanlavia.playback.format.BaseMesh;
import net.lanlavia.playback.format.mesh.CubeMesh;
import net.lanlavia.playback.format.mesh.SmoothMesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QualityConfigMeshTest {

    @Test
    public void eachProjectionGetsAMeshWhoseCountsMatchItsArrays() {
        BaseMesh sphere = new QualityConfig().setProjection("equirect").generateGearvrfMesh();
        BaseMesh cube = new QualityConfig().setProjection("cubemap_32").setNumViewports(4).generateMesh();

        assertTrue(sphere instanceof SmoothMesh);
        assertTrue(cube instanceof CubeMesh);
        // Both meshes go through the same checks.
        for (BaseMesh mesh : new BaseMesh[]{sphere, cube}) {
            assertEquals(mesh.vertices.length, mesh.vertexCount);
            assertEquals(mesh.texCoords.length, mesh.texCoordCount);
            assertEquals(mesh.indices.length, mesh.indexCount);
            assertEquals(mesh.triangleCount * 3, mesh.indexCount);
            int max = 0;
            for (char index : mesh.indices) {
                max = Math.max(max, index);
            }
            // Vertices are read as three floats per point, so vertexCount / 3 is the number of
            // points. For example, 24 floats allow indices 0..7.
            assertTrue(max < mesh.vertexCount / 3);
        }
    }
}
