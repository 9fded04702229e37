/*
 * Holds the string identifiers for the supported projection layouts: several cubemap and
 * cuboid-map variants, an offset cubemap and equirectangular.
 */
package net.lanlavia.playback.format.datatype;

public class ProjectionType {

    public static final String CUBEMAP_32 = "cubemap_32";
    public static final String CUBEMAP_32_OFFCENTER = "cubemap_32_offcenter";
    public static final String CUBOIDMAP_31_180 = "cuboidmap_31_180";
    public static final String CUBOIDMAP_32_270 = "cuboidmap_32_270";
    public static final String CUBOIDMAP_32_OFFCENTER = "cuboidmap_32_offcenter";
    public static final String CUBOIDMAP_23_270 = "cuboidmap_23_270";
    public static final String CUBOIDMAP_23_OFFCENTER = "cuboidmap_23_offcenter";
    public static final String CUBEMAP_23_OFFCENTER = "cubemap_23_offcenter";
    /**
     * Default projection that VrVideoActivity applies when the launching bundle sets no
     * video_projection.
     */
    public static final String EQUIRECTANGULAR = "equirect";
    public static final String OFFSET_CUBEMAP = "offset_cubemap";
}
