/*
 * Part of the stand-in example host, not Minecraft: a buffer source that records the vertices drawn with each
 * render type in place of a real GPU buffer, so a frame can be printed and checked.
 */
package example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RecordingBufferSource implements MultiBufferSource {
    private final Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        List<Vector3f> positions = vertices.computeIfAbsent(type, t -> new ArrayList<>());
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                positions.add(pose.transformPosition(x, y, z, new Vector3f()));
                return this;
            }

            @Override
            public VertexConsumer setColor(int r, int g, int b, int a) { return this; }

            @Override
            public VertexConsumer setUv(float u, float v) { return this; }

            @Override
            public VertexConsumer setOverlay(int overlay) { return this; }

            @Override
            public VertexConsumer setLight(int light) { return this; }

            @Override
            public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
        };
    }

    /**
     * The positions drawn with each render type, after the pose in force when each was added.
     */
    public Map<RenderType, List<Vector3f>> vertices() {
        return vertices;
    }
}
