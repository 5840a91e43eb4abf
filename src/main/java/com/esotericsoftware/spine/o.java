package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import com.esotericsoftware.spine.Animation.AttachmentTimeline;
import com.esotericsoftware.spine.Animation.ColorTimeline;
import com.esotericsoftware.spine.Animation.DrawOrderTimeline;
import com.esotericsoftware.spine.Animation.EventTimeline;
import com.esotericsoftware.spine.Animation.FfdTimeline;
import com.esotericsoftware.spine.Animation.FlipXTimeline;
import com.esotericsoftware.spine.Animation.FlipYTimeline;
import com.esotericsoftware.spine.Animation.IkConstraintTimeline;
import com.esotericsoftware.spine.Animation.RotateTimeline;
import com.esotericsoftware.spine.Animation.ScaleTimeline;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.Animation.TranslateTimeline;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.SkinnedMeshAttachment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies skeleton data, pointing the copied constraints, slots and timelines
 * at the copied bones and attachments.
 */
public class o {
    /**
     * These maps are filled by copy() and never cleared. Entries from earlier calls on the same
     * instance stay in them.
     */
    private Map<BoneData, BoneData> boneMap;
    private Map<Attachment, Attachment> attachmentMap;

    public o() {
        boneMap = new HashMap<BoneData, BoneData>();
        attachmentMap = new HashMap<Attachment, Attachment>();
    }

    public SkeletonData copy(SkeletonData src) {
        // Top-level fields are assigned directly. Any objects among them end up shared between
        // source and copy.
        SkeletonData dst = new SkeletonData();
        dst.a = src.a;
        dst.l = src.l;
        dst.k = src.k;
        dst.i = src.i;
        dst.j = src.j;
        dst.m = src.m;

        // copy bones
        Array<BoneData> bones = new Array<BoneData>();
        for (BoneData bdSrc: src.b) {
            BoneData bdParent = null;
            if (bdSrc.a != null) {
                // The parent is found only if it was copied earlier in this loop, so source bones
                // must list each parent before its children. Otherwise the copy gets a null
                // parent.
                if (boneMap.containsKey(bdSrc.a))
                    bdParent = boneMap.get(bdSrc.a);
            }
            BoneData bdDst = new BoneData(bdSrc, bdParent);
            bdDst.l = bdSrc.l;
            bdDst.k = bdSrc.k;
            copyColor(bdSrc.m, bdDst.m);
            bones.add(bdDst);
            boneMap.put(bdSrc, bdDst);
        }
        // Bones must be copied first, because IK constraints and slots look up their bones in
        // boneMap. Skins must be copied before animations, because FFD timelines look up
        // attachments in attachmentMap.
        dst.b.addAll(bones);

        // copy ik constraints
        Array<IkConstraintData> iks = new Array<IkConstraintData>();
        for (IkConstraintData ikSrc: src.h) {
            iks.add(copyIkConstraint(ikSrc));
        }
        dst.h.addAll(iks);

        // copy slots
        Array<SlotData> slots = new Array<SlotData>();
        for (SlotData slotSrc: src.c) {
            slots.add(copySlot(slotSrc));
        }
        dst.c.addAll(slots);

        // copy default skin first, if any
        if (src.e != null)
            dst.e = copySkin(src.e);

        // copy skins, reusing the default skin's copy for the first one
        Array<Skin> skins = new Array<Skin>();
        for (Skin skinSrc: src.d) {
            // When a default skin exists, the first entry of the skin list is taken to be that
            // skin and reuses its copy rather than being copied twice. indexOf with false compares
            // by equals.
            if (src.d.indexOf(skinSrc, false) == 0 && src.e != null) {
                skins.add(dst.e);
            } else {
                skins.add(copySkin(skinSrc));
            }
        }
        dst.d.addAll(skins);

        // copy events
        Array<EventData> events = new Array<EventData>();
        for (EventData edSrc: src.f) {
            events.add(copyEvent(edSrc));
        }
        dst.f.addAll(events);

        // copy animations
        Array<Animation> anims = new Array<Animation>();
        for (Animation anSrc: src.g) {
            anims.add(copyAnimation(anSrc));
        }
        dst.g.addAll(anims);

        return dst;
    }

    private IkConstraintData copyIkConstraint(IkConstraintData ikSrc) {
        IkConstraintData ikDst = new IkConstraintData(ikSrc.a);
        for (BoneData bone: ikSrc.b)
            ikDst.b.add(boneMap.get(bone));
        // Bones that were never copied map to null here.
        ikDst.c = boneMap.get(ikSrc.c);

        ikDst.d = ikSrc.d;
        ikDst.e = ikSrc.e;

        return ikDst;
    }

    private SlotData copySlot(SlotData slotSrc) {
        // The slot's bone is taken from boneMap. A bone missing from it gives the slot a null
        // bone.
        SlotData slotDst = new SlotData(slotSrc.a, boneMap.get(slotSrc.b));
        copyColor(slotSrc.c, slotDst.c);

        slotDst.d = slotSrc.d;
        slotDst.e = slotSrc.e;

        return slotDst;
    }

    private Skin copySkin(Skin skinSrc) {
        Skin skinDst = new Skin(skinSrc.b);

        // copy attachments
        Iterator<ObjectMap.Entry<Skin.b, Attachment>> itrAtcSrc = skinSrc.c.entries().iterator();
        while (itrAtcSrc.hasNext()) {
            ObjectMap.Entry<Skin.b, Attachment> atcEntrySrc = itrAtcSrc.next();
            Skin.b skinKey = atcEntrySrc.key;
            Attachment atcDst = copyAttachment(atcEntrySrc.value);
            // Maps each source attachment to its copy so FFD timelines can be repointed. If one
            // attachment appears in several skins, the copy from the last skin processed wins.
            attachmentMap.put(atcEntrySrc.value, atcDst);
            skinDst.a(skinKey.a, skinKey.b, atcDst);
        }

        return skinDst;
    }

    private Attachment copyAttachment(Attachment atcSrc) {
        if (atcSrc instanceof RegionAttachment) {
            RegionAttachment regionSrc = (RegionAttachment) atcSrc;
            RegionAttachment atcDst = new RegionAttachment(atcSrc.a());
            atcDst.a(regionSrc.g());
            atcDst.a(regionSrc.f());
            atcDst.f(regionSrc.m());
            atcDst.g(regionSrc.n());
            atcDst.c(regionSrc.i());
            atcDst.d(regionSrc.j());
            atcDst.b(regionSrc.h());
            atcDst.e(regionSrc.k());

            atcDst.a(regionSrc.c());
            copyColor(regionSrc.b(), atcDst.b());
            atcDst.o();
            return atcDst;
        } else if (atcSrc instanceof BoundingBoxAttachment) {
            BoundingBoxAttachment boundingBoxSrc = (BoundingBoxAttachment) atcSrc;
            BoundingBoxAttachment atcDst = new BoundingBoxAttachment(atcSrc.a());
            float[] vertices = boundingBoxSrc.b();
            atcDst.a(Arrays.copyOf(vertices, vertices.length));
            return atcDst;
        } else if (atcSrc instanceof MeshAttachment) {
            MeshAttachment meshSrc = (MeshAttachment) atcSrc;
            MeshAttachment atcDst = new MeshAttachment(atcSrc.a());
            atcDst.a(meshSrc.h());
            atcDst.a(meshSrc.g());
            float[] verticesSrc = meshSrc.i();
            short[] trianglesSrc = meshSrc.j();
            float[] UVsSrc = meshSrc.k();
            float[] UVsDst = Arrays.copyOf(UVsSrc, UVsSrc.length);
            atcDst.b(UVsDst);
            atcDst.a(Arrays.copyOf(trianglesSrc, trianglesSrc.length));
            atcDst.a(Arrays.copyOf(verticesSrc, verticesSrc.length));
            atcDst.n();
            copyColor(meshSrc.b(), atcDst.b());
            atcDst.a(meshSrc.e());
            final int[] edges = meshSrc.c();
            // Edges may be null. A copy is set only when the source has them, and otherwise the
            // setter is not called.
            if (edges != null)
                atcDst.a(Arrays.copyOf(edges, edges.length));
            atcDst.b(meshSrc.l());
            atcDst.a(meshSrc.d());
            return atcDst;
        } else if (atcSrc instanceof SkinnedMeshAttachment) {
            SkinnedMeshAttachment meshSrc = (SkinnedMeshAttachment) atcSrc;
            SkinnedMeshAttachment atcDst = new SkinnedMeshAttachment(atcSrc.a());
            atcDst.a(meshSrc.i());
            atcDst.a(meshSrc.h());
            int[] bonesSrc = meshSrc.b();
            float[] weightsSrc = meshSrc.l();
            float[] uvsSrc = meshSrc.j();
            short[] trianglesSrc = meshSrc.k();
            atcDst.a(Arrays.copyOf(bonesSrc, bonesSrc.length));
            atcDst.b(Arrays.copyOf(weightsSrc, weightsSrc.length));
            atcDst.a(Arrays.copyOf(trianglesSrc, trianglesSrc.length));
            atcDst.a(Arrays.copyOf(uvsSrc, uvsSrc.length));
            atcDst.o();
            copyColor(meshSrc.c(), atcDst.c());
            atcDst.a(meshSrc.f());
            final int[] edges = meshSrc.d();
            if (edges != null)
                atcDst.b(Arrays.copyOf(edges, edges.length));
            atcDst.b(meshSrc.m());
            atcDst.a(meshSrc.e());
            return atcDst;
        } else {
            // Unknown attachment types are not copied. The same instance is shared by both
            // skeletons and maps to itself.
            return atcSrc;
        }
    }

    private EventData copyEvent(EventData edSrc) {
        EventData edDst = new EventData(edSrc.a);
        edDst.b = edSrc.b;
        edDst.c = edSrc.c;
        edDst.d = edSrc.d;
        return edDst;
    }

    private Animation copyAnimation(Animation anmSRC) {
        Array<Timeline> tls = new Array<Timeline>();
        for (Timeline tlSrc: anmSRC.c())
            tls.add(copyTimeline(tlSrc));

        // The new animation gets the source's name field and duration together with the copied
        // timelines.
        return new Animation(anmSRC.a_4, tls, anmSRC.a());
    }

    private Timeline copyTimeline(Timeline tlSrc) {
        if (tlSrc instanceof ColorTimeline) {
            ColorTimeline ttl2Src = (ColorTimeline) tlSrc;
            ColorTimeline tlDst = new ColorTimeline(ttl2Src.b());
            float[] curves = ttl2Src.a();
            float[] frame = ttl2Src.c();
            tlDst.d(ttl2Src.d());
            // Curve data is copied entry by entry into the new timeline's curve array, using the
            // same indexes.
            for (int i = 0; i < curves.length; i++)
                tlDst.b(i, curves[i]);
            for (int i = 0; i < ttl2Src.b(); i++) {
                // Each frame holds five floats. For example, frame 2 reads frame[10] through
                // frame[14].
                final int index = i * 5;
                tlDst.a(i,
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
            AttachmentTimeline atmlDst = new AttachmentTimeline(atmlSrc.b());
            float[] frames = atmlSrc.b;				// times of frames
            String[] attachmentNames = atmlSrc.c;	// attachmentNames of frames
            atmlDst.a(atmlSrc.d());
            for (int i = 0; i < atmlSrc.b(); i++)
                atmlDst.a(i, frames[i], attachmentNames[i]);
            return atmlDst;
        } else if (tlSrc instanceof RotateTimeline) {
            RotateTimeline vtlSrc = (RotateTimeline) tlSrc;
            RotateTimeline vtlDst = new RotateTimeline(vtlSrc.b());
            float[] curves = vtlSrc.a();
            float[] values = vtlSrc.d();
            vtlDst.d(vtlSrc.c());
            for (int i = 0; i < curves.length; i++)
                vtlDst.b(i, curves[i]);
            for (int i = 0; i < vtlSrc.b(); i++) {
                // Each frame holds two floats, so frame 3 reads values[6] and values[7].
                final int index = i * 2;
                vtlDst.a(i, values[index], values[index + 1]);
            }
            return vtlDst;
        } else if (tlSrc instanceof TranslateTimeline) {
            TranslateTimeline vtl3Dst;
            // ScaleTimeline is a subclass of TranslateTimeline, so it must be tested first and
            // built as a ScaleTimeline. Both share the three-floats-per-frame layout read below.
            if (tlSrc instanceof ScaleTimeline)
                vtl3Dst = new ScaleTimeline(((ScaleTimeline) tlSrc).b());
            else
                vtl3Dst = new TranslateTimeline(((TranslateTimeline) tlSrc).b());

            TranslateTimeline vtl3Src = (TranslateTimeline) tlSrc;
            float[] curves = vtl3Src.a();
            float[] values = vtl3Src.d();

            vtl3Dst.g(vtl3Src.c());
            for (int i = 0; i < curves.length; i++)
                vtl3Dst.b(i, curves[i]);
            for (int i = 0; i < vtl3Src.b(); i++) {
                // Each frame holds three floats, so frame 2 reads values[6], values[7] and
                // values[8].
                final int index = i * 3;
                vtl3Dst.a(i, values[index], values[index + 1], values[index + 2]);
            }
            return vtl3Dst;
        } else if (tlSrc instanceof FlipXTimeline) {
            // timeline with boolean data

            FlipXTimeline btlDst;
            // FlipYTimeline is a subclass of FlipXTimeline. It is tested first so a Y flip is not
            // copied as an X flip.
            if (tlSrc instanceof FlipYTimeline)
                btlDst = new FlipYTimeline(((FlipYTimeline) tlSrc).b());
            else
                btlDst = new FlipXTimeline(((FlipXTimeline) tlSrc).b());

            FlipXTimeline btlSrc = (FlipXTimeline) tlSrc;
            float[] frames = btlSrc.c();
            btlDst.a(btlSrc.a());

            for (int i = 0; i < btlSrc.b(); i++) {
                final int index = i * 2;
                // Each frame holds two floats, and the flag is stored as a float. Only exactly 1
                // reads back as true.
                btlDst.a(i, frames[index], frames[index + 1] == 1);
            }
            return btlDst;
        } else if (tlSrc instanceof IkConstraintTimeline) {
            IkConstraintTimeline ictlSrc = (IkConstraintTimeline) tlSrc;
            IkConstraintTimeline ictlDst = new IkConstraintTimeline(ictlSrc.b());
            float[] curves = ictlSrc.a();
            float[] values = ictlSrc.c();
            ictlDst.d(ictlSrc.d());
            for (int i = 0; i < curves.length; i++)
                ictlDst.b(i, curves[i]);
            for (int i = 0; i < ictlSrc.b(); i++) {
                final int index = i * 3;
                // Each frame holds three floats, and the third is stored as a float but passed
                // back as an int.
                ictlDst.a(i, values[index], values[index + 1], (int) values[index + 2]);
            }
            return ictlDst;
        } else if (tlSrc instanceof FfdTimeline) {
            FfdTimeline dtlSrc = (FfdTimeline) tlSrc;
            FfdTimeline dtlDst = new FfdTimeline(dtlSrc.b());
            float[] curves = dtlSrc.a();
            float[] frames = dtlSrc.d();
            float[][] frameData = dtlSrc.f();
            dtlDst.d(dtlSrc.e());
            // Both attachment lookups depend on copySkin having filled attachmentMap. An
            // attachment found in no skin maps to null.
            dtlDst.a(attachmentMap.get(dtlSrc.j));

            for (int i = 0; i < curves.length; i++)
                dtlDst.b(i, curves[i]);
            for (int i = 0; i < dtlSrc.b(); i++)
                dtlDst.a(i, frames[i], frameData[i]);

            dtlDst.a(attachmentMap.get(dtlSrc.c()));
            return dtlDst;
        } else if (tlSrc instanceof DrawOrderTimeline) {
            DrawOrderTimeline dotlSrc = (DrawOrderTimeline) tlSrc;
            DrawOrderTimeline domlDst = new DrawOrderTimeline(dotlSrc.b());
            float[] frames = dotlSrc.c();
            int[][] value = dotlSrc.a();
            for (int i = 0; i < dotlSrc.b(); i++)
                domlDst.a(i, frames[i], value[i]);
            return domlDst;
        } else if (tlSrc instanceof EventTimeline) {
            EventTimeline etlSrc = (EventTimeline) tlSrc;
            EventTimeline etlDst = new EventTimeline(etlSrc.b());
            float[] frames = etlSrc.c();
            Event[] value = etlSrc.a();
            // Event objects are handed over as they are. They are not matched to the EventData
            // copies made by copyEvent.
            for (int i = 0; i < etlSrc.b(); i++)
                etlDst.a(i, frames[i], value[i]);
            return etlDst;
        } else {
            // Timeline types not handled here yield null, which copyAnimation adds to the new
            // animation's list as is.
            return null;
        }
    }

    /**
     * Copies the four color fields into an existing Color, so the destination keeps its own Color
     * object.
     */
    private void copyColor(Color clSrc, Color clDst) {
        clDst.a = clSrc.a;
        clDst.b = clSrc.b;
        clDst.c = clSrc.c;
        clDst.d = clSrc.d;
    }
}
