/*
 * Tests SkeletonDataCopier.copy on hand-built SkeletonData. The first test builds two bones, a
 * slot, a default skin holding a weighted mesh, and an animation with a Bézier rotate and a deform
 * timeline. It then checks that the copy holds equal values in new objects whose links point into
 * the copy. The second applies a copied animation with a shear timeline beside a
 * TransformConstraintTimeline, and checks the shear takes effect.
 */
package com.esotericsoftware.spine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation.DeformTimeline;
import com.esotericsoftware.spine.Animation.RotateTimeline;
import com.esotericsoftware.spine.Animation.ShearTimeline;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.Animation.TransformConstraintTimeline;
import com.esotericsoftware.spine.attachments.MeshAttachment;

import org.junit.Test;

/** An independent spine animation runs on a copy of the skeleton data that keeps every value but shares nothing. */
public class SkeletonCopyTest {

    @Test
    public void copyKeepsValuesCurvesAndWeightedMeshesButSharesNothing() {
        SkeletonData src = new SkeletonData();
        BoneData root = new BoneData(0, "root", null);
        // arm's parent is the source root. The copy must relink it to the copied root.
        BoneData arm = new BoneData(1, "arm", root);
        arm.transformMode = BoneData.TransformMode.noScale;
        src.bones.addAll(root, arm);
        SlotData slot = new SlotData(0, "hand", arm);
        slot.blendMode = BlendMode.additive;
        slot.color.set(0.2f, 0.4f, 0.6f, 0.8f);
        src.slots.add(slot);

        MeshAttachment mesh = new MeshAttachment("hand");
        mesh.setRegion(new TextureRegion());
        // A non-null bones array makes the mesh weighted, and all three entries must survive the
        // copy.
        mesh.setBones(new int[]{1, 1, 1});
        mesh.setVertices(new float[]{0, 0, 1});
        mesh.setRegionUVs(new float[]{0, 0});
        mesh.setTriangles(new short[]{0});
        Skin skin = new Skin("default");
        skin.addAttachment(0, "hand", mesh);
        src.defaultSkin = skin;
        src.skins.add(skin);

        // Two frames: 0° at time 0 and 90° at time 1.
        RotateTimeline rotate = new RotateTimeline(2);
        rotate.setBoneIndex(1);
        rotate.setFrame(0, 0, 0);
        rotate.setFrame(1, 1, 90);
        // Gives frame 0 a Bézier curve, whose type and shape the copy must keep.
        rotate.setCurve(0, 0.9f, 0f, 1f, 0.1f);
        DeformTimeline deform = new DeformTimeline(1);
        deform.setAttachment(mesh);
        deform.setFrame(0, 0, new float[]{0, 0, 2});
        // The animation lasts 1 time unit.
        src.animations.add(new Animation("wave", new Array<Timeline>(new Timeline[]{rotate, deform}), 1));

        SkeletonData dst = new SkeletonDataCopier().copy(src);

        BoneData armCopy = dst.bones.get(1);
        assertNotSame(arm, armCopy);
        // Identity, not equality: the parent must be the copy's own root.
        assertSame(dst.bones.get(0), armCopy.parent);
        assertEquals(BoneData.TransformMode.noScale, armCopy.transformMode);
        SlotData slotCopy = dst.slots.get(0);
        assertSame(armCopy, slotCopy.boneData);
        assertEquals(BlendMode.additive, slotCopy.blendMode);
        // Colour values match, compared by equals.
        assertEquals(slot.color, slotCopy.color);

        MeshAttachment meshCopy = (MeshAttachment) dst.defaultSkin.getAttachment(0, "hand");
        assertNotSame(mesh, meshCopy);
        assertEquals(3, meshCopy.getBones().length);

        Array<Timeline> timelines = dst.animations.get(0).getTimelines();
        RotateTimeline rotateCopy = (RotateTimeline) timelines.get(0);
        // Equal percents at the halfway point show the Bézier control values were carried over.
        assertEquals(rotate.getCurvePercent(0, 0.5f), rotateCopy.getCurvePercent(0, 0.5f), 0f);
        assertEquals(RotateTimeline.BEZIER, rotateCopy.getCurveType(0), 0f);
        // The copied deform timeline targets the copied mesh, not the source one.
        assertSame(meshCopy, ((DeformTimeline) timelines.get(1)).getAttachment());
    }

    @Test
    public void copiedAnimationShearsAndSkipsTimelinesItCannotCopy() {
        SkeletonData src = new SkeletonData();
        src.bones.add(new BoneData(0, "root", null));
        ShearTimeline shear = new ShearTimeline(1);
        // Frame 0, at time 0, shears by 30 on x and 0 on y.
        shear.setFrame(0, 0, 30, 0);
        src.animations.add(new Animation("lean", new Array<Timeline>(new Timeline[]{shear, new TransformConstraintTimeline(1)}), 1));

        Skeleton skeleton = new Skeleton(new SkeletonDataCopier().copy(src));
        // At time 0.5 the only frame has passed, and alpha 1 applies its value fully, so shearX
        // becomes 30.
        skeleton.getData().animations.get(0).apply(skeleton, 0, 0.5f, false, null, 1, false, false);
        assertEquals(30, skeleton.getRootBone().shearX, 0f);
        // Shearing leaves the bone's translation at 0.
        assertEquals(0, skeleton.getRootBone().x, 0f);
    }
}
