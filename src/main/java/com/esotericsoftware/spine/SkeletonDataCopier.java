/*
 * Builds a separate SkeletonData from an existing one. Bones, IK constraints, slots, skins, events
 * and animations are rebuilt as new objects, and each copied reference to a bone or attachment is
 * replaced with its copy. copy drives the work in a fixed order: it fills boneMap while bones are
 * copied and attachmentMap while skins are copied, so later steps can look up the copies.
 * Timelines are rebuilt frame by frame through their setFrame methods, and curve data is moved
 * across by reflection. Both maps live on the instance and are never cleared, so a copier used
 * twice still holds the entries from its first run.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import com.esotericsoftware.spine.Animation.AttachmentTimeline;
import com.esotericsoftware.spine.Animation.ColorTimeline;
import com.esotericsoftware.spine.Animation.CurveTimeline;
import com.esotericsoftware.spine.Animation.DeformTimeline;
import com.esotericsoftware.spine.Animation.DrawOrderTimeline;
import com.esotericsoftware.spine.Animation.EventTimeline;
import com.esotericsoftware.spine.Animation.IkConstraintTimeline;
import com.esotericsoftware.spine.Animation.RotateTimeline;
import com.esotericsoftware.spine.Animation.ScaleTimeline;
import com.esotericsoftware.spine.Animation.ShearTimeline;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.Animation.TranslateTimeline;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

import java.lang.reflect.Field;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies skeleton data, pointing the copied constraints, slots and timelines
 * at the copied bones and attachments.
 */
public class SkeletonDataCopier {
    /**
     * Maps each source bone to its copy. copy fills it in bone order, and it is read when bone
     * parents, IK constraints and slots are rebuilt.
     */
    private Map<BoneData, BoneData> boneMap;
    /**
     * Maps each source attachment to its copy. copySkin fills it, and the deform branch of
     * copyTimeline reads it.
     */
    private Map<Attachment, Attachment> attachmentMap;

    public SkeletonDataCopier() {
        boneMap = new HashMap<BoneData, BoneData>();
        attachmentMap = new HashMap<Attachment, Attachment>();
    }

    /**
     * Returns a new SkeletonData. The order of the sections below matters, because later sections
     * read the maps that earlier ones fill. Scalar fields such as name, hash and imagesPath are
     * assigned directly.
     */
    public SkeletonData copy(SkeletonData src) {
        SkeletonData dst = new SkeletonData();
        dst.name = src.name;
        dst.hash = src.hash;
        dst.version = src.version;
        dst.width = src.width;
        dst.height = src.height;
        dst.imagesPath = src.imagesPath;

        // copy bones
        Array<BoneData> bones = new Array<BoneData>();
        for (BoneData bdSrc: src.bones) {
            // A parent is found only if it came earlier in src.bones. A parent listed later, or
            // absent from the map, leaves the copy with a null parent.
            BoneData bdParent = null;
            if (bdSrc.parent != null) {
                if (boneMap.containsKey(bdSrc.parent))
                    bdParent = boneMap.get(bdSrc.parent);
            }
            BoneData bdDst = new BoneData(bdSrc, bdParent);
            bdDst.transformMode = bdSrc.transformMode;
            copyColor(bdSrc.color, bdDst.color);
            bones.add(bdDst);
            // The bone is registered only after it is built, so any child that follows it in the
            // list can find it as a parent.
            boneMap.put(bdSrc, bdDst);
        }
        // Bones must be copied first, because IK constraints and slots look up their bones in
        // boneMap. Skins must be copied before animations, because deform timelines look up
        // attachments in attachmentMap.
        dst.bones.addAll(bones);

        // copy ik constraints
        Array<IkConstraintData> iks = new Array<IkConstraintData>();
        for (IkConstraintData ikSrc: src.ikConstraints) {
            iks.add(copyIkConstraint(ikSrc));
        }
        dst.ikConstraints.addAll(iks);

        // copy slots
        Array<SlotData> slots = new Array<SlotData>();
        for (SlotData slotSrc: src.slots) {
            slots.add(copySlot(slotSrc));
        }
        dst.slots.addAll(slots);

        // copy default skin first, if any
        if (src.defaultSkin != null)
            dst.defaultSkin = copySkin(src.defaultSkin);

        // copy skins, reusing the default skin's copy for the first one
        Array<Skin> skins = new Array<Skin>();
        for (Skin skinSrc: src.skins) {
            // When a default skin exists, the skin at index 0 is treated as that same skin and
            // reuses dst.defaultSkin instead of being copied a second time. With no default skin,
            // every entry is copied. indexOf compares with equals rather than identity and scans
            // the array on each pass.
            if (src.skins.indexOf(skinSrc, false) == 0 && src.defaultSkin != null) {
                skins.add(dst.defaultSkin);
            } else {
                skins.add(copySkin(skinSrc));
            }
        }
        dst.skins.addAll(skins);

        // copy events
        Array<EventData> events = new Array<EventData>();
        for (EventData edSrc: src.events) {
            events.add(copyEvent(edSrc));
        }
        dst.events.addAll(events);

        // copy animations
        Array<Animation> anims = new Array<Animation>();
        for (Animation anSrc: src.animations) {
            anims.add(copyAnimation(anSrc));
        }
        dst.animations.addAll(anims);

        return dst;
    }

    /**
     * Rebuilds an IK constraint against the copied bones. Any bone or target missing from boneMap
     * becomes null in the copy.
     */
    private IkConstraintData copyIkConstraint(IkConstraintData ikSrc) {
        IkConstraintData ikDst = new IkConstraintData(ikSrc.name);
        for (BoneData bone: ikSrc.bones)
            ikDst.bones.add(boneMap.get(bone));
        ikDst.target = boneMap.get(ikSrc.target);

        ikDst.bendDirection = ikSrc.bendDirection;
        ikDst.mix = ikSrc.mix;

        return ikDst;
    }

    private SlotData copySlot(SlotData slotSrc) {
        // The slot keeps its source index, so the slot indices stored in skin keys and timelines
        // stay valid in the copy.
        SlotData slotDst = new SlotData(slotSrc.index, slotSrc.name, boneMap.get(slotSrc.boneData));
        copyColor(slotSrc.color, slotDst.color);

        slotDst.attachmentName = slotSrc.attachmentName;
        slotDst.blendMode = slotSrc.blendMode;

        return slotDst;
    }

    private Skin copySkin(Skin skinSrc) {
        // Copies every attachment entry under the same slot index and name, so lookups by slot and
        // name behave as they do in the source skin.
        Skin skinDst = new Skin(skinSrc.name);

        // copy attachments
        Iterator<ObjectMap.Entry<Skin.Key, Attachment>> itrAtcSrc = skinSrc.attachments.entries().iterator();
        while (itrAtcSrc.hasNext()) {
            ObjectMap.Entry<Skin.Key, Attachment> atcEntrySrc = itrAtcSrc.next();
            Skin.Key skinKey = atcEntrySrc.key;
            Attachment atcDst = copyAttachment(atcEntrySrc.value);
            // Maps each source attachment to its copy so deform timelines can be repointed. If one
            // attachment appears in several skins, the copy from the last skin processed wins.
            attachmentMap.put(atcEntrySrc.value, atcDst);
            skinDst.addAttachment(skinKey.slotIndex, skinKey.name, atcDst);
        }

        return skinDst;
    }

    /**
     * Region, bounding box and mesh attachments get new objects, with their arrays duplicated by
     * Arrays.copyOf. Any other attachment type is returned unchanged, so source and copy share it.
     * In the region and mesh cases the texture region object itself is shared.
     */
    public Attachment copyAttachment(Attachment atcSrc) {
        if (atcSrc instanceof RegionAttachment) {
            RegionAttachment regionSrc = (RegionAttachment) atcSrc;
            RegionAttachment atcDst = new RegionAttachment(atcSrc.getName());
            atcDst.setRegion(regionSrc.getRegion());
            atcDst.setPath(regionSrc.getPath());
            atcDst.setWidth(regionSrc.getWidth());
            atcDst.setHeight(regionSrc.getHeight());
            atcDst.setScaleX(regionSrc.getScaleX());
            atcDst.setScaleY(regionSrc.getScaleY());
            atcDst.setY(regionSrc.getY());
            atcDst.setRotation(regionSrc.getRotation());

            atcDst.setX(regionSrc.getX());
            copyColor(regionSrc.getColor(), atcDst.getColor());
            // Recomputes the cached offsets from the x, y, scale, rotation, width and height just
            // set, so it must run after all of them.
            atcDst.updateOffset();
            return atcDst;
        } else if (atcSrc instanceof BoundingBoxAttachment) {
            BoundingBoxAttachment boundingBoxSrc = (BoundingBoxAttachment) atcSrc;
            BoundingBoxAttachment atcDst = new BoundingBoxAttachment(atcSrc.getName());
            int[] bbBonesSrc = boundingBoxSrc.getBones();
            // A bounding box without a bone array keeps null rather than getting an empty copy.
            if (bbBonesSrc != null)
                atcDst.setBones(Arrays.copyOf(bbBonesSrc, bbBonesSrc.length));
            float[] vertices = boundingBoxSrc.getVertices();
            atcDst.setVertices(Arrays.copyOf(vertices, vertices.length));
            atcDst.setWorldVerticesLength(boundingBoxSrc.getWorldVerticesLength());
            return atcDst;
        } else if (atcSrc instanceof MeshAttachment) {
            MeshAttachment meshSrc = (MeshAttachment) atcSrc;
            MeshAttachment atcDst = new MeshAttachment(atcSrc.getName());
            atcDst.setRegion(meshSrc.getRegion());
            atcDst.setPath(meshSrc.getPath());
            // A weighted mesh also carries the bones its vertices are bound to.
            int[] bonesSrc = meshSrc.getBones();
            if (bonesSrc != null)
                atcDst.setBones(Arrays.copyOf(bonesSrc, bonesSrc.length));
            atcDst.setWorldVerticesLength(meshSrc.getWorldVerticesLength());
            float[] verticesSrc = meshSrc.getVertices();
            short[] trianglesSrc = meshSrc.getTriangles();
            float[] UVsSrc = meshSrc.getRegionUVs();
            float[] UVsDst = Arrays.copyOf(UVsSrc, UVsSrc.length);
            atcDst.setRegionUVs(UVsDst);
            atcDst.setTriangles(Arrays.copyOf(trianglesSrc, trianglesSrc.length));
            atcDst.setVertices(Arrays.copyOf(verticesSrc, verticesSrc.length));
            // UVs are derived from the region and the region UVs, so this call comes after both
            // have been set.
            atcDst.updateUVs();
            copyColor(meshSrc.getColor(), atcDst.getColor());
            atcDst.setHullLength(meshSrc.getHullLength());
            final short[] edges = meshSrc.getEdges();
            // Edges are optional, and a null array stays null.
            if (edges != null)
                atcDst.setEdges(Arrays.copyOf(edges, edges.length));
            atcDst.setWidth(meshSrc.getWidth());
            atcDst.setHeight(meshSrc.getHeight());
            return atcDst;
        } else {
            return atcSrc;
        }
    }

    /**
     * Only the name and the int, float and string values are carried over.
     */
    private EventData copyEvent(EventData edSrc) {
        EventData edDst = new EventData(edSrc.name);
        edDst.intValue = edSrc.intValue;
        edDst.floatValue = edSrc.floatValue;
        edDst.stringValue = edSrc.stringValue;
        return edDst;
    }

    /**
     * Keeps the source name and duration. Timelines that copyTimeline does not handle are dropped,
     * so the copy may hold fewer timelines than the source.
     */
    private Animation copyAnimation(Animation anmSRC) {
        Array<Timeline> tls = new Array<Timeline>();
        for (Timeline tlSrc: anmSRC.getTimelines()) {
            Timeline tlDst = copyTimeline(tlSrc);
            if (tlDst != null)
                tls.add(tlDst);
        }

        return new Animation(anmSRC.name, tls, anmSRC.getDuration());
    }

    /**
     * Builds a new timeline of the same kind with the same frame count. It then replays each frame
     * through setFrame, reading the flat frames array with the stride that kind uses.
     */
    private Timeline copyTimeline(Timeline tlSrc) {
        if (tlSrc instanceof ColorTimeline) {
            ColorTimeline ttl2Src = (ColorTimeline) tlSrc;
            ColorTimeline tlDst = new ColorTimeline(ttl2Src.getFrameCount());
            float[] frame = ttl2Src.getFrames();
            tlDst.setSlotIndex(ttl2Src.getSlotIndex());
            copyCurves(ttl2Src, tlDst);
            for (int i = 0; i < ttl2Src.getFrameCount(); i++) {
                // Five floats per frame: the time followed by four color values. Frame 2, for
                // example, reads indices 10 to 14.
                final int index = i * 5;
                tlDst.setFrame(i,
                        frame[index],
                        frame[index + 1],
                        frame[index + 2],
                        frame[index + 3],
                        frame[index + 4]);
            }
            return tlDst;
        } else if (tlSrc instanceof AttachmentTimeline) {
            // timeline for attachments
            AttachmentTimeline atmlSrc = (AttachmentTimeline) tlSrc;
            AttachmentTimeline atmlDst = new AttachmentTimeline(atmlSrc.getFrameCount());
            // Attachment timelines keep times and names in two parallel arrays with one entry per
            // frame, so index i is used directly with no stride.
            float[] frames = atmlSrc.frames;				// times of frames
            String[] attachmentNames = atmlSrc.attachmentNames;	// attachmentNames of frames
            atmlDst.setSlotIndex(atmlSrc.getSlotIndex());
            for (int i = 0; i < atmlSrc.getFrameCount(); i++)
                atmlDst.setFrame(i, frames[i], attachmentNames[i]);
            return atmlDst;
        } else if (tlSrc instanceof RotateTimeline) {
            RotateTimeline vtlSrc = (RotateTimeline) tlSrc;
            RotateTimeline vtlDst = new RotateTimeline(vtlSrc.getFrameCount());
            float[] values = vtlSrc.getFrames();
            vtlDst.setBoneIndex(vtlSrc.getBoneIndex());
            copyCurves(vtlSrc, vtlDst);
            for (int i = 0; i < vtlSrc.getFrameCount(); i++) {
                // Two floats per frame: the time and the angle. Frame 3 reads indices 6 and 7.
                final int index = i * 2;
                vtlDst.setFrame(i, values[index], values[index + 1]);
            }
            return vtlDst;
        } else if (tlSrc instanceof TranslateTimeline) {
            TranslateTimeline vtl3Dst;
            // ScaleTimeline and ShearTimeline are subclasses of TranslateTimeline, so they must be
            // tested first and built as their own type. All share the three-floats-per-frame
            // layout read below.
            if (tlSrc instanceof ScaleTimeline)
                vtl3Dst = new ScaleTimeline(((ScaleTimeline) tlSrc).getFrameCount());
            else if (tlSrc instanceof ShearTimeline)
                vtl3Dst = new ShearTimeline(((ShearTimeline) tlSrc).getFrameCount());
            else
                vtl3Dst = new TranslateTimeline(((TranslateTimeline) tlSrc).getFrameCount());

            // The source is read through the base type, which is valid for all three kinds built
            // above.
            TranslateTimeline vtl3Src = (TranslateTimeline) tlSrc;
            float[] values = vtl3Src.getFrames();

            vtl3Dst.setBoneIndex(vtl3Src.getBoneIndex());
            copyCurves(vtl3Src, vtl3Dst);
            for (int i = 0; i < vtl3Src.getFrameCount(); i++) {
                // Three floats per frame: the time and then two values. Frame 1 reads indices 3 to
                // 5.
                final int index = i * 3;
                vtl3Dst.setFrame(i, values[index], values[index + 1], values[index + 2]);
            }
            return vtl3Dst;
        } else if (tlSrc instanceof IkConstraintTimeline) {
            IkConstraintTimeline ictlSrc = (IkConstraintTimeline) tlSrc;
            IkConstraintTimeline ictlDst = new IkConstraintTimeline(ictlSrc.getFrameCount());
            float[] values = ictlSrc.getFrames();
            ictlDst.setIkConstraintIndex(ictlSrc.getIkConstraintIndex());
            copyCurves(ictlSrc, ictlDst);
            for (int i = 0; i < ictlSrc.getFrameCount(); i++) {
                final int index = i * 3;
                // This uses the same three-float stride. The third value holds the bend direction
                // as a float and is cast back to int for setFrame.
                ictlDst.setFrame(i, values[index], values[index + 1], (int) values[index + 2]);
            }
            return ictlDst;
        } else if (tlSrc instanceof DeformTimeline) {
            DeformTimeline dtlSrc = (DeformTimeline) tlSrc;
            DeformTimeline dtlDst = new DeformTimeline(dtlSrc.getFrameCount());
            float[] frames = dtlSrc.getFrames();
            // One vertex array per frame. These same arrays are handed to the copy's setFrame.
            float[][] frameData = dtlSrc.getVertices();
            dtlDst.setSlotIndex(dtlSrc.getSlotIndex());
            // The attachment lookup depends on copySkin having filled attachmentMap. An
            // attachment found in no skin maps to null.
            dtlDst.setAttachment((VertexAttachment) attachmentMap.get(dtlSrc.getAttachment()));

            copyCurves(dtlSrc, dtlDst);
            for (int i = 0; i < dtlSrc.getFrameCount(); i++)
                dtlDst.setFrame(i, frames[i], frameData[i]);
            return dtlDst;
        } else if (tlSrc instanceof DrawOrderTimeline) {
            DrawOrderTimeline dotlSrc = (DrawOrderTimeline) tlSrc;
            DrawOrderTimeline domlDst = new DrawOrderTimeline(dotlSrc.getFrameCount());
            float[] frames = dotlSrc.getFrames();
            // No slot or bone index applies here. The per-frame draw order arrays are passed to
            // the copy as the same references the source holds.
            int[][] value = dotlSrc.getDrawOrders();
            for (int i = 0; i < dotlSrc.getFrameCount(); i++)
                domlDst.setFrame(i, frames[i], value[i]);
            return domlDst;
        } else if (tlSrc instanceof EventTimeline) {
            EventTimeline etlSrc = (EventTimeline) tlSrc;
            EventTimeline etlDst = new EventTimeline(etlSrc.getFrameCount());
            // The copy receives the source timeline's Event objects themselves, not new ones.
            Event[] value = etlSrc.getEvents();
            for (int i = 0; i < etlSrc.getFrameCount(); i++)
                etlDst.setFrame(i, value[i]);
            return etlDst;
        } else {
            // Timeline types not handled here yield null, which copyAnimation leaves out of the
            // new animation's list.
            return null;
        }
    }

    /**
     * Writes the source components into the destination's existing Color object, so later changes
     * to one do not affect the other.
     */
    private void copyColor(Color clSrc, Color clDst) {
        clDst.set(clSrc);
    }

    /**
     * Copies the curve data (linear, stepped or bezier per frame) that the runtime keeps private.
     */
    private void copyCurves(CurveTimeline src, CurveTimeline dst) {
        try {
            // The field is looked up on CurveTimeline, where it is declared, so one lookup serves
            // every subclass passed in.
            Field curves = CurveTimeline.class.getDeclaredField("curves");
            curves.setAccessible(true);
            float[] from = (float[]) curves.get(src);
            // Both timelines were built with the same frame count, so the destination array is
            // expected to match the source length. The copy fills it from index 0.
            System.arraycopy(from, 0, (float[]) curves.get(dst), 0, from.length);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field is rethrown unchecked, so the copy fails instead of
            // going on without curves.
            throw new IllegalStateException(e);
        }
    }
}
